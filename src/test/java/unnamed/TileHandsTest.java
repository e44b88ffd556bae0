package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class TileHandsTest {

    private static Vector cards(Card[] cards) {
        Vector v = new Vector();
        for (int i = 0; i < cards.length; i++) {
            v.addElement(cards[i]);
        }
        return v;
    }

    /** The match for a picked card is the rest of the group it belongs to, without the card. */
    @Test(timeout = 5000)
    public void aPickedCardBringsTheRestOfItsGroup() {
        Card nine = new Card(9), otherNine = new Card(22), three = new Card(3);
        Vector hand = cards(new Card[] {nine, otherNine, three});
        Vector fives = cards(new Card[] {new Card(5), new Card(18)});

        Vector match = TileHands.findBestMatch(hand, cards(new Card[] {nine}), fives);
        assertEquals(1, match.size());
        assertSame(otherNine, match.elementAt(0));

        // Leading, a single is a group of its own.
        assertTrue(TileHands.findBestMatch(hand, cards(new Card[] {three}), new Vector()).isEmpty());

        // Over a bomb of fives, a bomb of threes is no match, though a bomb of nines is listed first.
        hand = AiPlayerTest.cards(new int[] {9, 22, 35, 48, 3, 16, 29, 42});
        assertNull(TileHands.findBestMatch(hand, AiPlayerTest.cards(new int[] {3}), AiPlayerTest.cards(new int[] {5, 18, 31, 44})));
    }

    /** Four of a kind takes two singles or pairs, two triples in a row two singles or two pairs. */
    @Test
    public void extraCardsMustAllBeSinglesOrAllPairs() {
        assertTrue(TileHands.canClaim(new Vector(), AiPlayerTest.cards(new int[] {5, 18, 31, 44, 7, 20, 9, 22})));
        assertFalse(TileHands.canClaim(new Vector(), AiPlayerTest.cards(new int[] {5, 18, 31, 44, 7, 20, 9, 11})));
        assertTrue(TileHands.canClaim(new Vector(), AiPlayerTest.cards(new int[] {8, 21, 34, 7, 20, 33, 4, 17, 9, 22})));
        assertFalse(TileHands.canClaim(new Vector(), AiPlayerTest.cards(new int[] {8, 21, 34, 7, 20, 33, 4, 17, 9, 11})));
    }

    /**
     * Following two triples with two singles, a picked nine brings the rest of the triples and a
     * single four the match names twice: the four is selected once.
     */
    @Test
    public void aCardTheMatchNamesTwiceIsSelectedOnce() {
        MainController app = Phone.start().game;
        LordGameScreen game = (LordGameScreen) app.createScreen(2);
        game.leadSeat = 1;
        game.trickPanels[1].setCards(AiPlayerTest.cards(new int[] {8, 21, 34, 7, 20, 33, 3, 5}));
        CardHand hand = game.handPanels[0];
        hand.setCards(AiPlayerTest.cards(new int[] {23, 36, 49, 9, 48, 22, 4, 30, 6}));
        hand.enabled = true;
        hand.cursorIndex = 3;
        hand.handleKey(Phone.UP);

        int chosen = 0;
        for (int i = 0; i < hand.getCards().size(); i++) {
            chosen += ((Card) hand.getCards().elementAt(i)).chosen ? 1 : 0;
        }
        assertEquals(7, chosen);
        assertEquals(chosen, hand.getSelectedCards().size());
    }
}
