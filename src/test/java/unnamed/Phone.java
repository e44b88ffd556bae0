package unnamed;

import com.zalribex.mobile.game.lord.nokias60.Main;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's headless host, in the test's own JVM (one JVM a test class,
 * one start a JVM: the game's record store stays open), and reads that record store.
 */
public class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Runs the MIDlet class up to the end of its startApp and returns it. */
    public static Main start(String midletClass) {
        Headless.main(new String[] {"--appclassloader", "system", midletClass});
        return (Main) MIDletBridge.getCurrentMIDlet();
    }

    public static Main start() {
        return start(Main.class.getName());
    }

    /**
     * The text of record id (1 chapter, 2 level) of the store "DDZII". The store is left open:
     * the game holds it open too.
     */
    public static String record(int id) throws Exception {
        return new String(RecordStore.openRecordStore("DDZII", false).getRecord(id));
    }
}
