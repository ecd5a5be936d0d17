/*
 * Animates the crowd. Row 0 shows frames 0, 0, 1, 1 and then names itself, so it loops. Row 1
 * shows frame 2 twice and then returns to row 0.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;
import com.velrador.mobile.framework.MobileUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Crowd extends MobileSprite
{
					
					protected int[][] animation = 
					{		 {0, 0, 1, 1, 0},		//Static crowd
							 { 2, 2, 0},			//crowd holder
				};
					
					public Crowd(Image aImageStrip, int aNumFrames)
					{
						super(aImageStrip, aNumFrames);
						changeAnim(0, true, true, true, animation);
						framesSpeed = 4;
					}

					public void drawSprite(Graphics g)
					{
						super.drawSprite(g);
					}
					
					public void doAnim()
					{
						if (animState != 0xFFFF)
						{
							// On a random draw above 995, the crowd briefly plays row 1. The
							// animState check stops a second draw from restarting row 1 while it
							// is still playing.
							if ((MobileUtils.getRandom(0, 1000) > 995) && (animState != 1))
							{
								changeAnim(1, true, true, true, animation);
							}
							updateAnim(animation);
						}
					}
					
}
