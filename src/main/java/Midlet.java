/*
 * Runs the game as a MIDlet: the first start builds and starts a GameCanvas, a later start puts
 * that canvas back on screen, pausing pauses the game, and destroying quits it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    private GameCanvas canvas = null;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
            canvas.start();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
        if (canvas != null) {
            canvas.pauseGame();
        }

        notifyPaused();
    }

    protected void destroyApp(boolean force) {
        if (canvas != null) {
            canvas.quit(true);
        }
    }
}
