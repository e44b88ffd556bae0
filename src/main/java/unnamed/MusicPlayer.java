/*
 * Plays MIDI tunes through one lazily created shared instance. The first time a tune is played, a
 * Player is built from the InputStream kept in Drawing.resources and realized. The Player is then
 * stored in Drawing.images under the same name, and the stream is removed, so later plays reuse
 * it. Starting a tune stops the current one first, and the muted flag only blocks new playback.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MusicPlayer {

    private static MusicPlayer instance = null;

    /**
     * Setting this does not stop a tune that is already playing.
     */
    private boolean muted = false;//inhibit or allow the playing of music
    private Hashtable /* of Player */playerCache = new Hashtable();
    private Player currentPlayer = null;

    private MusicPlayer() {
    }

    /**
     * Plays a midi file.
     */
    public void playMusic(String midi) {
        if (muted) {
            return;
        }

        // Stopping the previous player first keeps at most one tune sounding.
        stopMusic();

        if (!Drawing.images.containsKey(midi)) {
            currentPlayer = null;
            try {
                currentPlayer = Manager.createPlayer(
                    (InputStream) Drawing.resources.get(midi),
                    "audio/midi");
                currentPlayer.realize();
            }
            catch (MediaException mex) {
            }
            catch (IOException e) {
            }

            // A tune whose player could not be made is neither cached nor dropped.
            if (currentPlayer != null) {
                Drawing.images.put(midi, currentPlayer); //Cache the music
                // The player now owns the stream, so the raw resource is dropped.
                Drawing.resources.remove(midi);
            }
        }
        // A tune that never got a player reads back as null here and is silently skipped.
        currentPlayer = (Player) Drawing.images.get(midi);
        if (currentPlayer != null) {
            try {

                currentPlayer.prefetch();
                currentPlayer.start();
            }
            catch (MediaException mex) {
            }
        }
    }

    /**
     * Clears only playerCache; players cached in Drawing.images are kept.
     */
    public void clearCache() {
        //Reset the playerCache
        playerCache.clear();
    }

    /**
     * Stops the music currently played
     */
    public void stopMusic() {
        if (currentPlayer != null) {
            try {
                currentPlayer.stop();
            }
            catch (MediaException mex) {
            }
        }
    }

    /*
     * Mute/Unmute
     */
    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * The instance is created on the first call and returned on every call after that.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

}
