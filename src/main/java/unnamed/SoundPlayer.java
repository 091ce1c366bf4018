/*
 * Stops the player at currentIndex, closes it and clears its slot in objects; nothing happens if
 * the slot is empty. A MediaException from stop is ignored so the player is still closed.
 */
package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer extends MidiPlayer {
    public final void stop() {
        Player p = (Player) get(currentIndex);
        if (p == null) {
            return;
        }
        
        try {
            p.stop();
        } catch (MediaException e) {
        }
        
        MidiPlayer.closePlayer(p);
        objects[currentIndex] = null;
    }
}
