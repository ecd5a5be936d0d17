/*
 * Stand-in for the handset's Nokia UI API (com.nokia.mid.ui.DirectUtils), which no registry serves.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

	/**
	 * Wraps g; the mirrored image is drawn through MIDP 2.0's drawRegion.
	 */
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				if ((manipulation & FLIP_HORIZONTAL) != 0)
					g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
				else
					g.drawImage(img, x, y, anchor);
			}
		};
	}
}
