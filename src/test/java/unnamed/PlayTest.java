/*
 * Plays the game and tests its rules on one game started once for the class. The tests run in name
 * order, so zeroKeyInAGameEndsTheMidlet runs last. playFromMenu goes from the title through the
 * difficulty page into a GameScreen. The play tests drive it with keys and read its fields. The
 * ranking and animation tests build their own HighScores and Animation objects and use no scene.
 * The helpers at the end map a table index to the easy, medium or hard methods and arrays of
 * HighScores.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One game for the class; the last test ends the MIDlet.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameTestSupport {

    @BeforeClass
    public static void start() {
        startGame();
    }

    /**
     * Item 0 of the main panel opens page 2, which lists the difficulties, and mode picks one of
     * them.
     */
    private static GameScreen playFromMenu(int mode) {
        MainGameScreen menu = openMenu();
        openPanel(menu, 0, 2);
        choose(menu, mode);
        return (GameScreen) waitForScene(GameScreen.class);
    }

    @Test
    public void eachDifficultyIsPlayedToItsHighScoreTable() {
        // Time limits per mode, from easy to hard, shorter as the difficulty rises.
        int[] timeLimits = {3000, 2500, 2000};
        for (int mode = 0; mode < 3; mode++) {
            final GameScreen play = playFromMenu(mode);
            assertEquals(mode, GameSettings.mode);
            assertEquals(timeLimits[mode], play.timeLimit);
            assertEquals(5, play.lives);

            // The test waits for a bottle less than 1500 into its life, so the key press, which
            // lasts a few frames, reaches it while it can still be hit.
            waitFor("a fresh bottle", new Condition() {
                public boolean holds() {
                    return play.bottles.size() > 0 && ((PulseSprite) play.bottles.elementAt(0)).elapsed < 1500;
                }
            });
            // Bottle index 0 maps to key 1, index 1 to key 2, and so on. A hit scores 15 and costs
            // no life.
            press(Canvas.KEY_NUM1 + ((PulseSprite) play.bottles.elementAt(0)).index);
            assertEquals(15, GameSettings.score);
            assertEquals(1, play.hits);
            assertEquals(5, play.lives);

            // the last life goes with the next bottle left to time out
            play.lives = 1;
            waitForScene(NameEntryScene.class);
            assertEquals(0, play.lives);

            // mode + 1 UP presses give the letter 'A' + mode: one press for 'A' in mode 0 and
            // three for 'C' in mode 2. The two fires that follow finish the entry.
            for (int i = 0; i <= mode; i++) {
                pressAction(Canvas.UP);
            }
            fire();
            fire();
            waitForScene(MainGameScreen.class);

            // each table holds the name entered at its own difficulty
            for (int table = 0; table < 3; table++) {
                HighScores saved = new HighScores();
                saved.load();
                // A HighScores loaded fresh from storage shows the saved state. Tables of
                // difficulties not yet played still hold the empty entry "--------" with 0.
                assertEquals(table <= mode ? String.valueOf((char) ('A' + table)) : "--------", names(saved, table)[0]);
                assertEquals(table <= mode ? 15 : 0, scores(saved, table)[0]);
            }
        }
    }

    @Test
    public void pauseResumesOnStarAndLeavesOnHash() {
        GameScreen play = playFromMenu(0);
        // Hash outside pause does nothing: the game scene stays current.
        press(Canvas.KEY_POUND);
        assertSame(play, game.scene);
        press(Canvas.KEY_STAR);
        assertTrue(play.paused);
        int elapsed = play.elapsed;
        waitFrames(5);
        // While paused, elapsed does not move across five frames.
        assertEquals(elapsed, play.elapsed);
        press(Canvas.KEY_STAR);
        assertFalse(play.paused);
        press(Canvas.KEY_STAR);
        // Star pauses again and hash then leaves for a menu that is closed, not the open one the
        // game came from.
        press(Canvas.KEY_POUND);
        assertFalse(((MainGameScreen) waitForScene(MainGameScreen.class)).menuOpen);
    }

    @Test
    public void highScoreScreenSwitchesTablesAndReturnsOnFire() {
        MainGameScreen menu = openMenu();
        openPanel(menu, 2, 1);
        choose(menu, 1);
        HighScoreScreen scores = (HighScoreScreen) waitForScene(HighScoreScreen.class);
        assertSame(menu, scores.previous);
        // The tab stops at both ends: three RIGHTs from 0 give 1, 2, 2 and three LEFTs give 1, 0,
        // 0.
        int[] moves = {Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.LEFT, Canvas.LEFT, Canvas.LEFT};
        int[] tabs = {1, 2, 2, 1, 0, 0};
        for (int i = 0; i < moves.length; i++) {
            pressAction(moves[i]);
            assertEquals(tabs[i], scores.selectedTab);
        }
        fire();
        assertSame(menu, waitForScene(MainGameScreen.class));
    }

    @Test
    public void rankingKeepsSixBestAndMovesAKnownNameUpOnlyOnAHigherScore() {
        // The same rules are checked on all three tables.
        for (int table = 0; table < 3; table++) {
            HighScores records = new HighScores();
            add(records, table, "AAA", 30);
            add(records, table, "BBB", 50);
            add(records, table, "CCC", 40);
            // Entries are sorted from highest to lowest, and unused slots hold "--------" with 0.
            assertRanking(records, table, new String[] {"BBB", "CCC", "AAA", "--------"}, new int[] {50, 40, 30, 0});

            // A name already in the table with a higher score moves up in place; no second AAA is
            // added.
            add(records, table, "AAA", 60);
            assertRanking(records, table, new String[] {"AAA", "BBB", "CCC", "--------"}, new int[] {60, 50, 40, 0});
            // a lower score than its own keeps the one entry
            add(records, table, "AAA", 45);
            assertRanking(records, table, new String[] {"AAA", "BBB", "CCC", "--------"}, new int[] {60, 50, 40, 0});

            // After GGG the six slots are AAA 60, BBB 50, CCC 40, DDD 20, EEE 10, FFF 5, and GGG
            // with 1 is not kept.
            add(records, table, "DDD", 20);
            add(records, table, "EEE", 10);
            add(records, table, "FFF", 5);
            add(records, table, "GGG", 1);
            assertEquals("FFF", names(records, table)[5]);
            // HHH with 15 goes in at slot 4 and pushes FFF with 5 out of the six.
            add(records, table, "HHH", 15);
            assertRanking(records, table, new String[] {"AAA", "BBB", "CCC", "DDD", "HHH", "EEE"}, new int[] {60, 50, 40, 20, 15, 10});
        }
    }

    @Test
    public void loopingAnimationWrapsBackToItsLoopStart() {
        // Four frames, looping back to frame 2, at 100 per frame. An update of 650 advances six
        // frames, and the remaining 50 does not reach a seventh.
        Animation animation = new Animation();
        for (int i = 0; i < 4; i++) {
            animation.addFrame(i, 0);
        }
        animation.looping = true;
        animation.loopStart = 2;
        animation.frameDuration = 100;
        // six frames on: 1, 2, 3, then 2, 3, 2
        animation.update(650);
        assertEquals(2, animation.currentFrame);
    }

    @Test
    public void zeroKeyInAGameEndsTheMidlet() {
        // Key 0 during a game ends the MIDlet without setting an error message.
        playFromMenu(1);
        press(Canvas.KEY_NUM0);
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return !game.gameThread.isAlive();
            }
        });
        assertNull(game.errorMessage);
    }

    private static void assertRanking(HighScores records, int table, String[] names, int[] scores) {
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], names(records, table)[i]);
            assertEquals(scores[i], scores(records, table)[i]);
        }
    }

    /**
     * Table 0 is easy, 1 is medium and anything else is hard; names and scores below use the same
     * mapping.
     */
    private static void add(HighScores records, int table, String name, int score) {
        if (table == 0) {
            records.addEasyScore(name, score);
        } else if (table == 1) {
            records.addMediumScore(name, score);
        } else {
            records.addHardScore(name, score);
        }
    }

    private static String[] names(HighScores records, int table) {
        return table == 0 ? records.easyNames : table == 1 ? records.mediumNames : records.hardNames;
    }

    private static int[] scores(HighScores records, int table) {
        return table == 0 ? records.easyScores : table == 1 ? records.mediumScores : records.hardScores;
    }
}
