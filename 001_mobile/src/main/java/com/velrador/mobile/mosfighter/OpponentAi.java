package com.velrador.mobile.mosfighter;

import com.velrador.mobile.framework.GameCanvas;
import com.velrador.mobile.framework.GraphicsUtils;
import com.velrador.mobile.animation.AnimationSet;

import java.util.Vector;

/**
 * Computer-controlled opponent.
 *
 * Extends Player2 to reuse its movement and attack handling, then layers
 * an AI decision system on top.  Each tick, {@link #updateAi} is called
 * with a reference to the opposing fighter.  The AI switches between three
 * modes (attack / neutral / retreat) and picks moves from weighted tables;
 * the aggression value in {@link Balance} shifts the choice of mode.
 *
 * Key systems:
 *   - Weighted random action selection via {@link #pickWeighted}.
 *   - Special move once the energy bar is full.
 *   - Reactions to the target attacking.
 *   - Edge avoidance via {@link #avoidEdges}.
 *   - Stuck detection: repeated freezes force neutral mode and a guard.
 */
public class OpponentAi extends Player2 {
	Vector queue = new Vector(20);
	/** Neutral-mode choices: step (0), run (3), guard (5). */
	byte[] actionKeys = { 0, 3, 5 };
	/** Neutral-mode weights (compared with a roll in 0-1000; set from Balance when stage data is given). */
	int[] actionWeights = { 50, 50, 50 };
	/** Attack-mode choices: step (0), run (3), attack sets (2, 1), special (4), combo sequence (6), action 1 (7). */
	byte[] attackKeys = { 0, 3, 2, 1, 4, 6, 7 };
	/** Attack-mode weights. */
	int[] attackWeights = { 50, 50, 50, 50, 50, 50, 50 };
	/** Retreat-mode choices: step (0), run (3), action 1 (7). */
	byte[] guardKeys = { 0, 3, 7 };
	/** Retreat-mode weights. */
	int[] guardWeights = { 50, 50, 50 };
	/** Number of freezes in a row that came less than 10 ticks apart. */
	int stuckCount = 0;
	/** Reference to the opponent the AI is tracking. */
	Player2 target = null;
	/** Ticks spent on the ground in neutral mode since the last step or guard. */
	int idleTicks = 0;
	/** Ticks spent guarding in neutral mode; -1 when not counting. */
	int guardTimer = -1;
	/** Guard ticks after which the guard is always dropped. */
	int maxGuardTicks = 50;
	/** Guard ticks after which the guard may be dropped at random. */
	int minGuardTicks = 20;
	/** Current combo sequence being executed. */
	byte[] sequence;
	/** Length of the current combo sequence. */
	int sequenceLength;
	/** Whether the bot is currently executing a combo sequence. */
	boolean inSequence = false;
	/** Index within {@link #sequence} of the action being executed. */
	int sequenceIndex = 0;
	/** AI state: 0=aggressive (attack), 1=neutral (move), 2=retreat (defend). */
	int mode = 2;
	/** Ticks counted while not frozen (used for stuck detection). */
	int waitTicks = 0;
	/** Current horizontal distance from the target (positive = ai is right). */
	int distanceX = 0;
	/** Ticks the target has kept attacking. */
	int chaseTicks = 0;

	/**
	 * Without stage data every weight stays at 50; attackWeights[6] and guardWeights[2] keep 50
	 * even when data is given.
	 */
	public OpponentAi(AnimationSet animSet, int id, StageData data) {
		super(animSet, id, data);
		if (data != null) {
			// Override default weights with values from Balance
			actionWeights[0] = Balance.weightClose;
			actionWeights[1] = Balance.weightMid;
			actionWeights[2] = Balance.weightFar;
			attackWeights[0] = Balance.weightClose;
			attackWeights[1] = Balance.weightMid;
			attackWeights[2] = Balance.groundAttackChance;
			attackWeights[3] = Balance.airAttackChance;
			attackWeights[4] = Balance.weightBlock;
			attackWeights[5] = Balance.weightGuard;
			guardWeights[0] = Balance.weightClose;
			guardWeights[1] = Balance.weightMid;
		}
	}

	/**
	 * Random integer in [lo, hi] inclusive.
	 * Delegates to {@link GraphicsUtils#randomRange(int, int)}.
	 */
	private final int randomInt(int lo, int hi) {
		return GraphicsUtils.randomRange(lo, hi);
	}

	/**
	 * Clears stuck tracking and sets guardTimer to -1 so the guard-tick count restarts on the next
	 * guard.
	 */
	public void reset() {
		super.reset();
		guardTimer = -1;
		stuckCount = 0;
		waitTicks = 0;
	}

	/**
	 * Start an action.  The pseudo-actions -103 to -100 first step or run
	 * toward or away from the target and then start the matching movement
	 * action; every other action goes straight to the parent.
	 */
	public void startAction(int action) {
		// Action 4 goes with a 4-unit shift or run to the left and action 3 with one to the right;
		// -101 and -100 start action 40 with velocityX already set.
		switch (action) {
		case -103:
			// Step away from the target
			if (target.x > x) {
				x -= 4;
				action = 4;
			} else {
				x += 4;
				action = 3;
			}
			break;
		case -102:
			// Step toward the target
			if (target.x < x) {
				x -= 4;
				action = 4;
			} else {
				x += 4;
				action = 3;
			}
			break;
		case -101:
			// Run toward the target
			if (target.x > x)
				velocityX = Balance.moveSpeed;
			else
				velocityX = -Balance.moveSpeed;
			action = 40;
			break;
		case -100:
			// Run away from the target
			if (target.x > x)
				velocityX = -Balance.moveSpeed;
			else
				velocityX = Balance.moveSpeed;
			action = 40;
			break;
		}
		// Action -1 is never passed on to the parent.
		if (action != -1) {
			super.startAction(action);
		}
	}

	/**
	 * The main AI tick, called once per game frame.
	 *
	 * First delegates to {@link Player2#move}; then, unless the active
	 * flag is set, runs the decision steps:
	 *
	 *   1. Move aggression toward its target value (within [10, 990]).
	 *   2. {@link #updateState} — mode switching based on the situation.
	 *   3. Mode branch: 0→aggressive attack, 1→neutral move, 2→retreat defend.
	 */
	public void updateAi(Player2 target) {
		// Let the parent update this fighter first.
		super.move();

		// Aggression moves 2 per tick toward its target and is clamped to [10, 990] before
		// updateState runs; the +5, -15 and -30 changes there stay unclamped until the next tick.
		if (!active) {
			// --- Helpers for the current tick ---
			this.target = target;
			// Positive when this fighter is right of the target. At 0, away from the edges, the
			// step branches start nothing.
			distanceX = x - this.target.x;

			// --- Aggression dynamics ---
			if (Balance.aggression > Balance.aggressionTarget)
				Balance.aggression -= 2;
			else if (Balance.aggression < Balance.aggressionTarget)
				Balance.aggression += 2;

			// Hard bounds on aggression
			if (Balance.aggression < 10)
				Balance.aggression = 10;
			else if (Balance.aggression > 990)
				Balance.aggression = 990;

			// --- Re-evaluate strategy (sets mode, advances combos, etc.) ---
			updateState();

			// --- Dispatch to the appropriate decision routine ---
			switch (mode) {
			case 0:
				decideAttack();
				break;
			case 1:
				decideMove(target);
				break;
			case 2:
				decideRetreat();
				break;
			}

			// Cleared after the decision, so the next tick's stuck check only sees a freeze raised
			// after this point.
			frozen = false;
		}
	}

	/**
	 * Raise the guard that matches the target's stance.
	 * - Stance 0 → action 30.
	 * - Stance 2 → action 32.
	 * - Otherwise: no guard; just reset the timers.
	 *
	 * Also sets guardTimer = 0 and idleTicks = 0, preparing for the
	 * next decision cycle in {@link #decideMove}.
	 */
	private void selectGuard() {
		// For any other stance no action starts, but both timers are still reset.
		switch (target.getStance()) {
		case 0:
			startAction(30);
			break;
		case 2:
			startAction(32);
			break;
		}
		// 0 rather than -1, so a guard that follows is counted from here.
		guardTimer = 0;
		idleTicks = 0;
	}

	/**
	 * Neutral-mode decision.
	 * While guarding and the target is not attacking, the guard is dropped
	 * after a while.  Otherwise a weighted choice steps, runs or raises
	 * a guard.
	 */
	private void decideMove(Player2 target) {
		if (isGuarding()) {
			// Example: ticks 0 to 20 never end the move; from guardTimer 21 on, each tick ends it
			// with a roll above 50 (50 of 101 values). Past 50 ticks, or once waitTicks exceeds
			// 30, it always ends.
			guardTimer++;
			if (!target.isAirAttack() && !target.isGroundAttack()) {
				if (guardTimer > minGuardTicks) {
					if (randomInt(0, 100) > 50) {
						guardTimer = -1;
					}
				}
				if (waitTicks > 30 || guardTimer > maxGuardTicks) {
					guardTimer = -1;
				}
				// Ending is only checked while the target is not attacking.
				if (guardTimer == -1) {
					// Restart the action of the current match state, which drops the guard
					startAction(Match.state);
				}
			}
		} else {
			idleTicks++;
			// --- Weighted random movement choice ---
			switch (pickWeighted(actionKeys, actionWeights)) {
			// Near the right edge (within 35) this always steps left, near the left edge right,
			// whatever the target's side.
			case 0:
				// Step toward the player, away from the edges
				if (x > GameCanvas.screenWidth - 35 || distanceX > 0 && x >= 35) {
					startAction(4);
				} else if (distanceX < 0 || x < 35) {
					startAction(3);
				}
				idleTicks = 0;
				break;
			case 3:
				// Run toward the player, away from the edges
				startAction(40);
				// Velocity is set after action 40 starts; at distanceX 0 away from the edges it is
				// left unchanged.
				if (x > GameCanvas.screenWidth - 30 || distanceX > 0 && x >= 30)
					velocityX = -Balance.moveSpeed;
				else if (x < 30 || distanceX < 0)
					velocityX = Balance.moveSpeed;
				break;
			// pickWeighted returns 7 when nothing qualifies, so an empty roll also lands here,
			// although actionKeys holds no 7.
			case 5:
			case 7:
				// Guard, unless the player is not attacking and waitTicks reached 20
				if (!target.isGroundAttack() && !target.isAirAttack()
						&& waitTicks >= 20)
					break;
				if (isGuarding() || isAttacking())
					break;
				selectGuard();
				break;
			}

		}
	}

	/**
	 * Aggressive-mode logic. Decides which attack / follow-up to perform.
	 *
	 * Checks whether the bot can act and then rolls a weighted random
	 * from {@link #attackKeys}:
	 *   - Step toward the player.
	 *   - One of two attack sets, with a chance to queue a follow-up.
	 *   - Run.
	 *   - Special once the energy bar is full.
	 *   - StartSequence: picks a random pre-defined combo chain from
	 *     {@link Balance#sequences} and begins stepping through it.
	 *   - Action 1.
	 */
	private void decideAttack() {
		// When the fighter cannot act, the weighted pick is skipped entirely, and so is its random
		// draw.
		if (!canAct()) {
			return;
		}
		switch (pickWeighted(attackKeys, attackWeights)) {

		// Stepping is only done in match state 1.
		case 0:
			// Step only in match state 1 and when not attacking
			if (isAttacking() || Match.state != 1)
				break;
			// Step toward the player, away from the edges
			if (x > GameCanvas.screenWidth - 35 || distanceX > 0 && x >= 35) {
				startAction(4);
			} else if (distanceX < 0 || x < 35) {
				startAction(3);
			}
			break;
		// Attacks are only tried within 49 units of the target.
		case 1:
			// ----- JUMP ATTACK -----
			if (isAirAttack() || Math.abs(distanceX) >= 50)
				break;
			// Already attacking → follow-up
			if (isAttacking()) {
				// Already attacking: a follow-up replaces the fresh attack, and no follow-up is
				// queued.
				startAction(23);
				break;
			}
			// Roll one of three attacks
			switch (randomInt(0, 2)) {
			case 0:
				startAction(20);
				break;
			case 1:
				startAction(22);
				break;
			case 2:
				startAction(24);
				break;
			}
			// Random chance to queue a follow-up action
			if (randomInt(0, 1000) < Balance.airAttackChance) {
				// The roll spans 1001 values, so an airAttackChance of 200 queues about 20% of the
				// time.
				setQueuedAnim(Match.state);
				queued = false;
			}
			break;
		case 2:
			// ----- GROUND ATTACK -----
			if (isGroundAttack() || Math.abs(distanceX) >= 50)
				break;
			// Already attacking → follow-up
			if (isAttacking()) {
				startAction(13);
				break;
			}
			// Roll one of three attacks
			switch (randomInt(0, 2)) {
			case 0:
				startAction(10);
				break;
			case 1:
				startAction(12);
				break;
			case 2:
				startAction(14);
				break;
			}
			// Random chance to queue a follow-up action
			if (randomInt(0, 1000) < Balance.groundAttackChance) {
				// Queuing here depends on groundAttackChance, which also serves as the weight of
				// this ground-attack entry.
				setQueuedAnim(Match.state);
				queued = false;
			}
			break;
		case 3:
			// ----- RUN TOWARD THE PLAYER -----
			startAction(40);
			if (x > GameCanvas.screenWidth - 30 || distanceX > 0 && x >= 30)
				velocityX = -Balance.moveSpeed;
			else if (x < 30 || distanceX < 0)
				velocityX = Balance.moveSpeed;
			break;
		// Below full energy this pick does nothing this tick.
		case 4:
			// ----- SPECIAL -----
			if (energy >= Player2.maxEnergy)
				startAction(110);
			break;
		case 6:
			// ----- START A COMBO SEQUENCE -----
			if (Math.abs(distanceX) >= 50)
				break;
			// Pick a random one of the pre-defined combo chains
			sequence = Balance.sequences[(randomInt(0,
					Balance.sequences.length - 1))];
			// The sequence must be non-empty. Entry 0 starts now; updateState starts one more
			// entry per tick while match state is 1.
			sequenceLength = sequence.length;
			inSequence = true;
			sequenceIndex = 0;
			startAction(sequence[sequenceIndex]);
			break;
		case 7:
			// ----- ACTION 1 -----
			startAction(1);
			break;
		}
	}

	/**
	 * Defensive-mode logic.
	 * Has a low (10%) per-tick chance to act.  Rolls from
	 * {@link #guardKeys}: step toward or away / run away / action 1.
	 */
	private void decideRetreat() {
		// Check whether we can take any action at all
		if (!canAct()) {
			return;
		}

		// Random gate — react less often when defending
		if (randomInt(0, 100) < 10) {
			// A roll below 10 out of 101 values, about 10% of ticks.
			switch (pickWeighted(guardKeys, guardWeights)) {
			// ----- STEP, direction depends on aggression -----
			case 0:
				// The approach roll is 0 to 1000, on the same scale as aggression (10 to 990).
				if (isAttacking())
					break;
				// Higher aggression → more likely to approach rather than back off.
				if (randomInt(0, 1000) < Balance.aggression) {
					// Step toward the player
					if (x > GameCanvas.screenWidth - 35 || distanceX > 0 && x >= 35) {
						startAction(4);
					} else if (distanceX < 0 || x < 35) {
						startAction(3);
					}
				} else {
					// Back away
					if (x > GameCanvas.screenWidth - 35 || distanceX < 0 && x >= 35) {
						startAction(4);
					} else if (distanceX > 0 || x < 35) {
						startAction(3);
					}
				}
				break;

			// ----- RUN AWAY -----
			case 3:
				// The signs are the reverse of the attack-mode run: the velocity points away from
				// the target.
				startAction(40);
				if (x > GameCanvas.screenWidth - 30 || distanceX < 0 && x >= 30)
					velocityX = -Balance.moveSpeed;
				else if (x < 30 || distanceX > 0)
					velocityX = Balance.moveSpeed;
				break;

			// ----- ACTION 1 -----
			case 7:
				startAction(1);
				break;
			}

		}
	}

	/**
	 * Re-evaluate the bot's mode before a decision cycle.
	 *
	 *   - **Frozen**: ends a combo sequence once not guarding; a freeze
	 *     less than 10 ticks after the last one raises stuckCount, and
	 *     above 3 the bot switches to mode 1, loses aggression and raises
	 *     a guard.  Otherwise aggression drops by 15.
	 *   - **Not frozen**: increments waitTicks.
	 *   - **In combo sequence** (match state 1): starts the next action
	 *     of the chain; clears the sequence when done.
	 *   - **Near target**: boosts aggression (+5 when |distanceX| < 50).
	 *   - Calls {@link #avoidEdges} to prevent cornering.
	 *   - **Target attacking**: increments chaseTicks up to a random limit.
	 *   - **Target stopped or limit reached**: drains aggression and
	 *     forces mode 1.
	 *   - **Random (10% gate)**: rolls a value in [0, 1500]:
	 *       less than aggression → mode 0 (aggressive attack)
	 *       less than 1000       → mode 1 (neutral)
	 *       otherwise            → mode 2 (retreat)
	 *
	 * Modes drive the dispatch in {@link #updateAi}.
	 */
	private void updateState() {
		// --- Stuck detection ---
		if (frozen) {
			// End an active combo sequence
			if (inSequence && !isGuarding()) {
				// A sequence is only ended on a freeze while not guarding; behind a guard it
				// keeps going.
				inSequence = false;
			}
			// Only a freeze within 10 ticks of the previous one counts. waitTicks counts from each
			// freeze (and from reset).
			if (waitTicks < 10) {
				stuckCount++;
				waitTicks = 0;
			} else {
				stuckCount = 0;
				waitTicks = 0;
			}
			// A fourth quick freeze in a row forces mode 1. The return skips sequence advance,
			// edge avoidance and the mode roll.
			if (stuckCount > 3) {
				// Frozen too often in a row — force re-engage
				stuckCount = 0;
				mode = 1;
				Balance.aggression -= 30;
				selectGuard();
				return;
			} else {
				Balance.aggression -= 15;
			}
		} else {
			// Not frozen — tick the wait counter for stuck detection
			waitTicks++;
		}

		// --- Advance through a pre-defined combo sequence ---
		if (Match.state == 1) {
			if (inSequence) {
				// Incremented first, because entry 0 was started when the sequence began.
				sequenceIndex++;
				if (sequenceIndex < sequenceLength) {
					startAction(sequence[sequenceIndex]);
					// Mode 0 makes updateAi also run the attack decision this same tick. The
					// return skips the mode roll.
					mode = 0;
					return;
				} else {
					inSequence = false;
				}
			}
		}

		// --- Close-range attack proclivity ---
		if (Math.abs(distanceX) < 50) {
			// Applied every tick within 49 units, so aggression climbs 5 per tick while close.
			Balance.aggression += 5;
		}

		// Runs before the chase check, so an edge action may be replaced by one started later in
		// the same tick.
		avoidEdges();

		// --- Pursuit tracking ---
		if ((target.isGroundAttack() || target.isAirAttack()) && !inSequence
				&& chaseTicks <= randomInt(0, Balance.chaseLimit)) {
			// Target is attacking — keep counting
			chaseTicks++;
		} else {
			// The limit is re-rolled every tick from 0 to chaseLimit, so chases end after a
			// varying number of ticks.
			if (chaseTicks != 0) {
				// Pursuit ended — drain aggression and re-engage
				chaseTicks = 0;
				Balance.aggression -= 30;
				mode = 1;
				return;
			}
			chaseTicks = 0;
		}

		// --- Dice roll: pick the next mode ---
		if (!inSequence && randomInt(0, 100) < 10) {
			// Example with aggression 300: 0 to 299 gives mode 0 (about 20%), 300 to 999 mode 1
			// (about 47%), 1000 to 1500 mode 2 (about 33%).
			int val = randomInt(0, 1500);
			if (val < Balance.aggression)
				mode = 0;
			else if (val < 1000)
				mode = 1;
			else
				mode = 2;
		}
	}

	/**
	 * Weighted random pick: roll once in [0, 1000]; every action whose
	 * weight is above the roll joins the candidate pool.  Return a
	 * uniformly random candidate.
	 *
	 * If no candidate qualifies, returns 7 as a fallback.
	 */
	private int pickWeighted(byte[] actions, int[] weights) {
		// One roll is shared by all entries, so with equal weights it is all or nothing. With the
		// defaults of 50, all qualify on about 5% of rolls (50 of 1001), else the result is 7.
		int offset = 0;
		int[] candidates = new int[actions.length];
		int roll = randomInt(0, 1000);
		for (int i = 0; i < actions.length; i++) {
			if (roll < weights[i]) {
				candidates[offset] = actions[i];
				offset++;
			}
		}
		if (offset == 0) {
			return 7;
		}
		// Each qualifying action is equally likely, whatever its weight. A weight above 1000
		// always qualifies.
		return candidates[randomInt(0, offset - 1)];
	}

	/**
	 * Edge avoidance.  Near the right edge in match state 3 the bot
	 * starts action 4; near the left edge in match state 4 it starts
	 * action 3.
	 */
	private void avoidEdges() {
		// Uses a 30-unit margin and acts only in match states 3 and 4.
		if (x > GameCanvas.screenWidth - 30 && Match.state == 3) {
			startAction(4);
		} else if (x < 30 && Match.state == 4) {
			startAction(3);
		}
	}

}
