/*
 * Checks Card.getPoints: the ranks of every suit, ace and two above king, jokers on top, and codes
 * above 54 counting as themselves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardTest {

    @Test
    public void pointsRankAceAboveKingTwoAboveAceAndJokersOnTop() {
        int[] codes = {1, 2, 3, 10, 13, 14, 27, 41, 52, 53, 54};
        // Codes 14 and 27 are aces (14), 41 is a two (100) and 52 a king, as the rank is
        // (code-1)%13+1.
        int[] points = {14, 100, 3, 10, 13, 14, 14, 100, 13, 140, 150};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("code " + codes[i], points[i], new Card(codes[i]).getPoints());
        }
    }

    @Test
    public void cardsBuiltFromPointValuesKeepThosePoints() {
        for (int i = 0; i < HandClassifier.validValues.length; i++) {
            int value = HandClassifier.validValues[i];
            assertEquals(value, new Card(value).getPoints());
        }
        assertEquals(55, new Card(55).getPoints());
        assertEquals(56, new Card(56).getPoints());
    }
}
