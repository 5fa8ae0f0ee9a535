import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    private Enemy[] actors = new Enemy[8];
    private boolean[] flags = new boolean[8];
    private int originX;
    private int originY;
    private byte baseRow = -1;
    private byte baseCol = 11;
    private byte dirX = 1;
    private byte dirY = 1;
    private Image[] extraImages;
    private Image[] monsterImages;
    private byte baseOffset;
    private byte dialogState;
    protected static final byte FLIP_X = 4;
    private static final int[] LAYOUT_TABLE = {168, 16, 13, 26, 24, 23, 16, 27};

    private void paintCells(Graphics graphics) {
        try {
            for (int i = 0; i < 8; i++) {
                if (actors[i].state == 1) {
                    if (actors[i].extra == 0) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 1],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                        - (monsterImages[actors[i].kind * 4 + 1].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                        - monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 1].getWidth(),
                                monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                0);
                    } else if (actors[i].extra == 1) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 1],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                        - (monsterImages[actors[i].kind * 4 + 1].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                        - monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 1].getWidth(),
                                monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                4);
                    } else if (actors[i].extra == 2) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 3],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                        - (monsterImages[actors[i].kind * 4 + 3].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                        - monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 3].getWidth(),
                                monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                0);
                    } else if (actors[i].extra == 3) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 3],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                        - (monsterImages[actors[i].kind * 4 + 3].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                        - monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 3].getWidth(),
                                monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                4);
                    }
                } else if (actors[i].extra == 0) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 0],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                    - (monsterImages[actors[i].kind * 4 + 0].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                    - monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 0].getWidth(),
                            monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            0);
                } else if (actors[i].extra == 1) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 0],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                    - (monsterImages[actors[i].kind * 4 + 0].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                    - monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 0].getWidth(),
                            monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            4);
                } else if (actors[i].extra == 2) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 2],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                    - (monsterImages[actors[i].kind * 4 + 2].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                    - monsterImages[actors[i].kind * 4 + 2].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 2].getWidth(),
                            monsterImages[actors[i].kind * 4 + 2].getHeight(),
                            0);
                } else if (actors[i].extra == 3) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 2],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (dirX + dirY) * 16 + (actors[i].slot + actors[i].tier) * 16
                                    - (monsterImages[actors[i].kind * 4 + 2].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (dirX - dirY) * 9 - (actors[i].tier - actors[i].slot) * 9
                                    - monsterImages[actors[i].kind * 4 + 2].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 2].getWidth(),
                            monsterImages[actors[i].kind * 4 + 2].getHeight(),
                            4);
                }
            }
        } catch (Exception e) {
            // drawing errors are ignored; the frame is simply left incomplete
        }
    }
}
