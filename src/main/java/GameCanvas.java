import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Full-screen Nokia canvas that also runs the game loop on its own thread. phase selects the
 * screen: 0 menus, 1 new-game and continue flow, 2 play, 3 minimap, 4 to 6 character menus, 7
 * pause, 8 ending, 9 game over, 10 save prompt, 11 town building, 12 blocked passage, and 90 to 92
 * splash and loading. During play, mode selects the area kind: 0 town, 1 field, 2 dungeon, 3 to 8
 * boss rooms. All drawing assumes a fixed 176 by 208 screen.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	/**
	 * Town object layer, 9 rows by 17 columns. 99 is empty. 0 to 4 are people the fire key talks
	 * to, and 5 to 7 are buildings that open phase 11 when stepped on. Each value also indexes
	 * npcImages. The player's own cell is townObjects[baseRow + 4][baseCol - 1], and readers catch
	 * the exception for cells outside the 9 rows.
	 */
	private static final byte townObjects[][] = {
		{99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
		{99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
		{99,99,99,99,99,99,99,99,99,0,99,99,99,2,99,7,99},
		{99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
		{99,99,99,99,99,99,99,99,99,99,3,99,99,99,99,99,99},
		{99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
		{99,99,99,99,99,99,99,99,99,5,99,99,1,99,99,6,99},
		{99,99,99,99,99,99,99,99,99,99,99,99,99,4,99,99,99},
		{99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99}
	};

	/**
	 * Tile ids of the current area, always 17 by 17 as loadMap builds it. Each byte indexes
	 * groundImages directly, so tile values must stay below 40. 99 marks empty ground, which
	 * drawBoard skips through its bounds catch.
	 */
	private byte[][] map = new byte[17][17];
	private byte[] buffer;
	private byte faction;
	private Midlet midlet;
	private byte boxFlag;

	private byte dialogLine;
	private byte chapter;
	/**
	 * Up to eight enemies. Fields and dungeons fill all eight slots; boss rooms create only
	 * actors[0] and leave the rest null, which isOccupied and moveMonster absorb in their catch
	 * blocks.
	 */
	private Enemy[] actors = new Enemy[8]; 
	/**
	 * Index of the actor last found by isOccupied, or 10 for none. resolveAttack and the enemy
	 * health bar read it straight after that test.
	 */
	private byte focusIndex = 10;	
	/**
	 * Marks actors killed since the last respawn. run respawns the marked ones after 20 walk steps
	 * without a kill.
	 */
	private boolean[] flags = new boolean[8]; 
	/**
	 * Bump counters per actor. moveMonster adds one each time the player blocks the actor, and at
	 * 2 run applies one hit and clears the counter.
	 */
	private byte[] hits = {0,0,0,0,0,0,0,0};

	/**
	 * Pickup notice for drawScene: 3 to 5 an armour item, 6 to 9 a sword, 10 or more a gold
	 * amount. run clears it after five ticks.
	 */
	private int loot;			
	private boolean altFrame;		
	private boolean blink;			

	private boolean soundOn = true;
	private boolean vibrateOn = true;

	private Thread thread;
	/**
	 * Milliseconds slept per game tick: 50, 200 or 400. The settings screen cycles it, and it is
	 * stored as codes 1, 0 and 2.
	 */
	private int frameDelay;
	private byte phase = 0;

	private byte mode;
	private boolean running = true;
	private boolean attacking;
	private byte dialogChoice;				
	private byte cursor;
	private byte frame;						
	/**
	 * Counts walk steps in fields and dungeons toward a respawn at 20. It also serves as the -6
	 * pause marker set by openPauseMenu.
	 */
	private int moveTimer;					
	/**
	 * Ticks shown of the pickup notice. While paused it holds the mode to restore on resume
	 * instead.
	 */
	private byte hintCount;					
	private int originX;						
	private int originY;						
	private boolean inputEnabled = true; 		
	/**
	 * The player's map cell is map[baseRow + 4][baseCol - 1], so the start values -1 and 11 put
	 * the player on cell (3, 10). Enemies are compared against (baseRow + 3, baseCol) instead,
	 * which means an actor at (posX, posY) stands on map[posX + 1][posY - 1]. Every conversion
	 * between player, actor and map coordinates must keep these two offsets.
	 */
	private byte baseRow = -1;						
	private byte baseCol = 11;						
	/**
	 * subX and subY are half-steps inside a cell, each 0 or 1. Stepping past 1 or below 0 moves to
	 * the neighbouring cell and puts the half-step on its far side, so crossing one cell takes two
	 * key steps.
	 */
	private byte subX = 1;
	private byte subY = 1;
	private int walkKey;
	/**
	 * Facing and walking axis share one numbering: 0 is minus column, 1 plus row, 2 minus row and
	 * 3 plus column. move, objectAhead, resolveAttack, moveMonster and all sprite code use it.
	 */
	private byte charDirection = 1;
	private byte animFrame;
	private byte facing; 
	/**
	 * 0 idle, 1 first attack frame queued, 4 second attack frame pending the hit test, 2
	 * follow-through, 3 dialog box open. paint moves it from 1 to 4 to 2 to 0, and run calls
	 * resolveAttack while it is 4.
	 */
	private byte action; 

	/**
	 * These starting values match the level 50 start in resetState(0, 0).
	 */
	private byte charLevel = 50; 
	/**
	 * Percentage toward the next level. Reaching 100 raises the level in drawCharacter.
	 */
	private int experience; 
	/**
	 * Maximum health is 7 + charLevel * 14: 21 at level 1 and 707 at level 50.
	 */
	private int health = 21; 
	private int gold = 100000;
	/**
	 * Slots: [0] sword 0 to 3; [1] helmet, 0 for none or 1 to 3; [2] armour 0 to 2; [3] number of
	 * sword skills learned, 0 to 3; [4] skill stage of the last swing. The initial values match
	 * resetState(0, 0).
	 */
	private byte[] equipment = {0,0,0,3,1}; 
	/**
	 * Thirteen inventory counts. 0 heals 30 (key 1), 1 heals 100 (key 2), 2 returns to town (key
	 * 3), 3 to 5 are armours, 6 to 8 helmets and 9 to 12 swords. Equip and shop code reach them as
	 * 3 + armour, 6 + helmet - 1 and 9 + sword.
	 */
	private byte[] itemCounts = {1,30,20,1,1,1,1,1,1,1,1,1,1};
	private byte flag = 0;
	private byte level;
	private int frameCounter;
	private Image[] introImages;
	private Image[] gameImages;
	private Image[] groundImages;
	private Image[] charImages;
	private Image[] headImages;
	private Image[] npcImages;
	private Image[] monsterImages;
	private Image[] actorImages;
	private Image[] gumgiImages;
	private Image[] swordImages;
	private Image[] mapTextImages;

	private Image monternetImage;
	private Image introImage;
	private Image backdrop;			
	private Image raymobileImage;
	private Image aboutImage;
	private int introOffset = 0;
	private int panelX;
	private int panelY;
	private int lineHeight;
	private static int fontHeight;
	protected long startTime = 0;
	
	private byte attackPower;			
	private byte defense; 		
	/**
	 * Screen to return to from the difficulty menu, which can be reached from the main menu or
	 * from the continue menu.
	 */
	private byte returnPhase;
	private byte returnMode;
	private byte frameTick = 0;
	private byte walkStep = 0;
	private RecordStore saveStore; 
	/**
	 * Last save as read by loadGame. Continuing a game copies these into the live fields.
	 */
	private byte[] savedInventory = new byte[13]; 
	private byte[] savedEquipment = new byte[5]; 
	private byte savedCharLevel;					
	private int savedExperience; 				
	private int savedHealth;				
	private int savedGold;				
	private byte savedMode; 
	private byte savedLevel;				
	private byte savedBoxFlag; 
	private byte savedDialogLine;					
	private byte savedChapter;				
	private byte savedBaseRow;				
	private byte savedBaseCol;				
	private byte savedFlag; 
	protected RecordStore settingsStore;
	private static boolean initialized = false;
	private static boolean notReStart = false;
	/**
	 * Set to 1 by hideNotify. While it is 1, finishing the load does not start the title music;
	 * leaving the title screen resets it.
	 */
	private byte fromMenu = 0; 
	Display display;
	/**
	 * 0 while a walk key is held and 1 once it is released. run stops walking after the first step
	 * that sees 1.
	 */
	protected static byte keyState;
	private static final int COL_BACK = 0x000000;

	protected static final byte SOUND_INTRO = 1;
	protected static final byte SOUND_MENU_SELECT = 2;
	protected static final byte SOUND_MENU_MOVE = 3;
	protected static final byte SOUND_ATTACK = 4;
	protected static final byte SOUND_LEVEL_UP = 5;
	protected static final byte SOUND_BOSS_DIE = 6;
	protected static final byte SOUND_MOB_DIE = 7;
	protected static final byte SOUND_CHAR_DIE = 8;
	/**
	 * playSound numbers index this array from 0: 0 the looped intro, 1 and 2 menu select and move,
	 * 3 attack, 4 level up, 5 and 6 boss and mob death, 7 character death.
	 */
	private static final String[] soundNames = {"intro","menu_sel","menu_move","attack","level_up","bmob_die","mob_die","char_die"};
	private Sound[] sounds = new Sound[8];
	/**
	 * Exact byte length of each tone file, in the same order as soundNames. loadSounds reads
	 * exactly this many bytes from each file.
	 */
	private static final int[] SOUND_SIZES = { 168 , 16 , 13 , 26 , 24 , 23 , 16 , 27 };
	private int currentSound = -1;

	public GameCanvas(Midlet midlet){
        this.midlet = midlet;
		display = Display.getDisplay(midlet);
        System.gc();
        // fontHeight is static and shared by many menu layouts that centre text.
        fontHeight = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL).getHeight();
		loadLogoImages();
        // Left and top offsets added to nearly every drawing position.
        originX = 28;
        originY = 38;
        running = true;
        // Must run before anything can call saveSettings, which overwrites records 1 to 3 with
        // setRecord and needs them to exist.
        loadSettings();
        // 100 matches no screen in paint or run, so nothing is drawn until the thread starts and
        // run switches to the first splash (90).
        phase = 100;
        System.gc();
	}
	/**
	 * Images for the two splash screens, dropped by unloadLogoImages once loading ends. A missing
	 * file leaves its field null, and drawing it then throws inside paint's catch.
	 */
	private void loadLogoImages(){
		try{
			introImage = Image.createImage("/slogan.png");
			monternetImage = Image.createImage("/monternet.png");
			backdrop = Image.createImage("/bbox50.png");
			raymobileImage = Image.createImage("/raymobile.png");
		}catch(IOException ioexception){
		}
	}
	private void unloadLogoImages(){
		introImage = null;
		monternetImage = null;
		backdrop = null;
        raymobileImage = null;
        System.gc();
		pause(200);
	}
	/**
	 * Title and menu art. drawTitle and drawMainMenu load it when it is null, and it is dropped
	 * before the level art is loaded.
	 */
	private void loadIntroImages(){
		introImages = new Image[6];
		try
		{			
			introImages[0] = Image.createImage("/intro_text.png");
			
			introImages[1] = Image.createImage("/intro_000.png");
			
			introImages[2] = Image.createImage("/intro_001.png");
			
			introImages[3] = Image.createImage("/intro_002.png");
			
			introImages[4] = Image.createImage("/intro_003.png");
			
			introImages[5] = Image.createImage("/copyright.png");
		}
		catch(Exception exception) { }
		pause(200);
	}
	private void unloadIntroImages(){
		introImages = null;
		System.gc();
		pause(200);
	}
	/**
	 * Loads 16 + 58 + 32 images and 8 sounds, 114 steps in all. Each step increments frameCounter,
	 * and the phase 92 progress bar divides it by 114.
	 */
	private void loadGameImages() {
		gameImages = new Image[16];       
        loadImagesFromResource( "/img_game.dat", gameImages, 0, 16 );
			
		// 58 frames: three armour blocks of 19 frames each (equipment[2] * 19 + frame), plus the
		// level-up burst at index 57.
		charImages = new Image[58];
        loadImagesFromResource( "/img_char.dat", charImages, 0, 58 );
		
		monsterImages = new Image[32];
        loadImagesFromResource( "/img_monster.dat", monsterImages, 0, 32 );
		
		loadSounds( 8 );
	}
	/**
	 * Head art depends on the helmet slot, so this runs again whenever the equipment screens
	 * close. The four sword sheets are indexed by equipment[0] and cut into 16-pixel frames at x
	 * 0, 16, 32 and 48.
	 */
	private void loadHeadAndSwordImages() {
		headImages = new Image[2];
		try
		{
			if(equipment[1]==0){
				//head
				headImages[0] = Image.createImage("/head1_1.png");
				headImages[1] = Image.createImage("/head1_3.png");
			}else if(equipment[1]==1){
				headImages[0] = Image.createImage("/head2_1.png");
				headImages[1] = Image.createImage("/head2_3.png");
			}else if(equipment[1]==2){
				headImages[0] = Image.createImage("/head3_1.png");
				headImages[1] = Image.createImage("/head3_3.png");
			}else if(equipment[1]==3){
				headImages[0] = Image.createImage("/head4_1.png");
				headImages[1] = Image.createImage("/head4_3.png");
			}
			System.gc();
			swordImages = new Image[4];
			swordImages[0] = Image.createImage("/sword1_1.png");
			swordImages[1] = Image.createImage("/sword2_1.png");
			swordImages[2] = Image.createImage("/sword3_1.png");
			swordImages[3] = Image.createImage("/sword4_1.png");
			System.gc();
		}catch(Exception e){}
		
	}
	
	private void unloadHeadAndSwordImages() {
		headImages = null;
        swordImages = null;
	}
	/**
	 * Two images per learned skill. equipment[3] 0 has a pair of its own, while 1 to 3 load pairs
	 * 1 up to that number. drawCharacter loads this lazily when gumgiImages is null, and level-ups
	 * set it to null to force a reload.
	 */
	private void loadGumgiImages(){
		try{
			if(equipment[3]==0){
				gumgiImages = new Image[2];
				gumgiImages[0] = Image.createImage("/gumgi0_1.png");
				gumgiImages[1] = Image.createImage("/gumgi0_3.png");
			}else if(equipment[3]==1){
				gumgiImages = new Image[2];
				gumgiImages[0] = Image.createImage("/gumgi1_1.png");
				gumgiImages[1] = Image.createImage("/gumgi1_3.png");
			}else if(equipment[3]==2){
				gumgiImages = new Image[4];
				gumgiImages[0] = Image.createImage("/gumgi1_1.png");
				gumgiImages[1] = Image.createImage("/gumgi1_3.png");
				gumgiImages[2] = Image.createImage("/gumgi2_1.png");
				gumgiImages[3] = Image.createImage("/gumgi2_3.png");

			}else if(equipment[3]==3){
				gumgiImages = new Image[6];
				gumgiImages[0] = Image.createImage("/gumgi1_1.png");
				gumgiImages[1] = Image.createImage("/gumgi1_3.png");
				gumgiImages[2] = Image.createImage("/gumgi2_1.png");
				gumgiImages[3] = Image.createImage("/gumgi2_3.png");
				gumgiImages[4] = Image.createImage("/gumgi3_1.png");
				gumgiImages[5] = Image.createImage("/gumgi3_3.png");
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Loads in stages with a repaint of the loading box after each stage, so the drawLoading
	 * spinner changes frame while this runs.
	 */
	private void loadGroundAndNpcImages() {
		groundImages = new Image[40];
		npcImages = new Image[8];
    	try
    	{
    		groundImages[0] = Image.createImage("/ground_1.png");
			groundImages[1] = Image.createImage("/ground_2.png");
			groundImages[2] = Image.createImage("/ground_3.png");
			groundImages[3] = Image.createImage("/ground_4.png");
			groundImages[4] = Image.createImage("/ground_5.png");
			groundImages[5] = Image.createImage("/ground_6.png");
			groundImages[6] = Image.createImage("/ground_7.png");
			groundImages[7] = Image.createImage("/ground_8.png");
			groundImages[8] = Image.createImage("/ground_9.png");
			System.gc();
			frameCounter++;
            // Repaints only the box drawn by drawLoading; the parity of frameCounter picks the
            // spinner image there.
            repaint(originX + 10, originY + 60, 100, 33);
			pause(100);
			groundImages[9] = Image.createImage("/ground_10.png");
			groundImages[10] = Image.createImage("/ground_11.png");
			groundImages[11] = Image.createImage("/ground_12.png");
			groundImages[12] = Image.createImage("/ground_13.png");
			groundImages[13] = Image.createImage("/ground_14.png");
			groundImages[14] = Image.createImage("/ground_15.png");
			groundImages[15] = Image.createImage("/ground_16.png");
			groundImages[16] = Image.createImage("/ground_17.png");
			groundImages[17] = Image.createImage("/ground_18.png");
			groundImages[18] = Image.createImage("/ground_19.png");
			System.gc();
			frameCounter++;
            repaint(originX + 10, originY + 60, 100, 33); 
			pause(100);
			groundImages[19] = Image.createImage("/ground_3.png");
			groundImages[20] = Image.createImage("/ground_8_1.png");
			groundImages[21] = Image.createImage("/ground_9_1.png");
			groundImages[22] = Image.createImage("/ground_20.png");

			//dungeons  
			groundImages[23] = Image.createImage("/d_ground1.png");
			groundImages[24] = Image.createImage("/d_ground3.png");
			groundImages[25] = Image.createImage("/d_ground4.png");
			groundImages[26] = Image.createImage("/d_ground2.png");
			groundImages[27] = Image.createImage("/d_ground5.png");
			System.gc();
			frameCounter++;
            repaint(originX + 10, originY + 60, 100, 33); 
			pause(100);
			groundImages[28] = Image.createImage("/d_ground5_1.png");
			groundImages[29] = Image.createImage("/d_ground6.png");
			groundImages[30] = Image.createImage("/d_ground6_1.png");
			groundImages[31] = Image.createImage("/d_ground7.png");
			groundImages[32] = Image.createImage("/d_ground8.png");
			groundImages[33] = Image.createImage("/d_ground9.png");
			groundImages[34] = Image.createImage("/d_ground10.png");
			groundImages[35] = Image.createImage("/d_ground11.png");
			groundImages[36] = Image.createImage("/d_ground12.png");
			groundImages[37] = Image.createImage("/d_ground13.png");
			groundImages[38] = Image.createImage("/ground_21.png");
			groundImages[39] = Image.createImage("/ground_22.png");
			System.gc();
			frameCounter++;
			repaint(originX + 10, originY + 60, 100, 33);
			pause(100);
			npcImages[5] = Image.createImage("/house_1.png");
			npcImages[6] = Image.createImage("/house_2.png");
			npcImages[7] = Image.createImage("/house_3.png");
			
    		npcImages[0] = Image.createImage("/npc_1.png");	
    		npcImages[1] = Image.createImage("/npc_5.png");
			npcImages[2] = Image.createImage("/npc_2.png");
			npcImages[3] = Image.createImage("/npc_3.png");
			npcImages[4] = Image.createImage("/npc_4.png");
			System.gc();
			frameCounter++;
			repaint(originX + 10, originY + 60, 100, 33);
			pause(100);
			
		}catch(Exception e){}
	}
			
		
		/**
		 * actorImages 0 to 3 serve drawBoss modes 1 and 3, images 4 and 5 modes 2 and 4, images 6
		 * and 7 mode 5 and a dialog image, and images 8 and 9 the fire and ice overlays.
		 */
		private void loadKingImages(){
			actorImages = new Image[10];
			try
			{
				actorImages[0] = Image.createImage("/king_monster1_1_1.png"); //king
				actorImages[1] = Image.createImage("/king_monster1_1_2.png");
				actorImages[2] = Image.createImage("/king_monster1_3_1.png");
				actorImages[3] = Image.createImage("/king_monster1_3_2.png");
				frameCounter++;
				repaint(originX + 10, originY + 60, 100, 33);
				actorImages[4] = Image.createImage("/king_monster2_1.png"); //king
				actorImages[5] = Image.createImage("/king_monster2_2.png");
				actorImages[6] = Image.createImage("/king_monster3_1.png"); //king
				actorImages[7] = Image.createImage("/king_monster3_2.png");
				actorImages[8] = Image.createImage("/king_fire.png");
				actorImages[9] = Image.createImage("/king_ice.png");
				frameCounter++;
				repaint(originX + 10, originY + 60, 100, 33);
			}
			catch (Exception e) { }
			System.gc();
		}
		/* each entry is a 5-digit length followed by that many bytes of image data */
		protected void loadImagesFromResource( String fname, Image[] images, int imageIndex, int imageCount )
    {
        byte[] bLength = new byte[5];
        
        try
        {
            int length, currentImageIndex = imageIndex, remainingImages = imageCount;
            
            DataInputStream is = new DataInputStream( this.getClass().getResourceAsStream( fname ) );
            
            while( remainingImages > 0 )
            {
                is.readFully( bLength );
                // The five length bytes are ASCII digits, so "01234" announces a 1234-byte image.
                // Integer.parseInt throws on anything else, which ends the loop through the catch
                // and leaves the remaining slots null.
                byte[] buffer = new byte[ length = Integer.parseInt( new String( bLength ) ) ];
                is.readFully( buffer );
                // Each image increments frameCounter for the progress bar, and the 60 ms pause
                // lets the repaint show it.
                images[ currentImageIndex++ ] = Image.createImage( buffer, 0, length );
                frameCounter++;
                repaint( );
                pause( 60 );      
                
                --remainingImages;
            }
            
            is.close();

			System.gc();
			pause(200);
        }
        catch( Exception e ) { }
    }
    
    /**
     * Sleeps and swallows interruption, so callers cannot tell when a wait was cut short.
     */
    protected void pause( int delay )
    {
        try
        {
            Thread.sleep( delay );
        }
        catch( Exception ex ) { }
    }
	protected void resetTimer( )
    {
        startTime = System.currentTimeMillis( );
    }
    
    
    /* return elapsed time in ms */
    protected long getElapsedTime( )
    {
        return System.currentTimeMillis( ) - startTime;
    }
	/**
	 * serviceRepaints blocks until the queued paint has run. run depends on this, because paint
	 * changes game state itself: drawCharacter advances action and levels the player up, and the
	 * next loop step must see those changes.
	 */
	private void repaintScreen()
	{
		repaint(0, 0, 176, 208);
		serviceRepaints();
	}

	// ===============================================================
	// run() — main game loop (Runnable)
	// ===============================================================
	public void run() {
		// tickCount and stepCount drive both regeneration and the single-enemy attack timers. They
		// persist across ticks and are shared by those uses.
		byte tickCount = 0;
		byte stepCount = 0;
		phase = 90;
		// Both splash timers measure from here, and phase 91 restarts the clock.
		resetTimer();
		while (running) {
			// On the title screen the cursor doubles as a four-frame animation counter for
			// drawTitle.
			if (phase == 0 && mode == 0) {
				// Advance the cursor animation frame
				cursor++;
				if (cursor == 4) cursor = 0;
				repaintScreen();
			} else if ((phase == 0 && mode == 12) || phase == 3) {
				// Toggle the blinking state
				attacking = !attacking;
				// attacking doubles as the blink flag on the status help page (mode 12) and the
				// minimap (phase 3).
				repaintScreen();
			} else if (phase == 0 && mode == 4) {
				if (cursor == 3) {
					if (checkResult(0)) cursor = 1; else cursor = 2;
				}
				repaintScreen();
			} else if (phase == 1 && mode == 2) {
				// keyPressed sets the cursor before this loading screen: 0 after the story pages
				// for a new game, 1 from the continue menu to restore the save.
				if (cursor == 0) {
					// New game
					map = loadMap("K_M");
					level = 1;
					loadKingImages();
					unloadIntroImages();
					System.gc();
					pause(200);
					loadGroundAndNpcImages();
					System.gc();
					pause(200);
					loadHeadAndSwordImages();
					System.gc();
					pause(200);
					phase = 2;
					mode = 0;
					boxFlag = 3;
					action = 3;
					repaintScreen();
					playSound((byte) 0, true);
				} else if (cursor == 1) {
					// Continue from the saved data
					level = savedLevel;
					// itemCounts and equipment now refer to the arrays loadGame read from the
					// store. resetState later writes into those same arrays.
					itemCounts = savedInventory;
					equipment = savedEquipment;
					charLevel = savedCharLevel;
					experience = savedExperience;
					health = savedHealth;
					gold = savedGold;

					boxFlag = savedBoxFlag;
					dialogLine = savedDialogLine;
					chapter = savedChapter;
					baseRow = savedBaseRow;
					baseCol = savedBaseCol;

					flag = savedFlag;
					loadKingImages();
					unloadIntroImages();
					System.gc();
					pause(200);
					loadGroundAndNpcImages();
					System.gc();
					pause(200);
					loadHeadAndSwordImages();
					System.gc();
					pause(200);
					mode = savedMode;
					// Level numbers are per area kind, so the same number names a different map in
					// town, field and dungeon, and savedMode decides which table applies. Fields
					// and dungeons also need their enemies placed again, since actors are not
					// saved.
					if (mode == 0) {
						if (level == 1) { map = loadMap("K_M");   faction = 0; }
						else if (level == 2) { map = loadMap("E_M");   faction = 1; }
						else if (level == 3) { map = loadMap("B_M");   faction = 2; }
					} else if (mode == 1) {
						faction = 0;
						if (level == 1) map = loadMap("m_1");
						else if (level == 2) map = loadMap("m_2_2");
						else if (level == 3) map = loadMap("m_3_2");
						else if (level == 4) map = loadMap("m_3");
						else if (level == 5) map = loadMap("m_2_1");
						else if (level == 6) map = loadMap("m_3_3");
						else if (level == 7) map = loadMap("m_3_1");
						else if (level == 8) map = loadMap("m_2_3");
						else if (level == 9) map = loadMap("m_1_1");
						else if (level == 10) map = loadMap("m_1_2");
						else if (level == 11) map = loadMap("m_1_3");
						placeMonsters(mode);
					} else if (mode == 2) {
						faction = 0;
						if (level == 1) map = loadMap("D_1_1");
						else if (level == 2) map = loadMap("D_1_2");
						else if (level == 3) map = loadMap("D_1_3");
						else if (level == 11) map = loadMap("D_1_4");
						else if (level == 4) map = loadMap("D_2_1");
						else if (level == 5) map = loadMap("D_2_2");
						else if (level == 6) map = loadMap("D_2_3");
						else if (level == 12) map = loadMap("D_2_4");
						else if (level == 7) map = loadMap("D_3_1");
						else if (level == 8) map = loadMap("D_3_2");
						else if (level == 9) map = loadMap("D_3_3");
						else if (level == 10) map = loadMap("D_3_4");
						else if (level == 13) map = loadMap("D_3_5");
						else if (level == 14) map = loadMap("D_3_6");
						placeMonsters(mode);
					} else {
						// Any other saved mode is a boss room, which uses the shared boss map.
						map = loadMap("D_B");
						faction = 0;
						placeMonsters(mode);
					}

					cursor = 0;
					phase = 2;
					repaintScreen();
					playSound((byte) 0, true);
				}
			} else if (phase == 2) {   // main game logic
				// The hit is tested only after the first attack frame has been painted and action
				// has become 4, and before the second frame is painted. This way the enemy health
				// bar in that frame already shows the damage. Towns have no enemies to hit.
				if (action == 4 && mode != 0) {
					resolveAttack();
				}
				int dirty = 0;
				blink = !blink;
				// Regeneration while in mode 0
				if (mode == 0 && health < 7 + charLevel * 14) {
					// Regeneration happens only in town and only below the maximum of 7 +
					// charLevel * 14. Below level 50, health rises by 1 every third tick and stops
					// at the maximum through the outer condition. From level 50 it rises by 3 and
					// is clamped, so 705 of 707 becomes 707.
					if (charLevel < 50) {
						if (tickCount >= 3) {
							health++;
							tickCount = 0;
							repaint();
						}
					} else if (charLevel >= 50 && tickCount >= 3) {
						health += 3;
						if (health > 7 + charLevel * 14) {
							health = 7 + charLevel * 14;
						}
						tickCount = 0;
						repaint();
					}
					tickCount++;
				} else if ((mode != 1 && mode != 2 && mode != 3 && mode != 5 && mode != 8) || action == 3) {
					// Towns, the single-enemy rooms 4, 6 and 7, and any area with a dialog open
					// come here. With a dialog open in modes 1, 2, 3, 5 or 8, none of the branches
					// below matches, so enemies stay frozen until the box closes. Mode 4 stops
					// attacking once chapter 7 is reached and mode 6 once boxFlag is 9; both
					// values are set after that room's fight has been won.
					if ((mode == 4 && action != 3 && chapter != 7) || (mode == 6 && boxFlag != 9)) {
						// Single enemy, acts every fifth tick in a cycle of four steps
						tickCount++;
						// state 1 shows the attack pose. It is reset here every tick, so the pose
						// lasts a single tick.
						actors[0].state = 0;
						// One step every five ticks in a four-step cycle. Steps 1 and 2 hit the
						// player, step 3 rests, and step 4 repositions the enemy with placePiece.
						// At the default 200 ms per tick, one cycle lasts about four seconds.
						if (tickCount >= 5) {
							tickCount = 0;
							if (++stepCount >= 4) {
								stepCount = 0;
								dirty = 1;
								placePiece(actors[0], mode);
							} else if (stepCount == 1 || stepCount == 2) {
								actors[0].state = 1;
								// Each hit costs the enemy's attack minus getDefense(). For
								// example, attack 20 against defense 5 takes 15 health.
								health = health + getDefense() - actors[0].attack;
								if (health <= 0) {
									phase = 9;
									playSound((byte) 7, false);
								}
								dirty = 1;
								vibrate(1, 500L);
							}
						}
					} else if (mode == 7 && action != 3) {
						// Single enemy, acts every fifth tick in a cycle of five steps
						tickCount++;
						actors[0].state = 0;
						// Five-step cycle: steps 1 to 4 all hit, and step 5 calls placePiece. In
						// mode 7 placePiece relocates the player rather than the enemy.
						if (tickCount >= 5) {
							tickCount = 0;
							if (++stepCount >= 5) {
								stepCount = 0;
								dirty = 1;
								placePiece(actors[0], mode);
							} else if (stepCount == 1 || stepCount == 2 || stepCount == 3 || stepCount == 4) {
								actors[0].state = 1;
								health = health + getDefense() - actors[0].attack;
								if (health <= 0) {
									phase = 9;
									playSound((byte) 7, false);
								}
								dirty = 1;
								vibrate(1, 500L);
							}
						}
					}
				} else if (blink) {
					// blink flips every tick, so this branch, and with it all enemy movement in
					// these modes, runs every other tick.
					if (mode != 3 && mode != 5 && mode != 8) {
						// All eight enemies move and may hit
						for (int i = 0; i < 8; i++) {
							actors[i].state = 0;
							if (moveMonster(i)) {
								dirty = 1;
							}
							// Two bumps make one hit. When the enemy's attack exceeds defense the
							// loss is twice the difference, so attack 10 against defense 4 costs
							// 12; otherwise the loss is a flat 2.
							if (hits[i] == 2) {
								dirty = 1;
								actors[i].state = 1;
								if (getDefense() - actors[i].attack < 0) {
									health = health + (getDefense() << 1) - (actors[i].attack << 1);
								} else {
									health -= 2;
								}
								if (health <= 0) {
									phase = 9;
									playSound((byte) 7, false);
								}
								hits[i] = 0;
								vibrate(1, 500L);
							}
						}
					} else {
						// Only the first enemy is processed
						actors[0].state = 0;
						if (moveMonster(0)) {
							// Modes 3, 5 and 8 move only actors[0]. facing flips on every step it
							// takes, and drawBoss uses it as the walk frame of the mode 8 enemy.
							if (facing == 0) facing = 1;
							else if (facing == 1) facing = 0;
							dirty = 1;
						}
						if (hits[0] == 2) {
							dirty = 1;
							actors[0].state = 1;
							// Same rule as the eight-enemy case at single strength: the difference
							// when attack exceeds defense, otherwise 1.
							if (getDefense() - actors[0].attack < 0) {
								health = health + getDefense() - actors[0].attack;
							} else {
								health--;
							}
							if (health <= 0) {
								phase = 9;
								playSound((byte) 7, false);
							}
							hits[0] = 0;
							vibrate(1, 500L);
						}
					}
				}

				// Count-down for the loot notice
				if (loot != 0) {
					hintCount++;
					// The notice stays for five ticks; collectLoot restarts the count on every
					// pickup.
					if (hintCount == 5) {
						hintCount = 0;
						loot = 0;
					}
				}

				if (walkKey != 0) {
					// move reads walkKey as a Canvas game action, and through takeExit it may
					// change mode, map and phase.
					move(walkKey, mode);
					if (keyState == 1) walkKey = 0;
					// Only fields and dungeons count steps toward a respawn.
					if (mode == 1 || mode == 2) moveTimer++;
					repaintScreen();
					// Re-spawn killed enemies every 20 moves
					if (moveTimer == 20) {
						// The count reaches 20 only after 20 steps without a kill, because every
						// kill resets moveTimer.
						moveTimer = 0;
						// Respawn cells as (x, y) pairs per actor index: actor i returns at
						// (spawnCells[2i], spawnCells[2i + 1]), so actor 3 returns at (12, 10).
						byte[] spawnCells = {2, 8, 6, 14, 8, 4, 12, 10, 3, 10, 6, 5, 11, 8, 8, 13};
						for (int i = 0; i < 8; i++) {
							if (flags[i]) {
								actors[i].spawn(spawnCells[i << 1], spawnCells[(i << 1) + 1], charLevel);
								flags[i] = false;
							}
						}
					}
				} else if (action == 1 || action == 4 || action == 2 || dirty != 0) {
					// Redraws while an attack animation runs, or when an enemy moved or hit.
					repaintScreen();
				} else if (action == 3 && boxFlag == 2 && cursor == 4) {
					if (checkResult(1)) cursor = 1; else cursor = 2;
					repaintScreen();
				}
			} else if (phase == 8) {
				if (cursor == 4) {
					if (checkResult(2)) cursor = 2; else cursor = 3;
					repaintScreen();
				} else if (frame < 59) {
					// The ending scrolls for 60 ticks, frames 0 to 59. At 5 pixels per tick, the
					// text moves 295 pixels in all.
					repaintScreen();
					frame++;
				}
			} else if (phase == 90) {
				// Splash screen 1 — wait 4 seconds
				if (getElapsedTime() >= 4000L) {
					phase = 91;
					resetTimer();
				}
				repaint();
			} else if (phase == 91) {
				// Splash screen 2 — wait 2 seconds
				if (getElapsedTime() >= 2000L) {
					phase = 92;
				}
				repaint();
			} else if (phase == 92) {
				// Asset loading
				loadGameImages();
				frameCounter = 0;
				phase = 0;
				// fromMenu is 1 after the application was hidden, and the title music is not
				// started in that case.
				if (fromMenu == 0) playSound((byte) 0, true);
				// The splash art is dropped only after all other loading, because phase 92 keeps
				// drawing the backdrop and logo behind the progress bar.
				unloadLogoImages();
			}
			// frameDelay sets the game speed, since each pass through the branches above is one
			// tick.
			pause(frameDelay);
			// Input stays locked only during the first two attack frames, and this is where it
			// unlocks.
			if (action != 1 && action != 4) inputEnabled = true;
		}
		// Clearing thread lets start create a new thread once this loop has ended.
		thread = null;
	}

	// ===============================================================
	// paint() — main drawing dispatcher
	// ===============================================================
	public void paint(Graphics g) {
		// The font is set on every paint because several screens draw text without setting one.
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		try {
			// Any drawing exception, such as a null image or an out-of-range frame, ends this
			// frame's drawing inside the catch below.
			switch (phase) {
			case 0: {
				if (mode == 0) {
					drawTitle(g);
				} else if (mode == 1) {
					drawMainMenu(g);
				} else if (mode == 2) {
					drawHelpMenu(g);
				} else if (mode == 10) {
					drawStory(g);
				} else if (mode == 11) {
					drawControlsHelp(g);
				} else if (mode == 12) {
					drawStatus(g);
				} else if (mode == 3) {
					drawSettings(g);
				} else if (mode == 15) {
					drawAbout(g);
				}
				break;
			}
			case 1: {
				if (mode == 0) {
					drawStory(g);
				} else if (mode == 1) {
					drawContinueMenu(g);
				} else if (mode == 2) {
					drawLoading(g);
				} else if (mode == 3) {
					drawDifficultyMenu(g);
				} else if (mode == 4) {
					drawNoSave(g);
				}
				break;
			}
			case 2: {
				drawScene(g);
				break;
			}
			case 3: {
				drawMinimap(g);
				break;
			}
			case 4: {
				drawCharacterMenu(g);
				break;
			}
			case 5: {
				drawCharacterMenu(g);
				drawItemList(g);
				break;
			}
			case 6: {
				drawCharacterMenu(g);
				showTradeDialog(g, (byte) 0);
				break;
			}
			case 7: { // pause
				drawPauseMenu(g);
				break;
			}
			case 8: {
				drawEndingText(g);
				break;
			}
			case 9: {
				drawGameOver(g);
				break;
			}
			case 10: {
				clearScreen(g, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(0xFDD587);
				g.drawRect(originX + 5, originY + 20, 109, 99);
				g.drawLine(originX + 6, originY + 80, originX + 113, originY + 80);
				g.drawLine(originX + 6, originY + 98, originX + 113, originY + 98);
				if (dialogChoice == 0) {
					g.drawString("\u5982\u679c\u50a8\u5b58", originX + 60, originY + 24, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u5c06\u4f1a\u8986\u76d6", originX + 60, originY + 42, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u524d\u6709\u6570\u636e", originX + 60, originY + 60, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u50a8\u5b58", originX + 30, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u8fd4\u56de", originX + 90, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
				} else if (dialogChoice == 1) {
					g.drawString("\u5b58\u50a8\u5b8c\u6bd5", originX + 60, originY + 42, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u786e\u8ba4", originX + 30, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
					g.drawString("\u8fd4\u56de", originX + 90, originY + 98 + (20 - (fontHeight - 1)) / 2, Graphics.HCENTER | Graphics.TOP);
				}
				break;
			}
			case 11: {
				drawShopMenu(g);
				if (frame == 1) {
					showTradeDialog(g, (byte) 1);
				} else if (frame == 2) {
					showTradeDialog(g, (byte) 2);
				} else if (frame == 3) {
					showTradeDialog(g, (byte) 3);
				}
				break;
			}
			case 12: {
				g.setColor(0xE5505E);
				g.fillRect(originX + 1, originY + 90, 118, 40);
				g.setColor(0xFFFFFF);
				g.drawRect(originX + 1, originY + 90, 118, 40);
				g.drawString("\u8fd8\u662f\u7ed3\u754c...", originX + 3, originY + 105, Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 90: { // Splash screen 1 rendering
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);
				// The clip widens by 20 pixels per paint, revealing introImage from the left. The
				// second logo appears from the ninth paint, when introOffset has reached 160.
				if (introOffset >= 148) {
					g.drawImage(monternetImage, 88, 114, Graphics.BOTTOM | Graphics.HCENTER);
				}
				g.setClip(0, 0, 28 + introOffset, 144);
				introOffset += 20;
				g.drawImage(introImage, 88, 144, Graphics.BOTTOM | Graphics.HCENTER);
				g.setClip(0, 0, 176, 208);
				break;
			}
			case 91:   // splash screen 2
			case 92: { // loading screen
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);
				g.drawImage(backdrop, 0, 0, Graphics.LEFT | Graphics.TOP);
				g.drawImage(raymobileImage, 88, (208 - raymobileImage.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
				if (phase == 92) {
					// Loading progress bar
					int barW = 126;
					int fillW;
					// The bar fills frameCounter * 123 / 114 pixels, capped at 123. 114 is the
					// number of steps in loadGameImages, so 57 of them give 61 pixels.
					if ((fillW = frameCounter * (barW - 3) / 114) > barW - 3) fillW = barW - 3;
					panelX = (176 - barW) / 2;
					panelY = 188;
					lineHeight = 6;
					g.setColor(0);
					g.fillRect(panelX + 1, panelY + 1, barW - 2, lineHeight - 2);
					g.drawLine(panelX, panelY + 1, panelX, panelY + 1 + (lineHeight - 2));
					g.drawLine(panelX + barW, panelY + 1, panelX + barW, panelY + 1 + (lineHeight - 2));
					g.drawLine(panelX + 1, panelY, panelX + 1 + (barW - 2), panelY);
					g.drawLine(panelX + 1, panelY + lineHeight, panelX + 1 + (barW - 2), panelY + lineHeight);
					g.setColor(0xDB6D00);
					g.drawRect(panelX + 1, panelY + 1, barW - 2, lineHeight - 2);
					g.setColor(0xFFDB00);
					g.fillRect(panelX + 2, panelY + 2, fillW, lineHeight - 3);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {  }
		System.gc();
	}

	/**
	 * Translates a raw key code into the game's own key values.
	 */
	private int mapKey(int keyCode) {
		// The fire key and KEY_NUM8 both become -5, which confirms and attacks. -6 and -7 are the
		// soft keys and pass through unchanged.
		if (keyCode != -5 && keyCode != Canvas.KEY_NUM8) {
			// Keypad movement: 5 up, 7 left, 9 right, 0 down, as listed on the controls help
			// screen.
			if (keyCode == Canvas.KEY_NUM5) {
				return Canvas.UP;
			}
			if (keyCode == Canvas.KEY_NUM7) {
				return Canvas.LEFT;
			}
			if (keyCode == Canvas.KEY_NUM9) {
				return Canvas.RIGHT;
			}
			if (keyCode == Canvas.KEY_NUM0) {
				return Canvas.DOWN;
			}
			if (keyCode == Canvas.KEY_NUM1) {
				return Canvas.KEY_NUM1;
			}
			if (keyCode == Canvas.KEY_NUM2) {
				return Canvas.KEY_NUM2;
			}
			if (keyCode == Canvas.KEY_NUM3) {
				return Canvas.KEY_NUM3;
			}
			if (keyCode == Canvas.KEY_NUM4) {
				return Canvas.KEY_NUM4;
			}
			if (keyCode == Canvas.KEY_STAR) {
				return Canvas.KEY_STAR;
			}
			if (keyCode == Canvas.KEY_POUND) {
				return Canvas.KEY_POUND;
			}
			// Returning 0 keeps 6 away from getGameAction, which may map it to a direction on some
			// devices.
			if (keyCode == Canvas.KEY_NUM6) {
				return 0;
			}
			if (keyCode == -6) {
				return -6;
			}
			if (keyCode == -7) {
				return -7;
			}
			// Any other key, such as a real arrow key, goes through the device's game-action
			// mapping.
			return getGameAction(keyCode);
		}
		return -5;
	}

    /**
     * Input handler for every screen, switched on phase and then mode. Most branches repaint
     * synchronously so the new screen is shown before the next key arrives.
     */
    protected void keyPressed(int keyCode) {
        int id = mapKey(keyCode);
        switch (phase) {
            case 0:                                //the intro screen
                if (mode == 0) {
                    mode = 1;
                    cursor = 0;
                    if (fromMenu == 1) {
                        fromMenu = 0;
                    }
                } else if (mode == 1) {
                    if (id == -5 || id == -6) {
                        if (cursor == 0) {                   //new game
                            openStore();
                            // "New game" first checks for a save, so an existing one can be
                            // offered on the continue menu. Without a save it goes straight to the
                            // difficulty menu and records the main menu as the place to return to.
                            boolean hasSave = loadGame();
                            closeStore();
                            if (hasSave) {
                                phase = 1;
                                mode = 1;
                            } else {
                                phase = 1;
                                mode = 3;
                                returnPhase = 0;
                                returnMode = 1;
                                cursor = 0;
                            }
                            playSound((byte) 1, false);
                        } else if (cursor == 1) {            //load game
                            openStore();
                            // "Continue" goes straight to loading with cursor 1, which run reads
                            // as "restore the save". Without a save it shows the no-save notice.
                            if (loadGame()) {
                                phase = 1;
                                mode = 2;
                                cursor = 1;
                            } else {
                                phase = 1;
                                mode = 4;
                            }
                            closeStore();
                            playSound((byte) 1, false);
                        } else if (cursor == 2) {
                            mode = 2;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 3) {
                            mode = 3;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 4) {
                            quit(true);
                        }
                    } else if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 4;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 4) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -7) {
                        mode = 0;
                        playSound((byte) 0, true);
                    }
                } else if (mode == 2) {
                    if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            mode = 10;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 1) {
                            mode = 11;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 2) {
                            mode = 12;
                            cursor = 0;
                            playSound((byte) 1, false);
                        } else if (cursor == 3) {
                            try {
                                aboutImage = Image.createImage("/about.png");
                            } catch (Exception e) {
                            }
                            mode = 15;
                            cursor = 0;
                            playSound((byte) 1, false);
                        }
                    } else if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 3;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 4) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -7) {
                        // moveTimer is 0 when help was opened from the main menu and -6 when it
                        // came from the pause menu. Back uses this to return to whichever screen
                        // opened it.
                        if (moveTimer == 0) {
                            mode = 1;
                            cursor = 2;
                        } else {
                            phase = 7;
                            cursor = 1;
                        }
                        playSound((byte) 1, false);
                    }
                } else if (mode == 10) {
                    if (id == Canvas.LEFT) {
                        if (cursor > 0) {
                            cursor--;
                        }
                    } else if (id == Canvas.RIGHT) {
                        if (cursor < 3) {
                            cursor++;
                        }
                    } else if (id == -7) {
                        mode = 2;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 11) {
                    if (id == -7) {
                        mode = 2;
                        cursor = 1;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 12) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 4;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 5) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -7) {
                        mode = 2;
                        cursor = 2;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 3) {               //setting screen
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 1;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 1) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {   //FrameDelay
                            cursor = 0;
                            // Speed cycles through 50, 200 and 400 ms per tick. saveSettings
                            // stores it when the screen is left.
                            if (frameDelay == 50) {
                                frameDelay = 200;
                            } else if (frameDelay == 200) {
                                frameDelay = 400;
                            } else if (frameDelay == 400) {
                                frameDelay = 50;
                            }
                            playSound((byte) 1, false);
                        } else if (cursor == 1) { //Sound
                            cursor = 1;
                            if (soundOn) {
                                soundOn = false;
                                stopSound();
                            } else {
                                soundOn = true;
                            }
                            playSound((byte) 1, false);
                        }
                    } else if (id == -7) {
                        if (moveTimer == 0) {
                            mode = 1;
                            cursor = 3;
                        } else {
                            phase = 7;
                            cursor = 2;
                        }
                        // Settings are written once on Back, not after each change.
                        saveSettings();
                        playSound((byte) 1, false);
                    }
                } else if (mode == 4) {
                    if (id == -7) {
                        mode = 1;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 5) {
                    if (id == -6) {
                        return;
                    } else if (id == -7) {
                        mode = 1;
                        cursor = 4;
                        playSound((byte) 1, false);
                    }
                } else if (mode == 15) {
                    if (id == -7) {
                        aboutImage = null;
                        mode = 2;
                        cursor = 3;
                        playSound((byte) 1, false);
                    }
                }
                repaintScreen();
                break;
            case 1:
                if (mode == 0) {
                    if (id == -5 || id == -6) {
                        // Four story pages. The fourth confirm moves on to loading with cursor 0,
                        // the new-game branch in run.
                        cursor++;
                        if (cursor == 4) {
                            mode = 2;
                            cursor = 0;
                        }
                        repaintScreen();
                    }
                } else if (mode == 1) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 1;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 2) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -5 || id == -6) {
                        // Load the save: the loading screen with cursor 1.
                        if (cursor == 0) {
                            mode = 2;
                            cursor = 1;
                        } else if (cursor == 1) {
                            // Start a new game even though a save exists, going through the
                            // difficulty menu.
                            mode = 3;
                            returnPhase = 1;
                            returnMode = 1;
                            cursor = 0;
                            playSound((byte) 1, false);
                        }
                    } else if (id == -7) {
                        phase = 0;
                        mode = 1;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                    repaintScreen();
                } else if (mode == 3) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 1;
                        }
                        playSound((byte) 2, false);
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 2) {
                            cursor = 0;
                        }
                        playSound((byte) 2, false);
                    } else if (id == -5 || id == -6) {
                        // cursor 0 selects the level 50 start and 1 the level 1 start.
                        // resetState(0, ...) keeps the current phase and all loaded art.
                        resetState(0, cursor);
                        mode = 0;
                        cursor = 0;
                        playSound((byte) 1, false);
                    } else if (id == -7) {
                        phase = returnPhase;
                        mode = returnMode;
                        cursor = 0;
                        playSound((byte) 1, false);
                    }
                    repaintScreen();
                } else if (mode == 4) {
                    if (id == -7) {
                        phase = 0;
                        mode = 1;
                        cursor = 1;
                        playSound((byte) 1, false);
                    }
                    repaintScreen();
                }
                break;
            case 2:                                               //the actual game
                if (action == 3) {
                    // The travel service of object 1: keys 1 to 3 move the player to town 1 to 3
                    // for 5000 gold, landing on the start cell (3, 10).
                    if (boxFlag == 1 && gold >= 5000 && (id == Canvas.KEY_NUM1 || id == Canvas.KEY_NUM2 || id == Canvas.KEY_NUM3)) {
                        if (id == Canvas.KEY_NUM1) {
                            level = 1;
                            faction = 0;
                            map = loadMap("K_M");
                        } else if (id == Canvas.KEY_NUM2) {
                            level = 2;
                            faction = 1;
                            map = loadMap("E_M");
                        } else if (id == Canvas.KEY_NUM3) {
                            level = 3;
                            faction = 2;
                            map = loadMap("B_M");
                        }
                        gold -= 5000;
                        baseRow = -1;
                        baseCol = 11;
                        dialogLine = 0;
                        action = 0;
                    } else if (id == -5) {
                        if (boxFlag == 2) {
                            cursor = 0;
                            action = 0;
                        } else if (boxFlag == 3) {
                            // boxFlag is the town object the player spoke to. Its text depends on
                            // faction (which town) and chapter (story progress). Each story dialog
                            // advances dialogLine on confirm and, at its last line, advances
                            // chapter and closes.
                            if (faction == 0) {
                                if (chapter == 0) {
                                    dialogLine++;
                                    // Chapter 0 has seven lines, 0 to 6, matching the branches in
                                    // drawScene. The seventh confirm moves on to chapter 1.
                                    if (dialogLine == 7) {
                                        chapter = 1;
                                        boxFlag = 0;
                                        dialogLine = 0;
                                        action = 0;
                                    }
                                } else if (chapter == 5) {
                                    dialogLine++;
                                    if (dialogLine == 7) {
                                        chapter = 6;
                                        boxFlag = 0;
                                        dialogLine = 0;
                                        action = 0;
                                    }
                                } else {
                                    action = 0;
                                }
                            } else if (faction == 1) {
                                action = 0;
                            } else if (faction == 2) {
                                action = 0;
                            }
                        } else if (boxFlag == 4) {
                            if (faction == 0) {
                                if (chapter == 1) {
                                    dialogLine++;
                                    if (dialogLine == 6) {
                                        chapter = 2;
                                        boxFlag = 0;
                                        dialogLine = 0;
                                        action = 0;
                                    }
                                } else {
                                    action = 0;
                                }
                            } else if (faction == 1) {
                                if (chapter == 2) {
                                    dialogLine++;
                                    if (dialogLine == 7) {
                                        chapter = 3;
                                        boxFlag = 0;
                                        dialogLine = 0;
                                        action = 0;
                                    }
                                } else if (chapter == 4) {
                                    dialogLine++;
                                    if (dialogLine == 6) {
                                        chapter = 5;
                                        boxFlag = 0;
                                        dialogLine = 0;
                                        action = 0;
                                    }
                                } else {
                                    action = 0;
                                }
                            } else if (faction == 2) {
                                action = 0;
                            }
                        } else if (boxFlag == 5) {
                            dialogLine++;
                            if (dialogLine == 3) {
                                action = 0;
                            } else if (dialogLine == 13) {
                                chapter = 4;
                                boxFlag = 0;
                                dialogLine = 0;
                                action = 0;
                            }
                        } else if (boxFlag == 6) {
                            dialogLine++;
                            if (dialogLine == 3) {
                                action = 0;
                            } else if (dialogLine == 6) {
                                chapter = 7;
                                boxFlag = 0;
                                dialogLine = 0;
                                action = 0;
                            }
                        } else if (boxFlag == 7) {
                            // Mode 5 dialog: four lines, then the fight. It does not change the
                            // story state.
                            dialogLine++;
                            if (dialogLine == 4) {
                                dialogLine = 0;
                                action = 0;
                            }
                        } else if (boxFlag == 9) {
                            dialogLine++;
                            if (dialogLine == 5) {
                                action = 0;
                            } else if (dialogLine == 7) {
                                dialogLine = 0;
                                action = 0;
                                mode = 8;
                                actors[0].spawn((byte) 2, (byte) 8, (byte) 0);
                                flags[0] = false;
                            }
                        } else if (boxFlag == 2 && cursor == 1) {
                            cursor = 3;
                        } else {
                            action = 0;
                            cursor = 0;
                            if (buffer != null) {
                                buffer = null;
                            }
                        }
                    } else if ((boxFlag == 1 || boxFlag == 2) && id == -7) {
                        action = 0;
                        cursor = 0;
                        if (buffer != null) {
                            buffer = null;
                        }
                    }
                    repaintScreen();
                } else {
                    // Walking and the other commands wait while an attack runs. The attack clears
                    // inputEnabled, and run restores it.
                    if (inputEnabled && (id == Canvas.LEFT || id == Canvas.DOWN || id == Canvas.UP || id == Canvas.RIGHT)) {
                        keyState = 0;
                        walkKey = id;
                    } else if (id == -5 && inputEnabled) {
                        /** Attack  */
                        inputEnabled = false;
                        action = 1;
                        walkKey = 0;
                        // Each swing advances the skill stage before it is used. With one skill
                        // the stage stays 1, with two it alternates 1 and 2, and with three it
                        // cycles 1, 2, 3. With no skill it is left unchanged, which is 0 after the
                        // level 1 start. getAttack adds the stage to the sword base.
                        if (equipment[3] == 1) {
                            equipment[4] = 1;
                        } else if (equipment[3] == 2) {
                            if (equipment[4] == 1) {
                                equipment[4] = 2;
                            } else if (equipment[4] == 2) {
                                equipment[4] = 1;
                            }
                        } else if (equipment[3] == 3) {
                            if (equipment[4] == 1) {
                                equipment[4] = 2;
                            } else if (equipment[4] == 2) {
                                equipment[4] = 3;
                            } else if (equipment[4] == 3) {
                                equipment[4] = 1;
                            }
                        }
                        // In town, the fire key talks to a person ahead instead of swinging. 99
                        // means nobody is there, and 5 is excluded as well.
                        if (mode == 0 && objectAhead((byte) 0) != 5 && objectAhead((byte) 0) != 99) {
                            /** Open dialog */
                            action = 3;
                            boxFlag = objectAhead((byte) 0);
                            repaintScreen();
                        }
                    } else if (id == Canvas.KEY_NUM1) {
                        /** Use small potion */
                        if (itemCounts[0] != 0) {
                            // Small potion: +30 health, clamped to 7 + charLevel * 14.
                            health += 30;
                            if (health > 7 + charLevel * 14) {
                                health = 7 + charLevel * 14;
                            }
                            itemCounts[0]--;
                            repaintScreen();
                        }
                    } else if (id == Canvas.KEY_NUM2) {
                        /** Use large potion */
                        if (itemCounts[1] != 0) {
                            health += 100;
                            if (health > 7 + charLevel * 14) {
                                health = 7 + charLevel * 14;
                            }
                            itemCounts[1]--;
                            repaintScreen();
                        }
                    } else if (id == Canvas.KEY_NUM3) {
                        /** Use teleport*/
                        if (itemCounts[2] != 0) {
                            itemCounts[2]--;
                            // Returns to the current faction's town start cell. From boss rooms 5
                            // to 8 this also clears boxFlag and sets chapter 7.
                            if (faction == 0) {
                                level = 1;
                                map = loadMap("K_M");
                            } else if (faction == 1) {
                                level = 2;
                                map = loadMap("E_M");
                            } else if (faction == 2) {
                                level = 3;
                                map = loadMap("B_M");
                            }
                            if (mode == 5 || mode == 6 || mode == 7 || mode == 8) {
                                boxFlag = 0;
                                chapter = 7;
                            }
                            baseRow = -1;
                            baseCol = 11;
                            mode = 0;
                            dialogLine = 0;
                            walkKey = 0;
                            repaintScreen();
                            playSound((byte) 0, true);
                        }
                    } else if (id == Canvas.KEY_STAR && inputEnabled && (mode != 3 && mode != 4 && mode != 5 && mode != 6 && mode != 7 && mode != 8)) {
                        /** Save game */
                        walkKey = 0;
                        // The save prompt is refused in boss rooms 3 to 8, so this path saves only
                        // towns, fields and dungeons.
                        phase = 10;
                        repaintScreen();
                    } else if (id == Canvas.KEY_POUND && inputEnabled) {
                        /** Show Equipments*/
                        unloadHeadAndSwordImages();
                        walkKey = 0;
                        phase = 4;
                        repaintScreen();
                    } else if (id == Canvas.KEY_NUM4 && inputEnabled) {
                        /** Show Map*/
                        mapTextImages = new Image[2];
                        try {
                            mapTextImages[0] = Image.createImage("/map_txt1.png");
                            mapTextImages[1] = Image.createImage("/map_txt2.png");
                        } catch (Exception e) {
                        }
                        walkKey = 0;
                        phase = 3;
                    } else if (id == -6) {
                        openPauseMenu();
                        playSound((byte) 1, false);
                    }
                }
                break;
            case 3:                          //Map
                if (id == Canvas.KEY_NUM4 || id == -7) {
                    mapTextImages = null;
                    phase = 2;
                    repaintScreen();
                }
                break;
            case 4:                             //Equip
                // Character menu: dialogChoice 0 is the five-entry root, 1 the inventory grid and
                // 2 the equipped slots.
                if (dialogChoice == 0) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 4;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 4) {
                            cursor = 0;
                        }
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            dialogChoice = 1;
                            cursor = 0;
                        } else if (cursor == 1) {
                            dialogChoice = 2;
                            cursor = 0;
                        } else if (cursor == 4) {
                            loadHeadAndSwordImages();
                            phase = 2;
                            cursor = 0;
                        }
                    } else if (id == Canvas.KEY_POUND || id == -7) {
                        loadHeadAndSwordImages();
                        phase = 2;
                        cursor = 0;
                    }
                } else if (dialogChoice == 1) {
                    if (id == Canvas.LEFT) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 0;
                        }
                    } else if (id == Canvas.RIGHT) {
                        cursor++;
                        if (cursor > 12) {
                            cursor = 12;
                        }
                    } else if (id == Canvas.UP) {
                        // Up and down move a whole row of three, clamped to items 0 and 12.
                        cursor -= 3;
                        if (cursor < 0) {
                            cursor = 0;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor += 3;
                        if (cursor > 12) {
                            cursor = 12;
                        }
                    } else if (id == -5 || id == -6) {
                        // Confirm shows the item's details (phase 6) without using the item.
                        phase = 6;
                    } else if (id == -7) {
                        dialogChoice = 0;
                        cursor = 0;
                    }
                } else if (dialogChoice == 2) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 2;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor == 3) {
                            cursor = 0;
                        }
                    } else if (id == -5 || id == -6) {
                        // Opens the replacement list for slot cursor (0 sword, 1 armour, 2 helmet)
                        // in phase 5.
                        phase = 5;
                    } else if (id == -7) {
                        dialogChoice = 0;
                        cursor = 1;
                    }
                }
                repaintScreen();
                break;
            case 5:
                // frame walks the four swords, or the three armours or helmets, and wraps at both
                // ends.
                if (id == Canvas.LEFT) {
                    frame--;
                    if (frame == -1) {
                        if (cursor == 0) {
                            frame = 3;
                        } else {
                            frame = 2;
                        }
                    }
                } else if (id == Canvas.RIGHT) {
                    frame++;
                    if (cursor == 0 && frame == 4) {
                        frame = 0;
                    } else if (cursor != 0 && frame == 3) {
                        frame = 0;
                    }
                } else if (id == -5 || id == -6) {
                    if (cursor == 0) {
                        // The required levels must match those drawItemList prints. The swap is
                        // refused silently when the item is not owned or the level is too low.
                        int[] swordNeeds = new int[]{1, 10, 18, 26};
                        if (itemCounts[9 + frame] == 0 || swordNeeds[frame] > charLevel) {
                        } else {
                            // The old sword goes back to the inventory before the new one is taken
                            // out. The count check above already required one spare, so
                            // re-equipping the same type leaves the counts unchanged.
                            itemCounts[9 + equipment[0]]++;
                            itemCounts[9 + frame]--;
                            equipment[0] = frame;
                            phase = 4;
                            frame = 0;
                        }
                    } else if (cursor == 1) {
                        int[] armorNeeds = new int[]{1, 11, 22};
                        if (itemCounts[3 + frame] == 0 || armorNeeds[frame] > charLevel) {
                        } else {
                            itemCounts[3 + equipment[2]]++;
                            itemCounts[3 + frame]--;
                            equipment[2] = frame;
                            phase = 4;
                            frame = 0;
                        }
                    } else if (cursor == 2) {
                        int[] helmetNeeds = new int[]{5, 13, 20};
                        if (itemCounts[6 + frame] == 0 || helmetNeeds[frame] > charLevel) {
                        } else {
                            if (equipment[1] != 0) {
                                // Helmet 0 means none, so only a worn helmet (1 to 3) is returned,
                                // to inventory slot 6 + helmet - 1. Helmet 2 goes back to item 7.
                                itemCounts[6 + equipment[1] - 1]++;
                            }
                            itemCounts[6 + frame]--;
                            equipment[1] = (byte) (frame + 1);
                            phase = 4;
                            frame = 0;
                        }
                    }
                } else if (id == -7) {
                    phase = 4;
                    frame = 0;
                }
                repaintScreen();
                break;
            case 6:
                if (id == -5 || id == -6 || id == -7) {
                    phase = 4;
                    repaintScreen();
                }
                break;
            case 7:
                if (id == -5 || id == -6) {
                    if (cursor == 0) {
                        phase = 2;
                        // Resume restores the mode that openPauseMenu stored in hintCount, and
                        // clears the -6 pause marker in moveTimer.
                        mode = hintCount;
                        moveTimer = 0;
                        hintCount = 0;
                        cursor = 0;
                        playSound((byte) 0, true);
                    } else if (cursor == 1) {
                        cursor = 0;
                        phase = 0;
                        mode = 2;
                    } else if (cursor == 2) {
                        cursor = 0;
                        phase = 0;
                        mode = 3;
                        playSound((byte) 1, false);
                    } else if (cursor == 3) {
                        // Main menu: resetState(1, 0) also drops the level art and sets phase 0,
                        // mode 1.
                        resetState(1, 0);
                    } else if (cursor == 4) {
                        quit(true);
                    }
                } else if (id == Canvas.UP) {
                    cursor--;
                    if (cursor < 0) {
                        cursor = 4;
                    }
                    playSound((byte) 2, false);
                } else if (id == Canvas.DOWN) {
                    cursor++;
                    if (cursor > 4) {
                        cursor = 0;
                    }
                    playSound((byte) 2, false);
                } else if (id == -7) {
                    phase = 2;
                    mode = hintCount;
                    moveTimer = 0;
                    hintCount = 0;
                    cursor = 0;
                    playSound((byte) 0, true);
                }
                repaintScreen();
                break;
            case 8:
                // The ending can be closed only after 40 ticks of scrolling. Closing rewrites the
                // save with the ending flag and returns to the main menu.
                if (cursor == 0 && id == -7 && frame > 39) {
                    saveGame(2);
                    resetState(1, 0);
                    repaintScreen();
                }
                break;
            case 9:
                if (id == -7) {
                    resetState(1, 0);
                    repaintScreen();
                }
                break;
            case 10:
                if (id == -5 || id == -6) {
                    if (dialogChoice == 0) {
                        dialogChoice = 1;
                        // Confirm writes the save, a kind 0 rewrite of the whole store, and
                        // switches the box to its done message.
                        saveGame(0);
                    } else if (dialogChoice == 1) {
                        phase = 2;
                        dialogChoice = 0;
                    }
                    repaintScreen();
                } else if (dialogChoice == 0 && id == Canvas.KEY_STAR || id == -7) {
                    // && binds tighter than ||, so this branch runs on star while the prompt is
                    // still up, or on the right soft key at any step.
                    phase = 2;
                    dialogChoice = 0;
                    repaintScreen();
                }
                break;
            case 11:
                if (dialogChoice == 0) {
                    if (id == Canvas.UP) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 2;
                        }
                    } else if (id == Canvas.DOWN) {
                        cursor++;
                        if (cursor > 2) {
                            cursor = 0;
                        }
                    } else if (id == -5 || id == -6) {
                        if (cursor == 0) {
                            dialogChoice = 1;
                            // In the weapon shop (object 7) the item cursor starts at 3, its first
                            // stocked item; the general store (object 6) uses items 0 to 2.
                            if (townObjects[baseRow + 3 + 1][baseCol - 1] == 7) {
                                cursor = 3;
                            } else {
                                cursor = 0;
                            }
                        } else if (cursor == 1) {
                            dialogChoice = 2;
                            if (townObjects[baseRow + 3 + 1][baseCol - 1] == 7) {
                                cursor = 3;
                            } else {
                                cursor = 0;
                            }
                        } else if (cursor == 2) {
                            dialogChoice = 0;
                            cursor = 0;
                            phase = 2;
                            // Leaving moves the player one cell toward minus column at half-step
                            // (1, 1). Without this step, the player would still be standing on the
                            // building, and the next step in move would reopen this screen.
                            baseCol--;
                            subX = 1;
                            subY = 1;
                        }
                    } else if (id == -7) {
                        dialogChoice = 0;
                        cursor = 0;
                        phase = 2;
                        baseCol--;
                        subX = 1;
                        subY = 1;
                    }
                } else if (dialogChoice == 1) {
                    // Inn: confirm pays 2500 for full health. With too little gold nothing
                    // happens.
                    if (townObjects[baseRow + 3 + 1][baseCol - 1] == 5) {
                        if (id == -5 || id == -6) {
                            if (gold - 2500 >= 0) {
                                gold -= 2500;
                                health = 7 + charLevel * 14;
                                dialogChoice = 3;
                            }
                        } else if (id == -7) {
                            dialogChoice = 0;
                        }
                    } else if (townObjects[baseRow + 3 + 1][baseCol - 1] == 6 || townObjects[baseRow + 3 + 1][baseCol - 1] == 7) {
                        // frame: 0 choosing, 1 buy confirmation, 2 sell confirmation, 3
                        // not-enough-gold notice.
                        if (frame == 0) {
                            if (townObjects[baseRow + 3 + 1][baseCol - 1] == 6) {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 0) {
                                        cursor = 2;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 2) {
                                        cursor = 0;
                                    }
                                }
                            } else {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    // The weapon shop cursor stays within items 3 to 12, moving in
                                    // rows of three.
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                } else if (id == Canvas.UP) {
                                    cursor -= 3;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.DOWN) {
                                    cursor += 3;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                }
                            }

                            if (id == -5 || id == -6) {
                                frame = 1;
                            } else if (id == -7) {
                                dialogChoice = 0;
                                cursor = 0;
                            }
                        } else if (frame == 1) {
                            if (id == -5 || id == -6) {
                                // tradeItem fails only on a purchase the gold cannot cover, which
                                // shows frame 3.
                                if (tradeItem(cursor, dialogChoice)) {
                                    frame = 0;
                                } else {
                                    frame = 3;
                                }
                            } else if (id == -7) {
                                frame = 0;
                            }
                        } else if (frame == 3) {
                            if (id == -7) {
                                frame = 0;
                            }
                        }
                    }
                } else if (dialogChoice == 2) {
                    if (townObjects[baseRow + 3 + 1][baseCol - 1] == 5) {
                        if (id == -5 || id == -6) {
                            // The inn's save uses the same full rewrite as the star key.
                            saveGame(0);
                            dialogChoice = 3;
                        } else if (id == -7) {
                            dialogChoice = 0;
                        }
                    } else if (townObjects[baseRow + 3 + 1][baseCol - 1] == 6 || townObjects[baseRow + 3 + 1][baseCol - 1] == 7) {
                        if (frame == 0) {
                            if (townObjects[baseRow + 3 + 1][baseCol - 1] == 6) {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 0) {
                                        cursor = 2;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 2) {
                                        cursor = 0;
                                    }
                                }
                            } else {
                                if (id == Canvas.LEFT) {
                                    cursor--;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.RIGHT) {
                                    cursor++;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                } else if (id == Canvas.UP) {
                                    cursor -= 3;
                                    if (cursor < 3) {
                                        cursor = 3;
                                    }
                                } else if (id == Canvas.DOWN) {
                                    cursor += 3;
                                    if (cursor > 12) {
                                        cursor = 12;
                                    }
                                }
                            }

                            // Selling needs at least one of the item. tradeItem sells without
                            // looking at the count, so this test is what keeps counts from going
                            // below zero.
                            if ((id == -5 || id == -6) && itemCounts[cursor] != 0) {
                                frame = 2;
                            } else if (id == -7) {
                                dialogChoice = 0;
                                cursor = 0;
                            }
                        } else if (frame == 2) {
                            if (id == -5 || id == -6) {
                                if (tradeItem(cursor, dialogChoice)) {
                                    frame = 0;
                                }
                            } else if (id == -7) {
                                frame = 0;
                            }
                        }
                    }
                } else if (dialogChoice == 3) {
                    if (id == -5 || id == -6 || id == -7) {
                        dialogChoice = 0;
                    }
                }
                repaintScreen();
                break;
            case 12:
                if (id == -5 || id == -6 || id == -7) {
                    phase = 2;
                    repaintScreen();
                }
                break;
            case 90:
                phase = 91;
                resetTimer();
                repaint();
                break;
            case 91:
                phase = 92;
                repaint();
                break;
        }
        System.gc();
    }

    /** Releasing the walk key stops the hero after the step it has taken */
    protected void keyReleased(int keyCode) {
        if (mapKey(keyCode) == walkKey) {
            keyState = 1;
        }
    }

	/**
	 * Ignored while a dialog is open. Stores mode in hintCount and sets moveTimer to -6, so help
	 * and settings know to return here.
	 */
	private void openPauseMenu() {
		if (action != 3) {
			// -6 marks that help or settings were opened from the pause menu; those screens test
			// moveTimer == 0 for the main-menu case. hintCount keeps the mode so that resume can
			// restore it.
			moveTimer = -6;
			hintCount = mode;
			walkKey = 0;
			phase = 7;
			showPauseMenu();
		}
	}

	private void showPauseMenu() {
		cursor = 0;
		repaint();
	}

	/**
	 * Resets the game state. With clearAll == 0 only the play state is reset and
	 * startMode 0 selects the strong start; otherwise resources are released too.
	 */
	private void resetState(int clearAll, int startMode) {
		// clearAll 0 is a new game from the difficulty menu; phase and loaded art are left as they
		// are.
		if (clearAll == 0) {
			faction = 0;
			boxFlag = 0;
			dialogLine = 0;
			chapter = 0;
			running = true;
			cursor = 0;
			frame = 0;
			moveTimer = 0;
			hintCount = 0;
			inputEnabled = true;
			baseRow = -1;
			baseCol = 11;
			subX = 1;
			subY = 1;
			walkKey = 0;
			charDirection = 1;
			animFrame = 0;
			facing = 0;
			action = 0;
			if (startMode == 0) {
				charLevel = 50;
				experience = 0;
				health = 21;
				gold = 100000;
				equipment[0] = 0;
				equipment[1] = 0;
				equipment[2] = 0;
				equipment[3] = 3;
				equipment[4] = 1;
				itemCounts[0] = 1;
				itemCounts[1] = 30;
				itemCounts[2] = 20;
				itemCounts[3] = 1;
				itemCounts[4] = 1;
				itemCounts[5] = 1;
				itemCounts[6] = 1;
				itemCounts[7] = 1;
				itemCounts[8] = 1;
				itemCounts[9] = 1;
				itemCounts[10] = 1;
				itemCounts[11] = 1;
				itemCounts[12] = 1;
				flag = 0;
				return;
			}
			charLevel = 1;
			experience = 0;
			health = 21;
			gold = 10000;
			equipment[0] = 0;
			equipment[1] = 0;
			equipment[2] = 0;
			equipment[3] = 0;
			equipment[4] = 0;
			itemCounts[0] = 1;
			itemCounts[1] = 0;
			itemCounts[2] = 1;
			itemCounts[3] = 0;
			itemCounts[4] = 0;
			itemCounts[5] = 0;
			itemCounts[6] = 0;
			itemCounts[7] = 0;
			itemCounts[8] = 0;
			itemCounts[9] = 0;
			itemCounts[10] = 0;
			itemCounts[11] = 0;
			itemCounts[12] = 0;
			flag = 0;
			return;
		}
		// Any other clearAll returns to the main menu with level 1 stats. The level art is dropped
		// so the next game loads it again.
		unloadHeadAndSwordImages();
		actorImages = null;
		npcImages = null;
		groundImages = null;
		gumgiImages = null;
		faction = 0;
		boxFlag = 0;
		dialogLine = 0;
		chapter = 0;
		phase = 0;
		mode = 1;
		running = true;
		attacking = false;
		dialogChoice = 0;
		cursor = 0;
		frame = 0;
		moveTimer = 0;
		hintCount = 0;
		inputEnabled = true;
		baseRow = -1;
		baseCol = 11;
		subX = 1;
		subY = 1;
		walkKey = 0;
		charDirection = 1;
		animFrame = 0;
		facing = 0;
		action = 0;
		charLevel = 1;
		experience = 0;
		health = 21;
		gold = 10000;
		equipment[0] = 0;
		equipment[1] = 0;
		equipment[2] = 0;
		equipment[3] = 0;
		equipment[4] = 0;
		itemCounts[0] = 1;
		itemCounts[1] = 0;
		itemCounts[2] = 1;
		itemCounts[3] = 0;
		itemCounts[4] = 0;
		itemCounts[5] = 0;
		itemCounts[6] = 0;
		itemCounts[7] = 0;
		itemCounts[8] = 0;
		itemCounts[9] = 0;
		itemCounts[10] = 0;
		itemCounts[11] = 0;
		itemCounts[12] = 0;
		flag = 0;
	}

	/**
	 * Buys (action 1) or sells (action 2) one unit of the given item.
	 */
	private boolean tradeItem(byte item, byte action) {
		// action here is the parameter, 1 buy and 2 sell, which shadows the field. These prices
		// must match the numbers showTradeDialog prints.
		boolean done = false;
		int price = 0;
		if (item == 0) {
			if (action == 1) {
				price = 1500;
			} else if (action == 2) {
				price = 200;
			}
		} else if (item == 1) {
			if (action == 1) {
				price = 4000;
			} else if (action == 2) {
				price = 2000;
			}
		} else if (item == 2) {
			if (action == 1) {
				price = 3000;
			} else if (action == 2) {
				price = 1000;
			}
		} else if (item == 3) {
			if (action == 1) {
				price = 4000;
			} else if (action == 2) {
				price = 1500;
			}
		} else if (item == 4) {
			if (action == 1) {
				price = 20000;
			} else if (action == 2) {
				price = 8000;
			}
		} else if (item == 5) {
			if (action == 1) {
				price = 80000;
			} else if (action == 2) {
				price = 30000;
			}
		} else if (item == 6) {
			if (action == 1) {
				price = 10000;
			} else if (action == 2) {
				price = 4000;
			}
		} else if (item == 7) {
			if (action == 1) {
				price = 30000;
			} else if (action == 2) {
				price = 13000;
			}
		} else if (item == 8) {
			if (action == 1) {
				price = 60000;
			} else if (action == 2) {
				price = 25000;
			}
		} else if (item == 9) {
			if (action == 1) {
				price = 3000;
			} else if (action == 2) {
				price = 1000;
			}
		} else if (item == 10) {
			if (action == 1) {
				price = 8000;
			} else if (action == 2) {
				price = 4000;
			}
		} else if (item == 11) {
			if (action == 1) {
				price = 40000;
			} else if (action == 2) {
				price = 15000;
			}
		} else if (item == 12) {
			if (action == 1) {
				price = 100000;
			} else if (action == 2) {
				price = 40000;
			}
		}
		// A purchase needs gold - price >= 0, so 1500 gold buys item 0 and leaves 0. A sale always
		// succeeds.
		if (action == 1 && gold - price >= 0) {
			gold -= price;
			itemCounts[item]++;
			done = true;
		} else if (action == 2) {
			gold += price;
			itemCounts[item]--;
			done = true;
		}
		return done;
	}

	/**
	 * Looks at the object in front of the player; returns 99 when nothing is found.
	 */
	private byte objectAhead(byte checkType) {
		// checkType 0 returns the person 0 to 4 the player faces. It works from only one half-step
		// per direction: (0, 0) when facing 3 or 0, and (1, 1) when facing 2 or 1. checkType 1
		// returns 5 whenever the player stands on a building (5, 6 or 7). Everything else returns
		// 99, including cells off the 9-row layer, which throw into the catch.
		byte found = 99;
		try {
			if (checkType == 0) {
				if (charDirection == 3) {
					byte cell;
					if (((cell = townObjects[baseRow + 1 + 3][baseCol - 1]) == 0 || cell == 1 || cell == 2 || cell == 3 || cell == 4)
							&& subX == 0 && subY == 0) {
						found = cell;
					}
				} else if (charDirection == 0) {
					byte cell;
					if (((cell = townObjects[baseRow + 1 + 3][baseCol - 1 - 1]) == 0 || cell == 1 || cell == 2 || cell == 3
							|| cell == 4) && subX == 0 && subY == 0) {
						found = cell;
					}
				} else if (charDirection == 2) {
					byte cell;
					if (((cell = townObjects[baseRow + 3 + 1][baseCol - 1]) == 0 || cell == 1 || cell == 2 || cell == 3 || cell == 4)
							&& subX == 1 && subY == 1) {
						found = cell;
					}
				} else {
					byte cell;
					if (charDirection == 1 && ((cell = townObjects[baseRow + 3 + 1 + 1][baseCol - 1]) == 0 || cell == 1 || cell == 2
							|| cell == 3 || cell == 4) && subX == 1 && subY == 1) {
						found = cell;
					}
				}
			} else if (checkType == 1 && (townObjects[baseRow + 3 + 1][baseCol - 1] == 5
					|| townObjects[baseRow + 3 + 1][baseCol - 1] == 6 || townObjects[baseRow + 3 + 1][baseCol - 1] == 7)) {
				found = 5;
			}
		} catch (Exception e) {}
		return found;
	}

	/**
	 * Moves the player one half-step for a game action and area kind (0 town, 1 field, anything
	 * else dungeon or boss room). It applies tile rules, enemy blocking and exits, then advances
	 * the walk animation.
	 */
	private void move(int key, byte moveMode) {
		switch (key) {
			// The case labels are the MIDP game action values that mapKey produces: UP 1, LEFT 2,
			// RIGHT 5 and DOWN 6.
			case 1:
				charDirection = 3;
				if (moveMode == 0) {
					// At half-step 1 the step crosses into the neighbouring cell, so that cell's
					// tile decides whether it is allowed.
					if (subY + 1 == 2) {
						byte tile;
						// Town rule: tiles 0, 1 and 2 are ground, 17 and 18 are exits, and
						// anything else blocks.
						if ((tile = map[baseRow + 3 + 1][baseCol + 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							subY = 0;
							baseCol++;
							break;
						}
						// The exit code names the edge crossed: 1 plus column, 2 minus column, 3
						// minus row, 4 plus row.
						takeExit(1);
						break;
					}
					// A person ahead blocks this step inside the cell.
					if (objectAhead((byte) 0) == 99) {
						subY++;
					}
					break;
				}
				if (moveMode == 1) {
					if (subY + 1 == 2) {
						byte tile;
						// Field rule: 0, 1 and 2 are ground and 19 is the exit. An enemy on the
						// target half-step also blocks.
						if ((tile = map[baseRow + 3 + 1][baseCol + 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isOccupied((byte) (baseRow + 3), (byte) (baseCol + 1), subX, (byte) 0)) {
							break;
						}
						if (tile == 19) {
							takeExit(1);
							break;
						}
						subY = 0;
						baseCol++;
						break;
					}
					if (!isOccupied((byte) (baseRow + 3), baseCol, subX, (byte) 1)) {
						subY++;
					}
					break;
				}
				// Dungeons and boss rooms: only tile 23 can be entered.
				if (subY + 1 == 2) {
					if (map[baseRow + 3 + 1][baseCol + 1 - 1] == 23
							&& !isOccupied((byte) (baseRow + 3), (byte) (baseCol + 1), subX, (byte) 0)) {
						subY = 0;
						baseCol++;
					}
					break;
				}
				if (!isOccupied((byte) (baseRow + 3), baseCol, subX, (byte) 1)) {
					// The boss-room stairs on cell (2, 8) work only after that room's fight is
					// won: chapter 4 in mode 3, chapter 7 in mode 4, boxFlag 8 in mode 5 and
					// boxFlag 9 in mode 6. Modes 7 and 8 never qualify.
					if ((moveMode == 3 && chapter == 4 || moveMode == 4 && chapter == 7
							|| moveMode == 5 && boxFlag == 8 || moveMode == 6 && boxFlag == 9)
							&& baseRow + 3 + 1 == 2 && baseCol - 1 == 8 && subX == 0 && subY == 0) {
						takeExit(11);
						break;
					}
					// Dungeon stairs: cell (13, 3) leads up or out, and cell (3, 13) leads deeper.
					// The row, 13 or 3, is passed on as the exit code.
					if (baseRow + 3 + 1 == 13 && baseCol - 1 == 3 && subX == 0 && subY == 0
							|| baseRow + 3 + 1 == 3 && baseCol - 1 == 13 && subX == 0 && subY == 0) {
						takeExit(baseRow + 3 + 1);
						break;
					}
					subY++;
				}
				break;
			case 2:
				charDirection = 2;
				if (moveMode == 0) {
					if (subX - 1 == -1) {
						byte tile;
						if ((tile = map[baseRow + 3 - 1 + 1][baseCol - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							subX = 1;
							baseRow--;
							break;
						}
						takeExit(3);
						break;
					}
					if (objectAhead((byte) 0) == 99) {
						subX--;
					}
					break;
				}
				if (moveMode == 1) {
					if (subX - 1 == -1) {
						byte tile;
						if ((tile = map[baseRow + 3 - 1 + 1][baseCol - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isOccupied((byte) (baseRow + 3 - 1), baseCol, (byte) 1, subY)) {
							break;
						}
						if (tile == 19) {
							takeExit(3);
							break;
						}
						subX = 1;
						baseRow--;
						break;
					}
					if (!isOccupied((byte) (baseRow + 3), baseCol, (byte) 0, subY)) {
						subX--;
					}
					break;
				}
				if (subX - 1 == -1) {
					if (map[baseRow + 3 - 1 + 1][baseCol - 1] == 23
							&& !isOccupied((byte) (baseRow + 3 - 1), baseCol, (byte) 1, subY)) {
						subX = 1;
						baseRow--;
					}
					break;
				}
				if (!isOccupied((byte) (baseRow + 3), baseCol, (byte) 0, subY)) {
					if ((moveMode == 3 && chapter == 4 || moveMode == 4 && chapter == 7
							|| moveMode == 5 && boxFlag == 8 || moveMode == 6 && boxFlag == 9)
							&& baseRow + 3 + 1 == 2 && baseCol - 1 == 8 && subX == 1 && subY == 1) {
						takeExit(11);
						break;
					}
					if (baseRow + 3 + 1 == 13 && baseCol - 1 == 3 && subX == 1 && subY == 1
							|| baseRow + 3 + 1 == 3 && baseCol - 1 == 13 && subX == 1 && subY == 1) {
						takeExit(baseRow + 3 + 1);
						break;
					}
					subX--;
				}
				break;
			case 5:
				charDirection = 1;
				if (moveMode == 0) {
					if (subX + 1 == 2) {
						byte tile;
						if ((tile = map[baseRow + 3 + 1 + 1][baseCol - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							if (objectAhead((byte) 0) == 99) {
								subX = 0;
								baseRow++;
							}
							break;
						}
						takeExit(4);
						break;
					}
					subX++;
					break;
				}
				if (moveMode == 1) {
					if (subX + 1 == 2) {
						byte tile;
						if ((tile = map[baseRow + 3 + 1 + 1][baseCol - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isOccupied((byte) (baseRow + 3 + 1), baseCol, (byte) 0, subY)) {
							break;
						}
						if (tile == 19) {
							takeExit(4);
							break;
						}
						subX = 0;
						baseRow++;
						break;
					}
					if (!isOccupied((byte) (baseRow + 3), baseCol, (byte) 1, subY)) {
						subX++;
					}
					break;
				}
				if (subX + 1 == 2) {
					if (map[baseRow + 3 + 1 + 1][baseCol - 1] == 23
							&& !isOccupied((byte) (baseRow + 3 + 1), baseCol, (byte) 0, subY)) {
						if (baseRow + 3 + 1 + 1 == 13 && baseCol - 1 == 3 && subX == 1 && subY == 1
								|| baseRow + 3 + 1 + 1 == 3 && baseCol - 1 == 13 && subX == 1 && subY == 1) {
							takeExit(baseRow + 3 + 1 + 1);
							break;
						}
						subX = 0;
						baseRow++;
					}
					break;
				}
				if (!isOccupied((byte) (baseRow + 3), baseCol, (byte) 1, subY)) {
					subX++;
				}
				break;
			case 6:
				charDirection = 0;
				if (moveMode == 0) {
					if (subY - 1 == -1) {
						byte tile;
						if ((tile = map[baseRow + 3 + 1][baseCol - 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 17
								&& tile != 18) {
							break;
						}
						if (tile != 17 && tile != 18) {
							if (objectAhead((byte) 0) == 99) {
								subY = 1;
								baseCol--;
							}
							break;
						}
						takeExit(2);
						break;
					}
					subY--;
					break;
				}
				if (moveMode == 1) {
					if (subY - 1 == -1) {
						byte tile;
						if ((tile = map[baseRow + 3 + 1][baseCol - 1 - 1]) != 0 && tile != 1 && tile != 2 && tile != 19
								|| isOccupied((byte) (baseRow + 3), (byte) (baseCol - 1), subX, (byte) 1)) {
							break;
						}
						if (tile == 19) {
							takeExit(2);
							break;
						}
						subY = 1;
						baseCol--;
						break;
					}
					if (!isOccupied((byte) (baseRow + 3), baseCol, subX, (byte) 0)) {
						subY--;
					}
					break;
				}
				if (subY - 1 == -1) {
					if (map[baseRow + 3 + 1][baseCol - 1 - 1] == 23
							&& !isOccupied((byte) (baseRow + 3), (byte) (baseCol - 1), subX, (byte) 1)) {
						if (baseRow + 3 + 1 == 13 && baseCol - 1 - 1 == 3 && subX == 0 && subY == 0
								|| baseRow + 3 + 1 == 3 && baseCol - 1 - 1 == 13 && subX == 0 && subY == 0) {
							takeExit(baseRow + 3 + 1);
							break;
						}
						subY = 1;
						baseCol--;
					}
					break;
				}
				if (!isOccupied((byte) (baseRow + 3), baseCol, subX, (byte) 0)) {
					subY--;
				}
				break;
			default:
				break;
		}
		// walking animation cycles through frames 0, 1, 0, 2
		if (walkStep == 0) {
			animFrame = 0;
		} else if (walkStep == 1) {
			animFrame = 1;
		} else if (walkStep == 2) {
			animFrame = 0;
		} else {
			animFrame = 2;
		}
		walkStep++;
		if (walkStep > 3) {
			walkStep = 0;
		}
		// Standing on a building cell opens that building's screen (phase 11) and stops walking.
		if (moveMode == 0 && objectAhead((byte) 1) == 5) {
			walkKey = 0;
			phase = 11;
			cursor = 0;
			frame = 0;
			dialogChoice = 0;
		}
	}

    /**
     * Switches map, position and mode for an exit code from move. Field arrivals sit just inside
     * the edge opposite the one that was left: exit 1 lands on column 1, exit 2 on column 15, exit
     * 3 on row 15 and exit 4 on row 1. For example, baseRow 4 with baseCol 2 is cell (8, 1).
     */
    private void takeExit(int exit) {
        if (mode == 0) {
            if (level == 1) {
                if (exit == 1) {
                    map = loadMap("m_2_2");
                    baseRow = 4;
                    baseCol = 2;
                    level = 2;
                } else if (exit == 2) {
                    map = loadMap("m_1");
                    baseRow = 4;
                    baseCol = 16;
                    level = 1;
                }
            } else if (level == 2) {
                if (exit == 1) {
                    map = loadMap("m_3_2");
                    baseRow = 4;
                    baseCol = 2;
                    level = 3;
                } else if (exit == 2) {
                    map = loadMap("m_2_1");
                    baseRow = 4;
                    baseCol = 16;
                    level = 5;
                } else if (exit == 4) {
                    map = loadMap("m_3");
                    baseRow = -3;
                    baseCol = 9;
                    level = 4;
                }
            } else if (level == 3) {
                if (exit == 1) {
                    map = loadMap("m_3_3");
                    baseRow = 4;
                    baseCol = 2;
                    level = 6;
                } else if (exit == 2) {
                    map = loadMap("m_3_2");
                    baseRow = 4;
                    baseCol = 16;
                    level = 3;
                }
            }
            mode = 1;
        } else if (mode == 1) {
            if (level == 1) {
                if (exit == 1) {
                    map = loadMap("K_M");
                    faction = 0;
                    level = 1;
                    baseRow = -1;
                    baseCol = 8;
                    mode = 0;
                }
            } else if (level == 2) {
                if (exit == 2) {
                    map = loadMap("K_M");
                    faction = 0;
                    level = 1;
                    baseRow = 0;
                    baseCol = 16;
                    mode = 0;
                } else if (exit == 4) {
                    map = loadMap("m_2_1");
                    baseRow = -3;
                    baseCol = 9;
                    level = 5;
                }
            } else if (level == 3) {
                if (exit == 1) {
                    map = loadMap("B_M");
                    faction = 2;
                    level = 3;
                    baseRow = -1;
                    baseCol = 8;
                    mode = 0;
                } else if (exit == 2) {
                    map = loadMap("E_M");
                    faction = 1;
                    level = 2;
                    baseRow = 0;
                    baseCol = 16;
                    mode = 0;
                } else if (exit == 3) {
                    map = loadMap("m_1_2");
                    level = 10;
                    baseRow = 11;
                    baseCol = 9;
                }
            } else if (level == 4) {
                if (exit == 1) {
                    map = loadMap("m_1_1");
                    level = 9;
                    baseRow = 4;
                    baseCol = 2;
                } else if (exit == 3) {
                    map = loadMap("E_M");
                    faction = 1;
                    level = 2;
                    baseRow = 3;
                    baseCol = 12;
                    mode = 0;
                } else if (exit == 4) {
                    map = loadMap("D_1_1");
                    // Dungeon arrivals from above land on the up stairs, cell (13, 3), at
                    // half-step (0, 0). Going back up lands on the down stairs of the level above,
                    // cell (3, 13).
                    baseRow = 9;
                    baseCol = 4;
                    level = 1;
                    subX = 0;
                    subY = 0;
                    mode = 2;
                }
            } else if (level == 5) {
                if (exit == 1) {
                    map = loadMap("E_M");
                    faction = 1;
                    level = 2;
                    baseRow = -1;
                    baseCol = 8;
                    mode = 0;
                } else if (exit == 3) {
                    map = loadMap("m_2_2");
                    baseRow = 11;
                    baseCol = 9;
                    level = 2;
                }
            } else if (level == 6) {
                if (exit == 2) {
                    map = loadMap("B_M");
                    faction = 2;
                    level = 3;
                    baseRow = 0;
                    baseCol = 16;
                    mode = 0;
                } else if (exit == 1) {
                    map = loadMap("D_2_1");
                    baseRow = 9;
                    baseCol = 4;
                    level = 4;
                    subX = 0;
                    subY = 0;
                    mode = 2;
                } else if (exit == 3) {
                    map = loadMap("m_3_1");
                    baseRow = 11;
                    baseCol = 9;
                    level = 7;
                }
            } else if (level == 7) {
                if (exit == 1) {
                    map = loadMap("m_1_3");
                    baseRow = 4;
                    baseCol = 2;
                    level = 11;
                } else if (exit == 3) {
                    map = loadMap("m_2_3");
                    baseRow = 11;
                    baseCol = 9;
                    level = 8;
                } else if (exit == 4) {
                    map = loadMap("m_3_3");
                    baseRow = -3;
                    baseCol = 9;
                    level = 6;
                }
            } else if (level == 8) {
                if (exit == 4) {
                    map = loadMap("m_3_1");
                    baseRow = -3;
                    baseCol = 9;
                    level = 7;
                } else if (exit == 2) {
                    // Passages that need story progress show the blocked notice (phase 12) and
                    // return early. They skip placeMonsters at the end, so the enemies already in
                    // the area stay where they are.
                    if (chapter != 7) {
                        phase = 12;
                        walkKey = 0;
                        return;
                    }
                    map = loadMap("D_3_1");
                    baseRow = 9;
                    baseCol = 4;
                    level = 7;
                    subX = 0;
                    subY = 0;
                    mode = 2;
                }
            } else if (level == 9) {
                if (exit == 2) {
                    map = loadMap("m_3");
                    baseRow = 4;
                    baseCol = 16;
                    level = 4;
                }
            } else if (level == 10) {
                if (exit == 4) {
                    map = loadMap("m_3_2");
                    baseRow = -3;
                    baseCol = 9;
                    level = 3;
                }
            } else if (level == 11) {
                if (exit == 2) {
                    map = loadMap("m_3_1");
                    baseRow = 4;
                    baseCol = 16;
                    level = 7;
                }
            }
        } else if (mode == 2) {
            if (level == 1) {
                if (exit == 13) {
                    map = loadMap("m_3");
                    baseRow = 11;
                    baseCol = 9;
                    level = 4;
                    mode = 1;
                } else if (exit == 3) {
                    map = loadMap("D_1_2");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 2;
                }
            } else if (level == 2) {
                if (exit == 13) {
                    map = loadMap("D_1_1");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 1;
                } else if (exit == 3) {
                    map = loadMap("D_1_3");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 3;
                }
            } else if (level == 3) {
                if (exit == 13) {
                    map = loadMap("D_1_2");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 2;
                } else if (exit == 3) {
                    if (chapter != 3) {
                        phase = 12;
                        walkKey = 0;
                        return;
                    }
                    // Boss room arrival: the player is on cell (2, 7) beside the stairs cell (2,
                    // 8), and the boss dialog opens immediately through action 3.
                    map = loadMap("D_B");
                    baseRow = -2;
                    baseCol = 8;
                    level = 1;
                    subX = 1;
                    subY = 1;
                    action = 3;
                    boxFlag = 5;
                    mode = 3;
                }
            } else if (level == 4) {
                if (exit == 13) {
                    map = loadMap("m_3_3");
                    baseRow = 4;
                    baseCol = 16;
                    level = 6;
                    mode = 1;
                } else if (exit == 3) {
                    map = loadMap("D_2_2");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 5;
                }
            } else if (level == 5) {
                if (exit == 13) {
                    map = loadMap("D_2_1");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 4;
                } else if (exit == 3) {
                    map = loadMap("D_2_3");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 6;
                }
            } else if (level == 6) {
                if (exit == 13) {
                    map = loadMap("D_2_2");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 5;
                } else if (exit == 3) {
                    if (chapter != 6) {
                        phase = 12;
                        walkKey = 0;
                        return;
                    }
                    map = loadMap("D_B");
                    baseRow = -2;
                    baseCol = 8;
                    level = 1;
                    subX = 1;
                    subY = 1;
                    action = 3;
                    boxFlag = 6;
                    mode = 4;
                }
            } else if (level == 7) {
                if (exit == 13) {
                    map = loadMap("m_2_3");
                    baseRow = 4;
                    baseCol = 2;
                    level = 8;
                    mode = 1;
                } else if (exit == 3) {
                    map = loadMap("D_3_2");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 8;
                }
            } else if (level == 8) {
                if (exit == 13) {
                    map = loadMap("D_3_1");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 7;
                } else if (exit == 3) {
                    map = loadMap("D_3_3");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 9;
                }
            } else if (level == 9) {
                if (exit == 13) {
                    map = loadMap("D_3_2");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 8;
                } else if (exit == 3) {
                    map = loadMap("D_3_4");
                    baseRow = 9;
                    baseCol = 4;
                    subX = 0;
                    subY = 0;
                    level = 10;
                }
            } else if (level == 10) {
                if (exit == 13) {
                    map = loadMap("D_3_3");
                    baseRow = -1;
                    baseCol = 14;
                    subX = 0;
                    subY = 0;
                    level = 9;
                } else if (exit == 3) {
                    map = loadMap("D_B");
                    baseRow = -2;
                    baseCol = 8;
                    level = 1;
                    subX = 1;
                    subY = 1;
                    action = 3;
                    boxFlag = 7;
                    mode = 5;
                }
            }
        } else if (mode == 3) {
            if (exit == 11) {
                map = loadMap("D_1_3");
                baseRow = -1;
                baseCol = 14;
                level = 3;
                subX = 0;
                subY = 0;
                mode = 2;
            }
        } else if (mode == 4) {
            if (exit == 11) {
                map = loadMap("D_2_3");
                baseRow = -1;
                baseCol = 14;
                level = 6;
                subX = 0;
                subY = 0;
                mode = 2;
            }
        } else if (mode == 5) {
            // Going from mode 5 to 6 keeps the same boss map and only resets the player;
            // placeMonsters then creates the next boss.
            if (exit == 11) {
                baseRow = -2;
                baseCol = 8;
                subX = 1;
                subY = 1;
                mode = 6;
            }
        } else if (mode == 6) {
            if (exit == 11) {
                baseRow = -2;
                baseCol = 8;
                subX = 1;
                subY = 1;
                action = 3;
                mode = 7;
            }
        }
        walkKey = 0;
        // Entering a town restarts its music. Every other arrival rebuilds all enemies through
        // placeMonsters, so leaving an area and entering it again resets it.
        if (mode == 0) {
            playSound((byte) 0, true);
        } else {
            placeMonsters(mode);
        }
    }

    /**
     * Rebuilds actors for the area kind. Boss rooms 3 to 7 get one enemy whose last constructor
     * argument is mode - 2, which is 1 to 5. Fields and dungeons get eight enemies from the
     * position tables, each constructed with charLevel.
     */
    private void placeMonsters(byte mode) {
        if (mode == 3 || mode == 4 || mode == 5 || mode == 6 || mode == 7) {
            for (int i = 0; i < 8; i++) {
                if (actors[i] != null) {
                    actors[i] = null;
                }
            }
            actors[0] = new Enemy(this, (byte) 1, (byte) 9, (byte) 0, (byte) 1, (byte) (this.mode - 2));
            return;
        }

        // x, y and type for each of the 8 pieces
        byte[] positions = new byte[24];
        if (mode == 1) {
            // Field enemies are kinds 0 to 2.
            positions = new byte[]{3, 8, 0, 6, 13, 0, 8, 5, 0, 11, 10, 1,
                    2, 10, 1, 6, 4, 1, 12, 8, 2, 8, 14, 2};
        } else if (mode == 2) {
            // Dungeon enemy kinds by level: 1 to 3 use kind 3, 4 to 6 kinds 4 and 5, and higher
            // levels kinds 6 and 7.
            if (level >= 1 && level <= 3) {
                positions = new byte[]{3, 8, 3, 6, 13, 3, 8, 5, 3, 11, 10, 3,
                        2, 10, 3, 6, 4, 3, 12, 8, 3, 8, 14, 3};
            } else if (level >= 4 && level <= 6) {
                positions = new byte[]{3, 8, 4, 6, 13, 4, 8, 5, 4, 11, 10, 4,
                        2, 10, 5, 6, 4, 5, 12, 8, 5, 8, 14, 5};
            } else {
                positions = new byte[]{3, 8, 6, 6, 13, 6, 8, 5, 6, 11, 10, 6,
                        2, 10, 7, 6, 4, 7, 12, 8, 7, 8, 14, 7};
            }
        }

        for (int i = 0; i < 8; i++) {
            if (actors[i] != null) {
                actors[i] = null;
            }
            actors[i] = new Enemy(this, positions[i * 3], positions[i * 3 + 1],
                    positions[i * 3 + 2], charLevel);
        }
    }

    /**
     * Returns true when some actor stands on grid cell (targetX, targetY) at half-step (layer,
     * side), and leaves that actor's index in focusIndex, or 10 otherwise. A null actor throws
     * into the catch, which reports the spot as free. In boss rooms this happens at index 1, after
     * actors[0] has already been checked.
     */
    private boolean isOccupied(byte targetX, byte targetY, byte layer, byte side) {
        boolean occupied = false;
        focusIndex = 10;
        try {
            for (int i = 0; i < 8; i++) {
                if (targetX == actors[i].posX && targetY == actors[i].posY &&
                        layer == actors[i].subX && side == actors[i].subY) {
                    occupied = true;
                    focusIndex = (byte) i;
                    break;
                }
            }
        } catch (Exception ignored) {
            occupied = false;
            focusIndex = 10;
        } finally {
            return occupied;
        }
    }

    /**
     * Moves actor actorIndex one half-step toward the player when the player is close, and returns
     * true when it moved or bumped. It chases when the player is 1 or 2 cells ahead in plus row
     * within 2 columns, in the same row 1 or 2 cells away in either column direction, or 1 or 2
     * cells behind in row within 1 column. Otherwise it stays put.
     */
    private boolean moveMonster(int actorIndex) {
        boolean hasMoved = false;
        try {
            if (baseRow + 3 - actors[actorIndex].posX == 1 || baseRow + 3 - actors[actorIndex].posX == 2) {
                if (baseCol - actors[actorIndex].posY >= -2 && baseCol - actors[actorIndex].posY <= 2) {
                    actors[actorIndex].direction = 1;
                    if (actors[actorIndex].subX + 1 == 2) {
                        byte tileCheck;
                        // Enemies walk on 0, 1, 2, 17, 18 and 23, the ground tiles of all three
                        // area kinds.
                        if ((tileCheck = map[actors[actorIndex].posX + 1 + 1][actors[actorIndex].posY - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            // Blocked by the player, the enemy counts a bump; blocked by another
                            // actor, it just waits.
                            if (baseRow + 3 == actors[actorIndex].posX + 1 && baseCol == actors[actorIndex].posY &&
                                    subX == 0 && subY == actors[actorIndex].subY ||
                                    isOccupied((byte) (actors[actorIndex].posX + 1), actors[actorIndex].posY,
                                            (byte) 0, actors[actorIndex].subY)) {
                                if (!isOccupied((byte) (actors[actorIndex].posX + 1), actors[actorIndex].posY,
                                        (byte) 0, actors[actorIndex].subY)) {
                                    hits[actorIndex]++;
                                    hasMoved = true;
                                }
                            } else {
                                actors[actorIndex].subX = 0;
                                actors[actorIndex].posX++;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            subX != 1 || subY != actors[actorIndex].subY) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 1,
                                actors[actorIndex].subY)) {
                            actors[actorIndex].subX++;
                            hasMoved = true;
                        }
                    }
                }
            } else if (baseRow + 3 - actors[actorIndex].posX == 0) {
                if (baseCol - actors[actorIndex].posY == 1 || baseCol - actors[actorIndex].posY == 2) {
                    actors[actorIndex].direction = 3;
                    if (actors[actorIndex].subY + 1 == 2) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX + 1][actors[actorIndex].posY + 1 - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX && baseCol == actors[actorIndex].posY + 1 &&
                                    subX == actors[actorIndex].subX && subY == 0 ||
                                    isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY + 1),
                                            actors[actorIndex].subX, (byte) 0)) {
                                if (!isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY + 1),
                                        actors[actorIndex].subX, (byte) 0)) {
                                    hits[actorIndex]++;
                                    hasMoved = true;
                                }
                            } else {
                                actors[actorIndex].subY = 0;
                                actors[actorIndex].posY++;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            subX != actors[actorIndex].subX || subY != 1) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, actors[actorIndex].subX,
                                (byte) 1)) {
                            actors[actorIndex].subY++;
                            hasMoved = true;
                        }
                    }
                } else if (baseCol - actors[actorIndex].posY == 0) {
                    // The enemy is in the player's cell. An even sum of half-steps means the
                    // player is diagonal to it or on the same half-step, so it slides across subX.
                    // An odd sum means the two are side by side, so it turns toward the player and
                    // bumps.
                    if ((subX + subY + actors[actorIndex].subX + actors[actorIndex].subY) % 2 == 0) {
                        if (actors[actorIndex].subX == 0 &&
                                !isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 1,
                                        actors[actorIndex].subY)) {
                            actors[actorIndex].subX = 1;
                            hasMoved = true;
                        } else if (actors[actorIndex].subX == 1 &&
                                !isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 0,
                                        actors[actorIndex].subY)) {
                            actors[actorIndex].subX = 0;
                            hasMoved = true;
                        }
                    } else if ((subX + subY + actors[actorIndex].subX + actors[actorIndex].subY) % 2 == 1) {
                        if (subX - actors[actorIndex].subX == 1) {
                            actors[actorIndex].direction = 1;
                        } else if (subX - actors[actorIndex].subX == -1) {
                            actors[actorIndex].direction = 2;
                        } else if (subY - actors[actorIndex].subY == 1) {
                            actors[actorIndex].direction = 3;
                        } else if (subY - actors[actorIndex].subY == -1) {
                            actors[actorIndex].direction = 0;
                        }
                        hits[actorIndex]++;
                        hasMoved = true;
                    }
                } else if (baseCol - actors[actorIndex].posY == -1 || baseCol - actors[actorIndex].posY == -2) {
                    actors[actorIndex].direction = 0;
                    if (actors[actorIndex].subY - 1 == -1) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX + 1][actors[actorIndex].posY - 1 - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX && baseCol == actors[actorIndex].posY - 1 &&
                                    subX == actors[actorIndex].subX && subY == 1 ||
                                    isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY - 1),
                                            actors[actorIndex].subX, (byte) 1)) {
                                if (!isOccupied(actors[actorIndex].posX, (byte) (actors[actorIndex].posY - 1),
                                        actors[actorIndex].subX, (byte) 1)) {
                                    hits[actorIndex]++;
                                }
                            } else {
                                actors[actorIndex].subY = 1;
                                actors[actorIndex].posY--;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            subX != actors[actorIndex].subX || subY != 0) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, actors[actorIndex].subX,
                                (byte) 0)) {
                            actors[actorIndex].subY--;
                            hasMoved = true;
                        }
                    }
                }
            } else if (baseRow + 3 - actors[actorIndex].posX == -1 || baseRow + 3 - actors[actorIndex].posX == -2) {
                if (baseCol - actors[actorIndex].posY >= -1 && baseCol - actors[actorIndex].posY <= 1) {
                    actors[actorIndex].direction = 2;
                    if (actors[actorIndex].subX - 1 == -1) {
                        byte tileCheck;
                        if ((tileCheck = map[actors[actorIndex].posX - 1 + 1][actors[actorIndex].posY - 1]) == 0 ||
                                tileCheck == 1 || tileCheck == 2 || tileCheck == 17 || tileCheck == 18 ||
                                tileCheck == 23) {
                            if (baseRow + 3 == actors[actorIndex].posX - 1 && baseCol == actors[actorIndex].posY &&
                                    subX == 1 && subY == actors[actorIndex].subY ||
                                    isOccupied((byte) (actors[actorIndex].posX - 1), actors[actorIndex].posY,
                                            (byte) 1, actors[actorIndex].subY)) {
                                if (!isOccupied((byte) (actors[actorIndex].posX - 1), actors[actorIndex].posY,
                                        (byte) 1, actors[actorIndex].subY)) {
                                    hits[actorIndex]++;
                                    hasMoved = true;
                                }
                            } else {
                                actors[actorIndex].subX = 1;
                                actors[actorIndex].posX--;
                                hasMoved = true;
                            }
                        }
                    } else if (baseRow + 3 != actors[actorIndex].posX || baseCol != actors[actorIndex].posY ||
                            subX != 0 || subY != actors[actorIndex].subY) {
                        if (!isOccupied(actors[actorIndex].posX, actors[actorIndex].posY, (byte) 0,
                                actors[actorIndex].subY)) {
                            actors[actorIndex].subX--;
                            hasMoved = true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return hasMoved;
    }

    /**
     * Random relocation at the end of a single-enemy attack cycle. The generator is seeded from
     * the clock on every call.
     */
    private void placePiece(Enemy enemy, byte mode) {
        Random rng = new Random(System.currentTimeMillis());
        if (mode == 4 || mode == 6) {
            byte pos;
            // >>> 1 clears the sign bit, so the modulo gives 0 to 6 and pos runs from 2 to 8. Even
            // values put the enemy on row 1 at column pos + 1 (3, 5, 7 or 9); odd values put it on
            // column 9 at row pos - 1 (2, 4 or 6). For example, pos 5 gives (4, 9).
            if ((pos = (byte) ((rng.nextInt() >>> 1) % 7 + 2)) % 2 == 0) {
                enemy.posX = 1;
                enemy.posY = (byte) (pos + 1);
            } else {
                enemy.posX = (byte) (pos - 1);
                enemy.posY = 9;
            }
        } else if (mode == 7) {
            // Mode 7 moves the player instead of the enemy. It picks a random cell with row and
            // column between 3 and 8 and converts it to baseRow = row - 4 and baseCol = col + 1,
            // so that map[baseRow + 4][baseCol - 1] is exactly that cell.
            byte row = (byte) ((rng.nextInt() >>> 1) % 6 + 3);
            byte col = (byte) ((rng.nextInt() >>> 1) % 6 + 3);
            baseRow = (byte) (row - 3 - 1);
            baseCol = (byte) (col + 1);
        }
    }

    /**
     * Damage per swing is (sword base + skill stage) * 3, with bases 4, 6, 8 and 17 for swords 0
     * to 3. Sword 3 at stage 3 deals 60, and sword 0 at stage 0 deals 12. The largest value, 60,
     * still fits the byte return type.
     */
    private byte getAttack() {
        byte base = 0;
        if (equipment[0] == 0) {
            base = 4;
        } else if (equipment[0] == 1) {
            base = 6;
        } else if (equipment[0] == 2) {
            base = 8;
        } else if (equipment[0] == 3) {
            base = 17;
        }
        return (byte) ((base + equipment[4]) * 3);
    }

    /**
     * Armour base 2, 4 or 6 plus the helmet number 0 to 3, so at most 9. Enemy hits are reduced by
     * this value, not by the ranges printed in drawCharacterMenu.
     */
    private byte getDefense() {
        byte base = 0;
        if (equipment[2] == 0) {
            base = 2;
        } else if (equipment[2] == 1) {
            base = 4;
        } else if (equipment[2] == 2) {
            base = 6;
        }
        return (byte) (base + equipment[1]);
    }

   /**
    * Hit test for the current swing, called by the game loop while action is 4. A hit sets
    * attacking, which shows the target's health bar until the idle pose is drawn.
    */
   private void resolveAttack() {
      int[] result;
      try {
         // The target is the half-step ahead in the facing direction. When the player is on the
         // cell edge on that side (subY 0 facing 0, subX 1 facing 1, subX 0 facing 2, subY 1
         // facing 3), the target is the opposite half of the neighbouring cell. Otherwise it is
         // the other half of the player's own cell.
         switch (this.charDirection) {
         case 0:
            if (this.subY - 1 == -1) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3][this.baseCol - 1];
               if (this.isOccupied((byte) (this.baseRow + 3), (byte) (this.baseCol - 1), this.subX, (byte) 1)) {
                  // takeDamage returns two values. A nonzero first value is treated as a kill
                  // worth that much experience, and a nonzero second value as a drop passed to
                  // collectLoot.
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                     this.experience += result[0];
                     // The dead actor waits for respawn, and the 20-step respawn count starts
                     // again.
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.collectLoot(result[1]);
                     }

                     // What a kill means depends on the room. Modes 3, 4 and 7 reopen the boss
                     // dialog. Modes 5 and 6 record the win in boxFlag (8 and 9), which opens the
                     // stairs. Mode 8 starts the ending. Fields and dungeons only play sound 6.
                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              // flag 1 records that the final enemy dropped something. saveGame(2)
                              // writes it into the save.
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, this.subX, (byte) 0)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.collectLoot(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
               return;
            }
            break;
         case 1:
            if (this.subX + 1 == 2) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3 + 1][this.baseCol];
               if (this.isOccupied((byte) (this.baseRow + 3 + 1), this.baseCol, (byte) 0, this.subY)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.collectLoot(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, (byte) 1, this.subY)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.collectLoot(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
            }
            break;
         case 2:
            if (this.subX - 1 == -1) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3 - 1][this.baseCol];
               if (this.isOccupied((byte) (this.baseRow + 3 - 1), this.baseCol, (byte) 1, this.subY)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.collectLoot(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, (byte) 0, this.subY)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.collectLoot(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
               return;
            }
            break;
         case 3:
            if (this.subY + 1 == 2) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3][this.baseCol + 1];
               if (this.isOccupied((byte) (this.baseRow + 3), (byte) (this.baseCol + 1), this.subX, (byte) 0)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.collectLoot(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, this.subX, (byte) 1)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getAttack()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.collectLoot(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
               return;
            }
            break;
         default:
            break;
         }
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * Values whose hundreds digit is 11 are items: item = value % 110, so 1100 to 1112 name items 0
    * to 12, and 1109 gives item 9 with notice code 6. Swords 9 to 12 become codes 6 to 9 so they
    * stay below the gold range. Any other value is gold, added in full and shown as the amount.
    */
   private void collectLoot(int value) {
      this.hintCount = 0;
      if (value / 100 == 11) {
         int item = value % 110;
         this.itemCounts[item]++;
         if (item == 9) {
            this.loot = 6;
            return;
         }
         if (item == 10) {
            this.loot = 7;
            return;
         }
         if (item == 11) {
            this.loot = 8;
            return;
         }
         if (item == 12) {
            this.loot = 9;
            return;
         }
         this.loot = item;
         return;
      }
      this.loot = value;
      this.gold += value;
   }

   private boolean checkResult(int value) {
      return false;
   }

   /**
    * Kind 0 replaces the whole store with the live game. Other kinds work only when a save exists
    * and rebuild it in the same six-record layout from the fields loadGame has just refreshed;
    * kind 2 takes the last state byte from the live flag instead of the stored one.
    */
   private void saveGame(int kind) {
      byte[] buffer = new byte[4];
      if (kind == 0) {
         // Deleting the store first makes the new records get ids 1 to 6 again. loadGame reads
         // them by those fixed ids, in the order written below.
         this.deleteStore();
         this.openStore();
         this.appendRecord(this.itemCounts);
         this.appendRecord(this.equipment);
         writeInt(buffer, this.experience, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.health, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.gold, 0);
         this.appendRecord(buffer);
         // Record 6 holds nine bytes in a fixed order that loadGame unpacks by position. baseRow
         // and baseCol are signed bytes, so a stored -1 or -3 reads back unchanged.
         this.appendRecord(new byte[]{this.charLevel, this.mode, this.level, this.boxFlag, this.dialogLine, this.chapter,
               this.baseRow, this.baseCol, this.flag});
         this.closeStore();
         return;
      }
      this.openStore();
      // Refreshes the saved fields from the store. If there is no save, the store is left
      // untouched.
      boolean found = this.loadGame();
      this.closeStore();
      if (found) {
         this.deleteStore();
         this.openStore();
         this.appendRecord(this.savedInventory);
         this.appendRecord(this.savedEquipment);
         writeInt(buffer, this.savedExperience, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.savedHealth, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.gold, 0);
         this.appendRecord(buffer);
         if (kind == 1) {
            this.appendRecord(new byte[]{this.savedCharLevel, this.savedMode, this.savedLevel, this.savedBoxFlag, this.savedDialogLine,
                  this.savedChapter, this.savedBaseRow, this.savedBaseCol, this.savedFlag});
         } else if (kind == 2) {
            this.appendRecord(new byte[]{this.savedCharLevel, this.savedMode, this.savedLevel, this.savedBoxFlag, this.savedDialogLine,
                  this.savedChapter, this.savedBaseRow, this.savedBaseCol, this.flag});
         }
         this.closeStore();
      }
   }

   /**
    * One record store holds the whole save. Its records are only meaningful when written together
    * by saveGame.
    */
   protected void openStore() {
      try {
         this.saveStore = RecordStore.openRecordStore("mir_db", true);
      } catch (Exception e) {
      }
   }

   protected void appendText(String text) {
      byte[] bytes = text.getBytes();
      try {
         this.saveStore.addRecord(bytes, 0, bytes.length);
      } catch (Exception e) {
      }
   }

   protected void appendRecord(byte[] data) {
      try {
         this.saveStore.addRecord(data, 0, data.length);
      } catch (Exception e) {
      }
   }

   /**
    * openStore must have been called first. Records 1 to 6 are read into the saved fields and true
    * is returned. An empty store, a missing record or any other error returns false, but fields
    * read before the error keep their new values.
    */
   protected boolean loadGame() {
      boolean found = false;
      try {
         if (this.saveStore.getNumRecords() > 0) {
            this.savedInventory = this.saveStore.getRecord(1);
            this.savedEquipment = this.saveStore.getRecord(2);
            this.savedExperience = readInt(this.saveStore.getRecord(3), 0);
            this.savedHealth = readInt(this.saveStore.getRecord(4), 0);
            this.savedGold = readInt(this.saveStore.getRecord(5), 0);
            byte[] record = this.saveStore.getRecord(6);
            this.savedCharLevel = record[0];
            this.savedMode = record[1];
            this.savedLevel = record[2];
            this.savedBoxFlag = record[3];
            this.savedDialogLine = record[4];
            this.savedChapter = record[5];
            this.savedBaseRow = record[6];
            this.savedBaseCol = record[7];
            this.savedFlag = record[8];
            found = true;
         }
         return found;
      } catch (Exception e) {
         return found;
      }
   }

   protected void closeStore() {
      try {
         this.saveStore.closeRecordStore();
      } catch (Exception e) {
      }

      System.gc();
   }

   protected void deleteStore() {
      try {
         RecordStore.deleteRecordStore("mir_db");
      } catch (Exception e) {
      }
   }

   /**
    * Overwrites records 1 to 3, which loadSettings creates on the first run. The flags are stored
    * inverted, 0 meaning on; speed is coded 0 for 200 ms, 1 for 50 ms and 2 for anything else.
    */
   protected void saveSettings() {
      try {
         this.settingsStore = RecordStore.openRecordStore("mir_set", true);
         byte[] buffer = new byte[4];
         writeInt(buffer, this.soundOn ? 0 : 1, 0);
         this.settingsStore.setRecord(1, buffer, 0, buffer.length);
         writeInt(buffer, this.vibrateOn ? 0 : 1, 0);
         this.settingsStore.setRecord(2, buffer, 0, buffer.length);
         int speed;
         if (this.frameDelay == 200) {
            speed = 0;
         } else if (this.frameDelay == 50) {
            speed = 1;
         } else {
            speed = 2;
         }

         writeInt(buffer, speed, 0);
         this.settingsStore.setRecord(3, buffer, 0, buffer.length);
         this.settingsStore.closeRecordStore();
      } catch (RecordStoreException e) {
      }
   }

   protected void loadSettings() {
      try {
         this.settingsStore = RecordStore.openRecordStore("mir_set", true);
         byte[] buffer = new byte[4];
         // Fewer than two records means a fresh store. The defaults are written as records 1 to 3
         // in order, matching the ids read below.
         if (this.settingsStore.getNumRecords() < 2) {
            this.soundOn = true;
            writeInt(buffer, this.soundOn ? 0 : 1, 0);
            this.settingsStore.addRecord(buffer, 0, buffer.length);
            this.vibrateOn = true;
            writeInt(buffer, this.vibrateOn ? 0 : 1, 0);
            this.settingsStore.addRecord(buffer, 0, buffer.length);
            this.frameDelay = 200;
            int speed;
            if (this.frameDelay == 200) {
               speed = 0;
            } else if (this.frameDelay == 50) {
               speed = 1;
            } else {
               speed = 2;
            }

            writeInt(buffer, speed, 0);
            this.settingsStore.addRecord(buffer, 0, buffer.length);
         } else {
            this.soundOn = readInt(this.settingsStore.getRecord(1), 0) == 0;
            this.vibrateOn = readInt(this.settingsStore.getRecord(2), 0) == 0;
            // Codes are read back as 0 for 200 ms, 1 for 50 ms and anything else for 400 ms.
            if (readInt(this.settingsStore.getRecord(3), 0) == 0) {
               this.frameDelay = 200;
            } else if (readInt(this.settingsStore.getRecord(3), 0) == 1) {
               this.frameDelay = 50;
            } else {
               this.frameDelay = 400;
            }
         }

         this.settingsStore.closeRecordStore();
      } catch (RecordStoreException e) {
         // On any store error the defaults apply, but only for this run.
         this.soundOn = true;
         this.vibrateOn = true;
         this.frameDelay = 200;
      }
   }

   /**
    * Big-endian int from the four bytes in slot index, so index 1 reads bytes 4 to 7. Bytes 00 00
    * 01 2C give 300.
    */
   private static int readInt(byte[] data, int index) {
      return (data[(index << 2) + 0] & 0xff) << 24 | (data[(index << 2) + 1] & 0xff) << 16
            | (data[(index << 2) + 2] & 0xff) << 8 | data[(index << 2) + 3] & 0xff;
   }

   /**
    * Inverse of readInt: 300 at index 0 writes 00 00 01 2C.
    */
   private static void writeInt(byte[] data, int value, int index) {
      data[(index << 2) + 0] = (byte) (value >>> 24 & 0xff);
      data[(index << 2) + 1] = (byte) (value >>> 16 & 0xff);
      data[(index << 2) + 2] = (byte) (value >>> 8 & 0xff);
      data[(index << 2) + 3] = (byte) (value >>> 0 & 0xff);
   }

   protected void clearScreen(Graphics graphics, int color) {
      graphics.setClip(0, 0, 176, 208);
      graphics.setColor(color);
      graphics.fillRect(0, 0, 176, 208);
   }

   /**
    * Draws a width by height cut of image, taken at (srcX, srcY), at screen position (x, y).
    * transform 0 is plain, 4 mirrored, 1 to 3 rotated by 90, 180 and 270, and 5 to 7 mirrored and
    * rotated; DirectGraphics receives these as the horizontal flip 8192 plus the angle. The clip
    * is reset to the full screen on return.
    */
   protected void drawSprite(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height,
         int transform) {
      DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
      if (transform == 0) {
         graphics.setClip(x, y, width, height);
         graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
      } else if (transform == 4) {
         graphics.setClip(x, y, width, height);
         // A mirrored image is addressed from its right edge, so the source x becomes image width
         // - srcX - width. On a 64-pixel-wide sheet, a cut at srcX 48 with width 16 gives 0.
         directGraphics.drawImage(image, x - (image.getWidth() - srcX - width), y - srcY, Graphics.TOP | Graphics.LEFT, 8192);
      } else if (transform == 1) {
         // A quarter turn swaps the cut's width and height on screen, which is why the clip is
         // swapped too.
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - srcY, y - (image.getWidth() - srcX - width), Graphics.TOP | Graphics.LEFT, 90);
      } else if (transform == 2) {
         graphics.setClip(x, y, width, height);
         directGraphics.drawImage(image, x - (image.getWidth() - srcX - width),
               y - (image.getHeight() - srcY - height), Graphics.TOP | Graphics.LEFT, 180);
      } else if (transform == 3) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - (image.getHeight() - srcY - height), y - srcX, Graphics.TOP | Graphics.LEFT, 270);
      } else if (transform == 5) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - (image.getHeight() - srcY - height),
               y - (image.getWidth() - srcX - width), Graphics.TOP | Graphics.LEFT, 8282);
      } else if (transform == 6) {
         graphics.setClip(x, y, width, height);
         directGraphics.drawImage(image, x - srcX, y - (image.getHeight() - srcY - height), Graphics.TOP | Graphics.LEFT, 8372);
      } else if (transform == 7) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - srcY, y - srcX, Graphics.TOP | Graphics.LEFT, 8462);
      }
      graphics.setClip(0, 0, 176, 208);
   }

   /**
    * Soft-key labels in the bottom 20 pixels, left and right aligned.
    */
   private void drawLabels(Graphics graphics, String left, String right) {
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      graphics.setClip(0, 188, 176, 20);
      // dark outline first, then the white text on top
      graphics.setColor(0);
      graphics.drawString(left, 1, 208, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawString(left, 3, 208, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawString(left, 2, 207, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawString(left, 2, 209, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawString(right, 173, 208, Graphics.BOTTOM | Graphics.RIGHT);
      graphics.drawString(right, 175, 208, Graphics.BOTTOM | Graphics.RIGHT);
      graphics.drawString(right, 174, 207, Graphics.BOTTOM | Graphics.RIGHT);
      graphics.drawString(right, 174, 209, Graphics.BOTTOM | Graphics.RIGHT);
      graphics.setColor(0xFFFFFF);
      graphics.drawString(left, 2, 208, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawString(right, 174, 208, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * cursor 0 to 3 is the animation frame set by run. The side images swap and shift with each
    * frame, and offset moves the centre pieces by a pixel.
    */
   private void drawTitle(Graphics graphics) {
      if (this.introImages == null) {
         this.loadIntroImages();
      }
      this.clearScreen(graphics, 0);
      int offset = 0;
      if (this.cursor == 0) {
         graphics.drawImage(this.introImages[3], this.originX - 60, 208 - this.introImages[3].getHeight(), Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.introImages[4], this.originX + 140, 208 - this.introImages[4].getHeight(), Graphics.TOP | Graphics.LEFT);
      } else if (this.cursor == 1) {
         offset = 1;
         graphics.drawImage(this.introImages[4], this.originX - 60, 208 - this.introImages[4].getHeight(), Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.introImages[3], this.originX + 130, 208 - this.introImages[3].getHeight(), Graphics.TOP | Graphics.LEFT);
      } else if (this.cursor == 2) {
         offset = 2;
         graphics.drawImage(this.introImages[3], this.originX - 40, 208 - this.introImages[3].getHeight(), Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.introImages[4], this.originX + 110, 208 - this.introImages[4].getHeight(), Graphics.TOP | Graphics.LEFT);
      } else if (this.cursor == 3) {
         offset = 1;
         graphics.drawImage(this.introImages[4], this.originX - 40, 208 - this.introImages[4].getHeight() + 15, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.introImages[3], this.originX + 130, 208 - this.introImages[3].getHeight() + 15, Graphics.TOP | Graphics.LEFT);
      }
      graphics.drawImage(this.introImages[2], this.originX + 82 - 50, 180 - offset, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.introImages[1], this.originX + 60, 208 + offset, Graphics.BOTTOM | Graphics.HCENTER);
      graphics.drawImage(this.introImages[0], this.originX + 60, this.originY - 34, Graphics.HCENTER | Graphics.TOP);
      graphics.drawImage(this.introImages[5], this.originX + 60, 197, Graphics.HCENTER | Graphics.TOP);
   }

    private void drawMainMenu(Graphics graphics) {
        if (introImages == null) {
            loadIntroImages();
        }
        String[] menuItems = { "新游戏", "继续", "帮助", "设置", "退出" };
        clearScreen(graphics, 0x7B7B7B);
        graphics.drawImage(introImages[3], originX - 60, 208 - introImages[3].getHeight(), Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(introImages[4], originX + 140, 208 - introImages[4].getHeight(), Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(introImages[2], originX + 82 - 50, 180, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(introImages[1], originX + 60, 208, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawImage(introImages[0], originX + 60, originY - 34, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0);
        graphics.fillRect(originX + 5, originY + 20, 109, 120);
        graphics.setColor(0);
        graphics.drawRect(originX + 5, originY + 20, 108, 119);
        graphics.drawRect(originX + 8, originY + 23, 102, 113);
        graphics.setColor(0xDB6D00);
        graphics.drawRect(originX + 6, originY + 21, 106, 117);
        graphics.setColor(0xFFDB00);
        graphics.drawRect(originX + 7, originY + 22, 104, 115);
        int count = menuItems.length;
        lineHeight = 18;
        panelX = 33;
        // Five rows of 18 pixels centred in the 120-pixel panel: (120 - 90) / 2 + 21 = 36.
        panelY = (120 - lineHeight * count) / 2 + 21;
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0x9D9D9D);
        graphics.drawString("1. " + menuItems[0], originX + panelX, originY + panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("2. " + menuItems[1], originX + panelX, originY + panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("3. " + menuItems[2], originX + panelX, originY + panelY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("4. " + menuItems[3], originX + panelX, originY + panelY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("5. " + menuItems[4], originX + panelX, originY + panelY + lineHeight * 4, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0xFFFFFF);
        // The selected entry is drawn again, in white, over its grey copy.
        graphics.drawString((cursor + 1) + ". " + menuItems[cursor], originX + panelX, originY + panelY + lineHeight * cursor, Graphics.TOP | Graphics.LEFT);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawPauseMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. 继续", originX + 33, originY + 32, Graphics.TOP | Graphics.LEFT);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. 帮助", originX + 33, originY + 50, Graphics.TOP | Graphics.LEFT);
        if (cursor == 2) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("3. 设置", originX + 33, originY + 68, Graphics.TOP | Graphics.LEFT);
        if (cursor == 3) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("4. 主菜单", originX + 33, originY + 86, Graphics.TOP | Graphics.LEFT);
        if (cursor == 4) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("5. 退出", originX + 33, originY + 104, Graphics.TOP | Graphics.LEFT);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawContinueMenu(Graphics graphics) {
        String[] menuItems = { "读取进度", "新游戏" };
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("选择游戏", originX + 60, originY - 20, Graphics.HCENTER | Graphics.TOP);
        lineHeight = 22;
        // The panel is five glyphs of fontHeight - 1 pixels wide, centred on the 176-pixel screen.
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 1)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. " + menuItems[0], panelX, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. " + menuItems[1], panelX, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        drawLabels(graphics, "选择", "返回");
    }

    /**
     * Draws only the loading box. The spinner alternates between gameImages[5] and [6] on the
     * parity of frameCounter.
     */
    private void drawLoading(Graphics graphics) {
        graphics.setClip(originX + 10, originY + 60, 100, 33);
        graphics.setColor(0);
        graphics.fillRect(originX + 10, originY + 60, 100, 33);
        graphics.setColor(0xC08000);
        graphics.fillRect(originX + 10, originY + 60, 100, 2);
        graphics.fillRect(originX + 10, originY + 90, 100, 2);
        graphics.fillRect(originX + 10, originY + 60, 2, 30);
        graphics.fillRect(originX + 108, originY + 60, 2, 30);
        if (frameCounter % 2 == 0) {
            graphics.drawImage(gameImages[5], originX + 33, originY + 76, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            graphics.drawImage(gameImages[6], originX + 33, originY + 76, Graphics.HCENTER | Graphics.VCENTER);
        }
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("载入中...", originX + 97, originY + 60 + (30 - fontHeight) / 2, Graphics.TOP | Graphics.RIGHT);
        graphics.setClip(originX, originY, 120, 133);
    }

    private void drawDifficultyMenu(Graphics graphics) {
        String[] menuItems = { "简单模式", "困难模式" };
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("选择模式", originX + 60, originY - 20, Graphics.HCENTER | Graphics.TOP);
        lineHeight = 42;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 1)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. " + menuItems[0], panelX, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        // The hint line under each choice appears only while that choice is selected.
        if (cursor == 0) {
            graphics.setColor(0x9D9D9D);
            graphics.drawString("（等级50开始）", panelX, panelY + lineHeight * 0 + 19, Graphics.TOP | Graphics.LEFT);
        }
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. " + menuItems[1], panelX, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        if (cursor == 1) {
            graphics.setColor(0x9D9D9D);
            graphics.drawString("（等级1开始）", panelX, panelY + lineHeight * 1 + 19, Graphics.TOP | Graphics.LEFT);
        }
        drawLabels(graphics, "选择", "返回");
    }

    private void drawNoSave(Graphics graphics) {
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        lineHeight = 22;
        panelX = 88;
        panelY = (208 - lineHeight * 3) / 2;
        graphics.drawString("没有存档", panelX, panelY + lineHeight * 0, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("请返回", panelX, panelY + lineHeight * 1, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("开始新游戏", panelX, panelY + lineHeight * 2, Graphics.HCENTER | Graphics.TOP);
        drawLabels(graphics, "", "返回");
    }

    private void drawHelpMenu(Graphics graphics) {
        String[] menuItems = { "游戏介绍", "操作方法", "界面说明", "关于" };
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("帮助", originX + 60, originY - 20, Graphics.HCENTER | Graphics.TOP);
        lineHeight = 22;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 2)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("1. " + menuItems[0], panelX, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("2. " + menuItems[1], panelX, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        if (cursor == 2) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("3. " + menuItems[2], panelX, panelY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        if (cursor == 3) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString("4. " + menuItems[3], panelX, panelY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        drawLabels(graphics, "选择", "返回");
    }

    /**
     * Twenty lines, five per page, with cursor 0 to 3 picking the page. The arrows and page number
     * appear only in the help menu (phase 0); in the new-game flow (phase 1) the confirm key turns
     * the pages.
     */
    private void drawStory(Graphics graphics) {
        String[] storyPages = {
            "他们离开已经有一年", "了\uFF0C抱着希望等啊\uFF0C", "可没有一个人回来。",
            "妖魔的数量增加了不", "少，攻击也更凶猛了。", "我们越来越疲惫。",
            "我们一直相信他们会", "回来，把我们带到和", "平的地方，这就是支",
            "撑我们挺住的最后希", "望。", "现在，这个希望的火", "苗正在熄灭。",
            "也许他们踏上了不归", "路，不，也许已经到", "了回不来的地方了。",
            "汉那的哥哥也跟他们", "一样......", "", ""
        };
        clearScreen(graphics, 0);
        lineHeight = 20;
        // fontHeight - 1 << 3 is (fontHeight - 1) * 8, eight glyphs wide. With a 13-pixel font the
        // text starts at x 40.
        panelX = (176 - (fontHeight - 1 << 3)) / 2;
        panelY = (208 - lineHeight * 5) / 2;
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString(storyPages[cursor * 5 + 0], panelX, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(storyPages[cursor * 5 + 1], panelX, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(storyPages[cursor * 5 + 2], panelX, panelY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(storyPages[cursor * 5 + 3], panelX, panelY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(storyPages[cursor * 5 + 4], panelX, panelY + lineHeight * 4, Graphics.TOP | Graphics.LEFT);
        if (phase == 0) {
            graphics.drawString("" + (cursor + 1), 88, panelY + lineHeight * 5, Graphics.HCENTER | Graphics.TOP);
            if (cursor > 0) {
                graphics.drawString("<-", 58, panelY + lineHeight * 5, Graphics.TOP | Graphics.LEFT);
            }
            if (cursor < 3) {
                graphics.drawString("->", 118, panelY + lineHeight * 5, Graphics.TOP | Graphics.RIGHT);
            }
            drawLabels(graphics, "", "返回");
        }
    }

    private void drawControlsHelp(Graphics graphics) {
        clearScreen(graphics, 0);
        lineHeight = fontHeight;
        panelX = (176 - (fontHeight - 1 << 3)) / 2;
        // Eight lines of fontHeight pixels, centred vertically.
        panelY = (208 - (lineHeight << 3)) / 2;
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("移动：上/5、下/0、", panelX, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("      左/7、右/9", panelX, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("确认/攻击/对话：", panelX, panelY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("      确认键/8", panelX, panelY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("储存游戏： *", panelX, panelY + lineHeight * 4, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("小地图： 4", panelX, panelY + lineHeight * 5, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("状态栏： #", panelX, panelY + lineHeight * 6, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("汤药： 1,2  回城： 3", panelX, panelY + lineHeight * 7, Graphics.TOP | Graphics.LEFT);
        drawLabels(graphics, "", "返回");
    }

    /**
     * Status help page: the status bar drawn at a fixed spot, with the part named by cursor
     * outlined and blinking through attacking.
     */
    private void drawStatus(Graphics graphics) {
        String[] labels = { "级别", "经验值", "金创药", "回城卷", "体力" };
        clearScreen(graphics, 0);
        graphics.drawImage(gameImages[2], originX + 9, originY + 13, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(gameImages[0], originX + 60, originY + 10, Graphics.HCENTER | Graphics.TOP);
        lineHeight = fontHeight;
        panelY = originY + 66 - 8 - 15;
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0x9D9D9D);
        graphics.drawString(labels[0], originX + 10, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(labels[1], originX + 10, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(labels[2], originX + 10, panelY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(labels[3], originX + 10, panelY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(labels[4], originX + 10, panelY + lineHeight * 4, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0xFFFF00);
        graphics.fillRect(originX + 61, originY + 32, 10, 3);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(labels[cursor], originX + 10, panelY + lineHeight * cursor, Graphics.TOP | Graphics.LEFT);
        // Level digits come from a vertical strip in gameImages[4], 7 pixels per digit, shown
        // through a 9 by 7 clip.
        graphics.setClip(originX + 101, originY + 30, 9, 7);
        graphics.drawImage(gameImages[4], originX + 101, originY + 30, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(gameImages[4], originX + 105, originY + 23, Graphics.TOP | Graphics.LEFT);
        drawIcon(graphics, 0, originX + 38, originY + 14 - 4, Graphics.TOP | Graphics.LEFT);
        drawIcon(graphics, 1, originX + 52, originY + 14 - 4, Graphics.TOP | Graphics.LEFT);
        drawIcon(graphics, 2, originX + 65, originY + 14 - 4, Graphics.TOP | Graphics.LEFT);
        if (attacking) {
            graphics.setColor(0x00FFFC);
            if (cursor == 0) {
                graphics.setClip(originX + 100, originY + 28, 12, 10);
                graphics.drawRect(originX + 100, originY + 28, 11, 9);
            } else if (cursor == 1) {
                graphics.setClip(originX + 39, originY + 29, 62, 9);
                graphics.drawRect(originX + 39, originY + 29, 61, 8);
            } else if (cursor == 2) {
                graphics.setClip(originX + 40, originY + 11, 29, 13);
                graphics.drawRect(originX + 40, originY + 11, 28, 12);
            } else if (cursor == 3) {
                graphics.setClip(originX + 69, originY + 11, 13, 13);
                graphics.drawRect(originX + 69, originY + 11, 12, 12);
            } else if (cursor == 4) {
                graphics.setClip(originX + 8, originY + 13, 24, 24);
                graphics.drawRect(originX + 8, originY + 13, 23, 23);
            }
        }
        drawLabels(graphics, "", "返回");
    }

    private void drawSettings(Graphics graphics) {
        String[] menuItems = { "1. 速度：", "2. 音效：" };
        String speedLabel = null;
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("设置", originX + 60, originY - 20, Graphics.HCENTER | Graphics.TOP);
        lineHeight = 22;
        panelX = (176 - (fontHeight - 1) * 5) / 2;
        panelY = (208 - (lineHeight << 1)) / 2;
        if (cursor == 0) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        if (frameDelay == 50) {
            speedLabel = "快";
        } else if (frameDelay == 200) {
            speedLabel = "普通";
        } else if (frameDelay == 400) {
            speedLabel = "慢";
        }
        graphics.drawString(menuItems[0] + speedLabel, panelX, panelY + lineHeight * 0, Graphics.TOP | Graphics.LEFT);
        if (cursor == 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0x9D9D9D);
        }
        graphics.drawString(menuItems[1] + (soundOn ? "开" : "关"), panelX, panelY + lineHeight * 1, Graphics.TOP | Graphics.LEFT);
        drawLabels(graphics, "选择", "返回");
    }

    private void drawAbout(Graphics graphics) {
        clearScreen(graphics, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("关于", originX + 60, originY - 20, Graphics.HCENTER | Graphics.TOP);
        graphics.drawImage(aboutImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        drawLabels(graphics, "", "返回");
    }

    /**
     * Play screen in painter order: ground, then town objects or stairs, enemies, the player, the
     * overlays, the status bar and the dialog.
     */
    private void drawScene(Graphics graphics) {
        drawBoard(graphics);
        if (mode == 0) {
            drawTownObjects(graphics);
        } else if (mode == 2 || mode == 3 || mode == 4 || mode == 5 || mode == 6) {
            // The stairs stay hidden while the room's story step is pending: chapter 3 in mode 3,
            // chapter 6 in mode 4, boxFlag 7 in mode 5, boxFlag 8 in mode 6.
            if (!(mode == 3 && chapter == 3) && !(mode == 4 && chapter == 6) ) {
                if (!(mode == 5 && boxFlag == 7)) {
                    if (!(mode == 6 && boxFlag == 8)) {
                        drawStairs(graphics, mode);
                    }
                }
            }
        }
        // Fields and dungeons draw eight enemies. Boss rooms 3 to 8 draw actors[0] through
        // drawBoss, passing mode - 2.
        if (mode != 1 && mode != 2) {
            if (mode != 0) {
                drawBoss(graphics, (byte) (mode - 2));
            }
        } else {
            drawMonsters(graphics);
        }
        // In mode 7 the player is not drawn on the boss attack frames that show the ice image, so
        // the hit makes the player flicker.
        if (mode != 7 || actors[0].state != 1 || altFrame) {
            drawCharacter(graphics);
        }
        try {
            // The bar shows health * 10 / maxHealth pixels of the enemy hit last, so 35 of 70
            // health gives 5 pixels.
            if (attacking) {
                // health bar of the focused enemy, 10 pixels wide
                int rate = actors[focusIndex].health * 10 / actors[focusIndex].maxHealth;

                if (charDirection == 3) {
                    graphics.setColor(0);
                    graphics.drawRect(originX + 81, originY + 32, 12, 2);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine(originX + 82, originY + 33, originX + 82 + 10, originY + 33);
                    if (rate > 0) {
                        graphics.setColor(0xFF0000);
                        graphics.drawLine(originX + 82, originY + 33, originX + 82 + rate, originY + 33);
                    }
                    graphics.drawImage(gameImages[13], originX + 83, originY + 35, Graphics.TOP | Graphics.LEFT);
                } else if (charDirection == 0) {
                    graphics.setColor(0);
                    graphics.drawRect(originX + 45 - 16, originY + 52, 12, 2);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine(originX + 46 - 16, originY + 53, originX + 46 - 16 + 10, originY + 53);
                    if (rate > 0) {
                        graphics.setColor(0xFF0000);
                        graphics.drawLine(originX + 46 - 16, originY + 53, originX + 46 - 16 + rate, originY + 53);
                    }
                    graphics.drawImage(gameImages[15], originX + 20, originY + 75, Graphics.TOP | Graphics.LEFT);
                } else if (charDirection == 2) {
                    graphics.setColor(0);
                    graphics.drawRect(originX + 45 - 10, originY + 32, 12, 2);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine(originX + 46 - 10, originY + 33, originX + 46 - 10 + 10, originY + 33);
                    if (rate > 0) {
                        graphics.setColor(0xFF0000);
                        graphics.drawLine(originX + 46 - 10, originY + 33, originX + 46 - 10 + rate, originY + 33);
                    }
                    graphics.drawImage(gameImages[12], originX + 20, originY + 38, Graphics.TOP | Graphics.LEFT);
                } else if (charDirection == 1) {
                    graphics.setColor(0);
                    graphics.drawRect(originX + 81, originY + 52, 12, 2);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine(originX + 82, originY + 53, originX + 82 + 10, originY + 53);
                    if (rate > 0) {
                        graphics.setColor(0xFF0000);
                        graphics.drawLine(originX + 82, originY + 53, originX + 82 + rate, originY + 53);
                    }
                    graphics.drawImage(gameImages[14], originX + 84, originY + 72, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (loot != 0) {
                // outlined text: four black offsets, then white on top
                if (loot == 3 || loot == 4 || loot == 5) {
                    // Codes 3 to 5 are armour items drawn with their own icon. Codes 6 to 9 stand
                    // for swords 9 to 12 and use icon 9 + code - 6. Codes of 10 and above are gold
                    // and use the coin icon 13.
                    drawIcon(graphics, loot, 10, 25, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0);
                    graphics.drawString(" 获得", 3 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 7 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 20, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 24, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawString(" 获得", 5 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                } else if (loot > 5 && loot < 10) {
                    drawIcon(graphics, 9 + (loot - 6), 10, 25, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0);
                    graphics.drawString(" 获得", 3 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 7 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 20, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(" 获得", 5 + 25, 3 + 24, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawString(" 获得", 5 + 25, 3 + 22, Graphics.LEFT | Graphics.TOP);
                } else if (loot >= 10) {
                    drawIcon(graphics, 13, 10, 25, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0);
                    graphics.drawString(loot + " 获得", 3 + 20, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(loot + " 获得", 7 + 20, 3 + 22, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(loot + " 获得", 5 + 20, 3 + 20, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString(loot + " 获得", 5 + 20, 3 + 24, Graphics.LEFT | Graphics.TOP);
                    graphics.setColor(0xFFFFFF);
                    graphics.drawString(loot + " 获得", 5 + 20, 3 + 22, Graphics.LEFT | Graphics.TOP);
                }
            }
        } catch (Exception e) {
        }
        // The status bar is hidden during the first attack frame.
        if (action != 1) {
            graphics.setClip(0, 1, 176, 16);
            graphics.drawImage(gameImages[1], originX + 60, 1, Graphics.HCENTER | Graphics.TOP);

            graphics.setClip(0, originY + 10 + 92 + 38, 176, 29);
            graphics.drawImage(gameImages[2], originX + 9, originY + 13 + 92 + 38, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0);
            // The health icon is covered from the top in proportion to missing health, with 23 -
            // (100 * health / max) * 23 / 100 pixels of black. At 10 of 21 health that is 47
            // percent, so 10 pixels stay visible and 13 are covered.
            graphics.fillRect(originX + 9, originY + 13 + 92 + 38, 23, 23 - 100 * health / (7 + charLevel * 14) * 23 / 100);
            graphics.drawImage(gameImages[0], originX + 60, originY + 10 + 92 + 38, Graphics.HCENTER | Graphics.TOP);
            graphics.setColor(0xFFFF00);
            // experience is a percentage, so 50 fills 19 of the 38 pixels.
            graphics.fillRect(originX + 60 + 1, originY + 32 + 92 + 38, experience * 38 / 100, 3);
            graphics.setClip(originX + 100 + 1, originY + 30 + 92 + 38, 9, 7);
            // A level below 10 shows one digit at x + 105. Higher levels show tens at x + 101 and
            // units at x + 105; level 35 shifts the strip up by 21 and 35 pixels.
            if (charLevel / 10 == 0) {
                graphics.drawImage(gameImages[4], originX + 105, originY + 30 + 38 + 92 - 7 * (charLevel % 10), Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(gameImages[4], originX + 101, originY + 30 + 38 + 92 - 7 * (charLevel / 10), Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(gameImages[4], originX + 105, originY + 30 + 38 + 92 - 7 * (charLevel % 10), Graphics.TOP | Graphics.LEFT);
            }
            if (itemCounts[0] != 0) {
                graphics.setClip(originX + 38, originY + 14 + 92 + 38 - 4, 18, 18);
                graphics.drawImage(gameImages[3], originX + 38, originY + 14 + 92 + 38 - 4, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 176, 208);
            }
            if (itemCounts[1] != 0) {
                drawIcon(graphics, 1, originX + 52, originY + 14 + 92 + 38 - 4, Graphics.TOP | Graphics.LEFT);
            }
            if (itemCounts[2] != 0) {
                drawIcon(graphics, 2, originX + 65, originY + 14 + 92 + 38 - 4, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Dialog box text depends on boxFlag (who is speaking), faction (which town), chapter and
        // dialogLine. keyPressed must stop each dialog on the same last line as these branches.
        if (action == 3) {
            String speakerName = null;
            panelX = originX - 20;
            panelY = originY + 90 - 5;
            lineHeight = fontHeight;
            graphics.setColor(0xE5505E);
            graphics.fillRect(panelX, panelY, 160, 54);
            graphics.setColor(0xFFFFFF);
            graphics.drawRect(panelX, panelY, 160, 54);
            panelX = panelX + 4;
            panelY = panelY + (54 - lineHeight * 3) / 2;
            if (boxFlag == 0) {
                speakerName = "国立";
                graphics.drawString("攻杀剑术:级别7", panelX, panelY + lineHeight * 0, Graphics.LEFT|Graphics.TOP);
                graphics.drawString("刺杀剑术:级别15", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("半月弯刀:级别25", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
            } else if (boxFlag == 1) {
                speakerName = "大伟";
                graphics.drawString("1键:国境", panelX, panelY + lineHeight * 0, Graphics.LEFT|Graphics.TOP);
                graphics.drawString("2键:银杏", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("3键:飞天", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
            } else if (boxFlag == 2) {
                speakerName = "地华";
                graphics.drawString("无聊死了，一起玩吧！", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
            } else if (boxFlag == 3) {
                if (faction == 0) {
                    speakerName = "龙官";
                    if (chapter == 0) {
                        if (dialogLine == 0) {
                            graphics.drawString("你疯了！要去哪里？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 1) {
                            graphics.drawString("我要离开这里，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("他们不会回来了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 2) {
                            graphics.drawString("可是，你要一个人走？", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("这太危险了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 3) {
                            graphics.drawString("没关系，我已经没亲", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("人了。连我的哥哥都", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("离我而去了。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 4) {
                            graphics.drawString("那我呢？你难道就没", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("把我当回事吗？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 5) {
                            graphics.drawString("我会回来的，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我保证…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 6) {
                            graphics.drawString("那好吧。", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我们村里的孝祥好像", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("听到什么风声了。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (chapter == 1) {
                        graphics.drawString("要小心。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 2) {
                        graphics.drawString("银杏村往北走就可以", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 3) {
                        graphics.drawString("自然洞位于银杏村的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("右方。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 4) {
                        graphics.drawString("正俊可真可怜。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 5) {
                        if (dialogLine == 0) {
                            graphics.drawString("龙儿，回来吧…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("唔…(吐血)", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 1) {
                            graphics.drawString("你怎么样？", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("发生什么事了？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 2) {
                            graphics.drawString("村里的人被抓走了…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("对不起，", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我一个人没能挡住。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 3) {
                            graphics.drawString("什么？你没事吧？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 4) {
                            graphics.drawString("骷髅圣王太厉害了。", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("对不起，", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我没挡住他。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 5) {
                            graphics.drawString("被抓到哪里去了？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 6) {
                            graphics.drawString("好像是银杏村北边飞", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("天城附近的五魔洞。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (chapter == 6) {
                        graphics.drawString("五魔洞位于飞天城的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("上方。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString("绝命洞位于飞天城上", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("方的左侧。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (faction == 1) {
                    speakerName = "永军";
                    if (chapter == 1) {
                        graphics.drawString("说到信息情报，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("国境村的孝祥最清楚", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("不过了。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 2) {
                        graphics.drawString("正俊可真可怜。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 3) {
                        graphics.drawString("自然洞位于银杏村的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("右方。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 4) {
                        graphics.drawString("正俊可真可怜。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 5) {
                        graphics.drawString("国境村方面怎么没有", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("消息？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 6) {
                        graphics.drawString("五魔洞位于飞天城的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("上方。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString("绝命洞位于飞天城上", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("方的左侧。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (faction == 2) {
                    speakerName = "中杰";
                    graphics.drawString("我很忙，别添乱了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 4) {
                if (faction == 0) {
                    speakerName = "孝祥";
                    if (chapter == 1) {
                        if (dialogLine == 0) {
                            graphics.drawString("绝命…绝命…洁溪", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 1) {
                            graphics.drawString("孝祥先生，刚才你是", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("不是说绝命峡谷的洁", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("溪呀？是不是？", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 2) {
                            graphics.drawString("呜呜…你怎么知道绝", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("命的洁溪呀？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 3) {
                            graphics.drawString("你是不是听到了什么", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("消息？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 4) {
                            graphics.drawString("听说最近北边银杏村", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("一个叫正俊的孩子出", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("了事情。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 5) {
                            graphics.drawString("啊，明白。", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("多谢了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        graphics.drawString("看来以后是不可能有", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("人在这里住了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (faction == 1) {
                    speakerName = "正俊";
                    if (chapter == 2) {
                        if (dialogLine == 0) {
                            graphics.drawString("哇啊…哇啊…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 1) {
                            graphics.drawString("孩子，为什么哭啊？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 2) {
                            graphics.drawString("哇啊…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("哥…哥哥被抓走了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("我哥哥要死了…", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 3) {
                            graphics.drawString("是谁把你哥哥抓去的？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 4) {
                            graphics.drawString("是那些可怕的黄牛怪", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("物们，抓到自然洞穴", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("里去了。哇哇…", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 5) {
                            graphics.drawString("黄牛怪物？莫非是牛", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("面鬼？别担心我去把", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("你哥哥救回来。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 6) {
                            graphics.drawString("真的？呜呜…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (chapter == 4) {
                        if (dialogLine == 0) {
                            graphics.drawString("呜呜…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 1) {
                            graphics.drawString("黄牛怪物已被我除掉", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("了…但你哥哥他…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("对不起。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 2) {
                            graphics.drawString("哇啊…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 3) {
                            graphics.drawString("必须去极乐世界，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("免得再发生这样的事", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("情。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 4) {
                            graphics.drawString("呜呜呜，可是象骷髅", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("怪兽似的东西向国境", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                            graphics.drawString("村方向飞走了。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                        } else if (dialogLine == 5) {
                            graphics.drawString("国境村？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        graphics.drawString("啊啊啊，哥呀…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (faction == 2) {
                    speakerName = "强航";
                    if (chapter == 1) {
                        graphics.drawString("说到信息情报，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("国境村的孝祥最清楚", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("不过了。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 2) {
                        graphics.drawString("正俊可真可怜。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 3) {
                        graphics.drawString("自然洞位于银杏村的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("右方。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 4) {
                        graphics.drawString("正俊可真可怜。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 5) {
                        graphics.drawString("国境村方面怎么没有", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("消息？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else if (chapter == 6) {
                        graphics.drawString("五魔洞位于飞天城的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("上方。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString("绝命洞位于飞天城上", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                        graphics.drawString("方的左侧。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    }
                }
            } else if (boxFlag == 5) {
                speakerName = "金王";
                if (dialogLine == 0) {
                    graphics.drawString("哎嗨，竟然自己找上", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("门来了。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 1) {
                    graphics.drawString("是你害了别人吗？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 2) {
                    graphics.drawString("我可真是作孽呀。", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("为了我们的同门弟兄，", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我需要你的血。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 3) {
                    graphics.drawString("呼~！好累。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 4) {
                    graphics.drawString("很方便嘛，咔…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("这回可以回到弟兄们", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("的身边了吧？", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 5) {
                    graphics.drawString("好好休息吧…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 6) {
                    graphics.drawString("牛面金王，我再给你", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("一次机会吧。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 7) {
                    graphics.drawString("你是什么家伙？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 8) {
                    graphics.drawString("啊，就叫我风铃吧。", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("听你这么一说，", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("还真有点像龙辉呀？", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 9) {
                    graphics.drawString("什么？龙辉？", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你认识我哥？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 10) {
                    graphics.drawString("要是再干涉我的事情，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你的下场就会跟龙辉", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("一样。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 11) {
                    graphics.drawString("什么？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 12) {
                    graphics.drawString("那我先告辞了。", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("请你明鉴。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                }
                if (dialogLine > 5) {
                    speakerName = "风铃";
                    graphics.setClip(originX + 70 + 16, originY + 25, 25, 34);
                    graphics.drawImage(actorImages[6], originX + 70 + 16, originY + 25, Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 6) {
                speakerName = "圣王";
                if (dialogLine == 0) {
                    graphics.drawString("你们这些肮脏的东西，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("竟敢踏进这神圣的地", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("方！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 1) {
                    graphics.drawString("骷髅圣王是你吗？", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你，你，", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我要杀了你！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 2) {
                    graphics.drawString("啊哈哈哈，你们这些", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("肮脏的东西，我要把", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你们碎尸万段！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 3) {
                    graphics.drawString("呼~！好累。", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 4) {
                    graphics.drawString("我，我，竟然被你们", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("这些无名小辈…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我得守住洁溪。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 5) {
                    graphics.drawString("洁溪？是绝命洞里的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("洁溪吗？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 7) {
                speakerName = "金王";
                if (dialogLine == 0) {
                    graphics.drawString("来了，你给我带来的", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("可耻的痛苦，我记得", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("清清楚楚！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 1) {
                    graphics.drawString("你，你不是死了吗？", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 2) {
                    graphics.drawString("是风铃让我起死回生", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("的，还给了我惊人的", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("力量。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 3) {
                    graphics.drawString("你们这些没用的妖魔，", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("这次我真的要收拾你", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("们！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                }
            } else if (boxFlag == 9) {
                speakerName = "风铃";
                if (dialogLine == 0) {
                    graphics.drawString("啊，又见面了…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("是不是我的警告不足", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("为道啊。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 1) {
                    graphics.drawString("……", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 2) {
                    graphics.drawString("你没把我的警告当回", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("事，现在我忍无可忍", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("了！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 3) {
                    graphics.drawString("哼…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你们这些家伙…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("看招！", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 4) {
                    graphics.drawString("   --;", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 5) {
                    graphics.drawString("呼…现在…", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("终于到达…", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("祝福之地了…呼…", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                } else if (dialogLine == 6) {
                    graphics.drawString("哈哈，你也太小看我", panelX, panelY + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("了，我怎么听着有些", panelX, panelY + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("不舒服啊。", panelX, panelY + (lineHeight << 1), Graphics.LEFT | Graphics.TOP);
                }
            }
            // Clips to the 21-pixel portrait strip above the text box.
            graphics.setClip(0, originY + 64, 176, 37 - 16);

            panelY = originY + 64;
            // odd lines belong to the player, even lines to the other speaker
            if (dialogLine % 2 == 1) {
                graphics.drawImage(gameImages[7], originX + 3 - 16 - 5, panelY, Graphics.LEFT | Graphics.TOP);
                graphics.drawImage(gameImages[8], originX + 3 + 2 - 16 - 5, panelY + 2, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("龙儿", originX + 28 - 16 - 5, panelY + 3, Graphics.LEFT | Graphics.TOP);
            } else {
                graphics.drawImage(gameImages[7], originX + 67 + 19, panelY, Graphics.LEFT | Graphics.TOP);
                if (speakerName.equals("国立")) {
                    graphics.drawImage(npcImages[0], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("大伟")) {
                    graphics.drawImage(npcImages[1], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("地华")) {
                    graphics.drawImage(npcImages[2], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("龙官") || speakerName.equals("永军") || speakerName.equals("中杰")) {
                    graphics.drawImage(npcImages[3], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("孝祥") || speakerName.equals("正俊") || speakerName.equals("强航")) {
                    graphics.drawImage(npcImages[4], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("金王")) {
                    graphics.drawImage(gameImages[9], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("圣王")) {
                    graphics.drawImage(gameImages[10], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                } else if (speakerName.equals("风铃")) {
                    graphics.drawImage(gameImages[11], originX + 67 + 2 + 19, panelY + 2, Graphics.LEFT | Graphics.TOP);
                }
                graphics.setColor(0xFFFFFF);
                graphics.drawString(speakerName, originX + 90 + 19, panelY + 3, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

	/**
	 * Uses the same 11-row by 5-column diamond walk as drawBoard so that objects line up with
	 * their tiles. Buildings (5 to 7) are drawn from a different anchor than people. Indices off
	 * the layer throw and are skipped.
	 */
	private void drawTownObjects(Graphics g) {
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 5; col++) {
				if (row % 2 == 0) {
					try {
						byte cell;
						if ((cell = townObjects[baseRow + row / 2 + col][baseCol - row / 2 + col]) == 5 || cell == 6 || cell == 7) {
							g.drawImage(npcImages[cell], originX + 15 + 2 - 34 - 10 + 68 * col - (subX + subY) * 16, originY + 24 + 8 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						} else if (cell != 99) {
							g.drawImage(npcImages[cell], originX + 84 - 34 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				} else if (row % 2 == 1) {
					try {
						byte cell;
						if ((cell = townObjects[baseRow + (row + 1) / 2 + col][baseCol - row / 2 + col]) == 5 || cell == 6 || cell == 7) {
							g.drawImage(npcImages[cell], originX + 15 + 2 - 10 + 68 * col - (subX + subY) * 16, originY + 24 + 8 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						} else if (cell != 99) {
							g.drawImage(npcImages[cell], originX + 84 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}
	}

	
	/**
	 * type 2 draws the dungeon stairs at (13, 3) and (3, 13). Boss rooms draw one staircase at (2,
	 * 8): image 24 in modes 3 and 4 and image 25 in modes 5 and 6.
	 */
	private void drawStairs(Graphics g, byte type) {
		if (type == 2) {
			for (int row = 0; row < 11; row++) {
				for (int col = 0; col < 5; col++) {
					if (row % 2 == 0) {
						try {
							if (baseRow + row / 2 + col == 13 && baseCol - row / 2 + col == 3) {
								g.drawImage(groundImages[24], originX + 84 - 34 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							} else if (baseRow + row / 2 + col == 3 && baseCol - row / 2 + col == 13) {
								g.drawImage(groundImages[25], originX + 84 - 34 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					} else if (row % 2 == 1) {
						try {
							if (baseRow + (row + 1) / 2 + col == 13 && baseCol - row / 2 + col == 3) {
								g.drawImage(groundImages[24], originX + 84 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							} else if (baseRow + (row + 1) / 2 + col == 3 && baseCol - row / 2 + col == 13) {
								g.drawImage(groundImages[25], originX + 84 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				}
			}
		} else {
			for (int row = 0; row < 11; row++) {
				for (int col = 0; col < 5; col++) {
					if (row % 2 == 0) {
						try {
							if (baseRow + row / 2 + col == 2 && baseCol - row / 2 + col == 8) {
								if (type == 3 || type == 4) {
									g.drawImage(groundImages[24], originX + 84 - 34 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								} else if (type == 5 || type == 6) {
									g.drawImage(groundImages[25], originX + 84 - 34 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								}
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					} else if (row % 2 == 1) {
						try {
							if (baseRow + (row + 1) / 2 + col == 2 && baseCol - row / 2 + col == 8) {
								if (type == 3 || type == 4) {
									g.drawImage(groundImages[24], originX + 84 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								} else if (type == 5 || type == 6) {
									g.drawImage(groundImages[25], originX + 84 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 - 7 - 41 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
								}
							}
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Isometric ground, 11 screen rows by 5 columns. Even screen rows read map row baseRow + row /
	 * 2 + col, odd rows read baseRow + (row + 1) / 2 + col, and both read column baseCol - row / 2
	 * + col; screen row 3, for example, reads rows baseRow + 2 + col and columns baseCol - 1 +
	 * col. Cells are 68 pixels apart across and 19 down, odd rows sit 34 pixels right of even
	 * rows, and each half-step shifts the view by 16 and 9 pixels. Cells off the map and tiles of
	 * 99 throw and are skipped.
	 */
	private void drawBoard(Graphics g) {
		g.setColor(0);
		g.setClip(0, 17, 176, 162);
		g.fillRect(0, 17, 176, 162);
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 5; col++) {
				if (row % 2 == 0) {
					try {
						byte cell;
						cell = map[baseRow + row / 2 + col][baseCol - row / 2 + col];
						g.drawImage(groundImages[cell], originX + 84 - 34 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 + 19 - 45 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				} else if (row % 2 == 1) {
					try {
						byte cell;
						cell = map[baseRow + (row + 1) / 2 + col][baseCol - row / 2 + col];
						g.drawImage(groundImages[cell], originX + 84 - 68 - 10 + 68 * col - (subX + subY) * 16, originY + 74 - 57 + 19 - 45 + 19 * row - (subX - subY) * 9, Graphics.BOTTOM | Graphics.HCENTER);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}
	}

	/**
	 * Draw the character
	 *
	 * @param g graphics to draw on
	 */
	private void drawCharacter(Graphics g) {
		// Position of the sword skill effect
		int skillDx = 0, skillDy = 0;
		// The position of the head
		int headDy = 0, headDx = 0;
		// Character stand position
		int charDx = 0, charDy = 0;
		// Relative position of hands
		int handsDx = 0, handsDy = 0;

		// Character animation cells
		int charFrame = 0;
		// charFrame = armour * 19 + frame. Frames 0 to 2 serve facings 0 and 1, frames 10 to 12
		// serve facings 2 and 3, and transform 4 mirrors each pair to get its second facing.
		int transform = 0;
		if (charDirection == 0) { // Look left
			skillDx = -18;
			skillDy = 8;
			charFrame = equipment[2] * 19 + animFrame;
			transform = 0;
			if (animFrame == 1) {
				headDx = 0;
				headDy = -1;
				charDy = 0;
				handsDx = -1;
				handsDy = -1;
			} else if (animFrame == 2) {
				headDy = -1;
				charDy = -1;
				handsDx = 1;
				handsDy = 1;
			}
			if (action == 1) {
				charDy = 0;
				headDx = -1;
				headDy = -1;
				handsDx = -8;
				handsDy = -25;
			} else if (action == 4) {
				headDx = -3;
				headDy = 1;
				handsDx = -21;
				handsDy = -1;
				if (equipment[4] == 3) {
					handsDx = -18;
					handsDy = -26;
				}
			}
		} else if (charDirection == 1) { // look right
			skillDx = 15;
			skillDy = 8;
			charFrame = equipment[2] * 19 + animFrame;
			transform = 4;
			headDx = 1;
			if (animFrame == 1) {
				headDy = -1;
				charDy = 0;
				handsDx = -1;
				handsDy = -2;
			} else if (animFrame == 2) {
				headDx = 1;
				headDy = -1;
				charDx = 1;
				charDy = -1;
				handsDx = 3;
				handsDy = -1;
			}
			if (action == 1) {
				headDx = 2;
				headDy = -1;
				handsDx = -17;
				handsDy = -20;
			} else if (action == 4) {
				headDx = 3;
				headDy = 1;
				handsDx = 1;
				handsDy = 2;
				if (equipment[4] == 3) {
					handsDx = -21;
					handsDy = -1;
				}
			}
		} else if (charDirection == 2) {
			skillDx = -18;
			skillDy = -6;
			charFrame = equipment[2] * 19 + 10 + animFrame;
			transform = 4;
			if (animFrame == 1) {
				headDy = 0;
				headDx = 0;
				charDx = 0;
				handsDx = -3;
				handsDy = -1;
			} else if (animFrame == 2) {
				headDx = 0;
				headDy = 0;
				handsDx = 1;
				handsDy = 1;
			} else {
				headDx = 0;
				headDy = 1;
				charDx = 1;
			}
			if (action == 1) {
				headDx = 1;
				headDy = 1;
				handsDx = -6;
				handsDy = -24;
			} else if (action == 4) {
				headDx = -3;
				headDy = 2;
				handsDx = -20;
				handsDy = -17;
				if (equipment[4] == 3) {
					handsDx = -1;
					handsDy = -17;
				}
			}
		} else if (charDirection == 3) {
			skillDx = 15;
			skillDy = -7;
			handsDy = 1;
			charFrame = equipment[2] * 19 + 10 + animFrame;
			transform = 0;
			if (animFrame == 1) {
				headDx = 0;
				headDy = 0;
				handsDx = -1;
				handsDy = 0;
			} else if (animFrame == 2) {
				headDx = 0;
				headDy = 0;
				charDx = -1;
				handsDx = 2;
				handsDy = -1;
			} else {
				charDx = -1;
				headDx = 0;
				headDy = 1;
			}
			if (action == 1) {
				headDx = 2;
				headDy = 1;
				handsDx = -8;
				handsDy = -22;
			} else if (action == 4) {
				headDx = 3;
				headDy = 2;
				handsDx = 4;
				handsDy = 0;
				if (equipment[4] == 3) {
					handsDx = 0;
					handsDy = 12;
				}
			}
		}

		if (action == 1) { // First frame of the attack; the next one uses action 4
			if (charDirection == 0) {
				drawSprite(g, charImages[equipment[2] * 19 + 3], originX + 69
						- 10
						- charImages[equipment[2] * 19 + 3].getWidth() / 2,
						originY + 78 - 5
								- charImages[equipment[2] * 19 + 3]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 3].getWidth(),
						charImages[equipment[2] * 19 + 3].getHeight(), 0);
			} else if (charDirection == 1) {
				drawSprite(g, charImages[equipment[2] * 19 + 5], originX + 69
						- 10
						- charImages[equipment[2] * 19 + 5].getWidth() / 2,
						originY + 78 - 5
								- charImages[equipment[2] * 19 + 5]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 5].getWidth(),
						charImages[equipment[2] * 19 + 5].getHeight(), 0);
			} else if (charDirection == 2) {
				drawSprite(g, charImages[equipment[2] * 19 + 8], originX + 69
						- 10
						- charImages[equipment[2] * 19 + 8].getWidth() / 2,
						originY + 78 - 5
								- charImages[equipment[2] * 19 + 8]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 8].getWidth(),
						charImages[equipment[2] * 19 + 8].getHeight(), 0);
			} else if (charDirection == 3) {
				drawSprite(g, charImages[equipment[2] * 19 + 3 + 10], originX
						+ 69 - 10 - charImages[equipment[2] * 19 + 3 + 10]
								.getWidth()
						/ 2, originY + 78 - 5
						- charImages[equipment[2] * 19 + 3 + 10].getHeight(),
						0, 0, charImages[equipment[2] * 19 + 3 + 10].getWidth(),
						charImages[equipment[2] * 19 + 3 + 10].getHeight(), 0);
			}

			// draw hands
			// draw sword
			if (charDirection == 0) {
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx, originY + 67 - 5 + handsDy, 48, 0, 16, 16,
						4);
				drawSprite(g, headImages[0], originX + 69 - 10 + headDx
						- headImages[0].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[0].getWidth(),
						headImages[0].getHeight(), 0);
			} else if (charDirection == 1) {
				drawSprite(g, headImages[0], originX + 69 - 10 + headDx
						- headImages[0].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[0].getWidth(),
						headImages[0].getHeight(), 4);
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx, originY + 67 - 5 + handsDy, 48, 0, 16, 16,
						0);
			} else if (charDirection == 2) {
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx, originY + 67 - 5 + handsDy, 48, 0, 16, 16,
						4);
				drawSprite(g, headImages[1], originX + 69 - 10 + headDx
						- headImages[1].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[1].getWidth(),
						headImages[1].getHeight(), 0);
			} else if (charDirection == 3) {
				drawSprite(g, headImages[1], originX + 69 - 10 + headDx
						- headImages[1].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[1].getWidth(),
						headImages[1].getHeight(), 4);
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx, originY + 67 - 5 + handsDy, 48, 0, 16, 16,
						0);
				drawSprite(g, charImages[equipment[2] * 19 + 5 + 10], originX + 69
								- 10
								- charImages[equipment[2] * 19 + 3 + 10]
										.getWidth()
								/ 2
								+ 12,
						originY + 78 - 5
								- charImages[equipment[2] * 19 + 3 + 10]
										.getHeight() - 3, 0, 0,
						charImages[equipment[2] * 19 + 5 + 10].getWidth(),
						charImages[equipment[2] * 19 + 5 + 10].getHeight(), 0);
			}
			// The next paint draws the second frame. Because action is now 4, run tests the hit
			// before that paint.
			action = 4;
		} else if (action == 4) { // Second frame of the attack, with the sword skill effect
			// Skill images are loaded only when first needed after a reset or level-up.
			if (gumgiImages == null) {
				loadGumgiImages();
			}
			if (equipment[3] == 0) {
				if (charDirection == 0) {
					drawSprite(g, gumgiImages[0],
							originX + 70 - 10 + skillDx
									- gumgiImages[0].getWidth() / 2,
							originY + 62 - 5 + skillDy
									- gumgiImages[0].getHeight() / 2, 0, 0,
							gumgiImages[0].getWidth(),
							gumgiImages[0].getHeight(), 0);
				} else if (charDirection == 1) {
					drawSprite(g, gumgiImages[0],
							originX + 70 - 10 + skillDx
									- gumgiImages[0].getWidth() / 2,
							originY + 62 - 5 + skillDy
									- gumgiImages[0].getHeight() / 2, 0, 0,
							gumgiImages[0].getWidth(),
							gumgiImages[0].getHeight(), 4);
				} else if (charDirection == 2) {
					drawSprite(g, gumgiImages[1],
							originX + 70 - 10 + skillDx
									- gumgiImages[1].getWidth() / 2,
							originY + 62 - 5 + skillDy
									- gumgiImages[1].getHeight() / 2, 0, 0,
							gumgiImages[1].getWidth(),
							gumgiImages[1].getHeight(), 0);
				} else if (charDirection == 3) {
					drawSprite(g, gumgiImages[1],
							originX + 70 - 10 + skillDx
									- gumgiImages[1].getWidth() / 2,
							originY + 62 - 5 + skillDy
									- gumgiImages[1].getHeight() / 2, 0, 0,
							gumgiImages[1].getWidth(),
							gumgiImages[1].getHeight(), 4);
				}
			} else {
				if (charDirection == 0) {
					// Skill stage s uses image pair s - 1. Image (s - 1) * 2 serves facings 0 and
					// 1, and the image after it serves 2 and 3, so stage 3 uses images 4 and 5.
					drawSprite(g, gumgiImages[0 + (equipment[4] - 1 << 1)],
							originX + 70 - 10 + skillDx
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							originY + 62 - 5
									+ skillDy
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[0 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[0 + (equipment[4] - 1 << 1)].getHeight(),
							0);
				} else if (charDirection == 1) {
					drawSprite(g, gumgiImages[0 + (equipment[4] - 1 << 1)],
							originX + 70 - 10 + skillDx
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							originY + 62 - 5
									+ skillDy
									- gumgiImages[0 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[0 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[0 + (equipment[4] - 1 << 1)].getHeight(),
							4);
				} else if (charDirection == 2) {
					drawSprite(g, gumgiImages[1 + (equipment[4] - 1 << 1)],
							originX + 70 - 10 + skillDx
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							originY + 62 - 5
									+ skillDy
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[1 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[1 + (equipment[4] - 1 << 1)].getHeight(),
							0);
				} else if (charDirection == 3) {
					drawSprite(g, gumgiImages[1 + (equipment[4] - 1 << 1)],
							originX + 70 - 10 + skillDx
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getWidth() / 2,
							originY + 62 - 5
									+ skillDy
									- gumgiImages[1 + (equipment[4] - 1 << 1)]
											.getHeight() / 2, 0, 0,
							gumgiImages[1 + (equipment[4] - 1 << 1)].getWidth(),
							gumgiImages[1 + (equipment[4] - 1 << 1)].getHeight(),
							4);
				}
			}
			if (charDirection == 0) {
				drawSprite(g, charImages[equipment[2] * 19 + 4], originX
						+ 69 - 10
						- charImages[equipment[2] * 19 + 4].getWidth() / 2,
						originY + 78 - 5
								- charImages[equipment[2] * 19 + 4]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 4].getWidth(),
						charImages[equipment[2] * 19 + 4].getHeight(), 0);
				if (equipment[4] != 3) {
					drawSprite(g, charImages[equipment[2] * 19 + 8 + 10], originX
							+ 69 - 10
							- charImages[equipment[2] * 19 + 4].getWidth()
							/ 2 + 0, originY
							+ 78 - 5
							- charImages[equipment[2] * 19 + 4]
									.getHeight() + 5, 0, 0,
							charImages[equipment[2] * 19 + 8 + 10].getWidth(),
							charImages[equipment[2] * 19 + 8 + 10].getHeight(), 0);
				}
			} else if (charDirection == 1) {
				if (equipment[4] == 3) {
					drawSprite(g, charImages[equipment[2] * 19 + 7], originX
							+ 69 - 10
							- charImages[equipment[2] * 19 + 7].getWidth()
							/ 2, originY
							+ 78 - 5
							- charImages[equipment[2] * 19 + 7]
									.getHeight(), 0, 0,
							charImages[equipment[2] * 19 + 7].getWidth(),
							charImages[equipment[2] * 19 + 7].getHeight(), 0);
				} else {
					drawSprite(g, charImages[equipment[2] * 19 + 6], originX
							+ 69 - 10
							- charImages[equipment[2] * 19 + 6].getWidth()
							/ 2, originY
							+ 78 - 5
							- charImages[equipment[2] * 19 + 6]
									.getHeight(), 0, 0,
							charImages[equipment[2] * 19 + 6].getWidth(),
							charImages[equipment[2] * 19 + 6].getHeight(), 0);
				}
			} else if (charDirection == 2) {
				drawSprite(g, charImages[equipment[2] * 19 + 9], originX
						+ 69 - 10
						- charImages[equipment[2] * 19 + 9].getWidth() / 2,
						originY + 78 - 5
								- charImages[equipment[2] * 19 + 9]
										.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 9].getWidth(),
						charImages[equipment[2] * 19 + 9].getHeight(), 0);
			} else if (charDirection == 3) {
				drawSprite(g, charImages[equipment[2] * 19 + 4 + 10], originX
						+ 69 - 10
						- charImages[equipment[2] * 19 + 4 + 10]
								.getWidth()
						/ 2, originY + 78 - 5
						- charImages[equipment[2] * 19 + 4 + 10]
								.getHeight(), 0, 0,
						charImages[equipment[2] * 19 + 4 + 10].getWidth(),
						charImages[equipment[2] * 19 + 4 + 10].getHeight(), 0);
			}

			if (charDirection == 0) { // Looking to the left
				if (equipment[4] == 3) {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx, originY + 67 - 5 + handsDy, 48, 0, 16,
							16, 0);
				} else {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx, originY + 67 - 5 + handsDy, 32, 0, 16,
							16, 4);
				}
				drawSprite(g, headImages[0], originX + 69 - 10 + headDx
						- headImages[0].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[0].getWidth(),
						headImages[0].getHeight(), 0);
			} else if (charDirection == 1) { // looking to the right
				drawSprite(g, headImages[0], originX + 69 - 10 + headDx
						- headImages[0].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[0].getWidth(),
						headImages[0].getHeight(), 4);
				if (equipment[4] == 3) {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx, originY + 67 - 5 + handsDy, 0, 0, 16,
							16, 4);
				} else {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx, originY + 67 - 5 + handsDy, 32, 0, 16,
							16, 0);
				}
			} else if (charDirection == 2) {
				if (equipment[4] == 3) {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx, originY + 67 - 5 + handsDy, 16, 0, 16,
							16, 4);
				} else {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx, originY + 67 - 5 + handsDy, 16, 0, 16,
							16, 0);
				}
				drawSprite(g, headImages[1], originX + 69 - 10 + headDx
						- headImages[1].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[1].getWidth(),
						headImages[1].getHeight(), 0);
			} else if (charDirection == 3) {
				drawSprite(g, headImages[1], originX + 69 - 10 + headDx
						- headImages[1].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[1].getWidth(),
						headImages[1].getHeight(), 4);
				if (equipment[4] == 3) {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx + 4, originY + 67 - 5 + handsDy - 12,
							32, 0, 16, 16, 0);
					drawSprite(g, charImages[equipment[2] * 19 + 7 + 10], originX
							+ 69 - 10
							- charImages[equipment[2] * 19 + 4 + 10]
									.getWidth()
							/ 2 + 13, originY
							+ 78 - 5
							- charImages[equipment[2] * 19 + 4 + 10]
									.getHeight() + 0, 0, 0,
							charImages[equipment[2] * 19 + 7 + 10].getWidth(),
							charImages[equipment[2] * 19 + 7 + 10].getHeight(), 0);
				} else {
					drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
							+ handsDx + 4, originY + 67 - 5 + handsDy - 12,
							16, 0, 16, 16, 4);
					drawSprite(g, charImages[equipment[2] * 19 + 6 + 10], originX
							+ 69 - 10
							- charImages[equipment[2] * 19 + 4 + 10]
									.getWidth()
							/ 2 + 15, originY
							+ 78 - 5
							- charImages[equipment[2] * 19 + 4 + 10]
									.getHeight() + 0, 0, 0,
							charImages[equipment[2] * 19 + 6 + 10].getWidth(),
							charImages[equipment[2] * 19 + 6 + 10].getHeight(), 0);
				}
			}
			// The swing sound plays only outside towns, since town swings never reach
			// resolveAttack.
			if (mode != 0) {
				playSound((byte) 3, false);
			}
			// action 2 lets the next paint draw the idle pose, which sets action back to 0.
			action = 2;
		} else {
			if (charDirection == 2) {
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx - 12, originY + 67 - 5 + handsDy - 12, 16,
						0, 16, 16, 0);
			}

			// draw body
			drawSprite(g, charImages[charFrame], originX + 69 - 10 + charDx
					- charImages[charFrame].getWidth() / 2, originY + 78 - 5
					+ charDy - charImages[charFrame].getHeight(), 0, 0,
					charImages[charFrame].getWidth(),
					charImages[charFrame].getHeight(), transform);

			// Draw hands
			if (charDirection == 0) { // Looking to the left
				// Draw sword
				drawSprite(g, headImages[0], originX + 69 - 10 + headDx
						- headImages[0].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[0].getWidth(),
						headImages[0].getHeight(), 0);
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx - 20, originY + 67 - 5 + handsDy, 32, 0,
						16, 16, 4);
			} else if (charDirection == 1) { // looking to the right
				drawSprite(g, headImages[0], originX + 69 - 10 + headDx
						- headImages[0].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[0].getWidth(),
						headImages[0].getHeight(), 4);
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx - 8, originY + 67 - 5 + handsDy, 32, 0, 16,
						16, 0);
			}

			else if (charDirection == 2) {
				drawSprite(g, headImages[1], originX + 69 - 10 + headDx
						- headImages[1].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[1].getWidth(),
						headImages[1].getHeight(), 0);
			} else if (charDirection == 3) {
				drawSprite(g, headImages[1], originX + 69 - 10 + headDx
						- headImages[1].getWidth() / 2, originY + 49 - 5
						+ headDy, 0, 0, headImages[1].getWidth(),
						headImages[1].getHeight(), 4);
				drawSprite(g, swordImages[equipment[0]], originX + 69 - 10
						+ handsDx + 4, originY + 67 - 5 + handsDy - 12, 16,
						0, 16, 16, 4);
			}

			// An open dialog keeps action at 3; otherwise the attack sequence ends here.
			if (action != 3)
				action = 0;
			attacking = false;
		}

		// Levelling happens during painting. Each paint with 100 or more experience spends 100
		// points and refills health to the new maximum; past level 99 the points are still spent
		// but the level stays. Levels 7, 15 and 25 teach skills 1 to 3, set the stage to the new
		// skill number, and drop the skill images so that the larger set loads next time.
		if (experience >= 100) {
			if (charLevel < 99) {
				charLevel++;
				g.drawImage(charImages[57], originX + 60 - 10, originY + 66 - 5,
						Graphics.HCENTER | Graphics.TOP);
				playSound((byte) 4, false);
			}
			experience -= 100;
			health = 7 + charLevel * 14;
			// Certain levels learn a new sword skill
			if (charLevel == 7) {
				gumgiImages = null;
				equipment[3] = 1;
				equipment[4] = 1;
			} else if (charLevel == 15) {
				gumgiImages = null;
				equipment[3] = 2;
				equipment[4] = 2;
			} else if (charLevel == 25) {
				gumgiImages = null;
				equipment[3] = 3;
				equipment[4] = 3;
			}
		}
	}

    /**
     * Each enemy is placed relative to the player. One cell of row difference moves it 34 pixels
     * right and 16 down, one cell of column difference 34 right and 16 up, and each half-step 16
     * across and 9 vertically. Frames are kind * 4 + 0 to 3: one idle and attack pair for facings
     * 0 and 1, another for 2 and 3, mirrored for facings 1 and 3.
     */
    private void drawMonsters(Graphics graphics) {
        try {
            for (int i = 0; i < 8; i++) {
                if (actors[i].state == 1) {
                    if (actors[i].direction == 0) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 1],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                        - (monsterImages[actors[i].kind * 4 + 1].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                        - monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 1].getWidth(),
                                monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                0);
                    } else if (actors[i].direction == 1) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 1],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                        - (monsterImages[actors[i].kind * 4 + 1].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                        - monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 1].getWidth(),
                                monsterImages[actors[i].kind * 4 + 1].getHeight(),
                                4);
                    } else if (actors[i].direction == 2) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 3],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                        - (monsterImages[actors[i].kind * 4 + 3].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                        - monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 3].getWidth(),
                                monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                0);
                    } else if (actors[i].direction == 3) {
                        drawSprite(graphics,
                                monsterImages[actors[i].kind * 4 + 3],
                                (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                        - (monsterImages[actors[i].kind * 4 + 3].getWidth() / 2),
                                (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                        - monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                0,
                                0,
                                monsterImages[actors[i].kind * 4 + 3].getWidth(),
                                monsterImages[actors[i].kind * 4 + 3].getHeight(),
                                4);
                    }
                } else if (actors[i].direction == 0) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 0],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                    - (monsterImages[actors[i].kind * 4 + 0].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                    - monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 0].getWidth(),
                            monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            0);
                } else if (actors[i].direction == 1) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 0],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                    - (monsterImages[actors[i].kind * 4 + 0].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                    - monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 0].getWidth(),
                            monsterImages[actors[i].kind * 4 + 0].getHeight(),
                            4);
                } else if (actors[i].direction == 2) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 2],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                    - (monsterImages[actors[i].kind * 4 + 2].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
                                    - monsterImages[actors[i].kind * 4 + 2].getHeight(),
                            0,
                            0,
                            monsterImages[actors[i].kind * 4 + 2].getWidth(),
                            monsterImages[actors[i].kind * 4 + 2].getHeight(),
                            0);
                } else if (actors[i].direction == 3) {
                    drawSprite(graphics,
                            monsterImages[actors[i].kind * 4 + 2],
                            (originX + 70) - 10 + (actors[i].posX - (baseRow + 3)) * 34 + (actors[i].posY - baseCol) * 34 - (subX + subY) * 16 + (actors[i].subX + actors[i].subY) * 16
                                    - (monsterImages[actors[i].kind * 4 + 2].getWidth() / 2),
                            (originY + 62) + 15 + (actors[i].posX - (baseRow + 3)) * 16 - (actors[i].posY - baseCol) * 16 - (subX - subY) * 9 - (actors[i].subY - actors[i].subX) * 9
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

    // Draws the first actor for the given draw mode (1..6), placing its sprites on the isometric tile grid.
    private void drawBoss(Graphics graphics, byte mode) {
        // Mode 1 and 3 bosses use actorImages 0 to 3, modes 2 and 4 use 4 and 5 with fire, mode 5
        // uses 6 and 7 with alternating fire and ice, and mode 6 draws actors[0] the way the
        // player is drawn.
        try {
            if (mode == 1 || mode == 3) {
                if (this.actors[0].state == 1) {
                    if (this.actors[0].direction == 0) {
                        drawSprite(graphics, this.actorImages[1], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[1].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[1].getHeight(), 0, 0, this.actorImages[1].getWidth(), this.actorImages[1].getHeight(), 0);
                    } else if (this.actors[0].direction == 1) {
                        drawSprite(graphics, this.actorImages[1], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[1].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[1].getHeight(), 0, 0, this.actorImages[1].getWidth(), this.actorImages[1].getHeight(), 4);
                    } else if (this.actors[0].direction == 2) {
                        drawSprite(graphics, this.actorImages[3], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[3].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[3].getHeight(), 0, 0, this.actorImages[3].getWidth(), this.actorImages[3].getHeight(), 0);
                    } else if (this.actors[0].direction == 3) {
                        drawSprite(graphics, this.actorImages[3], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[3].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[3].getHeight(), 0, 0, this.actorImages[3].getWidth(), this.actorImages[3].getHeight(), 4);
                    }
                } else if (this.actors[0].direction == 0) {
                    drawSprite(graphics, this.actorImages[0], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[0].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[0].getHeight(), 0, 0, this.actorImages[0].getWidth(), this.actorImages[1].getHeight(), 0);
                } else if (this.actors[0].direction == 1) {
                    drawSprite(graphics, this.actorImages[0], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[0].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[0].getHeight(), 0, 0, this.actorImages[0].getWidth(), this.actorImages[0].getHeight(), 4);
                } else if (this.actors[0].direction == 2) {
                    drawSprite(graphics, this.actorImages[2], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[2].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[2].getHeight(), 0, 0, this.actorImages[2].getWidth(), this.actorImages[2].getHeight(), 0);
                } else if (this.actors[0].direction == 3) {
                    drawSprite(graphics, this.actorImages[2], this.originX + 70 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16 - this.actorImages[2].getWidth() / 2, this.originY + 62 + 15 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9 - this.actorImages[2].getHeight(), 0, 0, this.actorImages[2].getWidth(), this.actorImages[2].getHeight(), 4);
                }
            } else if (mode == 2 || mode == 4) {
                if (this.actors[0].state == 1) {
                    graphics.drawImage(this.actorImages[5], this.originX + 70 + 16 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16, this.originY + 62 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(this.actorImages[8], this.originX + 79 - 10, this.originY + 70, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(this.actorImages[8], this.originX + 72 - 10, this.originY + 75, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(this.actorImages[8], this.originX + 63 - 10, this.originY + 75, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(this.actorImages[8], this.originX + 57 - 10, this.originY + 70, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(this.actorImages[4], this.originX + 70 + 16 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16, this.originY + 62 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (mode == 5) {
                if (this.actors[0].state == 1) {
                    graphics.drawImage(this.actorImages[7], this.originX + 70 + 16 + 2 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16, this.originY + 62 - 4 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9, Graphics.HCENTER | Graphics.VCENTER);
                    // altFrame flips on every paint while the boss attacks, switching between one
                    // ice overlay and four fire overlays. drawScene reads the value after this
                    // flip to hide the player on the ice frames.
                    if (this.altFrame) {
                        graphics.drawImage(this.actorImages[9], this.originX + 68 - 10, this.originY + 70, Graphics.BOTTOM | Graphics.HCENTER);
                        this.altFrame = false;
                    } else {
                        graphics.drawImage(this.actorImages[8], this.originX + 79 - 10, this.originY + 70, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.drawImage(this.actorImages[8], this.originX + 72 - 10, this.originY + 75, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.drawImage(this.actorImages[8], this.originX + 63 - 10, this.originY + 75, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.drawImage(this.actorImages[8], this.originX + 57 - 10, this.originY + 70, Graphics.HCENTER | Graphics.VCENTER);
                        this.altFrame = true;
                    }
                } else {
                    graphics.drawImage(this.actorImages[6], this.originX + 70 + 16 - 10 + (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16, this.originY + 62 - 4 - 9 + (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (mode == 6) {
                // The mode 6 enemy is drawn from the third armour block of charImages (38 onward),
                // using the player's current head, sword and skill images, offset to the enemy's
                // position by tileX and tileY.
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
                if (this.actors[0].direction == 0) {
                    baseX = -18;
                    baseY = 8;
                    charFrame = 38 + this.animFrame;
                    charFlip = 0;
                    // facing flips on every step the enemy takes in run, and serves as its walk
                    // frame here.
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
                } else if (this.actors[0].direction == 1) {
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
                } else if (this.actors[0].direction == 2) {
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
                } else if (this.actors[0].direction == 3) {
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

                int tileX = (this.actors[0].posX - (this.baseRow + 3)) * 34 + (this.actors[0].posY - this.baseCol) * 34 - (this.subX + this.subY) * 16 + (this.actors[0].subX + this.actors[0].subY) * 16;
                int tileY = (this.actors[0].posX - (this.baseRow + 3)) * 16 - (this.actors[0].posY - this.baseCol) * 16 - (this.subX - this.subY) * 9 - (this.actors[0].subY - this.actors[0].subX) * 9;
                if (this.actors[0].state == 1) {
                    if (this.equipment[3] == 0) {
                        if (this.actors[0].direction == 0) {
                            drawSprite(graphics, this.gumgiImages[0], this.originX + 70 - 10 + baseX - this.gumgiImages[0].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0].getWidth(), this.gumgiImages[0].getHeight(), 0);
                        } else if (this.actors[0].direction == 1) {
                            drawSprite(graphics, this.gumgiImages[0], this.originX + 70 - 10 + baseX - this.gumgiImages[0].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0].getWidth(), this.gumgiImages[0].getHeight(), 4);
                        } else if (this.actors[0].direction == 2) {
                            drawSprite(graphics, this.gumgiImages[1], this.originX + 70 - 10 + baseX - this.gumgiImages[1].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1].getWidth(), this.gumgiImages[1].getHeight(), 0);
                        } else if (this.actors[0].direction == 3) {
                            drawSprite(graphics, this.gumgiImages[1], this.originX + 70 - 10 + baseX - this.gumgiImages[1].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1].getWidth(), this.gumgiImages[1].getHeight(), 4);
                        }
                    } else if (this.actors[0].direction == 0) {
                        drawSprite(graphics, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight(), 0);
                    } else if (this.actors[0].direction == 1) {
                        drawSprite(graphics, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[0 + (this.equipment[4] - 1 << 1)].getHeight(), 4);
                    } else if (this.actors[0].direction == 2) {
                        drawSprite(graphics, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight(), 0);
                    } else if (this.actors[0].direction == 3) {
                        drawSprite(graphics, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)], this.originX + 70 - 10 + baseX - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth() / 2 + tileX, this.originY + 62 - 5 + baseY - this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight() / 2 + tileY, 0, 0, this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getWidth(), this.gumgiImages[1 + (this.equipment[4] - 1 << 1)].getHeight(), 4);
                    }

                    if (this.actors[0].direction == 0) {
                        drawSprite(graphics, this.charImages[42], this.originX + 69 - 10 - this.charImages[42].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[42].getHeight() + tileY, 0, 0, this.charImages[42].getWidth(), this.charImages[42].getHeight(), 0);
                        if (this.equipment[4] != 3) {
                            drawSprite(graphics, this.charImages[56], this.originX + 69 - 10 - this.charImages[42].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[42].getHeight() + 5 + tileY, 0, 0, this.charImages[56].getWidth(), this.charImages[56].getHeight(), 0);
                        }
                    } else if (this.actors[0].direction == 1) {
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.charImages[45], this.originX + 69 - 10 - this.charImages[45].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[45].getHeight() + tileY, 0, 0, this.charImages[45].getWidth(), this.charImages[45].getHeight(), 0);
                        } else {
                            drawSprite(graphics, this.charImages[44], this.originX + 69 - 10 - this.charImages[44].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[44].getHeight() + tileY, 0, 0, this.charImages[44].getWidth(), this.charImages[44].getHeight(), 0);
                        }
                    } else if (this.actors[0].direction == 2) {
                        drawSprite(graphics, this.charImages[47], this.originX + 69 - 10 - this.charImages[47].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[47].getHeight() + tileY, 0, 0, this.charImages[47].getWidth(), this.charImages[47].getHeight(), 0);
                    } else if (this.actors[0].direction == 3) {
                        drawSprite(graphics, this.charImages[52], this.originX + 69 - 10 - this.charImages[52].getWidth() / 2 + tileX, this.originY + 78 - 5 - this.charImages[52].getHeight() + tileY, 0, 0, this.charImages[52].getWidth(), this.charImages[52].getHeight(), 0);
                    }

                    if (this.actors[0].direction == 0) {
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 48, 0, 16, 16, 0);
                        } else {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 4);
                        }

                        drawSprite(graphics, this.headImages[0], this.originX + 69 - 10 + partX - this.headImages[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[0].getWidth(), this.headImages[0].getHeight(), 0);
                    } else if (this.actors[0].direction == 1) {
                        drawSprite(graphics, this.headImages[0], this.originX + 69 - 10 + partX - this.headImages[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[0].getWidth(), this.headImages[0].getHeight(), 4);
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 0, 0, 16, 16, 4);
                        } else {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 0);
                        }
                    } else if (this.actors[0].direction == 2) {
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 4);
                        } else {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 0);
                        }

                        drawSprite(graphics, this.headImages[1], this.originX + 69 - 10 + partX - this.headImages[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[1].getWidth(), this.headImages[1].getHeight(), 0);
                    } else if (this.actors[0].direction == 3) {
                        drawSprite(graphics, this.headImages[1], this.originX + 69 - 10 + partX - this.headImages[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[1].getWidth(), this.headImages[1].getHeight(), 4);
                        if (this.equipment[4] == 3) {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 0);
                            drawSprite(graphics, this.charImages[55], this.originX + 69 - 10 - this.charImages[52].getWidth() / 2 + 13 + tileX, this.originY + 78 - 5 - this.charImages[52].getHeight() + 0 + tileY, 0, 0, this.charImages[55].getWidth(), this.charImages[55].getHeight(), 0);
                        } else {
                            drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 4);
                            drawSprite(graphics, this.charImages[54], this.originX + 69 - 10 - this.charImages[52].getWidth() / 2 + 15 + tileX, this.originY + 78 - 5 - this.charImages[52].getHeight() + 0 + tileY, 0, 0, this.charImages[54].getWidth(), this.charImages[54].getHeight(), 0);
                        }
                    }
                } else {
                    if (this.actors[0].direction == 2) {
                        drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 0);
                    }

                    drawSprite(graphics, this.charImages[charFrame], this.originX + 69 - 10 + charX - this.charImages[charFrame].getWidth() / 2 + tileX, this.originY + 78 - 5 + charY - this.charImages[charFrame].getHeight() + tileY, 0, 0, this.charImages[charFrame].getWidth(), this.charImages[charFrame].getHeight(), charFlip);
                    if (this.actors[0].direction == 0) {
                        drawSprite(graphics, this.headImages[0], this.originX + 69 - 10 + partX - this.headImages[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[0].getWidth(), this.headImages[0].getHeight(), 0);
                        drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 4);
                    } else if (this.actors[0].direction == 1) {
                        drawSprite(graphics, this.headImages[0], this.originX + 69 - 10 + partX - this.headImages[0].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[0].getWidth(), this.headImages[0].getHeight(), 4);
                        drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 32, 0, 16, 16, 0);
                    } else if (this.actors[0].direction == 2) {
                        drawSprite(graphics, this.headImages[1], this.originX + 69 - 10 + partX - this.headImages[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[1].getWidth(), this.headImages[1].getHeight(), 0);
                    } else if (this.actors[0].direction == 3) {
                        drawSprite(graphics, this.headImages[1], this.originX + 69 - 10 + partX - this.headImages[1].getWidth() / 2 + tileX, this.originY + 49 - 5 + partY + tileY, 0, 0, this.headImages[1].getWidth(), this.headImages[1].getHeight(), 4);
                        drawSprite(graphics, this.swordImages[this.equipment[0]], this.originX + 69 - 10 + overlayX + tileX, this.originY + 67 - 5 + overlayY + tileY, 16, 0, 16, 16, 4);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Each map cell is a small diamond at x = 4 * (row + col), y = 2 * (row - col) from the map
     * origin. Bright green marks a walkable tile for the area kind, dark green any other tile, and
     * 99 draws nothing.
     */
    private void drawMinimap(Graphics g) {
        clearScreen(g, 0);
        for (int row = 0; row < 17; row++) {
            for (int col = 0; col < 17; col++) {
                byte tile = map[row][col];

                if (mode == 0) {
                    if (tile == 0 || tile == 1 || tile == 2 || tile == 17 || tile == 18) {
                        g.setColor(0x00DB00);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    } else if (tile != 99) {
                        g.setColor(0x009200);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    }
                } else if (mode == 1) {
                    if (tile == 0 || tile == 1 || tile == 2 || tile == 19) {
                        g.setColor(0x00DB00);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    } else if (tile != 99) {
                        g.setColor(0x009200);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    }
                } else if (mode == 2) {
                    if (tile == 23) {
                        g.setColor(0x00DB00);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    } else if (tile != 99) {
                        g.setColor(0x009200);
                        g.fillRect(originX - 4 - 2 + (row << 2) + (col << 2),
                            originY + 66 - 10 - 3 + (row << 1) - (col << 1), 8, 1);
                        g.fillRect(originX - 4 - 2 + 2 + (row << 2) + (col << 2),
                            originY + 65 - 10 - 3 + (row << 1) - (col << 1), 4, 3);
                    }
                }
            }
        }
        // Fixed marks for the three town buildings.
        if (mode == 0) {
            g.setColor(0xFF9200);
            g.fillRect(originX + 38 + 16, originY + 35 + 12, 8, 1);
            g.fillRect(originX + 40 + 16, originY + 34 + 12, 4, 3);
            g.setColor(0xFFFF00);
            g.fillRect(originX + 62, originY + 27, 8, 1);
            g.fillRect(originX + 64, originY + 26, 4, 3);
            g.setColor(0xFF15FF);
            g.fillRect(originX + 78, originY + 35, 8, 1);
            g.fillRect(originX + 80, originY + 34, 4, 3);
            g.setColor(0xFFFFFF);
            if (faction == 0) {
                g.drawString("\u56fd\u5883\u6751", originX + 10, originY + 5, Graphics.TOP | Graphics.LEFT);
            } else if (faction == 1) {
                g.drawString("\u94f6\u674f\u6751", originX + 10, originY + 5, Graphics.TOP | Graphics.LEFT);
            } else if (faction == 2) {
                g.drawString("\u98de\u5929\u57ce", originX + 10, originY + 5, Graphics.TOP | Graphics.LEFT);
            }
            g.drawImage(mapTextImages[1], originX + 60 + 10, originY + 90, Graphics.TOP | Graphics.LEFT);
        }
        // The player's cell (baseRow + 4, baseCol - 1), blinking because run toggles attacking in
        // phase 3.
        if (attacking) {
            g.setColor(0xFF0000);
            g.fillRect(originX - 4 - 2 + (baseRow + 3 + 1 << 2) + (baseCol - 1 << 2),
                originY + 66 - 10 - 3 + (baseRow + 3 + 1 << 1) - (baseCol - 1 << 1), 8, 1);
            g.fillRect(originX - 4 - 2 + 2 + (baseRow + 3 + 1 << 2) + (baseCol - 1 << 2),
                originY + 65 - 10 - 3 + (baseRow + 3 + 1 << 1) - (baseCol - 1 << 1), 4, 3);
        }
        g.drawImage(mapTextImages[0], originX - 10, originY + 90, Graphics.TOP | Graphics.LEFT);
        drawLabels(g, "", "\u8fd4\u56de");
    }

    // Draws one 18x18 icon from the three-column icon sheet, placed by the given anchor.
    private void drawIcon(Graphics g, int iconIndex, int px, int py, int origin) {
        // Icon i is cut from column i % 3 and row i / 3, so icon 13 comes from (18, 72). The
        // anchor is resolved the way Graphics anchors are.
        switch (origin) {
        case Graphics.HCENTER | Graphics.VCENTER:
            drawSprite(g, gameImages[3], px - 9, py - 9,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.LEFT | Graphics.VCENTER:
            drawSprite(g, gameImages[3], px, py - 9,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.RIGHT | Graphics.VCENTER:
            drawSprite(g, gameImages[3], px - 18, py - 9,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.HCENTER | Graphics.TOP:
            drawSprite(g, gameImages[3], px - 9, py,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.TOP | Graphics.LEFT:
            drawSprite(g, gameImages[3], px, py,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.TOP | Graphics.RIGHT:
            drawSprite(g, gameImages[3], px - 18, py,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.BOTTOM | Graphics.HCENTER:
            drawSprite(g, gameImages[3], px - 9, py - 18,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.BOTTOM | Graphics.LEFT:
            drawSprite(g, gameImages[3], px, py - 18,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        case Graphics.BOTTOM | Graphics.RIGHT:
            drawSprite(g, gameImages[3], px - 18, py - 18,
                (iconIndex % 3) * 18, (iconIndex / 3) * 18, 18, 18, 0);
            break;
        default:
            break;
        }
    }

    /**
     * The attack and defence ranges here are display text only; combat uses getAttack and
     * getDefense.
     */
    private void drawCharacterMenu(Graphics g) {
        String[] menuLabels = {"\u5305\u88f9", "\u88c5\u5907", "\u6280\u80fd", "\u80fd\u529b", "\u53d6\u6d88"};
        int minAtk = 0;
        int maxAtk = 0;
        int minDef1 = 0;
        int maxDef1 = 0;
        int minDef2 = 0;
        int maxDef2 = 0;
        int panelSize;
        int rowSpacing;
        int iconX;
        int iconY;
        int textX;
        int textY;
        int infoY;
        int rowIndex;

        if (equipment[0] == 0) {
            minAtk = 3;
            maxAtk = 6;
        } else if (equipment[0] == 1) {
            minAtk = 4;
            maxAtk = 8;
        } else if (equipment[0] == 2) {
            minAtk = 4;
            maxAtk = 12;
        } else if (equipment[0] == 3) {
            minAtk = 6;
            maxAtk = 30;
        }
        if (equipment[1] == 1) {
            minDef1 = 1;
            maxDef1 = 1;
        } else if (equipment[1] == 2) {
            minDef1 = 2;
            maxDef1 = 2;
        } else if (equipment[1] == 3) {
            minDef1 = 3;
            maxDef1 = 3;
        }
        if (equipment[2] == 0) {
            minDef2 = 2;
            maxDef2 = 2;
        } else if (equipment[2] == 1) {
            minDef2 = 3;
            maxDef2 = 6;
        } else if (equipment[2] == 2) {
            minDef2 = 4;
            maxDef2 = 8;
        }

        clearScreen(g, 0);
        g.setColor(0xC08000);
        panelSize = 140;
        lineHeight = 22;
        panelX = (176 - panelSize) / 2;
        panelY = originY;
        drawFrame(g, panelX, panelY, panelSize, panelSize, 0);

        if (dialogChoice == 0) {
            g.setColor(0xFF0000);
            g.drawString(menuLabels[cursor], originX + 59, panelY + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFF00);
            g.drawString(menuLabels[cursor], originX + 60, panelY + 4, Graphics.HCENTER | Graphics.TOP);
            rowSpacing = 18;
            textX = panelX + (panelSize - 23);
            textY = panelY + (panelSize - rowSpacing * 5) / 2 + 2;
            g.drawRect(panelX + (panelSize - 46) + 3, textY - 1 + cursor * rowSpacing, 39, rowSpacing - 1);
            g.setColor(0xFFFFFF);
            g.drawString(menuLabels[0], textX, textY + rowSpacing * 0, Graphics.HCENTER | Graphics.TOP);
            g.drawString(menuLabels[1], textX, textY + rowSpacing * 1, Graphics.HCENTER | Graphics.TOP);
            g.drawString(menuLabels[2], textX, textY + (rowSpacing << 1), Graphics.HCENTER | Graphics.TOP);
            g.drawString(menuLabels[3], textX, textY + rowSpacing * 3, Graphics.HCENTER | Graphics.TOP);
            g.drawString(menuLabels[4], textX, textY + (rowSpacing << 2), Graphics.HCENTER | Graphics.TOP);
            infoY = panelY + panelSize - 18;
            drawIcon(g, 13, originX + 40, infoY, Graphics.HCENTER | Graphics.TOP);
            g.drawString("" + gold, originX + 52, infoY, Graphics.TOP | Graphics.LEFT);

            if (cursor == 0) {
                iconX = panelX + (panelSize - 46 - 75) / 2 + 4;
                iconY = panelY + (panelSize - 75) / 2 + 4;
                for (rowIndex = 0; rowIndex < 9; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex % 3) * 25, iconY + (rowIndex / 3) * 25, Graphics.TOP | Graphics.LEFT);
                }
            } else if (cursor == 1) {
                iconX = panelX + (panelSize - 46) / 2;
                iconY = panelY + (panelSize - 75) / 2 + 4;
                drawIcon(g, 9 + equipment[0], iconX, iconY, Graphics.HCENTER | Graphics.TOP);
                drawIcon(g, 3 + equipment[2], iconX, iconY + 25, Graphics.HCENTER | Graphics.TOP);
                if (equipment[1] == 0) {
                    g.drawString("\u65e0\u5934\u76d4", iconX, iconY + 50, Graphics.HCENTER | Graphics.TOP);
                } else {
                    drawIcon(g, 6 + (equipment[1] - 1), iconX, iconY + 50, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (cursor == 2) {
                iconX = panelX + (panelSize - 46) / 2;
                iconY = panelY + (panelSize - 75) / 2 + 4;
                if (equipment[3] == 0) {
                    g.drawString("\u65e0\u6280\u80fd", iconX, iconY, Graphics.HCENTER | Graphics.TOP);
                } else if (equipment[3] == 1) {
                    g.drawString("\u653b\u6740\u5251\u672f", iconX, iconY, Graphics.HCENTER | Graphics.TOP);
                } else if (equipment[3] == 2) {
                    g.drawString("\u653b\u6740\u5251\u672f", iconX, iconY, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u523a\u6740\u5251\u672f", iconX, iconY + 25, Graphics.HCENTER | Graphics.TOP);
                } else if (equipment[3] == 3) {
                    g.drawString("\u653b\u6740\u5251\u672f", iconX, iconY, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u523a\u6740\u5251\u672f", iconX, iconY + 25, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u534a\u6708\u5f2f\u5200", iconX, iconY + 50, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (cursor == 3) {
                textX = panelX + 6;
                textY = panelY + (panelSize - rowSpacing * 5) / 2 + 2;
                g.drawString("\u7ea7\u522b:" + charLevel, textX, textY, Graphics.TOP | Graphics.LEFT);
                g.drawString("\u4f53\u529b:" + health + "/" + (7 + charLevel * 14), textX, textY + rowSpacing, Graphics.TOP | Graphics.LEFT);
                g.drawString("\u653b\u51fb\u529b:" + minAtk + "-" + maxAtk, textX, textY + (rowSpacing << 1), Graphics.TOP | Graphics.LEFT);
                g.drawString("\u9632\u5fa1\u529b:" + (minDef1 + minDef2) + "-" + (maxDef1 + maxDef2), textX, textY + rowSpacing * 3, Graphics.TOP | Graphics.LEFT);
                g.drawString("\u7ecf\u9a8c\u503c:" + experience + "%", textX, textY + (rowSpacing << 2), Graphics.TOP | Graphics.LEFT);
            }
        } else if (dialogChoice == 1) {
            g.setColor(0xFF0000);
            g.drawString(menuLabels[0], originX + 59, panelY + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFF00);
            g.drawString(menuLabels[0], originX + 60, panelY + 4, Graphics.HCENTER | Graphics.TOP);
            rowSpacing = 20;
            textX = panelX + (panelSize - 23);
            textY = panelY + (panelSize - (rowSpacing << 2)) / 2 + 2;
            g.setColor(0xFFFF00);
            g.drawString("\u4fe1\u606f", textX, textY, Graphics.HCENTER | Graphics.TOP);
            g.drawString("\u53d6\u6d88", textX, textY + (rowSpacing << 1), Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFFFF);
            g.drawString("(\u9009\u62e9)", textX, textY + 18, Graphics.HCENTER | Graphics.TOP);
            g.drawString("(\u8fd4\u56de)", textX, textY + (rowSpacing << 1) + 18, Graphics.HCENTER | Graphics.TOP);
            infoY = panelY + panelSize - 18;
            g.setColor(0xFFFF00);
            drawIcon(g, 13, originX + 40, infoY, Graphics.HCENTER | Graphics.TOP);
            g.drawString("" + gold, originX + 52, infoY, Graphics.TOP | Graphics.LEFT);
            iconX = panelX + (panelSize - 46 - 75) / 2 + 4;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            // The grid shows nine of the thirteen items and scrolls by rows to keep the cursor
            // visible: cursor rows 0 and 1 show items 0 to 8, row 2 shows 3 to 11, and rows 3 and
            // 4 show 6 to 12.
            if (cursor / 3 == 0 || cursor / 3 == 1) {
                for (rowIndex = 0; rowIndex < 9; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex % 3) * 25, iconY + (rowIndex / 3) * 25, Graphics.TOP | Graphics.LEFT);
                }
            } else if (cursor / 3 == 2) {
                for (rowIndex = 3; rowIndex < 12; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex - 3) % 3 * 25, iconY + (rowIndex - 3) / 3 * 25, Graphics.TOP | Graphics.LEFT);
                }
            } else if (cursor / 3 == 3 || cursor / 3 == 4) {
                for (rowIndex = 6; rowIndex < 13; ++rowIndex) {
                    drawIcon(g, rowIndex, iconX + (rowIndex - 6) % 3 * 25, iconY + (rowIndex - 6) / 3 * 25, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Highlight within the visible window: row 0 at the top, rows 1 to 3 on the middle
            // line, row 4 (item 12) at the bottom.
            if (cursor / 3 == 0) {
                g.drawRect(iconX + cursor * 25, iconY, 18, 18);
                g.drawString("x" + itemCounts[cursor], iconX + 10 + cursor * 25, iconY + 18, Graphics.TOP | Graphics.LEFT);
            } else if (cursor / 3 == 1 || cursor / 3 == 2 || cursor / 3 == 3) {
                g.drawRect(iconX + cursor % 3 * 25, iconY + 25, 18, 18);
                g.drawString("x" + itemCounts[cursor], iconX + 10 + cursor % 3 * 25, iconY + 25 + 18, Graphics.TOP | Graphics.LEFT);
            } else if (cursor / 3 > 3) {
                g.drawRect(iconX, iconY + 50, 18, 18);
                g.drawString("x" + itemCounts[cursor], iconX + 10, iconY + 50 + 18, Graphics.TOP | Graphics.LEFT);
            }
        } else if (dialogChoice == 2) {
            g.setColor(0xFF0000);
            g.drawString(menuLabels[1], originX + 59, panelY + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFF00);
            g.drawString(menuLabels[1], originX + 60, panelY + 4, Graphics.HCENTER | Graphics.TOP);
            rowSpacing = 20;
            textX = panelX + (panelSize - 23);
            textY = panelY + (panelSize - (rowSpacing << 2)) / 2 + 2;
            g.setColor(0xFFFF00);
            g.drawString("\u4ea4\u6362", textX, textY, Graphics.HCENTER | Graphics.TOP);
            g.drawString("\u53d6\u6d88", textX, textY + (rowSpacing << 1), Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFFFF);
            g.drawString("(\u9009\u62e9)", textX, textY + 18, Graphics.HCENTER | Graphics.TOP);
            g.drawString("(\u8fd4\u56de)", textX, textY + (rowSpacing << 1) + 18, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFF00);
            iconX = panelX + (panelSize - 46) / 2;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor == 0) {
                int weaponLevel = 0;
                String weaponName = null;
                if (equipment[0] == 0) {
                    weaponName = "\u6728\u5251";
                    weaponLevel = 1;
                } else if (equipment[0] == 1) {
                    weaponName = "\u94c1\u5251";
                    weaponLevel = 10;
                } else if (equipment[0] == 2) {
                    weaponName = "\u516b\u8352";
                    weaponLevel = 18;
                } else if (equipment[0] == 3) {
                    weaponName = "\u4fee\u7f57";
                    weaponLevel = 26;
                }
                g.drawRect(panelX + 7 - 1, iconY - 1, 20, 20);
                drawIcon(g, 9 + equipment[0], panelX + 7, iconY, Graphics.TOP | Graphics.LEFT);
                g.drawString(weaponName, panelX + 7 + 23, iconY, Graphics.TOP | Graphics.LEFT);
                infoY = panelY + panelSize - 18;
                g.drawString("\u653b\u51fb\u529b:" + minAtk + "-" + maxAtk + " \u7ea7\u522b:" + weaponLevel, originX + 60, infoY, Graphics.HCENTER | Graphics.TOP);
            } else {
                drawIcon(g, 9 + equipment[0], iconX, iconY, Graphics.HCENTER | Graphics.TOP);
            }

            iconX = panelX + (panelSize - 46) / 2;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor == 1) {
                int armorLevel = 0;
                String armorName = null;
                if (equipment[2] == 0) {
                    armorName = "\u5e03\u8863";
                    armorLevel = 1;
                } else if (equipment[2] == 1) {
                    armorName = "\u8f7b\u94e0\u7532";
                    armorLevel = 11;
                } else if (equipment[2] == 2) {
                    armorName = "\u91cd\u76d4\u7532";
                    armorLevel = 22;
                }
                g.drawRect(panelX + 7 - 1, iconY - 1 + 25, 20, 20);
                drawIcon(g, 3 + equipment[2], panelX + 7, iconY + 25, Graphics.TOP | Graphics.LEFT);
                g.drawString(armorName, panelX + 7 + 23, iconY + 25, Graphics.TOP | Graphics.LEFT);
                infoY = panelY + panelSize - 18;
                g.drawString("\u9632\u5fa1\u529b:" + minDef2 + "-" + maxDef2 + " \u7ea7\u522b:" + armorLevel, originX + 60, infoY, Graphics.HCENTER | Graphics.TOP);
            } else {
                drawIcon(g, 3 + equipment[2], iconX, iconY + 25, Graphics.HCENTER | Graphics.TOP);
            }

            iconX = panelX + (panelSize - 46) / 2;
            iconY = panelY + (panelSize - 75) / 2 + 4;
            if (cursor == 2) {
                if (equipment[1] == 0) {
                    g.drawRect(panelX + 7 - 1, iconY - 1 + 50, 20, 20);
                    g.drawString("\u65e0\u5934\u76d4", panelX + 7 + 23, iconY + 50, Graphics.TOP | Graphics.LEFT);
                } else {
                    int helmetLevel = 0;
                    String helmetName = null;
                    if (equipment[1] == 1) {
                        helmetName = "\u9752\u94dc\u5934\u76d4";
                        helmetLevel = 5;
                    } else if (equipment[1] == 2) {
                        helmetName = "\u9053\u58eb\u5934\u76d4";
                        helmetLevel = 13;
                    } else if (equipment[1] == 3) {
                        helmetName = "\u9ab7\u9ac5\u5934\u76d4";
                        helmetLevel = 20;
                    }
                    g.drawRect(panelX + 7 - 1, iconY - 1 + 50, 20, 20);
                    drawIcon(g, 6 + (equipment[1] - 1), panelX + 7, iconY + 50, Graphics.TOP | Graphics.LEFT);
                    g.drawString(helmetName, panelX + 7 + 23, iconY + 50, Graphics.TOP | Graphics.LEFT);
                    infoY = panelY + panelSize - 18;
                    g.drawString("\u9632\u5fa1\u529b:" + minDef1 + "-" + maxDef1 + " \u7ea7\u522b:" + helmetLevel, originX + 60, infoY, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (equipment[1] == 0) {
                g.drawString("\u65e0\u5934\u76d4", iconX, iconY + 50, Graphics.HCENTER | Graphics.TOP);
            } else {
                drawIcon(g, 6 + (equipment[1] - 1), iconX, iconY + 50, Graphics.HCENTER | Graphics.TOP);
            }
        }

        // The skill and stats pages have nothing to select, so only Back is labelled.
        if (dialogChoice == 0 && (cursor == 2 || cursor == 3)) {
            drawLabels(g, "", "\u8fd4\u56de");
        } else {
            drawLabels(g, "\u9009\u62e9", "\u8fd4\u56de");
        }
    }

			
	
	// shop: 0 confirm, 1 buy, 2 sell, 3 not enough gold
	private void showTradeDialog (Graphics backGraphics,byte shop){
		String label=null,effect=null;
		String requirement=null;
		String price=null;
		backGraphics.setClip(0,0,176,208);
		int width=130;
        int height=104;
        lineHeight=20;
		panelX = (176-width)/2;
		panelY = originY+20;
		drawFrame(backGraphics,panelX,panelY,width,height,1);
		backGraphics.setColor(0xfdd587);
		if(shop==3)
		{			
			label="\u94b1\u4e0d\u8db3";
			backGraphics.drawString(label,panelX+8-4,panelY+12-8+lineHeight,Graphics.TOP|Graphics.LEFT);
			label="\u53d6\u6d88";
			backGraphics.drawString(label,panelX+width-5,panelY+height-19,Graphics.TOP | Graphics.RIGHT);				
			
		}
		else {
				backGraphics.drawRect(panelX+4,panelY+8-4,18,18);
				if(cursor==0)
				{
					drawIcon(backGraphics,0,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u91d1\u521b\u836f(\u5c0f)";
					effect="\u4f53\u529b:30 \u6062\u590d";
					requirement="";					
					// Prices printed here must match tradeItem's table.
					if(shop==1)
					price="1500";
					else if(shop==2)
					price="200";		
				}
				else if(cursor==1)
				{
					drawIcon(backGraphics,1,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u91d1\u521b\u836f(\u5927)";
					effect="\u4f53\u529b:100 \u6062\u590d";
					requirement="";				
					if(shop==1)
					price="4000";
					else if(shop==2)
					price="2000";	
				}
				else if(cursor==2)
				{
					drawIcon(backGraphics,2,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u56de\u57ce\u5377";
					effect="\u56de\u5230\u6751\u5e84";
					requirement="";					
					if(shop==1)
					price="3000";
					else if(shop==2)
					price="1000";
				}
				else if(cursor==3)
				{
					drawIcon(backGraphics,3,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u5e03\u8863";
					effect="\u9632\u5fa1\u529b:2-2";
					requirement="\u7ea7\u522b:1";
					if(shop==1)
					price="4000";
					else if(shop==2)
					price="1500";
				}
				else if(cursor==4)
				{
					drawIcon(backGraphics,4,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u8f7b\u94e0\u7532";
					effect="\u9632\u5fa1\u529b:3-6";
					requirement="\u7ea7\u522b:11";
					if(shop==1)
					price="20000";
					else if(shop==2)
					price="8000";
				}
				else if(cursor==5)
				{
					drawIcon(backGraphics,5,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u91cd\u76d4\u7532";
					effect="\u9632\u5fa1\u529b:4-8";
					requirement="\u7ea7\u522b:22";
					if(shop==1)
					price="80000";
					else if(shop==2)
					price="30000";
				}				
				else if(cursor==6)
				{
					drawIcon(backGraphics,6,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u9752\u94dc\u5934\u76d4";
					effect="\u9632\u5fa1\u529b:1-1";
					requirement="\u7ea7\u522b:5";
					if(shop==1)
					price="10000";
					else if(shop==2)
					price="4000";
				}	
				else if(cursor==7)
				{
					drawIcon(backGraphics,7,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u9053\u58eb\u5934\u76d4";
					effect="\u9632\u5fa1\u529b:2-2";
					requirement="\u7ea7\u522b:13";
					if(shop==1)
					price="30000";
					else if(shop==2)
					price="13000";
				}	
				else if(cursor==8)
				{
					drawIcon(backGraphics,8,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u9ab7\u9ac5\u5934\u76d4";
					effect="\u9632\u5fa1\u529b:3-3";
					requirement="\u7ea7\u522b:20";
					if(shop==1)
					price="60000";
					else if(shop==2)
					price="25000";
				}	
				else if(cursor==9)
				{
					drawIcon(backGraphics,9,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u6728\u5251";
					effect="\u653b\u51fb\u529b:3-6";
					requirement="\u7ea7\u522b:1";
					if(shop==1)
					price="3000";
					else if(shop==2)
					price="1000";
				}	
				else if(cursor==10)
				{
					drawIcon(backGraphics,10,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u94c1\u5251";
					effect="\u653b\u51fb\u529b:4-8";
					requirement="\u7ea7\u522b:10";
					if(shop==1)
					price="8000";
					else if(shop==2)
					price="4000";
				}	
				else if(cursor==11)
				{
					drawIcon(backGraphics,11,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u516b\u8352";
					effect="\u653b\u51fb\u529b:4-12";
					requirement="\u7ea7\u522b:18";
					if(shop==1)
					price="40000";
					else if(shop==2)
					price="15000";
				}	
				else if(cursor==12)
				{
					drawIcon(backGraphics,12,panelX+4,panelY+4,Graphics.TOP | Graphics.LEFT);
					label="\u4fee\u7f57";
					effect="\u653b\u51fb\u529b:6-30";
					requirement="\u7ea7\u522b:26";
					if(shop==1)
					price="100000";
					else if(shop==2)
					price="40000";
				}	
				backGraphics.drawString(label,panelX+4+24,panelY+4+0*lineHeight,Graphics.TOP|Graphics.LEFT);
				backGraphics.drawString(effect,panelX+4,panelY+8-4+lineHeight,Graphics.TOP|Graphics.LEFT);				
				backGraphics.drawString(requirement,panelX+4,panelY+8-4+(lineHeight<<1),Graphics.TOP|Graphics.LEFT);
				
				if(shop==0)
				{
					label="\u786e\u8ba4";
					backGraphics.drawString(label,panelX+5,panelY+height-19,Graphics.TOP | Graphics.LEFT);
					label="\u53d6\u6d88";
					backGraphics.drawString(label,panelX+width-5,panelY+height-19,Graphics.TOP | Graphics.RIGHT);	
				}
				else if(shop==1)
				{
					drawIcon(backGraphics,13,panelX+5+4+1,panelY+height-35-4,Graphics.HCENTER | Graphics.TOP);
					backGraphics.drawString(price+"/"+gold,panelX+10+12,panelY+height-35-4,Graphics.TOP|Graphics.LEFT);				
					label="\u8d2d\u4e70";
					backGraphics.drawString(label,panelX+5,panelY+height-19,Graphics.TOP | Graphics.LEFT);
					label="\u53d6\u6d88";
					backGraphics.drawString(label,panelX+width-5,panelY+height-19,Graphics.TOP | Graphics.RIGHT);	
				}
				else if(shop==2)
				{
					drawIcon(backGraphics,13,panelX+5+4+1,panelY+height-35-4,Graphics.HCENTER | Graphics.TOP);
					backGraphics.drawString(price+"/"+gold,panelX+10+12,panelY+height-35-4,Graphics.TOP|Graphics.LEFT);				
					label="\u5356\u51fa";
					backGraphics.drawString(label,panelX+5,panelY+height-19,Graphics.TOP | Graphics.LEFT);
					label="\u53d6\u6d88";
					backGraphics.drawString(label,panelX+width-5,panelY+height-19,Graphics.TOP | Graphics.RIGHT);	
				}
				
			}				
	}

	// cursor: 0 swords, 1 armour, 2 helmets; frame is the selected slot
	private void drawItemList (Graphics backGraphics){
		// Slots are 25 pixels apart for swords and 33 for armour and helmets. The swap label
		// appears only when the item is owned and the level requirement met, the same test
		// keyPressed applies in phase 5.
		backGraphics.setClip(0,0,176,208);
		String label;
		int width=130;
        int height=104;
        lineHeight=20;  
        panelX = (176-width)/2;
	    panelY = originY+20;
		drawFrame(backGraphics,panelX,panelY,width,height,1);
		backGraphics.setColor(0xfdd587);
		backGraphics.drawString("\u53d6\u6d88",panelX+width-5,panelY+height-19,Graphics.TOP | Graphics.RIGHT);
		if(cursor==0)
		{
			label=null;	
			int minPower=0;
			int maxPower=0;
			int needLevel=0;
			if(frame==0)
			{
				label="\u6728\u5251";	
				minPower=3;
				maxPower=6;
				needLevel=1;
			}
			else if(frame==1)
			{
				label="\u94c1\u5251";	
				minPower=4;
				maxPower=8;
				needLevel=10;
			}
			else if(frame==2)
			{
				label="\u516b\u8352";	
				minPower=4;
				maxPower=12;
				needLevel=18;
			}
			else if(frame==3)
			{
				label="\u4fee\u7f57";	
				minPower=6;
				maxPower=30;
				needLevel=26;
			}
			backGraphics.drawRect(originX+12+frame*25,panelY+4,20,20);
			backGraphics.drawString ("x"+itemCounts[9+frame],originX+25+frame*25,panelY+4+20,Graphics.TOP|Graphics.HCENTER);
			backGraphics.drawString(label,originX+60,panelY+4+(lineHeight<<1),Graphics.TOP|Graphics.HCENTER);
			label="\u653b\u51fb\u529b:"+minPower+"-"+maxPower+"\u7ea7\u522b:"+needLevel;
			backGraphics.drawString(label,originX+60,panelY+height-19-20,Graphics.TOP|Graphics.HCENTER);
			if(itemCounts[9+frame]!=0&&this.charLevel>=needLevel)	
				backGraphics.drawString("\u4ea4\u6362",panelX+5,panelY+height-19,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,9,originX+13,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,10,originX+38,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,11,originX+63,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,12,originX+88,panelY+8-3,Graphics.TOP | Graphics.LEFT);
		}
		else if(cursor==1)
		{
			label=null;	
			int minPower=0;
			int maxPower=0;
			int needLevel=0;
			if(frame==0)
			{
				label="\u5e03\u8863";	
				minPower=2;
				maxPower=2;
				needLevel=1;
			}
			else if(frame==1)
			{
				label="\u8f7b\u94e0\u7532";	
				minPower=3;
				maxPower=6;
				needLevel=11;
			}
			else if(frame==2)
			{
				label="\u91cd\u76d4\u7532";	
				minPower=4;
				maxPower=8;
				needLevel=22;
			}
			backGraphics.drawRect(originX+17+frame*33,panelY+4,20,20);
			backGraphics.drawString ("x"+itemCounts[3+frame],originX+30+frame*33,panelY+4+20,Graphics.TOP|Graphics.HCENTER);
			backGraphics.drawString(label,originX+60,panelY+4+(lineHeight<<1),Graphics.TOP|Graphics.HCENTER);
			label="\u9632\u5fa1\u529b:"+minPower+"-"+maxPower+"\u7ea7\u522b:"+needLevel;
			backGraphics.drawString(label,originX+60,panelY+height-19-20,Graphics.TOP|Graphics.HCENTER);
			if(itemCounts[3+frame]!=0&&this.charLevel>=needLevel)	
				backGraphics.drawString("\u4ea4\u6362",panelX+5,panelY+height-19,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,3,originX+18,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,4,originX+51,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,5,originX+84,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			
		}
		else if(cursor==2)
		{
			label=null;	
			int minPower=0;
			int needLevel=0;
			if(frame==0)
			{
				label="\u9752\u94dc\u5934\u76d4";	
				minPower=1;
				needLevel=5;
			}
			else if(frame==1)
			{
				label="\u9053\u58eb\u5934\u76d4";	
				minPower=2;
				needLevel=13;
			}
			else if(frame==2)
			{
				label="\u9ab7\u9ac5\u5934\u76d4";	
				minPower=3;
				needLevel=20;
			}
			backGraphics.drawRect(originX+17+frame*33,panelY+4,20,20);
			backGraphics.drawString ("x"+itemCounts[6+frame],originX+30+frame*33,panelY+4+20,Graphics.TOP|Graphics.HCENTER);
			backGraphics.drawString(label,originX+60,panelY+4+(lineHeight<<1),Graphics.TOP|Graphics.HCENTER);
			label="\u9632\u5fa1\u529b:"+minPower+"-"+minPower+"\u7ea7\u522b:"+needLevel;
			backGraphics.drawString(label,originX+60,panelY+height-19-20,Graphics.TOP|Graphics.HCENTER);
			if(itemCounts[6+frame]!=0&&this.charLevel>=needLevel)	
				backGraphics.drawString("\u4ea4\u6362",panelX+5,panelY+height-19,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,6,originX+18,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,7,originX+51,panelY+8-3,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,8,originX+84,panelY+8-3,Graphics.TOP | Graphics.LEFT);
		}
		
	}

    /**
     * @module 旅馆及商店画面
     */
    private void drawShopMenu(Graphics g) {
        // The building under the player decides the screen: 5 the inn, 6 the store for items 0 to
        // 2, 7 the shop for items 3 to 12.
        clearScreen(g, 0);
        g.setColor(0xc08000);

        final int WIDTH = 130;
        final int HEIGHT = 130;
        lineHeight = 22;
        panelX = (176 - WIDTH) / 2;
        panelY = originY;

        // 绘制框
        drawFrame(g, panelX, panelY, WIDTH, HEIGHT, 0);

        int y = panelY + WIDTH - 18;

        // 所持的钱
        drawIcon(g, 13, originX + 40, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString("" + gold, originX + 52, y, Graphics.LEFT | Graphics.TOP);
        // Every branch reads the building from the player's own cell, so the player must still be
        // standing on it while this screen is open.
        if (townObjects[baseRow + 3 + 1][baseCol - 1] == 5) {
            g.setColor(0xff0000);
            g.drawString("旅馆", originX + 59, panelY + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffff00);
            g.drawString("旅馆", originX + 60, panelY + 4, Graphics.HCENTER | Graphics.TOP);
            if (dialogChoice == 0) {
                final int rowHeight = 20;
                final int x = panelX + (WIDTH - 23);
                y = panelY + (HEIGHT - rowHeight * 3) / 2 + 2;
                g.setColor(0xff0000);
                g.drawRect(panelX + (WIDTH - 46) + 3, y - 1 + rowHeight * cursor, 39, rowHeight - 1);
                g.setColor(0xffff00);
                g.drawString("欢迎光临!", panelX + 10, y + rowHeight * 1, Graphics.LEFT | Graphics.TOP);
                g.drawString("住宿", x, y + rowHeight * 0, Graphics.HCENTER | Graphics.TOP);
                g.drawString("储存", x, y + rowHeight * 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString("取消", x, y + rowHeight * 2, Graphics.HCENTER | Graphics.TOP);
            } else {
	            int INN_WIDTH = 130;
	            int INN_HEIGHT = 104;
	            int x1 = (176-INN_WIDTH)/2;
	            int y1 = panelY+20;
	            drawFrame(g, x1, y1, INN_WIDTH, INN_HEIGHT, 1);
	            int lineHeight = 20;
	            if (dialogChoice==1){
		            g.drawString("住宿能", x1+4, y1+4 +lineHeight * 0, Graphics.LEFT | Graphics.TOP);
		            g.drawString("补满体力", x1+4, y1+4 +lineHeight * 1, Graphics.LEFT | Graphics.TOP);
		            drawIcon(g, 13, x1 + 20, y1+INN_HEIGHT-18-20, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("2500/"+gold, x1+ 20+12, y1+INN_HEIGHT-18-20, Graphics.LEFT | Graphics.TOP);
		            if (gold-2500>=0){
		            g.drawString("住宿", x1+5, y1+INN_HEIGHT-19, Graphics.LEFT | Graphics.TOP);
		            }
		            g.drawString("取消", x1 + INN_WIDTH-5, y1+INN_HEIGHT-19, Graphics.RIGHT | Graphics.TOP);
	            } else if (dialogChoice==2){
		            g.drawString("如果储存将会", originX + 60, y1+4 +lineHeight * 0, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("覆盖前有数据", originX + 60, y1+4 +lineHeight * 1, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("储存", x1+5, y1+INN_HEIGHT-19, Graphics.LEFT | Graphics.TOP);
		            g.drawString("取消", x1 + INN_WIDTH-5, y1+INN_HEIGHT-19, Graphics.RIGHT | Graphics.TOP);
	            } else if (dialogChoice==3){
		            g.drawString("处理完毕", originX + 60, y1+4 +lineHeight *1, Graphics.HCENTER | Graphics.TOP);
		            g.drawString("确认", x1+5, y1+INN_HEIGHT-19, Graphics.LEFT | Graphics.TOP);
	            }
            }
        } else if (townObjects[baseRow + 3 + 1][baseCol - 1] == 6) {
            g.setColor(0xff0000);
            g.drawString("杂货店", originX + 59, panelY + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffff00);
            g.drawString("杂货店", originX + 60, panelY + 4, Graphics.HCENTER | Graphics.TOP);
            if (dialogChoice == 0) {
                final int rowHeight = 20;
                final int x = panelX + (WIDTH - 23);
                y = panelY + (HEIGHT - rowHeight * 3) / 2 + 2;
                g.setColor(0xff0000);
                g.drawRect(panelX + (WIDTH - 46) + 3, y - 1 + rowHeight * cursor, 39, rowHeight - 1);
                g.setColor(0xffff00);
                g.drawString("欢迎光临!", panelX + 10, y + rowHeight * 1, Graphics.LEFT | Graphics.TOP);
                g.drawString("购买", x, y + rowHeight * 0, Graphics.HCENTER | Graphics.TOP);
                g.drawString("销售", x, y + rowHeight * 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString("取消", x, y + rowHeight * 2, Graphics.HCENTER | Graphics.TOP);
            } else {
            	final int rowHeight = 20;
            	int x = panelX + (WIDTH - 23);
            	y = panelY + (HEIGHT - rowHeight * 4) / 2 + 2;
                g.setColor(0xffff00);
	            g.drawString("信息", x, y , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("取消", x, y +  (rowHeight *2), Graphics.HCENTER | Graphics.TOP);
	            g.setColor(0xffffff);
	            g.drawString("(选择)", x, y + 18 , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("(返回)", x, y + (rowHeight * 2)+18, Graphics.HCENTER | Graphics.TOP);
	            
	            final int itemOffsetX = panelX + (WIDTH - 46 - 75) / 2 + 4;
	            final int itemOffsetY = panelY + (HEIGHT - 75) / 2 + 4;
	            // When selling, items with a zero count are not drawn.
	            if (dialogChoice != 2 || itemCounts[0] != 0) {
	            drawIcon(g, 0, itemOffsetX, itemOffsetY+25, Graphics.LEFT | Graphics.TOP);}
	            if (dialogChoice != 2 || itemCounts[1] != 0) {
	            drawIcon(g, 1, itemOffsetX+25, itemOffsetY+25, Graphics.LEFT | Graphics.TOP);}
	            if (dialogChoice != 2 || itemCounts[2] != 0) {
	            drawIcon(g, 2, itemOffsetX+25+25, itemOffsetY+25, Graphics.LEFT | Graphics.TOP);}
	            g.setColor(0xffff00);
	            g.drawRect(itemOffsetX+25*cursor, itemOffsetY+25, 18, 18);
	            if (dialogChoice == 2) {
		            g.drawString("x"+itemCounts[cursor], itemOffsetX+10+25*(cursor%3), itemOffsetY+25+18, Graphics.LEFT | Graphics.TOP);
	            }
            }
        } else if (townObjects[baseRow + 3 + 1][baseCol - 1] == 7) {
            g.setColor(0xff0000);
            g.drawString("武器店", originX + 59, panelY + 3, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xffff00);
            g.drawString("武器店", originX + 60, panelY + 4, Graphics.HCENTER | Graphics.TOP);
            if (dialogChoice == 0) {
                final int rowHeight = 20;
                final int x = panelX + (WIDTH - 23);
                y = panelY + (HEIGHT - rowHeight * 3) / 2 + 2;
                g.setColor(0xff0000);
                g.drawRect(panelX + (WIDTH - 46) + 3, y - 1 + rowHeight * cursor, 39, rowHeight - 1);
                g.setColor(0xffff00);
                g.drawString("欢迎光临!", panelX + 10, y + rowHeight * 1, Graphics.LEFT | Graphics.TOP);
                g.drawString("购买", x, y + rowHeight * 0, Graphics.HCENTER | Graphics.TOP);
                g.drawString("卖出", x, y + rowHeight * 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString("取消", x, y + rowHeight * 2, Graphics.HCENTER | Graphics.TOP);
            } else {
            	final int rowHeight = 20;
            	int x = panelX + (WIDTH - 23);
            	y = panelY + (HEIGHT - rowHeight * 4) / 2 + 2;
                g.setColor(0xffff00);
	            g.drawString("信息", x, y , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("取消", x, y +  (rowHeight *2), Graphics.HCENTER | Graphics.TOP);
	            g.setColor(0xffffff);
	            g.drawString("(选择)", x, y + 18 , Graphics.HCENTER | Graphics.TOP);
	            g.drawString("(返回)", x, y + (rowHeight * 2)+18, Graphics.HCENTER | Graphics.TOP);
	            
	            final int itemOffsetX = panelX + (WIDTH - 46 - 75) / 2 + 4;
	            final int itemOffsetY = panelY + (HEIGHT - 75) / 2 + 4;
	            // The weapon shop scrolls in rows of three like the inventory, but its first item
	            // is 3.
	            if (cursor/3==1||cursor/3==2){
		            for (int i =3; i<12; i++){
		            	drawIcon(g, i, itemOffsetX+((i-3)%3)*25, itemOffsetY+((i-3)/3)*25, Graphics.LEFT | Graphics.TOP);
		            }
	            } else if (cursor/3==3||cursor/3==4){
		            for (int i =6; i<13; i++){
		            	drawIcon(g, i, itemOffsetX+((i-6)%3)*25, itemOffsetY+((i-6)/3)*25, Graphics.LEFT | Graphics.TOP);
		            }
	            }
	            g.setColor(0xffff00);	            
	            if (cursor/3==1){
		            g.drawRect(itemOffsetX+25*(cursor%3), itemOffsetY, 18,18);
		            if (dialogChoice == 2) {
			            g.drawString("x"+itemCounts[cursor], itemOffsetX+10+25*(cursor%3), itemOffsetY+18, Graphics.LEFT | Graphics.TOP);
		            }
	            } else if (cursor/3==2||cursor/3==3){
		            g.drawRect(itemOffsetX+25*(cursor%3), itemOffsetY+25, 18,18);
		            if (dialogChoice == 2) {
			            g.drawString("x"+itemCounts[cursor], itemOffsetX+10+25*(cursor%3), itemOffsetY+25+18, Graphics.LEFT | Graphics.TOP);
		            }
	            }else if (cursor/3>3){
		            g.drawRect(itemOffsetX, itemOffsetY+50, 18,18);
		            if (dialogChoice == 2) {
			            g.drawString("x"+itemCounts[cursor], itemOffsetX, itemOffsetY+50+18, Graphics.LEFT | Graphics.TOP);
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
        // Menu panel: a 22-pixel title bar, a 46-pixel side column and a 22-pixel footer. The
        // bottom bars are placed using w, so the panel must be square; both callers pass equal
        // width and height.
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
        g.fillRect(originX + 18, originY + 30, 84, 50);
        g.setColor(0);
        g.fillRect(originX + 23, originY + 35, 74, 40);
        g.setColor(0xffffff);
        g.drawString("游戏结束", originX + 60, originY + 46,
                Graphics.HCENTER | Graphics.TOP);

        drawLabels(g, "", "关闭");
    }

    /**
     * @module Ending
     */
    private void drawEndingText(Graphics g) {
        // Line n starts at originY + 125 + 19n and rises 5 pixels per tick. The closing mark
        // starts at originY + 340 and reaches originY + 45 at frame 59.
        clearScreen(g, 0);

        g.setColor(0xbdbdbd);
        g.setClip(0, originY + 10, 176, 122);
        lineHeight = 19;
        if (cursor == 0) {
            // 文字随 frame 向上滚动
            g.drawString("马上，马上，", originX + 60, originY + 10 + 115
                    - 5 * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("就要去极乐世界了。", originX + 60,
                    originY + 10 + lineHeight + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("到那里可以见到", originX + 60,
                    originY + 10 + lineHeight * 2 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("我哥哥了吧？", originX + 60,
                    originY + 10 + lineHeight * 3 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("是不是可以把飞天", originX + 60,
                    originY + 10 + lineHeight * 4 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("的人们带到极乐世", originX + 60,
                    originY + 10 + lineHeight * 5 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("界去呀？", originX + 60,
                    originY + 10 + lineHeight * 6 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("万幸，", originX + 60,
                    originY + 10 + lineHeight * 7 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("真是万幸啊…", originX + 60,
                    originY + 10 + lineHeight * 8 + 115 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            g.drawString("- 完 -", originX + 60,
									originY + 325 + 15 - 5
                            * frame, Graphics.HCENTER | Graphics.TOP);
            drawLabels(g, "", "关闭");

        }
    }

    /**
     * Returning to the foreground also goes through pauseGame, so play resumes in the pause menu.
     */
    protected void showNotify() {
        notReStart = false;
        pauseGame();
    }

    /**
     * While hidden, playSound stays silent, and the title music is not restarted afterwards.
     */
    protected void hideNotify() {
        fromMenu = 1;
        notReStart = true;
        pauseGame();
    }

    /**
     * Only one game thread runs at a time; run clears thread when its loop ends.
     */
    public void start() {
        display.setCurrent(this);
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Stops sound on every screen, but opens the pause menu only during play.
     */
    public void pauseGame() {
        stopSound();
        if (phase == 2) {
            openPauseMenu();
        }
    }

    public void quit(boolean isProfileSave) {
        stopSound();
        midlet.notifyDestroyed();
    }

    /**
     * Reads 17 rows of 17 bytes from "/name.dat". For a missing resource the stream is null, and
     * the resulting exception is caught, so the fresh array comes back unchanged.
     */
    byte[][] loadMap (String name){
        byte[][] map= new byte[17][17];
        try{
            InputStream in = (this.getClass())
                    .getResourceAsStream("/" + name + ".dat");
            for (int r =0; r<17; r++){
            	in.read(map[r]);
            }
            in.close();
        } catch(Exception e){

        } catch(Throwable t){

        }
        return map;
    }

        
	/**
	 * @module sound
	 */
	protected void playSound(byte no, boolean loop) {
		// Plays sound no in a loop when loop is set and once otherwise; with the Nokia Sound API,
		// play(0) repeats without end. Only one sound plays at a time because the current one is
		// stopped first.
		if (!soundOn)
			return;
		if (!notReStart) {
			try {
				stopSound();
				if (no < 0) {
					return;
				}
				currentSound = no;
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
			if (currentSound < 0) {
				return;
			}
			// 複数の音源は鳴らないようにする。
			if (sounds[currentSound].getState() != Sound.SOUND_STOPPED) {
				sounds[currentSound].stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the first max tone files in soundNames order. Each counts as one loading step for the
	 * progress bar.
	 */
	protected void loadSounds(int max) {
		InputStream in;
		byte[] src;
		try {
			for (int i = 0; i < max; i++) {
				in = (this.getClass()).getResourceAsStream("/" + soundNames[i]
						+ ".ott");
				src = new byte[SOUND_SIZES[i]];
				in.read(src, 0, SOUND_SIZES[i]);
				in.close();
				sounds[i] = new Sound(src, Sound.FORMAT_TONE);
				frameCounter++;
				repaint();
				pause(60);
			}
		} catch (Exception e) {
		}
	}

    private void vibrate(int delay, long duration) {
        if (vibrateOn) {
            display.vibrate((int) duration);
        }
    }
}
