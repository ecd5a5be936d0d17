package com.velrador.mobile.mosfighter;

import com.velrador.mobile.framework.GraphicsUtils;

import javax.microedition.lcdui.Graphics;

/**
 * Animated text box.
 *
 * The box opens and closes step by step.
 *
 * Two animation modes:
 * - 8: the box grows and shrinks on its right side
 * - 4: the box grows and shrinks on its left side and shows its text
 */
public class TextSprite {
    String text;
    int baseX;        // Current left edge of the box
    int baseY;        // Left edge when closed
    int originY;
    int originX;      // Top edge of the box
    int startX;
    int maxX;         // Width when open
    int startY;
    int minX;         // Width when closed
    int curX;         // Current width (animated)
    int curY;         // Height
    boolean flipped = false;
    int mode = 4;
    int step;         // Animation speed per step
    int size;

    public TextSprite(String text, int baseX, int originY, int maxX, int startX, int minX, int startY, int mode, int size, int step) {
        this.baseX = baseX;
        // baseY keeps the closed left edge and takes the baseX argument. originX and originY both
        // take the originY argument.
        this.baseY = baseX;
        this.originX = originY;
        this.originY = originY;
        this.startX = startX;
        this.maxX = maxX;
        this.startY = startY;
        this.minX = minX;
        this.text = text;
        // Starts closed at width minX; call setFlipped to jump to either end.
        this.curX = this.minX;
        this.curY = this.startY;
        this.size = size;
        this.mode = mode;
        this.flipped = false;
        this.step = step;
    }

    /** Draw the box and, in mode 4, its text. */
    public void draw(Graphics g) {
        ShapeDrawer.drawBevelBox(this.baseX, this.originX, this.curX, this.curY, 8, g, 40, this.size, this.size);
        if (this.mode == 4) {
            // Text x is the right edge minus maxX plus 5. In mode 4 the right edge stays fixed, so
            // the text stays put while the box grows. 16777215 is white.
            GraphicsUtils.drawMultilineString(g, this.text, this.baseX + this.curX - this.maxX + 5, this.originX + 4, 0, 16777215, GraphicsUtils.fontSmallBold);
        }

    }

    /** Set the open state and jump to its end position. */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        // Mode 8 keeps the left edge at baseY and only changes the width.
        if (this.mode == 8) {
            if (this.flipped) {
                this.baseX = this.baseY;
                this.curX = this.maxX;
            } else {
                this.baseX = this.baseY;
                this.curX = this.minX;
            }
        } else if (this.flipped) {
            // Any mode but 8 keeps the right edge at baseY + minX. Example: baseY 100, minX 20,
            // maxX 120 gives left edge 0, width 120, right edge 120.
            this.baseX = this.baseY - (this.maxX - this.minX);
            this.curX = this.maxX;
        } else {
            this.baseX = this.baseY;
            this.curX = this.minX;
        }

    }

    /** Advance animation one step. Call once per tick. */
    public void animate() {
        // Width moves by step without clamping, so if maxX - minX is not a multiple of step, it
        // overshoots by less than one step. Modes other than 4 and 8 do not animate.
        if (this.mode == 8) {
            if (this.flipped) {
                if (this.curX < this.maxX) {
                    this.curX += this.step;
                }
            } else if (this.curX > this.minX) {
                this.curX -= this.step;
            }
        } else if (this.mode == 4) {
            if (this.flipped) {
                if (this.curX < this.maxX) {
                    this.curX += this.step;
                    // The left edge moves opposite to the width, keeping the right edge fixed.
                    this.baseX -= this.step;
                }
            } else if (this.curX > this.minX) {
                this.curX -= this.step;
                this.baseX += this.step;
            }
        }

    }
}
