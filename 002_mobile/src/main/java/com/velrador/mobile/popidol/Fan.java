package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileSprite;
import com.velrador.mobile.framework.MobileUtils;

import javax.microedition.lcdui.Image;

public class Fan extends MobileSprite
{
	
	/**
	 * Types 0, 1 and 2 choose the climb speed in doAnim; any other value keeps the current
	 * framesSpeed.
	 */
	public int fanType;
					//default anim list
					protected int[][] animation = 
					{ {0, 0, 0, 0, 0, 0,  1}, /*swing outwards in default*/
					  
					  {1, 1, 1, 1, 1, 1,  2},	//Randy at front twitching eyes
					  
					  {1, 3},			//Randy climbing ladder
					  
					  {2, 3, 4, 5, 6, 7,  3},	 //Randy anim climbing ladder to mid
					  {8, 9, 10, 11, 12,13, 4},			//Randy move right anim
					  {3, 3, 4, 11, 12, 12, 11, 4, 5,},			//Randy twitching eyes on far right 

					  //Beer mug anim
					  {14, 15, 16,17,18,18, 8},			//Randy anim throwing beer mug from up high
					  {18, 8},		//throw beer mug
					  
					  {18, 8},					//mug falls until doAnim hides it
					  {18, 9},					//This can exceed animation frame limit, taken care of in
					  							//updateAnim method
					  {17, 10},			//Drop beer mug
		
					  //Fat water reveal
					  {21, 22, 23, 24, 24, 23, 22, 21, 3},		//Fat throwing water to mid
					  {19, 20, 13},
					  {20, 13},
				};

					public boolean isInFront()
					{
						// True for every state except 3, 4, 5 and 11, including hidden (0xFFFF).
						if ((animState != 3) && (animState != 4) && (animState != 5) &&
							((animState != 11) || (animState == 0xFFFF)))
									return true;
						else
									return false;
					}
					
					public boolean isFalling()
					{
						
						// States 6 to 10 are the throw, push and drop sequences.
						if ((animState == 6) || (animState == 7) || (animState == 9) || (animState == 10) ||
								((animState == 8) && (animState != 0xFFFF)))
							return true;
						else
							return false;
					}
					
					public boolean isClimbing()
					{
						// States 0 to 2 are the climbing sequence.
						if ((animState == 1) || (animState == 2) || ((animState == 0)  && (animState != 0xFFFF)))
							return true;
						else
							return false;
					}
					
					
					public void doAnim()
					{
						if (animState != 0xFFFF)
						{
							switch (animState)
							{
							
								// Falls through into case 0 so the per-type speed also applies. y
								// is pinned to 116 every tick.
								case 1:
									y = 116;
								case 0:									
									switch (fanType)
									{
										case 0:
											framesSpeed = 3;
											break;
										case 1:
											framesSpeed = 2;
											break;
										case 2:
											framesSpeed = 1;
											break;
										default:
											break;
									}
									
									break;
								
								// Lasts one tick: jumps 20 px up and enters state 3 before
								// updateAnim runs.
								case 2:
									framesSpeed = 1;
									y -= 20;
									changeAnim(3, true, true, true, animation);
									break;

								case 3:
									// Random idle moves among the mid-ladder states 3, 4, 5 and
									// 11. A later test runs only when the earlier one fails.
									if (MobileUtils.getRandom(0, 100) > 98)
										changeAnim(4, true, true, true, animation);
									else if (MobileUtils.getRandom(0, 100) > 98)
										changeAnim(11, true, true, true, animation);
									break;
								case 4:
									if (MobileUtils.getRandom(0, 100) > 98)
										changeAnim(3, true, true, true, animation);
									else if (MobileUtils.getRandom(0, 100) > 98)
										changeAnim(5, true, true, true, animation);
									else if (MobileUtils.getRandom(0, 100) > 98)
										changeAnim(11, true, true, true, animation);
									break;
								case 5:
									if (MobileUtils.getRandom(0, 100) > 98)
										changeAnim(4, true, true, true, animation);
									break;
									
								// vy grows by 1 each tick, so the mug accelerates. It is hidden
								// once y passes 300.
								case 8: //Beermug falling down
									vy++;
									if (y > 300)
										changeAnim(0xFFFF, true, true, true, animation);
									break;

									
							}

								//default anim: Increment framesCounter etc
								updateAnim(animation);
								// Movement is applied after the animation step.
								x += vx;
								y += vy;
						}
													
					}

					public void reset()
					{
						drawFlipped = false;
						changeAnim(0, true, true, true, animation);
						vy = 0;
						vx =0;
					}
					
					public void startWaterFall(int direction)
					{
						// Here direction 2 moves left, whereas startThrow moves left for 5.
						vx =1;
						vy = 2;
						if (direction == 2)
						{
							changeAnim(9, true, true, true, animation);
							vx = -1;
						}							
					else
							changeAnim(10, true, true, true, animation);
					}
					
					public void startThrow(int direction)
					{
						vx =1;
						vy = 2;
						// Direction 5 moves left unflipped; anything else moves right, flipped.
						if (direction == 5)
						{
							//direction is left
							drawFlipped = false;
							
							vx = -1;
						}
						else
						{
						//direction is right
							drawFlipped = true;
						}
						changeAnim(6, true, true, true, animation);

					}
					
					public void startPush()
					{
						changeAnim(7, true, true, true, animation);

					}
					
					public Fan(Image aImageStrip, int aNumFrames, int aFanType)
					{
						super(aImageStrip, aNumFrames);
						fanType = aFanType;
						// doAnim replaces this speed once the fan is in state 0 or 1.
						framesSpeed = 1;
					}
}
