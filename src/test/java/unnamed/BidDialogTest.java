package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalribex.mobile.game.lord.nokias60.Main;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class BidDialogTest {

    @Test
    public void theSeatThatWinsTheBiddingTakesTheBottomCards() throws Exception {
        Main main = Phone.start();
        main.canvas.keyPressed(Phone.FIRE);      // 开始: the story of 1-1
        main.canvas.keyPressed(Phone.LEFT_SOFT); // 继续: the game
        LordGameScreen game = main.game.gameScreen;
        // A computer seat may bid 3 before the player's turn; the next game is dealt then.
        for (int i = 0; i < 12 && game.bidDialog == null; i++) {
            game = (LordGameScreen) main.game.createScreen(2);
        }
        ItemMenu dialog = game.bidDialog;
        int bids = dialog.items.length - 1;
        assertEquals(3 - game.highestBid, bids);
        assertEquals("不叫", dialog.items[bids].text);
        assertTrue(dialog.items[0].pressed);

        main.canvas.keyPressed(Phone.LEFT); // wraps to 不叫
        main.canvas.keyPressed(Phone.LEFT); // 3分
        assertEquals("3分", dialog.items[bids - 1].text);
        assertTrue(dialog.items[bids - 1].pressed);
        main.canvas.keyPressed(Phone.FIRE);

        assertNull(game.bidDialog);
        assertTrue(main.canvas.sprites.indexOf(dialog.items[0]) < 0);
        assertEquals(3, main.game.bid);
        assertTrue(main.game.playerIsLandlord);
        assertEquals(20, game.handPanels[0].getCards().size());
        assertTrue(game.handPanels[0].enabled);
        assertTrue(game.playerLeads);

        // The player passes until a computer seat wins the bidding and has led: its pile and its
        // play on the table hold 20 cards, the other seat's 17.
        for (int i = 0; i < 40 && (game.animator == null || game.bidDialog != null || main.game.playerIsLandlord); i++) {
            if (game.bidDialog != null) {
                main.canvas.keyPressed(Phone.LEFT);
                main.canvas.keyPressed(Phone.FIRE);
            } else {
                game = (LordGameScreen) main.game.createScreen(2);
            }
        }
        Field piles = LordGameScreen.class.getDeclaredField("aiHands");
        piles.setAccessible(true);
        Vector[] pile = (Vector[]) piles.get(game);
        int held = 0;
        for (int seat = 1; seat <= 2; seat++) {
            held += pile[seat - 1].size() + game.trickPanels[seat].getCards().size();
        }
        assertEquals(37, held);
    }
}
