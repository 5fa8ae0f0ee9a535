/*
 * Checks single rules of the game by calling private canvas methods and pressing keys on one game,
 * which Game.menu starts once for the whole class. The After method puts phase, mode, cursor,
 * action, dialogChoice, frame and moveTimer back to main-menu values after every test; other
 * fields such as gold, chapter, items and equipment carry over, so each test sets the ones it
 * relies on or checks changes relative to what it reads first. Arguments to call go as boxed
 * values, and call picks the method by name and argument count only.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on one game parked at the main menu between tests. */
public class RulesTest {
    private static Game game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = Game.menu();
    }

    @AfterClass
    public static void stopGame() {
        // The single game is stopped once, after the last test.
        game.stop();
    }

    @After
    public void backToMainMenu() {
        // Only these fields are reset; a test that leaves the game inside a shop or a dungeon is
        // still brought back to the main menu for the next one.
        game.set("phase", 0);
        game.set("mode", 1);
        game.set("cursor", 0);
        game.set("action", 0);
        game.set("dialogChoice", 0);
        game.set("frame", 0);
        game.set("moveTimer", 0);
    }

    /**
     * Sets mode and level as the current map and runs takeExit with an exit code, so a test can
     * check where that exit leads without walking there.
     */
    private void go(int mode, int level, int code) {
        game.set("mode", mode);
        game.set("level", level);
        game.call("takeExit", Integer.valueOf(code));
    }

    @Test
    public void tradeItemBuysSellsAndRefusesWithoutGold() {
        byte[] items = (byte[]) game.field("itemCounts");
        int count = items[0];
        // At 1499 gold, buying item 0 (mode 1) returns false and changes nothing; at 1500 it
        // succeeds and leaves 0, so the price is exactly 1500.
        game.set("gold", 1499);
        assertEquals(Boolean.FALSE, game.call("tradeItem", Byte.valueOf((byte) 0), Byte.valueOf((byte) 1)));
        assertEquals(1499, game.get("gold"));
        assertEquals(count, items[0]);
        game.set("gold", 1500);
        assertEquals(Boolean.TRUE, game.call("tradeItem", Byte.valueOf((byte) 0), Byte.valueOf((byte) 1)));
        assertEquals(0, game.get("gold"));
        assertEquals(count + 1, items[0]);
        count = items[12];
        // Mode 2 sells one item 12 and adds 40000 gold to the 0 left by the purchase.
        assertEquals(Boolean.TRUE, game.call("tradeItem", Byte.valueOf((byte) 12), Byte.valueOf((byte) 2)));
        assertEquals(40000, game.get("gold"));
        assertEquals(count - 1, items[12]);
    }

    @Test
    public void innStayCosts2500AndRefillsHp() {
        // Phase 11 with the hero at row 2, column 10 and dialogChoice 1 is where FIRE pays for a
        // stay.
        game.set("phase", 11);
        game.at(2, 10, 1, 1, 1);
        game.set("dialogChoice", 1);
        game.set("charLevel", 50);
        game.set("health", 5);
        game.set("gold", 2499);
        // At 2499 gold nothing changes and dialogChoice stays 1; at 2500 the gold is used up and
        // health refills to 7 + 50 * 14 = 707.
        game.key(Game.FIRE);
        assertEquals(2499, game.get("gold"));
        assertEquals(5, game.get("health"));
        assertEquals(1, game.get("dialogChoice"));
        game.set("gold", 2500);
        game.key(Game.FIRE);
        assertEquals(0, game.get("gold"));
        assertEquals(7 + 50 * 14, game.get("health"));
        assertEquals(3, game.get("dialogChoice"));
    }

    @Test
    public void takeDamageHitsThroughDefenceAndKillGivesPointsAndBonus() {
        // Built directly with no canvas, the enemy returns {0, 0} while it lives; damage 8 takes
        // it to 799, and damage 20 takes a further 12.
        Enemy boss = new Enemy(null, (byte) 1, (byte) 9, (byte) 0, (byte) 1, (byte) 1);
        assertArrayEquals(new int[] {0, 0}, boss.takeDamage((byte) 8));
        assertEquals(799, boss.health);
        boss.takeDamage((byte) 20);
        assertEquals(787, boss.health);
        // The killing blow returns the points 70 and the bonus 7000, zeroes health, points and
        // bonus, and parks it at posX 20, as clearMonsters does.
        boss.health = 5;
        boss.bonus = 7000;
        assertArrayEquals(new int[] {70, 7000}, boss.takeDamage((byte) 20));
        assertEquals(0, boss.health);
        assertEquals(0, boss.points);
        assertEquals(0, boss.bonus);
        assertEquals(20, boss.posX);
    }

    @Test
    public void collectLootAddsGoldOrAnItem() {
        byte[] items = (byte[]) game.field("itemCounts");
        int gold = game.get("gold");
        // A value of 350 is gold, added in full and kept in loot.
        game.call("collectLoot", Integer.valueOf(350));
        assertEquals(gold + 350, game.get("gold"));
        assertEquals(350, game.get("loot"));
        int count = items[9];
        // 1109 adds one item 9 and 1103 one item 3, leaving gold untouched; loot then holds 6 and
        // 3, not the code.
        game.call("collectLoot", Integer.valueOf(1109));
        assertEquals(count + 1, items[9]);
        assertEquals(6, game.get("loot"));
        count = items[3];
        game.call("collectLoot", Integer.valueOf(1103));
        assertEquals(count + 1, items[3]);
        assertEquals(3, game.get("loot"));
        assertEquals(gold + 350, game.get("gold"));
    }

    @Test
    public void equippingNeedsTheItemAndTheLevel() {
        byte[] items = (byte[]) game.field("itemCounts");
        byte[] equipment = (byte[]) game.field("equipment");
        equipment[0] = 0;
        game.set("phase", 5);
        game.set("cursor", 0);
        // Phase 5 with cursor 0 and frame 1 is where FIRE equips item 10 into slot 0.
        game.set("frame", 1);
        items[10] = 1;
        // The rule is tested on both sides: level 9 with the item fails, and level 10 without it
        // fails too; only level 10 with the item equips it and returns to phase 4.
        game.set("charLevel", 9);
        game.key(Game.FIRE);
        assertEquals(0, equipment[0]);
        assertEquals(5, game.get("phase"));
        game.set("charLevel", 10);
        items[10] = 0;
        game.key(Game.FIRE);
        assertEquals(0, equipment[0]);
        items[10] = 1;
        game.key(Game.FIRE);
        assertEquals(1, equipment[0]);
        assertEquals(4, game.get("phase"));
    }

    @Test
    public void hardGameStartsLowAndMainMenuFreesOnlyReloadedImages() throws Exception {
        try {
            // The save is deleted so that New game goes straight to mode 3 instead of asking
            // first, as the next test shows.
            RecordStore.deleteRecordStore("mir_db");
        } catch (Exception e) {
        }
        game.key(Game.FIRE);
        assertEquals(3, game.get("mode"));
        game.press(Canvas.DOWN);
        // The second entry of mode 3 starts at level 1 with 10000 gold, one each of items 0 and 2,
        // and nothing equipped.
        game.key(Game.FIRE);
        assertEquals(1, game.get("charLevel"));
        assertEquals(10000, game.get("gold"));
        assertArrayEquals(new byte[] {1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, (byte[]) game.field("itemCounts"));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, (byte[]) game.field("equipment"));

        // Three image groups are loaded before resetState(1, 0), so the test can see which arrays
        // it drops and which it keeps.
        game.call("loadGroundAndNpcImages");
        game.call("loadHeadAndSwordImages");
        game.call("loadKingImages");
        game.call("resetState", Integer.valueOf(1), Integer.valueOf(0));
        assertEquals(0, game.get("phase"));
        assertEquals(1, game.get("mode"));
        assertNull(game.field("groundImages"));
        assertNull(game.field("npcImages"));
        assertNull(game.field("headImages"));
        assertNull(game.field("actorImages"));
        assertNotNull(game.field("gameImages"));
        assertNotNull(game.field("charImages"));
        assertNotNull(game.field("monsterImages"));
    }

    @Test
    public void newGameWithASaveAsksFirst() {
        // With a save written by saveGame, New game stays in phase 1 with mode 1 and asks; DOWN
        // and FIRE carry on to mode 3, and SOFT_RIGHT returns to the question.
        game.call("saveGame", Integer.valueOf(0));
        game.key(Game.FIRE);
        assertEquals(1, game.get("phase"));
        assertEquals(1, game.get("mode"));
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(3, game.get("mode"));
        game.key(Game.SOFT_RIGHT);
        assertEquals(1, game.get("phase"));
        assertEquals(1, game.get("mode"));
    }

    @Test
    public void exitsLeadBetweenTownsFieldsAndDungeons() {
        // From town level 1, exit 1 leads to field level 2 at row 4, column 2; field 4, exit 4
        // leads to dungeon level 1 at row 9.
        go(0, 1, 1);
        assertEquals(1, game.get("mode"));
        assertEquals(2, game.get("level"));
        assertEquals(4, game.get("baseRow"));
        assertEquals(2, game.get("baseCol"));
        go(1, 4, 4);
        assertEquals(2, game.get("mode"));
        assertEquals(1, game.get("level"));
        assertEquals(9, game.get("baseRow"));
        // Dungeon exit 3 goes down a level and exit 13 up one; from dungeon level 1, exit 13 leads
        // out to field 4, and that field's exit 3 leads to the town of faction 1.
        go(2, 1, 3);
        assertEquals(2, game.get("level"));
        go(2, 2, 13);
        assertEquals(1, game.get("level"));
        go(2, 1, 13);
        assertEquals(1, game.get("mode"));
        assertEquals(4, game.get("level"));
        go(1, 4, 3);
        assertEquals(0, game.get("mode"));
        assertEquals(1, game.get("faction"));
    }

    @Test
    public void storyGatesGuardTheBossRoom() {
        // Each gate is tried one chapter too early and then at its chapter: chapter 2 gives phase
        // 12 and stays in mode 2, chapter 3 opens mode 3 with boxFlag 5.
        game.set("chapter", 2);
        go(2, 3, 3);
        assertEquals(12, game.get("phase"));
        assertEquals(2, game.get("mode"));
        game.set("chapter", 3);
        go(2, 3, 3);
        assertEquals(3, game.get("mode"));
        assertEquals(5, game.get("boxFlag"));
        // In dungeon level 6 the gate needs chapter 6 for mode 4 with boxFlag 6, and field 8's
        // exit 2 needs chapter 7 to lead to dungeon level 7.
        game.set("chapter", 5);
        go(2, 6, 3);
        assertEquals(2, game.get("mode"));
        game.set("chapter", 6);
        go(2, 6, 3);
        assertEquals(4, game.get("mode"));
        assertEquals(6, game.get("boxFlag"));
        game.set("chapter", 6);
        go(1, 8, 2);
        assertEquals(1, game.get("mode"));
        game.set("chapter", 7);
        go(1, 8, 2);
        assertEquals(2, game.get("mode"));
        assertEquals(7, game.get("level"));
        // Dungeon level 10, exit 3, in chapter 7 opens mode 5 with boxFlag 7.
        go(2, 10, 3);
        assertEquals(5, game.get("mode"));
        assertEquals(7, game.get("boxFlag"));
    }

    @Test
    public void helpAndSettingsFromPauseReturnToPause() {
        // openPauseMenu gives phase 7 and raises hintCount to 1.
        game.call("openPauseMenu");
        assertEquals(7, game.get("phase"));
        assertEquals(1, game.get("hintCount"));
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(0, game.get("phase"));
        assertEquals(2, game.get("mode"));
        // Leaving help or settings with SOFT_RIGHT goes back to phase 7 with the cursor on the
        // entry just used, 1 and then 2.
        game.key(Game.SOFT_RIGHT);
        assertEquals(7, game.get("phase"));
        assertEquals(1, game.get("cursor"));
        game.press(Canvas.DOWN);
        game.key(Game.FIRE);
        assertEquals(3, game.get("mode"));
        game.key(Game.SOFT_RIGHT);
        assertEquals(7, game.get("phase"));
        assertEquals(2, game.get("cursor"));
    }
}
