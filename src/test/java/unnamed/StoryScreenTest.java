/*
 * Checks the interlude screens of a started game: a passed level continues to the chapter's
 * puzzle, with the passed level's cell opened, and then to the next story, and a failed level
 * restarts the same level with the bomb count cleared. shows looks for a Button with the given
 * text among the canvas sprites, and pixel reads one ARGB value from an image. Both tests share
 * the MIDlet started in @BeforeClass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalribex.mobile.game.lord.nokias60.Main;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StoryScreenTest {

    private static boolean shows(String text) {
        for (int i = 0; i < main.canvas.sprites.size(); i++) {
            Object sprite = main.canvas.sprites.elementAt(i);
            if (sprite instanceof Button && text.equals(((Button) sprite).text)) {
                return true;
            }
        }
        return false;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    private static Main main;

    @BeforeClass
    public static void startPhone() {
        main = Phone.start();
    }

    @Test
    public void aPassedLevelLeadsToThePuzzleWithItsCellOpenAndOnToTheNextStory() throws Exception {
        MainController app = main.game;
        app.chapter = 1;
        app.level = 1;
        app.gameScore = 6;
        app.playerWon = true;
        app.winStreak = 1;
        // Chapter 1 needs a streak of 1, so this win gives levelResult -1 and level 2.
        app.getLevelRules().save();
        app.createTransition(true);
        assertTrue(shows("恭喜过关！"));

        // The left soft key is 继续, which after a passed level opens the puzzle screen.
        main.canvas.keyPressed(Phone.LEFT_SOFT);
        // Chapter 1's puzzle is one cell across and two down: level 1 passed opens the lower one.
        Image cover = Drawing.getImage("baobaoge");
        Image puzzle = null;
        for (int i = 0; i < main.canvas.sprites.size(); i++) {
            Sprite sprite = (Sprite) main.canvas.sprites.elementAt(i);
            // The puzzle is taken to be the sprite as wide as one cover tile and twice as high.
            if (sprite.image != null && sprite.width == cover.getWidth() && sprite.height == 2 * cover.getHeight()) {
                puzzle = sprite.image;
            }
        }
        assertNotNull(puzzle);
        // The upper cell still shows the cover, while the lower cell, opened by passing level 1,
        // shows the picture beneath it.
        assertEquals(pixel(cover, 1, 1), pixel(puzzle, 1, 1));
        assertEquals(pixel(Drawing.getImage("dapingtu"), 11, 10 + cover.getHeight() + 1), pixel(puzzle, 1, cover.getHeight() + 1));
        assertEquals("2", Phone.record(2));

        main.canvas.keyPressed(Phone.LEFT_SOFT);
        assertTrue(shows("第1章 第2关"));
    }

    @Test
    public void aFailedLevelStartsTheSameLevelAgainWithoutTheLastGamesBombs() {
        MainController app = main.game;
        // Read first, because the level depends on what the other test left behind.
        int level = app.level;
        app.levelResult = -2;
        app.bombCount = 2;
        app.createTransition(true);
        assertTrue(shows("本关失败，重新开始"));

        main.canvas.keyPressed(Phone.LEFT_SOFT);
        assertNotNull(app.gameScreen);
        assertSame(main.canvas, app.gameScreen.screen);
        assertEquals(level, app.level);
        // The story screen cleared the bomb count, and continuing kept the level.
        assertEquals(0, app.bombCount);
    }
}
