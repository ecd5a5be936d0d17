/*
 * Draws images for the ImageRenderer contract: drawImage goes straight to the standard Graphics,
 * while drawImageTransformed goes through Nokia's DirectGraphics so its manipulation flags apply.
 */
package com.velrador.mobile.framework;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectImageRenderer 
	extends ImageRenderer {

	static DirectGraphics directGraphics = null;

	public void drawImage(Graphics g, Image i, int x, int y, int layout) {
		g.drawImage(i, x, y, layout);
	}	

	public void drawImageTransformed(Graphics g, Image i, int x, int y, int anchor, int manipulation) {
		 // The DirectGraphics wrapper is fetched from g on each call, so it matches the Graphics
		 // being drawn.
		 DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		 dg.drawImage(i, x, y, anchor, manipulation);
	}
}
