/*
 * Runs the main menu as three pages, each on its own panel sprite that slides in and out under
 * Mover behaviours. Page 0 has five entries: help, about, exit and the way to the other two pages.
 * Page 1 has three: audio toggle, high scores and back. Page 2 has four: GameScreen in mode 0, 1
 * or 2, and back. On a page change the old panel gets tapRect and pendingTap is set, and update
 * later hands tapTarget to the incoming panel. While moving is set, navigation is blocked.
 * scoreItem marks the selected row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainGameScreen extends GameState {
	public Sprite bottomPanel, topPanel, rightPanel, leftPanel;
	public Sprite scoreItem, cursorItem;
	public Mover tapRect, tapTarget;
	public boolean leftReady, rightReady;
	public int midX;
	public Game midlet;
	public int topY, bottomY, rightX;
	public boolean menuOpen;
	public int timer, scrollOffset;
	public int menuPage, menuIndex;
	public boolean pendingTap;
	public boolean moving;
	public int hintX, hintX2, hintY;
	public boolean frontVisible;

	public final void load() {
		this.midlet = (Game) this.game;
		// Twenty tickLoading calls follow, matching this count.
		this.game.startLoading(20);
		this.game.tickLoading();
		this.timer = 0;
		this.scrollOffset = 0;
		this.game.tickLoading();
		this.midlet.fontTitle.setColorRgb(255, 255, 255);
		this.game.tickLoading();
		this.rightReady = false;
		this.leftReady = false;
		this.game.tickLoading();
		this.menuPage = 0;
		this.menuIndex = 0;
		this.game.tickLoading();
		this.topY = 55;
		this.midX = 55;
		this.bottomY = 56;
		// rightX is one pixel below the bottom edge. leftPanel starts there at x 55, and its Mover
		// is built with (55, 56, 120), the spot where page panels are placed later.
		this.rightX = this.screenHeight + 1;
		this.game.tickLoading();
		this.hintX2 = 100;
		this.hintY = 57;
		this.game.tickLoading();
		// hintX is used as a y position: one line height plus 10 pixels above the bottom, where
		// the fire prompt is drawn.
		this.hintX = this.screenHeight
				- (this.midlet.fontTitle.lineHeight() + 10);
		this.frontVisible = true;
		this.game.tickLoading();
		this.pendingTap = false;
		this.moving = false;
		this.menuOpen = false;
		this.setBackground(Utils.loadImage("9"));
		this.game.tickLoading();
		this.rightPanel = new Sprite("9");
		this.game.tickLoading();
		this.leftPanel = new Sprite("15");
		this.rightPanel.setPosition(0, 0);
		this.game.tickLoading();
		this.leftPanel.setPosition(this.topY, this.rightX);
		this.game.tickLoading();
		this.topPanel = new Sprite("17");
		this.game.tickLoading();
		// topPanel and bottomPanel are parked at x = screenWidth until a page change positions
		// them.
		this.topPanel.setPosition(this.screenWidth, this.bottomY);
		this.game.tickLoading();
		this.cursorItem = new Sprite("16");
		this.game.tickLoading();
		this.bottomPanel = new Sprite("5");
		this.game.tickLoading();
		this.bottomPanel.setPosition(this.screenWidth, this.bottomY);
		Mover rightMover = new Mover(0, this.screenHeight, 120);
		this.game.tickLoading();
		Mover leftMover = new Mover(this.midX, this.bottomY, 120);
		this.game.tickLoading();
		this.rightPanel.setBehavior(rightMover);
		this.leftPanel.setBehavior(leftMover);
		this.game.tickLoading();
		this.scoreItem = new Sprite("23");
		if (GameSettings.musicOn) {
			this.midlet.sound.select(
					GameSettings.musicIds[2]);
		}
		this.game.tickLoading();
	}

	public final void paintLoading(Graphics graphics) {
		this.midlet.logo.draw(graphics);
		this.midlet.drawLoadingBar(graphics);
		this.midlet.fontText.drawCentered(graphics, "Acesse:",
				Utils.scaleY(820));
		this.midlet.fontText.drawCentered(graphics, "www.mobilegames.example",
				Utils.scaleY(890));
	}

	public final void unload() {
		this.midlet.sound.release();
		this.leftPanel.dispose();
		this.rightPanel.dispose();
		this.topPanel.dispose();
		this.bottomPanel.dispose();
		this.cursorItem.dispose();
		this.scoreItem.dispose();
		this.tapTarget = null;
		this.tapRect = null;
		this.cursorItem = null;
		this.bottomPanel = null;
		this.topPanel = null;
		this.rightPanel = null;
		this.leftPanel = null;
		this.scoreItem = null;
		System.gc();
	}

	public final void update(int delta) throws Exception {
		this.scrollOffset += delta;
		this.timer += delta;
		switch (this.menuPage) {
		case 0:
			// scoreItem sits 18 pixels lower per entry, starting from y 60. For menuIndex 3 that
			// gives y 114, with x 47 on page 1 and 49 on the other pages.
			this.scoreItem.setPosition(49, 60 + this.menuIndex * 0x12);
			break;
		case 1:
			this.scoreItem.setPosition(47, 60 + this.menuIndex * 0x12);
			break;
		case 2:
			this.scoreItem.setPosition(49, 60 + this.menuIndex * 0x12);
		}

		// rightPanel only advances after fire has opened the menu, and leftPanel only while
		// rightPanel reports visible, so leftPanel's movement waits on rightPanel.
		if (this.menuOpen) {
			this.rightPanel.tick(delta);
		}

		if (!this.frontVisible) {
			this.rightPanel.tick(delta);
		}

		if (this.frontVisible) {
			if (this.rightPanel.visible) {
				this.leftPanel.tick(delta);
			}
		} else {
			this.leftPanel.tick(delta);
		}

		this.scoreItem.tick(delta);
		// While the page 0 panel is visible, the current page's incoming panel is ticked. A
		// pending tap gives it tapTarget and sets the ready flag that the return branches below
		// check.
		if (this.leftPanel.visible) {
			switch (this.menuPage) {
			case 0:
				this.topPanel.tick(delta);
				this.bottomPanel.tick(delta);
				if (this.topPanel.visible && this.menuPage == 0 && this.leftReady) {
					this.moving = false;
				}

				if (this.bottomPanel.visible && this.menuPage == 0 && this.rightReady) {
					this.moving = false;
				}
				break;
			case 1:
				this.topPanel.tick(delta);
				if (this.pendingTap) {
					this.pendingTap = false;
					this.topPanel.setBehavior(this.tapTarget);
					this.leftReady = true;
				}
				break;
			case 2:
				this.bottomPanel.tick(delta);
				if (this.pendingTap) {
					this.pendingTap = false;
					this.bottomPanel.setBehavior(this.tapTarget);
					this.rightReady = true;
				}
			}
		}

		// When coming back to page 0, leftPanel is ticked and receives tapTarget if the matching
		// ready flag is still set, which also clears that flag. On page 1, moving ends once
		// leftPanel is visible.
		if (this.topPanel.visible) {
			switch (this.menuPage) {
			case 0:
				this.leftPanel.tick(delta);
				if (this.pendingTap && this.leftReady) {
					this.leftReady = false;
					this.pendingTap = false;
					this.leftPanel.setBehavior(this.tapTarget);
				}
				break;
			case 1:
				if (this.leftPanel.visible) {
					this.moving = false;
				}
			}
		}

		if (this.bottomPanel.visible) {
			switch (this.menuPage) {
			case 0:
				this.leftPanel.tick(delta);
				if (this.pendingTap && this.rightReady) {
					this.rightReady = false;
					this.pendingTap = false;
					this.leftPanel.setBehavior(this.tapTarget);
				}
				break;
			case 2:
				if (this.leftPanel.visible) {
					this.moving = false;
				}
			}
		}

		if (this.game.fireHeld) {
			this.game.fireHeld = false;
			// Every fire press sets menuOpen, even when no entry acts. That hides the blinking
			// prompt and lets rightPanel tick.
			this.menuOpen = true;
			label333:
			{
				switch (this.menuIndex) {
				case 0:
					// Entry 0 needs both opening panels visible and no slide in progress, on every
					// page.
					if (!this.rightPanel.visible || !this.leftPanel.visible
							|| this.moving) {
						break label333;
					}

					switch (this.menuPage) {
					case 0:
						// Page 0 to page 2: leftPanel is placed at the resting spot and given
						// tapRect toward y screenHeight. bottomPanel waits at y screenHeight until
						// update hands it tapTarget.
						this.tapRect = new Mover(this.midX, this.screenHeight,
								150);
						this.tapTarget = new Mover(this.midX, this.bottomY,
								150);
						this.leftPanel.setPosition(this.midX, this.bottomY);
						this.bottomPanel.setPosition(this.midX,
								this.screenHeight);
						this.game.fireHeld = false;
						this.leftPanel.setBehavior(this.tapRect);
						this.pendingTap = true;
						this.moving = true;
						this.menuPage = 2;
						this.menuIndex = 0;
						break label333;
					case 1:
						// Page 1, entry 0 flips soundOn and musicOn each on its own. The new
						// musicOn is also written to easyScores[6] as 1 or 0, one slot past the
						// six rows the score table shows.
						if (GameSettings.soundOn) {
							GameSettings.soundOn = false;
						} else {
							GameSettings.soundOn = true;
						}

						if (GameSettings.musicOn) {
							this.midlet.sound.release();
							GameSettings.musicOn = false;
							this.midlet.records.easyScores[6] = 0;
							break label333;
						}

						this.midlet.sound.select(
								GameSettings.musicIds[2]);
						GameSettings.musicOn = true;
						this.midlet.records.easyScores[6] = 1;
						break label333;
					case 2:
						// setScene replaces this menu, so page 2 entries 0 to 2 start a game in
						// modes 0, 1 and 2.
						GameSettings.mode = 0;
						this.game.setScene(new GameScreen());
						break label333;
					default:
						break label333;
					}
				case 1:
					switch (this.menuPage) {
					case 0:
						if (this.rightPanel.visible && this.leftPanel.visible) {
							// Help and about are pushed, so this menu stays loaded underneath and
							// is passed in as the ScrollPanel listener.
							this.game.pushScene(
									new HelpScene(Utils.readText("1"), this.midlet.fontTitle, this));
						}
						break label333;
					case 1:
						this.game.pushScene(new HighScoreScreen());
						break label333;
					case 2:
						GameSettings.mode = 1;
						this.game.setScene(new GameScreen());
					}
					break label333;
				case 2:
					if (this.leftPanel.visible) {
						switch (this.menuPage) {
						case 0:
							// Page 0, entry 2 moves to page 1 the same way entry 0 moves to page
							// 2, but uses topPanel.
							if (!this.moving) {
								this.tapRect = new Mover(this.midX, this.screenHeight,
										150);
								this.tapTarget = new Mover(this.midX, this.bottomY,
										150);
								this.leftPanel.setPosition(this.midX, this.bottomY);
								this.topPanel.setPosition(this.midX, this.screenHeight);
								this.game.fireHeld = false;
								this.leftPanel.setBehavior(this.tapRect);
								this.pendingTap = true;
								this.moving = true;
								this.menuPage = 1;
								this.menuIndex = 0;
								break label333;
							}
							break;
						case 1:
							// Page 1 back: topPanel gets tapRect, and the other page panels are
							// hidden. leftPanel receives tapTarget later in the page 0 branch
							// above, and menuIndex stays at 2.
							this.tapRect = new Mover(this.midX, this.screenHeight,
									150);
							this.tapTarget = new Mover(this.midX, this.bottomY,
									150);
							this.topPanel.setPosition(this.midX, this.bottomY);
							this.leftPanel.setPosition(this.midX, this.screenHeight);
							this.game.fireHeld = false;
							this.topPanel.setBehavior(this.tapRect);
							this.bottomPanel.visible = false;
							this.leftPanel.visible = false;
							this.pendingTap = true;
							this.moving = true;
							this.menuPage = 0;
							break label333;
						case 2:
							GameSettings.mode = 2;
							this.game.setScene(new GameScreen());
						}
					}
					break label333;
				case 3:
					switch (this.menuPage) {
					case 0:
						if (this.rightPanel.visible && this.leftPanel.visible) {
							AboutScene aboutScene = new AboutScene(Utils.readText("11"),
									this.midlet.fontTitle, this);
							this.game.pushScene(aboutScene);
						}
						break label333;
					case 2:
						this.tapRect = new Mover(this.midX, this.screenHeight,
								150);
						this.tapTarget = new Mover(this.midX, this.bottomY,
								150);
						this.bottomPanel.setPosition(this.midX, this.bottomY);
						this.leftPanel.setPosition(this.midX, this.screenHeight);
						this.game.fireHeld = false;
						this.bottomPanel.setBehavior(this.tapRect);
						this.pendingTap = true;
						this.moving = true;
						this.leftPanel.visible = false;
						this.topPanel.visible = false;
						this.menuPage = 0;
						this.menuIndex = 0;
					}
					break label333;
				case 4:
					switch (this.menuPage) {
					case 0:
						// The records, including the music flag in slot 6, are written before exit
						// is requested.
						this.midlet.records.save();
						this.game.requestExit();
					}
				}
			}
		}

		if (this.game.dirY == -1 && this.menuIndex > 0 && this.rightPanel.visible
				&& this.leftPanel.visible && !this.moving) {
			--this.menuIndex;
			this.game.dirY = 0;
		}

		// Down stops at the last entry: index 4 on page 0, 2 on page 1 and 3 on page 2. The
		// returns only end update early, because nothing follows.
		if (this.game.dirY == 1 && this.rightPanel.visible && this.leftPanel.visible
				&& !this.moving) {
			this.game.dirY = 0;
			switch (this.menuPage) {
			case 0:
				if (this.menuIndex < 4) {
					++this.menuIndex;
					return;
				}
				break;
			case 1:
				if (this.menuIndex < 2) {
					++this.menuIndex;
					return;
				}
				break;
			case 2:
				if (this.menuIndex < 3) {
					++this.menuIndex;
				}
			}
		}

	}

	public final void render(Graphics graphics) throws Exception {
		this.leftPanel.draw(graphics);
		this.topPanel.draw(graphics);
		this.bottomPanel.draw(graphics);
		if (this.frontVisible) {
			this.rightPanel.draw(graphics);
		}

		if (!this.menuOpen) {
			// Until the menu is opened, the prompt shows for the first 1000 ms of each cycle, and
			// the timer restarts once it passes 2000 ms. That gives a blink of roughly one second
			// on and one second off.
			if (this.timer < 1000) {
				graphics.fillRect(0, 150, 130, 12);
				this.midlet.fontTitle.drawCentered(graphics, "Press. 5 ou ENTER", this.hintX);
			} else if (this.timer > 2000) {
				this.timer = 0;
			}
		}

		if (this.leftPanel.visible && !this.moving) {
			this.scoreItem.draw(graphics);
		}

		// The clip stays near x 100 while the sprite shifts. With music on it shows sprite columns
		// 0 to 19 at x 100. With music off the sprite sits at 76, and the clip from 99 to 123
		// shows its columns 23 to 47.
		if (GameSettings.musicOn) {
			this.cursorItem.setPosition(this.hintX2, this.hintY);
			this.game.pushClip(graphics, this.hintX2, this.hintY, 20, 16);
		} else {
			this.cursorItem.setPosition(this.hintX2 - 24, this.hintY);
			this.game.pushClip(graphics, this.hintX2 - 1, this.hintY, 25, 16);
		}

		if (this.menuPage == 1 && !this.moving) {
			this.cursorItem.draw(graphics);
		}

		this.game.popClip(graphics);
	}
}
