package com.velrador.mobile.mosfighter;

import com.velrador.mobile.framework.GraphicsUtils;

import javax.microedition.lcdui.Graphics;

/**
 * Utility functions to make outline shapes easier
 */
public class ShapeDrawer extends GraphicsUtils {

    /**
     * Returns percent per cent of value: 2 per cent of 500 is 10.
     *
     * @param value   The value used to get a percent of.
     * @param percent The percentage of value to return.
     * @return percent per cent of value.
     */
    public static int percentOf(int value, int percent) {
        // This equals value * percent / 100, and the result is truncated. 500 and 2 give
        // 500*100*2 = 100000, and 100000 / 10000 = 10. The product must stay within int range.
        return (value*100 * percent) / 10000;
    }

    /**
     * Draws a ring with outer diameter centered on x, y and an inner color of innerCol, outerCol being the outer color
     * and the thickness being thickness;
     *
     * @param x        the x coordinate of the center of the ring.
     * @param y        the y coordinate of the center of the ring.
     * @param diameterX of the largest circle in the ring in the x dimension.
     * @param diameterY of the largest circle in the ring in the y dimension.
     * @param thickness the thickness of the ring
     * @param innerCol  the inner color of the ring
     * @param outerCol  the outer color of the ring
     * @param g the graphics context to draw to.
     */
    public static void drawRing(int x, int y, int diameterX, int diameterY, int thickness, int innerCol, int outerCol, Graphics g) {
        // The outer ellipse is filled first, and the inner one is painted over it. The inner one
        // shrinks by the whole thickness, so each side keeps thickness/2. A diameter of 40 with
        // thickness 10 leaves a 30-wide inner ellipse and a 5-pixel band.
        g.setColor(outerCol);
        g.fillArc(x - (diameterX/2), y - (diameterY/2), diameterX, diameterY, 0, 360);
        g.setColor(innerCol);
        g.fillArc(x - (diameterX/2) + (thickness /2), y - (diameterY/2) + (thickness /2), diameterX - thickness, diameterY - thickness, 0, 360);

    }

    /**
     * Draws a box at the x,y with the width and height being width x height and with a bevel corner bevelSize
     * at the corner given by the drawing direction with the stroke color colored by strokeCol and fill colored by fillCol
     *
     * @param x        the x coordinate of the left of the box.
     * @param y        the y coordinate of the top of the box.
     * @param width    the width of the box 
     * @param height   the height of the box
     * @param bevelSize  the size of the bevel for the corners of the box
     * @param g        the graphics context for this box draw.
     * @param drawingDirection The corner to be bevelled, Graphics.TOP or Graphics.BOTTOM combined with
     *                 Graphics.LEFT or Graphics.RIGHT.
     * @param strokeCol the color of the outline of the box
     * @param fillCol the fill color inside the box
     */
    public static void drawBevelBox(int x, int y, int width, int height, int bevelSize, Graphics g, int drawingDirection, int strokeCol, int fillCol) {
        // A highlight colour of -1 means no highlight underlay. A colour of -1 also turns off the
        // fill, while white given as 0xFFFFFF is still drawn.
        drawBevelBoxDetailed(x,y,width,height,bevelSize,g, drawingDirection, strokeCol,fillCol,-1,0);
    }

    /**
     * Draws a box at the x,y with the width and height being width x height and with a bevel corner bevelSize
     * at the corner given by the drawing direction with the stroke color colored by strokeCol and fill colored by fillCol
     *
     * @param x        the x coordinate of the left of the box.
     * @param y        the y coordinate of the top of the box.
     * @param width    the width of the box
     * @param height   the height of the box
     * @param bevelSize  the size of the bevel for the corners of the box
     * @param g        the graphics context for this box draw.
     * @param drawingDirection The corner to be bevelled, Graphics.TOP or Graphics.BOTTOM combined with
     *                 Graphics.LEFT or Graphics.RIGHT.
     * @param strokeCol the color of the outline of the box
     * @param fillCol the fill color inside the box
     * @param highlightColor a highlight underlay color
     * @param progressOfFill how far the highlight fill extends
     */
    public static void drawBevelBoxDetailed(int x, int y, int width, int height, int bevelSize, Graphics g, int drawingDirection, int strokeCol, int fillCol, int highlightColor, int progressOfFill) {
        // Only the first matching corner is drawn, in the order bottom-right, top-right, top-left,
        // bottom-left. A direction without both a vertical and a horizontal flag draws nothing.
        g.setColor(strokeCol);
        if ((drawingDirection & Graphics.BOTTOM) == Graphics.BOTTOM
                && (drawingDirection & Graphics.RIGHT) == Graphics.RIGHT) {
            //bevel right bottom
            g.drawLine(x,     y, x + width, y);
            g.drawLine(x + width,     y, x + width, y + height - bevelSize);
            g.drawLine(x + width,     y + height - bevelSize, x + width - bevelSize, y + height);
            g.drawLine(x + width - bevelSize,     y + height, x, y + height);
            g.drawLine(x,     y + height, x, y);
            // The fill starts at x + 1, y + 1 so it does not cover the top and left outline.
            if (fillCol != -1) {
                g.setColor(fillCol);
                g.fillRect(x + 1,     y + 1, width - bevelSize, height - 1);

                // One-pixel columns fill the area under the diagonal, each shorter by p. With a
                // bevel of 4, the heights are height - 2, height - 3 and height - 4.
                for (int p = 1; p < bevelSize; p++) {
                    g.fillRect(x + width - bevelSize + p,     y + 1, 1, height - p - 1);
                }
            }
            if (highlightColor != -1) {
                g.setColor(highlightColor);
                // progressOfFill is in pixels from the left edge. Past the straight part, it
                // continues into the bevel columns. Width 50, bevel 10 and progress 45 fill 40
                // pixels plus columns 1 to 4.
                if (progressOfFill > width - bevelSize) {
                    g.fillRect(x + 1,     y + 1, width - bevelSize,height - 1);
                    for (int p = 1; p < progressOfFill - (width - bevelSize); p++) {
                        g.fillRect(x + width - bevelSize + p,     y + 1, 1, height - p - 1);
                    }
                }
                else {
                    g.fillRect(x + 1,     y + 1, progressOfFill, height - 1);
                }
            }
        }
        else if ((drawingDirection & Graphics.TOP) == Graphics.TOP
                && (drawingDirection & Graphics.RIGHT) == Graphics.RIGHT) {
            //bevel top right
            g.drawLine(x,     y, x + width - bevelSize, y);
            g.drawLine(x + width - bevelSize,     y, x + width, y + bevelSize);
            g.drawLine(x + width,     y + bevelSize, x + width, y + height);
            g.drawLine(x + width,     y + height, x, y + height);
            g.drawLine(x,     y + height, x, y);

            if (fillCol != -1) {
                g.setColor(fillCol);
                g.fillRect(x + 1,     y + 1, width - bevelSize, height - 1);

                for (int p = 1; p < bevelSize; p++) {
                    // Here each column starts p pixels lower, so it stays under the top-right
                    // diagonal.
                    g.fillRect(x + width - bevelSize + p,     y + 1 + p, 1, height - p - 1);
                }
            }
            if (highlightColor != -1) {
                g.setColor(highlightColor);
                g.fillRect(x +  1,     y + 1, Math.min(progressOfFill, width - bevelSize),height - 1);
                if (progressOfFill > width - bevelSize) {
                    for (int p = 1; p < progressOfFill - (width - bevelSize); p++) {
                        g.fillRect(x + width - bevelSize + p,     y + 1 + p, 1, height - p - 1);
                    }
                }
            }
        } else if ((drawingDirection & Graphics.TOP) == Graphics.TOP
                && (drawingDirection & Graphics.LEFT) == Graphics.LEFT) {
            //bevel top left
            g.drawLine(x+bevelSize,     y, x + width, y);
            g.drawLine(x + width,     y, x + width, y + height);
            g.drawLine(x + width,     y + height, x, y + height);
            g.drawLine(x,     y + height, x, y+bevelSize);
            g.drawLine(x,y+bevelSize,x+bevelSize,y);
            if (fillCol != -1) {
                g.setColor(fillCol);
                g.fillRect(x + bevelSize,     y + 1, width - bevelSize, height - 1);

                for (int p = 1; p < bevelSize; p++) {
                    // Each column starts higher as p grows and gets taller, following the top-left
                    // diagonal.
                    g.fillRect(x + p,     y+bevelSize - p + 1, 1, height - bevelSize + p - 1);
                }
            }   
            if (highlightColor != -1) {
                g.setColor(highlightColor);
                g.fillRect(x + bevelSize,     y + 1, progressOfFill - bevelSize,height - 1);
                if (progressOfFill > width - bevelSize) {
                    for (int p = 1; p < progressOfFill - (width - bevelSize); p++) {
                        g.fillRect(x + p,     y + bevelSize - p + 1, 1, height - bevelSize + p - 1);
                    }
                }
            }

        } else if ((drawingDirection & Graphics.BOTTOM) == Graphics.BOTTOM
                && (drawingDirection & Graphics.LEFT) == Graphics.LEFT) {
            //bevel bottom left
            g.drawLine(x,     y, x + width, y);
            g.drawLine(x + width,     y, x + width, y + height);
            g.drawLine(x + width,     y + height, x + bevelSize, y + height);
            g.drawLine(x + bevelSize,     y + height, x, y + height - bevelSize);
            g.drawLine(x,     y + height - bevelSize, x, y);
            if (fillCol != -1) {
                g.setColor(fillCol);
                g.fillRect(x + bevelSize,     y + 1, width - bevelSize, height - 1);

                // The columns run from bevelSize down to 1, getting shorter toward the left edge.
                for (int p = bevelSize; p > 0; p--) {
                    g.fillRect(x + p,     y + 1, 1, height - bevelSize + p - 1);
                }
            }
            if (highlightColor != -1) {
                g.setColor(highlightColor);
                if (progressOfFill > width - bevelSize) {
                    g.fillRect(x + bevelSize,     y + 1, width - bevelSize,height - 1);
                    for (int p = bevelSize; p > 0; p--) {
                        g.fillRect(x + p,     y + 1, 1, height - bevelSize + p - 1);
                    }
                }
                else {
                    // In this branch the highlight grows from the right edge leftward.
                    g.fillRect(x + width - progressOfFill,     y + 1, progressOfFill, height - 1);
                }
            }
        }


    }
}
