import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏画布。游戏的图像显示在这里
 */
public class GameCanvas extends FullCanvas implements Runnable {
    // ------------------------------------------------------------常量
    // 颜色
    private static final int COL_BACK = 0x000000;

    private byte menuVer;
    private Midlet game;
    private boolean[] cleared = new boolean[8];
    private int stopper;
    private boolean soundEnabled = true;
    private Thread thread;
    private byte phase = 0;
    private byte menuSelect;
    private byte menuWindow;
    private byte menuPPos;
    private int menuYInit;
    private int menuYOfs; //选项顶点的坐标
    private byte menuXPos = -1;
    private byte menuYPos = 11;
    private int gold = 100000;
    private byte[] items = { 1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    private int menuTicker;
    private Image[] flogo;
    private int overXOfs;
    private int overYOfs;
    private int fontHeight;
    private byte endingPhase;

    private static boolean notReStart = false;
    private byte endMenuPPos = 0;
    Display display;
    private static final String[] SOUND_NAME = { 
        "intro", "menu_sel", "menu_move",
        "attack", "level_up", "bmob_die", "mob_die",
        "char_die",
    };
    
    private Sound[] sounds = new Sound[8];

    private static final int[] OTT_SIZE = { 168, 16, 13, 26, 24, 23, 16, 27 };
    private int soundNo = -1;

    /**
     * @module 旅馆及商店画面
     */
    private void drawMapMenu(Graphics g) {
        clearScreen(g, 0);
        g.setColor(0xc08000);

        final int WIDTH = 130;
        final int HEIGHT = 130;
        fontHeight = 22;
        overXOfs = (176 - WIDTH) / 2;
        overYOfs = menuYOfs;

        // 绘制框
        drawFrame(g, overXOfs, overYOfs, WIDTH, HEIGHT, 0);

        int y = overYOfs + WIDTH - 18;

        // 所持的钱
        drawIcon(g, 13, menuYInit + 40, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString("" + gold, menuYInit + 52, y, Graphics.LEFT | Graphics.TOP);
        if (mapData[menuXPos + 3 + 1][menuYPos - 1] == 5) {
            g.setColor(0xff0000);
            g.drawString("旅馆", menuYInit + 59, overYOfs + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffff00);
            g.drawString("旅馆", menuYInit + 60, overYOfs + 4, Graphics.HCENTER | Graphics.TOP);
            if (menuSelect == 0) {
                final int rowHeight = 20;
                final int x = overXOfs + (WIDTH - 23);
                y = overYOfs + (HEIGHT - rowHeight * 3) / 2 + 2;
                g.setColor(0xff0000);
                g.drawRect(overXOfs + (WIDTH - 46) + 3, y - 1 + rowHeight * menuWindow, 39, rowHeight - 1);
                g.setColor(0xffff00);
                g.drawString("欢迎光临!", overXOfs + 10, y + rowHeight * 1, Graphics.LEFT | Graphics.TOP);
                g.drawString("住宿", x, y + rowHeight * 0, Graphics.HCENTER | Graphics.TOP);
                g.drawString("储存", x, y + rowHeight * 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString("取消", x, y + rowHeight * 2, Graphics.HCENTER | Graphics.TOP);
            } else {
	            int INN_WIDTH = 130;
	            int INN_HEIGHT = 104;
	            int x1 = (176-INN_WIDTH)/2;
	            int y1 = overYOfs+20;
	            drawFrame(g, x1, y1, INN_WIDTH, INN_HEIGHT, 1);
	            int lineHeight = 20;
	            if (menuSelect==1){
		            g.drawString("住宿能", x1+4, y1+4 +lineHeight * 0, Graphics.LEFT | Graphics.TOP);
		            g.drawString("补满体力", x1+4, y1+4 +lineHeight * 1, Graphics.LEFT | Graphics.TOP);
		            drawIcon(g, 13, x1 + 20, y1+INN_HEIGHT-18-20, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("2500/"+gold, x1+ 20+12, y1+INN_HEIGHT-18-20, Graphics.LEFT | Graphics.TOP);
		            if (gold-2500>=0){
		            g.drawString("住宿", x1+5, y1+INN_HEIGHT-19, Graphics.LEFT | Graphics.TOP);
		            }
		            g.drawString("取消", x1 + INN_WIDTH-5, y1+INN_HEIGHT-19, Graphics.RIGHT | Graphics.TOP);
	            } else if (menuSelect==2){
		            g.drawString("如果储存将会", menuYInit + 60, y1+4 +lineHeight * 0, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("覆盖前有数据", menuYInit + 60, y1+4 +lineHeight * 1, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("储存", x1+5, y1+INN_HEIGHT-19, Graphics.LEFT | Graphics.TOP);
		            g.drawString("取消", x1 + INN_WIDTH-5, y1+INN_HEIGHT-19, Graphics.RIGHT | Graphics.TOP);
	            } else if (menuSelect==3){
		            g.drawString("处理完毕", menuYInit + 60, y1+4 +lineHeight *1, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("确认", x1+5, y1+INN_HEIGHT-19, Graphics.LEFT | Graphics.TOP);
	            }
            }
        } else if (mapData[menuXPos + 3 + 1][menuYPos - 1] == 6) {
            g.setColor(0xff0000);
            g.drawString("杂货店", menuYInit + 59, overYOfs + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffff00);
            g.drawString("杂货店", menuYInit + 60, overYOfs + 4, Graphics.HCENTER | Graphics.TOP);
            if (menuSelect == 0) {
                final int rowHeight = 20;
                final int x = overXOfs + (WIDTH - 23);
                y = overYOfs + (HEIGHT - rowHeight * 3) / 2 + 2;
                g.setColor(0xff0000);
                g.drawRect(overXOfs + (WIDTH - 46) + 3, y - 1 + rowHeight * menuWindow, 39, rowHeight - 1);
                g.setColor(0xffff00);
                g.drawString("欢迎光临!", overXOfs + 10, y + rowHeight * 1, Graphics.LEFT | Graphics.TOP);
                g.drawString("购买", x, y + rowHeight * 0, Graphics.HCENTER | Graphics.TOP);
                g.drawString("销售", x, y + rowHeight * 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString("取消", x, y + rowHeight * 2, Graphics.HCENTER | Graphics.TOP);
            } else {
            	final int rowHeight = 20;
            	int x = overXOfs + (WIDTH - 23);
            	y = overYOfs + (HEIGHT - rowHeight * 4) / 2 + 2;
                g.setColor(0xffff00);
	            g.drawString("信息", x, y , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("取消", x, y +  (rowHeight *2), Graphics.HCENTER | Graphics.TOP);
	            g.setColor(0xffffff);
	            g.drawString("(选择)", x, y + 18 , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("(返回)", x, y + (rowHeight * 2)+18, Graphics.HCENTER | Graphics.TOP);
	            
	            final int itemOffsetX = overXOfs + (WIDTH - 46 - 75) / 2 + 4;
	            final int itemOffsetY = overYOfs + (HEIGHT - 75) / 2 + 4;
	            if (menuSelect != 2 || items[0] != 0) {
	            drawIcon(g, 0, itemOffsetX, itemOffsetY+25, Graphics.LEFT | Graphics.TOP);}
	            if (menuSelect != 2 || items[1] != 0) {
	            drawIcon(g, 1, itemOffsetX+25, itemOffsetY+25, Graphics.LEFT | Graphics.TOP);}
	            if (menuSelect != 2 || items[2] != 0) {
	            drawIcon(g, 2, itemOffsetX+25+25, itemOffsetY+25, Graphics.LEFT | Graphics.TOP);}
	            g.setColor(0xffff00);
	            g.drawRect(itemOffsetX+25*menuWindow, itemOffsetY+25, 18, 18);
	            if (menuSelect == 2) {
		            g.drawString("x"+items[menuWindow], itemOffsetX+10+25*(menuWindow%3), itemOffsetY+25+18, Graphics.LEFT | Graphics.TOP);
	            }
            }
        } else if (mapData[menuXPos + 3 + 1][menuYPos - 1] == 7) {
            g.setColor(0xff0000);
            g.drawString("武器店", menuYInit + 59, overYOfs + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffff00);
            g.drawString("武器店", menuYInit + 60, overYOfs + 4, Graphics.HCENTER | Graphics.TOP);
            if (menuSelect == 0) {
                final int rowHeight = 20;
                final int x = overXOfs + (WIDTH - 23);
                y = overYOfs + (HEIGHT - rowHeight * 3) / 2 + 2;
                g.setColor(0xff0000);
                g.drawRect(overXOfs + (WIDTH - 46) + 3, y - 1 + rowHeight * menuWindow, 39, rowHeight - 1);
                g.setColor(0xffff00);
                g.drawString("欢迎光临!", overXOfs + 10, y + rowHeight * 1, Graphics.LEFT | Graphics.TOP);
                g.drawString("购买", x, y + rowHeight * 0, Graphics.HCENTER | Graphics.TOP);
                g.drawString("卖出", x, y + rowHeight * 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString("取消", x, y + rowHeight * 2, Graphics.HCENTER | Graphics.TOP);
            } else {
            	final int rowHeight = 20;
            	int x = overXOfs + (WIDTH - 23);
            	y = overYOfs + (HEIGHT - rowHeight * 4) / 2 + 2;
                g.setColor(0xffff00);
	            g.drawString("信息", x, y , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("取消", x, y +  (rowHeight *2), Graphics.HCENTER | Graphics.TOP);
	            g.setColor(0xffffff);
	            g.drawString("(选择)", x, y + 18 , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("(返回)", x, y + (rowHeight * 2)+18, Graphics.HCENTER | Graphics.TOP);
	            
	            final int itemOffsetX = overXOfs + (WIDTH - 46 - 75) / 2 + 4;
	            final int itemOffsetY = overYOfs + (HEIGHT - 75) / 2 + 4;
	            if (menuWindow/3==1||menuWindow/3==2){
		            for (int i =3; i<12; i++){
		            	drawIcon(g, i, itemOffsetX+((i-3)%3)*25, itemOffsetY+((i-3)/3)*25, Graphics.LEFT | Graphics.TOP);
		            }
	            } else if (menuWindow/3==3||menuWindow/3==4){
		            for (int i =6; i<13; i++){
		            	drawIcon(g, i, itemOffsetX+((i-6)%3)*25, itemOffsetY+((i-6)/3)*25, Graphics.LEFT | Graphics.TOP);
		            }
	            }
	            g.setColor(0xffff00);	            
	            if (menuWindow/3==1){
		            g.drawRect(itemOffsetX+25*(menuWindow%3), itemOffsetY, 18,18);
		            if (menuSelect == 2) {
			            g.drawString("x"+items[menuWindow], itemOffsetX+10+25*(menuWindow%3), itemOffsetY+18, Graphics.LEFT | Graphics.TOP);
		            }
	            } else if (menuWindow/3==2||menuWindow/3==3){
		            g.drawRect(itemOffsetX+25*(menuWindow%3), itemOffsetY+25, 18,18);
		            if (menuSelect == 2) {
			            g.drawString("x"+items[menuWindow], itemOffsetX+10+25*(menuWindow%3), itemOffsetY+25+18, Graphics.LEFT | Graphics.TOP);
		            }
	            }else if (menuWindow/3>3){
		            g.drawRect(itemOffsetX, itemOffsetY+50, 18,18);
		            if (menuSelect == 2) {
			            g.drawString("x"+items[menuWindow], itemOffsetX, itemOffsetY+50+18, Graphics.LEFT | Graphics.TOP);
		            }
	            }
            }
        }

        drawLabels(g, "选择", "返回");
    }

    //-------------------------------この辺りはメニュー画面の描画ルーチン-------------
    /**
     * @module 窗口
     */
    private void drawFrame(Graphics g, int x, int y, int w, int h, int type) {
        // 类型
        switch(type){
        case 0:
            //頂点2pixels
            g.setColor(0xc08000);
            g.fillRect(x, y, w, 2);
            // 横2pixels
            g.fillRect(x, y + 22, w, 2);
            // 左右2px
            g.fillRect(x, y, 2, h);
            g.fillRect(x + w - 2, y, 2, h);
            // 竖线
            g.fillRect(x + (w - 46), y + 22, 2, h - 44);
            // 底框
            g.fillRect(x, y + w - 22, w, 2);
            // 底部2px
            g.fillRect(x, y + w, w, 2);
            break;
        case 1://住宿
            g.setColor(COL_BACK);
            g.fillRect(x, y, w, h);
            g.setColor(0xfdd587);
            // 框架
            g.drawRect(x, y, w-1, h-1);
            // ------
            g.drawLine(x + 1, y + h - 1 - 40, x + w - 2, y + h - 1 - 40);
            g.drawLine(x + 1, y + h - 1 - 20, x + w - 2, y + h - 1 - 20);
            break;
        default:
            break;
        }
    }

    /**
     * @module 游戏结束画面
     */
    private void drawGameOver(Graphics g) {
        clearScreen(g, 0);

        g.setColor(0);
        g.setColor(0xff0000);
        g.fillRect(menuYInit + 18, menuYOfs + 30, 84, 50);
        g.setColor(0);
        g.fillRect(menuYInit + 23, menuYOfs + 35, 74, 40);
        g.setColor(0xffffff);
        g.drawString("游戏结束", menuYInit + 60, menuYOfs + 46,
                Graphics.HCENTER | Graphics.TOP);

        drawLabels(g, "", "关闭");
    }

    /**
     * @module Ending
     */
    private void drawEndingText(Graphics g) {
        clearScreen(g, 0);

        g.setColor(0xbdbdbd);
        g.setClip(0, menuYOfs + 10, 176, 122);
        fontHeight = 19;
        if (menuWindow == 0) {
            // 文字随 menuPPos 向上滚动
            g.drawString("马上，马上，", menuYInit + 60, menuYOfs + 10 + 115
                    - 5 * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("就要去极乐世界了。", menuYInit + 60,
                    menuYOfs + 10 + fontHeight + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("到那里可以见到", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 2 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("我哥哥了吧？", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 3 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("是不是可以把飞天", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 4 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("的人们带到极乐世", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 5 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("界去呀？", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 6 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("万幸，", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 7 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("真是万幸啊…", menuYInit + 60,
                    menuYOfs + 10 + fontHeight * 8 + 115 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            g.drawString("- 完 -", menuYInit + 60,
									menuYOfs + 325 + 15 - 5
                            * menuPPos, Graphics.HCENTER | Graphics.TOP);
            drawLabels(g, "", "关闭");

        }
    }

    protected void showNotify() {
        notReStart = false;
        resume();
    }

    protected void hideNotify() {
        endMenuPPos = 1;
        notReStart = true;
        resume();
    }

    public void start() {
        display.setCurrent(this);
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void resume() {
        stopSound();
        if (phase == 2) {
            retryLevel();
        }
    }

    public void quit(boolean isProfileSave) {
        stopSound();
        ((MIDlet) game).notifyDestroyed();
    }

    byte[][] loadMap (String name){
        byte[][] map= new byte[17][17];
        try{
            InputStream in = (this.getClass())
                    .getResourceAsStream("/" + name + ".dat");
            for (int r =0; r<17; r++){
            	in.read(map[r]);
            }
        } catch(Exception e){

        } catch(Throwable t){

        }
        return map;
    }
        
	/**
	 * @module sound
	 */
	protected void playSound(byte no, boolean loop) {
		if (!soundEnabled)
			return;
		if (!notReStart) {
			try {
				stopSound();
				if (no < 0) {
					return;
				}
				soundNo = no;
				if (loop) {
					sounds[no].play(0);
				} else {
					sounds[no].play(1);
				}
			} catch (Exception e) {
			}
		}
	}

	protected void stopSound() {
		try {
			if (soundNo < 0) {
				return;
			}
			// 複数の音源は鳴らないようにする。
			if (sounds[soundNo].getState() != Sound.SOUND_STOPPED) {
				sounds[soundNo].stop();
			}
		} catch (Exception e) {
		}
	}

	protected void loadSounds(int max) {
		InputStream in;
		byte[] src;
		try {
			for (int i = 0; i < max; i++) {
				in = (this.getClass()).getResourceAsStream("/" + SOUND_NAME[i]
						+ ".ott");
				src = new byte[OTT_SIZE[i]];
				in.read(src, 0, OTT_SIZE[i]);
				in.close();
				sounds[i] = new Sound(src, Sound.FORMAT_TONE);
				menuTicker++;
				repaint();
				pause(60);
			}
		} catch (Exception e) {
		}
	}

    private void reserved(int delay, long seed) {
    }

}
