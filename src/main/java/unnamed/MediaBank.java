/*
 * Maps resource names to slot indices and loads each slot's media object on first use through the
 * subclass's loadMedia. register returns the existing slot for a repeated name or takes the next
 * free one. select stops whatever is playing and starts the new slot looping. It does nothing if
 * that slot is already current or the game is not yet initialized.
 */
package unnamed;

// Registry of up to 64 lazily loaded media resources with one playing at a time.
public abstract class MediaBank extends GameContext
{
    public String[] names = new String[64];
    public Object[] objects = new Object[64];
    public int currentIndex = -1;
    public int nextSlot = 0;

    public abstract Object loadMedia(String resName);

    public abstract void play(int index, boolean repeat);

    public abstract void stop();

    public final Object get(int i)
    {
        if (objects[i] == null)
        {
            objects[i] = loadMedia(names[i]);
        }
        return objects[i];
    }

    public final void select(int index)
    {
        switchTo(index, true);
    }

    private void switchTo(int index, boolean repeat)
    {
        if (index != currentIndex)
        {
            if (game.initialized)
            {
                // release calls stop before currentIndex changes, so stop still sees the slot that
                // was playing.
                release();
                currentIndex = index;
                play(index, repeat);
            }
        }
    }

    public final int register(String resPath)
    {
        for (int i = 0; i < 64; i++)
        {
            if (names[i] != null && names[i].equals(resPath))
            {
                return i;
            }
        }
        names[nextSlot] = resPath;
        // Slots are handed out in order, so a 65th distinct name runs past the arrays and throws.
        return nextSlot++;
    }

    public final void release()
    {
        if (currentIndex != -1)
        {
            stop();
        }
        // -1 marks that nothing is playing.
        currentIndex = -1;
    }
}
