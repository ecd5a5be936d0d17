package com.velrador.mobile.framework;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MobileObject Class contains methods used to manage the current
 * location and direction of a mobile object.
 */

public class MobileSprite
{
	Image[] frames;
	protected int framesMax;
	
	//framesCounter is how long a single frame has been displayed
	//framesCurrent is which frame is currently being displayed
	public int framesCurrent = 0;
	protected  int framesCounter = 0;
	
	public int framesSpeed = 3;
	
	//Reference to the ImageStrip file used to create sprite:
	protected Image imageStrip;
	
	protected boolean useImageStrip;
	
	//Default is no animation
	public int animState = 0xFFFF;

	//True if the image strip is to be drawn mirrored
	public boolean drawFlipped = false;

	//Contains the image height and width and frame width
	protected int imgWidth, imgHeight;
	public int frameWidth, frameHeight;
	
	//x and y are used to dictate an example vector direction for the sprite.
	public int vx = 0;
	public int vy = 0;
	
	//Represents the sprites current location within the canvas
	public int x = 0;
	public int y = 0;
	
	
	public int[][] animation;


	protected int animationFrameOffset = 0;

	
	/**
	 * This method is an initializer that creates a new mobile object
	 * without an image strip.
	 */
	public MobileSprite()
	{
		frames = new Image[framesMax];
		useImageStrip = false;
	}
	
	/**
	 * This method is an initializer that creates a new mobile object.
	 * It must load the ImageStrip and determine the number of frames (numFrames)
	 * in the animation.
	 * 
	 * @param aNumFrames
	 * @param aImageStrip
	 */
	public MobileSprite(Image aImageStrip, int aNumFrames)
	{
		framesMax = aNumFrames;
		imageStrip = aImageStrip;
		useImageStrip = true;
		
		imgWidth = imageStrip.getWidth();
		imgHeight = imageStrip.getHeight();

		// Integer division, so any remainder is dropped: a 120 px strip of 4 frames gives 30 px
		// frames.
		frameWidth = imgWidth/framesMax;
		frameHeight = imgHeight;
		drawFlipped = false;
		frames = new Image[framesMax];

		// Starts hidden. The null table is never read because state 0xFFFF skips the lookup.
		changeAnim(0xFFFF, true, true, true, animation);
		vx = 0;
		vy = 0;
		framesSpeed = 3;	
	}
	
	/**
	 * This method updates the animation offset to display the next frame in
	 * the animation sequence.  The method must be overwritten so that it
	 * determines how each individual sprite should be animated.  It is good practice
	 * to include the animation sequence in method.
	 */
	public void doAnim()
	{
		
		// Only state 0xFFFA is handled here. It cycles through every strip frame in order, one
		// step every framesSpeed+1 calls.
		if (animState != 0xFFFF)
		{
			switch (animState)
			{
				
				
				case 0xFFFA:
					if (framesCounter >= framesSpeed)
					{
						framesCounter = 0;
						framesCurrent++;	
						if (framesCurrent >= framesMax)
							framesCurrent = 0;

					}
					else
					{
						framesCounter++;
					}
					break;
			}
	    }
	}

	
	/**
	 * Draw a single frame of an animation sequence at absolute x and y coordinates
	 * @param frame
	 * @param ax
	 * @param ay
	 * @param g
	 */
	public void drawFrame(int frame, int ax, int ay, Graphics g)
	{
		// The whole strip is drawn shifted left and clipped to one frame: frame 2 at 30 px wide
		// draws the strip at ax-60.
		int offsetx = frame * frameWidth;

		// Skips frames lying entirely off the canvas.
		if ((ax < MobileCanvas.canvasWidth) && ((ax+frameWidth)> 0) && ((ay+frameHeight) > 0) && (ay < MobileCanvas.canvasHeight))
		{
			g.setClip(ax, ay, frameWidth, frameHeight);
			g.drawImage(imageStrip, ax-offsetx, ay, 0);
			// Restores the full-canvas clip so later draws are not cut to this frame.
			g.setClip(0, 0, MobileCanvas.canvasWidth, MobileCanvas.canvasHeight);
		}
	}
	
	/**
	 * Draws the mobile object by clipping the image at the current offset and then drawing
	 * at the current x and y coordinates.
	 * @param g
	 */
	public void drawSprite(Graphics g)
	{
		if (animState != 0xFFFF)
		{
			if (useImageStrip)
			{
				int offsetx = framesCurrent * frameWidth;
				
				if ((x < MobileCanvas.canvasWidth) && ((x+frameWidth)> 0) && ((y+frameHeight) > 0) && (y < MobileCanvas.canvasHeight))
				{
					if (drawFlipped)
					{

							g.setClip(x, y, frameWidth, frameHeight);
							DirectGraphics dg = DirectUtils.getDirectGraphics(g);
							// Mirroring reverses the strip, so the frame sits at
							// imgWidth-offsetx-frameWidth. Example: 4 frames of 30 px, frame 1
							// maps to 60..90.
							dg.drawImage(imageStrip, x - (imgWidth - offsetx - frameWidth), y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
							g.setClip(0, 0, MobileCanvas.canvasWidth, MobileCanvas.canvasHeight);
						
					}

					else
					{
						g.setClip(x, y, frameWidth, frameHeight);
						g.drawImage(imageStrip, x-offsetx, y, 0);
						g.setClip(0, 0, MobileCanvas.canvasWidth, MobileCanvas.canvasHeight);
					}
				}
			}
			else
			{
				// Unlike the strip path, which anchors top-left, separate frames are anchored
				// bottom-centre.
				g.drawImage(frames[framesCurrent], x, y, Graphics.BOTTOM |Graphics.HCENTER);
			}
					}
	
	}	
	
	
	/**
	 * This method can be called by any method in the class to alter the animation sequence
	 * of the mobile object.
	 * 
	 * @param aAnim
	 */
	protected void changeAnim(int aAnim, boolean aResetFrameOffset, boolean aResetAnimOffset, boolean aResetFrameCounter, int[][] anim)
	{
		// State is set first so the lookup below reads the new row. aAnim must be a row of anim
		// unless it is 0xFFFF.
		animState = aAnim;
		
		if (aResetAnimOffset)
			animationFrameOffset = 0;
			
		//Change animState first as we always want to automatically reset the framesCurrent on anim change
		if ((animState != 0xFFFF) && aResetAnimOffset)
			framesCurrent = anim[animState][0];

		if (aResetFrameCounter)
			framesCounter = 0;
		
		}


	/**
	 * Reset sets the animation state off to 'no visible sprite'.
	 */
	public void reset()
	{
		animState = 0xFFFF;
	}


	/**
	 * This method is responsible for increasing the animation offset when it is time
	 * to advance to the next frame in a sequence.
	 */
	protected boolean updateAnim(int[][] anim)
	{
		// Each row lists frame indices followed by the next state. Returns true only on ticks that
		// step a frame.
		boolean ret = false;
		if (animState != 0xFFFF)
		{
			if (framesCounter >= framesSpeed)
			{
				ret = true;
				framesCounter = 0;
				
				animationFrameOffset++;
				
				// Example: row {5,6,7,7,1} shows 5,6,7,7, then switches to row 1. A two-entry row
				// such as {0,0} holds one frame and loops on itself. A last entry of 0xFFFF hides
				// the sprite.
				if (animationFrameOffset > (anim[animState].length - 2))
				{
					//The last entry of a sequence names the next animation
					animState = anim[animState][anim[animState].length-1];
					if (animState != 0xFFFF)
					{
						framesCurrent = anim[animState][0];
					}
					animationFrameOffset = 0;
				}
				else
				{
					framesCurrent = anim[animState][animationFrameOffset];
				}
			}
			else
			{
				framesCounter++;
			}
				
		}
		return ret;
	}

}
