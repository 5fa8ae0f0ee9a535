import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    private byte[][] map = new byte[17][17];
    private byte faction;
    private byte boxFlag;
    private byte branch;
    private Enemy[] actors = new Enemy[8];
    private byte focusIndex = 10;
    private boolean[] flags = new boolean[8];
    private byte[] hits = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    private byte phase = 0;
    private byte mode;
    private byte baseRow = -1;
    private byte baseCol = 11;
    private byte dirX = 1;
    private byte dirY = 1;
    private int animTick;
    private byte action;
    private byte startHp = 50;
    private byte[] equipment = new byte[]{0, 0, 0, 3, 1};
    private byte level;
    private Image[] extraImages;
    private byte baseOffset;
    private byte dialogState;

    private void handleInput(int keyCode) {
        if (mode == 0) {
            if (level == 1) {
                if (keyCode == 1) {
                    map = loadMap("m_2_2");
                    baseRow = 4;
                    baseCol = 2;
                    level = 2;
                } else if (keyCode == 2) {
                    map = loadMap("m_1");
                    baseRow = 4;
                    baseCol = 16;
                    level = 1;
                }
            } else if (level == 2) {
                if (keyCode == 1) {
                    map = loadMap("m_3_2");
                    baseRow = 4;
                    baseCol = 2;
                    level = 3;
                } else if (keyCode == 2) {
                    map = loadMap("m_2_1");
                    baseRow = 4;
                    baseCol = 16;
                    level = 5;
                } else if (keyCode == 4) {
                    map = loadMap("m_3");
                    baseRow = -3;
                    baseCol = 9;
                    level = 4;
                }
            } else if (level == 3) {
                if (keyCode == 1) {
                    map = loadMap("m_3_3");
                    baseRow = 4;
                    baseCol = 2;
                    level = 6;
                } else if (keyCode == 2) {
                    map = loadMap("m_3_2");
                    baseRow = 4;
                    baseCol = 16;
                    level = 3;
                }
            }
            mode = 1;
        } else if (mode == 1) {
            if (level == 1) {
                if (keyCode == 1) {
                    map = loadMap("K_M");
                    faction = 0;
                    level = 1;
                    baseRow = -1;
                    baseCol = 8;
                    mode = 0;
                }
            } else if (level == 2) {
                if (keyCode == 2) {
                    map = loadMap("K_M");
                    faction = 0;
                    level = 1;
                    baseRow = 0;
                    baseCol = 16;
                    mode = 0;
                } else if (keyCode == 4) {
                    map = loadMap("m_2_1");
                    baseRow = -3;
                    baseCol = 9;
                    level = 5;
                }
            } else if (level == 3) {
                if (keyCode == 1) {
                    map = loadMap("B_M");
                    faction = 2;
                    level = 3;
                    baseRow = -1;
                    baseCol = 8;
                    mode = 0;
                } else if (keyCode == 2) {
                    map = loadMap("E_M");
                    faction = 1;
                    level = 2;
                    baseRow = 0;
                    baseCol = 16;
                    mode = 0;
                } else if (keyCode == 3) {
                    map = loadMap("m_1_2");
                    level = 10;
                    baseRow = 11;
                    baseCol = 9;
                }
            } else if (level == 4) {
                if (keyCode == 1) {
                    map = loadMap("m_1_1");
                    level = 9;
                    baseRow = 4;
                    baseCol = 2;
                } else if (keyCode == 3) {
                    map = loadMap("E_M");
                    faction = 1;
                    level = 2;
                    baseRow = 3;
                    baseCol = 12;
                    mode = 0;
                } else if (keyCode == 4) {
                    map = loadMap("D_1_1");
                    baseRow = 9;
                    baseCol = 4;
                    level = 1;
                    dirX = 0;
                    dirY = 0;
                    mode = 2;
                }
            } else if (level == 5) {
                if (keyCode == 1) {
                    map = loadMap("E_M");
                    faction = 1;
                    level = 2;
                    baseRow = -1;
                    baseCol = 8;
                    mode = 0;
                } else if (keyCode == 3) {
                    map = loadMap("m_2_2");
                    baseRow = 11;
                    baseCol = 9;
                    level = 2;
                }
            } else if (level == 6) {
                if (keyCode == 2) {
                    map = loadMap("B_M");
                    faction = 2;
                    level = 3;
                    baseRow = 0;
                    baseCol = 16;
                    mode = 0;
                } else if (keyCode == 1) {
                    map = loadMap("D_2_1");
                    baseRow = 9;
                    baseCol = 4;
                    level = 4;
                    dirX = 0;
                    dirY = 0;
                    mode = 2;
                } else if (keyCode == 3) {
                    map = loadMap("m_3_1");
                    baseRow = 11;
                    baseCol = 9;
                    level = 7;
                }
            } else if (level == 7) {
                if (keyCode == 1) {
                    map = loadMap("m_1_3");
                    baseRow = 4;
                    baseCol = 2;
                    level = 11;
                } else if (keyCode == 3) {
                    map = loadMap("m_2_3");
                    baseRow = 11;
                    baseCol = 9;
                    level = 8;
                } else if (keyCode == 4) {
                    map = loadMap("m_3_3");
                    baseRow = -3;
                    baseCol = 9;
                    level = 6;
                }
            } else if (level == 8) {
                if (keyCode == 4) {
                    map = loadMap("m_3_1");
                    baseRow = -3;
                    baseCol = 9;
                    level = 7;
                } else if (keyCode == 2) {
                    if (branch != 7) {
                        phase = 12;
                        animTick = 0;
                        return;
                    }
                    map = loadMap("D_3_1");
                    baseRow = 9;
                    baseCol = 4;
                    level = 7;
                    dirX = 0;
                    dirY = 0;
                    mode = 2;
                }
            } else if (level == 9) {
                if (keyCode == 2) {
                    map = loadMap("m_3");
                    baseRow = 4;
                    baseCol = 16;
                    level = 4;
                }
            } else if (level == 10) {
                if (keyCode == 4) {
                    map = loadMap("m_3_2");
                    baseRow = -3;
                    baseCol = 9;
                    level = 3;
                }
            } else if (level == 11) {
                if (keyCode == 2) {
                    map = loadMap("m_3_1");
                    baseRow = 4;
                    baseCol = 16;
                    level = 7;
                }
            }
        } else if (mode == 2) {
            if (level == 1) {
                if (keyCode == 13) {
                    map = loadMap("m_3");
                    baseRow = 11;
                    baseCol = 9;
                    level = 4;
                    mode = 1;
                } else if (keyCode == 3) {
                    map = loadMap("D_1_2");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 2;
                }
            } else if (level == 2) {
                if (keyCode == 13) {
                    map = loadMap("D_1_1");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 1;
                } else if (keyCode == 3) {
                    map = loadMap("D_1_3");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 3;
                }
            } else if (level == 3) {
                if (keyCode == 13) {
                    map = loadMap("D_1_2");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 2;
                } else if (keyCode == 3) {
                    if (branch != 3) {
                        phase = 12;
                        animTick = 0;
                        return;
                    }
                    map = loadMap("D_B");
                    baseRow = -2;
                    baseCol = 8;
                    level = 1;
                    dirX = 1;
                    dirY = 1;
                    action = 3;
                    boxFlag = 5;
                    mode = 3;
                }
            } else if (level == 4) {
                if (keyCode == 13) {
                    map = loadMap("m_3_3");
                    baseRow = 4;
                    baseCol = 16;
                    level = 6;
                    mode = 1;
                } else if (keyCode == 3) {
                    map = loadMap("D_2_2");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 5;
                }
            } else if (level == 5) {
                if (keyCode == 13) {
                    map = loadMap("D_2_1");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 4;
                } else if (keyCode == 3) {
                    map = loadMap("D_2_3");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 6;
                }
            } else if (level == 6) {
                if (keyCode == 13) {
                    map = loadMap("D_2_2");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 5;
                } else if (keyCode == 3) {
                    if (branch != 6) {
                        phase = 12;
                        animTick = 0;
                        return;
                    }
                    map = loadMap("D_B");
                    baseRow = -2;
                    baseCol = 8;
                    level = 1;
                    dirX = 1;
                    dirY = 1;
                    action = 3;
                    boxFlag = 6;
                    mode = 4;
                }
            } else if (level == 7) {
                if (keyCode == 13) {
                    map = loadMap("m_2_3");
                    baseRow = 4;
                    baseCol = 2;
                    level = 8;
                    mode = 1;
                } else if (keyCode == 3) {
                    map = loadMap("D_3_2");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 8;
                }
            } else if (level == 8) {
                if (keyCode == 13) {
                    map = loadMap("D_3_1");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 7;
                } else if (keyCode == 3) {
                    map = loadMap("D_3_3");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 9;
                }
            } else if (level == 9) {
                if (keyCode == 13) {
                    map = loadMap("D_3_2");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 8;
                } else if (keyCode == 3) {
                    map = loadMap("D_3_4");
                    baseRow = 9;
                    baseCol = 4;
                    dirX = 0;
                    dirY = 0;
                    level = 10;
                }
            } else if (level == 10) {
                if (keyCode == 13) {
                    map = loadMap("D_3_3");
                    baseRow = -1;
                    baseCol = 14;
                    dirX = 0;
                    dirY = 0;
                    level = 9;
                } else if (keyCode == 3) {
                    map = loadMap("D_B");
                    baseRow = -2;
                    baseCol = 8;
                    level = 1;
                    dirX = 1;
                    dirY = 1;
                    action = 3;
                    boxFlag = 7;
                    mode = 5;
                }
            }
        } else if (mode == 3) {
            if (keyCode == 11) {
                map = loadMap("D_1_3");
                baseRow = -1;
                baseCol = 14;
                level = 3;
                dirX = 0;
                dirY = 0;
                mode = 2;
            }
        } else if (mode == 4) {
            if (keyCode == 11) {
                map = loadMap("D_2_3");
                baseRow = -1;
                baseCol = 14;
                level = 6;
                dirX = 0;
                dirY = 0;
                mode = 2;
            }
        } else if (mode == 5) {
            if (keyCode == 11) {
                baseRow = -2;
                baseCol = 8;
                dirX = 1;
                dirY = 1;
                mode = 6;
            }
        } else if (mode == 6) {
            if (keyCode == 11) {
                baseRow = -2;
                baseCol = 8;
                dirX = 1;
                dirY = 1;
                action = 3;
                mode = 7;
            }
        }
        animTick = 0;
        if (mode == 0) {
            playSound((byte) 0, true);
        } else {
            initPieces(mode);
        }
    }

    private void initPieces(byte mode) {
        if (mode == 3 || mode == 4 || mode == 5 || mode == 6 || mode == 7) {
            for (int i = 0; i < 8; i++) {
                if (actors[i] != null) {
                    actors[i] = null;
                }
            }
            actors[0] = new Enemy(this, (byte) 1, (byte) 9, (byte) 0, (byte) 1, (byte) (this.mode - 2));
            return;
        }

        // x, y and type for each of the 8 pieces
        byte[] positions = new byte[24];
        if (mode == 1) {
            positions = new byte[]{3, 8, 0, 6, 13, 0, 8, 5, 0, 11, 10, 1,
                    2, 10, 1, 6, 4, 1, 12, 8, 2, 8, 14, 2};
        } else if (mode == 2) {
            if (level >= 1 && level <= 3) {
                positions = new byte[]{3, 8, 3, 6, 13, 3, 8, 5, 3, 11, 10, 3,
                        2, 10, 3, 6, 4, 3, 12, 8, 3, 8, 14, 3};
            } else if (level >= 4 && level <= 6) {
                positions = new byte[]{3, 8, 4, 6, 13, 4, 8, 5, 4, 11, 10, 4,
                        2, 10, 5, 6, 4, 5, 12, 8, 5, 8, 14, 5};
            } else {
                positions = new byte[]{3, 8, 6, 6, 13, 6, 8, 5, 6, 11, 10, 6,
                        2, 10, 7, 6, 4, 7, 12, 8, 7, 8, 14, 7};
            }
        }

        for (int i = 0; i < 8; i++) {
            if (actors[i] != null) {
                actors[i] = null;
            }
            actors[i] = new Enemy(this, positions[i * 3], positions[i * 3 + 1],
                    positions[i * 3 + 2], startHp);
        }
    }

    private boolean isOccupied(byte targetX, byte targetY, byte layer, byte side) {
        boolean occupied = false;
        focusIndex = 10;
        try {
            for (int i = 0; i < 8; i++) {
                if (targetX == actors[i].posX && targetY == actors[i].posY &&
                        layer == actors[i].slot && side == actors[i].tier) {
                    occupied = true;
                    focusIndex = (byte) i;
                    break;
                }
            }
        } catch (Exception ignored) {
            occupied = false;
            focusIndex = 10;
        } finally {
            return occupied;
        }
    }

    private boolean movePiece(int actorIndex) {
        boolean hasMoved = false;
        try {
            if (baseRow + 3 - actors[actorIndex].posX == 1 || baseRow + 3 - actors[actorIndex].posX == 2) {
                if (baseCol - actors[actorIndex].posY >= -2 && baseCol - actors[actorIndex].posY <= 2) {
                    actors[actorIndex].extra = 1;
                    if (actors[actorIndex].slot + 1 == 2) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX + 1 + 1][actors[actorIndex].posY - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX + 1 && baseCol == actors[actorIndex].posY &&
                                    dirX == 0 && dirY == actors[actorIndex].tier ||
                                    isOccupied((byte) (actors[actorIndex].posX + 1), actors[actorIndex].posY,
                                            (byte) 0, actors[actorIndex].tier)) {
                                if (!isOccupied((byte) (actors[actorIndex].posX + 1), actors[actorIndex].posY,
                                        (byte) 0, actors[actorIndex].tier)) {
                                    hits[actorIndex]++;
                                    hasMoved = true;
                                }
                            } else {
                                actors[actorIndex].slot = 0;
                                actors[actorIndex].posX++;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            dirX != 1 || dirY != actors[actorIndex].tier) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 1,
                                actors[actorIndex].tier)) {
                            actors[actorIndex].slot++;
                            hasMoved = true;
                        }
                    }
                }
            } else if (baseRow + 3 - actors[actorIndex].posX == 0) {
                if (baseCol - actors[actorIndex].posY == 1 || baseCol - actors[actorIndex].posY == 2) {
                    actors[actorIndex].extra = 3;
                    if (actors[actorIndex].tier + 1 == 2) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX + 1][actors[actorIndex].posY + 1 - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX && baseCol == actors[actorIndex].posY + 1 &&
                                    dirX == actors[actorIndex].slot && dirY == 0 ||
                                    isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY + 1),
                                            actors[actorIndex].slot, (byte) 0)) {
                                if (!isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY + 1),
                                        actors[actorIndex].slot, (byte) 0)) {
                                    hits[actorIndex]++;
                                    hasMoved = true;
                                }
                            } else {
                                actors[actorIndex].tier = 0;
                                actors[actorIndex].posY++;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            dirX != actors[actorIndex].slot || dirY != 1) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, actors[actorIndex].slot,
                                (byte) 1)) {
                            actors[actorIndex].tier++;
                            hasMoved = true;
                        }
                    }
                } else if (baseCol - actors[actorIndex].posY == 0) {
                    if ((dirX + dirY + actors[actorIndex].slot + actors[actorIndex].tier) % 2 == 0) {
                        if (actors[actorIndex].slot == 0 &&
                                !isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 1,
                                        actors[actorIndex].tier)) {
                            actors[actorIndex].slot = 1;
                            hasMoved = true;
                        } else if (actors[actorIndex].slot == 1 &&
                                !isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 0,
                                        actors[actorIndex].tier)) {
                            actors[actorIndex].slot = 0;
                            hasMoved = true;
                        }
                    } else if ((dirX + dirY + actors[actorIndex].slot + actors[actorIndex].tier) % 2 == 1) {
                        if (dirX - actors[actorIndex].slot == 1) {
                            actors[actorIndex].extra = 1;
                        } else if (dirX - actors[actorIndex].slot == -1) {
                            actors[actorIndex].extra = 2;
                        } else if (dirY - actors[actorIndex].tier == 1) {
                            actors[actorIndex].extra = 3;
                        } else if (dirY - actors[actorIndex].tier == -1) {
                            actors[actorIndex].extra = 0;
                        }
                        hits[actorIndex]++;
                        hasMoved = true;
                    }
                } else if (baseCol - actors[actorIndex].posY == -1 || baseCol - actors[actorIndex].posY == -2) {
                    actors[actorIndex].extra = 0;
                    if (actors[actorIndex].tier - 1 == -1) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX + 1][actors[actorIndex].posY - 1 - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX && baseCol == actors[actorIndex].posY - 1 &&
                                    dirX == actors[actorIndex].slot && dirY == 1 ||
                                    isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY - 1),
                                            actors[actorIndex].slot, (byte) 1)) {
                                if (!isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY - 1),
                                        actors[actorIndex].slot, (byte) 1)) {
                                    hits[actorIndex]++;
                                }
                            } else {
                                actors[actorIndex].tier = 1;
                                actors[actorIndex].posY--;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            dirX != actors[actorIndex].slot || dirY != 0) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, actors[actorIndex].slot,
                                (byte) 0)) {
                            actors[actorIndex].tier--;
                            hasMoved = true;
                        }
                    }
                }
            } else if (baseRow + 3 - actors[actorIndex].posX == -1 || baseRow + 3 - actors[actorIndex].posX == -2) {
                if (baseCol - actors[actorIndex].posY >= -1 && baseCol - actors[actorIndex].posY <= 1) {
                    actors[actorIndex].extra = 2;
                    if (actors[actorIndex].slot - 1 == -1) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX - 1 + 1][actors[actorIndex].posY - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX - 1 && baseCol == actors[actorIndex].posY &&
                                    dirX == 1 && dirY == actors[actorIndex].tier ||
                                    isOccupied((byte) (actors[actorIndex].posX - 1), actors[actorIndex].posY,
                                            (byte) 1, actors[actorIndex].tier)) {
                                if (!isOccupied((byte) (actors[actorIndex].posX - 1), actors[actorIndex].posY,
                                        (byte) 1, actors[actorIndex].tier)) {
                                    hits[actorIndex]++;
                                    hasMoved = true;
                                }
                            } else {
                                actors[actorIndex].slot = 1;
                                actors[actorIndex].posX--;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            dirX != 0 || dirY != actors[actorIndex].tier) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 0,
                                actors[actorIndex].tier)) {
                            actors[actorIndex].slot--;
                            hasMoved = true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return hasMoved;
    }

    private void placePiece(Enemy enemy, byte mode) {
        Random rng = new Random(System.currentTimeMillis());
        if (mode == 4 || mode == 6) {
            byte pos;
            if ((pos = (byte) ((rng.nextInt() >>> 1) % 7 + 2)) % 2 == 0) {
                enemy.posX = 1;
                enemy.posY = (byte) (pos + 1);
            } else {
                enemy.posX = (byte) (pos - 1);
                enemy.posY = 9;
            }
        } else if (mode == 7) {
            byte row = (byte) ((rng.nextInt() >>> 1) % 6 + 3);
            byte col = (byte) ((rng.nextInt() >>> 1) % 6 + 3);
            baseRow = (byte) (row - 3 - 1);
            baseCol = (byte) (col + 1);
        }
    }

    private byte getOffsetX() {
        byte base = 0;
        if (equipment[0] == 0) {
            base = 4;
        } else if (equipment[0] == 1) {
            base = 6;
        } else if (equipment[0] == 2) {
            base = 8;
        } else if (equipment[0] == 3) {
            base = 17;
        }
        return (byte) ((byte) (base + equipment[4]) * 3);
    }

    private byte getOffsetY() {
        byte base = 0;
        if (equipment[2] == 0) {
            base = 2;
        } else if (equipment[2] == 1) {
            base = 4;
        } else if (equipment[2] == 2) {
            base = 6;
        }
        return (byte) (base + equipment[1]);
    }
}
