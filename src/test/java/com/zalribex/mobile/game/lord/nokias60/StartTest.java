/*
 * Starts the game once, in MicroEmulator's headless host, through a subclass that first writes
 * chapter 2 and level 3 to the record store "DDZII". It then checks the main menu built from that
 * progress, that a pause and resume keep the same menu and sprites, and that hiding and showing
 * the canvas leaves one repaint loop running. The three tests share the MIDlet started in
 * @BeforeClass.
 */
package com.zalribex.mobile.game.lord.nokias60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.ItemMenu;
import unnamed.Phone;

public class StartTest {

    /** A phone whose record store already holds chapter 2, level 3 when the game starts. */
    public static class StoredProgressMain extends Main {
        public void startApp() {
            try {
                RecordStore store = RecordStore.openRecordStore("DDZII", true);
                // startApp runs again when a paused game resumes, so the records are added only to
                // an empty store and stay ids 1 (chapter) and 2 (level).
                if (store.getNumRecords() == 0) {
                    store.addRecord("2".getBytes(), 0, 1);
                    store.addRecord("3".getBytes(), 0, 1);
                }
                store.closeRecordStore();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.startApp();
        }
    }

    private static Main main;

    @BeforeClass
    public static void startPhone() {
        main = Phone.start(StoredProgressMain.class.getName());
    }

    @Test
    public void startShowsTheMainMenuWithTheStoredProgress() {
        assertEquals(2, main.game.chapter);
        assertEquals(3, main.game.level);
        String[] labels = new String[main.menu.items.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = main.menu.items[i].text;
        }
        // With stored progress, the first item reads 继续 where a fresh start shows 开始.
        assertEquals("继续,音效开,帮助,退出", String.join(",", labels));
        assertEquals(main.canvas, main.display.getCurrent());
        assertTrue(main.menu.items[0].pressed);
    }

    /** The phone resumes a paused game with startApp: the screen stays as it was. */
    @Test
    public void aResumeKeepsTheScreen() throws Exception {
        ItemMenu menu = main.menu;
        // A copy, since the comparison below needs the sprite list as it was before the resume.
        Vector sprites = (Vector) main.canvas.sprites.clone();
        MIDletAccess phone = MIDletBridge.getMIDletAccess(main);
        phone.pauseApp();
        phone.startApp();
        assertSame(menu, main.menu);
        assertEquals(sprites, main.canvas.sprites);
    }

    /** Hidden and shown again at once, the canvas runs one repaint loop. */
    @Test
    public void aCanvasShownAgainRepaintsFromOneLoop() throws Exception {
        main.canvas.hideNotify();
        main.canvas.showNotify();
        // Gives the hidden loop time to end and the new one time to start before the threads are
        // counted.
        Thread.sleep(600);
        int loops = 0;
        for (Object stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : (StackTraceElement[]) stack) {
                loops += frame.getClassName().equals("unnamed.GameCanvas") && frame.getMethodName().equals("run") ? 1 : 0;
            }
        }
        assertEquals(1, loops);
    }
}
