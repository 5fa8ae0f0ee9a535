import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    private byte charFaction;
    private byte boxFlag;
    private byte line;
    private byte queChapter;
    private Enemy[] actors = new Enemy[8];
    private byte focusIndex = 10;
    private boolean[] actorFlags = new boolean[8];
    private int counter;
    private boolean paused;
    private byte cellWidth;
    private boolean attacking;
    private int baseX;
    private int baseY;
    private byte selectedIndex = -1;
    private byte charDirection = 1;
    private byte charState;
    private byte charLevel = 50;
    private int charLevelupAt;
    private int charHp = 21;
    private byte[] itemCounts = {1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private Image[] gameImages;
    private Image[] boxSprites;
    private Image[] actorImages;
    private int textX;
    private int textY;
    private int lineHeight;
    private static int fontHeight;
    protected long lastTime = 0L;
    private byte stage;
    protected static final byte SLOT_COUNT = 6;
    private static final int[] SIZE_TABLE = {168, 16, 13, 26, 24, 23, 16, 27};

    private void drawScene(Graphics graphics) {
        drawBoard(graphics);
        if (cellWidth == 0) {
            drawPieces(graphics);
        } else if (cellWidth == 2 || cellWidth == 3 || cellWidth == 4 || cellWidth == 5 || cellWidth == 6) {
            if (!(cellWidth == 3 && queChapter == 3) && !(cellWidth == 4 && queChapter == 6) ) {
                if (!(cellWidth == 5 && boxFlag == 7)) {
                    if (!(cellWidth == 6 && boxFlag == 8)) {
                        clearScreen(graphics, cellWidth);
                    }
                }
            }
        }
        if (cellWidth != 1 && cellWidth != 2) {
            if (cellWidth != 0) {
                drawActor(graphics, (byte) (cellWidth - 2));
            }
        } else {
            paintCells(graphics);
        }
        if (cellWidth != 7 || actors[0].attackTriggered != 1 || paused) {
            drawCharacter(graphics);
        }
        try {
            if (attacking) {
                // health bar of the focused enemy, 10 pixels wide
                int _rate = actors[focusIndex].health * 10 / actors[focusIndex].maxHealth;

                if (charDirection == 3) {
                    graphics.setColor(0);
                    graphics.drawRect(baseX + 81, baseY + 32, 12, 2);
                    graphics.setColor(16777215);
                    graphics.drawLine(baseX + 82, baseY + 33, baseX + 82 + 10, baseY + 33);
                    if (_rate > 0) {
                        graphics.setColor(16711680);
                        graphics.drawLine(baseX + 82, baseY + 33, baseX + 82 + _rate, baseY + 33);
                    }
                    graphics.drawImage(gameImages[13], baseX + 83, baseY + 35, 20);
                } else if (charDirection == 0) {
                    graphics.setColor(0);
                    graphics.drawRect(baseX + 45 - 16, baseY + 52, 12, 2);
                    graphics.setColor(16777215);
                    graphics.drawLine(baseX + 46 - 16, baseY + 53, baseX + 46 - 16 + 10, baseY + 53);
                    if (_rate > 0) {
                        graphics.setColor(16711680);
                        graphics.drawLine(baseX + 46 - 16, baseY + 53, baseX + 46 - 16 + _rate, baseY + 53);
                    }
                    graphics.drawImage(gameImages[15], baseX + 20, baseY + 75, 20);
                } else if (charDirection == 2) {
                    graphics.setColor(0);
                    graphics.drawRect(baseX + 45 - 10, baseY + 32, 12, 2);
                    graphics.setColor(16777215);
                    graphics.drawLine(baseX + 46 - 10, baseY + 33, baseX + 46 - 10 + 10, baseY + 33);
                    if (_rate > 0) {
                        graphics.setColor(16711680);
                        graphics.drawLine(baseX + 46 - 10, baseY + 33, baseX + 46 - 10 + _rate, baseY + 33);
                    }
                    graphics.drawImage(gameImages[12], baseX + 20, baseY + 38, 20);
                } else if (charDirection == 1) {
                    graphics.setColor(0);
                    graphics.drawRect(baseX + 81, baseY + 52, 12, 2);
                    graphics.setColor(16777215);
                    graphics.drawLine(baseX + 82, baseY + 53, baseX + 82 + 10, baseY + 53);
                    if (_rate > 0) {
                        graphics.setColor(16711680);
                        graphics.drawLine(baseX + 82, baseY + 53, baseX + 82 + _rate, baseY + 53);
                    }
                    graphics.drawImage(gameImages[14], baseX + 84, baseY + 72, 20);
                }
            }
            if (counter != 0) {
                // outlined text: four black offsets, then white on top
                if (counter == 3 || counter == 4 || counter == 5) {
                    drawIcon(graphics, counter, 10, 25, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0);
                    graphics.drawString(" 获得", 3 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 7 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 20, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 24, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(16777215);
                    graphics.drawString(" 获得", 5 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                } else if (counter > 5 && counter < 10) {
                    drawIcon(graphics, 9 + (counter - 6), 10, 25, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0);
                    graphics.drawString(" 获得", 3 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 7 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 20, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 24, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(16777215);
                    graphics.drawString(" 获得", 5 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                } else if (counter >= 10) {
                    drawIcon(graphics, 13, 10, 25, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0);
                    graphics.drawString(counter + " 获得", 3 + 20, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(counter + " 获得", 7 + 20, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(counter + " 获得", 5 + 20, 3 + 20, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(counter + " 获得", 5 + 20, 3 + 24, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(16777215);
                    graphics.drawString(counter + " 获得", 5 + 20, 3 + 22, Graphics.LEFT | Graphics.TOP);
                }
            }
        } catch (Exception e) {
        }
        if (charState != 1) {
            graphics.setClip(0, 1, 176, 16);
            graphics.drawImage(gameImages[1], baseX + 60, 1, 17);

            graphics.setClip(0, baseY + 10 + 92 + 38, 176, 29);
            graphics.drawImage(gameImages[2], baseX + 9, baseY + 13 + 92 + 38, 20);
            graphics.setColor(0);
            graphics.fillRect(baseX + 9, baseY + 13 + 92 + 38, 23, 23 - 100 * charHp / (7 + charLevel * 14) * 23 / 100);
            graphics.drawImage(gameImages[0], baseX + 60, baseY + 10 + 92 + 38, 17);
            graphics.setColor(16776960);
            graphics.fillRect(baseX + 60 + 1, baseY + 32 + 92 + 38, charLevelupAt * 38 / 100, 3);
            graphics.setClip(baseX + 100 + 1, baseY + 30 + 92 + 38, 9, 7);
            if (charLevel / 10 == 0) {
                graphics.drawImage(gameImages[4], baseX + 105, baseY + 30 + 38 + 92 - 7 * (charLevel % 10), 20);
            } else {
                graphics.drawImage(gameImages[4], baseX + 101, baseY + 30 + 38 + 92 - 7 * (charLevel / 10), 20);
                graphics.drawImage(gameImages[4], baseX + 105, baseY + 30 + 38 + 92 - 7 * (charLevel % 10), 20);
            }
            if (itemCounts[0] != 0) {
                graphics.setClip(baseX + 38, baseY + 14 + 92 + 38 - 4, 18, 18);
                graphics.drawImage(gameImages[3], baseX + 38, baseY + 14 + 92 + 38 - 4, 20);
                graphics.setClip(0, 0, 176, 208);
            }
            if (itemCounts[1] != 0) {
                drawIcon(graphics, 1, baseX + 52, baseY + 14 + 92 + 38 - 4, 20);
            }
            if (itemCounts[2] != 0) {
                drawIcon(graphics, 2, baseX + 65, baseY + 14 + 92 + 38 - 4, 20);
            }
        }
        if (charState == 3) {
            String speakerName = null;
            textX = baseX - 20;
            textY = baseY + 90 - 5;
            lineHeight = fontHeight;
            graphics.setColor(15028318);
            graphics.fillRect(textX, textY, 160, 54);
            graphics.setColor(16777215);
            graphics.drawRect(textX, textY, 160, 54);
            textX = textX + 4;
            textY = textY + (54 - lineHeight * 3) / 2;
            if (boxFlag == 0) {
                speakerName = "国立";
                graphics.drawString("攻杀剑术:级别7", textX, textY + lineHeight * 0, Graphics.LEFT|Graphics.TOP);
                graphics.drawString("刺杀剑术:级别15", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("半月弯刀:级别25", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
            } else if (boxFlag == 1) {
                speakerName = "大伟";
                graphics.drawString("1键:国境", textX, textY + lineHeight * 0, Graphics.LEFT|Graphics.TOP);
                graphics.drawString("2键:银杏", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("3键:飞天", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
            } else if (boxFlag == 2) {
                speakerName = "地华";
                graphics.drawString("无聊死了，一起玩吧！", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
            } else if (boxFlag == 3) {
                if (charFaction == 0) {
                    speakerName = "龙官";
                    if (queChapter == 0) {
                        if (line == 0) {
                            graphics.drawString("你疯了！要去哪里？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 1) {
                            graphics.drawString("我要离开这里，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("他们不会回来了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 2) {
                            graphics.drawString("可是，你要一个人走？", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("这太危险了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 3) {
                            graphics.drawString("没关系，我已经没亲", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("人了。连我的哥哥都", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("离我而去了。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 4) {
                            graphics.drawString("那我呢？你难道就没", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("把我当回事吗？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 5) {
                            graphics.drawString("我会回来的，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我保证…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 6) {
                            graphics.drawString("那好吧。", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我们村里的孝祥好像", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("听到什么风声了。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (queChapter == 1) {
                        graphics.drawString("要小心。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 2) {
                        graphics.drawString("银杏村往北走就可以", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 3) {
                        graphics.drawString("自然洞位于银杏村的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("右方。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 4) {
                        graphics.drawString("正俊可真可怜。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 5) {
                        if (line == 0) {
                            graphics.drawString("龙儿，回来吧…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("唔…(吐血)", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 1) {
                            graphics.drawString("你怎么样？", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("发生什么事了？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 2) {
                            graphics.drawString("村里的人被抓走了…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("对不起，", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我一个人没能挡住。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 3) {
                            graphics.drawString("什么？你没事吧？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 4) {
                            graphics.drawString("骷髅圣王太厉害了。", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("对不起，", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我没挡住他。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 5) {
                            graphics.drawString("被抓到哪里去了？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 6) {
                            graphics.drawString("好像是银杏村北边飞", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("天城附近的五魔洞。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (queChapter == 6) {
                        graphics.drawString("五魔洞位于飞天城的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("上方。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString("绝命洞位于飞天城上", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("方的左侧。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (charFaction == 1) {
                    speakerName = "永军";
                    if (queChapter == 1) {
                        graphics.drawString("说到信息情报，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("国境村的孝祥最清楚", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("不过了。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 2) {
                        graphics.drawString("正俊可真可怜。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 3) {
                        graphics.drawString("自然洞位于银杏村的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("右方。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 4) {
                        graphics.drawString("正俊可真可怜。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 5) {
                        graphics.drawString("国境村方面怎么没有", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("消息？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 6) {
                        graphics.drawString("五魔洞位于飞天城的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("上方。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString("绝命洞位于飞天城上", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("方的左侧。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (charFaction == 2) {
                    speakerName = "中杰";
                    graphics.drawString("我很忙，别添乱了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 4) {
                if (charFaction == 0) {
                    speakerName = "孝祥";
                    if (queChapter == 1) {
                        if (line == 0) {
                            graphics.drawString("绝命…绝命…洁溪", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 1) {
                            graphics.drawString("孝祥先生，刚才你是", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("不是说绝命峡谷的洁", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("溪呀？是不是？", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 2) {
                            graphics.drawString("呜呜…你怎么知道绝", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("命的洁溪呀？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 3) {
                            graphics.drawString("你是不是听到了什么", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("消息？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 4) {
                            graphics.drawString("听说最近北边银杏村", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("一个叫正俊的孩子出", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("了事情。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 5) {
                            graphics.drawString("啊，明白。", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("多谢了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        graphics.drawString("看来以后是不可能有", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("人在这里住了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (charFaction == 1) {
                    speakerName = "正俊";
                    if (queChapter == 2) {
                        if (line == 0) {
                            graphics.drawString("哇啊…哇啊…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 1) {
                            graphics.drawString("孩子，为什么哭啊？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 2) {
                            graphics.drawString("哇啊…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("哥…哥哥被抓走了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我哥哥要死了…", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 3) {
                            graphics.drawString("是谁把你哥哥抓去的？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 4) {
                            graphics.drawString("是那些可怕的黄牛怪", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("物们，抓到自然洞穴", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("里去了。哇哇…", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 5) {
                            graphics.drawString("黄牛怪物？莫非是牛", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("面鬼？别担心我去把", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("你哥哥救回来。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 6) {
                            graphics.drawString("真的？呜呜…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (queChapter == 4) {
                        if (line == 0) {
                            graphics.drawString("呜呜…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 1) {
                            graphics.drawString("黄牛怪物已被我除掉", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("了…但你哥哥他…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("对不起。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 2) {
                            graphics.drawString("哇啊…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (line == 3) {
                            graphics.drawString("必须去极乐世界，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("免得再发生这样的事", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("情。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 4) {
                            graphics.drawString("呜呜呜，可是象骷髅", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("怪兽似的东西向国境", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("村方向飞走了。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (line == 5) {
                            graphics.drawString("国境村？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        graphics.drawString("啊啊啊，哥呀…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (charFaction == 2) {
                    speakerName = "强航";
                    if (queChapter == 1) {
                        graphics.drawString("说到信息情报，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("国境村的孝祥最清楚", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("不过了。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 2) {
                        graphics.drawString("正俊可真可怜。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 3) {
                        graphics.drawString("自然洞位于银杏村的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("右方。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 4) {
                        graphics.drawString("正俊可真可怜。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 5) {
                        graphics.drawString("国境村方面怎么没有", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("消息？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (queChapter == 6) {
                        graphics.drawString("五魔洞位于飞天城的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("上方。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString("绝命洞位于飞天城上", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("方的左侧。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                }
            } else if (boxFlag == 5) {
                speakerName = "金王";
                if (line == 0) {
                    graphics.drawString("哎嗨，竟然自己找上", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("门来了。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 1) {
                    graphics.drawString("是你害了别人吗？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 2) {
                    graphics.drawString("我可真是作孽呀。", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("为了我们的同门弟兄，", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我需要你的血。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 3) {
                    graphics.drawString("呼~！好累。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 4) {
                    graphics.drawString("很方便嘛，咔…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("这回可以回到弟兄们", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("的身边了吧？", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 5) {
                    graphics.drawString("好好休息吧…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 6) {
                    graphics.drawString("牛面金王，我再给你", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("一次机会吧。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 7) {
                    graphics.drawString("你是什么家伙？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 8) {
                    graphics.drawString("啊，就叫我风铃吧。", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("听你这么一说，", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("还真有点像龙辉呀？", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 9) {
                    graphics.drawString("什么？龙辉？", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你认识我哥？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 10) {
                    graphics.drawString("要是再干涉我的事情，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你的下场就会跟龙辉", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("一样。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 11) {
                    graphics.drawString("什么？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 12) {
                    graphics.drawString("那我先告辞了。", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("请你明鉴。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                }
                if (line > 5) {
                    speakerName = "风铃";
                    graphics.setClip(baseX + 70 + 16, baseY + 25, 25, 34);
                    graphics.drawImage(actorImages[6], baseX + 70 + 16, baseY + 25, Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 6) {
                speakerName = "圣王";
                if (line == 0) {
                    graphics.drawString("你们这些肮脏的东西，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("竟敢踏进这神圣的地", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("方！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 1) {
                    graphics.drawString("骷髅圣王是你吗？", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你，你，", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我要杀了你！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 2) {
                    graphics.drawString("啊哈哈哈，你们这些", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("肮脏的东西，我要把", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你们碎尸万段！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 3) {
                    graphics.drawString("呼~！好累。", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 4) {
                    graphics.drawString("我，我，竟然被你们", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("这些无名小辈…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我得守住洁溪。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 5) {
                    graphics.drawString("洁溪？是绝命洞里的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("洁溪吗？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 7) {
                speakerName = "金王";
                if (line == 0) {
                    graphics.drawString("来了，你给我带来的", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("可耻的痛苦，我记得", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("清清楚楚！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 1) {
                    graphics.drawString("你，你不是死了吗？", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 2) {
                    graphics.drawString("是风铃让我起死回生", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("的，还给了我惊人的", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("力量。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 3) {
                    graphics.drawString("你们这些没用的妖魔，", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("这次我真的要收拾你", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("们！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 9) {
                speakerName = "风铃";
                if (line == 0) {
                    graphics.drawString("啊，又见面了…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("是不是我的警告不足", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("为道啊。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 1) {
                    graphics.drawString("……", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 2) {
                    graphics.drawString("你没把我的警告当回", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("事，现在我忍无可忍", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("了！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 3) {
                    graphics.drawString("哼…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你们这些家伙…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("看招！", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 4) {
                    graphics.drawString("   --;", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (line == 5) {
                    graphics.drawString("呼…现在…", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("终于到达…", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("祝福之地了…呼…", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (line == 6) {
                    graphics.drawString("哈哈，你也太小看我", textX, textY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("了，我怎么听着有些", textX, textY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("不舒服啊。", textX, textY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                }
            }
            graphics.setClip(0, baseY + 64, 176, 37 - 16);

            textY = baseY + 64;
            // odd lines belong to the player, even lines to the other speaker
            if (line % 2 == 1) {
                graphics.drawImage(gameImages[7], baseX + 3 - 16 - 5, textY, Graphics.LEFT | Graphics.TOP);
                graphics.drawImage(gameImages[8], baseX + 3 + 2 - 16 - 5, textY + 2, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(16777215);
                graphics.drawString("龙儿", baseX + 28 - 16 - 5, textY + 3, Graphics.LEFT | Graphics.TOP);
            } else {
                graphics.drawImage(gameImages[7], baseX + 67 + 19, textY, Graphics.LEFT | Graphics.TOP);
                if (speakerName.equals("国立")) {
                    graphics.drawImage(boxSprites[0], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("大伟")) {
                    graphics.drawImage(boxSprites[1], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("地华")) {
                    graphics.drawImage(boxSprites[2], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("龙官") || speakerName.equals("永军") || speakerName.equals("中杰")) {
                    graphics.drawImage(boxSprites[3], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("孝祥") || speakerName.equals("正俊") || speakerName.equals("强航")) {
                    graphics.drawImage(boxSprites[4], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("金王")) {
                    graphics.drawImage(gameImages[9], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("圣王")) {
                    graphics.drawImage(gameImages[10], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("风铃")) {
                    graphics.drawImage(gameImages[11], baseX + 67 + 2 + 19, textY + 2, Graphics.LEFT | Graphics.TOP);
                }
                graphics.setColor(16777215);
                graphics.drawString(speakerName, baseX + 90 + 19, textY + 3, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
