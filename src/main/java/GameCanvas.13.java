import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This part of GameCanvas draws the map grid and the character menu with its
// item, equipment, skill and status panels.
public class GameCanvas extends FullCanvas implements Runnable {
    private byte[][] map = new byte[17][17];
    private byte faction;
    private boolean[] flags = new boolean[8];
    private byte mode;
    private boolean attacking;
    private byte dialogChoice;
    private byte cursor;
    private int originX;
    private int originY;
    private byte baseRow = -1;
    private byte baseCol = 11;
    private byte facing2 = 1;
    private byte level2 = 50;
    private int experience;
    private int chargeMax = 21;
    private int gold = 100000;
    private byte[] equipment = {0, 0, 0, 3, 1};
    private byte[] itemCounts = {1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private Image[] gameImages;
    private Image[] buttonImages;
    private int panelX;
    private int panelY;
    private int lineHeight;
    private byte dialogState;

    private void paintWorld(Graphics g) {
        clearScreen(g, 0);
        for (int row = 0; row < 17; row++) {
            for (int col = 0; col < 17; col++) {
                byte tile = map[row][col];

                if (mode == 0) {
                    if (tile == 0 || tile == 1 || tile == 2 || tile == 17 || tile == 18) {
                        g.setColor(56064);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    } else if (tile != 99) {
                        g.setColor(37376);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    }
                } else if (mode == 1) {
                    if (tile == 0 || tile == 1 || tile == 2 || tile == 19) {
                        g.setColor(56064);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    } else if (tile != 99) {
                        g.setColor(37376);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    }
                } else if (mode == 2) {
                    if (tile == 23) {
                        g.setColor(56064);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    } else if (tile != 99) {
                        g.setColor(37376);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    }
                }
            }
        }
        if (mode == 0) {
            g.setColor(16749056);
            g.fillRect(originX + 38 + 16, originY + 35 + 12, 8, 1);
            g.fillRect(originX + 40 + 16, originY + 34 + 12, 4, 3);
            g.setColor(16776960);
            g.fillRect(originX + 62, originY + 27, 8, 1);
            g.fillRect(originX + 64, originY + 26, 4, 3);
            g.setColor(16717311);
            g.fillRect(originX + 78, originY + 35, 8, 1);
            g.fillRect(originX + 80, originY + 34, 4, 3);
            g.setColor(16777215);
            if (faction == 0) {
                g.drawString("\u56fd\u5883\u6751", originX + 10, originY + 5, 20);
            } else if (faction == 1) {
                g.drawString("\u94f6\u674f\u6751", originX + 10, originY + 5, 20);
            } else if (faction == 2) {
                g.drawString("\u98de\u5929\u57ce", originX + 10, originY + 5, 20);
            }
            g.drawImage(buttonImages[1], originX + 60 + 10, originY + 90, 20);
        }
        if (attacking) {
            g.setColor(16711680);
            g.fillRect(originX - 4 - 2 + (baseRow + 3 + 1 << 2) + (baseCol - 1 << 2),
                originY + 66 - 10 - 3 + (baseRow + 3 + 1 << 1) - (baseCol - 1 << 1), 8, 1);
            g.fillRect(originX - 4 - 2 + 2 + (baseRow + 3 + 1 << 2) + (baseCol - 1 << 2),
                originY + 65 - 10 - 3 + (baseRow + 3 + 1 << 1) - (baseCol - 1 << 1), 4, 3);
        }
        g.drawImage(buttonImages[0], originX - 10, originY + 90, 20);
        drawLabels(g, "", "\u8fd4\u56de");
    }

    // Draws one 18x18 icon from the three-column icon sheet, placed by the given anchor.
    private void drawIcon(Graphics g, int iconIndex, int px, int py, int origin) {
        switch (origin) {
        case 3:
            drawSprite(g, gameImages[3], px - 9, py - 9,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 6:
            drawSprite(g, gameImages[3], px, py - 9,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 10:
            drawSprite(g, gameImages[3], px - 18, py - 9,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 17:
            drawSprite(g, gameImages[3], px - 9, py,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 20:
            drawSprite(g, gameImages[3], px, py,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 24:
            drawSprite(g, gameImages[3], px - 18, py,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 33:
            drawSprite(g, gameImages[3], px - 9, py - 18,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 36:
            drawSprite(g, gameImages[3], px, py - 18,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case 40:
            drawSprite(g, gameImages[3], px - 18, py - 18,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        default:
            break;
        }
    }

    private void paintMenu(Graphics g) {
        String[] menuLabels = {"\u5305\u88f9", "\u88c5\u5907", "\u6280\u80fd", "\u80fd\u529b", "\u53d6\u6d88"};
        int minAtk = 0;
        int maxAtk = 0;
        int minDef1 = 0;
        int maxDef1 = 0;
        int minDef2 = 0;
        int maxDef2 = 0;
        int panelSize;
        int rowSpacing;
        int iconX;
        int iconY;
        int textX;
        int textY;
        int infoY;
        int rowIndex;

        if (equipment[0] == 0) {
            minAtk = 3;
            maxAtk = 6;
        } else if (equipment[0] == 1) {
            minAtk = 4;
            maxAtk = 8;
        } else if (equipment[0] == 2) {
            minAtk = 4;
            maxAtk = 12;
        } else if (equipment[0] == 3) {
            minAtk = 6;
            maxAtk = 30;
        }
        if (equipment[1] == 1) {
            minDef1 = 1;
            maxDef1 = 1;
        } else if (equipment[1] == 2) {
            minDef1 = 2;
            maxDef1 = 2;
        } else if (equipment[1] == 3) {
            minDef1 = 3;
            maxDef1 = 3;
        }
        if (equipment[2] == 0) {
            minDef2 = 2;
            maxDef2 = 2;
        } else if (equipment[2] == 1) {
            minDef2 = 3;
            maxDef2 = 6;
        } else if (equipment[2] == 2) {
            minDef2 = 4;
            maxDef2 = 8;
        }

        clearScreen(g, 0);
        g.setColor(12615680);
        panelSize = 140;
        lineHeight = 22;
        panelX = (176 - panelSize) / 2;
        panelY = originY;
        drawFrame(g, panelX, panelY, panelSize, panelSize, 0);

        if (dialogChoice == 0) {
            g.setColor(16711680);
            g.drawString(menuLabels[cursor], originX + 59, panelY + 3, 17);
            g.setColor(16776960);
            g.drawString(menuLabels[cursor], originX + 60, panelY + 4, 17);
            rowSpacing = 18;
            textX = panelX + (panelSize - 23);
            textY = panelY + (panelSize - rowSpacing * 5) / 2 + 2;
            g.drawRect(panelX + (panelSize - 46) + 3, textY - 1 + cursor * rowSpacing, 39, rowSpacing - 1);
            g.setColor(16777215);
            g.drawString(menuLabels[0], textX, textY + rowSpacing * 0, 17);
            g.drawString(menuLabels[1], textX, textY + rowSpacing * 1, 17);
            g.drawString(menuLabels[2], textX, textY + (rowSpacing << 1), 17);
            g.drawString(menuLabels[3], textX, textY + rowSpacing * 3, 17);
            g.drawString(menuLabels[4], textX, textY + (rowSpacing << 2), 17);
            infoY = panelY + panelSize - 18;
            drawIcon(g, 13, originX + 40, infoY, 17);
            g.drawString("" + gold, originX + 52, infoY, 20);

            if (cursor == 0) {
                iconX = panelX + (panelSize - 46 - 75) / 2 + 4;
                iconY = panelY + (panelSize - 75) / 2 + 4;
                for (rowIndex = 0; rowIndex < 9; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex % 3) * 25, iconY + (rowIndex / 3) * 25, 20);
                }
            } else if (cursor == 1) {
                iconX = panelX + (panelSize - 46) / 2;
                iconY = panelY + (panelSize - 75) / 2 + 4;
                drawIcon(g, 9 + equipment[0], iconX, iconY, 17);
                drawIcon(g, 3 + equipment[2], iconX, iconY + 25, 17);
                if (equipment[1] == 0) {
                    g.drawString("\u65e0\u5934\u76d4", iconX, iconY + 50, 17);
                } else {
                    drawIcon(g, 6 + (equipment[1] - 1), iconX, iconY + 50, 17);
                }
            } else if (cursor == 2) {
                iconX = panelX + (panelSize - 46) / 2;
                iconY = panelY + (panelSize - 75) / 2 + 4;
                if (equipment[3] == 0) {
                    g.drawString("\u65e0\u6280\u80fd", iconX, iconY, 17);
                } else if (equipment[3] == 1) {
                    g.drawString("\u653b\u6740\u5251\u672f", iconX, iconY, 17);
                } else if (equipment[3] == 2) {
                    g.drawString("\u653b\u6740\u5251\u672f", iconX, iconY, 17);
                    g.drawString("\u523a\u6740\u5251\u672f", iconX, iconY + 25, 17);
                } else if (equipment[3] == 3) {
                    g.drawString("\u653b\u6740\u5251\u672f", iconX, iconY, 17);
                    g.drawString("\u523a\u6740\u5251\u672f", iconX, iconY + 25, 17);
                    g.drawString("\u534a\u6708\u5f2f\u5200", iconX, iconY + 50, 17);
                }
            } else if (cursor == 3) {
                textX = panelX + 6;
                textY = panelY + (panelSize - rowSpacing * 5) / 2 + 2;
                g.drawString("\u7ea7\u522b:" + level2, textX, textY, 20);
                g.drawString("\u4f53\u529b:" + chargeMax + "/" + (7 + level2 * 14), textX, textY + rowSpacing, 20);
                g.drawString("\u653b\u51fb\u529b:" + minAtk + "-" + maxAtk, textX, textY + (rowSpacing << 1), 20);
                g.drawString("\u9632\u5fa1\u529b:" + (minDef1 + minDef2) + "-" + (maxDef1 + maxDef2), textX, textY + rowSpacing * 3, 20);
                g.drawString("\u7ecf\u9a8c\u503c:" + experience + "%", textX, textY + (rowSpacing << 2), 20);
            }
        } else if (dialogChoice == 1) {
            g.setColor(16711680);
            g.drawString(menuLabels[0], originX + 59, panelY + 3, 17);
            g.setColor(16776960);
            g.drawString(menuLabels[0], originX + 60, panelY + 4, 17);
            rowSpacing = 20;
            textX = panelX + (panelSize - 23);
            textY = panelY + (panelSize - (rowSpacing << 2)) / 2 + 2;
            g.setColor(16776960);
            g.drawString("\u4fe1\u606f", textX, textY, 17);
            g.drawString("\u53d6\u6d88", textX, textY + (rowSpacing << 1), 17);
            g.setColor(16777215);
            g.drawString("(\u9009\u62e9)", textX, textY + 18, 17);
            g.drawString("(\u8fd4\u56de)", textX, textY + (rowSpacing << 1) + 18, 17);
            infoY = panelY + panelSize - 18;
            g.setColor(16776960);
            drawIcon(g, 13, originX + 40, infoY, 17);
            g.drawString("" + gold, originX + 52, infoY, 20);
            iconX = panelX + (panelSize - 46 - 75) / 2 + 4;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor / 3 == 0 || cursor / 3 == 1) {
                for (rowIndex = 0; rowIndex < 9; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex % 3) * 25, iconY + (rowIndex / 3) * 25, 20);
                }
            } else if (cursor / 3 == 2) {
                for (rowIndex = 3; rowIndex < 12; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex - 3) % 3 * 25, iconY + (rowIndex - 3) / 3 * 25, 20);
                }
            } else if (cursor / 3 == 3 || cursor / 3 == 4) {
                for (rowIndex = 6; rowIndex < 13; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex - 6) % 3 * 25, iconY + (rowIndex - 6) / 3 * 25, 20);
                }
            }
            if (cursor / 3 == 0) {
                g.drawRect(iconX + cursor * 25, iconY, 18, 18);
                g.drawString("x" + itemCounts[cursor], iconX + 10 + cursor * 25, iconY + 18, 20);
            } else if (cursor / 3 == 1 || cursor / 3 == 2 || cursor / 3 == 3) {
                g.drawRect(iconX + cursor % 3 * 25, iconY + 25, 18, 18);
                g.drawString("x" + itemCounts[cursor], iconX + 10 + cursor % 3 * 25, iconY + 25 + 18, 20);
            } else if (cursor / 3 > 3) {
                g.drawRect(iconX, iconY + 50, 18, 18);
                g.drawString("x" + itemCounts[cursor], iconX + 10, iconY + 50 + 18, 20);
            }
        } else if (dialogChoice == 2) {
            g.setColor(16711680);
            g.drawString(menuLabels[1], originX + 59, panelY + 3, 17);
            g.setColor(16776960);
            g.drawString(menuLabels[1], originX + 60, panelY + 4, 17);
            rowSpacing = 20;
            textX = panelX + (panelSize - 23);
            textY = panelY + (panelSize - (rowSpacing << 2)) / 2 + 2;
            g.setColor(16776960);
            g.drawString("\u4ea4\u6362", textX, textY, 17);
            g.drawString("\u53d6\u6d88", textX, textY + (rowSpacing << 1), 17);
            g.setColor(16777215);
            g.drawString("(\u9009\u62e9)", textX, textY + 18, 17);
            g.drawString("(\u8fd4\u56de)", textX, textY + (rowSpacing << 1) + 18, 17);
            g.setColor(16776960);
            iconX = panelX + (panelSize - 46) / 2;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor == 0) {
                int weaponLevel = 0;
                String weaponName = null;
                if (equipment[0] == 0) {
                    weaponName = "\u6728\u5251";
                    weaponLevel = 1;
                } else if (equipment[0] == 1) {
                    weaponName = "\u94c1\u5251";
                    weaponLevel = 10;
                } else if (equipment[0] == 2) {
                    weaponName = "\u516b\u8352";
                    weaponLevel = 18;
                } else if (equipment[0] == 3) {
                    weaponName = "\u4fee\u7f57";
                    weaponLevel = 26;
                }
                g.drawRect(panelX + 7 - 1, iconY - 1, 20, 20);
                drawIcon(g, 9 + equipment[0], panelX + 7, iconY, 20);
                g.drawString(weaponName, panelX + 7 + 23, iconY, 20);
                infoY = panelY + panelSize - 18;
                g.drawString("\u653b\u51fb\u529b:" + minAtk + "-" + maxAtk + " \u7ea7\u522b:" + weaponLevel, originX + 60, infoY, 17);
            } else {
                drawIcon(g, 9 + equipment[0], iconX, iconY, 17);
            }

            iconX = panelX + (panelSize - 46) / 2;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor == 1) {
                int armorLevel = 0;
                String armorName = null;
                if (equipment[2] == 0) {
                    armorName = "\u5e03\u8863";
                    armorLevel = 1;
                } else if (equipment[2] == 1) {
                    armorName = "\u8f7b\u94e0\u7532";
                    armorLevel = 11;
                } else if (equipment[2] == 2) {
                    armorName = "\u91cd\u76d4\u7532";
                    armorLevel = 22;
                }
                g.drawRect(panelX + 7 - 1, iconY - 1 + 25, 20, 20);
                drawIcon(g, 3 + equipment[2], panelX + 7, iconY + 25, 20);
                g.drawString(armorName, panelX + 7 + 23, iconY + 25, 20);
                infoY = panelY + panelSize - 18;
                g.drawString("\u9632\u5fa1\u529b:" + minDef2 + "-" + maxDef2 + " \u7ea7\u522b:" + armorLevel, originX + 60, infoY, 17);
            } else {
                drawIcon(g, 3 + equipment[2], iconX, iconY + 25, 17);
            }

            iconX = panelX + (panelSize - 46) / 2;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor == 2) {
                if (equipment[1] == 0) {
                    g.drawRect(panelX + 7 - 1, iconY - 1 + 50, 20, 20);
                    g.drawString("\u65e0\u5934\u76d4", panelX + 7 + 23, iconY + 50, 20);
                } else {
                    int helmetLevel = 0;
                    String helmetName = null;
                    if (equipment[1] == 1) {
                        helmetName = "\u9752\u94dc\u5934\u76d4";
                        helmetLevel = 5;
                    } else if (equipment[1] == 2) {
                        helmetName = "\u9053\u58eb\u5934\u76d4";
                        helmetLevel = 13;
                    } else if (equipment[1] == 3) {
                        helmetName = "\u9ab7\u9ac5\u5934\u76d4";
                        helmetLevel = 20;
                    }
                    g.drawRect(panelX + 7 - 1, iconY - 1 + 50, 20, 20);
                    drawIcon(g, 6 + (equipment[1] - 1), panelX + 7, iconY + 50, 20);
                    g.drawString(helmetName, panelX + 7 + 23, iconY + 50, 20);
                    infoY = panelY + panelSize - 18;
                    g.drawString("\u9632\u5fa1\u529b:" + minDef1 + "-" + maxDef1 + " \u7ea7\u522b:" + helmetLevel, originX + 60, infoY, 17);
                }
            } else if (equipment[1] == 0) {
                g.drawString("\u65e0\u5934\u76d4", iconX, iconY + 50, 17);
            } else {
                drawIcon(g, 6 + (equipment[1] - 1), iconX, iconY + 50, 17);
            }
        }

        if (dialogChoice == 0 && (cursor == 2 || cursor == 3)) {
            drawLabels(g, "", "\u8fd4\u56de");
        } else {
            drawLabels(g, "\u9009\u62e9", "\u8fd4\u56de");
        }
    }
}
