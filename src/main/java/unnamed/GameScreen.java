/*
 * Runs one round of a six-lane reaction game. load builds the sprites and sets lives, score and
 * the spawn interval from GameSettings.mode; update handles keys, ages objects, spawns and changes
 * stage; render paints the result. Three Vectors hold the live objects: bottles score when hit,
 * hazards cost a life when hit, and shots are short hit effects. The slots array marks which of
 * the bottleCount positions were hit; when all are hit the stage advances, the interval shrinks
 * and slots reset. Lives reaching zero hands control to NameEntryScene.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends GameState {

    /**
     * Loading screen for this scene: logo, the game's loading bar and two centered lines placed
     * with Utils.scaleY so they follow screen height.
     */
    public final void paintLoading(Graphics g) {
        midlet.logo.draw(g);
        midlet.drawLoadingBar(g);
        midlet.fontText.drawCentered(g, "Acesse:", Utils.scaleY(820));
        midlet.fontText.drawCentered(g, "www.gamestudio.example", Utils.scaleY(890));
    }

    /**
     * Fetches the concrete Game, then loads images and resets round state. The 13 tickLoading
     * calls match the total given to startLoading, so adding or removing a step should keep the
     * two equal.
     */
    public final void load() throws Exception {
        midlet = (Game)GameContext.game;
        GameContext.game.startLoading(13);
        GameContext.game.tickLoading();
        background = new Sprite("26");
        GameContext.game.tickLoading();
        background.setPosition(0, 0);
        GameContext.game.tickLoading();
        midlet.records.reset();
        GameContext.game.tickLoading();
        midlet.fontTitle.setColor(Utils.COLOR_WHITE);
        GameContext.game.tickLoading();
        // Each round starts with 5 lives, zero score and stage 1; the timers count in the units of
        // the dt passed to update.
        lives = 5;
        GameSettings.score = 0;
        elapsed = 0;
        timer = 0;
        hits = 0;
        stage = 1;
        // Difficulty only changes the spawn interval: mode 0 gives 3000, mode 1 gives 2500 and any
        // other value 2000. All modes use 15 positions.
        if(GameSettings.mode == 0) {
            bottleCount = 15;
            timeLimit = 3000;
            System.out.println((new StringBuffer("Constants.Dificult: ")).append(GameSettings.mode).toString());
        } else
        if(GameSettings.mode == 1) {
            bottleCount = 15;
            timeLimit = 2500;
            System.out.println((new StringBuffer("Constants.Dificult: ")).append(GameSettings.mode).toString());
        } else {
            bottleCount = 15;
            timeLimit = 2000;
            System.out.println((new StringBuffer("Constants.Dificult: ")).append(GameSettings.mode).toString());
        }
        cork = new Sprite("27");
        GameContext.game.tickLoading();
        GameContext.game.tickLoading();
        bar2 = new Animation("18", 20, 20);
        GameContext.game.tickLoading();
        bar1 = new Animation("13", 20, 20);
        GameContext.game.tickLoading();
        GameContext.game.tickLoading();
        cap = new Animation("7", 20, 20);
        GameContext.game.tickLoading();
        sign = new Sprite("4");
        GameContext.game.tickLoading();
        bottles = new Vector();
        shots = new Vector();
        hazards = new Vector();
        GameContext.game.tickLoading();
    }

    /**
     * Releases sound and drops every image from load, leaving the Vectors as they are, so load
     * must run again before this scene renders.
     */
    public final void unload() throws Exception {
        midlet.sound.release();
        background.dispose();
        background = null;
        cork.dispose();
        cork = null;
        sign.dispose();
        sign = null;
        bar2.dispose();
        bar2 = null;
        bar1.dispose();
        bar1 = null;
        cap.dispose();
        cap = null;
    }

    /**
     * Paints back to front: background, one cork per life at 9-pixel steps, score, stage banner,
     * bottles, shots, hazards, then the pause box on top.
     */
    public final void render(Graphics g) throws Exception {
        background.draw(g);
        for(int i = 0; i < lives; i++)
            cork.drawAt(g, 1 + i * 9, 5);

        midlet.fontText.drawString(g, (new StringBuffer()).append(GameSettings.score).toString(), 99, 10);
        // At most six bottles live between spawns, so hits reaches bottleCount only through a
        // stage clear. The FASE banner therefore shows from the clear until the next spawn resets
        // hits.
        if(hits == bottleCount) {
            g.setColor(Utils.COLOR_BLACK);
            g.fillRect(0, 85, 132, 10);
            midlet.fontText.drawCentered(g, (new StringBuffer("FASE ")).append(stage).toString(), 85);
        }
        for(int i = 0; i < bottles.size(); i++) {
            PulseSprite pulse = (PulseSprite)bottles.elementAt(i);
            if(slots[pulse.slot] < 6)
                pulse.draw(g);
        }

        for(int j = 0; j < shots.size(); j++) {
            Flasher flash = (Flasher)shots.elementAt(j);
            flash.paint(g);
        }

        for(int k = 0; k < hazards.size(); k++) {
            HazardSprite frame = (HazardSprite)hazards.elementAt(k);
            frame.draw(g);
        }

        if(paused) {
            g.setColor(Utils.COLOR_BLACK);
            g.fillRect(Utils.scaleX(100), Utils.scaleY(320), 105, 85);
            g.setColor(Utils.COLOR_DARK_RED);
            g.drawRect(Utils.scaleX(100), Utils.scaleY(320), 105, 85);
            midlet.fontTitle.drawCentered(g, "PAUSE", Utils.scaleY(340));
            midlet.fontTitle.drawCentered(g, "Pressione:", Utils.scaleY(410));
            midlet.fontTitle.drawCentered(g, "'*' para voltar", Utils.scaleY(510));
            midlet.fontTitle.drawCentered(g, "ao jogo", Utils.scaleY(570));
            midlet.fontTitle.drawCentered(g, "'#' para voltar", Utils.scaleY(660));
            midlet.fontTitle.drawCentered(g, "ao menu", Utils.scaleY(720));
        }
    }

    /**
     * One frame of play. Order matters: pause keys first, then lane keys against the existing
     * objects, then aging and removal, then spawn or stage clear, and last the game-over check.
     */
    public final void update(int dt) throws Exception {
        // wasBackPressed returns true only while paused, so after the menu is requested the paused
        // check below still ends this frame.
        if(wasBackPressed()) {
            midlet.setScene(new MainGameScreen());
        }
        if(paused)
            return;
        if(GameSettings.musicOn) {
            midlet.sound.select(GameSettings.musicIds[1]);
            GameSettings.musicOn = true;
        }
        // Key 0 is consumed and asks the game to exit; keys 7, 8 and 9 are only consumed and do
        // nothing here.
        if(GameContext.game.digitKeys[0]) {
            GameContext.game.digitKeys[0] = false;
            GameContext.game.requestExit();
        }
        if(GameContext.game.digitKeys[9])
            GameContext.game.digitKeys[9] = false;
        if(GameContext.game.digitKeys[7])
            GameContext.game.digitKeys[7] = false;
        if(GameContext.game.digitKeys[8])
            GameContext.game.digitKeys[8] = false;
        // Keys 1 to 6 map to lanes 0 to 5 in identical blocks. The first bottle in the lane whose
        // pauseFrame is not 2 is hit: it adds a flash, 15 points and a hit, marks its slot and is
        // removed, and the break limits this to one bottle per key per frame. The hazard loop has
        // no break, and each hazard it removes costs a life unless its delay is 2.
        if(GameContext.game.digitKeys[1]) {
            for(int i = 0; i < bottles.size(); i++) {
                PulseSprite pulse = (PulseSprite)bottles.elementAt(i);
                if(pulse.index != 0 || pulse.pauseFrame == 2) {
                    continue;
                }
                Flasher flash = new Flasher(pulse.index, bar1, 1300, 1, 0);
                shots.addElement(flash);
                GameSettings.score += 15;
                hits++;
                // A value of 5 records the slot as hit. Spawning never reuses a slot holding 5,
                // and the stage counts as complete once every slot below bottleCount is at least
                // 5.
                slots[pulse.slot] = 5;
                bottles.removeElementAt(i);
                pulse.sprite = null;
                break;
            }

            for(int j = 0; j < hazards.size(); j++) {
                HazardSprite frame = (HazardSprite)hazards.elementAt(j);
                if(frame.index != 0) {
                    continue;
                }
                Flasher flash2 = new Flasher(frame.index, cap, 1300, 2, 1);
                shots.addElement(flash2);
                if(frame.delay != 2)
                    lives--;
                hazards.removeElementAt(j);
                frame.sprite = null;
            }

        }
        // Key 2 handles lane 1 exactly as key 1 handles lane 0; keys 3 to 6 follow the same
        // pattern.
        if(GameContext.game.digitKeys[2]) {
            for(int k = 0; k < bottles.size(); k++) {
                PulseSprite pulse = (PulseSprite)bottles.elementAt(k);
                if(pulse.index != 1 || pulse.pauseFrame == 2) {
                    continue;
                }
                Flasher flash1 = new Flasher(pulse.index, bar1, 1300, 1, 0);
                shots.addElement(flash1);
                GameSettings.score += 15;
                hits++;
                slots[pulse.slot] = 5;
                bottles.removeElementAt(k);
                pulse.sprite = null;
                break;
            }

            for(int l = 0; l < hazards.size(); l++) {
                HazardSprite frame = (HazardSprite)hazards.elementAt(l);
                if(frame.index != 1) {
                    continue;
                }
                Flasher flash3 = new Flasher(frame.index, cap, 1300, 2, 1);
                shots.addElement(flash3);
                if(frame.delay != 2)
                    lives--;
                hazards.removeElementAt(l);
                frame.sprite = null;
            }

        }
        if(GameContext.game.digitKeys[3]) {
            for(int i1 = 0; i1 < bottles.size(); i1++) {
                PulseSprite pulse = (PulseSprite)bottles.elementAt(i1);
                if(pulse.index != 2 || pulse.pauseFrame == 2) {
                    continue;
                }
                Flasher flash2 = new Flasher(pulse.index, bar1, 1300, 1, 0);
                shots.addElement(flash2);
                GameSettings.score += 15;
                hits++;
                slots[pulse.slot] = 5;
                bottles.removeElementAt(i1);
                pulse.sprite = null;
                break;
            }

            for(int j1 = 0; j1 < hazards.size(); j1++) {
                HazardSprite frame = (HazardSprite)hazards.elementAt(j1);
                if(frame.index != 2) {
                    continue;
                }
                Flasher flash4 = new Flasher(frame.index, cap, 1300, 2, 1);
                shots.addElement(flash4);
                if(frame.delay != 2)
                    lives--;
                hazards.removeElementAt(j1);
                frame.sprite = null;
            }

        }
        if(GameContext.game.digitKeys[4]) {
            for(int k1 = 0; k1 < bottles.size(); k1++) {
                PulseSprite pulse = (PulseSprite)bottles.elementAt(k1);
                if(pulse.index != 3 || pulse.pauseFrame == 2) {
                    continue;
                }
                Flasher flash3 = new Flasher(pulse.index, bar1, 1300, 1, 0);
                shots.addElement(flash3);
                GameSettings.score += 15;
                hits++;
                slots[pulse.slot] = 5;
                bottles.removeElementAt(k1);
                pulse.sprite = null;
                break;
            }

            for(int l1 = 0; l1 < hazards.size(); l1++) {
                HazardSprite frame = (HazardSprite)hazards.elementAt(l1);
                if(frame.index != 3) {
                    continue;
                }
                Flasher flash5 = new Flasher(frame.index, cap, 1300, 2, 1);
                shots.addElement(flash5);
                if(frame.delay != 2)
                    lives--;
                hazards.removeElementAt(l1);
                frame.sprite = null;
            }

        }
        if(GameContext.game.digitKeys[5]) {
            for(int i2 = 0; i2 < bottles.size(); i2++) {
                PulseSprite pulse = (PulseSprite)bottles.elementAt(i2);
                if(pulse.index != 4 || pulse.pauseFrame == 2) {
                    continue;
                }
                Flasher flash4 = new Flasher(pulse.index, bar1, 1300, 1, 0);
                shots.addElement(flash4);
                GameSettings.score += 15;
                hits++;
                slots[pulse.slot] = 5;
                bottles.removeElementAt(i2);
                pulse.sprite = null;
                break;
            }

            for(int j2 = 0; j2 < hazards.size(); j2++) {
                HazardSprite frame = (HazardSprite)hazards.elementAt(j2);
                if(frame.index != 4) {
                    continue;
                }
                Flasher flash6 = new Flasher(frame.index, cap, 1300, 2, 1);
                shots.addElement(flash6);
                if(frame.delay != 2)
                    lives--;
                hazards.removeElementAt(j2);
                frame.sprite = null;
            }

        }
        if(GameContext.game.digitKeys[6]) {
            for(int k2 = 0; k2 < bottles.size(); k2++) {
                PulseSprite pulse = (PulseSprite)bottles.elementAt(k2);
                if(pulse.index != 5 || pulse.pauseFrame == 2) {
                    continue;
                }
                Flasher flash5 = new Flasher(pulse.index, bar1, 1300, 1, 0);
                shots.addElement(flash5);
                GameSettings.score += 15;
                hits++;
                slots[pulse.slot] = 5;
                bottles.removeElementAt(k2);
                pulse.sprite = null;
                break;
            }

            for(int l2 = 0; l2 < hazards.size(); l2++) {
                HazardSprite frame = (HazardSprite)hazards.elementAt(l2);
                if(frame.index != 5) {
                    continue;
                }
                Flasher flash7 = new Flasher(frame.index, cap, 1300, 2, 1);
                shots.addElement(flash7);
                if(frame.delay != 2)
                    lives--;
                hazards.removeElementAt(l2);
                frame.sprite = null;
            }

        }
        // A bottle that turns inactive was missed and costs a life unless its pauseFrame is 2. The
        // index steps back after removal so the element shifted into this position is not skipped.
        for(int l3 = 0; l3 < bottles.size(); l3++) {
            PulseSprite pulse = (PulseSprite)bottles.elementAt(l3);
            pulse.advance(dt);
            if(!pulse.active) {
                bottles.removeElementAt(l3);
                l3--;
                if(pulse.pauseFrame != 2)
                    lives--;
                pulse.sprite = null;
            }
        }

        // Hazards that expire on their own are removed with no penalty; only hitting one costs a
        // life.
        for(int i3 = 0; i3 < hazards.size(); i3++) {
            HazardSprite frame = (HazardSprite)hazards.elementAt(i3);
            frame.advance(dt);
            if(!frame.active) {
                hazards.removeElementAt(i3);
                i3--;
                frame.sprite = null;
            }
        }

        for(int j3 = 0; j3 < shots.size(); j3++) {
            Flasher flash8 = (Flasher)shots.elementAt(j3);
            flash8.tick(dt);
            if(!flash8.active) {
                shots.removeElementAt(j3);
                j3--;
                flash8.animation = null;
            }
        }

        // elapsed is the time since the last spawn, and timer is the time since the round start or
        // the last stage clear. Once timer passes 185000, the round returns to the main screen.
        elapsed += dt;
        timer += dt;
        if(timer > 185000) {
            GameContext.game.setScene(new MainGameScreen());
        }
        // Spawn step. used marks lanes holding a bottle or hazard, and new objects only go into
        // unmarked lanes. A random lane is redrawn until it is free, which ends because
        // activeCount below 6 guarantees a free one.
        if(elapsed > timeLimit) {
            int used[] = new int[6];
            for(int k3 = 0; k3 < bottles.size(); k3++)
                used[((PulseSprite)bottles.elementAt(k3)).index] = 1;

            for(int l3 = 0; l3 < hazards.size(); l3++)
                used[((HazardSprite)hazards.elementAt(l3)).index] = 1;

            int activeCount = 0;
            for(int i4 = 0; i4 < 6; i4++)
                activeCount += used[i4];

            if(activeCount < 6) {
                int type;
                for(type = Utils.randomInt(6); used[type] == 1; type = Utils.randomInt(6));
                if(used[0] != 1 || used[1] != 1 || used[2] != 1 || used[3] != 1 || used[4] != 1 || used[5] != 1) {
                    // The stage is full when every slot from 0 to bottleCount-1 holds 5 or more,
                    // meaning each position has been hit once.
                    boolean full = true;
                    for(int l4 = 0; l4 < bottleCount; l4++)
                        if(slots[l4] < 5) {
                            full = false;
                            break;
                        }

                    // Stage clear: the interval drops by 100 (mode 0 goes 3000, 2900, 2800), timer
                    // restarts, hits becomes bottleCount to show the banner, all 20 slots return
                    // to 1 and every live object is discarded. Nothing spawns on this step.
                    if(full) {
                        timeLimit -= 100;
                        System.out.println((new StringBuffer("TempoEntreBebados: ")).append(timeLimit).toString());
                        timer = 0;
                        hits = bottleCount;
                        stage++;
                        slots[0] = 1;
                        slots[1] = 1;
                        slots[2] = 1;
                        slots[3] = 1;
                        slots[4] = 1;
                        slots[5] = 1;
                        slots[6] = 1;
                        slots[7] = 1;
                        slots[8] = 1;
                        slots[9] = 1;
                        slots[10] = 1;
                        slots[11] = 1;
                        slots[12] = 1;
                        slots[13] = 1;
                        slots[14] = 1;
                        slots[15] = 1;
                        slots[16] = 1;
                        slots[17] = 1;
                        slots[18] = 1;
                        slots[19] = 1;
                        for(int i5 = 0; i5 < bottles.size();) {
                            ((PulseSprite)bottles.elementAt(i5)).sprite = null;
                            bottles.removeElementAt(i5);
                        }

                        for(int j5 = 0; j5 < hazards.size();) {
                            ((HazardSprite)hazards.elementAt(j5)).sprite = null;
                            hazards.removeElementAt(j5);
                        }

                        for(int k5 = 0; k5 < 6; k5++)
                            used[k5] = 0;

                    } else {
                        // chance values 0 to 3 spawn a bottle, 4 spawns nothing and any other
                        // value spawns a hazard. hits restarts at 0, which hides the stage banner.
                        int chance = Utils.randomInt(6);
                        hits = 0;
                        if(chance <= 3) {
                            int slot;
                            // Retries random slots until one not yet hit turns up. This ends
                            // because the stage is not full, so some slot below bottleCount is
                            // under 5.
                            for(slot = Utils.randomInt(bottleCount); slots[slot] == 5; slot = Utils.randomInt(bottleCount));
                            PulseSprite pulse1 = new PulseSprite(type, bar2, 3000, slots[slot], slot);
                            bottles.addElement(pulse1);
                        } else
                        if(chance != 4) {
                            HazardSprite frame1 = new HazardSprite(type, cap, 3000, 1, 1);
                            hazards.addElement(frame1);
                        }
                    }
                    // elapsed restarts only when a lane was free; with all six busy it keeps
                    // growing, so a spawn is tried again on each following frame.
                    elapsed = 0;
                }
            }
        }
        // Game over moves to name entry and puts timer 100 short of the 185000 cutoff.
        if(lives <= 0) {
            GameContext.game.setScene(new NameEntryScene());
            timer = 184900;
        }
    }

    public Sprite background;
    public Sprite cork;
    public Sprite sign;
    public Animation bar1;
    public Animation bar2;
    public Animation cap;
    /**
     * Positions used for spawning and stage completion; slots has 20 entries, but only the first
     * bottleCount are checked.
     */
    public int bottleCount;
    public int hits;
    /**
     * Per-position state: 1 means not yet hit this stage, 5 means hit. The value is passed to each
     * new PulseSprite.
     */
    public int slots[] = {
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    public int stage;
    /**
     * Spawn interval compared against elapsed; set by difficulty in load and cut by 100 on each
     * stage clear.
     */
    public int timeLimit;
    public int timer;
    public int elapsed;
    public int lives;
    public Vector bottles;
    public Vector shots;
    public Vector hazards;
    public Game midlet;


}
