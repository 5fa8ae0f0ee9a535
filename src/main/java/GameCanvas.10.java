import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	private byte faction;
	private byte baseRow = -1;
	private byte facing2 = 1;
	private byte animFrame; // the frame in the current animation
	private byte action;
	private byte mode;
	private boolean attacking;
	private int screen_x, screen_y;
	private byte level2 = 50; // Character level
	private int experience; // The character levels up at 100 points
	private int chargeMax = 21;
	private byte[] equipment = new byte[] {
			0, 0, 0, 3, 1 };
	private Image charImages[]; // Picture of the character
	private Image bodyParts[]; // Image of weapon part
	private Image gumgiImages[]; // Images of the character's pet
	private Image bodyImages[]; // Hand images, indexed by equipment[0]
	private byte dialogState;

	/**
	 * Draw the character
	 *
	 * @param g graphics to draw on
	 */
	private void drawCharacter(Graphics g) {
		// Position of the pet
		int petDx = 0, petDy = 0;
		// The position of the weapon
		int weaponDy = 0, weaponDx = 0;
		// Character stand position
		int charDx = 0, charDy = 0;
		// Relative position of hands
		int handsDx = 0, handsDy = 0;

		// Character animation cells
		int charFrame = 0;
		int transform = 0;
		if (facing2 == 0) { // Look left
			petDx = -18;
			petDy = 8;
			charFrame = equipment[2] * 19 + animFrame;
			transform = 0;
			if (animFrame == 1) {
				weaponDx = 0;
				weaponDy = -1;
				charDy = 0;
				handsDx = -1;
				handsDy = -1;
			} else if (animFrame == 2) {
				weaponDy = -1;
				charDy = -1;
				handsDx = 1;
				handsDy = 1;
			}
			if (action == 1) {
				charDy = 0;
				weaponDx = -1;
				weaponDy = -1;
				handsDx = -8;
				handsDy = -25;
			} else if (action == 4) {
				weaponDx = -3;
				weaponDy = 1;
				handsDx = -21;
				handsDy = -1;
				if (equipment[4] == 3) {
					handsDx = -18;
					handsDy = -26;
				}
			}
		} else if (facing2 == 1) { // look right
			petDx = 15;
			petDy = 8;
			charFrame = equipment[2] * 19 + animFrame;
			transform = 4;
			weaponDx = 1;
			if (animFrame == 1) {
				weaponDy = -1;
				charDy = 0;
				handsDx = -1;
				handsDy = -2;
			} else if (animFrame == 2) {
				weaponDx = 1;
				weaponDy = -1;
				charDx = 1;
				charDy = -1;
				handsDx = 3;
				handsDy = -1;
			}
			if (action == 1) {
				weaponDx = 2;
				weaponDy = -1;
				handsDx = -17;
				handsDy = -20;
			} else if (action == 4) {
				weaponDx = 3;
				weaponDy = 1;
				handsDx = 1;
				handsDy = 2;
				if (equipment[4] == 3) {
					handsDx = -21;
					handsDy = -1;
				}
			}
		} else if (facing2 == 2) {
			petDx = -18;
			petDy = -6;
			charFrame = equipment[2] * 19 + 10 + animFrame;
			transform = 4;
			if (animFrame == 1) {
				weaponDy = 0;
				weaponDx = 0;
				charDx = 0;
				handsDx = -3;
				handsDy = -1;
			} else if (animFrame == 2) {
				weaponDx = 0;
				weaponDy = 0;
				handsDx = 1;
				handsDy = 1;
			} else {
				weaponDx = 0;
				weaponDy = 1;
				charDx = 1;
			}
			if (action == 1) {
				weaponDx = 1;
				weaponDy = 1;
				handsDx = -6;
				handsDy = -24;
			} else if (action == 4) {
				weaponDx = -3;
				weaponDy = 2;
				handsDx = -20;
				handsDy = -17;
				if (equipment[4] == 3) {
					handsDx = -1;
					handsDy = -17;
				}
			}
		} else if (facing2 == 3) {
			petDx = 15;
			petDy = -7;
			handsDy = 1;
			charFrame = equipment[2] * 19 + 10 + animFrame;
			transform = 0;
			if (animFrame == 1) {
				weaponDx = 0;
				weaponDy = 0;
				handsDx = -1;
				handsDy = 0;
			} else if (animFrame == 2) {
				weaponDx = 0;
				weaponDy = 0;
				charDx = -1;
				handsDx = 2;
				handsDy = -1;
			} else {
				charDx = -1;
				weaponDx = 0;
				weaponDy = 1;
			}
			if (action == 1) {
				weaponDx = 2;
				weaponDy = 1;
				handsDx = -8;
				handsDy = -22;
			} else if (action == 4) {
				weaponDx = 3;
				weaponDy = 2;
				handsDx = 4;
				handsDy = 0;
				if (equipment[4] == 3) {
					handsDx = 0;
					handsDy = 12;
				}
			}
		}

		if (action == 1) { // First frame of the attack; the next one uses action 4
			if (facing2 == 0) {
				drawRegion(g, charImages[equipment[2] * 19 + 3], screen_x + 69
						- 10
						- charImages[equipment[2] * 19 + 3].getWidth() / 2,
						screen_y + 78 - 5
								- charImages[equipment[2] * 19 + 3]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 3].getWidth(),
						charImages[equipment[2] * 19 + 3].getHeight(), 0);
			} else if (facing2 == 1) {
				drawRegion(g, charImages[equipment[2] * 19 + 5], screen_x + 69
						- 10
						- charImages[equipment[2] * 19 + 5].getWidth() / 2,
						screen_y + 78 - 5
								- charImages[equipment[2] * 19 + 5]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 5].getWidth(),
						charImages[equipment[2] * 19 + 5].getHeight(), 0);
			} else if (facing2 == 2) {
				drawRegion(g, charImages[equipment[2] * 19 + 8], screen_x + 69
						- 10
						- charImages[equipment[2] * 19 + 8].getWidth() / 2,
						screen_y + 78 - 5
								- charImages[equipment[2] * 19 + 8]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 8].getWidth(),
						charImages[equipment[2] * 19 + 8].getHeight(), 0);
			} else if (facing2 == 3) {
				drawRegion(g, charImages[equipment[2] * 19 + 3 + 10], screen_x
						+ 69 - 10 - charImages[equipment[2] * 19 + 3 + 10]
								.getWidth()
						/ 2, screen_y + 78 - 5
						- charImages[equipment[2] * 19 + 3 + 10].getHeight(),
						0, 0, charImages[equipment[2] * 19 + 3 + 10].getWidth(),
						charImages[equipment[2] * 19 + 3 + 10].getHeight(), 0);
			}

			// draw hands
			// draw sword
			if (facing2 == 0) {
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx, screen_y + 67 - 5 + handsDy, 48, 0, 16, 16,
						4);
				drawRegion(g, bodyParts[0], screen_x + 69 - 10 + weaponDx
						- bodyParts[0].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[0].getWidth(),
						bodyParts[0].getHeight(), 0);
			} else if (facing2 == 1) {
				drawRegion(g, bodyParts[0], screen_x + 69 - 10 + weaponDx
						- bodyParts[0].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[0].getWidth(),
						bodyParts[0].getHeight(), 4);
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx, screen_y + 67 - 5 + handsDy, 48, 0, 16, 16,
						0);
			} else if (facing2 == 2) {
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx, screen_y + 67 - 5 + handsDy, 48, 0, 16, 16,
						4);
				drawRegion(g, bodyParts[1], screen_x + 69 - 10 + weaponDx
						- bodyParts[1].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[1].getWidth(),
						bodyParts[1].getHeight(), 0);
			} else if (facing2 == 3) {
				drawRegion(g, bodyParts[1], screen_x + 69 - 10 + weaponDx
						- bodyParts[1].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[1].getWidth(),
						bodyParts[1].getHeight(), 4);
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx, screen_y + 67 - 5 + handsDy, 48, 0, 16, 16,
						0);
				drawRegion(g, charImages[equipment[2] * 19 + 5 + 10], screen_x + 69
								- 10
								- charImages[equipment[2] * 19 + 3 + 10]
										.getWidth()
								/ 2
								+ 12,
						screen_y + 78 - 5
								- charImages[equipment[2] * 19 + 3 + 10]
										.getHeight() - 3, 0, 0,
						charImages[equipment[2] * 19 + 5 + 10].getWidth(),
						charImages[equipment[2] * 19 + 5 + 10].getHeight(), 0);
			}
			action = 4;
		} else if (action == 4) { // Second frame of the attack, with the pet
			if (gumgiImages == null) {
				loadGumgiImages();
			}
			if (equipment[3] == 0) {
				if (facing2 == 0) {
					drawRegion(g, gumgiImages[0],
							screen_x + 70 - 10 + petDx
									- gumgiImages[0].getWidth() / 2,
							screen_y + 62 - 5 + petDy
									- gumgiImages[0].getHeight() / 2, 0, 0,
							gumgiImages[0].getWidth(),
							gumgiImages[0].getHeight(), 0);
				} else if (facing2 == 1) {
					drawRegion(g, gumgiImages[0],
							screen_x + 70 - 10 + petDx
									- gumgiImages[0].getWidth() / 2,
							screen_y + 62 - 5 + petDy
									- gumgiImages[0].getHeight() / 2, 0, 0,
							gumgiImages[0].getWidth(),
							gumgiImages[0].getHeight(), 4);
				} else if (facing2 == 2) {
					drawRegion(g, gumgiImages[1],
							screen_x + 70 - 10 + petDx
									- gumgiImages[1].getWidth() / 2,
							screen_y + 62 - 5 + petDy
									- gumgiImages[1].getHeight() / 2, 0, 0,
							gumgiImages[1].getWidth(),
							gumgiImages[1].getHeight(), 0);
				} else if (facing2 == 3) {
					drawRegion(g, gumgiImages[1],
							screen_x + 70 - 10 + petDx
									- gumgiImages[1].getWidth() / 2,
							screen_y + 62 - 5 + petDy
									- gumgiImages[1].getHeight() / 2, 0, 0,
							gumgiImages[1].getWidth(),
							gumgiImages[1].getHeight(), 4);
				}
			} else {
				if (facing2 == 0) {
					drawRegion(g, gumgiImages[0 + (equipment[4] - 1 << 1)],
							screen_x + 70 - 10 + petDx
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							screen_y + 62 - 5
									+ petDy
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[0 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[0 + (equipment[4] - 1 << 1)].getHeight(),
							0);
				} else if (facing2 == 1) {
					drawRegion(g, gumgiImages[0 + (equipment[4] - 1 << 1)],
							screen_x + 70 - 10 + petDx
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							screen_y + 62 - 5
									+ petDy
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[0 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[0 + (equipment[4] - 1 << 1)].getHeight(),
							4);
				} else if (facing2 == 2) {
					drawRegion(g, gumgiImages[1 + (equipment[4] - 1 << 1)],
							screen_x + 70 - 10 + petDx
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							screen_y + 62 - 5
									+ petDy
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[1 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[1 + (equipment[4] - 1 << 1)].getHeight(),
							0);
				} else if (facing2 == 3) {
					drawRegion(g, gumgiImages[1 + (equipment[4] - 1 << 1)],
							screen_x + 70 - 10 + petDx
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							screen_y + 62 - 5
									+ petDy
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[1 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[1 + (equipment[4] - 1 << 1)].getHeight(),
							4);
				}
			}
			if (facing2 == 0) {
				drawRegion(g, charImages[equipment[2] * 19 + 4], screen_x
						+ 69 - 10
						- charImages[equipment[2] * 19 + 4].getWidth() / 2,
						screen_y + 78 - 5
								- charImages[equipment[2] * 19 + 4]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 4].getWidth(),
						charImages[equipment[2] * 19 + 4].getHeight(), 0);
				if (equipment[4] != 3) {
					drawRegion(g, charImages[equipment[2] * 19 + 8 + 10], screen_x
							+ 69 - 10
							- charImages[equipment[2] * 19 + 4].getWidth()
							/ 2 + 0, screen_y
							+ 78 - 5
							- charImages[equipment[2] * 19 + 4]
									.getHeight() + 5, 0, 0,
							charImages[equipment[2] * 19 + 8 + 10].getWidth(),
							charImages[equipment[2] * 19 + 8 + 10].getHeight(), 0);
				}
			} else if (facing2 == 1) {
				if (equipment[4] == 3) {
					drawRegion(g, charImages[equipment[2] * 19 + 7], screen_x
							+ 69 - 10
							- charImages[equipment[2] * 19 + 7].getWidth()
							/ 2, screen_y
							+ 78 - 5
							- charImages[equipment[2] * 19 + 7]
									.getHeight(), 0, 0,
							charImages[equipment[2] * 19 + 7].getWidth(),
							charImages[equipment[2] * 19 + 7].getHeight(), 0);
				} else {
					drawRegion(g, charImages[equipment[2] * 19 + 6], screen_x
							+ 69 - 10
							- charImages[equipment[2] * 19 + 6].getWidth()
							/ 2, screen_y
							+ 78 - 5
							- charImages[equipment[2] * 19 + 6]
									.getHeight(), 0, 0,
							charImages[equipment[2] * 19 + 6].getWidth(),
							charImages[equipment[2] * 19 + 6].getHeight(), 0);
				}
			} else if (facing2 == 2) {
				drawRegion(g, charImages[equipment[2] * 19 + 9], screen_x
						+ 69 - 10
						- charImages[equipment[2] * 19 + 9].getWidth() / 2,
						screen_y + 78 - 5
								- charImages[equipment[2] * 19 + 9]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 9].getWidth(),
						charImages[equipment[2] * 19 + 9].getHeight(), 0);
			} else if (facing2 == 3) {
				drawRegion(g, charImages[equipment[2] * 19 + 4 + 10], screen_x
						+ 69 - 10
						- charImages[equipment[2] * 19 + 4 + 10]
								.getWidth()
						/ 2, screen_y + 78 - 5
						- charImages[equipment[2] * 19 + 4 + 10]
								.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 4 + 10].getWidth(),
						charImages[equipment[2] * 19 + 4 + 10].getHeight(), 0);
			}

			if (facing2 == 0) { // Looking to the left
				if (equipment[4] == 3) {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx, screen_y + 67 - 5 + handsDy, 48, 0, 16,
							16, 0);
				} else {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx, screen_y + 67 - 5 + handsDy, 32, 0, 16,
							16, 4);
				}
				drawRegion(g, bodyParts[0], screen_x + 69 - 10 + weaponDx
						- bodyParts[0].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[0].getWidth(),
						bodyParts[0].getHeight(), 0);
			} else if (facing2 == 1) { // looking to the right
				drawRegion(g, bodyParts[0], screen_x + 69 - 10 + weaponDx
						- bodyParts[0].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[0].getWidth(),
						bodyParts[0].getHeight(), 4);
				if (equipment[4] == 3) {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx, screen_y + 67 - 5 + handsDy, 0, 0, 16,
							16, 4);
				} else {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx, screen_y + 67 - 5 + handsDy, 32, 0, 16,
							16, 0);
				}
			} else if (facing2 == 2) {
				if (equipment[4] == 3) {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx, screen_y + 67 - 5 + handsDy, 16, 0, 16,
							16, 4);
				} else {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx, screen_y + 67 - 5 + handsDy, 16, 0, 16,
							16, 0);
				}
				drawRegion(g, bodyParts[1], screen_x + 69 - 10 + weaponDx
						- bodyParts[1].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[1].getWidth(),
						bodyParts[1].getHeight(), 0);
			} else if (facing2 == 3) {
				drawRegion(g, bodyParts[1], screen_x + 69 - 10 + weaponDx
						- bodyParts[1].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[1].getWidth(),
						bodyParts[1].getHeight(), 4);
				if (equipment[4] == 3) {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx + 4, screen_y + 67 - 5 + handsDy - 12,
							32, 0, 16, 16, 0);
					drawRegion(g, charImages[equipment[2] * 19 + 7 + 10], screen_x
							+ 69 - 10
							- charImages[equipment[2] * 19 + 4 + 10]
									.getWidth()
							/ 2 + 13, screen_y
							+ 78 - 5
							- charImages[equipment[2] * 19 + 4 + 10]
									.getHeight() + 0, 0, 0,
							charImages[equipment[2] * 19 + 7 + 10].getWidth(),
							charImages[equipment[2] * 19 + 7 + 10].getHeight(), 0);
				} else {
					drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
							+ handsDx + 4, screen_y + 67 - 5 + handsDy - 12,
							16, 0, 16, 16, 4);
					drawRegion(g, charImages[equipment[2] * 19 + 6 + 10], screen_x
							+ 69 - 10
							- charImages[equipment[2] * 19 + 4 + 10]
									.getWidth()
							/ 2 + 15, screen_y
							+ 78 - 5
							- charImages[equipment[2] * 19 + 4 + 10]
									.getHeight() + 0, 0, 0,
							charImages[equipment[2] * 19 + 6 + 10].getWidth(),
							charImages[equipment[2] * 19 + 6 + 10].getHeight(), 0);
				}
			}
			if (mode != 0) {
				playSound((byte) 3, false);
			}
			action = 2;
		} else {
			if (facing2 == 2) {
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx - 12, screen_y + 67 - 5 + handsDy - 12, 16,
						0, 16, 16, 0);
			}

			// draw body
			drawRegion(g, charImages[charFrame], screen_x + 69 - 10 + charDx
					- charImages[charFrame].getWidth() / 2, screen_y + 78 - 5
					+ charDy - charImages[charFrame].getHeight(), 0, 0,
					charImages[charFrame].getWidth(),
					charImages[charFrame].getHeight(), transform);

			// Draw hands
			if (facing2 == 0) { // Looking to the left
				// Draw sword
				drawRegion(g, bodyParts[0], screen_x + 69 - 10 + weaponDx
						- bodyParts[0].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[0].getWidth(),
						bodyParts[0].getHeight(), 0);
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx - 20, screen_y + 67 - 5 + handsDy, 32, 0,
						16, 16, 4);
			} else if (facing2 == 1) { // looking to the right
				drawRegion(g, bodyParts[0], screen_x + 69 - 10 + weaponDx
						- bodyParts[0].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[0].getWidth(),
						bodyParts[0].getHeight(), 4);
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx - 8, screen_y + 67 - 5 + handsDy, 32, 0, 16,
						16, 0);
			}

			else if (facing2 == 2) {
				drawRegion(g, bodyParts[1], screen_x + 69 - 10 + weaponDx
						- bodyParts[1].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[1].getWidth(),
						bodyParts[1].getHeight(), 0);
			} else if (facing2 == 3) {
				drawRegion(g, bodyParts[1], screen_x + 69 - 10 + weaponDx
						- bodyParts[1].getWidth() / 2, screen_y + 49 - 5
						+ weaponDy, 0, 0, bodyParts[1].getWidth(),
						bodyParts[1].getHeight(), 4);
				drawRegion(g, bodyImages[equipment[0]], screen_x + 69 - 10
						+ handsDx + 4, screen_y + 67 - 5 + handsDy - 12, 16,
						0, 16, 16, 4);
			}

			if (action != 3)
				action = 0;
			attacking = false;
		}

		if (experience >= 100) {
			if (level2 < 99) {
				level2++;
				g.drawImage(charImages[57], screen_x + 60 - 10, screen_y + 66 - 5,
						17);
				playSound((byte) 4, false);
			}
			experience -= 100;
			chargeMax = 7 + level2 * 14;
			// Certain levels switch to a new pet
			if (level2 == 7) {
				gumgiImages = null;
				equipment[3] = 1;
				equipment[4] = 1;
			} else if (level2 == 15) {
				gumgiImages = null;
				equipment[3] = 2;
				equipment[4] = 2;
			} else if (level2 == 25) {
				gumgiImages = null;
				equipment[3] = 3;
				equipment[4] = 3;
			}
		}
	}

}
