/*
 * Drives FightCanvas the way the running game does, by calling update once per tick and feeding
 * key codes to keyPressed and keyReleased, then checks the screen, the boxes, the fighters'
 * actions, the saved stage and the music. The emulator is set up once for the class. Before each
 * test a fresh canvas gets English text and a fixed random seed, and stage 0 is written to the
 * record store, so a canvas built later reads a known stage. The helpers chain: startFight ticks
 * once to build the menu, fires, waits out each wipe, and steps right to the chosen fighter. Two
 * tests start a MOSFighterMIDlet and work its language menu from the test thread.
 */
package com.velrador.mobile.mosfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.ui.FullCanvas;
import com.velrador.mobile.framework.Emulator;
import com.velrador.mobile.framework.GraphicsUtils;
import com.velrador.mobile.framework.LanguageMenuCanvas;
import com.velrador.mobile.framework.ResourceReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The game screen as MOSFighterMIDlet runs it, tick by tick.
 */
public class FightCanvasTest {

	FightCanvas canvas;

	@BeforeClass
	public static void device() throws Exception {
		// Emulator.setUp returns at once after its first run, so the device is made only once,
		// even across test classes.
		Emulator.setUp();
	}

	@Before
	public void setUp() {
		FightCanvas.localizedText = new ResourceReader(66).readLines("/en.txt");
		// A fixed seed makes every roll drawn from this generator repeat from run to run.
		GraphicsUtils.random.setSeed(1);
		canvas = new FightCanvas();
		// The constructor has already read whatever stage an earlier test saved, so the field is
		// reset as well as the record.
		canvas.stage = 0;
		canvas.saveStage();
	}

	/**
	 * The first update finds boxes null and enters MENU, so a test needs at least one tick before
	 * its keys mean anything.
	 */
	void ticks(int count) {
		for (int i = 0; i < count; i++)
			canvas.update();
	}

	/**
	 * keyPressed converts the code back with getGameAction, so the device's own key code for the
	 * action is passed.
	 */
	void press(int gameAction) {
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	/** Ticks until the running wipe has switched the screen and ended. */
	void wipe() {
		// keyPressed ignores keys while a wipe is active, and the screen only switches at the
		// wipe's midpoint; the cap of 200 ticks makes a wipe that never ends fail on the next
		// assertion instead of looping forever.
		for (int i = 0; i < 200 && canvas.wipe.active; i++)
			canvas.update();
	}

	/** From the menu to the first tick of a fight with the given fighter. */
	void startFight(int fighter) {
		// selected starts at 0, the Fight entry, so FIRE calls change(SELECT); on the select
		// screen each RIGHT moves one fighter on, and FIRE copies that profile into the player and
		// wipes to FIGHT at the canvas's current stage.
		ticks(1);
		press(Canvas.FIRE);
		wipe();
		for (int i = 0; i < fighter; i++)
			press(Canvas.RIGHT);
		press(Canvas.FIRE);
		wipe();
	}

	/** Starts the MIDlet as the phone does; startApp must return while the language menu is up. */
	LanguageMenuCanvas languageMenu(MOSFighterMIDlet midlet) throws Exception {
		midlet.startApp();
		// startApp returns before the menu exists, so this polls until the MIDlet has set
		// splashScreen.
		while (midlet.splashScreen == null)
			Thread.sleep(10);
		return midlet.splashScreen;
	}

	@Test(timeout = 10000)
	public void theLanguageMenuLeadsToTheGameInTheChosenLanguage() throws Exception {
		MOSFighterMIDlet midlet = new MOSFighterMIDlet();
		LanguageMenuCanvas menu = languageMenu(midlet);
		// DOWN then the left soft key picks the second entry, which the assertions below expect to
		// be language 1 with the French text.
		menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		menu.keyPressed(FullCanvas.KEY_SOFTKEY1);
		// Joining the menu's thread makes sure the choice has been handled before the language and
		// text are read.
		midlet.menuThread.join();
		assertEquals(1, midlet.language);
		assertEquals(new ResourceReader(66).readLines("/fr.txt")[0], FightCanvas.localizedText[0]);
		// The game screen is shown after the choice, not at once; the test's timeout bounds this
		// wait.
		while (!midlet.gameScreen.isShown())
			Thread.sleep(10);
		midlet.destroyApp(true);
	}

	@Test(timeout = 10000)
	public void theRightSoftKeyInTheLanguageMenuEndsTheMidlet() throws Exception {
		// made on a thread of its own, so that it has a context of its own, and running, as the
		// emulator starts it
		final MOSFighterMIDlet[] midlet = new MOSFighterMIDlet[1];
		Thread maker = new Thread() {
			public void run() {
				midlet[0] = new MOSFighterMIDlet();
			}
		};
		maker.start();
		maker.join();
		// Making the new MIDlet current lets the right soft key end it; the finally block puts
		// back Emulator.midlet so later tests run against the device's MIDlet.
		MIDletBridge.setCurrentMIDlet(midlet[0]);
		try {
			languageMenu(midlet[0]).keyPressed(FullCanvas.KEY_SOFTKEY2);
			midlet[0].menuThread.join();
			// A null context is how the bridge shows that the MIDlet has been ended.
			assertTrue(MIDletBridge.getMIDletContext(midlet[0]) == null);
		} finally {
			MIDletBridge.setCurrentMIDlet(Emulator.midlet);
		}
	}

	@Test(timeout = 5000)
	public void textBoxesCountEveryLineAndKeepEveryWord() {
		Font f = GraphicsUtils.fontSmallBold;
		// Each line counts the font's height plus 2; an empty string still counts as one line, and
		// both a real newline and the two characters backslash and n count as a break.
		int line = f.getHeight() + 2;
		assertEquals(line, GraphicsUtils.getTextHeight("", f));
		assertEquals(2 * line, GraphicsUtils.getTextHeight("\nKO", f));
		assertEquals(2 * line, GraphicsUtils.getTextHeight("\\nKO", f));
		String word = "abcdefghijklmnopqrstuvwxyz";
		// A word wider than the 40 pixel limit stays whole on its own line, and only the next word
		// moves down.
		assertEquals(word + "\nend", GraphicsUtils.wrapText(word + " end", f, 40, 0, false));
	}

	@Test
	public void aWipeAtFullSizeCoversTheScreen() {
		Image image = Image.createImage(FightCanvas.screenWidth, FightCanvas.screenHeight);
		canvas.wipe.start(16, 4, 0x000000, 0x000000, false, 0, 0);
		// Setting size straight to maxWidth skips the growth, so the drawing is the wipe at its
		// fullest; masking each pixel with 0xffffff ignores the alpha byte.
		canvas.wipe.size = canvas.wipe.maxWidth;
		canvas.wipe.draw(image.getGraphics());
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < rgb.length; i++)
			assertEquals("pixel " + i, 0, rgb[i] & 0xffffff);
	}

	@Test
	public void everyLanguageFileHoldsEachText() {
		String[] files = { "/en.txt", "/fr.txt", "/it.txt", "/de.txt", "/es.txt" };
		for (int i = 0; i < files.length; i++) {
			String[] lines = new ResourceReader(66).readLines(files[i]);
			// The last line FightCanvas names must be present and the one after it absent, so each
			// file holds exactly TEXT_LINES lines.
			assertTrue(files[i], lines[FightCanvas.TEXT_LINES - 1] != null && lines[FightCanvas.TEXT_LINES] == null);
		}
	}

	@Test
	public void menuLeadsToTheChosenFighterAgainstTheSavedStage() {
		// A new canvas must pick up stage 2 from the store; choosing fighter 3 then shows that the
		// player's fighter and the opponent's stage are chosen apart.
		canvas.stage = 2;
		canvas.saveStage();
		canvas = new FightCanvas();
		ticks(1);
		assertEquals(FightCanvas.MENU, canvas.screen);
		assertEquals("Fight", canvas.boxes[0].text);
		startFight(3);
		assertEquals(FightCanvas.FIGHT, canvas.screen);
		assertEquals(3, canvas.player.playerIndex);
		assertTrue(canvas.player.stats == GameConstants.stages[3]);
		assertEquals(2, canvas.opponent.playerIndex);
		assertEquals(GameConstants.stages[2].weightClose, canvas.opponent.actionWeights[0]);
		// The same array object, not a copy, shows Balance.setStage ran with stage 2's data.
		assertTrue(Balance.sequences == GameConstants.stages[2].sequences);
		assertFalse(canvas.opponent.active);
	}

	@Test
	public void soundEntryTurnsTheMusicOff() {
		canvas.showNotify();
		assertTrue(canvas.music.isPlaying());
		ticks(1);
		// DOWN selects the sound entry; FIRE flips soundOn and replaces boxes[1], and a second
		// FIRE turns the music back on.
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertFalse(canvas.soundOn);
		assertEquals("Sound off", canvas.boxes[1].text);
		assertFalse(canvas.music.isPlaying());
		press(Canvas.FIRE);
		assertTrue(canvas.soundOn);
		assertTrue(canvas.music.isPlaying());
	}

	@Test
	public void keysStartThePlayersActions() {
		startFight(0);
		canvas.opponent.active = true;
		// Pairs of a key code and the action it should start: LEFT gives 4, UP 40, DOWN 50, and a
		// digit indexes keypadActions, so KEY_NUM4 gives keypadActions[4] = 10 and KEY_NUM9 gives
		// 24.
		int[][] keys = { { canvas.getKeyCode(Canvas.LEFT), 4 }, { canvas.getKeyCode(Canvas.UP), 40 }, { Canvas.KEY_NUM4, 10 },
				{ canvas.getKeyCode(Canvas.DOWN), 50 }, { Canvas.KEY_NUM1, 30 }, { Canvas.KEY_NUM9, 24 } };
		for (int i = 0; i < keys.length; i++) {
			// Each key is tried from a standing pose on the ground, so that a jump from the key
			// before doesn't carry over.
			canvas.player.forceAction(1);
			canvas.player.y = Player2.groundLevel;
			canvas.keyPressed(keys[i][0]);
			ticks(1);
			assertEquals(keys[i][1], canvas.player.currentAnim.animId);
		}
		canvas.player.forceAction(1);
		press(Canvas.RIGHT);
		ticks(1);
		assertEquals(3, canvas.player.currentAnim.animId);
		// Releasing LEFT or RIGHT queues action 1, which ends the walk.
		canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
		ticks(1);
		assertEquals(1, canvas.player.currentAnim.animId);

		// the special needs a full energy bar and spends it
		canvas.keyPressed(Canvas.KEY_NUM0);
		ticks(1);
		// fight() drops a queued 110 while energy is below maxEnergy, so the player keeps
		// standing.
		assertEquals(1, canvas.player.currentAnim.animId);
		canvas.player.energy = Player2.maxEnergy;
		canvas.keyPressed(Canvas.KEY_NUM0);
		ticks(1);
		// Here 110 starts 101, as fighter 0; FighterTest sees the computer's fighter 2 start 103.
		assertEquals(101, canvas.player.currentAnim.animId);
		assertEquals(0, canvas.player.energy);
	}

	@Test
	public void aHitLowersHealthAndItsEffectAgesOut() {
		startFight(0);
		canvas.opponent.active = true;
		// Twenty pixels apart, the opponent stands in reach of the punch that KEY_NUM4 queues; the
		// loop waits up to 10 ticks for it to land.
		canvas.player.x = 70;
		canvas.opponent.x = 90;
		ticks(2);
		canvas.keyPressed(Canvas.KEY_NUM4);
		for (int i = 0; i < 10 && canvas.opponent.health == Player2.fullHealth; i++)
			ticks(1);
		assertTrue(canvas.opponent.health < Player2.fullHealth);
		assertTrue(canvas.player.energy > 0);
		assertTrue(FightCanvas.effects.size() > 0);

		// Moving the opponent away stops new hits; each effect is dropped once its frame passes
		// EFFECT_TICKS, so EFFECT_TICKS + 2 ticks clears them all.
		canvas.opponent.x = 160;
		ticks(FightCanvas.EFFECT_TICKS + 2);
		assertEquals(0, FightCanvas.effects.size());
	}

	@Test
	public void aKoEndsTheRoundAndAWinLeadsToTheNextStage() {
		startFight(0);
		canvas.player.energy = 1000;
		// fight() finds the opponent dead on this tick: the screen turns to KO, the loser starts
		// 63, the winner 64, and the computer is set active.
		canvas.opponent.health = 0;
		ticks(1);
		assertEquals(FightCanvas.KO, canvas.screen);
		assertEquals(63, canvas.opponent.currentAnim.animId);
		assertEquals(64, canvas.player.currentAnim.animId);
		assertTrue(canvas.opponent.active);

		// KO holds until the loser's animation leaves 63.
		for (int i = 0; i < 100 && canvas.screen == FightCanvas.KO; i++)
			ticks(1);
		assertEquals(FightCanvas.RESULT, canvas.screen);
		assertEquals("You win", canvas.boxes[0].text);
		// At tick 45 of RESULT a win adds one to the stage, saves it and wipes to FIGHT, where
		// health is refilled but energy is left as it was.
		ticks(45);
		wipe();
		assertEquals(FightCanvas.FIGHT, canvas.screen);
		assertEquals(1, canvas.opponent.playerIndex);
		assertEquals(Player2.fullHealth, canvas.player.health);
		assertEquals(1000, canvas.player.energy);
		assertEquals(1, new FightCanvas().stage);
	}

	@Test
	public void aLostRoundGoesBackToTheMenuAndKeepsTheStage() {
		startFight(0);
		canvas.player.health = 0;
		for (int i = 0; i < 100 && canvas.screen != FightCanvas.RESULT; i++)
			ticks(1);
		assertEquals("You lose", canvas.boxes[0].text);
		ticks(45);
		wipe();
		assertEquals(FightCanvas.MENU, canvas.screen);
		// A loss wipes to the menu without saving, so the stage stays 0; choosing a fighter again
		// copies the profile and resets the player, and the energy is expected back at 0.
		assertEquals(0, new FightCanvas().stage);
		canvas.player.energy = 1000;
		startFight(0);
		assertEquals(0, canvas.player.energy);
	}

	@Test
	public void theLastStageWonGoesBackToTheMenuAndTheFirstStage() {
		// On the last stage a win wraps the stage to 0, saves it, and wipes to the menu instead of
		// a fight.
		canvas.stage = GameConstants.stages.length - 1;
		startFight(0);
		canvas.opponent.health = 0;
		for (int i = 0; i < 100 && canvas.screen != FightCanvas.RESULT; i++)
			ticks(1);
		ticks(45);
		wipe();
		assertEquals(FightCanvas.MENU, canvas.screen);
		assertEquals(0, new FightCanvas().stage);
	}

	@Test
	public void hidingPausesAndShowingResumes() {
		startFight(0);
		canvas.showNotify();
		assertTrue(canvas.music.isPlaying());
		// hideNotify stops the music and the canvas is expected to be paused; showNotify restarts
		// the music and clears the pause.
		canvas.hideNotify();
		assertTrue(canvas.paused);
		assertFalse(canvas.music.isPlaying());
		canvas.showNotify();
		assertFalse(canvas.paused);
		assertTrue(canvas.music.isPlaying());
	}
}
