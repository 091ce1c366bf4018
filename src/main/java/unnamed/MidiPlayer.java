/*
 * Provides the MMAPI side of MediaBank. Each resource is opened as an audio/midi Player, play sets
 * the looping and starts it, and stop halts the current one. A creation error prints a stack trace
 * and yields null, which play and stop then treat as silence.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

// MediaBank that loads and plays MIDI resources.
public class MidiPlayer extends MediaBank
{
    /**
     * The stored object is cast back to Player, so any other type throws ClassCastException.
     */
    public static void closePlayer(Object obj)
    {
        ((Player) obj).close();
    }

    public final Object loadMedia(String resName)
    {
        Player player = null;
        try
        {
            InputStream stream = Utils.openResource(resName);
            player = Manager.createPlayer(stream, "audio/midi");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (MediaException e)
        {
            e.printStackTrace();
        }
        return player;
    }

    public final void play(int index, boolean repeat)
    {
        Player p = (Player) get(index);
        // no player could be made for this resource: stay silent
        if (p == null)
        {
            return;
        }
        if (repeat)
        {
            // A loop count of -1 repeats until the Player is stopped; a count of 1 plays once.
            p.setLoopCount(-1);
        }
        else
        {
            p.setLoopCount(1);
        }
        try
        {
            p.start();
        }
        catch (MediaException e)
        {
            ;
        }
    }

    public void stop()
    {
        // get is called with currentIndex, so this depends on release checking for -1 before it
        // calls stop.
        Player p = (Player) get(currentIndex);
        if (p == null)
        {
            return;
        }
        try
        {
            p.stop();
        }
        catch (MediaException e)
        {
            ;
        }
    }
}
