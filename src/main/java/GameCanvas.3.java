import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    private byte[][] map = new byte[17][17];

    private byte[] buffer;

    private byte faction;
    private byte boxFlag;
    private byte lastRow;
    private byte branch;

    private Enemy[] actors = new Enemy[8];
    private boolean[] flags = new boolean[8];
    private boolean soundOn = true;

    private int frameDelay;
    private byte phase = 0;                   //screen status

    private byte mode;                        //screen phase
    private byte dialogChoice;
    private byte cursor;
    private byte frame;
    private int moveTimer;

    private byte hintCount;
    private boolean inputEnabled = true;

    private byte row = -1;
    private byte col = 11;
    private byte rootX = 1;
    private byte rootY = 1;
    private int animTick;

    private byte facing;
    private byte action;                      //1 while attacking, 3 while a dialog box is open

    private byte level2 = 50;
    private int chargeMax = 21;
    private int gold = 100000;                     //gold
    private byte[] equipment = new byte[]{0, 0, 0, 3, 1};
    private byte[] itemCounts = new byte[]{1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private byte level;
    private Image[] buttonImages;
    private Image aboutImage;
    private byte returnPhase;
    private byte returnMode;
    private byte frameTick = 0;
    private byte[] savedUnlocks = new byte[5];
    private byte dialogState;
    private static boolean initialized = false;
    private byte fromMenu = 0;
    private static final int[] LAYOUT = {168, 16, 13, 26, 24, 23, 16, 27};

    protected void keyPressed(int keyCode) {
        int id = mapKey(keyCode);
        switch (phase) {
            case 0:                                //the intro screen
                if (mode == 0) {
                    mode = 1;
                    cursor = 0;
                    if (fromMenu == 1) {
                        fromMenu = 0;
                    }
                } else if (mode == 1) {
                    if (id == -5 || id == -6) {
                        if (cursor == 0) {                   //new game
                            openStore();
                            boolean hasSave = loadGame();
                            closeStore();
                            if (hasSave) {
                                phase = 1;
                                mode = 1;
                            } else {
                                phase = 1;
                                mode = 3;
                                returnPhase = 0;
                                returnMode = 1;
                                cursor = 0;
                            }
                            playSound((byte) 1, false);
                        } else if (cursor == 1) {            //load game
                            openStore();
                            if (loadGame()) {
                                phase = 1;
                                mode = 2;
                                cursor = 1;
                            } else {
                                phase = 1;
                                mode = 4;
                            }
                            closeStore();
                            playSound((byte) 1, false);
                        } else if (cursor == 2) {
                            mode = 2;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 3) {
                            mode = 3;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 4) {
                            quit(true);
                        }
                    } else if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 4;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 4) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -7) {
                        mode = 0;
                        playSound((byte) 0, true);
                    }
                } else if (mode == 2) {
                    if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            mode = 10;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 1) {
                            mode = 11;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 2) {
                            mode = 12;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 3) {
                            try {
                                aboutImage = Image.createImage("/about.png");
                            } catch (Exception e) {
                            }
                            mode = 15;
                            cursor = 0;
                            playSound((byte) 1, false);
                        }
                    } else if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 3;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 4) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -7) {
                        if (moveTimer == 0) {
                            mode = 1;
                            cursor = 2;
                        } else {
                            phase = 7;
                            cursor = 2;
                        }
                        playSound((byte) 1, false);
                    }
                } else if (mode == 10) {
                    if (id == Canvas.LEFT) {
                        if (cursor > 0) {
                            cursor--;
                        }
                    } else if (id == Canvas.RIGHT) {
                        if (cursor < 3) {
                            cursor++;
                        }
                    } else if (id == -7) {
                        mode = 2;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 11) {
                    if (id == -7) {
                        mode = 2;
                        cursor = 1;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 12) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 4;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 5) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -7) {
                        mode = 2;
                        cursor = 2;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 3) {               //setting screen
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 1;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 1) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {   //FrameDelay
                            cursor = 0;
                            if (frameDelay == 50) {
                                frameDelay = 200;
                            } else if (frameDelay == 200) {
                                frameDelay = 400;
                            } else if (frameDelay == 400) {
                                frameDelay = 50;
                            }
                            playSound((byte) 1, false);
                        } else if (cursor == 1) { //Sound
                            cursor = 1;
                            if (soundOn) {
                                soundOn = false;
                                stopSound();
                            } else {
                                soundOn = true;
                            }
                            playSound((byte) 1, false);
                        }
                    } else if (id == -7) {
                        if (moveTimer == 0) {
                            mode = 1;
                            cursor = 3;
                        } else {
                            phase = 7;
                            cursor = 3;
                        }
                        saveSettings();
                        playSound((byte) 1, false);
                    }
                } else if (mode == 4) {
                    if (id == -7) {
                        mode = 1;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 5) {
                    if (id == -6) {
                        return;
                    } else if (id == -7) {
                        mode = 1;
                        cursor = 4;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 15) {
                    if (id == -7) {
                        aboutImage = null;
                        mode = 2;
                        cursor = 3;
                        playSound((byte) 1, false);
                    }
                }
                repaintScreen();
                break;
            case 1:
                if (mode == 0) {
                    if (id == -5 || id == -6) {
                        cursor++;
                        if (cursor == 4) {
                            mode = 2;
                            cursor = 0;
                        }
                        repaintScreen();
                    }
                } else if (mode == 1) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 1;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 2) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            mode = 2;
                            cursor = 1;
                        } else if (cursor == 1) {
                            mode = 3;
                            returnPhase = 1;
                            returnMode = 1;
                            cursor = 0;
                            playSound((byte) 1, false);
                        }
                    } else if (id == -7) {
                        phase = 0;
                        mode = 1;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                    repaintScreen();
                } else if (mode == 3) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 1;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 2) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -5 || id == -6) {
                        resetState(0, cursor);
                        mode = 0;
                        cursor = 0;
                        playSound((byte) 1, false);
                    } else if (id == -7) {
                        phase = returnPhase;
                        mode = returnMode;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                    repaintScreen();
                } else if (mode == 4) {
                    if (id == -7) {
                        phase = 0;
                        mode = 1;
                        cursor = 1;
                        playSound((byte) 1, false);
                    }
                    repaintScreen();
                }
                break;
            case 2:                                               //the actual game
                if (action == 3) {
                    if (boxFlag == 1 && gold >= 5000 && (id == 49 || id == 50 || id == 51)) {
                        if (id == 49) {
                            level = 1;
                            faction = 0;
                            map = loadMap("K_M");
                        } else if (id == 50) {
                            level = 2;
                            faction = 1;
                            map = loadMap("E_M");
                        } else if (id == 51) {
                            level = 3;
                            faction = 2;
                            map = loadMap("B_M");
                        }
                        gold -= 5000;
                        row = -1;
                        col = 11;
                        lastRow = 0;
                        action = 0;
                    } else if (id == -5) {
                        if (boxFlag == 2) {
                            cursor = 0;
                            action = 0;
                        } else if (boxFlag == 3) {
                            if (faction == 0) {
                                if (branch == 0) {
                                    lastRow++;
                                    if (lastRow == 7) {
                                        branch = 1;
                                        boxFlag = 0;
                                        lastRow = 0;
                                        action = 0;
                                    }
                                } else if (branch == 5) {
                                    lastRow++;
                                    if (lastRow == 7) {
                                        branch = 6;
                                        boxFlag = 0;
                                        lastRow = 0;
                                        action = 0;
                                    }
                                } else {
                                    action = 0;
                                }
                            } else if (faction == 1) {
                                action = 0;
                            } else if (faction == 2) {
                                action = 0;
                            }
                        } else if (boxFlag == 4) {
                            if (faction == 0) {
                                if (branch == 1) {
                                    lastRow++;
                                    if (lastRow == 6) {
                                        branch = 2;
                                        boxFlag = 0;
                                        lastRow = 0;
                                        action = 0;
                                    }
                                } else {
                                    action = 0;
                                }
                            } else if (faction == 1) {
                                if (branch == 2) {
                                    lastRow++;
                                    if (lastRow == 7) {
                                        branch = 3;
                                        boxFlag = 0;
                                        lastRow = 0;
                                        action = 0;
                                    }
                                } else if (branch == 4) {
                                    lastRow++;
                                    if (lastRow == 6) {
                                        branch = 5;
                                        boxFlag = 0;
                                        lastRow = 0;
                                        action = 0;
                                    }
                                } else {
                                    action = 0;
                                }
                            } else if (faction == 2) {
                                action = 0;
                            }
                        } else if (boxFlag == 5) {
                            lastRow++;
                            if (lastRow == 3) {
                                action = 0;
                            } else if (lastRow == 13) {
                                branch = 4;
                                boxFlag = 0;
                                lastRow = 0;
                                action = 0;
                            }
                        } else if (boxFlag == 6) {
                            lastRow++;
                            if (lastRow == 3) {
                                action = 0;
                            } else if (lastRow == 6) {
                                branch = 7;
                                boxFlag = 0;
                                lastRow = 0;
                                action = 0;
                            }
                        } else if (boxFlag == 7) {
                            lastRow++;
                            if (lastRow == 4) {
                                lastRow = 0;
                                action = 0;
                            }
                        } else if (boxFlag == 9) {
                            lastRow++;
                            if (lastRow == 5) {
                                action = 0;
                            } else if (lastRow == 7) {
                                lastRow = 0;
                                action = 0;
                                mode = 8;
                                actors[0].spawn((byte) 2, (byte) 8, (byte) 0);
                                flags[0] = false;
                            }
                        } else if (boxFlag == 2 && cursor == 1) {
                            cursor = 3;
                        } else {
                            action = 0;
                            cursor = 0;
                            if (buffer != null) {
                                buffer = null;
                            }
                        }
                    } else if ((boxFlag == 1 || boxFlag == 2) && id == -7) {
                        action = 0;
                        cursor = 0;
                        if (buffer != null) {
                            buffer = null;
                        }
                    }
                    repaintScreen();
                } else {
                    if (inputEnabled && (id == Canvas.LEFT || id == Canvas.DOWN || id == Canvas.UP || id == Canvas.RIGHT)) {
                        animTick = id;
                    } else if (id == -5 && inputEnabled) {
                        /** Attack  */
                        inputEnabled = false;
                        action = 1;
                        animTick = 0;
                        if (equipment[3] == 1) {
                            equipment[4] = 1;
                        } else if (equipment[3] == 2) {
                            if (equipment[4] == 1) {
                                equipment[4] = 2;
                            } else if (equipment[4] == 2) {
                                equipment[4] = 1;
                            }
                        } else if (equipment[3] == 3) {
                            if (equipment[4] == 1) {
                                equipment[4] = 2;
                            } else if (equipment[4] == 2) {
                                equipment[4] = 3;
                            } else if (equipment[4] == 3) {
                                equipment[4] = 1;
                            }
                        }
                        if (mode == 0 && probeTile((byte) 0) != 5 && probeTile((byte) 0) != 99) {
                            /** Open dialog */
                            action = 3;
                            boxFlag = probeTile((byte) 0);
                            repaintScreen();
                        }
                    } else if (id == 49) {
                        /** Use small potion */
                        if (itemCounts[0] != 0) {
                            chargeMax += 30;
                            if (chargeMax > 7 + level2 * 14) {
                                chargeMax = 7 + level2 * 14;
                            }
                            itemCounts[0]--;
                            repaintScreen();
                        }
                    } else if (id == 50) {
                        /** Use large potion */
                        if (itemCounts[1] != 0) {
                            chargeMax += 100;
                            if (chargeMax > 7 + level2 * 14) {
                                chargeMax = 7 + level2 * 14;
                            }
                            itemCounts[1]--;
                            repaintScreen();
                        }
                    } else if (id == 51) {
                        /** Use teleport*/
                        if (itemCounts[2] != 0) {
                            itemCounts[2]--;
                            if (faction == 0) {
                                level = 1;
                                map = loadMap("K_M");
                            } else if (faction == 1) {
                                level = 2;
                                map = loadMap("E_M");
                            } else if (faction == 2) {
                                level = 3;
                                map = loadMap("B_M");
                            }
                            if (mode == 5 || mode == 6 || mode == 7 || mode == 8) {
                                boxFlag = 0;
                                branch = 7;
                            }
                            row = -1;
                            col = 11;
                            mode = 0;
                            lastRow = 0;
                            animTick = 0;
                            repaintScreen();
                            playSound((byte) 0, true);
                        }
                    } else if (id == 42 && inputEnabled && (mode != 3 && mode != 4 && mode != 5 && mode != 6 && mode != 7 && mode != 8)) {
                        /** Save game */
                        animTick = 0;
                        phase = 10;
                        repaintScreen();
                    } else if (id == 35 && inputEnabled) {
                        /** Show Equipments*/
                        unloadHeadAndSwordImages();
                        animTick = 0;
                        phase = 4;
                        repaintScreen();
                    } else if (id == 52 && inputEnabled) {
                        /** Show Map*/
                        buttonImages = new Image[2];
                        try {
                            buttonImages[0] = Image.createImage("/map_txt1.png");
                            buttonImages[1] = Image.createImage("/map_txt2.png");
                        } catch (Exception e) {
                        }
                        animTick = 0;
                        phase = 3;
                    } else if (id == -6) {
                        retryLevel();
                        playSound((byte) 1, false);
                    }
                }
                break;
            case 3:                          //Map
                if (id == 52 || id == -7) {
                    buttonImages = null;
                    phase = 2;
                    repaintScreen();
                }
                break;
            case 4:                             //Equip
                if (dialogChoice == 0) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 4;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 4) {
                            cursor = 0;
                        }
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            dialogChoice = 1;
                            cursor = 0;
                        } else if (cursor == 1) {
                            dialogChoice = 2;
                            cursor = 0;
                        } else if (cursor == 4) {
                            loadHeadAndSwordImages();
                            phase = 2;
                            cursor = 0;
                        }
                    } else if (id == 35 || id == -7) {
                        loadHeadAndSwordImages();
                        phase = 2;
                        cursor = 0;
                    }
                } else if (dialogChoice == 1) {
                    if (id == Canvas.LEFT) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 0;
                        }
                    } else if (id == Canvas.RIGHT) {
                        cursor++;
                        if (cursor > 12) {
                            cursor = 12;
                        }
                    } else if (id == Canvas.UP) {
                        cursor -= 3;
                        if (cursor < 0) {
                            cursor = 0;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor += 3;
                        if (cursor > 12) {
                            cursor = 12;
                        }
                    } else if (id == -5 || id == -6) {
                        phase = 6;
                    } else if (id == -7) {
                        dialogChoice = 0;
                        cursor = 0;
                    }
                } else if (dialogChoice == 2) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 2;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 3) {
                            cursor = 0;
                        }
                    } else if (id == -5 || id == -6) {
                        phase = 5;
                    } else if (id == -7) {
                        dialogChoice = 0;
                        cursor = 1;
                    }
                }
                repaintScreen();
                break;
            case 5:
                if (id == Canvas.LEFT) {
                    frame--;
                    if (frame == -1) {
                        if (cursor == 0) {
                            frame = 3;
                        } else {
                            frame = 2;
                        }
                    }
                } else if (id == Canvas.RIGHT) {
                    frame++;
                    if (cursor == 0 && frame == 4) {
                        frame = 0;
                    } else if (cursor != 0 && frame == 3) {
                        frame = 0;
                    }
                } else if (id == -5 || id == -6) {
                    if (cursor == 0) {
                        int[] armorNeeds = new int[]{1, 10, 18, 26};
                        if (itemCounts[9 + frame] == 0 || armorNeeds[frame] > level2) {
                        } else {
                            itemCounts[9 + equipment[0]]++;
                            itemCounts[9 + frame]--;
                            equipment[0] = frame;
                            phase = 4;
                            frame = 0;
                        }
                    } else if (cursor == 1) {
                        int[] helmetNeeds = new int[]{1, 11, 22};
                        if (itemCounts[3 + frame] == 0 || helmetNeeds[frame] > level2) {
                        } else {
                            itemCounts[3 + equipment[2]]++;
                            itemCounts[3 + frame]--;
                            equipment[2] = frame;
                            phase = 4;
                            frame = 0;
                        }
                    } else if (cursor == 2) {
                        int[] swordNeeds = new int[]{5, 13, 20};
                        if (itemCounts[6 + frame] == 0 || swordNeeds[frame] > level2) {
                        } else {
                            if (equipment[1] != 0) {
                                itemCounts[6 + equipment[1] - 1]++;
                            }
                            itemCounts[6 + frame]--;
                            equipment[1] = (byte) (frame + 1);
                            phase = 4;
                            frame = 0;
                        }
                    }
                } else if (id == -7) {
                    phase = 4;
                    frame = 0;
                }
                repaintScreen();
                break;
            case 6:
                if (id == -5 || id == -6 || id == -7) {
                    phase = 4;
                    repaintScreen();
                }
                break;
            case 7:
                if (id == -5 || id == -6) {
                    if (cursor == 0) {
                        phase = 2;
                        mode = hintCount;
                        moveTimer = 0;
                        hintCount = 0;
                        cursor = 0;
                        playSound((byte) 0, true);
                    } else if (cursor == 1) {
                        cursor = 0;
                        phase = 0;
                        mode = 2;
                    } else if (cursor == 2) {
                        cursor = 0;
                        phase = 0;
                        mode = 3;
                        playSound((byte) 1, false);
                    } else if (cursor == 3) {
                        resetState(1, 0);
                    } else if (cursor == 4) {
                        quit(true);
                    }
                } else if (id == Canvas.UP) {
                    cursor--;
                    if (cursor < 0) {
                        cursor = 4;
                    }
                    playSound((byte) 2, false);
                } else if (id == Canvas.DOWN) {
                    cursor++;
                    if (cursor > 4) {
                        cursor = 0;
                    }
                    playSound((byte) 2, false);
                } else if (id == -7) {
                    phase = 2;
                    mode = hintCount;
                    moveTimer = 0;
                    hintCount = 0;
                    cursor = 0;
                    playSound((byte) 0, true);
                }
                repaintScreen();
                break;
            case 8:
                if (cursor == 0 && id == -7 && frame > 39) {
                    saveGame(2);
                    resetState(1, 0);
                    repaintScreen();
                }
                break;
            case 9:
                if (id == -7) {
                    resetState(1, 0);
                    repaintScreen();
                }
                break;
            case 10:
                if (id == -5 || id == -6) {
                    if (dialogChoice == 0) {
                        dialogChoice = 1;
                        saveGame(0);
                    } else if (dialogChoice == 1) {
                        phase = 2;
                        dialogChoice = 0;
                    }
                    repaintScreen();
                } else if (dialogChoice == 0 && id == 42 || id == -7) {
                    phase = 2;
                    dialogChoice = 0;
                    repaintScreen();
                }
                break;
            case 11:
                if (dialogChoice == 0) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 2;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 2) {
                            cursor = 0;
                        }
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            dialogChoice = 1;
                            if (keyActionMap[row + 3 + 1][col - 1] == 7) {
                                cursor = 3;
                            } else {
                                cursor = 0;
                            }
                        } else if (cursor == 1) {
                            dialogChoice = 2;
                            if (keyActionMap[row + 3 + 1][col - 1] == 7) {
                                cursor = 3;
                            } else {
                                cursor = 0;
                            }
                        } else if (cursor == 2) {
                            dialogChoice = 0;
                            cursor = 0;
                            phase = 2;
                            col--;
                            rootX = 1;
                            rootY = 1;
                        }
                    } else if (id == -7) {
                        dialogChoice = 0;
                        cursor = 0;
                        phase = 2;
                        col--;
                        rootX = 1;
                        rootY = 1;
                    }
                } else if (dialogChoice == 1) {
                    if (keyActionMap[row + 3 + 1][col - 1] == 5) {
                        if (id == -5 || id == -6) {
                            if (gold - 2500 >= 0) {
                                gold -= 2500;
                                chargeMax = 7 + level2 * 14;
                                dialogChoice = 3;
                            }
                        } else if (id == -7) {
                            dialogChoice = 0;
                        }
                    } else if (keyActionMap[row + 3 + 1][col - 1] == 6 || keyActionMap[row + 3 + 1][col - 1] == 7) {
                        if (frame == 0) {
                            if (keyActionMap[row + 3 + 1][col - 1] == 6) {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 0) {
                                        cursor = 2;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 2) {
                                        cursor = 0;
                                    }
                                }
                            } else {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                } else if (id == Canvas.UP) {
                                    cursor -= 3;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.DOWN) {
                                    cursor += 3;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                }
                            }

                            if (id == -5 || id == -6) {
                                frame = 1;
                            } else if (id == -7) {
                                dialogChoice = 0;
                                cursor = 0;
                            }
                        } else if (frame == 1) {
                            if (id == -5 || id == -6) {
                                if (tradeItem(cursor, dialogChoice)) {
                                    frame = 0;
                                } else {
                                    frame = 3;
                                }
                            } else if (id == -7) {
                                frame = 0;
                            }
                        } else if (frame == 3) {
                            if (id == -7) {
                                frame = 0;
                            }
                        }
                    }
                } else if (dialogChoice == 2) {
                    if (keyActionMap[row + 3 + 1][col - 1] == 5) {
                        if (id == -5 || id == -6) {
                            saveGame(0);
                            dialogChoice = 3;
                        } else if (id == -7) {
                            dialogChoice = 0;
                        }
                    } else if (keyActionMap[row + 3 + 1][col - 1] == 6 || keyActionMap[row + 3 + 1][col - 1] == 7) {
                        if (frame == 0) {
                            if (keyActionMap[row + 3 + 1][col - 1] == 6) {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 0) {
                                        cursor = 2;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 2) {
                                        cursor = 0;
                                    }
                                }
                            } else {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                } else if (id == Canvas.UP) {
                                    cursor -= 3;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.DOWN) {
                                    cursor += 3;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                }
                            }

                            if ((id == -5 || id == -6) && itemCounts[cursor] != 0) {
                                frame = 2;
                            } else if (id == -7) {
                                dialogChoice = 0;
                                cursor = 0;
                            }
                        } else if (frame == 2) {
                            if (id == -5 || id == -6) {
                                if (tradeItem(cursor, dialogChoice)) {
                                    frame = 0;
                                }
                            } else if (id == -7) {
                                frame = 0;
                            }
                        }
                    }
                } else if (dialogChoice == 3) {
                    if (id == -5 || id == -6 || id == -7) {
                        dialogChoice = 0;
                    }
                }
                repaintScreen();
                break;
            case 12:
                if (id == -5 || id == -6 || id == -7) {
                    phase = 2;
                    repaintScreen();
                }
                break;
            case 90:
                phase = 91;
                resetTimer();
                repaint();
                break;
            case 91:
                phase = 92;
                repaint();
                break;
        }
        System.gc();
    }
}
