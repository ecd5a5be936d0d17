/*
 * Sprite for a thrown bottle that flies toward a target in fixed-point steps over MAX_FRAMES
 * ticks. Its animation row changes as the countdown reaches 10 and then 5. After startDrop it
 * falls with plain pixel velocities until it passes y 300 and ends.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;

import javax.microedition.lcdui.Image;

public class ThrownBottle extends MobileSprite {
	private final int MAX_FRAMES = 20;
	private final int MULTIPLIER = 1000;
	public int current = MAX_FRAMES;
	protected int[][] animation = { { 0, 1, 2, 3, 4, 5, 0, },
			{ 6, 7, 8, 9, 10, 11, 1, },
			{ 12, 13, 14, 15, 16, 17, 2, },
			{ 17, 3, } };
	int init_x = 0, init_y = 0;
	
	public void setTarget(int aX, int aY) {
		// Aims the sprite's centre at the target. With x 0, frameWidth 20 and aX 210, xdiff is
		// 200000 and vx is 10000, so after 20 steps x moves 10000*20/1000 = 200 pixels.
		int xdiff = -(x + frameWidth/2 - aX) * MULTIPLIER;
		int ydiff = -(y + frameHeight/2 - aY) * MULTIPLIER;
		vx = xdiff / MAX_FRAMES;
		// vy is six times the straight-line rate, and doAnim adds gravity to it later.
		vy = ydiff * 6 / MAX_FRAMES;
	}
	public void startDrop() {
		changeAnim(3, true, true, true, animation);
		// Drop speeds are unscaled pixels per tick, and the horizontal direction reverses.
		vx = (vx > 0) ? -2 : 2;
		vy = 3;
	}

	public void doAnim() {

		if (animState != 65535) {
			
			if (current == MAX_FRAMES / 4 && animState !=2) {
				changeAnim(2, false, false, true, animation);
			}
			else if (current == MAX_FRAMES / 2 && animState != 1) {
				changeAnim(1, false, false, true, animation);
			}

			if (updateAnim(animation)) {
				if (animState != 3) {
					// velocities are scaled by MULTIPLIER for fixed-point precision
					current--;
					int steps = MAX_FRAMES - current;
					// Position is worked out again from the start point that reset saved, not
					// added up step by step, so reset must run after x and y are placed.
					x = init_x + (vx * steps) / MULTIPLIER;
					y = init_y + (vy * steps) / MULTIPLIER;
					vy += MULTIPLIER;
				} else {
					if (y > 300) {
						changeAnim(65535, true, true, true, animation);
					}

					x = x + vx;
					y = y + vy++;
				}
			}
		}
	}

	public ThrownBottle(Image aImageStrip, int aNumFrames) {
		super(aImageStrip, aNumFrames);
		framesSpeed = 0;
	}

	public void reset() {
		changeAnim(0, true, true, true, animation);
		current = MAX_FRAMES;
		init_x = x;
		init_y = y;
	}
}
