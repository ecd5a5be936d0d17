/*
 * Drives the player-steered bouncer. It handles walking, the animation rows, collisions with the
 * powerup bottle and the thrown bottle, and the fire action on the bucket or a fan. doAnim runs
 * once per frame: it clamps x to the canvas edges, advances the animation, moves by velocity times
 * speedMultiplier and counts up the powerup timer. The centre offset depends on drawFlipped, so
 * turning around shifts the point used by every collision test.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileCanvas;
import com.velrador.mobile.framework.MobileSprite;

import javax.microedition.lcdui.Image;

public class Bouncer extends MobileSprite
{
					
					/**
					 * Horizontal offsets from x to the point used as the bouncer's centre in
					 * collision tests, chosen by drawFlipped.
					 */
					private int centre_facingRight = 13;
					private int centre_facingLeft = 25;
					
					public int pointMultiplier = 1;
					public int speedMultiplier = 1;
					public boolean pushPowerup = false;
					public int currentPowerup = -1;
					/**
					 * Counts frames since the last pickup. A value of -1 means no powerup is
					 * active, and doAnim stops counting.
					 */
					int pickupTimer = 0;
					int maxPickupTime = 200;

					/**
					 * Rows 3 and 4 name themselves and loop while walking. Rows 0, 2, 5, 7 and 8
					 * return to standing row 1, which loops, and row 6 chains into row 7.
					 */
					protected int[][] animation = 
					{
					 {0,    1,  2,  3, 4,  1}, 						//push fan with glasses 
					 {5,    5,  6,  6, 7,  7,  8, 8, 9, 9, 10, 10,  1},	//Standing still
					 {11,   12,  13, 14, 15, 15,  15, 15, 16, 1},  		//Throwing cup only
					 {17,18,19,20,21, 22, 3},	 //Move right
					 {17, 18, 19, 20, 21, 22, 4},			//Move left

					 //Turn bouncer to face front
					 {23, 24, 25, 26, 26, 26, 26, 26, 26, 25, 24, 23, 1}, //turn 180 degrees
					 {27,     7},							//Load upraised beer mug
	
					 //Main take mug out of bucket animation
					 {28, 29, 30, 31, 31, 31, 31, 31, 31, 32, 32, 1},

					 //Hit by thrown bottle
					 {35, 35, 35, 35, 35, 34, 33, 	1},

										
					};
					

					/**
					 * Restarts the walk only if the bouncer is not already walking left, so a held
					 * key does not reset the animation. Left reuses the right-walk frames,
					 * mirrored.
					 */
					public boolean moveLeft(int aAmount)
					{
						if (animState != 4)
						{
							changeAnim(4, true, true, true, animation);
							vx = -4;
							drawFlipped = true;
						}
						return true;
					}


					public void startListen()
					{
						if ((animState == 1) && (animState != 5))
						{
							changeAnim(5, true, true, true, animation);
							vx = 0;
						}
					}
					
					/**
					 * Setting pickupTimer to -1 stops doAnim from advancing it until the next
					 * pickup.
					 */
					public void resetPickups()
					{
						pickupTimer = -1;
						 speedMultiplier = 1;
						 pointMultiplier = 1;
						 pushPowerup = false;
						 currentPowerup = -1;
					}
					
					public void reset()
					{
						super.reset();
						resetPickups();
					}
					
					public void checkPickups(Bottle bot, ThrownBottle tb)
					{
						//See if bouncer has collided with the powerup.
						int bouncerCentreX = x + (drawFlipped ? centre_facingLeft : centre_facingRight);
						
						// Example: facing right at x=100 gives a centre of 113. A 20-wide bottle
						// at x=90 has its centre at 100, 13 pixels away, so it is collected.
						if ((Math.abs(bouncerCentreX - (bot.x + (bot.frameWidth/2))) < 15) && (bot.animState != 0xFFFF))
						{
							resetPickups();
							
							pickupTimer = 0;
							currentPowerup = bot.animState;
							// Type 0 grants push for 100 frames, type 1 doubles points for 150 and
							// type 2 doubles speed for 200.
							switch (currentPowerup)
							{
							
								case 0:
									pushPowerup = true;
									maxPickupTime = 100;
									break;
									
								case 1:
									pointMultiplier = 2;
									maxPickupTime = 150;
									break;
									
								case 2:
									speedMultiplier = 2;
									maxPickupTime = 200;
									break;
							}
							
							bot.startPickup();
						}
						
						
						//See if bouncer has collided with the thrown bottle
						if ((Math.abs(bouncerCentreX - (tb.x + (tb.frameWidth/2))) < 10) &&
							 (tb.animState == 2) &&
							 ((y-(tb.y+(tb.frameHeight/2))) < 15))
						{
							// stop zeroes velocity and faces the bouncer right, then row 8
							// replaces its standing row with the hit reaction.
							tb.startDrop();
							stop();
							changeAnim(8, true, true, true, animation);
						}
					}
					
					/**
					 * Tests the bucket first, then each visible fan in order, and acts on the
					 * first one that qualifies. It returns 7 after a bucket pickup, 0 after a
					 * push, 2 after a throw and 0xFFFF when nothing is in reach. With the push
					 * powerup, climbing fans are ignored.
					 */
					public int firePressed(Fan[] f, Bucket b)
					{
						int bouncerCentreX = x + (drawFlipped ? centre_facingLeft : centre_facingRight);
						
						//See if bucket is in path of bouncer
						if (Math.abs(bouncerCentreX - (b.x + (b.frameWidth/2))) < 15 && b.animState != 0xFFFF)
						{
							changeAnim(6, true, true, true, animation);
							if (Bucket.position == 5)
								drawFlipped = true;							
							b.startPickup();
							
							vx = 0;
							return 7;
						}
						
						//Check each visible fan
						for (int i=0; i < f.length; i++)
						{
							Fan fan = f[i];
							int fanAnimState = fan.animState;
							if (fanAnimState != 0xFFFF)
							{
								
								int fanCentreX = fan.x + (fan.frameWidth/2);
								//See if fan is in path of bouncer
								if (Math.abs(bouncerCentreX - fanCentreX) < 13)
								{
									if (fan.isClimbing() && !pushPowerup)
									{
										changeAnim(0, true, true, true, animation);
										vx = 0;
										fan.startPush();
										return 0;	
										
									}
									else if (!fan.isClimbing() && !fan.isFalling())
									{
										// With the push powerup the bouncer keeps its walk and
										// facing while the fan is thrown.
										if (!pushPowerup)
										{
											changeAnim(2, true, true, true, animation);
											vx = 0;
										}
										// Fan.startThrow treats 5 as left and any other value as
										// right, so a fan to the right of the centre is thrown
										// right.
										if (bouncerCentreX < fanCentreX)
										{
											if (!pushPowerup)
												drawFlipped = true;
											fan.startThrow(2);
										}
										else
										{
											fan.startThrow(5);
										}
										return 2;
									}
								}
							}
						}
						return 0xFFFF;
					}
					
					public boolean moveRight(int aAmount)
					{
						if (animState != 3)
						{
							changeAnim(3, true, true, true, animation);
							vx = 4;
							drawFlipped = false;
						}
						return false;

					}

					public void stop()
					{
						changeAnim(1, true, true, true, animation);
						vx = 0;
						vy = 0;
						drawFlipped = false;
					}
					
					public void doAnim()
					{
						
						if (animState != 0xFFFF)
						{
							// Keeps at most half the frame past either edge, then stops the
							// bouncer and returns it to standing. For example, on a 176-wide
							// canvas with a 40-wide frame, x is held at 156.
							if ((x + (frameWidth/2)) > MobileCanvas.canvasWidth)
							{
								x = MobileCanvas.canvasWidth - (frameWidth/2);
								vx = 0;
								changeAnim(1, true, true, true, animation);
							}
							else
							if (x < -(frameWidth/2))
							{
								x = -(frameWidth/2);
								vx = 0;
								changeAnim(1, true, true, true, animation);

							}
							
							
							//Default always incremented, might need
							//to be thrown into check for each case?
							updateAnim(animation);
							
							// With speedMultiplier at 2, a walk of 4 becomes 8 pixels per frame.
							x += vx*speedMultiplier;
							y += vy*speedMultiplier;
							
							//Always kill powerup when times up, used also in generic reset()
							//method
							if (pickupTimer > maxPickupTime)	
								resetPickups();
							else
								if (pickupTimer > -1)
									pickupTimer++;
						}
					}
					
					public Bouncer(Image aImageStrip, int aNumFrames)
					{
						super(aImageStrip, aNumFrames);
						changeAnim(1, true, true, true, animation);
						// A speed of 0 makes updateAnim advance on every doAnim call.
						framesSpeed = 0;
					}
}
