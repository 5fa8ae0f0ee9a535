/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves.
 * drawImage mirrors and rotates the whole image by handing it on to the
 * MIDP 2 Graphics.drawRegion: 8192 mirrors horizontally, 90/180/270 rotate
 * counter-clockwise, and 8282/8372/8462 rotate, then mirror.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    private Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        int transform;
        switch (manipulation) {
        case 8192:
            transform = Sprite.TRANS_MIRROR;
            break;
        case 90:
            transform = Sprite.TRANS_ROT270;
            break;
        case 180:
            transform = Sprite.TRANS_ROT180;
            break;
        case 270:
            transform = Sprite.TRANS_ROT90;
            break;
        case 8282:
            transform = Sprite.TRANS_MIRROR_ROT90;
            break;
        case 8372:
            transform = Sprite.TRANS_MIRROR_ROT180;
            break;
        case 8462:
            transform = Sprite.TRANS_MIRROR_ROT270;
            break;
        // Vertical flips and any other value draw unchanged here, unlike Nokia's.
        default:
            transform = Sprite.TRANS_NONE;
            break;
        }
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }
}
