package com.zalribex.mobile.game.lord.nokias60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.Phone;

public class StartTest {

    /** A phone whose record store already holds chapter 2, level 3 when the game starts. */
    public static class StoredProgressMain extends Main {
        public void startApp() {
            try {
                RecordStore store = RecordStore.openRecordStore("DDZII", true);
                store.addRecord("2".getBytes(), 0, 1);
                store.addRecord("3".getBytes(), 0, 1);
                store.closeRecordStore();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.startApp();
        }
    }

    @Test
    public void startShowsTheMainMenuWithTheStoredProgress() {
        Main main = Phone.start(StoredProgressMain.class.getName());

        assertEquals(2, main.game.soundSetting);
        assertEquals(3, main.game.musicSetting);
        String[] labels = new String[main.menu.items.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = main.menu.items[i].text;
        }
        assertEquals("继续,音效开,帮助,退出", String.join(",", labels));
        assertEquals(main.canvas, main.display.getCurrent());
        assertTrue(main.menu.items[0].pressed);
    }
}
