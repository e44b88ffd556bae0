package unnamed;

import static org.junit.Assert.assertEquals;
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
    }
}
