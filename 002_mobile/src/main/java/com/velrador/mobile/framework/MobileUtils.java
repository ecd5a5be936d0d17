package com.velrador.mobile.framework;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * GraphicsUtils for the MobileCanvas games: random ranges and text in a chosen font.
 */
public class MobileUtils extends GraphicsUtils {

	public static boolean debug = false;

	/** Fonts by drawString's index, from the largest to the smallest. */
	static Font[] fonts = { fontLargeBold, fontLarge, fontMediumBold, fontMedium, fontSmallBold, fontSmall };

	/**
	 * @return a random number from min up to, but not including, max
	 */
	public static int getRandom(int min, int max) {
		return randomRange(min, max - 1);
	}

	/**
	 * Draws the text in fonts[fontIndex], line by line at each '\n'.
	 */
	public static void drawString(Graphics g, String text, int x, int y, int anchor, int colour, int fontIndex) {
		drawMultilineString(g, text, x, y, anchor, colour, fonts[fontIndex]);
	}
}
