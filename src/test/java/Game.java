import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
    /**
     * Raw key codes handed to keyPressed as they are; press() instead maps a Canvas game action
     * through getKeyCode.
     */
    static final int FIRE = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    /**
     * Shared by every start in the JVM, so initParams runs once and later starts reuse it, record
     * stores included.
     */
    private static Common emulator;
    final GameCanvas canvas;
    private Enemy cleared;

    private Game(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Starts the MIDlet as the host does; the record stores stay between starts. */
    static Game start() throws Exception {
        if (emulator == null) {
            // Headless keeps its Common in a private field; reading it by reflection gives an
            // emulator with no window.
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
        // The canvas comes from the running MIDlet's private field "canvas", so each start gets
        // that run's canvas.
        Game game = new Game((GameCanvas) read(MIDletBridge.getCurrentMIDlet(), "canvas"));
        // Returns only once phase reads 90, the value the start test then waits past.
        game.until("phase", 90);
        return game;
    }

    /** A fresh start with no save and default settings, passed through to the main menu. */
    static Game menu() throws Exception {
        Game game = start();
        // Unguarded, so a start that leaves no mir_set fails here; mir_db may be absent, so any
        // error deleting it is ignored.
        RecordStore.deleteRecordStore("mir_set");
        try {
            RecordStore.deleteRecordStore("mir_db");
        } catch (Exception e) {
        }
        // Restarting makes the MIDlet read the emptied stores and fall back to defaults.
        game.stop();
        game = start();
        // press() waits for inputEnabled, so these keys are not lost while the intro runs.
        game.press(Canvas.FIRE);
        game.press(Canvas.FIRE);
        game.until("phase", 0);
        game.press(Canvas.FIRE);
        game.until("mode", 1);
        return game;
    }

    /** A new easy game, past the story pages and the opening dialog, in town K_M. */
    static Game play() throws Exception {
        Game game = menu();
        // key() does not wait for input: the first FIRE opens the difficulty choice, the second
        // takes its first entry.
        game.key(FIRE);
        game.key(FIRE);
        for (int i = 0; i < 4; i++) {
            game.key(FIRE);
        }
        game.until("phase", 2);
        // Seven presses run the opening dialog out; action returns to 0 once it closes.
        for (int i = 0; i < 7; i++) {
            game.key(FIRE);
        }
        game.until("action", 0);
        return game;
    }

    /** Puts the hero on a cell's corner, facing a way. */
    void at(int baseRow, int baseCol, int subX, int subY, int facing) {
        set("baseRow", baseRow);
        set("baseCol", baseCol);
        set("subX", subX);
        set("subY", subY);
        set("charDirection", facing);
    }

    /** Attacks as a player does, pressing fire again after each swing, until the enemy falls. */
    void strike(Enemy enemy) throws InterruptedException {
        // No time limit of its own; only the test's timeout ends it if the enemy never falls.
        while (enemy.health > 0) {
            if (get("action") == 0) {
                key(FIRE);
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the monsters of a newly entered map, then takes them off the board, as a kill does. */
    void clearMonsters() throws InterruptedException {
        // A filled slot 7 holding a different Enemy than last time shows the new map's monsters
        // are in place.
        Enemy[] actors = (Enemy[]) field("actors");
        while (actors[7] == null || actors[7] == cleared) {
            Thread.sleep(10);
        }
        cleared = actors[7];
        // Every slot must be filled by now; a null slot throws.
        for (int i = 0; i < actors.length; i++) {
            actors[i].posX = 20;
            actors[i].posY = 20;
        }
    }

    /**
     * Reads record IDs 1 to getNumRecords(), so a store with deleted records would fail; a missing
     * store is created empty and yields no records.
     */
    static byte[][] records(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        byte[][] records = new byte[store.getNumRecords()][];
        for (int i = 0; i < records.length; i++) {
            records[i] = store.getRecord(i + 1);
        }
        store.closeRecordStore();
        return records;
    }

    /** Ends this canvas's run loop, as a host would on leaving the MIDlet. */
    void stop() {
        set("running", 0);
    }

    /** Presses an arrow once the game takes input again. */
    void press(int gameAction) {
        // Keys sent while input is off would be dropped.
        until("inputEnabled", 1);
        key(canvas.getKeyCode(gameAction));
    }

    void key(int keyCode) {
        canvas.keyPressed(keyCode);
    }

    int get(String name) {
        Object value = read(canvas, name);
        // Booleans read as 1 or 0 so until() can compare any field with an int; any other
        // non-number type throws.
        return value instanceof Boolean ? (((Boolean) value).booleanValue() ? 1 : 0) : ((Number) value).intValue();
    }

    Object field(String name) {
        return read(canvas, name);
    }

    /** Sets a byte, int or boolean field of the canvas; 0 and 1 stand for false and true. */
    void set(String name, int value) {
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == byte.class) {
                // Narrowing cast: 200 is stored as -56.
                field.setByte(canvas, (byte) value);
            } else if (field.getType() == boolean.class) {
                field.setBoolean(canvas, value != 0);
            } else {
                // Every other type goes through setInt, which fails for short and char fields.
                field.setInt(canvas, value);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void put(String name, Object value) {
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(canvas, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a private method of the canvas. */
    Object call(String name, Object... args) {
        try {
            Method[] methods = GameCanvas.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                // Matches on name and argument count only, so same-count overloads are told apart
                // only by the unspecified order of getDeclaredMethods.
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                    methods[i].setAccessible(true);
                    return methods[i].invoke(canvas, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            // Exceptions thrown inside the canvas method arrive wrapped in an
            // InvocationTargetException.
            throw new RuntimeException(e);
        }
    }

    void until(String name, int value) {
        // Each wait allows 30 seconds; the failure message reads the field once more.
        long end = System.currentTimeMillis() + 30000;
        while (get(name) != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stayed " + get(name) + ", expected " + value);
            }
            try {
                // An interrupt is swallowed and the wait goes on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    private static Object read(Object owner, String name) {
        try {
            // Looks only at fields declared on the owner's own class, not inherited ones.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
