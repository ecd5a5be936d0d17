/*
 * Stand-in for the handset's Nokia UI API (com.nokia.mid.ui.FullCanvas), which no registry serves.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A canvas that covers the whole screen, soft key area included.
 */
public abstract class FullCanvas extends Canvas {

	/** Left soft key, as the emulator sends it. */
	public static final int KEY_SOFTKEY1 = -6;
	/** Right soft key, as the emulator sends it. */
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas() {
		setFullScreenMode(true);
	}

	/**
	 * The keypad's 5 is FIRE, as on the handsets.
	 */
	public int getGameAction(int keyCode) {
		if (keyCode == KEY_NUM5)
			return FIRE;
		return super.getGameAction(keyCode);
	}
}
