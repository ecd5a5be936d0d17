/*
 * Represents a powerup bottle whose animation row doubles as its powerup type, which
 * Bouncer.checkPickups reads. reset picks a row with MobileUtils.getRandom(0, 3), and startPickup
 * hides the bottle by setting state 0xFFFF.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;
import com.velrador.mobile.framework.MobileUtils;

import javax.microedition.lcdui.Image;

public class Bottle extends MobileSprite
{
	public static int position;

					
					protected int[][] animation = 
					{{0,   0,  }, //closed
					 {1,   1,  }, //inc drunkenbot
					 {2,   2},  //inc superbot
					};

					public Bottle(Image aImageStrip, int aNumFrames)
					{
						super(aImageStrip, aNumFrames);
					}	
					
					public void startPickup()
					{
						animState = 0xFFFF;
					}

					public void reset()
					{

						changeAnim(MobileUtils.getRandom(0, 3), true, true, true, animation);
					}

					
}
