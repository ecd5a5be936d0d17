/*
 * Runs a small stage game on one canvas. A ticked state machine in gameLoop moves through loading,
 * title, menus, scrolling help and credits, a timed level of play, and the bonus, next-level and
 * game-over screens, while paint draws whatever gameState names. Key events only record the latest
 * code, and gameLoop consumes it once per tick through processKeyPressed and processKeyReleased.
 * During play, gameInPlayLoop spawns and updates pooled sprites, where an animState of 65535 marks
 * a free slot, recounts fans on stage, and ends the level on time or on too many fans. Images load
 * one step per tick while percent climbs to 100.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileAudioPlayer;
import com.velrador.mobile.framework.MobileCanvas;
import com.velrador.mobile.framework.MobileSprite;
import com.velrador.mobile.framework.MobileUtils;
import com.velrador.mobile.framework.Nokia3650MobileAudioPlayer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

//=========================================================================

public class PopIdolCanvas extends MobileCanvas {	
	
	// CONST Strings	
	public static String S_LEGAL_TXT 			= "";	
	/**
	 * Text and path fields start empty and the constructor fills them; because they are static,
	 * each new instance rewrites them.
	 */
	public static String S_LOADING_TXT 			= ""; 
	public static String S_APP_NAME 				= "";		
	public static String INGAME_IMAGE_URL 		= ""; 
	public static String SMALL_LOGO_IMAGE_URL 	= ""; 
	public static String LARGE_LOGO_IMAGE_URL 	= ""; 
	public static String BG_LOGO_IMAGE_URL 		= ""; 
	public static String BANNER_1 				= ""; 
	public static String BANNER_2 				= ""; 
	public static String GOR_TIME_OUT 			= ""; 
	public static String GOR_TOO_MANY_FANS 		= ""; 
	public static String S_EXIT 					= ""; 
	public static String S_YES 					= ""; 
	public static String S_NO 					= ""; 
	public static String S_HELP 					= ""; 
	public static String S_APP_TITLE 				= ""; 
	public static String S_INSTRUCTIONS 			= ""; 
	public static String S_CREDITS_TXT 			= ""; 
	public static String S_CREDITS 				= ""; 
	public static String S_OPTIONS 				= ""; 
	public static String S_PLAY 					= ""; 
	public static String S_GET_READY 				= ""; 
	public static String S_GET_READY_INSTRUCTIONS = ""; 
	public static String S_CONTINUE 				= ""; 
	public static String S_LEVEL 				= ""; 
	public static String S_BONUS 				= ""; 
	public static String S_FANS 					= ""; 
	public static String S_ALLOWED_ON_STAGE 		= ""; 
	public static String S_SOUND 				= ""; 
	public static String S_BACK 					= ""; 
	public static String S_SCORE 				= ""; 
	public static String S_GAME_OVER 			= ""; 
	public static String S_PRESS_ANY_KEY 		= ""; 
	public static String S_LOADING_MSG 			= ""; 
	public static String S_LOADING 				= ""; 
	public static String S_CONTINUE_LOWER 		= ""; 
	public static String S_FANS_SCORE 			= ""; 
	public static String S_EXIT_LOWER 			= ""; 
	public static String S_BACK_LOWER 			= ""; 
	public static String S_SELECT_LOWER 			= ""; 
	public static String S_PAUSE_LOWER 			= ""; 
	public static String S_OK 					= ""; 
	
	/**
	 * Top y of the help or credits text. paint lowers it by one each frame, and gameLoop leaves
	 * the screen once it falls below -scrollHeight.
	 */
	int scrollPos				= 0;
	int maxScrollPos			= 100;
	int bonus = 0;
	
	// which menu item we're on...
	int menuSelector			= 0;
	/**
	 * Highest valid menuSelector index, inclusive. gameLoop rewrites it every tick for the current
	 * screen: 4 on the main menu, and 1 on options, exit confirm and the pause menu.
	 */
	int maxMenuSelection		= 3;	
	
	/**
	 * Loading progress from 0 to 100. Each loading tick passes the current value to loadGame and
	 * then increments it.
	 */
	int percent = 0;
	/**
	 * Loop counter used by removeGameObjects; the other loops declare their own.
	 */
	int i = 0;
	
	// timers and states	
	int notesTimer				= 0;
	/**
	 * Ticks since the last fan spawn. updateFans compares it with the spawn gap and clears it only
	 * when a spawn succeeds.
	 */
	int fansTimer;
	int currentThrownBottle		= -1;
	/**
	 * Screen state: 0 loading, 1 title, 2 help, 3 and 12 get ready, 4 play, 5 and 6 game over, 7
	 * next level, 8 credits, 9 options, 10 main menu, 11 exit confirm, 13 level bonus.
	 */
	int gameState				= 0;
	/**
	 * State to return to when the exit confirmation answers No. Both routes into the confirmation
	 * assign it before it is read.
	 */
	int prevState				= 0xffff;
	/**
	 * Milliseconds from System.currentTimeMillis, set by resetFrontEndTimer and compared in
	 * checkFrontEndTimer.
	 */
	long frontEndTimer;
	/**
	 * Ticks in a level. Play ends once elapsedTime passes this, and the scoreboard's time bar
	 * scales elapsedTime against it.
	 */
	int maxTime					= 1000;
	int elapsedTime				= 0;
	/**
	 * Ticks counted by updateBucket toward the 300-tick minimum between bucket spawns; cleared at
	 * level end.
	 */
	int bucketTimer				= 0;
	
	/**
	 * Half canvas height and width, computed once in the constructor and used to centre text.
	 */
	int HCH = 0;
	int HCW = 0;
	
	// parent...
	PopIdolMIDlet parent;

	/**
	 * Sets the parent for this class
	 * @param m the owning MIDlet
	 */	
	public void setParent(MIDlet m) {
		// The cast means only a PopIdolMIDlet is accepted; any other MIDlet throws
		// ClassCastException. The same object is kept here and passed to the superclass, and the
		// exit menu calls notifyDestroyed on it.
		super.setParent(parent = (PopIdolMIDlet) m);
	}	
	// frames since the artist was hit, -1 when not active
	int manicFanTimer = -1;
	
	// music playing...
	int currentMusicTrack = 0;
	/**
	 * Created once in the constructor. startGame loads a track into it; level end, game over and
	 * leaving through the pause menu stop and destroy it.
	 */
	MobileAudioPlayer music;
	
	// color slider...
	static int slider = 0;
	/**
	 * slider walks between 0 and 10 and sliderDir is its step, +1 or -1. Both are static, so every
	 * instance shares one glow phase.
	 */
	static int sliderDir = 1;
	/**
	 * Start colour channels of the menu glow, set by initMenuGlow.
	 */
	int rs;
	int gs;
	int bs;
	
	/**
	 * Per-step channel decrements toward the end colour, each one tenth of that channel's gap,
	 * rounded toward zero.
	 */
	int rp;
	int gp;
	int bp;
	
	// Fan levels progression...
	int[] maxNumFansForLevel = {10,10,10,9,9,9,8,8,8,8,7,7,7,7,7,7,6,6,6,6,6,6,6,6,6,6,6,5,5,5,5,5,5,5,5,5,5,4,4,4};
	/**
	 * Recounted every tick by updateFans as the active fans that are neither falling nor climbing.
	 */
	int numFansOnstage = 0;
	//Level
	int currentLevel = 0;
	int score = 0;
	int numFansThrown = 0;
	String gameOverReason = "";
	/**
	 * Phase counter for blinking the fans label near the limit; see drawScoreBoard.
	 */
	int flasher = 0;
	int MAXFLASHER = 5;	
	
	// inGame Image set...
	Image[] inGameBG;
	Image[] bannerImg;
	int currentBannerLeft;
	int currentBannerRight;
	Image mainMenuImg;
	Image scoreTxt;
	Image fansTxt;		
	
	// In Game objects
	Bouncer bouncer;
	Artist artist;
	/**
	 * Pool of 24 fans filled in loadGame: 0 to 8 use the first image, 9 to 17 the second, 18 to 23
	 * the third.
	 */
	Fan[] fans;
	MobileSprite nums;
	Bucket bucket;
	Water[] water;
	Notes[] badnotes;
	Notes[] goodnotes;
	Crowd[] crowd;
	MobileSprite stars;
	MobileSprite dizzy;
	Bottle bottles;
	ThrownBottle thrownBottle;			
	
	/**
	 * Fills the text and path fields, prepares the glow colours, seeds the shared random generator
	 * with the clock and loads the backgrounds. The other images wait for the loading state in
	 * gameLoop.
	 */
	public PopIdolCanvas() {		
		
		S_LEGAL_TXT 				= "Pop Idol TM\nNinefold Studios\n&\nEastgate Broadcast\nHoldings\n\nPop Idol Upstaged\n(c) Harrow Vale 2003"; 		
		S_LOADING_TXT 			= "Pop Idol TM\nNinefold Studios\n&\nEastgate Broadcast\nHoldings"; 
		S_APP_NAME 				= "POP IDOL";
		INGAME_IMAGE_URL 			= "/ingamebg.png"; 
		SMALL_LOGO_IMAGE_URL 		= "/PIsmall.png";
		LARGE_LOGO_IMAGE_URL 		= "/PIsplash.png";
		BG_LOGO_IMAGE_URL 		= "/PIbg.png";
		BANNER_1 					= "/tvl_o2.png"; 
		BANNER_2 					= "/tvr_pi.png";
		GOR_TIME_OUT 				= "TIME OUT!!";
		GOR_TOO_MANY_FANS 		= "TOO MANY FANS!!"; 
		S_EXIT 					= "EXIT"; 
		S_YES 					= "Yes"; 
		S_NO 						= "No"; 
		S_HELP 					= "HELP"; 
		S_APP_TITLE 				= S_APP_NAME + "\nUpstaged"; 
		S_INSTRUCTIONS 			= "\n\n" + 
									"As head bouncer you must\n" + 
									"stop the " + S_APP_NAME + " star from\n" + 
									"being overrun by their fans\n" +
									"during their first big gig,\n" +
									"make sure you keep the stage\n" + 
									"clear." + "\n\n" + 
									"You can push them as they climb\n" +
									"onto the stage or throw them\n" + 
									"off, the aim is not to reach\n" + 
									"the levels maximum number of\n" + 
									"fans on stage.  You can also\n" + 
									"utilise items that appear at\n" + 
									"the corners of the stage to\n" + 
									"aid you in your job." + "\n\n" + 
									"Use the joypad to move your\n" + 
									"bouncer left and right and \n" + 
									"press the pad to perform an\n" + 
									"action."; 
		S_CREDITS_TXT 			= S_LEGAL_TXT + 
									"\n\n" + 
									"Many Thanks to\n" + 
									"Eastgate Broadcast\n\n" + 
									"Harrow Vale Development\n\n" + 
									"Programming Lead\n" +
									"Alex Marlow\n\n" +
									"Art Lead\n" +
									"Sam Petrov\n\n" +
									"CTO\n" +
									"Chris Danvers\n\n" +
									"CEO\n" +
									"Jordan Hale"; 
		S_CREDITS 				= "CREDITS"; 
		S_OPTIONS 				= "OPTIONS"; 
		S_PLAY 					= "PLAY"; 
		S_GET_READY 				= "GET READY"; 
		S_GET_READY_INSTRUCTIONS = "As head bouncer you must\n" +
									"stop the " + S_APP_NAME + " star\n" + 
									"from being over run by\n" +
									"their fans, make sure\n" + 
									"you keep the stage clear!"; 
		S_CONTINUE 				= "CONTINUE"; 
		S_LEVEL 					= "LEVEL "; 
		S_BONUS 					= " BONUS"; 
		S_FANS 					= "fans"; 
		S_ALLOWED_ON_STAGE 		= "allowed on stage"; 
		S_SOUND 					= "SOUND: "; 
		S_BACK 					= "BACK"; 
		S_SCORE 					= "SCORE: "; 
		S_GAME_OVER 				= "GAME OVER"; 
		S_PRESS_ANY_KEY 			= "PRESS ANY KEY"; 
		S_LOADING_MSG 			= S_LOADING_TXT; 
		S_LOADING 				= "LOADING"; 		
		
		// Uses the inherited canvas size as it stands at construction; nothing here recomputes
		// these later.
		HCH = canvasHeight / 2;
		HCW = canvasWidth / 2;
		
		// GFX
		initMenuGlow(0xffffff,0xff8800);
		
		// Set defaults
		gameSound = true;
		MobileUtils.debug = false;
		MobileUtils.random.setSeed(System.currentTimeMillis());
		gameState = 0;
		resetFrontEndTimer();
		music = new Nokia3650MobileAudioPlayer();
		
		// Background slots: 0 for the loading screen, 1 for the stage during play and overlays, 2
		// for the title splash, and 3 the same image as 0, used by help, credits, options and the
		// menu.
		inGameBG = new Image[4];
		inGameBG[0] = MobileUtils.loadImage(BG_LOGO_IMAGE_URL);		
		
		inGameBG[2] = MobileUtils.loadImage(LARGE_LOGO_IMAGE_URL);
		inGameBG[3] = inGameBG[0];
		inGameBG[1] = MobileUtils.loadImage(INGAME_IMAGE_URL);
	}
	
	/**
	 * Draw a number at x,y
	 * @param x the x position
	 * @param y the y position
	 * @param number the number to be drawn
	 * @param g the graphics to draw to
	 */
	private void drawNum(int x, int y, int number, Graphics g) {
		
		// Draws the decimal digits left to right, using each digit as a frame index into nums and
		// moving x by one frame width. number must be non-negative so every character is a digit.
		// Example: 305 draws frames 3, 0 and 5 at x, x+w and x+2w.
		String strNum = String.valueOf(number);			
		for(int i = 0; i < strNum.length(); i++){
			nums.drawFrame(Integer.parseInt(strNum.substring(i,i+1)),x,y,g);
			x += nums.frameWidth;			
		}		
	}
	
	private void drawScoreBoard(Graphics g) {
		// Crowd layers are drawn before the bar and panel, in array order 0 to 3, so crowd[3]
		// lands on top of the other layers.
		drawSprites(crowd,g);
		g.setColor(0x536176);
		g.fillRect(0,190,canvasWidth,2);
		g.setColor(0xffff40);
		// Integer math runs left to right. With canvasWidth 176, maxTime 1000 and elapsedTime 500,
		// this gives 176*1000/1000 = 176, then 176*500/1000 = 88 px of bar.
		g.fillRect(0,190,canvasWidth * 1000/maxTime * elapsedTime/1000,2);
		
		g.setColor(0x000000);
		g.fillRect(0,192,canvasWidth,canvasHeight);
		g.drawImage(scoreTxt,3,195,0);
		
		// Near the limit the label blinks. flasher counts 0, then 1 to 5 drawn, then 6 resets it
		// to -2 with nothing drawn, then -2, -1 and 0 hidden. That is 5 shown ticks out of each 9.
		if (numFansOnstage > maxNumFansForLevel[currentLevel] - 3) {			
			if (flasher > MAXFLASHER) {
				flasher = -2;
			} else {
				if (flasher > 0) {
					g.drawImage(fansTxt,100,195,0);
				}
				flasher ++;
			}
		} else {
			g.drawImage(fansTxt,100,195,0);
		}
		
		// Score is drawn at x 60 and the fan count at x 145, both on the y 195 row beside the
		// label images.
		drawNum(60,195,score,g);
		drawNum(145,195,numFansOnstage,g);
	}	
	
	//

	public void handleInactivityTimer() {
	}	

	//

	/**
	 * The main game loop
	 */
	public void gameLoop() {
		
		// Applies the sound setting on every tick, so a toggle in options takes effect on the next
		// tick.
		music.setSound(gameSound);

		// Input is not processed while loading. A key pressed then stays stored and is handled on
		// the first title-screen tick, which moves straight to the menu.
		if (gameState != 0) {
			processKeyPressed();
			processKeyReleased();		
		}

		switch (gameState) {			
			case 0:
				// loading...
				// load in max 1 piece a loop...
				loadGame(percent++);
				// loadGame sees 0 to 99 and acts only on some of those values, so loading always
				// spans 100 ticks.
				if (percent >= 100) {							
					resetFrontEndTimer();
					gameState = 1;
				}
			break;
			case 1: 
				// title screen...			
				if (checkFrontEndTimer(3000)) {					
					// The title screen lasts until 3000 ms pass or any key is pressed.
					gameState = 10;
				}
			break;
			case 2:
				// Help screen...
				if (scrollPos < -scrollHeight) {		
					// Help ends once the text has scrolled its full height above the top edge;
					// paint, not this loop, moves scrollPos.
					resetFrontEndTimer();
					gameState = 10;
				}
			break;
			case 3:
				// get Ready screen...				
				if (checkFrontEndTimer(1000)) {														
					// Clears every pooled sprite before the level's music starts and play begins.
					removeGameObjects();		
					startGame();					
				}
			break;
			case 4:
				// game is in play...				
				if (paused == false) {
					gameInPlayLoop();								
				} else {
					// While paused, the pause menu offers two items: CONTINUE (0) and EXIT (1).
					maxMenuSelection = 1;
				}			
			break;
			case 5:
			case 6:				
				// game over screen...						
				if (checkFrontEndTimer(4000)) {
					// After 4000 ms on game over, the track is stopped and released before
					// returning to the main menu.
					music.stop();
					music.destroy();
					gameState = 10;
				}				
			break;						
			case 13:
				// level bonus screen, then move to the next music track
				if (checkFrontEndTimer(2000)) {
					music.stop();
					music.destroy();
						// Tracks cycle from 0 to 3, so level index 4 plays /music0.mid again.
						currentMusicTrack ++;
						if (currentMusicTrack >= 4) {
							currentMusicTrack = 0;
						}
					// checkFrontEndTimer has just reset the timer, so the fall-through check in
					// case 7 fails on this same tick. The next-level screen still waits its own
					// 2000 ms.
					gameState = 7;
				}				
				// falls through
			case 7:
				// next level screen...
				if (checkFrontEndTimer(2000)) {
					// The next-level screen moves to get-ready (state 3), which waits another 1000
					// ms before starting play.
					gameState = 3;
				}			
			break;
			case 8:
				// credits screen...
				if (scrollPos < -scrollHeight) {
					resetFrontEndTimer();					
					gameState = 10;
				}					
			break;			
			case 9:
				// options screen...
				maxMenuSelection = 1;
			break;
			case 10:
				// main menu
				maxMenuSelection = 4;
			break; 
			case 11:
				// confirm Exit...
				maxMenuSelection = 1;				
			break;
			case 12: 
				// get ready screen...
				if (checkFrontEndTimer(4000)) {
					// The start-of-game get-ready screen leads to the next-level screen, which
					// shows the first level's fan limit.
					gameState = 7;	
					removeGameObjects();					
				}						
			break;
			case 65535:				
				music.stop();
				music.destroy();
			break;
			
		}
	}
	
	//

	private void startGame() {		
		// start music
		music.load("/music" + currentMusicTrack + ".mid");				
		// The track path is built from currentMusicTrack; track 2 gives /music2.mid. The track is
		// started before the state switches to play.
		music.start();
		gameState = 4;
	}	
	
	/**
	 * Performs one loading step per call, keyed on the exact percent value. Values with no branch
	 * do nothing, which spreads the image loads along the progress bar.
	 */
	private void loadGame(int loadStagePercent) {
		
		Image tempImg;
		
		if (loadStagePercent == 0) {
			// LOAD BOUNCER...
			tempImg = MobileUtils.loadImage("/bouncerAnims.png");			
			bouncer = new Bouncer(tempImg,36);
			// Places the bouncer so its bottom edge sits on y 140; the artist below uses the same
			// rule.
			bouncer.y = 140 - bouncer.frameHeight;
		} 
		else if (loadStagePercent == 10) {
			scoreTxt = MobileUtils.loadImage("/scoreTxt.png");
			fansTxt = MobileUtils.loadImage("/fansTxt.png");
		} 
		else if (loadStagePercent == 15) {
			tempImg = MobileUtils.loadImage("/bottlespin.png");
			thrownBottle = new ThrownBottle(tempImg,18);			            	
		} 
		else if (loadStagePercent == 20) {
			tempImg = MobileUtils.loadImage("/bucket.png");
			bucket = new Bucket(tempImg,1);						
		} 
		else if (loadStagePercent == 30) {
			bannerImg = new Image[4];			
			bannerImg[0] = MobileUtils.loadImage("/tvl_fm.png");
			bannerImg[1] = MobileUtils.loadImage(BANNER_1);
			bannerImg[2] = MobileUtils.loadImage("/tvr_bb.png");
			bannerImg[3] = MobileUtils.loadImage(BANNER_2);
			
			currentBannerLeft = MobileUtils.getRandom(0, 2);
			// Picks the starting banners; changeBanners may swap them during play.
			currentBannerRight = MobileUtils.getRandom(2, 4);
			
		} 
		else if (loadStagePercent == 40) {						
			Image[] tempFan = new Image[3];			
			tempFan[0] = MobileUtils.loadImage("/fanAnims.png");
			tempFan[1] = MobileUtils.loadImage("/fan2Anims.png");
			tempFan[2] = MobileUtils.loadImage("/fan3Anims.png");
			
			fans = new Fan[24];			
			
			for (int j=0; j<9; j++) {
				fans[j] = new Fan(tempFan[0],25,0);				
			}			
			for (int j=9; j<18; j++) {
				fans[j] = new Fan(tempFan[1],25,1);				
			}			
			for (int j=18; j<24; j++) {
				fans[j] = new Fan(tempFan[2],25,2);
			}
			return;
		} 
		else if (loadStagePercent == 50) {						
			tempImg = MobileUtils.loadImage("/singerAnims.png");
			artist = new Artist(tempImg,11);
			artist.x = HCW - 10;
			artist.y = 140 - artist.frameHeight;
		} 
		else if (loadStagePercent == 55) {
			tempImg = MobileUtils.loadImage("/dizzy.png");
			dizzy = new MobileSprite(tempImg,6);
			dizzy.framesSpeed = 0; 
		} 
		
		else if (loadStagePercent == 60) {
			crowd = new Crowd[4];						
			// Crowd layers load one per tick, starting with index 3, which is drawn last and so in
			// front, down to index 0. Each sits at x 0 with its own y, and layers 3 and 1 are
			// drawn mirrored.
			crowd[3] = new Crowd(MobileUtils.loadImage("/crowdbig.png"),3);
			crowd[3].x = 0;
			crowd[3].y = 140;
			crowd[3].drawFlipped = true;			
		} 
		else if (loadStagePercent == 61) {
			// Requests garbage collection before and after this image load.
			System.gc();
			crowd[2] = new Crowd(MobileUtils.loadImage("/crowdbig2.png"),3);
			crowd[2].x = 0;
			crowd[2].y = 135;  
			System.gc();
		} 
		else if (loadStagePercent == 62) {
			crowd[1] = new Crowd(MobileUtils.loadImage("/crowdsmall.png"),3);
			crowd[1].x = 0;
			crowd[1].y = 138;
			crowd[1].drawFlipped = true;			
		} 
		else if (loadStagePercent == 63) {
			System.gc();
			crowd[0] = new Crowd(MobileUtils.loadImage("/crowdsmall2.png"),3);
			crowd[0].x = 0;
			crowd[0].y = 133;
			System.gc();			
		} 
		else if (loadStagePercent == 70) {
			tempImg = MobileUtils.loadImage("/numbers.png");
			// Digit sprite for drawNum; its frame index is the digit value.
			nums = new MobileSprite(tempImg,10);			
		} 
		else if (loadStagePercent == 75) {    
			tempImg = MobileUtils.loadImage("/water.png");            	
			// Eight water sprites share one image; the bucket action spawns all of them at once.
			water = new Water[8];
			for(int j=0;j<water.length;j++) {
				water[j] = new Water(tempImg,9);
			}
			return;
		} 
		
		else if (loadStagePercent == 80) {
			Image tempBadnotes = MobileUtils.loadImage("/badnotes.png");
			Image tempGoodnotes = MobileUtils.loadImage("/goodnotes.png");
								
			// badnotes and goodnotes must stay the same length, because removeGameObjects walks
			// both with one index.
			goodnotes = new Notes[6];
			badnotes = new Notes[6];
			for(int j=0;j<badnotes.length;j++){
				badnotes[j] = new Notes(tempBadnotes,4);
				goodnotes[j] = new Notes(tempGoodnotes,4);
			}
			return;
		} else if (loadStagePercent == 85) {
			mainMenuImg = MobileUtils.loadImage(SMALL_LOGO_IMAGE_URL);
		} else if (loadStagePercent == 90) {
			tempImg = MobileUtils.loadImage("/staranim.png");
			stars = new MobileSprite(tempImg,10);
			stars.framesSpeed = 0; 
			stars.animState = 65530;
		} else if (loadStagePercent == 95) {			
			tempImg = MobileUtils.loadImage("/bottles.png");             	
            bottles = new Bottle(tempImg,3);			
		}
		
	}
	
	/**
	 * One tick of play. Pickups are checked before new bottles. Fans and water are updated before
	 * the fan limit is tested. The time limit is tested last.
	 */
	private void gameInPlayLoop() {
		
		elapsedTime ++;
		
		changeBanners();
		
		bouncer.checkPickups(bottles, thrownBottle);
		
		updateThrownBottles();
		
		updateFans();		
		
		updateBucket();	
		
		spawnPickups();
		
		if (bouncer.pushPowerup == true) {
			// While the push power-up is on, a fire key press is queued every tick and handled at
			// the start of the next gameLoop pass.
			keyPressed(MobileCanvas.KEY_NUM5);
		}
		
		// The test is strictly greater than. With limit 10, ten fans are allowed and the eleventh
		// ends the game.
		if (numFansOnstage > maxNumFansForLevel[currentLevel]) {
			// too many fans, game over
			gameState = 5;
			gameOverReason = GOR_TOO_MANY_FANS;
			resetFrontEndTimer();			
		}
		
		// This is tested after the fan limit, so on a tick where both hold, the level-bonus state
		// set here is the one that stays.
		if (elapsedTime > maxTime) {
			// level complete, add the bonus
			gameState = 13;
			// Bonus is (level index + 2) times the spare room on stage. At index 0 with limit 10
			// and 4 fans on stage: 2 * 6 = 12.
			bonus = (currentLevel + 2) * (maxNumFansForLevel[currentLevel] - numFansOnstage);
			score = score + bonus;

			currentLevel ++;
			if (currentLevel >= maxNumFansForLevel.length) {
				currentLevel = 0;
			}
			
			elapsedTime = 0;
			bucketTimer = 0;
			bouncer.resetPickups();
			resetFrontEndTimer();
			// Clears the sprites so the bonus and next-level overlays show an empty stage.
			removeGameObjects();				
		}
	}
	
	/**
	 * Each call gives each banner slot a small, separate random chance to switch image.
	 */
	private void changeBanners() {
		if (MobileUtils.getRandom(0, 100) > 98) {
			currentBannerLeft = MobileUtils.getRandom(0, 2);
		}
		if (MobileUtils.getRandom(0, 100) > 98) {
			currentBannerRight = MobileUtils.getRandom(2, 4);
		}
	}	
	
	private final void spawnPickups() {
		int xpos = 0;		
		
		// reduct caps at 5, so the roll threshold falls from 999 to 994 over the early levels and
		// stays there.
		int reduct = (currentLevel > 5) ? 5 : currentLevel; 
		
		// Bottle pickups appear from level index 2, and only while the single bottle sprite is
		// free.
		if ((currentLevel > 1) && (MobileUtils.getRandom(0, 1000) > (999-reduct)) && (bottles.animState == 65535)) {			
			// Spawns 20 px from the left or the right edge. Bottle.position is set to 2 for the
			// left spot and 5 for the right.
			xpos = 20;
			Bottle.position = 2;
			if (MobileUtils.getRandom(0, 100) > 50) {
				xpos = canvasWidth - 20;
				Bottle.position = 5;
			}
			spawnSprite(bottles,xpos,116);
		}		
	}
	
	private final void spawnNotes() {
			
		// The timer counts 0 to 41 between spawns, so notes appear once every 42 calls.
		if (notesTimer > 40) {
			// Bad notes replace good ones once the stage is within two fans of the limit; with
			// limit 10 that means 8 or more fans.
			if (numFansOnstage > maxNumFansForLevel[currentLevel] - 3) {			
				spawnSprite(badnotes, 85, 85);			
			} else {
				spawnSprite(goodnotes, 85, 85);			
			}
			
			notesTimer = 0;
		} else {
			notesTimer ++;
		}
	}
	
	private final void updateBucket() {
		int xpos = 0;
		// The bucket can appear only from level index 2, and only while it is not already active.
		if ((currentLevel >= 2) && (bucket.animState == 65535)) {
			// Needs more than 300 counted ticks plus a random roll whose threshold drops by one
			// per level. A failed roll also counts a tick.
			if ((bucketTimer > 300) && (MobileUtils.getRandom(0, 1000) > (995-currentLevel))) {
				bucketTimer = 0;
			
				if (bucket.animState == 65535) {			
					xpos = 20;
					Bucket.position = 2;
					if (MobileUtils.getRandom(0, 100) > 50) {
						xpos = canvasWidth - 20;
						Bucket.position = 5;
					}
					spawnSprite(bucket,xpos,130);
				}
			} else {
				bucketTimer ++;
			}
		}
	}
	
	/**
	 * While the thrown bottle is free, it may launch from level index 1, aimed at the artist's
	 * centre. Once launched, the artist is hit when its current count reaches zero or below.
	 */
	private final void updateThrownBottles() {
		// make bottle...				
		if (MobileUtils.getRandom(0, 1000) > (995-currentLevel) && 
			(thrownBottle.animState == 65535) && 
			(currentLevel > 0)) {			
			
			// The launch point is a random x at least 10 px inside either edge, 30 px above the
			// bottom.
			spawnSprite(thrownBottle,MobileUtils.getRandom(10,canvasWidth - 10),canvasHeight-30);
			// get target..
			thrownBottle.setTarget(artist.x + artist.frameWidth/2, artist.y + artist.frameHeight/2);
		} else if ((thrownBottle.animState != 65535) && (thrownBottle.current <= 0)) {			
			thrownBottle.animState = 65535;
			spawnSprite(dizzy,artist.x,artist.y);
			dizzy.animState = 65530;
			// Starts the hit period: updateFans counts manicFanTimer up past 100, then restores
			// the fans, removes the dizzy sprite and resets the artist.
			manicFanTimer = 0;
			artist.startDizzy();
			// Fans keep framesSpeed 0 for the hit period; updateFans sets it back to 1.
			for (int i=0; i<fans.length; i++) {
				fans[i].framesSpeed = 0;
			}
		}			
	}

	/**
	 * Returns every pooled sprite to the free state 65535, gives fans their normal framesSpeed
	 * again, drops pickups and ends any hit period, so the next screen starts empty.
	 */
	private void removeGameObjects() {
		//objects...
		i=0;
		while (i < fans.length) {
			fans[i].animState = 65535;
			fans[i].framesSpeed = 1;
			i++;        	
		}
		i=0;
		while (i < water.length) {
			water[i].animState = 65535;
			i++;        	
		}

		i=0;
		while (i < badnotes.length) {			
			badnotes[i].animState = 65535;
			goodnotes[i].animState = 65535;
			i++;        	
		}
		bucket.animState = 65535;
		bottles.animState = 65535;
		thrownBottle.animState = 65535;
		dizzy.animState = 65535;
		bouncer.resetPickups();
		manicFanTimer = -1;  
		artist.reset();
	}
	
	/**
	 * Spawns fans, recounts the stage and lets active water push fans off. During a hit period the
	 * spawn gap shrinks faster per level and no notes appear. Either a timer past the gap or a
	 * random roll triggers a spawn.
	 */
	private int updateFans() {
		
		// allowed to spawn more fans?
		int timeToNewFan = 0;
		if (manicFanTimer > -1) {
			// Gap during a hit period is 70 - 5 * level; at level index 3 that is 55 ticks,
			// against 64 normally.
			timeToNewFan = 70 - (currentLevel * 5);
			if (manicFanTimer > 100) {
				for (int i=0; i<fans.length; i++) {
					fans[i].framesSpeed = 1;
				}
				dizzy.animState = 65535;
				manicFanTimer = -1;   
				artist.reset();
			} else {
				manicFanTimer ++;
			}
		} else {
		// spawn notes?		
		spawnNotes();		
		timeToNewFan = 70 - (currentLevel * 2);
		}
		
		// A random roll can also spawn before the gap is reached. If no free fan is found, the
		// timer is neither reset nor advanced.
		if ((fansTimer > timeToNewFan) || (MobileUtils.getRandom(0, 1000) > (980- currentLevel))) {
			if (currentLevel < 4) {
				// Below level index 4 only the first 18 fans, the first two looks, can spawn. The
				// copy holds the same Fan references, so a spawn changes the real pool.
				Fan[] tempFan = new Fan[18];
				System.arraycopy(fans, 0, tempFan, 0, 18);
				// x runs from 10 to one fan width plus 10 px short of the right edge, so the fan
				// fits on screen. Early levels spawn at y 128 and later ones at 125.
				if (spawnRandomSprite(tempFan,MobileUtils.getRandom(10,canvasWidth - fans[0].frameWidth - 10),128)) {
					fansTimer = 0;
				}
			} else {
				if (spawnRandomSprite(fans,MobileUtils.getRandom(10,canvasWidth - fans[0].frameWidth - 10),125)) {
					fansTimer = 0;
				}
			}
		} else {
			fansTimer ++;
		}	
		
		// Recomputed from scratch each tick rather than tracked on spawn and removal.
		numFansOnstage = 0;	
		
		for (int i=0; i<fans.length; i++) {
			Fan fan = fans[i];
			if (!(fan.isFalling()) && (fan.animState != 65535)) {
				// Climbing fans are left out of the count but can still be hit by water.
				if (!(fan.isClimbing())) {
					numFansOnstage ++;
				}
				int fanCentreX = fan.x + fan.frameWidth/2;

				for (int j=0; j<water.length; j++) {
					if ((water[j].animState != 65535)) {						
						int waterCentreX = water[j].x + water[j].frameWidth/2;
						// Water whose centre is within 20 px of the fan's centre hits it and
						// scores 3 times the multiplier, e.g. 6 at multiplier 2.
						if (Math.abs(waterCentreX-fanCentreX) < 20) {
							score = score + (3 * bouncer.pointMultiplier);
							
							//hit-
							if (waterCentreX < fanCentreX) {
								// Water on the fan's left passes 5, on its right 2. Setting j ends
								// the scan, so a fan takes at most one hit per tick.
								fan.startWaterFall(5);
								j = water.length;
							} else {
								fan.startWaterFall(2);
								j = water.length;
							}
						}
					}					
				}
			}
		}
		
		return numFansOnstage;
	}
		
	/**
	 * Reuses a pooled sprite only if it is free (animState 65535), moving it and calling reset. If
	 * the sprite is in use it is left alone and false is returned.
	 */
	public boolean spawnSprite(MobileSprite s, int x, int y) {
		if (s.animState == 65535) {
			s.x = x;
			s.y = y;
			s.reset();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Spawns into the first free slot in index order. Setting i to the length ends the loop after
	 * one success; if every slot is busy, nothing happens.
	 */
	public void spawnSprite(MobileSprite[] s, int x, int y) {
		for(int i=0; i<s.length; i++) {
			
		 if (spawnSprite(s[i], x, y)) {
		 	i = s.length;
		 }			
		}
	}
	
	/**
	 * Tries s.length indices drawn at random, which may repeat, and spawns into the first free
	 * one. Returns false if none of the drawn indices was free, even when other slots were. Logs
	 * the array length on each call.
	 */
	public boolean spawnRandomSprite(MobileSprite[] s, int x, int y) {
		MobileUtils.log("s.length: " + s.length);
		int[] rnd = new int[s.length];
		
		for (int i=0; i<s.length; i++) {
			rnd[i] = MobileUtils.getRandom(0,s.length);			
		}
		
		for(int i=0; i<s.length; i++) {		
			if (spawnSprite(s[rnd[i]], x, y)) {
				return true;
			}			
		}
		return false;
	}
		
	/**
	 * Returns true once more than timerDelay ms have passed since the last reset, and restarts the
	 * timer at that moment. Example: reset at 0, then check(3000) is false at 3000 and true at
	 * 3001.
	 */
	private boolean checkFrontEndTimer(int timerDelay) {		
		boolean ret = false;		
		if (System.currentTimeMillis() - frontEndTimer > timerDelay) {
			ret = true;
			resetFrontEndTimer();
			
		}		
		return ret;
	}	
	
	private void resetFrontEndTimer() {
		frontEndTimer = System.currentTimeMillis();	
	}	

	/**
	 * Prepares a new game from the first level and the first track. removeGameObjects also ends
	 * any hit period, and changeBanners may reroll the banners.
	 */
	private void resetGame() {
		numFansOnstage = 0;
		score = 0;
		elapsedTime = 0;
		currentLevel = 0;
		currentMusicTrack = 0;
		paused = false;
		removeGameObjects();
		changeBanners();
		thrownBottle.animState = 65535;	
		dizzy.animState = 65535;
		manicFanTimer = -1;
	}		
		
	/**
	 * Counts newline characters, but the search starts at index 1, so a newline at index 0 is not
	 * counted. S_INSTRUCTIONS opens with two newlines, and the first is skipped.
	 */
	private final int countLines(String txt) {
		int i = 0;
		boolean counting = true;
		int num = 0;
		while (counting) {
			i = txt.indexOf("\n", i+1);
			if (i == -1) {
				counting = false;
			} else {
				num ++;
			}
		}
		return num;
	}

	//========================================

	//////
	//////////
	//////////////
	//////////////////
	////////////////////
	//   Input events
	////////////////////
	//////////////////
	//////////////
	//////////			
	//////

	int scrollHeight             = 0;
	
	// -1048575 means no key is waiting
	int appKeyPressed            = -1048575;
	/**
	 * Uses the same sentinel as presses; only the latest release since the previous tick is kept.
	 */
	int appKeyReleased           = -1048575;


	/**
	 * The standard keyPressed method
	 */
	public void keyPressed(int keyCode) {
		// Only stores the code. A second press before the next tick replaces the first, so only
		// the latest press is handled.
		appKeyPressed = keyCode;
	}

	/**
	 * To be called from inside gameLoop(). Handles the key presses stored so far.
	 */
	private final void processKeyPressed() {

		// Takes the pending key and clears the slot before handling it, so each press is acted on
		// once.
		if (appKeyPressed == -1048575) return;
		int keyCode = appKeyPressed;
		appKeyPressed = -1048575;
		
		MobileUtils.log("key: " + keyCode);
		if (gameState != 0) {
			// right soft key opens the exit confirmation
			if ((keyCode == -7) && 
				(gameState != 4) && 				
				(gameState != 11) && 
				(gameState != 12) && 
				(gameState != 13)&& 
				(gameState != 7)&& 
				(gameState != 5) && 
				(gameState != 6) && 
				(gameState != 3) && 
				(gameState != 1)) {
					
				// Reached only from help, credits, options or the main menu. Choosing No in the
				// confirmation returns to the state saved here.
				prevState = gameState;
				menuSelector		= 0;
				gameState = 11;
				resetFrontEndTimer();
			} else if (gameState == 1) {
				// On the title screen any key goes to the main menu, either soft key included.
				gameState = 10;
				menuSelector		= 0;
				resetFrontEndTimer();
			} else if ((gameState == 4) && (keyCode == -7)) {				
				// Pause
				paused = !paused;
				
				// Music follows the pause toggle, and the selector returns to CONTINUE.
				if (!paused) {
					music.start();
				} else {
					music.stop();
				}
				menuSelector = 0;
			} else {
			
				// left soft key acts as the fire key
				if (keyCode == -6) keyCode = 53;        
		        
				// The platform maps the code to a game action; -6 was rewritten to 53, the 5 key's
				// code, so the left soft key takes the same path as that key.
				switch (getGameAction(keyCode)) {		
					case DOWN:
						switch (gameState) {
							case 10:
							case 9:
								// Moving down past the last item wraps to 0; the last item is
								// maxMenuSelection, 4 on the main menu.
								menuSelector ++;
								if (menuSelector > maxMenuSelection) {
									menuSelector = 0;
								}	
							break;
							case 4:
								if (paused) {
									menuSelector ++;
									if (menuSelector > maxMenuSelection) {
										menuSelector = 0;
									}
								}							
							break;
						}
					break;
					case UP:
						switch (gameState) {				
							case 9:
								menuSelector --;
								if (menuSelector < 0) {
									menuSelector = maxMenuSelection;
								}
							break;
							case 4:
								if (paused) {
									menuSelector --;
									if (menuSelector < 0) {
										menuSelector = maxMenuSelection;
									}
								}							
							break;
							case 10:
								menuSelector --;
								if (menuSelector < 0) {
									menuSelector = maxMenuSelection;
								}
							break;
					
						}
					break;				
					case RIGHT:
						switch (gameState) {				
							case 11:
								menuSelector ++;
								if (menuSelector > maxMenuSelection) {
									menuSelector = 0;
								}			
								// The exit confirmation uses left and right to move between Yes
								// (0) and No (1).
								forceRepaint();	
							break;						
							case 9:
								if (menuSelector == 1) {
									gameSound = !gameSound;
								}
								forceRepaint();
							break;
							case 4:
								// Movement starts on press; processKeyReleased stops it when the
								// key is released.
								bouncer.moveRight(0);
							break;
						}
					break;				
					case LEFT:
						switch (gameState) {				
							case 4:
								bouncer.moveLeft(0);
							break;
							case 9:
								if (menuSelector == 1) {
									gameSound = !gameSound;
								}
							break;
							case 11:
								menuSelector --;
								if (menuSelector < 0) {
									menuSelector = maxMenuSelection;
								}
							break;
							
						}
					break;
					case FIRE:					
					case MobileCanvas.KEY_NUM5:												
						
						switch (gameState) {																					
							case 2:
							case 1:
							case 8:
								// menu...
								gameState = 10;								
								menuSelector		= 0;
								resetFrontEndTimer();
							break;
							case 12:
							case 3:
							case 7:
								// Fire skips the remaining wait on the get-ready and next-level
								// screens and starts play at once.
								startGame();					
								resetFrontEndTimer();
							break;
							case 4:				
								// if paused...
								if (paused) {
									// Fire on CONTINUE resumes play with music. Fire on EXIT stops
									// and releases the track and returns to the main menu.
									if (menuSelector == 0) {
										paused = !paused;
										if (!paused) {
											music.start();
										} else {
											music.stop();
										}
									} else if (menuSelector == 1) {
										music.stop();
										music.destroy();
										gameState = 10;
										menuSelector = 0;
										resetFrontEndTimer();
									}
									// This break leaves the game-state switch, so a fire press
									// while paused never reaches the bouncer.
									break;
								}
						
								// do action if active
								int typeOfAction = bouncer.firePressed(fans, bucket);
																		
								// Only the low byte of the result picks the outcome. 0 and 2 score
								// 2 and 1 times the multiplier and count a thrown fan. 7 turns the
								// bucket into water. Any other value starts the listen action,
								// unless the push power-up is on or animState is already 8.
								switch (typeOfAction & 0x00ff) {
									case 0:
										score = score + (2 * bouncer.pointMultiplier);
										numFansThrown ++;
									break;
									case 2:
										score = score + (1 * bouncer.pointMultiplier);
										numFansThrown ++;
									break;
									case 7:
										// do bonus...
										for(int i=0;i<water.length;i++) {
											// All water sprites spawn near the bouncer with a few
											// pixels of random jitter, and reset with the side the
											// bucket came from.
											spawnSprite(water[i],bouncer.x + 10 + MobileUtils.getRandom(0,5),bouncer.y+20 + MobileUtils.getRandom(0,5));
											water[i].reset(Bucket.position);
										}									
									break;
									default:
										if (!(bouncer.pushPowerup)) {
											if (!(bouncer.animState == 8)) {
												bouncer.startListen();
											}
										} 
									break;
								}
								
							break;
							case 10:
								switch (menuSelector) {
									case 0:
										// PLAY
										resetGame();																		
										// PLAY resets the game first, then shows the get-ready
										// screen for up to 4000 ms.
										gameState = 12;
									break;
									case 1:
										// INSTRUCTIONS
										gameState = 2;								
										// Text starts just below the screen and scrolls up; the
										// scroll length is 15 px per counted newline.
										scrollPos= canvasHeight;
										// count num of new lines...
										scrollHeight = countLines(S_INSTRUCTIONS) * 15;
									break;
									case 2:
										// CREDITS
										gameState = 8;
										scrollPos= canvasHeight;
										// count num of new lines...
										scrollHeight = countLines(S_CREDITS_TXT) * 15;
									break;
									case 3:
										// OPTIONS
										gameState = 9;
										menuSelector = 0;
										// Set here as well as in gameLoop, so the range is already
										// right for the next key before the next tick.
										maxMenuSelection = 1;
									break;
									case 4:	
										// EXIT												
										prevState = gameState;
										gameState = 11;
										menuSelector		= 0;
										maxMenuSelection = 1;
									break;																	
								}
								// Every main-menu choice restarts the screen timer for the screen
								// it opens.
								resetFrontEndTimer();
								break;
							case 9:								
								switch (menuSelector) {
									case 0:
										// GO TO MENU
										gameState = 10;
										menuSelector		= 0;
										resetFrontEndTimer();
									break;
									case 1:
										gameSound = !gameSound;
									break;
								}
							break;
							case 11: 
								switch (menuSelector) {
									case 0:
										// KILL GAME
										parent.notifyDestroyed();
										this.stop();															
									break;
									case 1:
										// BACK TO LAST SCREEN...
										menuSelector = 0;
										// No returns to the state saved when the confirmation
										// opened.
										gameState = prevState;										
										resetFrontEndTimer();
									break;
								}
							break;
						}
													
					break;     			
				}
			}
		}
	}

	/**
	 * The standard keyReleased method.
	 */
	public void keyReleased(int keyCode) {
		appKeyReleased = keyCode;
	}

	/**
	 * To be called from inside gameLoop(). Handles the key releases stored so far.
	 */
	private final void processKeyReleased() {		
		
		// Uses the same consume-once pattern as presses; only left and right releases have an
		// effect.
		if (appKeyReleased == -1048575) return;
		
		int keyCode = appKeyReleased;
		appKeyReleased = -1048575;        

		switch (getGameAction(keyCode)) {
			case LEFT:
			case RIGHT:
				// Stops the bouncer only while animState is 3 or 4; releasing a direction key
				// leaves other animations running.
				if ((bouncer.animState == 3) || (bouncer.animState == 4)) {
					bouncer.stop();
				}
			break;
		} 
	}
	
	//========================================

	public void paint(Graphics g) {
		// Painting also advances state. drawSprite steps sprite animations unless paused, help and
		// credits move scrollPos up one pixel per paint, and each updateCol call moves the glow
		// one step.
		int y = 0;
		int col;		
		int c;
		switch (gameState) {			
			case 0:
				// loading...
				col = updateCol();	
				
				g.drawImage(inGameBG[0],0,0,0);
				MobileUtils.drawString(g,S_LOADING,HCW,HCH + 70,Graphics.TOP | Graphics.HCENTER, col,0);
				
				int barWidth = canvasWidth - 20;
				
				MobileUtils.drawString(g,S_LOADING_MSG,HCW,HCH - 40,Graphics.TOP | Graphics.HCENTER,0xffffff,4);
				g.setColor(0xffffff);
				// Bar width is (canvasWidth - 20) * percent / 100; with width 176 at 50 percent
				// that is 156 * 50 / 100 = 78 px.
				g.fillRect(10,190,barWidth * percent/100,15);
				
				break;
			case 1:
				
				g.drawImage(inGameBG[2],0,0,0);
				MobileUtils.drawString(g,S_PRESS_ANY_KEY,HCW,HCH + 40,Graphics.TOP | Graphics.HCENTER, 0xffffff,4);
								
				break;
			case 2:
				col = updateCol();
				g.drawImage(inGameBG[3],0,0,0);	
				MobileUtils.drawString(g,S_HELP,HCW,scrollPos - 40,Graphics.TOP | Graphics.HCENTER, col,0);
				MobileUtils.drawString(g,S_APP_TITLE,HCW,scrollPos - 20,Graphics.TOP | Graphics.HCENTER, 0xffffff,0);
				MobileUtils.drawString(g,S_INSTRUCTIONS,HCW,scrollPos--,Graphics.TOP | Graphics.HCENTER, 0xffffff,3);
				break;
			case 4:
				// Paused play draws only the menu box and its two items.
				if (paused) {
					col = updateCol();
									
					//summary...
					g.setColor(0x777777);
					drawCrossHatchedBox(30,70,canvasWidth-60,canvasHeight-140,g);
					MobileUtils.drawString(g,S_CONTINUE,HCW,HCH - 15,Graphics.TOP | Graphics.HCENTER, 
							menuSelector == 0 ? col : 0xff8000,0);
					MobileUtils.drawString(g,S_EXIT,HCW,HCH + 10,Graphics.TOP | Graphics.HCENTER, 
							menuSelector == 1 ? col : 0xff8000,0);
						
					
				} else {	
					// Draw order: stage, notes, artist and dizzy first; then fans behind the
					// bouncer, the bouncer, and fans in front of it; then the pickups, water and
					// thrown bottle on top.
					drawStage(g);
					drawSprites(badnotes,g);
					drawSprites(goodnotes,g);            			

					drawSprite(artist,g);						
					drawSprite(dizzy,g);				
					// order of fans. (BACK)
					for (int i=0; i<fans.length; i++) {
						if (!fans[i].isInFront()) {
							drawSprite(fans[i],g);
						}
					}
					
					// bouncer
					drawSprite(bouncer,g);
					
					// order of fans (FRONT)
					for (int i=0; i<fans.length; i++) {
						if (fans[i].isInFront()) {
							drawSprite(fans[i],g);
						}
					}
					
					drawSprite(bucket,g);
					drawSprite(bottles,g);
					
					drawSprites(water,g);
					drawSprite(thrownBottle,g);	

					// scoreBoard...
					
					drawScoreBoard(g);

					// Pickups available
					col = 0x000000;
					// A held power-up shows its icon from the bottles sprite at 10,10 and a timer
					// bar coloured by type: 0 green, 1 red, 2 blue, otherwise black.
					if (bouncer.currentPowerup != -1) {
						//draw pickup
						bottles.drawFrame(bouncer.currentPowerup,10,10,g);
						
						// draw timerLeft
						switch (bouncer.currentPowerup) {
							case 0:
								col = 0x00ff00;
							break;
							case 1:
								col = 0xff0000;
							break;
							case 2:
								col = 0x0000ff;
							break;							
						}				
						g.setColor(col);
						// The bar is 150 px at a fresh pickup and shrinks with pickupTimer. With
						// maxPickupTime 300 and pickupTimer 100: 150000/300 = 500, 500 * 200 =
						// 100000, and 100000 / 1000 = 100 px.
						g.fillRect(10,5,150000 / bouncer.maxPickupTime * (bouncer.maxPickupTime - bouncer.pickupTimer) / 1000,3);
						
					}
					
					break;
				}
				break;
			case 5:
			case 6:					
				// game over screen
				col = updateCol();
				// draw scoreboard and animatons for this screen..
				drawStage(g);
				drawScoreBoard(g);
				// gameOver / end
				g.setColor(0x777777);
				drawCrossHatchedBox(10,50,canvasWidth-20,canvasHeight-90,g);
				// gameOverReason
				MobileUtils.drawString(g, gameOverReason, HCW, HCH + 26, Graphics.TOP | Graphics.HCENTER, 0xffffff, 4);
				MobileUtils.drawString(g, S_SCORE + score, HCW, HCH + 5, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
				MobileUtils.drawString(g, S_GAME_OVER, HCW, HCH - 15, Graphics.TOP | Graphics.HCENTER, col, 0);			
				break;
			case 7:			
				// next level screen - draw scoreboard and animatons for this screen..
				col = updateCol();
				
				drawStage(g);
				drawScoreBoard(g);
				g.setColor(0x777777);
				drawCrossHatchedBox(10,50,canvasWidth-20,canvasHeight-90,g);
				
				// Level numbers are shown 1-based, so index 0 reads LEVEL 1, with that level's fan
				// limit below it.
				MobileUtils.drawString(g,S_LEVEL + (currentLevel + 1),HCW,HCH - 13,Graphics.TOP | Graphics.HCENTER, col, 0);
				MobileUtils.drawString(g,maxNumFansForLevel[currentLevel] + " " + S_FANS,HCW,HCH + 8,
					Graphics.TOP | Graphics.HCENTER, 0xffffff,4);
				MobileUtils.drawString(g,S_ALLOWED_ON_STAGE,HCW,HCH + 22,Graphics.TOP | Graphics.HCENTER, 0xffffff,4);
									
				
				break;
			case 8:
				g.drawImage(inGameBG[3],0,0,0);
				MobileUtils.drawString(g,S_CREDITS_TXT,HCW,scrollPos--,Graphics.TOP | Graphics.HCENTER, 0xffffff,4);
				col = updateCol();
				MobileUtils.drawString(g,S_CREDITS,HCW,scrollPos - 20,Graphics.TOP | Graphics.HCENTER, col,0);
				break;
			case 9:
				g.drawImage(inGameBG[3],0,0,0);
				col = updateCol();
				
				stars.doAnim();
				c = stars.framesCurrent;
				// Stars mark the selected option: y HCH + 20 beside BACK (0) and HCH - 23 beside
				// SOUND (1).
				switch (menuSelector) {
					case 0:
						y = HCH + 20;
					break;
					case 1:
						y = HCH - 23;
					break;
				}
				stars.drawFrame(c,10,y,g);
				stars.drawFrame(c,canvasWidth - stars.frameWidth-10,y,g);
				
				MobileUtils.drawString(g,S_SOUND + (gameSound ? S_YES : S_NO),HCW,HCH - 13,Graphics.TOP | Graphics.HCENTER,menuSelector == 1 ? col : 0xffff00, 0);
				
				
				MobileUtils.drawString(g,S_BACK,HCW,HCH + 30,Graphics.TOP | Graphics.HCENTER,menuSelector == 0 ? col : 0xffff00, 0);
				
			break;
			case 10:
				 col = updateCol();
				 g.drawImage(inGameBG[3],0,0,0);
				 g.drawImage(mainMenuImg,(canvasWidth - mainMenuImg.getWidth())/2,10,0);
				stars.doAnim();
				c = stars.framesCurrent;
				// Stars sit 10 px above the selected item's text. Items are at y 90 to 170 in
				// steps of 20, and stars at 80 to 160.
				switch (menuSelector) {
					case 0:
						y = 80;
					break;
					case 1:
						y = 100;
					break;
					case 2:
						y = 120;
					break;
					case 3:
						y = 140;
					break;
					case 4:
						y = 160;
					break;
				}				
				stars.drawFrame(c,10,y,g);
				stars.drawFrame(c,canvasWidth - stars.frameWidth-10,y,g);
				
				 MobileUtils.drawString(g,S_PLAY,HCW,90,Graphics.TOP | Graphics.HCENTER, menuSelector == 0 ? col : 0xff8000,0);
				 MobileUtils.drawString(g,S_HELP,HCW,110,Graphics.TOP | Graphics.HCENTER, menuSelector == 1 ? col : 0xff8000,0);
				 MobileUtils.drawString(g,S_CREDITS,HCW,130,Graphics.TOP | Graphics.HCENTER, menuSelector == 2 ? col : 0xff8000,0);
				 MobileUtils.drawString(g,S_OPTIONS,HCW,150,Graphics.TOP | Graphics.HCENTER, menuSelector == 3 ? col : 0xff8000,0);
				 MobileUtils.drawString(g,S_EXIT,HCW,170,Graphics.TOP | Graphics.HCENTER, menuSelector == 4 ? col : 0xff8000,0);
				 
			break;
			case 11:
				//confirm Exit...								
				
				g.setColor(0x777777);
				drawCrossHatchedBox(30,50,canvasWidth-60,canvasHeight-100,g);
				col = updateCol();
				
				MobileUtils.drawString(g,S_EXIT + "?",HCW,HCH - 10,Graphics.TOP | Graphics.HCENTER, 0xffffff,0);
				MobileUtils.drawString(g,S_YES,HCW - 20,HCH + 20,Graphics.TOP | Graphics.HCENTER, menuSelector == 0 ? col : 0xff8000,0);					
				MobileUtils.drawString(g,S_NO,HCW + 20,HCH + 20,Graphics.TOP | Graphics.HCENTER, menuSelector == 1 ? col : 0xff8000,0);
				
				
				
				break;
			case 12:
			
			//get ready to start again...						
			col = updateCol();
			// draw scoreboard and animatons for this screen..
			drawStage(g);
			drawScoreBoard(g);
			g.setColor(0x777777);
			drawCrossHatchedBox(10,50,canvasWidth-20,canvasHeight-90,g);
			
			MobileUtils.drawString(g,S_GET_READY,HCW,HCH - 45,Graphics.TOP | Graphics.HCENTER, col, 0);
			MobileUtils.drawString(g,S_GET_READY_INSTRUCTIONS,HCW,HCH - 25,Graphics.TOP | Graphics.HCENTER, 
				0xffffff,2);
					
						
			break;
			case 13:
							// level bonus screen
							
							// draw scoreboard and animatons for this screen..
							drawStage(g);
							drawScoreBoard(g);
							 col = updateCol();
							g.setColor(0x777777);
							drawCrossHatchedBox(10,50,canvasWidth-20,canvasHeight-90,g);
							// currentLevel was already advanced at level end, so this shows the
							// finished level's 1-based number; finishing index 0 displays LEVEL 1
							// BONUS.
							MobileUtils.drawString(g,S_LEVEL + currentLevel + S_BONUS,HCW,HCH - 13,Graphics.TOP | Graphics.HCENTER, 
							0xffffff, 0);
							MobileUtils.drawString(g,"" + bonus,HCW,HCH + 8,Graphics.TOP | Graphics.HCENTER, col, 0);							
							
							break;
			}		
	}
	
	/**
	 * Draws the stage image, with the two current banners at fixed positions.
	 */
	private void drawStage(Graphics g) {
		g.drawImage(inGameBG[1],0,0,0);
		g.drawImage(bannerImg[currentBannerLeft],14,15,0);
		g.drawImage(bannerImg[currentBannerRight],99,15,0);
	}
	
	/**
	 * Draws every other column, then every other row, in the colour the caller set, giving a mesh.
	 * rocker carries over from the column pass, so the phase of the rows depends on whether the
	 * width is even. The black outline leaves the colour set to black.
	 */
	private void drawCrossHatchedBox(int ax, int ay, int awidth, int aheight, Graphics g){
			boolean rocker = false;
			
			for (int x = ax; x < ax + awidth; x++) {
				if (rocker) {
					g.fillRect(x,ay, 1, aheight);					
				}
				rocker = !rocker;
			}
			for (int y = ay; y < ay + aheight; y++) {
				if (rocker) {
					g.fillRect(ax,y, awidth, 1);
				}
				rocker = !rocker;
			}
			
			//have to fill in a black line to make it the box...
			g.setColor(0x000000);
			g.drawRect(ax,ay,awidth,aheight);
	}		
	
	
	/**
	 * Skips null sprites, so it is harmless before loading creates them. The animation steps only
	 * when not paused.
	 */
	private void drawSprite(MobileSprite m, Graphics g) {
		if (m != null) {
			if (!paused) {
				m.doAnim();
			}
			m.drawSprite(g);
		}
	}
	
	private void drawSprites(MobileSprite[] m, Graphics g) {
		if (m != null) {						
				for (int i=0; i<m.length; i++) {
					drawSprite(m[i],g);
				}
					
		}
	}
	
	/**
	 * Splits both colours into channels and stores a tenth of each gap. For white to 0xff8800 the
	 * steps are 0, (255-136)/10 = 11 and (255-0)/10 = 25.
	 */
	private void initMenuGlow(int startCol, int endCol) {
		
		int re = (endCol >> 16)&0xff;
		int ge = (endCol >> 8)&0xff;
		int be = endCol &0xff;
		
		rs = (startCol >> 16)&0xff;
		gs = (startCol >> 8)&0xff;
		bs = startCol &0xff;
		rp = (rs - re) / 10;
		gp = (gs - ge) / 10;
		bp = (bs - be) / 10;
	}
	
	/**
	 * Moves slider one step, bouncing at 0 and 10 where the end value repeats once, and returns
	 * the start colour minus slider steps. With the glow set up in the constructor, slider 10
	 * gives 0xff9105: green is 255 - 110 and blue is 255 - 250.
	 */
	private int updateCol() {
		slider += sliderDir;
        
		if (slider > 10) {
			slider = 10;
			sliderDir = -sliderDir;
		} else if (slider < 0) {
			slider = 0;
			sliderDir = -sliderDir;
		}
		
		return (rs - slider*rp) << 16 | (gs - slider*gp) << 8 | (bs - (slider*bp));
	}

	//////
	//////////
	//////////////
	//////////////////
	//////////////////////
	//    Hide&Show events
	//////////////////////
	//////////////////
	//////////////
	//////////		
	//////
	
	
	/**
	 * Called automatically whenever the containing MIDlet is paused, for instance when a call is 
	 * received.
	 */
	public void hideNotify() {
		// Going to the background sets paused and freeze, and pauses the music if the player
		// exists.
		paused = true;
		freeze = true;
		if (music != null) {
			music.pause();
		}
	}

	/**
	 * Called automatically whenever the containing MIDlet is resumed, for instance after a finished call
	 */
	public void showNotify() {
		// paused stays true, so play comes back in the pause menu.
		freeze = false;
		// In play the music waits for CONTINUE in the pause menu.
		if (music != null && gameState != 4) {
			music.resume();
		}
	}

	//========================================
	
}

//=========================================================================
