/*
 * Walks the start menu of a freshly started game with real key presses: toggling the sound,
 * opening the help form and going back, and exiting, which saves chapter 1 and level 1 and ends
 * the MIDlet. shown polls the display, because the form and the canvas become current on another
 * thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalribex.mobile.game.lord.nokias60.Main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {

    @Test
    public void menuKeysToggleSoundOpenHelpAndExit() throws Exception {
        Main main = Phone.start();
        GameCanvas canvas = main.canvas;
        assertEquals("开始", main.menu.items[0].text);

        canvas.keyPressed(Phone.DOWN);
        assertTrue(main.menu.items[1].pressed);
        assertFalse(main.menu.items[0].pressed);
        canvas.keyPressed(Phone.FIRE);
        assertEquals("音效关", main.menu.items[1].text);
        assertTrue(main.game.getMusicPlayer().isMuted());
        canvas.keyPressed(Phone.FIRE);
        assertEquals("音效开", main.menu.items[1].text);
        assertFalse(main.game.getMusicPlayer().isMuted());

        // The selection is still on item 1, so one DOWN reaches help at item 2.
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.FIRE);
        Form help = (Form) shown(main, Form.class);
        assertEquals("帮助", help.getTitle());
        main.commandAction(new Command("返回", Command.BACK, 1), help);
        assertSame(canvas, shown(main, GameCanvas.class));

        // The soft keys are not menu keys.
        assertFalse(main.menu.handleKey(Phone.LEFT_SOFT));
        // From help, one DOWN reaches the last item, exit.
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.FIRE);
        assertEquals("1", Phone.record(1));
        assertEquals("1", Phone.record(2));
        assertNotSame(main, MIDletBridge.getCurrentMIDlet());

        // Started again in the same phone, the game reads its progress again.
        Main again = Phone.start();
        // Progress saved at chapter 1, level 1 still shows 开始.
        assertEquals("开始", again.menu.items[0].text);
    }

    /** Display.setCurrent takes effect on the display's own thread. */
    private static Displayable shown(Main main, Class type) throws InterruptedException {
        // Waits at most 40 times 50 ms, two seconds, and then returns whatever is current.
        for (int i = 0; i < 40 && !type.isInstance(main.display.getCurrent()); i++) {
            Thread.sleep(50);
        }
        return main.display.getCurrent();
    }
}
