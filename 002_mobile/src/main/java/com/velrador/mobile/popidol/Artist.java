/*
 * Animates the artist from a table in which each row lists strip frames and its last entry names
 * the row to play next. Rows 0 and 1 name each other, so face-making repeats. startDizzy plays row
 * 3, showing frames 8 and 9, then moves to row 4, which names itself and holds frame 10.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;

import javax.microedition.lcdui.Image;

public class Artist extends MobileSprite
{
					protected int[][] animation = 
					{{0,   0,  0,  1,  2,  3,  4, 4, 4, 4, 4, 4, 1},		//Make faces
					 {4,   3,  2,  1,  0,  0,  0, 0, 0, 0, 0, 0, 0},

					 //Artist tapping glass
					 {5,  6,  7,  7,  1},								//Start tapping glass

					 //Artist dizzy
					 {8,  9,  10, 4},									//dizzy
					 {10, 4},
				};

					public void reset()
					{
						changeAnim(0, true, true, true, animation);
					}
					
					
					public void doAnim()
					{

						if (animState != 0xFFFF)
						{
							updateAnim(animation);
						}
					}
					
					public void startDizzy()
					{
						changeAnim(3, true, true, true, animation);
					}
					
					public Artist(Image aImageStrip, int aNumFrames)
					{
						super(aImageStrip, aNumFrames);
						changeAnim(0, true, true, true, animation);
						// With a speed of 2, updateAnim counts 0, 1, 2 before advancing, so each
						// frame stays up for three doAnim calls.
						framesSpeed = 2;
					}	
}
