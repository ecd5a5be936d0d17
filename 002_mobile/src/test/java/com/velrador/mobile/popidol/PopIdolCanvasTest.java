/*
 * Drives the PopIdolCanvas game without a screen, calling gameLoop and paint directly so each test
 * steps the game one frame at a time and checks its fields. Each test gets a new canvas, a seeded
 * random source and 100 frames of loading, and shares one off-screen Graphics with the others.
 * Helpers turn game actions into key codes, walk the menu by soft key, DOWN and FIRE, and set fans
 * on the stage by hand. Other tests reach the MIDlet and the animation thread through reflection.
 */
package com.velrador.mobile.popidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrador.mobile.framework.Emulator;
import com.velrador.mobile.framework.MobileCanvas;
import com.velrador.mobile.framework.MobileUtils;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stage-bouncer game as its loop runs it, frame by frame.
 */
public class PopIdolCanvasTest {

	/**
	 * Static, so every test paints into the same off-screen image.
	 */
	static Graphics g;
	PopIdolCanvas canvas;

	@BeforeClass
	public static void device() throws Exception {
		// Runs once for the class, before any image or canvas is made.
		Emulator.setUp();
		g = Image.createImage(176, 220).getGraphics();
	}

	@Before
	public void setUp() {
		canvas = new PopIdolCanvas();
		// A fixed seed makes random spawns repeat from run to run.
		MobileUtils.random.setSeed(3);
		frames(100);
	}

	/** One pass of the game loop and its paint. */
	void frames(int count) {
		for (int i = 0; i < count; i++) {
			canvas.gameLoop();
			canvas.paint(g);
		}
	}

	void press(int gameAction) {
		// Turns the game action into the canvas's key code, then runs one frame so the loop
		// handles the key.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
		frames(1);
	}

	void menu(int entry) {
		// -6 is the left soft key, which opens the menu.
		canvas.keyPressed(-6);
		frames(1);
		for (int i = 0; i < entry; i++)
			press(Canvas.DOWN);
		press(Canvas.FIRE);
	}

	/** From the menu into play, past the get-ready screen. */
	void play() {
		menu(0);
		// State 12 is the get-ready screen, and FIRE moves it to play, state 4.
		assertEquals(12, canvas.gameState);
		press(Canvas.FIRE);
		assertEquals(4, canvas.gameState);
	}

	/** A fan standing on the stage in front of the bouncer. */
	Fan fanAtBouncer(int index, int animState) {
		Fan fan = canvas.fans[index];
		// Centres the fan on a point 13 pixels right of the bouncer's x, at stage height 116; a
		// fan 20 wide starts at bouncer.x + 3.
		canvas.spawnSprite(fan, canvas.bouncer.x + 13 - fan.frameWidth / 2, 116);
		fan.animState = animState;
		return fan;
	}

	@Test
	public void loadingLeadsToTheTitleAndAnyKeyToTheMenu() {
		assertEquals(1, canvas.gameState);
		assertNotNull(canvas.bottles);
		canvas.keyPressed(Canvas.KEY_NUM7);
		frames(1);
		assertEquals(10, canvas.gameState);
	}

	@Test
	public void helpAndCreditsScrollAndComeBack() {
		menu(1);
		scrollsBackToTheMenu(2);
		// the menu stays on HELP
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		scrollsBackToTheMenu(8);
	}

	void scrollsBackToTheMenu(int gameState) {
		assertEquals(gameState, canvas.gameState);
		// At most 1000 frames, so a screen that never scrolls back fails instead of hanging.
		for (int i = 0; i < 1000 && canvas.gameState == gameState; i++)
			frames(1);
		assertEquals(10, canvas.gameState);
	}

	@Test
	public void optionsToggleTheSound() {
		menu(3);
		assertEquals(9, canvas.gameState);
		// DOWN selects the sound option; RIGHT turns it off and FIRE turns it back on.
		press(Canvas.DOWN);
		press(Canvas.RIGHT);
		assertFalse(canvas.gameSound);
		press(Canvas.FIRE);
		assertTrue(canvas.gameSound);
	}

	@Test
	public void playStartsAndTheBouncerWalksUntilTheKeyIsReleased() {
		play();
		int x = canvas.bouncer.x;
		press(Canvas.RIGHT);
		frames(3);
		assertTrue(canvas.bouncer.x > x);
		canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
		frames(1);
		assertEquals(0, canvas.bouncer.vx);
	}

	@Test
	public void fireThrowsAFanOffTheStageOrPushesAClimbingOne() {
		play();
		// A standing fan (animState 3) scores 1, and a climbing one (animState 0) then scores 2
		// more, for 3.
		Fan fan = fanAtBouncer(0, 3);
		press(Canvas.FIRE);
		assertTrue(fan.isFalling());
		assertEquals(1, canvas.score);

		fan = fanAtBouncer(1, 0);
		press(Canvas.FIRE);
		assertTrue(fan.isFalling());
		assertEquals(3, canvas.score);
		int y = fan.y;
		// Keeps the fan's last y before it is hidden (0xFFFF), to show it fell below the screen
		// first.
		for (int i = 0; i < 200 && fan.animState != 0xFFFF; i++) {
			y = fan.y;
			frames(1);
		}
		assertTrue("hidden at " + y, y > MobileCanvas.canvasHeight);
	}

	@Test
	public void tooManyFansOnStageEndTheGame() {
		play();
		// The <= places one fan more than level 0 allows.
		for (int i = 0; i <= canvas.maxNumFansForLevel[0]; i++) {
			canvas.spawnSprite(canvas.fans[i], 20 + i * 10, 116);
			canvas.fans[i].animState = 3;
		}
		canvas.gameLoop();
		assertEquals(5, canvas.gameState);
		assertEquals(PopIdolCanvas.GOR_TOO_MANY_FANS, canvas.gameOverReason);
	}

	@Test
	public void aFinishedLevelGivesItsBonusAndTheNextLevelsMusic() {
		play();
		// Running the clock out ends the level; the bonus is 2 points per allowed fan.
		canvas.elapsedTime = canvas.maxTime;
		canvas.gameLoop();
		assertEquals(13, canvas.gameState);
		assertEquals(2 * canvas.maxNumFansForLevel[0], canvas.bonus);
		assertEquals(1, canvas.currentLevel);

		// Zeroing the timer skips the wait and moves straight to state 7.
		canvas.frontEndTimer = 0;
		frames(1);
		assertEquals(7, canvas.gameState);
		assertEquals(1, canvas.currentMusicTrack);
		press(Canvas.FIRE);
		assertEquals(4, canvas.gameState);
	}

	@Test
	public void theBucketsWaterKnocksFansOff() {
		play();
		// Puts the bucket by the bouncer and a standing fan 40 pixels away, for the water to
		// reach.
		canvas.spawnSprite(canvas.bucket, canvas.bouncer.x + 13 - 8, 130);
		Bucket.position = 2;
		Fan fan = canvas.fans[0];
		canvas.spawnSprite(fan, canvas.bouncer.x + 40, 116);
		fan.animState = 3;
		press(Canvas.FIRE);
		assertTrue(canvas.water[0].animState != 0xFFFF);
		for (int i = 0; i < 30 && !fan.isFalling(); i++)
			frames(1);
		assertTrue(fan.isFalling());
		assertTrue(canvas.score >= 3);
	}

	@Test
	public void aBottlePowerUpDoublesThePoints() {
		play();
		canvas.spawnSprite(canvas.bottles, canvas.bouncer.x + 13 - 6, 116);
		// Row 1 is the power-up; one frame over it sets the multiplier, so a standing fan scores 2
		// instead of 1.
		canvas.bottles.animState = 1;
		frames(1);
		assertEquals(2, canvas.bouncer.pointMultiplier);
		fanAtBouncer(0, 3);
		press(Canvas.FIRE);
		assertEquals(2, canvas.score);
	}

	@Test
	public void aThrownBottleMakesTheSingerDizzy() {
		play();
		canvas.spawnSprite(canvas.thrownBottle, 10, 190);
		// Aims the bottle at the singer; hitting her sets animState 3 and shows the dizzy sprite.
		canvas.thrownBottle.setTarget(canvas.artist.x, canvas.artist.y);
		for (int i = 0; i < 100 && canvas.artist.animState != 3; i++)
			frames(1);
		assertEquals(3, canvas.artist.animState);
		assertTrue(canvas.dizzy.animState != 0xFFFF);

		// the level's time runs out while the singer is dizzy
		canvas.elapsedTime = canvas.maxTime;
		canvas.gameLoop();
		assertEquals(13, canvas.gameState);
		assertEquals(0, canvas.artist.animState);
		// Ending the level clears the dizziness and sets the fans' frame speed to 1.
		assertEquals(1, canvas.fans[0].framesSpeed);
	}

	@Test
	public void bottlesOnlyTakeTheirThreeRows() {
		boolean[] seen = new boolean[3];
		// 200 resets make all three rows show up; a row outside 0 to 2 would throw here.
		for (int i = 0; i < 200; i++) {
			canvas.bottles.reset();
			seen[canvas.bottles.animState] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[2]);
	}

	@Test
	public void theRightSoftKeyPausesAndExitLeavesForTheMenu() {
		play();
		// -7 is the right soft key, which pauses; the second entry of the pause menu exits.
		canvas.keyPressed(-7);
		frames(1);
		assertTrue(canvas.paused);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertEquals(10, canvas.gameState);
	}

	@Test
	public void exitAsksAndNoComesBack() {
		menu(4);
		assertEquals(11, canvas.gameState);
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		assertEquals(10, canvas.gameState);

		// the right soft key on the question leaves it as it is
		for (int i = 0; i < 4; i++)
			press(Canvas.DOWN);
		// Opens the exit question again; the right soft key then changes nothing, and RIGHT then
		// FIRE answer no.
		press(Canvas.FIRE);
		canvas.keyPressed(-7);
		frames(1);
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		assertEquals(10, canvas.gameState);
	}

	@Test
	public void yesEndsTheMidlet() throws Exception {
		PopIdolMIDlet midlet = new PopIdolMIDlet();
		canvas = midlet.canvas;
		((MobileCanvas) canvas).setParent(midlet);
		frames(100);
		menu(4);
		// notifyDestroyed marks the MIDlet destroyed
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		// The field is private, so it is read by reflection.
		destroyed.setAccessible(true);
		assertFalse(destroyed.getBoolean(midlet));
		press(Canvas.FIRE);
		assertTrue(destroyed.getBoolean(midlet));
	}

	@Test
	public void stopEndsTheLoop() throws Exception {
		canvas.start();
		Field field = MobileCanvas.class.getDeclaredField("animationThread");
		field.setAccessible(true);
		Thread loop = (Thread) field.get(canvas);
		assertTrue(loop.isAlive());
		// as PopIdolMIDlet.destroyApp does
		canvas.stop();
		// Waits at most 2 seconds, so a loop that keeps running fails the test rather than hanging
		// it.
		loop.join(2000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void hidingPausesTheGame() {
		play();
		canvas.hideNotify();
		// showNotify clears only freeze; paused is not checked after it.
		assertTrue(canvas.paused && canvas.freeze);
		canvas.showNotify();
		assertFalse(canvas.freeze);
	}
}
