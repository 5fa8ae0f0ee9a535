/*
 * Drives the MIDlet end to end through the Game helper, one test per job. Each test reaches its
 * starting screen with Game.start, Game.menu or Game.play, sends key codes to the canvas, waits on
 * canvas fields with until, and asserts on fields read by reflection. The emulator and its
 * in-memory record stores are static in Game, so a save written in one run is what a later
 * Game.start in the same test reads back, while menu deletes both stores first. Every test ends
 * with stop to end that canvas's loop, and the 90-second timeout leaves room for several 30-second
 * until waits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

/** One test a job of shared/JOBS.md, each through the MIDlet as MicroEmulator runs it. */
public class GameTest {

    @Test(timeout = 90000)
    public void startShowsSplashesLoadingTitleAndMainMenu() throws Exception {
        Game game = Game.start();
        // The phases are awaited in order, and until polls every 10 ms, so if the game skipped one
        // of them between polls the wait would fail after 30 seconds.
        game.until("phase", 91);
        game.until("phase", 92);
        game.until("phase", 0);
        assertEquals(0, game.get("mode"));
        // One slot of each image array is checked to show that loading has finished by the time
        // phase 0 is reached.
        assertNotNull(((Image[]) game.field("gameImages"))[15]);
        assertNotNull(((Image[]) game.field("charImages"))[57]);
        assertNotNull(((Image[]) game.field("monsterImages"))[31]);
        // FIRE goes straight to keyPressed without waiting for inputEnabled, so mode 1 must be set
        // within that call for the next assertion to hold.
        game.key(Game.FIRE);
        assertEquals(1, game.get("mode"));
        // Arrows go through press, which first waits for inputEnabled, so the key is not lost
        // while input is blocked.
        game.press(Canvas.UP);
        assertEquals(4, game.get("cursor"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void newGameReachesTownWithOpeningDialog() throws Exception {
        Game game = Game.menu();
        // The first FIRE on the main menu opens mode 3, and the second takes its first entry;
        // RulesTest presses DOWN before this FIRE and gets the level 1, 10000 gold start instead.
        game.key(Game.FIRE);
        assertEquals(3, game.get("mode"));
        game.key(Game.FIRE);
        assertEquals(0, game.get("mode"));
        // Four more FIREs lead to mode 2, after which the game moves on to phase 2 on its own, so
        // until is used rather than a key.
        for (int i = 0; i < 4; i++) {
            game.key(Game.FIRE);
        }
        assertEquals(2, game.get("mode"));
        game.until("phase", 2);
        assertEquals(0, game.get("mode"));
        // On arrival action 3 with boxFlag 3 is the opening dialog, and the values after it are
        // the easy start: level 50, 100000 gold, 30 of item 1 and tile 17 at map row 3, column 16.
        assertEquals(3, game.get("action"));
        assertEquals(3, game.get("boxFlag"));
        assertEquals(50, game.get("charLevel"));
        assertEquals(100000, game.get("gold"));
        assertEquals(30, ((byte[]) game.field("itemCounts"))[1]);
        assertEquals(17, ((byte[][]) game.field("map"))[3][16]);
        game.stop();
    }

    @Test(timeout = 90000)
    public void continueWithoutSaveShowsNoSaveScreen() throws Exception {
        Game game = Game.menu();
        // Game.menu deleted mir_db, so the second entry finds no save and shows phase 1 with mode
        // 4 instead of loading.
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(1, game.get("phase"));
        assertEquals(4, game.get("mode"));
        game.key(Game.SOFT_RIGHT);
        assertEquals(0, game.get("phase"));
        assertEquals(1, game.get("mode"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void saveThenContinueInNewRun() throws Exception {
        Game game = Game.play();
        intoField(game);
        // KEY_NUM1 uses up item 0 before saving, so the reloaded count of 0 at the end shows the
        // bag was saved after that change.
        game.key(Canvas.KEY_NUM1);
        game.key(Canvas.KEY_STAR);
        assertEquals(10, game.get("phase"));
        // This FIRE writes the save: mir_db then holds six records, and hp and gold are read only
        // after it, so they match what was stored.
        game.key(Game.FIRE);
        assertEquals(6, Game.records("mir_db").length);
        int hp = game.get("health");
        int gold = game.get("gold");
        game.key(Game.FIRE);
        assertEquals(2, game.get("phase"));
        game.stop();

        // A new start on the same emulator keeps the memory record stores, which makes this a real
        // reload rather than a look at the old canvas.
        Game next = Game.start();
        next.key(Game.FIRE);
        next.key(Game.FIRE);
        // The two FIREs skip the splashes before phase 0; the third opens the main menu, and DOWN
        // with FIRE takes its second entry.
        next.until("phase", 0);
        next.key(Game.FIRE);
        next.press(Canvas.DOWN);
        next.key(Game.FIRE);
        next.until("phase", 2);
        assertEquals(1, next.get("mode"));
        assertEquals(1, next.get("level"));
        // The reloaded hero is in mode 1 on level 1 at row 4, column 16, where intoField left it,
        // and map row 5, column 16 holds tile 17 plus 2, that is 19.
        assertEquals(4, next.get("baseRow"));
        assertEquals(16, next.get("baseCol"));
        assertEquals(hp, next.get("health"));
        assertEquals(gold, next.get("gold"));
        assertEquals(0, ((byte[]) next.field("itemCounts"))[0]);
        assertEquals(19, ((byte[][]) next.field("map"))[5][16]);
        next.stop();
    }

    @Test(timeout = 90000)
    public void settingsAreKeptAcrossRestart() throws Exception {
        Game game = Game.menu();
        // The Sound array is kept from this canvas so that its states can be checked after the
        // settings keys.
        Sound[] sounds = (Sound[]) game.field("sounds");
        game.press(Canvas.UP);
        game.press(Canvas.UP);
        game.key(Game.FIRE);
        assertEquals(3, game.get("mode"));
        // Each FIRE steps frameDelay, first to 400 and then to 50, and 50 is what the restart must
        // bring back.
        game.key(Game.FIRE);
        assertEquals(400, game.get("frameDelay"));
        game.key(Game.FIRE);
        assertEquals(50, game.get("frameDelay"));
        // Moving onto the next settings entry starts sounds[2], and switching sound off with FIRE
        // sets soundOn to 0.
        game.press(Canvas.DOWN);
        assertEquals(Sound.SOUND_PLAYING, sounds[2].getState());
        game.key(Game.FIRE);
        assertEquals(0, game.get("soundOn"));
        // Leaving that entry stops sounds[2], and SOFT_RIGHT goes back to mode 1.
        game.press(Canvas.UP);
        assertEquals(Sound.SOUND_STOPPED, sounds[2].getState());
        game.key(Game.SOFT_RIGHT);
        assertEquals(1, game.get("mode"));
        game.stop();

        // frameDelay and soundOn are checked right after start, before any key, so they must come
        // from the settings store and not from the menu.
        Game next = Game.start();
        assertEquals(50, next.get("frameDelay"));
        assertEquals(0, next.get("soundOn"));
        next.key(Game.FIRE);
        next.key(Game.FIRE);
        next.until("phase", 0);
        // With soundOn 0, sounds[0] stays stopped when phase 0 is reached.
        assertEquals(Sound.SOUND_STOPPED, ((Sound[]) next.field("sounds"))[0].getState());
        next.stop();
    }

    @Test(timeout = 90000)
    public void helpShowsItsFourEntries() throws Exception {
        Game game = Game.menu();
        game.press(Canvas.DOWN);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        // The third main-menu entry gives mode 2, whose entries lead to modes 10, 11, 12 and 15.
        assertEquals(2, game.get("mode"));
        game.key(Game.FIRE);
        assertEquals(10, game.get("mode"));
        // RIGHT moves cursor to 1 inside mode 10; after each SOFT_RIGHT a single DOWN reaches the
        // next entry, so the list keeps its cursor on return.
        game.press(Canvas.RIGHT);
        assertEquals(1, game.get("cursor"));
        game.key(Game.SOFT_RIGHT);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(11, game.get("mode"));
        game.key(Game.SOFT_RIGHT);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(12, game.get("mode"));
        game.key(Game.SOFT_RIGHT);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(15, game.get("mode"));
        assertNotNull(game.field("aboutImage"));
        game.key(Game.SOFT_RIGHT);
        // The first SOFT_RIGHT goes from mode 15 back to mode 2, and the second from mode 2 back
        // to mode 1.
        assertEquals(2, game.get("mode"));
        game.key(Game.SOFT_RIGHT);
        assertEquals(1, game.get("mode"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void walkThroughTwoFieldsToNextTownThenDungeonAndStairs() throws Exception {
        Game game = Game.play();
        // A short frameDelay, and health no monster can use up, keep the long walk within the
        // timeouts.
        game.set("frameDelay", 50);
        game.set("health", 100000);
        game.press(Canvas.LEFT);
        // The release goes through the display, as a host sends it, and clears walkKey; without it
        // the hero would keep walking.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(game.canvas.getKeyCode(Canvas.LEFT));
        game.until("walkKey", 0);
        // The walk to the left must have pushed baseRow * 2 + subX below -1, for example baseRow
        // -1 with subX 0 gives -2.
        assertTrue(game.get("baseRow") * 2 + game.get("subX") < -1);
        // The hero is placed at row -1, column 11, facing 2, so each following walk starts from a
        // known cell.
        game.at(-1, 11, 1, 1, 2);
        walk(game, Canvas.UP, 2);
        assertEquals(1, game.get("mode"));
        // KEY_NUM4 opens phase 3 and a second press returns to phase 2.
        game.key(Canvas.KEY_NUM4);
        assertEquals(3, game.get("phase"));
        game.key(Canvas.KEY_NUM4);
        assertEquals(2, game.get("phase"));
        // Every map change is followed by clearMonsters, so that no monster stands in the way or
        // ends the walk.
        game.clearMonsters();
        walk(game, Canvas.RIGHT, 5);
        game.clearMonsters();
        walk(game, Canvas.UP, 2);
        assertEquals(0, game.get("mode"));
        // Arriving in the next town sets mode 0 and faction 1.
        assertEquals(1, game.get("faction"));
        walk(game, Canvas.RIGHT, 4);
        game.clearMonsters();
        walk(game, Canvas.RIGHT, 1);
        // This exit leads to mode 2 on level 1, and the stairs UP then lead to mode 1 on level 4.
        assertEquals(2, game.get("mode"));
        game.clearMonsters();
        walk(game, Canvas.UP, 4);
        assertEquals(1, game.get("mode"));
        game.stop();
    }

    /** Walks from town K_M into field m_1 and clears it. */
    private static void intoField(Game game) throws InterruptedException {
        game.press(Canvas.DOWN);
        game.until("mode", 1);
        game.clearMonsters();
    }

    /** In field m_1, puts one monster next to the hero, where it strikes and can be struck. */
    private static Enemy monsterBeside(Game game) throws InterruptedException {
        intoField(game);
        game.at(4, 16, 1, 1, 1);
        Enemy monster = ((Enemy[]) game.field("actors"))[0];
        monster.posX = 8;
        monster.posY = 16;
        monster.subX = 0;
        monster.subY = 1;
        return monster;
    }

    /**
     * The level field is the sign of arrival; if it never takes the expected value, until fails
     * after 30 seconds.
     */
    private static void walk(Game game, int direction, int level) {
        game.press(direction);
        game.until("level", level);
    }

    @Test(timeout = 90000)
    public void npcDialogsAdvanceStoryAndTeleport() throws Exception {
        Game game = Game.play();
        assertEquals(1, game.get("chapter"));
        game.at(3, 14, 0, 0, 3);
        // Facing this NPC, FIRE opens action 3 with boxFlag 4, and six FIREs page through it to
        // chapter 2.
        game.key(Game.FIRE);
        assertEquals(3, game.get("action"));
        assertEquals(4, game.get("boxFlag"));
        for (int i = 0; i < 6; i++) {
            game.key(Game.FIRE);
        }
        assertEquals(2, game.get("chapter"));
        assertEquals(0, game.get("action"));

        game.at(2, 13, 0, 0, 3);
        game.key(Game.FIRE);
        assertEquals(1, game.get("boxFlag"));
        // With 4999 gold, KEY_NUM2 is refused: level stays 1 and the dialog stays open. With 5000
        // it goes to level 2 and leaves 0 gold.
        game.set("gold", 4999);
        game.key(Canvas.KEY_NUM2);
        assertEquals(1, game.get("level"));
        assertEquals(3, game.get("action"));
        game.set("gold", 5000);
        game.key(Canvas.KEY_NUM2);
        assertEquals(2, game.get("level"));
        assertEquals(1, game.get("faction"));
        assertEquals(0, game.get("gold"));
        assertEquals(17, ((byte[][]) game.field("map"))[8][10]);
        game.stop();
    }

    @Test(timeout = 90000)
    public void shopDoorsOpenInnAndStores() throws Exception {
        Game game = Game.play();
        game.at(1, 10, 1, 1, 1);
        game.press(Canvas.RIGHT);
        game.until("phase", 11);
        // Gold 3000 less the 2500 stay leaves 500, and health refills to 7 + 50 * 14 = 707 at
        // charLevel 50, from the 10 set here.
        game.set("health", 10);
        game.set("gold", 3000);
        game.key(Game.FIRE);
        game.key(Game.FIRE);
        assertEquals(500, game.get("gold"));
        assertEquals(7 + 50 * 14, game.get("health"));
        game.key(Game.FIRE);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        // Taking the next entry of the inn sets dialogChoice 3 and writes the six mir_db records.
        game.key(Game.FIRE);
        assertEquals(3, game.get("dialogChoice"));
        assertEquals(6, Game.records("mir_db").length);
        game.key(Game.FIRE);
        game.key(Game.SOFT_RIGHT);
        assertEquals(2, game.get("phase"));

        // walkKey is cleared by hand, as no key release was sent, before the hero is placed at the
        // next door.
        game.set("walkKey", 0);
        game.at(1, 16, 1, 1, 1);
        game.press(Canvas.RIGHT);
        game.until("phase", 11);
        game.set("gold", 2000);
        game.key(Game.FIRE);
        // One buy at 1500 takes gold from 2000 to 500 and item 0 from 1 to 2; a second try at
        // frame 3 leaves gold at 500, as it cannot be paid.
        game.key(Game.FIRE);
        game.key(Game.FIRE);
        assertEquals(500, game.get("gold"));
        assertEquals(2, ((byte[]) game.field("itemCounts"))[0]);
        game.key(Game.FIRE);
        game.key(Game.FIRE);
        assertEquals(3, game.get("frame"));
        assertEquals(500, game.get("gold"));
        game.key(Game.SOFT_RIGHT);
        game.key(Game.SOFT_RIGHT);
        game.key(Game.SOFT_RIGHT);
        assertEquals(2, game.get("phase"));

        // The third door, at row -3, opens with dialogChoice 1 and cursor 3.
        game.set("walkKey", 0);
        game.at(-3, 16, 1, 1, 1);
        game.press(Canvas.RIGHT);
        game.until("phase", 11);
        game.key(Game.FIRE);
        assertEquals(1, game.get("dialogChoice"));
        assertEquals(3, game.get("cursor"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void fightKillsMonsterForExperienceLootAndLevel() throws Exception {
        Game game = Game.play();
        Enemy monster = monsterBeside(game);
        int hp = game.get("health");
        // The loop waits for the monster's first hit, which shows that it stands where it can
        // strike.
        while (game.get("health") >= hp) {
            Thread.sleep(10);
        }
        // Health 1 makes a single hit kill it, and a bonus of 500 makes the loot easy to check.
        monster.health = 1;
        monster.bonus = 500;
        int gold = game.get("gold");
        // With 99 experience the kill's points raise charLevel from 50 to 51, which refills health
        // to 7 + 51 * 14 = 721.
        game.set("experience", 99);
        game.strike(monster);
        boolean[] killed = (boolean[]) game.field("flags");
        assertTrue(killed[0]);
        assertEquals(gold + 500, game.get("gold"));
        game.until("charLevel", 51);
        assertEquals(7 + 51 * 14, game.get("health"));

        game.until("action", 0);
        // After the swing ends, LEFT is pressed, and the test waits for flags[0] to clear; the
        // monster is then at posX 2.
        game.press(Canvas.LEFT);
        while (killed[0]) {
            Thread.sleep(10);
        }
        assertEquals(2, monster.posX);
        game.stop();
    }

    @Test(timeout = 90000)
    public void potionsAreCappedAndScrollGoesHome() throws Exception {
        Game game = Game.play();
        intoField(game);
        game.set("health", 100);
        // From 100 health the first KEY_NUM1 gives 130 and uses the only item 0, so the second
        // press changes nothing.
        game.key(Canvas.KEY_NUM1);
        assertEquals(130, game.get("health"));
        game.key(Canvas.KEY_NUM1);
        assertEquals(130, game.get("health"));
        assertEquals(0, ((byte[]) game.field("itemCounts"))[0]);
        // At 700, KEY_NUM2 stops at 707, the maximum for charLevel 50, while item 1 goes from 30
        // to 29.
        game.set("health", 700);
        game.key(Canvas.KEY_NUM2);
        assertEquals(7 + 50 * 14, game.get("health"));
        assertEquals(29, ((byte[]) game.field("itemCounts"))[1]);
        // KEY_NUM3 uses item 2 (20 to 19) and returns to the town, mode 0, whose map has tile 17
        // at row 3, column 16.
        game.key(Canvas.KEY_NUM3);
        assertEquals(0, game.get("mode"));
        assertEquals(19, ((byte[]) game.field("itemCounts"))[2]);
        assertEquals(17, ((byte[][]) game.field("map"))[3][16]);
        game.stop();
    }

    @Test(timeout = 90000)
    public void characterMenuShowsBagAndEquipsArmour() throws Exception {
        Game game = Game.play();
        game.key(Canvas.KEY_POUND);
        // KEY_POUND opens phase 4; two FIREs reach phase 6, and DOWN with two FIREs reaches phase
        // 5.
        assertEquals(4, game.get("phase"));
        game.key(Game.FIRE);
        game.key(Game.FIRE);
        assertEquals(6, game.get("phase"));
        game.key(Game.FIRE);
        game.key(Game.SOFT_RIGHT);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        game.key(Game.FIRE);
        assertEquals(5, game.get("phase"));
        game.press(Canvas.RIGHT);
        game.key(Game.FIRE);
        assertEquals(4, game.get("phase"));
        // Equipping puts 1 in equipment slot 0, takes item 10 to 0 and leaves 2 of item 9.
        assertEquals(1, ((byte[]) game.field("equipment"))[0]);
        assertEquals(0, ((byte[]) game.field("itemCounts"))[10]);
        assertEquals(2, ((byte[]) game.field("itemCounts"))[9]);
        game.key(Game.SOFT_RIGHT);
        game.key(Canvas.KEY_POUND);
        assertEquals(2, game.get("phase"));
        assertNotNull(game.field("headImages"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void storyGateOpensBossRoomAndLastBossEndsTheGame() throws Exception {
        Game game = Game.play();
        game.set("health", 100000);
        // KEY_STAR and two FIREs save the game first, so the end of the game has a save to write
        // into.
        game.key(Canvas.KEY_STAR);
        game.key(Game.FIRE);
        game.key(Game.FIRE);
        game.set("chapter", 3);
        game.set("level", 3);
        // The chapter-3 dungeon is loaded by hand with the canvas's own loadMap and placeMonsters,
        // and clearMonsters waits for that new monster array.
        game.put("map", game.call("loadMap", "D_1_3"));
        game.call("placeMonsters", Byte.valueOf((byte) 2));
        game.clearMonsters();
        game.at(-1, 14, 0, 0, 3);
        game.set("mode", 2);
        game.press(Canvas.UP);
        game.until("mode", 3);
        // In chapter 3, walking UP through this exit opens mode 3 with boxFlag 5, and three FIREs
        // close its dialog.
        assertEquals(5, game.get("boxFlag"));
        for (int i = 0; i < 3; i++) {
            game.key(Game.FIRE);
        }
        assertEquals(0, game.get("action"));
        Enemy boss = ((Enemy[]) game.field("actors"))[0];
        boss.health = 1;
        game.strike(boss);
        game.until("action", 3);
        // Killing this boss brings experience to 70, and ten FIREs go through the dialog that
        // leads to chapter 4.
        assertEquals(70, game.get("experience"));
        for (int i = 0; i < 10; i++) {
            game.key(Game.FIRE);
        }
        assertEquals(4, game.get("chapter"));
        game.at(-2, 9, 1, 1, 2);
        game.press(Canvas.LEFT);
        game.until("mode", 2);
        assertEquals(3, game.get("level"));
        game.clearMonsters();

        // The last boss room is set up by hand: map D_B, dialog state and mode 7, so that one FIRE
        // starts the fight in mode 8.
        game.put("map", game.call("loadMap", "D_B"));
        game.set("boxFlag", 9);
        game.set("dialogLine", 6);
        game.set("action", 3);
        game.set("mode", 7);
        game.key(Game.FIRE);
        assertEquals(8, game.get("mode"));
        boss = ((Enemy[]) game.field("actors"))[0];
        boss.subX = 0;
        boss.subY = 1;
        boss.health = 1;
        boss.bonus = 50000;
        game.at(-2, 8, 1, 1, 1);
        game.strike(boss);
        // The kill leads to phase 8, and waiting for frame 59 lets its frames run until SOFT_RIGHT
        // takes the game to the main menu.
        game.until("phase", 8);
        game.until("frame", 59);
        game.key(Game.SOFT_RIGHT);
        assertEquals(0, game.get("phase"));
        assertEquals(1, game.get("mode"));
        // The sixth saved record must hold 1 at byte 8 after the last boss falls.
        assertEquals(1, Game.records("mir_db")[5][8]);
        game.stop();
    }

    @Test(timeout = 90000)
    public void gameOverAtZeroHpReturnsToMenu() throws Exception {
        Game game = Game.play();
        monsterBeside(game);
        // With the monster beside it and 1 health left, its next hit ends the game, giving phase
        // 9.
        game.set("health", 1);
        game.until("phase", 9);
        game.key(Game.SOFT_RIGHT);
        assertEquals(0, game.get("phase"));
        assertEquals(1, game.get("mode"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void pauseKeepsModeAndResumes() throws Exception {
        Game game = Game.play();
        game.press(Canvas.DOWN);
        game.until("mode", 1);
        game.key(Game.SOFT_LEFT);
        // SOFT_LEFT opens phase 7 and FIRE resumes phase 2, keeping mode 1.
        assertEquals(7, game.get("phase"));
        game.key(Game.FIRE);
        assertEquals(2, game.get("phase"));
        assertEquals(1, game.get("mode"));
        // Calling hideNotify, as a host does when the canvas is hidden, must open phase 7 too.
        game.canvas.hideNotify();
        assertEquals(7, game.get("phase"));
        // The fourth pause entry goes to the main menu, phase 0 with mode 1.
        game.press(Canvas.DOWN);
        game.press(Canvas.DOWN);
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(0, game.get("phase"));
        assertEquals(1, game.get("mode"));
        game.stop();
    }

    @Test(timeout = 90000)
    public void exitEndsTheMidlet() throws Exception {
        final Game game = Game.menu();
        Object midlet = MIDletBridge.getCurrentMIDlet();
        game.press(Canvas.UP);
        // FIRE is sent from another thread while the test thread polls until MIDletBridge reports
        // a MIDlet other than the one captured; the test timeout ends it if that never happens.
        new Thread() {
            public void run() {
                game.key(Game.FIRE);
            }
        }.start();
        while (MIDletBridge.getCurrentMIDlet() == midlet) {
            Thread.sleep(10);
        }
        game.stop();
    }
}
