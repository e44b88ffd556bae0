/*
 * Plays one whole game with scripted keys on a newly created game screen, then checks the
 * controller, the record store and the result screen. The loop stops when the animator stops, when
 * the player has no turn, or after 200 rounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalribex.mobile.game.lord.nokias60.Main;

import org.junit.Test;

public class WholeGameTest {

    /**
     * The player bids what the dialog offers first, leads its lowest card and passes otherwise;
     * the computer seats play until a hand is empty and the result screen shows.
     */
    @Test
    public void aGamePlaysFromTheDealToTheResultScreen() throws Exception {
        Main main = Phone.start();
        LordGameScreen game = (LordGameScreen) main.game.createScreen(2);
        CardHand hand = game.handPanels[0];
        for (int keys = 0; game.animator != null && keys < 200; keys++) {
            if (game.bidDialog != null) {
                main.canvas.keyPressed(Phone.FIRE);
            } else if (hand.enabled && game.playerLeads) {
                int before = hand.getCards().size();
                // UP marks a card and FIRE plays it; the assertion shows that exactly one card
                // left the hand.
                main.canvas.keyPressed(Phone.UP);
                main.canvas.keyPressed(Phone.FIRE);
                assertEquals(before - 1, hand.getCards().size());
            } else if (hand.enabled) {
                main.canvas.keyPressed('3');
            } else {
                break;
            }
        }
        assertNull(game.animator);
        assertTrue(main.game.bid >= 1);
        assertEquals(1, main.game.gamesPlayed);
        // Chapter 1 passes on a single win, so a win gives -1 and level 2 and a loss gives -2 and
        // level 1; a finished game never gives -100.
        assertEquals(main.game.playerWon ? -1 : -2, main.game.levelResult);
        assertEquals(main.game.playerWon ? 2 : 1, main.game.level);
        assertEquals(String.valueOf(main.game.level), Phone.record(2));
        boolean scoreRow = false;
        for (int i = 0; i < main.canvas.sprites.size(); i++) {
            Object sprite = main.canvas.sprites.elementAt(i);
            // The result screen lists the bid on a row whose text is 叫分, then spaces, then the
            // bid.
            scoreRow |= sprite instanceof Button && ("叫分        " + " " + main.game.bid).equals(((Button) sprite).text);
        }
        assertTrue(scoreRow);
    }
}
