/*
 * Stand-in for the handset's Nokia UI API (com.nokia.mid.ui.DirectGraphics), which no registry
 * serves.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing with image manipulations, got from DirectUtils.getDirectGraphics.
 */
public interface DirectGraphics {

	public static final int FLIP_HORIZONTAL = 8192;

	/**
	 * Draws the image like Graphics.drawImage, mirrored when manipulation holds FLIP_HORIZONTAL.
	 */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
