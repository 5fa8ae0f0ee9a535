import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	private byte[][] map = new byte[17][17];
		
	private boolean flags[] = new boolean[8];
	private int originX, originY;
	private byte baseRow = -1, baseCol = 11, dirX = 1, dirY = 1;
	private Image groundImages[], boxSprites[];
	private byte dialogState;

	protected static final byte SOUND_BOSS_DIE = 6;

	private void drawPieces(Graphics g) {
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 5; col++) {
				if (row % 2 == 0) {
					try {
						byte cell;
						if ((cell = keyActionMap[baseRow + row / 2 + col][baseCol - row / 2 + col]) == 5 || cell == 6 || cell == 7) {
							g.drawImage(boxSprites[cell], originX + 15 + 2 - 34 - 10 + 68 * col - (dirX + dirY) * 16, originY + 24 + 8 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						} else if (cell != 99) {
							g.drawImage(boxSprites[cell], originX + 84 - 34 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				} else if (row % 2 == 1) {
					try {
						byte cell;
						if ((cell = keyActionMap[baseRow + (row + 1) / 2 + col][baseCol - row / 2 + col]) == 5 || cell == 6 || cell == 7) {
							g.drawImage(boxSprites[cell], originX + 15 + 2 - 10 + 68 * col - (dirX + dirY) * 16, originY + 24 + 8 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						} else if (cell != 99) {
							g.drawImage(boxSprites[cell], originX + 84 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}
	}
	
	private void drawSpecialSquares(Graphics g, byte type) {
		if (type == 2) {
			for (int row = 0; row < 11; row++) {
				for (int col = 0; col < 5; col++) {
					if (row % 2 == 0) {
						try {
							if (baseRow + row / 2 + col == 13 && baseCol - row / 2 + col == 3) {
								g.drawImage(groundImages[24], originX + 84 - 34 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							} else if (baseRow + row / 2 + col == 3 && baseCol - row / 2 + col == 13) {
								g.drawImage(groundImages[25], originX + 84 - 34 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					} else if (row % 2 == 1) {
						try {
							if (baseRow + (row + 1) / 2 + col == 13 && baseCol - row / 2 + col == 3) {
								g.drawImage(groundImages[24], originX + 84 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							} else if (baseRow + (row + 1) / 2 + col == 3 && baseCol - row / 2 + col == 13) {
								g.drawImage(groundImages[25], originX + 84 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				}
			}
		} else {
			for (int row = 0; row < 11; row++) {
				for (int col = 0; col < 5; col++) {
					if (row % 2 == 0) {
						try {
							if (baseRow + row / 2 + col == 2 && baseCol - row / 2 + col == 8) {
								if (type == 3 || type == 4) {
									g.drawImage(groundImages[24], originX + 84 - 34 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								} else if (type == 5 || type == 6) {
									g.drawImage(groundImages[25], originX + 84 - 34 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								}
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					} else if (row % 2 == 1) {
						try {
							if (baseRow + (row + 1) / 2 + col == 2 && baseCol - row / 2 + col == 8) {
								if (type == 3 || type == 4) {
									g.drawImage(groundImages[24], originX + 84 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								} else if (type == 5 || type == 6) {
									g.drawImage(groundImages[25], originX + 84 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								}
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				}
			}
		}
	}

	private void drawBoard(Graphics g) {
		g.setColor(0);
		g.setClip(0, 17, 176, 162);
		g.fillRect(0, 17, 176, 162);
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 5; col++) {
				if (row % 2 == 0) {
					try {
						byte cell;
						cell = map[baseRow + row / 2 + col][baseCol - row / 2 + col];
						g.drawImage(groundImages[cell], originX + 84 - 34 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 + 19 - 45 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				} else if (row % 2 == 1) {
					try {
						byte cell;
						cell = map[baseRow + (row + 1) / 2 + col][baseCol - row / 2 + col];
						g.drawImage(groundImages[cell], originX + 84 - 68 - 10 + 68 * col - (dirX + dirY) * 16, originY + 74 - 57 + 19 - 45 + 19 * row - (dirX - dirY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}
	}
}
