/*
 * Sprite for a water droplet that reset launches sideways and upward. Each tick it moves by its
 * velocity, with gravity added to vy every few ticks, until animState becomes 65535.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;
import com.velrador.mobile.framework.MobileUtils;

import javax.microedition.lcdui.Image;

public class Water extends MobileSprite {
	
	private int MAX_FLIPPER = 2;
	
	protected int[][] animation = { { 0, 1, 2, 3, 4, 5, 6, 7,
			65535, }, };
	
	int flipper = 0;

		public void reset(int position) {
				// Position 2 sends the droplet right and any other position sends it left. flipper
				// is not cleared, so the gravity timing carries over.
				if(position == 2){
					vx = MobileUtils.getRandom(2,4);
					
				} else {
					vx = -MobileUtils.getRandom(2,4);
				}
				vy = -MobileUtils.getRandom(3,5);
				drawFlipped = false;
				changeAnim(0, true, true, true, animation);
			
		}

		public void doAnim() {
			if (animState != 65535) {
				
				updateAnim(animation);
				// apply gravity only every few frames
				if(flipper > MAX_FLIPPER){				
					vy++;
					flipper = 0;
				} 
				flipper++;
				x = x + vx;
				y = y + vy;

			}
		}

		public Water(Image aImageStrip, int aNumFrames) {

			super(aImageStrip, aNumFrames);
			framesSpeed = 2;
		}
}
