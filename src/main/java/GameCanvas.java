import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {

	private static final byte map_temp2[][] = {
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

	private byte[][] map = new byte[17][17];
	private byte[] buffer;
	private byte faction;
	private Midlet midlet;
	private byte boxFlag;

	private byte lastRow;
	private byte branch;
	private Actor[] actors = new Actor[8]; 
	private byte focusIndex = 10;	
	private boolean[] flags = new boolean[8]; 
	private byte[] hits = {0,0,0,0,0,0,0,0};

	private int counter;			
	private boolean paused;		
	private boolean blink;			

	private boolean soundOn = true;
	private boolean vibrateOn = true;

	private Thread thread;
	private int frameDelay;
	private byte phase = 0;

	private byte mode;
	private boolean idle = true;
	private boolean attacking;
	private byte dialogChoice;				
	private byte cursor;
	private byte frame;						
	private int moveTimer;					
	private byte hintCount;					
	private int originX;						
	private int originY;						
	private boolean inputEnabled = true; 		
	private byte baseRow = (byte)-1;						
	private byte baseCol = (byte)11;						
	private byte dirX = (byte)1;
	private byte dirY = (byte)1;
	private int animTick;
	private byte facing2 = (byte)1;
	private byte animFrame;
	private byte facing; 
	private byte action; 

	private byte level2 = 50; 
	private int experience; 
	private int chargeMax = 21; 
	private int gold = 100000;
	private byte[] equipment = {0,0,0,3,1}; 
	private byte[] itemCounts = {1,30,20,1,1,1,1,1,1,1,1,1,1};
	private byte flag = 0;
	private byte level;
	private int frameCounter;
	private Image[] extraImages;
	private Image[] gameImages;
	private Image[] groundImages;
	private Image[] charImages;
	private Image[] bodyParts;
	private Image[] boxSprites;
	private Image[] monsterImages;
	private Image[] actorImages;
	private Image[] gumgiImages;
	private Image[] bodyImages;
	private Image[] buttonImages;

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
	private byte frameTick = 0;
	private RecordStore saveStore; 
	private byte[] inventory = new byte[0x0D]; 
	private byte[] savedUnlocks = new byte[0x05]; 
	private byte savedMode;					
	private int killCount; 				
	private int savedHealth;				
	private int savedScore;				
	private byte baseOffset; 
	private byte bossPhase;				
	private byte npcIndex; 
	private byte mapId;					
	private byte dialogState;				
	private byte battleState;				
	private byte menuDepth;				
	private byte savedMisc; 
	protected RecordStore recordStore;
	private static boolean initialized = false;
	private byte fromMenu = 0; 
	Display display;
	protected static byte keyState;

	protected static final byte SOUND_INTRO = 1;
	protected static final byte SOUND_MENU_SELECT = 2;
	protected static final byte SOUND_MENU_MOVE = 3;
	protected static final byte SOUND_ATTACK = 4;
	protected static final byte SOUND_LEVEL_UP = 5;
	protected static final byte SOUND_BOSS_DIE = 6;
	protected static final byte SOUND_MOB_DIE = 7;
	protected static final byte SOUND_CHAR_DIE = 8;
	private static final String[] soundNames = {"intro","menu_sel","menu_move","attack","level_up","bmob_die","mob_die","char_die"};
	private Sound[] sounds = new Sound[8];
	private static final int[] LAYOUT_TABLE = { 168 , 16 , 13 , 26 , 24 , 23 , 16 , 27 };
	private int currentSound = -1;

	public GameCanvas(Midlet midlet){
        this.midlet = midlet;
		display = Display.getDisplay(midlet);
        System.gc();
        fontHeight = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL).getHeight();
		loadLogoImages();
        originX = 28;
        originY = 38;
        idle = true;
        loadSettings();
        phase = 100;
        System.gc();
	}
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
	private void loadIntroImages(){
		extraImages = new Image[6];
		try
		{			
			extraImages[0] = Image.createImage("/intro_text.png");
			
			extraImages[1] = Image.createImage("/intro_000.png");
			
			extraImages[2] = Image.createImage("/intro_001.png");
			
			extraImages[3] = Image.createImage("/intro_002.png");
			
			extraImages[4] = Image.createImage("/intro_003.png");
			
			extraImages[5] = Image.createImage("/copyright.png");
		}
		catch(Exception exception) { }
		pause(200);
	}
	private void unloadIntroImages(){
		extraImages = null;
		System.gc();
		pause(200);
	}
	private void loadGameImages() {
		gameImages = new Image[16];       
        loadImagesFromResource( "/img_game.dat", gameImages, 0, 16 );
			
		charImages = new Image[58];
        loadImagesFromResource( "/img_char.dat", charImages, 0, 58 );
		
		monsterImages = new Image[32];
        loadImagesFromResource( "/img_monster.dat", monsterImages, 0, 32 );
		
		loadSounds( 8 );
	}
	private void loadHeadAndSwordImages() {
		bodyParts = new Image[2];
		try
		{
			if(equipment[1]==0){
				//head
				bodyParts[0] = Image.createImage("/head1_1.png");
				bodyParts[1] = Image.createImage("/head1_3.png");
			}else if(equipment[1]==1){
				bodyParts[0] = Image.createImage("/head2_1.png");
				bodyParts[1] = Image.createImage("/head2_3.png");
			}else if(equipment[1]==2){
				bodyParts[0] = Image.createImage("/head3_1.png");
				bodyParts[1] = Image.createImage("/head3_3.png");
			}else if(equipment[1]==3){
				bodyParts[0] = Image.createImage("/head4_1.png");
				bodyParts[1] = Image.createImage("/head4_3.png");
			}
			System.gc();
			bodyImages = new Image[4];
			bodyImages[0] = Image.createImage("/sword1_1.png");
			bodyImages[1] = Image.createImage("/sword2_1.png");
			bodyImages[2] = Image.createImage("/sword3_1.png");
			bodyImages[3] = Image.createImage("/sword4_1.png");
			System.gc();
		}catch(Exception e){}
		
	}
	
	private void unloadHeadAndSwordImages() {
		bodyParts = null;
        bodyImages = null;
	}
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
	
	private void loadGroundAndNpcImages() {
		groundImages = new Image[40];
		boxSprites = new Image[8];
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
			boxSprites[5] = Image.createImage("/house_1.png");
			boxSprites[6] = Image.createImage("/house_2.png");
			boxSprites[7] = Image.createImage("/house_3.png");
			
    		boxSprites[0] = Image.createImage("/npc_1.png");	
    		boxSprites[1] = Image.createImage("/npc_5.png");
			boxSprites[2] = Image.createImage("/npc_2.png");
			boxSprites[3] = Image.createImage("/npc_3.png");
			boxSprites[4] = Image.createImage("/npc_4.png");
			System.gc();
			frameCounter++;
			repaint(originX + 10, originY + 60, 100, 33);
			pause(100);
			
		}catch(Exception e){}
	}
			
		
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
            
            InputStream is = this.getClass().getResourceAsStream( fname );
            
            while( remainingImages > 0 )
            {
                is.read( bLength );
                byte[] buffer = new byte[ length = Integer.parseInt( new String( bLength ) ) ];
                is.read( buffer );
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
	private void repaintScreen()
	{
		repaint(0, 0, 176, 208);
		serviceRepaints();
	}



}
