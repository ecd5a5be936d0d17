/*
 * Shows the bucket through row 0, which displays frame 0. startPickup switches to state 0xFFFF,
 * and drawSprite then skips it. The static position is shared by all buckets, and Bouncer reads it
 * when the bucket is picked up.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;

import javax.microedition.lcdui.Image;

public class Bucket extends MobileSprite
{
					public final int ANIM_SHOW_BUCKET = 0;
					public final int ANIM_HIDE_BUCKET = 1;
					public static int position;
					
					protected int[][] animation = 
					{ {0, 0},
					  {0, 0, 0, 0xFFFF},
				};
					public void reset()
					{
						changeAnim(ANIM_SHOW_BUCKET, true, true, true, animation);
					}
					
					public void startPickup()
					{
						changeAnim(0xFFFF, true, true, true, animation);
					}
					
					public Bucket(Image aImageStrip, int aNumFrames)
					{
						super(aImageStrip, aNumFrames);
						framesSpeed = 4;
					}
}
