/*
 * Checks Player2's rules and OpponentAi's choices by running FightCanvas.fight directly, with one
 * canvas built per class for its animation sets and a 176 by 220 image to draw the fighters into.
 * Each test starts with a fresh player of fighter 0 at x 60 and a computer of stage 2 at x 80,
 * both on the ground, placed into the canvas with the fight screen set, and one tick already run.
 * Tests steer the computer by setting its mode and its weight arrays; a weight of 1001 lies above
 * every roll of 0 to 1000, and all-zero arrays leave only the choices a test sets. A fixed seed
 * keeps the remaining rolls the same on each run.
 */
package com.velrador.mobile.mosfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrador.mobile.framework.Emulator;
import com.velrador.mobile.framework.GraphicsUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fighters' rules and the computer's decisions, over the animation sets that FightCanvas
 * builds.
 */
public class FighterTest {

	static FightCanvas canvas;
	static Graphics g;
	Player2 player;
	OpponentAi ai;

	@BeforeClass
	public static void device() throws Exception {
		Emulator.setUp();
		canvas = new FightCanvas();
		g = Image.createImage(176, 220).getGraphics();
	}

	@Before
	public void setUp() {
		GraphicsUtils.random.setSeed(7);
		// effects is static, so hit effects from an earlier test would still be listed.
		FightCanvas.effects.removeAllElements();
		player = new Player2(canvas.animSets[0], 0, GameConstants.stages[0]);
		// Balance must hold stage 2's values before the OpponentAi is made.
		Balance.setStage(GameConstants.stages[2]);
		ai = new OpponentAi(canvas.animSets[2], 2, GameConstants.stages[2]);
		// The first tick runs with the computer not deciding; it is set to decide from then on.
		ai.active = true;
		player.x = 60;
		ai.x = 80;
		player.y = ai.y = Player2.groundLevel;
		// fight() works on the canvas's own fields, so the fresh fighters replace them, and the
		// FIGHT screen lets queued actions start and a KO be taken.
		canvas.player = player;
		canvas.opponent = ai;
		canvas.screen = FightCanvas.FIGHT;
		tick();
		ai.active = false;
	}

	/** One tick of the fight, as FightCanvas runs it. */
	void tick() {
		canvas.fight();
		// draw() sets the positions faceOpponent compares
		player.draw(g);
		ai.draw(g);
	}

	/** Only the choices a test sets are made. */
	void stopChoosing() {
		ai.actionWeights = new int[3];
		ai.attackWeights = new int[7];
		ai.guardWeights = new int[3];
	}

	@Test
	public void aJumpLaunchesAndLandsOnTheGround() {
		ai.active = true;
		// The loop runs the fighter's own move and update, without fight(), until the jump's
		// animation ends; y shrinks upward, so the top must come more than 20 above the ground and
		// the landing must stand at groundLevel.
		player.startAction(40);
		int top = player.y;
		for (int i = 0; i < 60 && player.currentAnim.animId == 40; i++) {
			player.move();
			player.update();
			top = Math.min(top, player.y);
		}
		assertTrue(top < Player2.groundLevel - 20);
		assertEquals(Player2.groundLevel, player.y);
		assertEquals(1, player.currentAnim.animId);
	}

	@Test
	public void aTurnQueuedInTheAirIsMadeOnLanding() {
		player.startAction(40);
		// The turn is asked for in the air and must only take effect once the jump has landed.
		player.turnFacing(!player.mirrored, false);
		boolean before = player.mirrored;
		for (int i = 0; i < 60 && player.currentAnim.animId == 40; i++) {
			player.move();
			player.update();
		}
		assertTrue(player.mirrored != before);
	}

	@Test
	public void aWalkPressedInTheAirIsAsFastEitherWay() {
		player.startAction(40);
		// Walking right and then left in mid-air must give speeds of the same size and opposite
		// sign.
		player.startAction(3);
		int right = player.velocityX;
		player.startAction(4);
		assertEquals(-right, player.velocityX);
	}

	@Test
	public void aGuardDropsTheContactsItHadBefore() {
		ai.active = true;
		// The fighters overlap for one tick, then the player guards and the computer is moved to
		// 150; it must stay at 150, so no push from the earlier contact is applied.
		ai.x = player.x;
		tick();
		player.startAction(30);
		ai.x = 150;
		tick();
		assertEquals(150, ai.x);
	}

	@Test
	public void aSpecialFacingLeftEndsWhereItsBodyWasDrawn() {
		ai.active = true;
		// With the player at 20 and the computer at 150 the computer faces left, and bodyX keeps
		// where its body was drawn on the tick before each step.
		player.x = 20;
		ai.x = 150;
		tick();
		assertTrue(ai.mirrored);
		ai.energy = Player2.maxEnergy;
		ai.startAction(110);
		int bodyX = ai.x;
		for (int i = 0; i < 20 && ai.currentAnim.animId != 1; i++) {
			// mirrored parts are drawn at x - offsetX
			bodyX = ai.x - ai.parts[0].offsetX;
			tick();
		}
		assertTrue(bodyX < 150);
		// the player's hit reaction then pushes it back 5
		assertEquals(bodyX + 5, ai.x);
	}

	@Test
	public void theSpecialCannotBeInterruptedAndHurtsAt107() {
		ai.active = true;
		player.energy = Player2.maxEnergy;
		// Once started, the special ignores both a stand and a jump; when it ends, the damage is
		// power times 40 scaled by the percentage the defender's defence leaves, and the defender
		// reacts with 61.
		player.startAction(110);
		assertEquals(101, player.currentAnim.animId);
		assertEquals(0, player.energy);
		player.startAction(1);
		player.startAction(40);
		assertEquals(101, player.currentAnim.animId);

		int health = ai.health;
		for (int i = 0; i < 20 && player.currentAnim.animId != 1; i++)
			tick();
		assertEquals(health - ShapeDrawer.percentOf(player.stats.power * 40, 100 - ai.stats.defence), ai.health);
		assertEquals(61, ai.currentAnim.animId);
	}

	@Test
	public void anAttackIntoAMatchingGuardIsBlockedWithoutDamage() {
		ai.active = true;
		// The computer guards with 30 while the player punches with 10; the blocked hit costs no
		// health and spawns an effect of id 0, which drawEffect paints white.
		ai.startAction(30);
		player.startAction(10);
		for (int i = 0; i < 4; i++)
			tick();
		assertEquals(Player2.fullHealth, ai.health);
		assertTrue(FightCanvas.effects.size() > 0);
		assertEquals(0, ((Actor) FightCanvas.effects.elementAt(0)).id);
	}

	@Test
	public void aHitReactionRefusesNewAttacksAfterItsFirstFrame() {
		// After one update of the hit reaction 61, a new attack no longer replaces it.
		player.startAction(61);
		player.update();
		player.startAction(10);
		assertEquals(61, player.currentAnim.animId);
	}

	@Test
	public void theComputerAttacksCloseAndNotFar() {
		// Mode 0 with the third attack weight forced gives a ground punch (10, 12 or 14) at 20
		// pixels; setUp is then run again so that at 150 pixels the same choice makes no ground
		// attack.
		ai.mode = 0;
		ai.attackWeights = new int[] { 0, 0, 1001, 0, 0, 0, 0 };
		tick();
		int action = ai.currentAnim.animId;
		assertTrue("" + action, action == 10 || action == 12 || action == 14);

		setUp();
		ai.x = 150;
		ai.mode = 0;
		ai.attackWeights = new int[] { 0, 0, 1001, 0, 0, 0, 0 };
		tick();
		assertFalse(ai.isGroundAttack());
	}

	@Test
	public void theComputerUsesItsSpecialAtFullEnergy() {
		// The fifth attack weight chooses the special: below full energy the computer stays
		// standing, and at full energy it starts 103 and spends all of it.
		ai.mode = 0;
		ai.attackWeights = new int[] { 0, 0, 0, 0, 1001, 0, 0 };
		tick();
		assertEquals(1, ai.currentAnim.animId);
		ai.energy = Player2.maxEnergy;
		tick();
		assertEquals(103, ai.currentAnim.animId);
		assertEquals(0, ai.energy);
	}

	@Test
	public void theComputerStepsTowardThePlayerInNeutralMode() {
		// In mode 1 the first action weight makes the computer, standing right of the player, walk
		// with 4 and a negative velocity, toward the player.
		ai.mode = 1;
		ai.actionWeights = new int[] { 1001, 0, 0 };
		tick();
		assertEquals(4, ai.currentAnim.animId);
		assertTrue(ai.velocityX < 0);
	}

	@Test
	public void theComputerBacksAwayInRetreatMode() {
		// Aggression is held low, and mode 2 is set again on each tick in case the AI changes it,
		// until the computer backs away with 3.
		Balance.aggression = Balance.aggressionTarget = 10;
		stopChoosing();
		ai.guardWeights = new int[] { 1001, 0, 0 };
		for (int i = 0; i < 100 && ai.currentAnim.animId == 1; i++) {
			ai.mode = 2;
			tick();
		}
		assertEquals(3, ai.currentAnim.animId);
	}

	@Test
	public void theComputerTurnsBackFromTheEdge() {
		// A walk right with 3 that starts 20 pixels from the right edge must turn into 4 on the
		// next tick.
		ai.x = FightCanvas.screenWidth - 20;
		ai.startAction(3);
		tick();
		assertEquals(4, ai.currentAnim.animId);
	}

	@Test
	public void aComboChainRunsToItsEnd() {
		// The sixth attack weight starts a chain from Balance.sequences; its punch comes first,
		// then a tick that moves the computer 4 pixels left, then the kick 20, and sequenceIndex
		// ends at 3, past the chain's three entries.
		Balance.sequences = new byte[][] { { 10, -102, 20 } };
		ai.mode = 0;
		ai.attackWeights = new int[] { 0, 0, 0, 0, 0, 1001, 0 };
		tick();
		assertTrue(ai.inSequence);
		assertEquals(10, ai.currentAnim.animId);
		// no new chain afterwards
		stopChoosing();
		boolean stepped = false, kicked = false;
		for (int i = 0; i < 40 && ai.inSequence; i++) {
			int x = ai.x;
			tick();
			stepped |= x - ai.x == 4;
			kicked |= stepped && ai.currentAnim.animId == 20;
		}
		assertTrue(kicked);
		assertFalse(ai.inSequence);
		assertEquals(3, ai.sequenceIndex);
	}

	/** Hits the computer count times in a row, one tick apart. */
	void hitTheComputer(int count) {
		for (int i = 0; i < count; i++) {
			// Each hit forces the computer into 61 and updates it once, then runs updateAi with
			// active cleared, so the AI's own logic counts the hit.
			player.startAction(10);
			ai.startAction(61);
			ai.update();
			ai.active = false;
			ai.updateAi(player);
			ai.active = true;
		}
	}

	@Test
	public void quickHitsInARowMakeTheComputerBlock() {
		ai.active = true;
		ai.mode = 2;
		stopChoosing();
		// Four hits in a row switch the computer to mode 1 and start its guard 30.
		hitTheComputer(4);
		assertEquals(1, ai.mode);
		assertEquals(30, ai.currentAnim.animId);

		// after a quiet spell, the first hit starts a new count
		player.forceAction(1);
		ai.forceAction(1);
		ai.active = false;
		// Fifteen quiet AI updates end the run of hits; four more then leave stuckCount at 3,
		// showing the count started again, and one more brings back the guard.
		for (int i = 0; i < 15; i++)
			ai.updateAi(player);
		ai.active = true;
		ai.mode = 2;
		hitTheComputer(4);
		assertEquals(3, ai.stuckCount);
		hitTheComputer(1);
		assertEquals(30, ai.currentAnim.animId);
	}
}
