/*
 * Exercises AiPlayer with hands built from card codes: leading, following, the bomb threshold,
 * playing with the hand's own card objects, and random bids. Played groups are compared as point
 * lists, and assertTakenFrom checks that each played card came out of the hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class AiPlayerTest {

    static Vector cards(int[] codes) {
        Vector v = new Vector();
        for (int i = 0; i < codes.length; i++) {
            v.addElement(new Card(codes[i]));
        }
        return v;
    }

    private static int[] points(Vector v) {
        int[] p = new int[v.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = ((Card) v.elementAt(i)).getPoints();
        }
        return p;
    }

    /**
     * Role 2 is the landlord; roles 0 and 1 are farmers, which pass on any play whose
     * lastIsLandlord flag is false.
     */
    private static AiPlayer seat(int role) {
        AiPlayer ai = new AiPlayer();
        ai.setRole(role);
        return ai;
    }

    /** The cards played are the hand's own, and the hand loses exactly those. */
    private static void assertTakenFrom(Vector before, Vector hand, Vector played) {
        assertEquals(before.size() - played.size(), hand.size());
        for (int i = 0; i < played.size(); i++) {
            // Card has no equals of its own, so contains looks for these very objects.
            assertTrue(before.contains(played.elementAt(i)));
            assertTrue(!hand.contains(played.elementAt(i)));
        }
    }

    @Test
    public void leadsTheLowestGroupOrElseTheLowestCard() {
        Vector hand = cards(new int[] {3, 16, 9, 22, 13, 2});
        Vector before = (Vector) hand.clone();
        Vector played = seat(2).findPlay(hand, new Vector(), false, 6, 17);
        // Points 3,3,9,9,13,100 hold pairs of threes and nines; the threes are the lower pair.
        assertEquals("[3, 3]", java.util.Arrays.toString(points(played)));
        assertTakenFrom(before, hand, played);

        // Four fives and four sevens hold no group of the lead types.
        hand = cards(new int[] {7, 20, 33, 46, 5, 18, 31, 44});
        played = seat(0).findPlay(hand, new Vector(), true, 17, 17);
        assertEquals("[5]", java.util.Arrays.toString(points(played)));
        assertEquals(7, hand.size());
    }

    @Test
    public void followsWithTheLowestGroupThatBeatsAndLeavesThePartnersPlay() {
        Vector fives = cards(new int[] {5, 18});
        Vector hand = cards(new int[] {3, 16, 9, 22, 13, 26, 2});
        Vector before = (Vector) hand.clone();

        // The play is marked as not the landlord's, so both farmers pass and the hand keeps all 7
        // cards.
        assertNull(seat(0).findPlay(hand, fives, false, 10, 10));
        assertNull(seat(1).findPlay(hand, fives, false, 10, 10));
        assertEquals(7, hand.size());

        Vector played = seat(1).findPlay(hand, fives, true, 10, 10);
        // The hand's points are 3,3,9,9,13,13,100, so the nines are the lowest pair above fives;
        // the fives passed in are left as they were.
        assertEquals("[9, 9]", java.util.Arrays.toString(points(played)));
        assertTakenFrom(before, hand, played);
        assertEquals(2, fives.size());

        // Nothing of the same type beats a pair of twos.
        assertNull(seat(2).findPlay(hand, cards(new int[] {2, 15}), false, 5, 17));
    }

    @Test
    public void bombsOnlyWhenTheOtherSideIsLow() {
        Vector ace = cards(new int[] {1});
        int[] bombHand = {5, 18, 31, 44, 3};
        // A farmer bombs only at 5 or fewer landlord cards and the landlord only at 5 or fewer for
        // the other side, so 6 is one too many; no single here beats the ace's 14.
        assertNull(seat(0).findPlay(cards(bombHand), ace, true, 6, 2));
        assertNull(seat(2).findPlay(cards(bombHand), ace, false, 2, 6));

        Vector hand = cards(bombHand);
        Vector played = seat(0).findPlay(hand, ace, true, 5, 17);
        assertEquals("[5, 5, 5, 5]", java.util.Arrays.toString(points(played)));
        assertEquals(1, hand.size());
        played = seat(2).findPlay(cards(bombHand), ace, false, 17, 5);
        assertEquals(4, played.size());
    }

    @Test
    public void theRocketIsPlayedWithTheHandsOwnJokers() {
        Vector hand = cards(new int[] {53, 54, 3});
        Vector before = (Vector) hand.clone();
        Vector bomb = cards(new int[] {6, 19, 32, 45});
        // The landlord holds 4 cards, so the farmer answers the bomb of sixes with both jokers,
        // and the 3 stays behind as the same object.
        Vector played = seat(1).findPlay(hand, bomb, true, 4, 1);
        assertEquals(2, played.size());
        assertTakenFrom(before, hand, played);
        assertSame(before.elementAt(2), hand.elementAt(0));
    }

    @Test
    public void randomBidIsAPassOrAboveTheHighest() {
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 200; i++) {
            // A roll of 1 or less does not exceed 1 and becomes 0, so only 0, 2 and 3 can come
            // back; no roll exceeds 3.
            int bid = new AiPlayer().randomRoll(1);
            assertTrue(bid == 0 || bid == 2 || bid == 3);
            seen[bid] = true;
            assertEquals(0, new AiPlayer().randomRoll(3));
        }
        assertTrue(seen[0] && seen[2] && seen[3]);
    }
}
