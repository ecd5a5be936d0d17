package com.velrador.mobile.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for image rendering classes, such as one that uses
 * the DirectGraphics provided by Nokia.
 */
public abstract class ImageRenderer {

	/**
	 * drawImage draws as is. drawImageTransformed also takes platform manipulation flags, which
	 * each subclass interprets.
	 */
	public abstract void drawImage(Graphics g, Image i, int x, int y, int layout);
	public abstract void drawImageTransformed(Graphics g, Image i, int x, int y, int anchor, int manipulation);
}
