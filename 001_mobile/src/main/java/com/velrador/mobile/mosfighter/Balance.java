package com.velrador.mobile.mosfighter;

/**
 * Tuning of the computer opponent, read by OpponentAi. Weights and chances are compared with
 * rolls of 0 to 1000.
 *
 * setStage maps the opponent's StageData: its eight values stored times 10, in the constructor's
 * order (maxHp, startHp, walkSpeed, runSpeed, jumpSpeed, guardLimit, attackRange, stunTime), give
 * weightClose, weightMid, weightFar, jumpChance, grappleChance, weightBlock, weightGuard and the
 * aggression (which is also its target); moveData gives moveSpeed and frameTable the sequences.
 */
public class Balance {

	public static int weightClose = 50;
	public static int weightMid = 50;
	public static int weightFar = 50;
	public static int jumpChance = 50;
	public static int grappleChance = 50;
	public static int weightBlock = 50;
	public static int weightGuard = 50;

	/** Velocity of a run, in hundredths of a pixel a tick. */
	public static int moveSpeed = 100;

	public static int aggression = 500;
	public static int aggressionTarget = 500;

	/** Most ticks the computer keeps chasing an attacking target. */
	public static int chaseLimit = 30;

	/** Combo chains of action ids. */
	public static byte[][] sequences = { { 1 } };

	/**
	 * Takes the values of the opponent's stage; call it before the OpponentAi is made.
	 */
	public static void setStage(StageData data) {
		weightClose = data.maxHp;
		weightMid = data.startHp;
		weightFar = data.walkSpeed;
		jumpChance = data.runSpeed;
		grappleChance = data.jumpSpeed;
		weightBlock = data.guardLimit;
		weightGuard = data.attackRange;
		aggression = aggressionTarget = data.stunTime;
		moveSpeed = data.moveData;
		sequences = data.frameTable;
	}
}
