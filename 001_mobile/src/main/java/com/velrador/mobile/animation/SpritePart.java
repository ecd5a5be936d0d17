/*
 * Places one image of a sprite at an offset from the sprite's anchor, and setPositionFrom updates
 * it from frame points. Drawing centres the image on the anchor plus offsetX and minus offsetY,
 * negating x when mirrored, and imageFlipped adds a horizontal flip through the canvas renderer. A
 * bounds rectangle is recomputed on every position change and handed out as a new Rect.
 */
package com.velrador.mobile.animation;

import com.nokia.mid.ui.DirectGraphics;
import com.velrador.mobile.framework.GameCanvas;
import com.velrador.mobile.framework.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpritePart {

    public int offsetX;
    public int offsetY;
    public int width;
    public int height;

    public boolean imageFlipped = false;
    public boolean mirrored = false;

    public int frame;
    public int offsetOrigin;
    private Rect bounds;

    Image image;

    public SpritePart(Image i) {
        image = i;
        offsetY = 0;
        offsetX = 0;
        width = image.getWidth();
        height = image.getHeight();
        imageFlipped = false;
        mirrored = false;
        bounds = new Rect();
        updateBounds();
    }

    /**
     * x is the left edge of the image centred on the offset, negated when mirrored: offsetX 10
     * with width 20 gives 0, or -20 when mirrored. y adds half the height to offsetY.
     */
    private void updateBounds()
    {
        int bOffsetX = offsetX;
        if (mirrored)
        {
            bOffsetX = -offsetX;
        }

        bounds.x = bOffsetX - width / 2;
        bounds.y = offsetY + height / 2;
        bounds.width = width;
        bounds.height = height;
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }

    public void setPosition(int offX, int offY) {
        offsetX = offX;
        offsetY = offY;
        // frame is reset to 0 whenever the part moves.
        frame = 0;

        updateBounds();
    }

    public void setPositionFrom(FramePoint point) {
        setPosition(point.x, point.y);
    }

    /**
     * The image is always centred on the point. Mirroring negates only the x offset, and the image
     * is drawn with FLIP_HORIZONTAL only when imageFlipped is set.
     */
    public void draw(Graphics g, final int offsX, final int offsY) {
        if (imageFlipped && mirrored) {
            GameCanvas.renderer.drawImageTransformed(g, image, offsX - offsetX, offsY - offsetY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
        } else if (imageFlipped && !mirrored) {
            GameCanvas.renderer.drawImageTransformed(g, image, offsX + offsetX, offsY - offsetY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
        } else if (!imageFlipped && mirrored) {
            GameCanvas.renderer.drawImage(g, image, offsX - offsetX, offsY - offsetY, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            GameCanvas.renderer.drawImage(g, image, offsX + offsetX, offsY - offsetY, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
