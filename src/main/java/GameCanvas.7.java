import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    private boolean[] flags  = new boolean[8];
    private boolean   soundOn = true;
    private int       frameDelay;
    private byte      phase  = 0;
    private boolean   attacking;
    private byte      cursor;
    private int       originX;
    private int       originY;
    private byte      baseRow = -1;
    private byte      facing;
    private int       frameCounter;
    private Image[]   extraImages;
    private Image[]   gameImages;
    private Image[]   bodyParts;
    private Image     aboutImage;
    private int       panelX;
    private int       panelY;
    private int       lineHeight;
    private static int fontHeight;
    private byte      frameTick = 0;
    private byte      dialogState;
    private static boolean initialized  = false;

    private void drawMainMenu(Graphics graphics) {
        if (extraImages == null) {
            loadIntroImages();
        }
        String[] menuItems = { "新游戏", "继续", "帮助", "设置", "退出" };
        clearScreen(graphics, 0x7B7B7B);
        graphics.drawImage(extraImages[3], originX - 60, 208 - extraImages[3].getHeight(), 20);
        graphics.drawImage(extraImages[4], originX + 140, 208 - extraImages[4].getHeight(), 20);
        graphics.drawImage(extraImages[2], originX + 82 - 50, 180, 20);
        graphics.drawImage(extraImages[1], originX + 60, 208, 33);
        graphics.drawImage(extraImages[0], originX + 60, originY - 34, 17);
        graphics.setColor(0);
        graphics.fillRect(originX + 5, originY + 20, 109, 120);
        graphics.setColor(0);
        graphics.drawRect(originX + 5, originY + 20, 108, 119);
        graphics.drawRect(originX + 8, originY + 23, 102, 113);
        graphics.setColor(0xDB6D00);
        graphics.drawRect(originX + 6, originY + 21, 106, 117);
        graphics.setColor(0xFFDB00);
        graphics.drawRect(originX + 7, originY + 22, 104, 115);
        int count = menuItems.length;
        lineHeight = 18;
        panelX = 33;
        panelY = (120 - lineHeight * count) / 2 + 21;
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0x9D9D9D);
        graphics.drawString("1. " + menuItems[0], originX + panelX, originY + panelY + lineHeight * 0, 20);
        graphics.drawString("2. " + menuItems[1], originX + panelX, originY + panelY + lineHeight * 1, 20);
        graphics.drawString("3. " + menuItems[2], originX + panelX, originY + panelY + lineHeight * 2, 20);
        graphics.drawString("4. " + menuItems[3], originX + panelX, originY + panelY + lineHeight * 3, 20);
        graphics.drawString("5. " + menuItems[4], originX + panelX, originY + panelY + lineHeight * 4, 20);
        graphics.setColor(0xFFFFFF);
        graphics.drawString((cursor + 1) + ". " + menuItems[cursor], originX + panelX, originY + panelY + lineHeight * cursor, 20);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawPauseMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setFont(Font.getFont(0, 0, 8));
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. 继续", originX + 33, originY + 32, 20);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. 帮助", originX + 33, originY + 50, 20);
        if (cursor == 2) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("3. 设置", originX + 33, originY + 68, 20);
        if (cursor == 3) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("4. 主菜单", originX + 33, originY + 86, 20);
        if (cursor == 4) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("5. 退出", originX + 33, originY + 104, 20);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawContinueMenu(Graphics graphics) {
        String[] menuItems = { "读取进度", "新游戏" };
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("选择游戏", originX + 60, originY - 20, 17);
        lineHeight = 22;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 1)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. " + menuItems[0], panelX, panelY + lineHeight * 0, 20);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. " + menuItems[1], panelX, panelY + lineHeight * 1, 20);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawLoading(Graphics graphics) {
        graphics.setClip(originX + 10, originY + 60, 100, 33);
        graphics.setColor(0);
        graphics.fillRect(originX + 10, originY + 60, 100, 33);
        graphics.setColor(0xC08000);
        graphics.fillRect(originX + 10, originY + 60, 100, 2);
        graphics.fillRect(originX + 10, originY + 90, 100, 2);
        graphics.fillRect(originX + 10, originY + 60, 2, 30);
        graphics.fillRect(originX + 108, originY + 60, 2, 30);
        if (frameCounter % 2 == 0) {
            graphics.drawImage(gameImages[5], originX + 33, originY + 76, 3);
        } else {
            graphics.drawImage(gameImages[6], originX + 33, originY + 76, 3);
        }
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("载入中...", originX + 97, originY + 60 + (30 - fontHeight) / 2, 24);
        graphics.setClip(originX, originY, 120, 133);
    }

    private void drawDifficultyMenu(Graphics graphics) {
        String[] menuItems = { "简单模式", "困难模式" };
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("选择模式", originX + 60, originY - 20, 17);
        lineHeight = 42;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 1)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. " + menuItems[0], panelX, panelY + lineHeight * 0, 20);
        if (cursor == 0) {
            graphics.setColor(0x9D9D9D);
            graphics.drawString("（等级50开始）", panelX, panelY + lineHeight * 0 + 19, 20);
        }
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. " + menuItems[1], panelX, panelY + lineHeight * 1, 20);
        if (cursor == 1) {
            graphics.setColor(0x9D9D9D);
            graphics.drawString("（等级1开始）", panelX, panelY + lineHeight * 1 + 19, 20);
        }
        drawLabels(graphics, "选择", "返回");
    }

    private void drawNoSave(Graphics graphics) {
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        lineHeight = 22;
        panelX = 88;
        panelY = (208 - lineHeight * 3) / 2;
        graphics.drawString("没有存档", panelX, panelY + lineHeight * 0, 17);
        graphics.drawString("请返回", panelX, panelY + lineHeight * 1, 17);
        graphics.drawString("开始新游戏", panelX, panelY + lineHeight * 2, 17);
        drawLabels(graphics, "", "返回");
    }

    private void drawHelpMenu(Graphics graphics) {
        String[] menuItems = { "游戏介绍", "操作方法", "界面说明", "关于" };
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("帮助", originX + 60, originY - 20, 17);
        lineHeight = 22;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 2)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. " + menuItems[0], panelX, panelY + lineHeight * 0, 20);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. " + menuItems[1], panelX, panelY + lineHeight * 1, 20);
        if (cursor == 2) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("3. " + menuItems[2], panelX, panelY + lineHeight * 2, 20);
        if (cursor == 3) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("4. " + menuItems[3], panelX, panelY + lineHeight * 3, 20);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawStory(Graphics graphics) {
        String[] storyPages = {
            "他们离开已经有一年", "了\uFF0C抱着希望等啊\uFF0C", "可没有一个人回来。",
            "妖魔的数量增加了不", "少，攻击也更凶猛了。", "我们越来越疲惫。",
            "我们一直相信他们会", "回来，把我们带到和", "平的地方，这就是支",
            "撑我们挺住的最后希", "望。", "现在，这个希望的火", "苗正在熄灭。",
            "也许他们踏上了不归", "路，不，也许已经到", "了回不来的地方了。",
            "汉那的哥哥也跟他们", "一样......", "", ""
        };
        clearScreen(graphics, 0);
        lineHeight = 20;
        panelX = (176 - (fontHeight - 1 << 3)) / 2;
        panelY = (208 - lineHeight * 5) / 2;
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString(storyPages[cursor * 5 + 0], panelX, panelY + lineHeight * 0, 20);
        graphics.drawString(storyPages[cursor * 5 + 1], panelX, panelY + lineHeight * 1, 20);
        graphics.drawString(storyPages[cursor * 5 + 2], panelX, panelY + lineHeight * 2, 20);
        graphics.drawString(storyPages[cursor * 5 + 3], panelX, panelY + lineHeight * 3, 20);
        graphics.drawString(storyPages[cursor * 5 + 4], panelX, panelY + lineHeight * 4, 20);
        if (phase == 0) {
            graphics.drawString("" + (cursor + 1), 88, panelY + lineHeight * 5, 17);
            if (cursor > 0) {
                graphics.drawString("<-", 58, panelY + lineHeight * 5, 20);
            }
            if (cursor < 3) {
                graphics.drawString("->", 118, panelY + lineHeight * 5, 24);
            }
            drawLabels(graphics, "", "返回");
        }
    }

    private void drawControlsHelp(Graphics graphics) {
        clearScreen(graphics, 0);
        lineHeight = fontHeight;
        panelX = (176 - (fontHeight - 1 << 3)) / 2;
        panelY = (208 - (lineHeight << 3)) / 2;
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("移动：上/5、下/0、", panelX, panelY + lineHeight * 0, 20);
        graphics.drawString("      左/7、右/9", panelX, panelY + lineHeight * 1, 20);
        graphics.drawString("确认/攻击/对话：", panelX, panelY + lineHeight * 2, 20);
        graphics.drawString("      确认键/8", panelX, panelY + lineHeight * 3, 20);
        graphics.drawString("储存游戏： *", panelX, panelY + lineHeight * 4, 20);
        graphics.drawString("小地图： 4", panelX, panelY + lineHeight * 5, 20);
        graphics.drawString("状态栏： #", panelX, panelY + lineHeight * 6, 20);
        graphics.drawString("汤药： 1,2  回城： 3", panelX, panelY + lineHeight * 7, 20);
        drawLabels(graphics, "", "返回");
    }

    private void drawStatus(Graphics graphics) {
        String[] labels = { "级别", "经验值", "金创药", "回城卷", "体力" };
        clearScreen(graphics, 0);
        graphics.drawImage(gameImages[2], originX + 9, originY + 13, 20);
        graphics.drawImage(gameImages[0], originX + 60, originY + 10, 17);
        lineHeight = fontHeight;
        panelY = originY + 66 - 8 - 15;
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0x9D9D9D);
        graphics.drawString(labels[0], originX + 10, panelY + lineHeight * 0, 20);
        graphics.drawString(labels[1], originX + 10, panelY + lineHeight * 1, 20);
        graphics.drawString(labels[2], originX + 10, panelY + lineHeight * 2, 20);
        graphics.drawString(labels[3], originX + 10, panelY + lineHeight * 3, 20);
        graphics.drawString(labels[4], originX + 10, panelY + lineHeight * 4, 20);
        graphics.setColor(0xFFFF00);
        graphics.fillRect(originX + 61, originY + 32, 10, 3);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(labels[cursor], originX + 10, panelY + lineHeight * cursor, 20);
        graphics.setClip(originX + 101, originY + 30, 9, 7);
        graphics.drawImage(gameImages[4], originX + 101, originY + 30, 20);
        graphics.drawImage(gameImages[4], originX + 105, originY + 23, 20);
        drawIcon(graphics, 0, originX + 38, originY + 14 - 4, 20);
        drawIcon(graphics, 1, originX + 52, originY + 14 - 4, 20);
        drawIcon(graphics, 2, originX + 65, originY + 14 - 4, 20);
        if (attacking) {
            graphics.setColor(0x00FFFC);
            if (cursor == 0) {
                graphics.setClip(originX + 100, originY + 28, 12, 10);
                graphics.drawRect(originX + 100, originY + 28, 11, 9);
            } else if (cursor == 1) {
                graphics.setClip(originX + 39, originY + 29, 62, 9);
                graphics.drawRect(originX + 39, originY + 29, 61, 8);
            } else if (cursor == 2) {
                graphics.setClip(originX + 40, originY + 11, 29, 13);
                graphics.drawRect(originX + 40, originY + 11, 28, 12);
            } else if (cursor == 3) {
                graphics.setClip(originX + 69, originY + 11, 13, 13);
                graphics.drawRect(originX + 69, originY + 11, 12, 12);
            } else if (cursor == 4) {
                graphics.setClip(originX + 8, originY + 13, 24, 24);
                graphics.drawRect(originX + 8, originY + 13, 23, 23);
            }
        }
        drawLabels(graphics, "", "返回");
    }

    private void drawSettings(Graphics graphics) {
        String[] menuItems = { "1. 速度：", "2. 音效：" };
        String speedLabel = null;
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("设置", originX + 60, originY - 20, 17);
        lineHeight = 22;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 1)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        if (frameDelay == 50) {
            speedLabel = "快";
        } else if (frameDelay == 200) {
            speedLabel = "普通";
        } else if (frameDelay == 400) {
            speedLabel = "慢";
        }
        graphics.drawString(menuItems[0] + speedLabel, panelX, panelY + lineHeight * 0, 20);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString(menuItems[1] + (soundOn ? "开" : "关"), panelX, panelY + lineHeight * 1, 20);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawAbout(Graphics graphics) {
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("关于", originX + 60, originY - 20, 17);
        graphics.drawImage(aboutImage, 88, 104, 3);
        drawLabels(graphics, "", "返回");
    }
}
