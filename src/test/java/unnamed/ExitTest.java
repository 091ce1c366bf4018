/*
 * Starts the game, puts ZED with 999 on the hard table, chooses main-menu item 4, and after the
 * game thread has ended loads a new HighScores to show the score was saved on exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest extends GameTestSupport {

    @Test
    public void exitSavesTheRecordsAndEndsTheMidlet() {
        startGame();
        game.records.addHardScore("ZED", 999);
        choose(openMenu(), 4);
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return !game.gameThread.isAlive();
            }
        });
        HighScores saved = new HighScores();
        saved.load();
        assertEquals("ZED", saved.hardNames[0]);
        assertEquals(999, saved.hardScores[0]);
    }
}
