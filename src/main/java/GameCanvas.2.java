import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	// ============================================
	// Core Game Loop & State
	// ============================================

	private boolean idle = true;
	private Thread thread;
	private int frameDelay;
	private byte phase = 0;
	private byte mode;
	private byte cursor;
	private int animTick;
	private byte frame;
	private boolean blink;
	private boolean attacking;
	private boolean inputEnabled = true;
	private int frameCounter;
	private byte frameTick = 0;

	// ============================================
	// Display Geometry
	// ============================================

	private int originX;
	private int originY;
	private int barX;
	private int panelY;
	private int lineHeight;
	private static int fontHeight;

	// ============================================
	// Menu & Dialog State
	// ============================================

	private byte dialogChoice;

	// ============================================
	// Graphics Resources
	// ============================================

	private Image[] bodyParts;
	private Image monternetImage;
	private Image introImage;
	private Image backdrop;
	private Image publisherImage;
	private int introOffset = 0;

	// ============================================
	// Hero Stats
	// ============================================

	private byte level;
	private byte level2 = 50;
	private int experience;
	private int chargeMax = 21;
	private int gold = 100000;
	private byte[] equipment = {0, 0, 0, 3, 1};
	private byte[] inventory = {1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	private byte flag = 0;
	private byte facing;
	private byte action;
	private byte boxFlag;
	private byte lastRow;
	private byte branch;
	private byte baseRow = -1;
	private byte baseCol = 11;

	// ============================================
	// Map & World
	// ============================================

	private byte[][] map = new byte[17][17];
	private byte faction;
	private Enemy[] actors = new Enemy[8];
	private boolean[] flags = new boolean[8];
	private byte[] hits = {0, 0, 0, 0, 0, 0, 0, 0};
	private int counter;
	private byte hintCount;
	private int moveTimer;

	// ============================================
	// Saved Game Data
	// ============================================

	private byte[] savedInventory = new byte[13];
	private byte[] savedEquipment = new byte[5];
	private byte savedLevel2;
	private int killCount;
	private int savedHealth;
	private int savedScore;
	private byte baseOffset;
	private byte savedLevel;
	private byte npcIndex;
	private byte mapId;
	private byte dialogState;
	private byte battleState;
	private byte menuDepth;
	private byte savedMisc;

	private static boolean initialized = false;
	private byte fromMenu = 0;
	protected static final byte DEFAULT_COUNT = 6;
	private static final String[] SOUND_NAMES = {"intro", "menu_sel", "menu_move", "attack", "level_up", "bmob_die",
			"mob_die", "char_die"};

	// ===============================================================
	// run() — main game loop (Runnable)
	// ===============================================================
	public void run() {
		byte walkDir = 0;
		byte stepCount = 0;
		phase = 90;
		resetTimer();
		while (idle) {
			if (phase == 0 && mode == 0) {
				// Advance the cursor animation frame
				cursor++;
				if (cursor == 4) cursor = 0;
				repaintScreen();
			} else if ((phase == 0 && mode == 12) || phase == 3) {
				// Toggle the blinking state
				attacking = !attacking;
				repaintScreen();
			} else if (phase == 0 && mode == 4) {
				if (cursor == 3) {
					if (checkResult(0)) cursor = 1; else cursor = 2;
				}
				repaintScreen();
			} else if (phase == 1 && mode == 2) {
				if (cursor == 0) {
					// New game
					map = loadMap("K_M");
					level = 1;
					loadGameImages2();
					repaintScreenHelper();
					System.gc();
					pause(200);
					loadGroundAndNpcImages();
					System.gc();
					pause(200);
					loadHeadAndSwordImages();
					System.gc();
					pause(200);
					phase = 2;
					mode = 0;
					boxFlag = 3;
					action = 3;
					repaintScreen();
					playSound((byte) 0, true);
				} else if (cursor == 1) {
					// Continue from the saved data
					level = savedLevel;
					inventory = savedInventory;
					equipment = savedEquipment;
					level2 = savedLevel2;
					experience = killCount;
					chargeMax = savedHealth;
					gold = savedScore;

					boxFlag = npcIndex;
					lastRow = mapId;
					branch = dialogState;
					baseRow = battleState;
					baseCol = menuDepth;

					flag = savedMisc;
					loadGameImages2();
					repaintScreenHelper();
					System.gc();
					pause(200);
					loadGroundAndNpcImages();
					System.gc();
					pause(200);
					loadHeadAndSwordImages();
					System.gc();
					pause(200);
					mode = baseOffset;
					if (mode == 0) {
						if (level == 1) { map = loadMap("K_M");   faction = 0; }
						else if (level == 2) { map = loadMap("E_M");   faction = 1; }
						else if (level == 3) { map = loadMap("B_M");   faction = 2; }
					} else if (mode == 1) {
						faction = 0;
						if (level == 1) map = loadMap("m_1");
						else if (level == 2) map = loadMap("m_2_2");
						else if (level == 3) map = loadMap("m_3_2");
						else if (level == 4) map = loadMap("m_3");
						else if (level == 5) map = loadMap("m_2_1");
						else if (level == 6) map = loadMap("m_3_3");
						else if (level == 7) map = loadMap("m_3_1");
						else if (level == 8) map = loadMap("m_2_3");
						else if (level == 9) map = loadMap("m_1_1");
						else if (level == 10) map = loadMap("m_1_2");
						else if (level == 11) map = loadMap("m_1_3");
						initPieces(mode);
					} else if (mode == 2) {
						faction = 0;
						if (level == 1) map = loadMap("D_1_1");
						else if (level == 2) map = loadMap("D_1_2");
						else if (level == 3) map = loadMap("D_1_3");
						else if (level == 11) map = loadMap("D_1_4");
						else if (level == 4) map = loadMap("D_2_1");
						else if (level == 5) map = loadMap("D_2_2");
						else if (level == 6) map = loadMap("D_2_3");
						else if (level == 12) map = loadMap("D_2_4");
						else if (level == 7) map = loadMap("D_3_1");
						else if (level == 8) map = loadMap("D_3_2");
						else if (level == 9) map = loadMap("D_3_3");
						else if (level == 10) map = loadMap("D_3_4");
						else if (level == 13) map = loadMap("D_3_5");
						else if (level == 14) map = loadMap("D_3_6");
						initPieces(mode);
					} else {
						map = loadMap("D_B");
						faction = 0;
						initPieces(mode);
					}

					cursor = 0;
					phase = 2;
					repaintScreen();
					playSound((byte) 0, true);
				}
			} else if (phase == 2) {   // main game logic
				if (action == 4 && mode != 0) {
					continueAction();
				}
				int dirty = 0;
				blink = !blink;
				// Regeneration while in mode 0
				if (mode == 0 && chargeMax < 7 + level2 * 14) {
					if (level2 < 50) {
						if (walkDir >= 3) {
							chargeMax++;
							walkDir = 0;
							repaint();
						}
					} else if (level2 >= 50 && walkDir >= 3) {
						chargeMax += 3;
						walkDir = 0;
						repaint();
					}
					walkDir++;
				} else if ((mode != 1 && mode != 2 && mode != 3 && mode != 5 && mode != 8) || action == 3) {
					if ((mode == 4 && action != 3 && branch != 7) || (mode == 6 && boxFlag != 9)) {
						// Single enemy, acts every fifth tick in a cycle of four steps
						walkDir++;
						actors[0].state = 0;
						if (walkDir >= 5) {
							walkDir = 0;
							if (++stepCount >= 4) {
								stepCount = 0;
								dirty = 1;
								placePiece(actors[0], mode);
							} else if (stepCount == 1 || stepCount == 2) {
								actors[0].state = 1;
								chargeMax = chargeMax + getOffsetY() - actors[0].armor;
								if (chargeMax <= 0) {
									phase = 9;
									playSound((byte) 7, false);
								}
								dirty = 1;
								vibrate(1, 500L);
							}
						}
					} else if (mode == 7 && action != 3) {
						// Single enemy, acts every fifth tick in a cycle of five steps
						walkDir++;
						actors[0].state = 0;
						if (walkDir >= 5) {
							walkDir = 0;
							if (++stepCount >= 5) {
								stepCount = 0;
								dirty = 1;
								placePiece(actors[0], mode);
							} else if (stepCount == 1 || stepCount == 2 || stepCount == 3 || stepCount == 4) {
								actors[0].state = 1;
								chargeMax = chargeMax + getOffsetY() - actors[0].armor;
								if (chargeMax <= 0) {
									phase = 9;
									playSound((byte) 7, false);
								}
								dirty = 1;
								vibrate(1, 500L);
							}
						}
					}
				} else if (blink) {
					if (mode != 3 && mode != 5 && mode != 8) {
						// All eight enemies move and may hit
						for (int i = 0; i < 8; i++) {
							actors[i].state = 0;
							if (movePiece(i)) {
								dirty = 1;
							}
							if (hits[i] == 2) {
								dirty = 1;
								actors[i].state = 1;
								if (getOffsetY() - actors[i].armor < 0) {
									chargeMax = chargeMax + (getOffsetY() << 1) - (actors[i].armor << 1);
								} else {
									chargeMax -= 2;
								}
								if (chargeMax <= 0) {
									phase = 9;
									playSound((byte) 7, false);
								}
								hits[i] = 0;
								vibrate(1, 500L);
							}
						}
					} else {
						// Only the first enemy is processed
						actors[0].state = 0;
						if (movePiece(0)) {
							if (facing == 0) facing = 1;
							else if (facing == 1) facing = 0;
							dirty = 1;
						}
						if (hits[0] == 2) {
							dirty = 1;
							actors[0].state = 1;
							if (getOffsetY() - actors[0].armor < 0) {
								chargeMax = chargeMax + getOffsetY() - actors[0].armor;
							} else {
								chargeMax--;
							}
							if (chargeMax <= 0) {
								phase = 9;
								playSound((byte) 7, false);
							}
							hits[0] = 0;
							vibrate(1, 500L);
						}
					}
				}

				// Count-down for the "hit" flash animation
				if (counter != 0) {
					hintCount++;
					if (hintCount == 5) {
						hintCount = 0;
						counter = 0;
					}
				}

				if (animTick != 0) {
					move(animTick, mode);
					if (mode == 1 || mode == 2) moveTimer++;
					repaintScreen();
					// Re-spawn killed enemies every 20 moves
					if (moveTimer == 20) {
						moveTimer = 0;
						byte[] spawnCol = {2, 8, 6, 14, 8, 4, 12, 10, 3, 10, 6, 5, 11, 8, 8, 13};
						for (int i = 0; i < 8; i++) {
							if (flags[i]) {
								actors[i].spawn(spawnCol[i << 1], spawnCol[(i << 1) + 1], level2);
								flags[i] = false;
							}
						}
					}
				} else if (action == 1 || action == 4 || action == 2 || dirty != 0) {
					repaintScreen();
				} else if (action == 3 && boxFlag == 2 && cursor == 4) {
					if (checkResult(1)) cursor = 1; else cursor = 2;
					repaintScreen();
				}
			} else if (phase == 8) {
				if (cursor == 4) {
					if (checkResult(2)) cursor = 2; else cursor = 3;
					repaintScreen();
				} else if (frame < 59) {
					repaintScreen();
					frame++;
				}
			} else if (phase == 90) {
				// Splash screen 1 — wait 4 seconds
				if (getElapsedTime() >= 4000L) {
					phase = 91;
					resetTimer();
				}
				repaint();
			} else if (phase == 91) {
				// Splash screen 2 — wait 2 seconds
				if (getElapsedTime() >= 2000L) {
					phase = 92;
				}
				repaint();
			} else if (phase == 92) {
				// Asset loading
				loadGameImages();
				frameCounter = 0;
				phase = 0;
				if (fromMenu == 0) playSound((byte) 0, true);
				unloadLogoImages();
			}
			pause(frameDelay);
			if (action != 1 && action != 4) inputEnabled = true;
		}
		thread = null;
	}

	// ===============================================================
	// paint() — main drawing dispatcher
	// ===============================================================
	public void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		try {
			switch (phase) {
			case 0: {
				if (mode == 0) {
					drawLoading(g);
				} else if (mode == 1) {
					drawMainMenu(g);
				} else if (mode == 2) {
					drawHelpMenu(g);
				} else if (mode == 10) {
					drawStory(g);
				} else if (mode == 11) {
					drawControlsHelp(g);
				} else if (mode == 12) {
					drawStatus(g);
				} else if (mode == 3) {
					drawSettings(g);
				} else if (mode == 15) {
					drawAbout(g);
				}
				break;
			}
			case 1: {
				if (mode == 0) {
					drawStory(g);
				} else if (mode == 1) {
					drawContinueMenu(g);
				} else if (mode == 2) {
					drawStartMenu(g);
				} else if (mode == 3) {
					drawDifficultyMenu(g);
				} else if (mode == 4) {
					drawNoSave(g);
				}
				break;
			}
			case 2: {
				drawScene(g);
				break;
			}
			case 3: {
				paintWorld(g);
				break;
			}
			case 4: {
				paintMenu(g);
				break;
			}
			case 5: {
				paintMenu(g);
				drawItemList(g);
				break;
			}
			case 6: {
				paintMenu(g);
				showTradeDialog(g, (byte) 0);
				break;
			}
			case 7: { // pause
				drawPauseMenu(g);
				break;
			}
			case 8: {
				drawEndingText(g);
				break;
			}
			case 9: {
				drawGameOver(g);
				break;
			}
			case 10: {
				clearScreen(g, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(0xFDD587);
				g.drawRect(originX + 5, originY + 20, 109, 99);
				g.drawLine(originX + 6, originY + 80, originX + 113, originY + 80);
				g.drawLine(originX + 6, originY + 98, originX + 113, originY + 98);
				if (dialogChoice == 0) {
					g.drawString("\u5982\u679c\u50a8\u5b58", originX + 60, originY + 24, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u5c06\u4f1a\u8986\u76d6", originX + 60, originY + 42, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u524d\u6709\u6570\u636e", originX + 60, originY + 60, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u50a8\u5b58", originX + 30, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u8fd4\u56de", originX + 90, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
				} else if (dialogChoice == 1) {
					g.drawString("\u5b58\u50a8\u5b8c\u6bd5", originX + 60, originY + 42, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u786e\u8ba4", originX + 30, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u8fd4\u56de", originX + 90, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
				}
				break;
			}
			case 11: {
				drawShopMenu(g);
				if (frame == 1) {
					showTradeDialog(g, (byte) 1);
				} else if (frame == 2) {
					showTradeDialog(g, (byte) 2);
				} else if (frame == 3) {
					showTradeDialog(g, (byte) 3);
				}
				break;
			}
			case 12: {
				g.setColor(0xE5505E);
				g.fillRect(originX + 1, originY + 90, 118, 40);
				g.setColor(0xFFFFFF);
				g.drawRect(originX + 1, originY + 90, 118, 40);
				g.drawString("\u8fd8\u662f\u7ed3\u754c...", originX + 3, originY + 105, Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 90: { // Splash screen 1 rendering
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);
				if (introOffset >= 148) {
					g.drawImage(monternetImage, 88, 114, Graphics.BOTTOM | Graphics.HCENTER);
				}
				g.setClip(0, 0, 28 + introOffset, 144);
				introOffset += 20;
				g.drawImage(introImage, 88, 144, Graphics.BOTTOM | Graphics.HCENTER);
				g.setClip(0, 0, 176, 208);
				break;
			}
			case 91:   // splash screen 2
			case 92: { // loading screen
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);
				g.drawImage(backdrop, 0, 0, Graphics.LEFT | Graphics.TOP);
				g.drawImage(publisherImage, 88, (208 - publisherImage.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
				if (phase == 92) {
					// Loading progress bar
					int barW = 126;
					int fillW;
					if ((fillW = frameCounter * (barW - 3) / 114) > barW - 3) fillW = barW - 3;
					barX = (176 - barW) / 2;
					panelY = 188;
					lineHeight = 6;
					g.setColor(0);
					g.fillRect(barX + 1, panelY + 1, barW - 2, lineHeight - 2);
					g.drawLine(barX, panelY + 1, barX, panelY + 1 + (lineHeight - 2));
					g.drawLine(barX + barW, panelY + 1, barX + barW, panelY + 1 + (lineHeight - 2));
					g.drawLine(barX + 1, panelY, barX + 1 + (barW - 2), panelY);
					g.drawLine(barX + 1, panelY + lineHeight, barX + 1 + (barW - 2), panelY + lineHeight);
					g.setColor(0xDB6D00);
					g.drawRect(barX + 1, panelY + 1, barW - 2, lineHeight - 2);
					g.setColor(0xFFDB00);
					g.fillRect(barX + 2, panelY + 2, fillW, lineHeight - 3);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {  }
		System.gc();
	}

	/**
	 * Translates a raw key code into the game's own key values.
	 */
	private int mapKey(int keyCode) {
		if (keyCode != -5 && keyCode != Canvas.KEY_NUM8) {
			if (keyCode == Canvas.KEY_NUM5) {
				return 1;
			}
			if (keyCode == Canvas.KEY_NUM7) {
				return 2;
			}
			if (keyCode == Canvas.KEY_NUM9) {
				return 5;
			}
			if (keyCode == Canvas.KEY_NUM0) {
				return 6;
			}
			if (keyCode == Canvas.KEY_NUM1) {
				return 49;
			}
			if (keyCode == Canvas.KEY_NUM2) {
				return 50;
			}
			if (keyCode == Canvas.KEY_NUM3) {
				return 51;
			}
			if (keyCode == Canvas.KEY_NUM4) {
				return 52;
			}
			if (keyCode == Canvas.KEY_STAR) {
				return 42;
			}
			if (keyCode == Canvas.KEY_POUND) {
				return 35;
			}
			if (keyCode == Canvas.KEY_NUM6) {
				return 0;
			}
			if (keyCode == -6) {
				return -6;
			}
			if (keyCode == -7) {
				return -7;
			}
			return getGameAction(keyCode);
		}
		return -5;
	}
}
