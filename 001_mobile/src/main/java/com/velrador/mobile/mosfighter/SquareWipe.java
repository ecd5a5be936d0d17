/*
 * Draws a screen transition as a grid of same-colored squares that grow or shrink column by
 * column, one size step per update call. start configures the run, activates it and resets size;
 * update moves size toward its limit and, at the end, either stops or, with loop set, reverses
 * once, setting level to the end level and changed to true. draw turns size into each column's
 * square side.
 */
package com.velrador.mobile.mosfighter;

import com.velrador.mobile.framework.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class SquareWipe
{
	boolean loop = false;
	boolean changed = false;
	int color;
	int endColor;
	int direction; // 16 grows the squares, 8 shrinks them
	int size = 0;
	int columns = 8;
	int rows = 10;
	/**
	 * Each cell is a screen-width eighth wide; maxWidth equals it, so growing ends when columns
	 * fill their cells.
	 */
	int scale = GameCanvas.screenWidth / columns;
	int halfScale = scale / 2;
	int maxWidth = scale;
    int shape; // 4 starts at the left column, otherwise at the right
    boolean active = false;

	int currentEndLevel = -1;
	int currentStartLevel = -1;
	public int level = -1;
	
	public SquareWipe()
	{
		configure(8, 4, 0, 0xffffff, false, -1, -1);
	}
	
	public void configure(int direction, int shape, int startColor, int endColor, boolean loop, int endLevel, int newLevel)
	{
		color = startColor;
		this.endColor = endColor;
		this.shape = shape;
		this.direction = direction;
		this.loop = loop;
		currentStartLevel = newLevel;
		currentEndLevel = endLevel;
		level = newLevel;
		changed = false;
	}
	
	public void draw(Graphics g)
	{		
		if(active)
		{
			g.setColor(color);
			int col = 0;
			
			// each square's size depends on the wipe progress and its column.
			for (int i = 0; i < rows; i++)
			{
			for (int c = 0; c < columns; c++)
			{
				if (shape == 4)
				{
					col = c;
				}
				else
				{
					col = columns - c;
				}
				// Side is twice size minus the column offset, clamped to 0..scale; size 5 at
				// column 3 gives side 4.
				int scale2 = (size-col);
				scale2 *= 2;
				if (scale2 > scale)
				{
					scale2 = scale;
				}
				else if (scale2 < 0)
				{
					scale2 = 0;
				}
				// Squares are centered inside their cells.
				g.fillRect(halfScale + c * scale - scale2 / 2, halfScale + i * scale - scale2 / 2, scale2, scale2);
			}
			}
		}
	}
		
	public void start(int direction, int shape, int startColor, int endColor, boolean loop, int endLevel, int newLevel)
	{
		configure(direction, shape, startColor, endColor, loop, endLevel, newLevel);
		active = true;
		resetSize();
	}
	
	public void update()
	{
		if (active)
		{
			if (direction == 16  
					&& size < maxWidth)
			{
				size++;
			}
			else if (direction == 8
					&& size >= 0)
			{
				// Shrinking runs while size is at least 0, so it ends at -1.
				size--;
			}
			else 
			{
				if (!loop)
				{
					active = false;
					currentStartLevel = currentEndLevel = 0;
				}
				else
				{
					// run once more in the opposite direction
					shape = shape == 4 ? 8 : 4;
					direction = direction == 8 ? 16 : 8;
					loop = false;
					level = currentEndLevel;
					changed = true;
				}
				resetSize();
			}
		}
	}
	
	private void resetSize()
	{
		if (direction == 16)
			size = 0;
		else
			size = maxWidth;
	}
}
