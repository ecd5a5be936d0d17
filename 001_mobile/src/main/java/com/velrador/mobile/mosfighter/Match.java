package com.velrador.mobile.mosfighter;

/**
 * State of the running match, shared by the fighters.
 */
public class Match {

	/**
	 * Action id of the fighter that finished its update last (Player2.finishUpdate). The fight
	 * updates the computer last, so OpponentAi reads its own action here.
	 */
	public static int state = 1;
}
