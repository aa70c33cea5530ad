/*
 * Manages one shared player for the looping background track. getInstance creates the single
 * instance on first use, and the static soundOn flag, true from class load, gates any new
 * playback. A null player field means nothing is playing, so playBackground and stopBackground can
 * each be called repeatedly without harm to state.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager implements PlayerListener {
    private static boolean soundOn;
    private Player player;
    private static SoundManager instance;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }

        return instance;
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static void toggleSound() {
        soundOn = !soundOn;
    }

    /**
     * Does nothing when sound is off or a player already exists; a media failure tears the player
     * down again through stopBackground.
     */
    public final void playBackground() {
        try {
            if (soundOn && this.player == null) {
                InputStream is = this.getClass().getResourceAsStream(MediaPaths.paths[0]);
                this.player = Manager.createPlayer(is, "audio/amr");
                // A loop count of -1 repeats the clip indefinitely.
                this.player.setLoopCount(-1);
                Thread.sleep(1L);
                this.player.realize();
                this.player.start();
            }
        } catch (MediaException e) {
            System.out.println("Exception in sound play " + e.toString());
            this.stopBackground();
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }

    }

    public final void stopBackground() {
        try {
            if (this.player == null) {
                return;
            }

            this.player.stop();
            this.player.deallocate();
            this.player.close();
            this.player = null;
        } catch (MediaException e) {
            this.player.close();
            this.player = null;
            System.out.println("Exception in sound stop " + e.toString());
        } catch (IllegalStateException e) {
            this.player.close();
            this.player = null;
            System.out.println("IllegalStateException in sound play " + e.toString());
        }

    }

    /**
     * On end of media it calls playBackground, which starts a new player only if the field is null
     * at that point.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        System.out.println("000000000000");
        if (event.equals("endOfMedia")) {
            this.playBackground();
        }

    }

    static {
        soundOn = true;
    }
}
