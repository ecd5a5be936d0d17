/*
 * Floats a note sprite upward while it sways from side to side. reset picks one of four
 * single-frame rows at random. doAnim changes vx on every call but moves the note only on calls
 * where updateAnim has just advanced and set the counter back to 0. The note hides itself once it
 * rises fully above the canvas.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;
import com.velrador.mobile.framework.MobileUtils;

import javax.microedition.lcdui.Image;

public class Notes extends MobileSprite
{
					private int swishAmount = 1;
					private int swishMin = -4;
					private int swishMax = 4;

					protected int[][] animation = 
					{ {0,0},
					  {1,1},
					  {2,2},
					  {3,3},
					};
					
					public Notes(Image aImageStrip, int aNumFrames)
					{
						super(aImageStrip, aNumFrames);

						vx = swishMin;
						vy = -2;
					}	
					
					public void reset()
					{
						changeAnim(MobileUtils.getRandom(0, 4), true, true, true, animation);
					}
					
					public void doAnim()
					{

						if (animState != 0xFFFF)
						{

								vx += swishAmount;
								// The sway overshoots by one before it turns back. Rising from -4,
								// vx reaches 5 and flips swishAmount, then falls to -5 and flips
								// again, so the sway spans -5 to 5.
								if ((vx > swishMax) || (vx < swishMin))
									swishAmount = -swishAmount;
							
							//Default always incremented, might need
							//to be thrown into check for each case?
							updateAnim(animation);
							if (framesCounter == 0)
							{
								x += vx;
								y += vy;
							}
							// imgHeight equals the frame height, so the note is hidden only once
							// its whole frame is above row 0. Assigning animState directly leaves
							// the frame fields untouched.
							if (y+imgHeight < 0)
								animState = 0xFFFF;
						}
					}
}
