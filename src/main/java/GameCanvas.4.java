import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	private byte[][] tileMap = new byte[17][17];

	private byte eventFlag;

	private byte questStage;

	private byte questFlag;

	private byte eventStage;

	private byte gameState = 0;

	private byte mode;

	private boolean enabled = true;

	private boolean blocked;

	private byte battleStep;

	private byte battleTurn;

	private byte battleSelect;

	private int scrollOffset;

	private byte savedMode;

	private boolean visible = true;

	private byte posX = -1;

	private byte posY = 11;

	private byte subX = 1;

	private byte subY = 1;

	private int frameCount;

	private byte direction = 1;

	private byte walkFrame;

	private byte counter;

	private byte areaType;

	private byte level = 50;

	private int experience;

	private int health = 21;

	/**
	 * 10000 or 100000
	 */
	private int money = 100000;

	private byte[] inventory = {0, 0, 0, 3, 1};

	private byte[] equipments = {1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

	private byte selection;

	private Image[] baseImages;

	private Image[] townImages;

	private Image[] fieldImages;

	private Image[] battleImages;

	private Image[] monsterImages;

	private byte walkStep = 0;

	private byte lastKey;

	private void beginTransition() {
		if (areaType != 3) {
			scrollOffset = -6;
			savedMode = mode;
			frameCount = 0;
			gameState = 7;
			initTransition();
		}
	}

	/**
	 * Resets the game state. With clearAll == 0 only the play state is reset and
	 * startMode 0 selects the strong start; otherwise resources are released too.
	 */
	private void resetState(int clearAll, int startMode) {
		if (clearAll == 0) {
			eventFlag = 0;
			questStage = 0;
			questFlag = 0;
			eventStage = 0;
			enabled = true;
			battleTurn = 0;
			battleSelect = 0;
			scrollOffset = 0;
			savedMode = 0;
			visible = true;
			posX = -1;
			posY = 11;
			subX = 1;
			subY = 1;
			frameCount = 0;
			direction = 1;
			walkFrame = 0;
			counter = 0;
			areaType = 0;
			if (startMode == 0) {
				level = 50;
				experience = 0;
				health = 21;
				money = 100000;
				inventory[0] = 0;
				inventory[1] = 0;
				inventory[2] = 0;
				inventory[3] = 3;
				inventory[4] = 1;
				equipments[0] = 1;
				equipments[1] = 30;
				equipments[2] = 20;
				equipments[3] = 1;
				equipments[4] = 1;
				equipments[5] = 1;
				equipments[6] = 1;
				equipments[7] = 1;
				equipments[8] = 1;
				equipments[9] = 1;
				equipments[10] = 1;
				equipments[11] = 1;
				equipments[12] = 1;
				selection = 0;
				return;
			}
			level = 1;
			experience = 0;
			health = 21;
			money = 10000;
			inventory[0] = 0;
			inventory[1] = 0;
			inventory[2] = 0;
			inventory[3] = 0;
			inventory[4] = 0;
			equipments[0] = 1;
			equipments[1] = 0;
			equipments[2] = 1;
			equipments[3] = 0;
			equipments[4] = 0;
			equipments[5] = 0;
			equipments[6] = 0;
			equipments[7] = 0;
			equipments[8] = 0;
			equipments[9] = 0;
			equipments[10] = 0;
			equipments[11] = 0;
			equipments[12] = 0;
			selection = 0;
			return;
		}
		releaseImages();
		monsterImages = null;
		fieldImages = null;
		townImages = null;
		battleImages = null;
		eventFlag = 0;
		questStage = 0;
		questFlag = 0;
		eventStage = 0;
		gameState = 0;
		mode = 1;
		enabled = true;
		blocked = false;
		battleStep = 0;
		battleTurn = 0;
		battleSelect = 0;
		scrollOffset = 0;
		savedMode = 0;
		visible = true;
		posX = -1;
		posY = 11;
		subX = 1;
		subY = 1;
		frameCount = 0;
		direction = 1;
		walkFrame = 0;
		counter = 0;
		areaType = 0;
		level = 1;
		experience = 0;
		health = 21;
		money = 10000;
		inventory[0] = 0;
		inventory[1] = 0;
		inventory[2] = 0;
		inventory[3] = 0;
		inventory[4] = 0;
		equipments[0] = 1;
		equipments[1] = 0;
		equipments[2] = 1;
		equipments[3] = 0;
		equipments[4] = 0;
		equipments[5] = 0;
		equipments[6] = 0;
		equipments[7] = 0;
		equipments[8] = 0;
		equipments[9] = 0;
		equipments[10] = 0;
		equipments[11] = 0;
		equipments[12] = 0;
		selection = 0;
	}

	/**
	 * Buys (action 1) or sells (action 2) one unit of the given item.
	 */
	private boolean tradeItem(byte item, byte action) {
		boolean done = false;
		int price = 0;
		if (item == 0) {
			if (action == 1) {
				price = 1500;
			} else if (action == 2) {
				price = 200;
			}
		} else if (item == 1) {
			if (action == 1) {
				price = 4000;
			} else if (action == 2) {
				price = 2000;
			}
		} else if (item == 2) {
			if (action == 1) {
				price = 3000;
			} else if (action == 2) {
				price = 1000;
			}
		} else if (item == 3) {
			if (action == 1) {
				price = 4000;
			} else if (action == 2) {
				price = 1500;
			}
		} else if (item == 4) {
			if (action == 1) {
				price = 20000;
			} else if (action == 2) {
				price = 8000;
			}
		} else if (item == 5) {
			if (action == 1) {
				price = 80000;
			} else if (action == 2) {
				price = 30000;
			}
		} else if (item == 6) {
			if (action == 1) {
				price = 10000;
			} else if (action == 2) {
				price = 4000;
			}
		} else if (item == 7) {
			if (action == 1) {
				price = 30000;
			} else if (action == 2) {
				price = 13000;
			}
		} else if (item == 8) {
			if (action == 1) {
				price = 60000;
			} else if (action == 2) {
				price = 25000;
			}
		} else if (item == 9) {
			if (action == 1) {
				price = 3000;
			} else if (action == 2) {
				price = 1000;
			}
		} else if (item == 10) {
			if (action == 1) {
				price = 8000;
			} else if (action == 2) {
				price = 4000;
			}
		} else if (item == 11) {
			if (action == 1) {
				price = 40000;
			} else if (action == 2) {
				price = 15000;
			}
		} else if (item == 12) {
			if (action == 1) {
				price = 100000;
			} else if (action == 2) {
				price = 40000;
			}
		}
		if (action == 1 && money - price >= 0) {
			money -= price;
			equipments[item]++;
			done = true;
		} else if (action == 2) {
			money += price;
			equipments[item]--;
			done = true;
		}
		return done;
	}

	/**
	 * Looks at the object in front of the player; returns 99 when nothing is found.
	 */
	private byte objectAhead(byte checkType) {
		byte found = 99;
		try {
			if (checkType == 0) {
				if (direction == 3) {
					byte cell;
					if (((cell = objectMap[posX + 1 + 3][posY - 1]) == 0 || cell == 1 || cell == 2 || cell == 3 || cell == 4)
							&& subX == 0 && subY == 0) {
						found = cell;
					}
				} else if (direction == 0) {
					byte cell;
					if (((cell = objectMap[posX + 1 + 3][posY - 1 - 1]) == 0 || cell == 1 || cell == 2 || cell == 3
							|| cell == 4) && subX == 0 && subY == 0) {
						found = cell;
					}
				} else if (direction == 2) {
					byte cell;
					if (((cell = objectMap[posX + 3 + 1][posY - 1]) == 0 || cell == 1 || cell == 2 || cell == 3 || cell == 4)
							&& subX == 1 && subY == 1) {
						found = cell;
					}
				} else {
					byte cell;
					if (direction == 1 && ((cell = objectMap[posX + 3 + 1 + 1][posY - 1]) == 0 || cell == 1 || cell == 2
							|| cell == 3 || cell == 4) && subX == 1 && subY == 1) {
						found = cell;
					}
				}
			} else if (checkType == 1 && (objectMap[posX + 3 + 1][posY - 1] == 5
					|| objectMap[posX + 3 + 1][posY - 1] == 6 || objectMap[posX + 3 + 1][posY - 1] == 7)) {
				found = 5;
			}
		} catch (Exception e) {}
		return found;
	}

	private void move(int key, byte moveMode) {
		switch (key) {
			case 1:
				direction = 3;
				if (moveMode == 0) {
					if (subY + 1 == 2) {
						byte tile;
						if ((tile = tileMap[posX + 3 + 1][posY + 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							subY = 0;
							posY++;
							break;
						}
						triggerEvent(1);
						break;
					}
					if (objectAhead((byte) 0) == 99) {
						subY++;
					}
					break;
				}
				if (moveMode == 1) {
					if (subY + 1 == 2) {
						byte tile;
						if ((tile = tileMap[posX + 3 + 1][posY + 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isBlocked((byte) (posX + 3), (byte) (posY + 1), subX, (byte) 0)) {
							break;
						}
						if (tile == 19) {
							triggerEvent(1);
							break;
						}
						subY = 0;
						posY++;
						break;
					}
					if (!isBlocked((byte) (posX + 3), posY, subX, (byte) 1)) {
						subY++;
					}
					break;
				}
				if (subY + 1 == 2) {
					if (tileMap[posX + 3 + 1][posY + 1 - 1] == 23
							&& !isBlocked((byte) (posX + 3), (byte) (posY + 1), subX, (byte) 0)) {
						subY = 0;
						posY++;
					}
					break;
				}
				if (!isBlocked((byte) (posX + 3), posY, subX, (byte) 1)) {
					if ((moveMode == 3 && eventStage == 4 || moveMode == 4 && eventStage == 7
							|| moveMode == 5 && questStage == 8 || moveMode == 6 && questStage == 9)
							&& posX + 3 + 1 == 2 && posY - 1 == 8 && subX == 0 && subY == 0) {
						triggerEvent(11);
						break;
					}
					if (posX + 3 + 1 == 13 && posY - 1 == 3 && subX == 0 && subY == 0
							|| posX + 3 + 1 == 3 && posY - 1 == 13 && subX == 0 && subY == 0) {
						triggerEvent(posX + 3 + 1);
						break;
					}
					subY++;
				}
				break;
			case 2:
				direction = 2;
				if (moveMode == 0) {
					if (subX - 1 == -1) {
						byte tile;
						if ((tile = tileMap[posX + 3 - 1 + 1][posY - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							subX = 1;
							posX--;
							break;
						}
						triggerEvent(3);
						break;
					}
					if (objectAhead((byte) 0) == 99) {
						subX--;
					}
					break;
				}
				if (moveMode == 1) {
					if (subX - 1 == -1) {
						byte tile;
						if ((tile = tileMap[posX + 3 - 1 + 1][posY - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isBlocked((byte) (posX + 3 - 1), posY, (byte) 1, subY)) {
							break;
						}
						if (tile == 19) {
							triggerEvent(3);
							break;
						}
						subX = 1;
						posX--;
						break;
					}
					if (!isBlocked((byte) (posX + 3), posY, (byte) 0, subY)) {
						subX--;
					}
					break;
				}
				if (subX - 1 == -1) {
					if (tileMap[posX + 3 - 1 + 1][posY - 1] == 23
							&& !isBlocked((byte) (posX + 3 - 1), posY, (byte) 1, subY)) {
						subX = 1;
						posX--;
					}
					break;
				}
				if (!isBlocked((byte) (posX + 3), posY, (byte) 0, subY)) {
					if ((moveMode == 3 && eventStage == 4 || moveMode == 4 && eventStage == 7
							|| moveMode == 5 && questStage == 8 || moveMode == 6 && questStage == 9)
							&& posX + 3 + 1 == 2 && posY - 1 == 8 && subX == 1 && subY == 1) {
						triggerEvent(11);
						break;
					}
					if (posX + 3 + 1 == 13 && posY - 1 == 3 && subX == 1 && subY == 1
							|| posX + 3 + 1 == 3 && posY - 1 == 13 && subX == 1 && subY == 1) {
						triggerEvent(posX + 3 + 1);
						break;
					}
					subX--;
				}
				break;
			case 5:
				direction = 1;
				if (moveMode == 0) {
					if (subX + 1 == 2) {
						byte tile;
						if ((tile = tileMap[posX + 3 + 1 + 1][posY - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							if (objectAhead((byte) 0) == 99) {
								subX = 0;
								posX++;
							}
							break;
						}
						triggerEvent(4);
						break;
					}
					subX++;
					break;
				}
				if (moveMode == 1) {
					if (subX + 1 == 2) {
						byte tile;
						if ((tile = tileMap[posX + 3 + 1 + 1][posY - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isBlocked((byte) (posX + 3 + 1), posY, (byte) 0, subY)) {
							break;
						}
						if (tile == 19) {
							triggerEvent(4);
							break;
						}
						subX = 0;
						posX++;
						break;
					}
					if (!isBlocked((byte) (posX + 3), posY, (byte) 1, subY)) {
						subX++;
					}
					break;
				}
				if (subX + 1 == 2) {
					if (tileMap[posX + 3 + 1 + 1][posY - 1] == 23
							&& !isBlocked((byte) (posX + 3 + 1), posY, (byte) 0, subY)) {
						if (posX + 3 + 1 + 1 == 13 && posY - 1 == 3 && subX == 1 && subY == 1
								|| posX + 3 + 1 + 1 == 3 && posY - 1 == 13 && subX == 1 && subY == 1) {
							triggerEvent(posX + 3 + 1 + 1);
							break;
						}
						subX = 0;
						posX++;
					}
					break;
				}
				if (!isBlocked((byte) (posX + 3), posY, (byte) 1, subY)) {
					subX++;
				}
				break;
			case 6:
				direction = 0;
				if (moveMode == 0) {
					if (subY - 1 == -1) {
						byte tile;
						if ((tile = tileMap[posX + 3 + 1][posY - 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							if (objectAhead((byte) 0) == 99) {
								subY = 1;
								posY--;
							}
							break;
						}
						triggerEvent(2);
						break;
					}
					subY--;
					break;
				}
				if (moveMode == 1) {
					if (subY - 1 == -1) {
						byte tile;
						if ((tile = tileMap[posX + 3 + 1][posY - 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isBlocked((byte) (posX + 3), (byte) (posY - 1), subX, (byte) 1)) {
							break;
						}
						if (tile == 19) {
							triggerEvent(2);
							break;
						}
						subY = 1;
						posY--;
						break;
					}
					if (!isBlocked((byte) (posX + 3), posY, subX, (byte) 0)) {
						subY--;
					}
					break;
				}
				if (subY - 1 == -1) {
					if (tileMap[posX + 3 + 1][posY - 1 - 1] == 23
							&& !isBlocked((byte) (posX + 3), (byte) (posY - 1), subX, (byte) 1)) {
						if (posX + 3 + 1 == 13 && posY - 1 - 1 == 3 && subX == 0 && subY == 0
								|| posX + 3 + 1 == 3 && posY - 1 - 1 == 13 && subX == 0 && subY == 0) {
							triggerEvent(posX + 3 + 1);
							break;
						}
						subY = 1;
						posY--;
					}
					break;
				}
				if (!isBlocked((byte) (posX + 3), posY, subX, (byte) 0)) {
					subY--;
				}
				break;
			default:
				break;
		}
		// walking animation cycles through frames 0, 1, 0, 2
		if (walkStep == 0) {
			walkFrame = 0;
		} else if (walkStep == 1) {
			walkFrame = 1;
		} else if (walkStep == 2) {
			walkFrame = 0;
		} else {
			walkFrame = 2;
		}
		walkStep++;
		if (walkStep > 3) {
			walkStep = 0;
		}
		if (moveMode == 0 && objectAhead((byte) 1) == 5) {
			frameCount = 0;
			gameState = 11;
			battleTurn = 0;
			battleSelect = 0;
			battleStep = 0;
		}
	}
}
