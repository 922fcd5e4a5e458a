/*
 * Plays a bundled MIDI track through one MIDP Player: the constructor builds it, and play and stop
 * start or halt it. Each step does nothing unless PoliceVsDacoit.isSoundOn equals the string
 * "true".
 */
package unnamed;

import belveRix.PoliceVsDacoit;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class BackgroundMusic {

    private Player player;

    public BackgroundMusic() {
        if (PoliceVsDacoit.isSoundOn.equals("true")) {
            //get resource
            try {
                // The player is built only here, so play and stop act on this one instance; a
                // failure is printed and leaves the field unset.
                player = Manager.createPlayer(getClass().getResourceAsStream("/res/sound/horse.mid"), "audio/midi");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void play(int times) {
        if (PoliceVsDacoit.isSoundOn.equals("true")) {
            try {
                player.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }

        }
    }

    public final void stop(int times) {
        if (PoliceVsDacoit.isSoundOn.equals("true")) {
            try {
                player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }
}
