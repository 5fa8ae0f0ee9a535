import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest {

    @Test
    public void start() throws Exception {
        long t = System.currentTimeMillis();
        Game game = Game.menu();
        System.out.println("menu after " + (System.currentTimeMillis() - t));
        assertEquals(0, game.get("phase"));
        game.press(Canvas.DOWN);
        assertEquals(1, game.get("cursor"));
        game.stop();
    }
}
