package com.velrador.mobile.mosfighter;

/**
 * Tuning of the computer opponent, read by OpponentAi. Weights and chances are compared with
 * rolls of 0 to 1000.
 *
 * setStage takes the values of the same names from the opponent's StageData; its aggression is
 * also the aggression's target.
 */
public class Balance {

	public static int weightClose = 50;
	public static int weightMid = 50;
	public static int weightFar = 50;
	public static int groundAttackChance = 50;
	public static int airAttackChance = 50;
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
		weightClose = data.weightClose;
		weightMid = data.weightMid;
		weightFar = data.weightFar;
		groundAttackChance = data.groundAttackChance;
		airAttackChance = data.airAttackChance;
		weightBlock = data.weightBlock;
		weightGuard = data.weightGuard;
		aggression = aggressionTarget = data.aggression;
		moveSpeed = data.moveSpeed;
		sequences = data.sequences;
	}
}
