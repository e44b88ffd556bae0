/*
 * Drives LevelRules.save through a started game's controller. The game helper sets chapter, level,
 * streak, result and points, then saves, and each test reads back levelResult, level and the
 * stored records. Each call sets all five fields, so the order of the tests does not matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelRulesTest {

    private static MainController app;

    @BeforeClass
    public static void startPhone() {
        app = Phone.start().game;
    }

    private static void game(int chapter, int level, int streak, boolean won, int points) {
        app.chapter = chapter;
        app.level = level;
        app.winStreak = streak;
        app.playerWon = won;
        app.gameScore = points;
        app.getLevelRules().save();
    }

    @Test
    public void aWonGamePassesTheLevelOnceTheStreakReachesTheChapter() throws Exception {
        game(2, 3, 1, true, 6);
        assertEquals(-100, app.levelResult);
        assertEquals(3, app.level);

        // In chapter 2 a second straight win passes: level 3 becomes 4 and both records are
        // written.
        game(2, 3, 2, true, 6);
        assertEquals(-1, app.levelResult);
        assertEquals(4, app.level);
        assertEquals("2", Phone.record(1));
        assertEquals("4", Phone.record(2));
    }

    @Test
    public void aLostGameFailsTheLevelAndADrawCountsForNothing() throws Exception {
        game(3, 5, 2, false, 12);
        assertEquals(-2, app.levelResult);
        assertEquals(5, app.level);
        assertEquals("3", Phone.record(1));
        assertEquals("5", Phone.record(2));

        // A loss with 0 points counts as a draw: -100 and no change of level.
        game(3, 5, 3, false, 0);
        assertEquals(-100, app.levelResult);
        assertEquals(5, app.level);
    }
}
