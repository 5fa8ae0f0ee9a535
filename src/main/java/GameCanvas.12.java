import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    private Actor[] actors = new Actor[8];
    private boolean[] actorFlags = new boolean[8];
    private boolean paused;
    private int originX;
    private int originY;
    private byte baseRow = -1;
    private byte baseCol = 11;
    private byte dirX = 1;
    private byte dirY = 1;
    private byte animFrame;
    private byte facing;
    private byte[] equipment = {0, 0, 0, 3, 1};

    private Image[] extraImages;

    private Image[] charImages;
    private Image[] bodyParts;
    private Image[] actorImages;
    private Image[] gumgiImages;
    private Image[] bodyImages;

    private byte baseOffset;
    private byte dialogState;

    // Draws the first actor for the given draw mode (1..6), placing its sprites on the isometric tile grid.
    private void drawActor(Graphics graphics, byte mode) {
        try {
            if (mode == 1 || mode == 3) {
                if (this.actors[0].state == 1) {
                    if (this.actors[0].extra == 0) {
                        drawSprite(graphics, this.actorImages[1], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[1].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[1].getHeight(), 0, 0, this.actorImages[1].getWidth(), this.actorImages[1].getHeight(), 0);
                    } else if (this.actors[0].extra == 1) {
                        drawSprite(graphics, this.actorImages[1], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[1].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[1].getHeight(), 0, 0, this.actorImages[1].getWidth(), this.actorImages[1].getHeight(), 4);
                    } else if (this.actors[0].extra == 2) {
                        drawSprite(graphics, this.actorImages[3], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[3].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[3].getHeight(), 0, 0, this.actorImages[3].getWidth(), this.actorImages[3].getHeight(), 0);
                    } else if (this.actors[0].extra == 3) {
                        drawSprite(graphics, this.actorImages[3], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[3].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[3].getHeight(), 0, 0, this.actorImages[3].getWidth(), this.actorImages[3].getHeight(), 4);
                    }
                } else if (this.actors[0].extra == 0) {
                    drawSprite(graphics, this.actorImages[0], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[0].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[0].getHeight(), 0, 0, this.actorImages[0].getWidth(), this.actorImages[1].getHeight(), 0);
                } else if (this.actors[0].extra == 1) {
                    drawSprite(graphics, this.actorImages[0], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[0].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[0].getHeight(), 0, 0, this.actorImages[0].getWidth(), this.actorImages[0].getHeight(), 4);
                } else if (this.actors[0].extra == 2) {
                    drawSprite(graphics, this.actorImages[2], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[2].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[2].getHeight(), 0, 0, this.actorImages[2].getWidth(), this.actorImages[2].getHeight(), 0);
                } else if (this.actors[0].extra == 3) {
                    drawSprite(graphics, this.actorImages[2], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16 - this.actorImages[2].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9 - this.actorImages[2].getHeight(), 0, 0, this.actorImages[2].getWidth(), this.actorImages[2].getHeight(), 4);
                }
            } else if (mode == 2 || mode == 4) {
                if (this.actors[0].state == 1) {
                    graphics.drawImage(this.actorImages[5], this.originX + 70 + 16 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16, this.originY + 62 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9, 3);
                    graphics.drawImage(this.actorImages[8], this.originX + 79 - 10, this.originY + 70, 3);
                    graphics.drawImage(this.actorImages[8], this.originX + 72 - 10, this.originY + 75, 3);
                    graphics.drawImage(this.actorImages[8], this.originX + 63 - 10, this.originY + 75, 3);
                    graphics.drawImage(this.actorImages[8], this.originX + 57 - 10, this.originY + 70, 3);
                } else {
                    graphics.drawImage(this.actorImages[4], this.originX + 70 + 16 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16, this.originY + 62 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9, 3);
                }
            } else if (mode == 5) {
                if (this.actors[0].state == 1) {
                    graphics.drawImage(this.actorImages[7], this.originX + 70 + 16 + 2 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16, this.originY + 62 - 4 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9, 3);
                    if (this.paused) {
                        graphics.drawImage(this.actorImages[9], this.originX + 68 - 10, this.originY + 70, 32 | 1);
                        this.paused = false;
                    } else {
                        graphics.drawImage(this.actorImages[8], this.originX + 79 - 10, this.originY + 70, 3);
                        graphics.drawImage(this.actorImages[8], this.originX + 72 - 10, this.originY + 75, 3);
                        graphics.drawImage(this.actorImages[8], this.originX + 63 - 10, this.originY + 75, 3);
                        graphics.drawImage(this.actorImages[8], this.originX + 57 - 10, this.originY + 70, 3);
                        this.paused = true;
                    }
                } else {
                    graphics.drawImage(this.actorImages[6], this.originX + 70 + 16 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16, this.originY + 62 - 4 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9, 3);
                }
            } else if (mode == 6) {
                int baseX = 0;
                int baseY = 0;
                int partY = 0;
                int partX = 0;
                int charX = 0;
                int charY = 0;
                int overlayX = 0;
                int overlayY = 0;
                int charFrame = 0;
                int charFlip = 0;
                if (this.actors[0].extra == 0) {
                    baseX = -18;
                    baseY = 8;
                    charFrame = 38 + this.animFrame;
                    charFlip = 0;
                    if (this.facing == 1) {
                        partX = 0;
                        partY = -1;
                        charY = 0;
                        overlayX = -21;
                        overlayY = -1;
                    } else if (this.facing == 2) {
                        partY = -1;
                        charY = -1;
                        overlayX = -19;
                        overlayY = 1;
                    } else {
                        overlayX = -20;
                        overlayY = 0;
                    }

                    if (this.actors[0].state == 1) {
                        partX = -3;
                        partY = 1;
                        overlayX = -21;
                        overlayY = -1;
                        if (this.equipment[4] == 3) {
                            overlayX = -18;
                            overlayY = -26;
                        }
                    }
                } else if (this.actors[0].extra == 1) {
                    baseX = 15;
                    baseY = 8;
                    charFrame = 38 + this.animFrame;
                    charFlip = 4;
                    partX = 1;
                    if (this.facing == 1) {
                        partY = -1;
                        charY = 0;
                        overlayX = -9;
                        overlayY = -2;
                    } else if (this.facing == 2) {
                        partX = 1;
                        partY = -1;
                        charX = 1;
                        charY = -1;
                        overlayX = -5;
                        overlayY = -1;
                    } else {
                        overlayX = -8;
                        overlayY = 0;
                    }

                    if (this.actors[0].state == 1) {
                        partX = 3;
                        partY = 1;
                        overlayX = 1;
                        overlayY = 2;
                        if (this.equipment[4] == 3) {
                            overlayX = -21;
                            overlayY = -1;
                        }
                    }
                } else if (this.actors[0].extra == 2) {
                    baseX = -18;
                    baseY = -6;
                    charFrame = 48 + this.animFrame;
                    charFlip = 4;
                    if (this.facing == 1) {
                        partX = 0;
                        partY = 0;
                        charX = 0;
                        overlayX = -15;
                        overlayY = -13;
                    } else if (this.facing == 2) {
                        partX = 0;
                        partY = 0;
                        overlayX = -11;
                        overlayY = -11;
                    } else {
                        partX = 0;
                        partY = 1;
                        charX = 1;
                        overlayX = -12;
                        overlayY = -12;
                    }

                    if (this.actors[0].state == 1) {
                        partX = -3;
                        partY = 2;
                        overlayX = -20;
                        overlayY = -17;
                        if (this.equipment[4] == 3) {
                            overlayX = -1;
                            overlayY = -17;
                        }
                    }
                } else if (this.actors[0].extra == 3) {
                    baseX = 15;
                    baseY = -7;
                    charFrame = 48 + this.animFrame;
                    charFlip = 0;
                    if (this.facing == 1) {
                        partX = 0;
                        partY = 0;
                        overlayX = 3;
                        overlayY = -12;
                    } else if (this.facing == 2) {
                        partX = 0;
                        partY = 0;
                        charX = -1;
                        overlayX = 6;
                        overlayY = -13;
                    } else {
                        charX = -1;
                        partX = 0;
                        partY = 1;
                        overlayX = 4;
                        overlayY = -12;
                    }

                    if (this.actors[0].state == 1) {
                        partX = 3;
                        partY = 2;
                        overlayX = 8;
                        overlayY = -12;
                        if (this.equipment[4] == 3) {
                            overlayX = 4;
                            overlayY = 0;
                        }
                    }
                }

                int tileX = (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.dirX + this.dirY) * 16 + (this.actors[0].slot + this.actors[0].tier) * 16;
                int tileY = (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.dirX - this.dirY) * 9 - (this.actors[0].tier - this.actors[0].slot) * 9;
                if (this.actors[0].state == 1) {
                    if (this.equipment[3] == 0) {
                        if (this.actors[0].extra == 0) {
                            drawSprite(graphics, this.gumgiImages[0], this.originX + 70 - 10 + baseX - this.gumgiImages[0].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0].getWidth(), this.gumgiImages[0].getHeight(), 0);
                        } else if (this.actors[0].extra == 1) {
                            drawSprite(graphics, this.gumgiImages[0], this.originX + 70 - 10 + baseX - this.gumgiImages[0].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0].getWidth(), this.gumgiImages[0].getHeight(), 4);
                        } else if (this.actors[0].extra == 2) {
                            drawSprite(graphics, this.gumgiImages[1], this.originX + 70 - 10 + baseX - this.gumgiImages[1].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1].getWidth(), this.gumgiImages[1].getHeight(), 0);
                        } else if (this.actors[0].extra == 3) {
                            drawSprite(graphics, this.gumgiImages[1], this.originX + 70 - 10 + baseX - this.gumgiImages[1].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1].getWidth(), this.gumgiImages[1].getHeight(), 4);
                        }
                    } else if (this.actors[0].extra == 0) {
                        drawSprite(graphics, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight(), 0);
                    } else if (this.actors[0].extra == 1) {
                        drawSprite(graphics, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight(), 4);
                    } else if (this.actors[0].extra == 2) {
                        drawSprite(graphics, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight(), 0);
                    } else if (this.actors[0].extra == 3) {
                        drawSprite(graphics, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight(), 4);
                    }

                    if (this.actors[0].extra == 0) {
                        drawSprite(graphics, this.charImages[42], this.originX + 69 - 10 - this.charImages[42].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[42].getHeight() + tileY, 0, 0, this.charImages[42].getWidth(), this.charImages[42].getHeight(), 0);
                        if (this.equipment[4] != 3) {
                            drawSprite(graphics, this.charImages[56], this.originX + 69 - 10 - this.charImages[42].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[42].getHeight() + 5 + tileY, 0, 0, this.charImages[56].getWidth(), this.charImages[56].getHeight(), 0);
                        }
                    } else if (this.actors[0].extra == 1) {
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.charImages[45], this.originX + 69 - 10 - this.charImages[45].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[45].getHeight() + tileY, 0, 0, this.charImages[45].getWidth(), this.charImages[45].getHeight(), 0);
                        } else {
                            drawSprite(graphics, this.charImages[44], this.originX + 69 - 10 - this.charImages[44].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[44].getHeight() + tileY, 0, 0, this.charImages[44].getWidth(), this.charImages[44].getHeight(), 0);
                        }
                    } else if (this.actors[0].extra == 2) {
                        drawSprite(graphics, this.charImages[47], this.originX + 69 - 10 - this.charImages[47].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[47].getHeight() + tileY, 0, 0, this.charImages[47].getWidth(), this.charImages[47].getHeight(), 0);
                    } else if (this.actors[0].extra == 3) {
                        drawSprite(graphics, this.charImages[52], this.originX + 69 - 10 - this.charImages[52].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[52].getHeight() + tileY, 0, 0, this.charImages[52].getWidth(), this.charImages[52].getHeight(), 0);
                    }

                    if (this.actors[0].extra == 0) {
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 48, 0, 16, 16, 0);
                        } else {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 4);
                        }

                        drawSprite(graphics, this.bodyParts[0], this.originX + 69 - 10 + partX - this.bodyParts[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[0].getWidth(), this.bodyParts[0].getHeight(), 0);
                    } else if (this.actors[0].extra == 1) {
                        drawSprite(graphics, this.bodyParts[0], this.originX + 69 - 10 + partX - this.bodyParts[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[0].getWidth(), this.bodyParts[0].getHeight(), 4);
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 0, 0, 16, 16, 4);
                        } else {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 0);
                        }
                    } else if (this.actors[0].extra == 2) {
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 4);
                        } else {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 0);
                        }

                        drawSprite(graphics, this.bodyParts[1], this.originX + 69 - 10 + partX - this.bodyParts[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[1].getWidth(), this.bodyParts[1].getHeight(), 0);
                    } else if (this.actors[0].extra == 3) {
                        drawSprite(graphics, this.bodyParts[1], this.originX + 69 - 10 + partX - this.bodyParts[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[1].getWidth(), this.bodyParts[1].getHeight(), 4);
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 0);
                            drawSprite(graphics, this.charImages[55], this.originX + 69 - 10 - this.charImages[52].getWidth() / 2 + 13 + tileX, this.originY + 78 - 5 - this.charImages[52].getHeight() + 0 + tileY, 0, 0, this.charImages[55].getWidth(), this.charImages[55].getHeight(), 0);
                        } else {
                            drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 4);
                            drawSprite(graphics, this.charImages[54], this.originX + 69 - 10 - this.charImages[52].getWidth() / 2 + 15 + tileX, this.originY + 78 - 5 - this.charImages[52].getHeight() + 0 + tileY, 0, 0, this.charImages[54].getWidth(), this.charImages[54].getHeight(), 0);
                        }
                    }
                } else {
                    if (this.actors[0].extra == 2) {
                        drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 0);
                    }

                    drawSprite(graphics, this.charImages[charFrame], this.originX + 69 - 10 + charX - this.charImages[charFrame].getWidth() / 2 + tileX, this.originY + 78 - 5 + charY - this.charImages[charFrame].getHeight() + tileY, 0, 0, this.charImages[charFrame].getWidth(), this.charImages[charFrame].getHeight(), charFlip);
                    if (this.actors[0].extra == 0) {
                        drawSprite(graphics, this.bodyParts[0], this.originX + 69 - 10 + partX - this.bodyParts[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[0].getWidth(), this.bodyParts[0].getHeight(), 0);
                        drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 4);
                    } else if (this.actors[0].extra == 1) {
                        drawSprite(graphics, this.bodyParts[0], this.originX + 69 - 10 + partX - this.bodyParts[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[0].getWidth(), this.bodyParts[0].getHeight(), 4);
                        drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 0);
                    } else if (this.actors[0].extra == 2) {
                        drawSprite(graphics, this.bodyParts[1], this.originX + 69 - 10 + partX - this.bodyParts[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[1].getWidth(), this.bodyParts[1].getHeight(), 0);
                    } else if (this.actors[0].extra == 3) {
                        drawSprite(graphics, this.bodyParts[1], this.originX + 69 - 10 + partX - this.bodyParts[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.bodyParts[1].getWidth(), this.bodyParts[1].getHeight(), 4);
                        drawSprite(graphics, this.bodyImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 4);
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
