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
    int closedX;      // Left edge when closed
    int originY;
    int top;          // Top edge of the box
    int startX;
    int openWidth;    // Width when open
    int startY;
    int closedWidth;  // Width when closed
    int width;        // Current width (animated)
    int height;       // Height
    boolean open = false;
    int mode = 4;
    int step;         // Animation speed per step
    int colour;

    public TextSprite(String text, int baseX, int originY, int openWidth, int startX, int closedWidth, int startY, int mode, int colour, int step) {
        this.baseX = baseX;
        // closedX keeps the closed left edge. top and originY both take the originY argument.
        this.closedX = baseX;
        this.top = originY;
        this.originY = originY;
        this.startX = startX;
        this.openWidth = openWidth;
        this.startY = startY;
        this.closedWidth = closedWidth;
        this.text = text;
        // Starts closed at width closedWidth; call setOpen to jump to either end.
        this.width = this.closedWidth;
        this.height = this.startY;
        this.colour = colour;
        this.mode = mode;
        this.open = false;
        this.step = step;
    }

    /** Draw the box and, in mode 4, its text. */
    public void draw(Graphics g) {
        ShapeDrawer.drawBevelBox(this.baseX, this.top, this.width, this.height, 8, g, Graphics.BOTTOM | Graphics.RIGHT, this.colour, this.colour);
        if (this.mode == 4) {
            // Text x is the right edge minus openWidth plus 5. In mode 4 the right edge stays
            // fixed, so the text stays put while the box grows.
            GraphicsUtils.drawMultilineString(g, this.text, this.baseX + this.width - this.openWidth + 5, this.top + 4, 0, 0xffffff, GraphicsUtils.fontSmallBold);
        }

    }

    /** Set the open state and jump to its end position. */
    public void setOpen(boolean open) {
        this.open = open;
        // Mode 8 keeps the left edge at closedX and only changes the width.
        if (this.mode == 8) {
            if (this.open) {
                this.baseX = this.closedX;
                this.width = this.openWidth;
            } else {
                this.baseX = this.closedX;
                this.width = this.closedWidth;
            }
        } else if (this.open) {
            // Any mode but 8 keeps the right edge at closedX + closedWidth. Example: closedX 100,
            // closedWidth 20, openWidth 120 gives left edge 0, width 120, right edge 120.
            this.baseX = this.closedX - (this.openWidth - this.closedWidth);
            this.width = this.openWidth;
        } else {
            this.baseX = this.closedX;
            this.width = this.closedWidth;
        }

    }

    /** Advance animation one step. Call once per tick. */
    public void animate() {
        // Width moves by step without clamping, so if openWidth - closedWidth is not a multiple of
        // step, it overshoots by less than one step. Modes other than 4 and 8 do not animate.
        if (this.mode == 8) {
            if (this.open) {
                if (this.width < this.openWidth) {
                    this.width += this.step;
                }
            } else if (this.width > this.closedWidth) {
                this.width -= this.step;
            }
        } else if (this.mode == 4) {
            if (this.open) {
                if (this.width < this.openWidth) {
                    this.width += this.step;
                    // The left edge moves opposite to the width, keeping the right edge fixed.
                    this.baseX -= this.step;
                }
            } else if (this.width > this.closedWidth) {
                this.width -= this.step;
                this.baseX += this.step;
            }
        }

    }
}
