import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Test helper: runs Midlet in MicroEmulator without a window and drives its GameCanvas. */
class Game {
    private static Common emulator;
    final GameCanvas canvas;

    private Game(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Starts the MIDlet as the host does; the record stores stay between starts. */
    static Game start() throws Exception {
        if (emulator == null) {
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            emulator = (Common) field.get(new Headless());
            List args = new ArrayList();
            args.add("--rms");
            args.add("memory");
            args.add("--appclassloader");
            args.add("system");
            args.add("Midlet");
            emulator.initParams(args, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        }
        emulator.initMIDlet(true);
        Game game = new Game((GameCanvas) read(MIDletBridge.getCurrentMIDlet(), "canvas"));
        game.until("phase", 90);
        return game;
    }

    /** A fresh start with no save and default settings, passed through to the main menu. */
    static Game menu() throws Exception {
        Game game = start();
        RecordStore.deleteRecordStore("mir_set");
        try {
            RecordStore.deleteRecordStore("mir_db");
        } catch (Exception e) {
        }
        game.stop();
        game = start();
        game.press(Canvas.FIRE);
        game.press(Canvas.FIRE);
        game.until("phase", 0);
        game.press(Canvas.FIRE);
        game.until("mode", 1);
        return game;
    }

    /** Ends this canvas's run loop, as a host would on leaving the MIDlet. */
    void stop() {
        set("idle", Boolean.FALSE);
    }

    void press(int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    void key(int keyCode) {
        canvas.keyPressed(keyCode);
    }

    int get(String name) {
        Object value = read(canvas, name);
        return value instanceof Boolean ? (((Boolean) value).booleanValue() ? 1 : 0) : ((Number) value).intValue();
    }

    Object field(String name) {
        return read(canvas, name);
    }

    void set(String name, Object value) {
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(canvas, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void until(String name, int value) {
        long end = System.currentTimeMillis() + 30000;
        while (get(name) != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stayed " + get(name) + ", expected " + value);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    private static Object read(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
