package com.velrador.mobile.mosfighter;

import com.velrador.mobile.animation.Animator;
import com.velrador.mobile.animation.AnimationSet;
import com.velrador.mobile.framework.GameCanvas;
import com.velrador.mobile.framework.GraphicsUtils;
import com.velrador.mobile.framework.Rect;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A fighter driven by numeric animation ids. collectHits gathers overlapping parts each frame,
 * applyCollisions turns them into damage and pushes, and update applies gravity and the screen
 * limits.
 */
public class Player2 extends Animator implements GameConstants {

	/**
	 * One overlap record. For an own part, hits lists the opponent's parts, kind 0 or 3, that
	 * touch its box.
	 */
	private static class HitEntry
	{
		Rect box; // screen-space box of this part.
		int kind; // index of the animation part.
		Vector hits; // entries of the opponent's parts that overlap this box.
		Player2 owner;
		
		HitEntry(Player2 owner, Rect box, int kind)
		{
			this.owner = owner;
			this.box = box;
			this.kind = kind;
			hits = new Vector(5);
		}
	}
	Player2 opponent; // set on collectHits and applyCollisions
	public StageData stats;
	Vector hitList = new Vector(5); 
	
	/**
	 * These tuning values are static, so a change applies to both players at once.
	 */
	public static int fullHealth = 6600;
	public static int maxEnergy = 5200;
	
	public static int longHitPower = 200;
	public static int shortHitPower = 100;
	
	public int height = 60;

	public static int chargeStart = -1400; // initial vertical velocity of a launch, scaled by stats.jumpPower.
	
	int comboCount = 0;
	
	boolean frozen = false;
	boolean blocking = false;
	public int playerIndex;
	public static int groundLevel = 162;

	boolean pendingAction = false; // to be executed upon hitting the ground.
	boolean charging = false;
	int queuedFacing = -1; // facing to apply upon hitting the ground, -1 if none.
	public int health = fullHealth;
	public int startHealth = fullHealth;
	public int energy = 0;
	public boolean active = true;
	private boolean hasHit = false;
	public boolean canMove = true;
	boolean pushed = false;
	boolean enabled = true;
	boolean dead = false;
	
	public Player2(AnimationSet animSet, int id, StageData stats)
	{
		super(animSet);		
		playerIndex = id;
		if (animSet != null) 
			currentAnim = animSet.defaultAnim;
		if (stats != null)
			this.stats = stats;
	}
	
	public void reset()
	{
		health = fullHealth;
		energy = 0;
		pendingAction = false;
		charging = false;
		queuedFacing = -1;
		comboCount = 0;
		velocityX = 0;
		velocityY = 0;
		GraphicsUtils.log("***** RESETTING *****");
	}
	
	public void resetPosition()
	{
		this.setPosition(0, 0);
	}
	
	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void copyFrom(Player2 player)
	{
		if (player != null)
		{
			setAnimSet(player.animSet);
			playerIndex = player.playerIndex;
			// stats is the same object as the source's, so the weightClose reset below also shows
			// on the source player.
			stats = player.stats;
			stats.hpAlt = stats.weightClose = stats.hpInit;
			height = player.height;
		}
		else
		{
			animSet = null;
			playerIndex = -1;
		}
	}
	
	/**
	 * Turns only when facing away; an equal drawX leaves the facing as it is.
	 */
	public void faceOpponent(Player2 opponent)
	{
		if (drawX > opponent.drawX && !mirrored)
			turnFacing(true, false);
		else if (drawX < opponent.drawX && mirrored)
			turnFacing(false, false);
	}
	
	public void faceOpponentNow(Player2 opponent)
	{
		if (drawX > opponent.drawX && !mirrored)
			turnFacing(true, true);
		else if (drawX < opponent.drawX && mirrored)
			turnFacing(false, true);
	}
	
	public void turn(boolean facingRight)
	{
		turnFacing(facingRight, false);
	}
		
	public void turnFacing(boolean facingRight, boolean immediate)
	{
		// Mid-jump (40) the turn is stored in queuedFacing, and update applies it on landing.
		// Passing immediate bypasses this.
		if (currentAnim.animId == 40 && !immediate)
		{
			// turn once landed
			queuedFacing = facingRight ? 1 : 0;
			return;
		}
		
		// Special animations, 100 and up, always get false for the first flag.
		if (currentAnim.animId < 100)
			setFlags(facingRight, facingRight);
		else
			setFlags(false, facingRight);
	}
	
	/**
	 * Must run before applyCollisions, which reads only the list built here. A guarding player
	 * returns with the list cleared, so it applies no hits.
	 */
	public void collectHits(Player2 opponent)
	{
		this.opponent = opponent;
		hitList.removeAllElements();
		if (isGuarding())
			return;
	
		if(computeBounds().intersects(this.opponent.computeBounds()))
		{
			hasHit = true;
			// own parts that are active in the current move and touch the opponent
			for (int i = 0; i < animSet.imageCount; i++)
			{
				// Part 0 is always checked, parts 1 and 2 only in a ground attack, 4 and 5 only in
				// an air attack, and every part during a special.
				if (!(((i == 1 || i == 2) && isGroundAttack())
					|| ((i == 4 || i == 5) && isAirAttack()) 
					|| isInSpecial() 
					|| (i == 0)))
					continue;
				
				Rect partBox = parts[i].getBounds();
				// Part offsets add to x but subtract from y: offset y 40 on a player at y 162
				// lands at screen y 122.
				partBox.x = x + partBox.x;
				partBox.y = y - partBox.y;
				if (partBox.intersects(this.opponent.computeBounds()))
					hitList.addElement(new HitEntry(this, partBox, i));
			}

			// add the opposing hits.
			if (hitList.size() > 0)
			{
				for (int i = 0; i < opponent.animSet.imageCount; i++)
				{
					// Only opponent parts 0 and 3 can be struck; applyCollisions maps them to
					// short and long hit power.
					if (i != 0 && i != 3)
						continue;
					Rect oppBox = opponent.parts[i].getBounds();
					oppBox.x = opponent.x + oppBox.x;
					oppBox.y = opponent.y - oppBox.y;
					for (Enumeration e = hitList.elements(); e.hasMoreElements();)
					{
						HitEntry hitEntry = (HitEntry)e.nextElement();
						if (hitEntry.box.intersects(oppBox))
							hitEntry.hits.addElement(new HitEntry(this, oppBox, i));
					}

				}
			}
		}
		else
		{
			hasHit = false;
		}
	}

	/**
	 * True only against a guarding opponent, and only when the own stance is 2 if the opponent is
	 * in 32, else 0. getStance returns 3 outside attacks, so a non-attacker is never blocked.
	 */
	private boolean isBlockedBy(Player2 opponent)
	{
		return getStance() == (opponent.currentAnim.animId == 32 ? 2 : 0) && opponent.isGuarding();
	}
	
	/**
	 * Overlap fix for idle players only: it runs only when neither player attacks, guards or is in
	 * a special.
	 */
	private void separate()
	{
		if (opponent == null)
			return;
		if (!isAttacking() && !isInSpecial() && !isGuarding())
			if (!opponent.isAttacking() && !opponent.isInSpecial() && !opponent.isGuarding())
		{
			int dx = opponent.x - x;
			// Each side moves half the gap outward, doubling it: dx 12 becomes 24. Integer halving
			// turns dx 7 into 13.
			if (Math.abs(dx) < 20)
			{
				// split the overlap between both players.
				opponent.x += dx / 2;
				x -= dx / 2;
			}
		}
	}
	
	/**
	 * Moves both apart by half their distance, at most 5 px each. A distance of 30 gives 15,
	 * capped to 5, ending 40 apart.
	 */
	private void pushBack()
	{
		if (!pushed)
		{
			pushed = true;
			int pushBack = (opponent.x - x) / 2;
			if (pushBack > 5)
				pushBack = 5;
			else if (pushBack < -5)
				pushBack = -5;
			opponent.x += pushBack;
			x -= pushBack;
		}
	}

	/**
	 * Handles one overlap of an attack part. applyCollisions calls it for every overlapping pair,
	 * so one frame can land several hits.
	 */
	private void resolveHit(Player2 opponent, int damage, Rect hitBox)
	{
		int bonusDamage = 1;
		if (this.isGroundAttack()||this.isAirAttack() || isInSpecial())
		{
			if (this.isInSpecial())
				bonusDamage = 2;
			// 4 when mirrored, 8 otherwise; passed to spawnEffect with the hit box.
			int side = -1;
			if (this.mirrored) side = 4;
			else side = 8;
			
			// A blocked hit deals no damage: it shows effect 0, pushes the players apart and stops
			// both.
			if (this.isBlockedBy(opponent) && !this.isInSpecial())
			{
				FightCanvas.spawnEffect(hitBox, 0, -1, side);
				this.pushBack();
				opponent.velocityX = 0;	
				this.velocityX = 0;
			}
			else
			{
				// Stays 0 during a special, so that path gives neither damage nor energy.
				int calcDamage = 0;
		        if (!this.isInSpecial())
				{
				// reduce the hit by the defender's resistance, then by the move's strength.
				calcDamage = ShapeDrawer.percentOf(damage, 100 - opponent.stats.defence);
				int damageCut = 100;
				// Ids with no entry keep the full 100.
				switch (this.currentAnim.animId)
				{
				case 10:
				case 11:
					damageCut = 110;
					break;
				case 12:
				case 13:
					damageCut = 90;
					break;
				case 14:
				case 15:
					damageCut = 70;
					break;
				case 20:
				case 21:
					damageCut = 130;
					break;
				case 22:
				case 23:
					damageCut = 100;
					break;
				case 24:
				case 25:
					damageCut = 80;
					break;
				default:
					break;
				}
				calcDamage *= bonusDamage;
				calcDamage = ShapeDrawer.percentOf(calcDamage, damageCut);
	            opponent.health -= calcDamage;
				}
				
				FightCanvas.spawnEffect(hitBox, 1, 0xffff00/*yellow*/, side);
				
				// A hit in or against a special only returns the opponent to stand (1). Otherwise
				// it gets hit reaction 61, a push, and energy for the attacker.
				if (this.isInSpecial() || opponent.isInSpecial())
				{
					opponent.startAction(1);
				}
				else
				{
					opponent.startAction(61);
					this.pushBack();
					this.addEnergy(calcDamage);
				}
			}
		}
	}
	
	/**
	 * Reads hitList from the last collectHits. pushed is cleared first so pushBack runs once per
	 * pass.
	 */
	public void applyCollisions(Player2 opponent)
	{
		pushed = false; // allows pushBack only once per collision pass
		this.opponent = opponent;
		for (Enumeration e = hitList.elements(); e.hasMoreElements();)
		{
			HitEntry hitEntry = (HitEntry)e.nextElement();
			switch (hitEntry.kind)
			{
				case 1:
				case 2:
				case 4:
				case 5:
					for (Enumeration e1 = hitEntry.hits.elements(); e1.hasMoreElements();)
					{
						HitEntry hit = (HitEntry)e1.nextElement();
						switch (hit.kind)
						{
						case 0:
							// The damage base is shortHitPower or longHitPower scaled by this
							// player's power: part 0 is short, part 3 long.
							resolveHit(this.opponent, ShapeDrawer.percentOf(shortHitPower, stats.power), hitEntry.box);
							break;
						case 3:
							resolveHit(this.opponent, ShapeDrawer.percentOf(longHitPower, stats.power), hitEntry.box);
							break;
						default:
							break;
						}
					}
					break;
				case 0:
					if (isAttacking() || opponent.isAttacking() || isInSpecial() || opponent.isInSpecial())
						continue; // in attack or special. can't do anything to move them.
					for (Enumeration e1 = hitEntry.hits.elements(); e1.hasMoreElements();)
					{
						HitEntry hit = (HitEntry)e1.nextElement();
						switch (hit.kind)
						{
						case 0:
							// keep the opponent inside the screen, otherwise move it off this player's body.
							if (opponent.x > GameCanvas.screenWidth - 10)
								opponent.x = GameCanvas.screenWidth - 10;
							else if (opponent.x < 10)
								opponent.x = 10;
							else
							{
								// Places the opponent just clear of this body with a 2 px gap:
								// widths 20 and 24 put them 10 + 12 + 2 = 24 px apart.
								if (opponent.x > x)
									opponent.x = x + parts[0].width/2 + opponent.parts[0].width/2 + 2;
								else
									opponent.x = x - parts[0].width/2 - opponent.parts[0].width/2 - 2;
							}
							// This player ends on the opponent's right when still or moving left
							// from that side, otherwise on its left. With zero velocity and an
							// equal x it is left in place.
							if (velocityX <= 0 && x >= opponent.x)
							{
								if (velocityX >= 0 && x <= opponent.x)
									continue;
								x = opponent.x + parts[0].width/2 + opponent.parts[0].width/2 + 2;
							}
							else
								x = opponent.x - parts[0].width/2 - opponent.parts[0].width/2 - 2;
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Energy gains half the damage dealt, capped at maxEnergy: 300 damage adds 150.
	 */
	private void addEnergy(int damage)
	{
		energy += damage / 2;
		if (energy > maxEnergy)
			energy = maxEnergy;
	}

	public void draw(Graphics g)
	{
		super.draw(g);
	}

	/**
	 * Skipped while animSet or currentAnim is null, as for a player made without an animation set.
	 */
	public void update()
	{
		try
		{
			if (animSet != null && currentAnim != null)
			{
				// separate runs before bounds and motion, so the nudged x is used this frame.
				separate();
				computeBounds();
				switch (currentAnim.animId)
				{
				case 1:
				case 11:
				case 13:
				case 15:
				case 21:
				case 23:
				case 25:
				case 30:
				case 32:
				case 60:
					// gravity
					if (canMove)
					{
						// Falling and recovery ids gain 100 per frame, and only while canMove.
						velocityY += 100;
						// velocityY is in hundredths of a pixel. Landing is detected when the next
						// step, y + velocityY/100, would pass groundLevel, and y snaps to it.
						if (y + velocityY / 100 > groundLevel)
						{
							y = groundLevel;
							velocityY = 0;
						}
					}
					break;
				case 3:
					reverse = mirrored;
					break;
				case 4:
					reverse = !mirrored;
					break;
				case 40:
				case 63:
					// Jumps pull harder, 140 per frame: an unscaled launch of -1400 loses its
					// upward speed after 10 frames.
					velocityY += 140;
					if (y + velocityY / 100 > groundLevel)
					{
						// landed
						y = groundLevel;
						velocityY = 0;
						charging = false;
						// A walk pressed mid-air resumes on landing, its direction taken from the
						// sign of the stored velocityX.
						if (pendingAction)
						{
							setCurrentAnim(1);
							pendingAction = false;
							startAction(velocityX > 0 ? 3 : 4);
						}
						else
						{
							velocityX = 0;
							if (queuedAnim == null)
								setCurrentAnim(1);
							else
								setCurrentAnim(queuedAnim.animId);
						}
						// A facing queued by turnFacing is applied after the landing animation is
						// chosen.
						if (queuedFacing != -1)
						{
							turnFacing(queuedFacing == 1, true);
							queuedFacing = -1;
						}
					}
					break;
				case 107:
					GraphicsUtils.trace(this, "ANIM_SPECIAL_END");
					if (mirrored)
						x -= drawX - x;
					else
						x = drawX;
					// End of a special: a fixed power * 40, reduced by the defender's
					// defence, then stand for this player and hit reaction for the opponent.
					opponent.health -= ShapeDrawer.percentOf(stats.power * 40, 100 - opponent.stats.defence);
					GraphicsUtils.trace(this, "switching to ANIM_STAND");
					setCurrentAnim(1);
					opponent.startAction(61);
					break;
				default:
					break;
				}
				// Keeps x 10 px inside both screen edges and y never below ground.
				if (x > GameCanvas.screenWidth - 10)
					x = GameCanvas.screenWidth - 10;
				else if (x < 10)
					x = 10;
				if (y > groundLevel)
					y = groundLevel;
				super.update();
				finishUpdate();
			}
		}
		catch (Exception e)
		{
			// An exception ends only this frame's update; it is logged and play continues.
			GraphicsUtils.trace(this, "Player update HACK: " + e);
		}
	}

	/**
	 * Ends an update: a fighter out of health is dead, the first frame of hit reaction 61 freezes
	 * it for OpponentAi's stuck detection, and its action becomes Match.state.
	 */
	void finishUpdate()
	{
		dead = health <= 0;
		if (currentAnim.animId == 61 && frameIndex == 1)
			frozen = true;
		Match.state = currentAnim.animId;
	}

	protected boolean isTurnState()
	{
		return currentAnim.animId == 4 || currentAnim.animId == 3;
	}
	
	protected boolean isGuarding()
	{
		return currentAnim.animId == 30 || currentAnim.animId == 32;
	}

	/**
	 * Every id from 100 up counts as a special.
	 */
	protected boolean isInSpecial()
	{
		return currentAnim.animId >= 100 || currentAnim.animId == 107
				|| currentAnim.animId == 110
				|| currentAnim.animId == 111;
	}

	protected boolean canAct()
	{
		return currentAnim.animId == 4
				|| currentAnim.animId == 3
				|| currentAnim.animId == 40
				|| currentAnim.animId == 30
				|| currentAnim.animId == 32
				|| currentAnim.animId == 1
				|| currentAnim.animId == 50
				|| currentAnim.animId == 61;
	}

	protected boolean isAttacking()
	{
		return currentAnim.animId == 21
				|| currentAnim.animId == 23
				|| currentAnim.animId == 25
				|| currentAnim.animId == 11
				|| currentAnim.animId == 13
				|| currentAnim.animId == 15
				|| currentAnim.animId == 40;
	}

	protected boolean isGroundAttack()
	{
		return (currentAnim.animId == 10
				|| currentAnim.animId == 11
				|| currentAnim.animId == 12
				|| currentAnim.animId == 13
				|| currentAnim.animId == 14
				|| currentAnim.animId == 15);
	}

	/**
	 * Returns 0 for attacks 10-13 and 20-23, 2 for 14, 15, 24 and 25, and 3 otherwise; used by
	 * isBlockedBy.
	 */
	protected int getStance()
	{
		switch (currentAnim.animId)
		{
		case 10:
		case 11:
		case 12:
		case 13:
		case 20:
		case 21:
		case 22:
		case 23:
			return 0;
		case 14:
		case 15:
		case 24:
		case 25:
			return 2;
		default:
			return 3;
		}
	}
		
	protected boolean isAirAttack()
	{
		return (currentAnim.animId == 20
				|| currentAnim.animId == 21
				|| currentAnim.animId == 22
				|| currentAnim.animId == 23
				|| currentAnim.animId == 24
				|| currentAnim.animId == 25);
	}
	
	public void forceAction(int action)
	{
		velocityX = 0;
		setCurrentAnim(action);
	}
	
	/**
	 * Requests a state change. Most requests are dropped unless canAct allows them, and while
	 * airborne (40) walks and attacks are converted or deferred.
	 */
	public void startAction(int action)
	{
		if (currentAnim.animId == 100 + playerIndex % 6 + 1) // nothing interrupts the special.
			return;
		// After the first frame of hit reaction 61, new attacks are refused.
		if (currentAnim.animId == 61 && frameIndex != 0)
			if (action == 20
					|| action == 22
					|| action == 24
					|| action == 10
					|| action == 12
					|| action == 14)
				return;
		// Every action plays once unless its case raises this, as 64 does with 6.
		repeatCount = 1;
		switch(action)
		{
		case 1:
			velocityX = 0;
			pendingAction = false;
			if (!isAttacking())
			{
				if (currentAnim.animId != 1)
					setCurrentAnim(action);
			}
			else
				pendingAction = false;
			break;	
		case 3:
			if (currentAnim.animId != 40)
			{
				if (currentAnim.animId != 3)
				{
					if (canAct())
					{
						setCurrentAnim(3);
						looping = true;
						reverse = !mirrored;
						velocityX = stats.walkVelocity;
					}
				}
			}
			else
			{
				// Kept for landing, where update starts walk 3 or 4 by this sign. A walkVelocity of
				// 200 stores 150 here.
				pendingAction = true;
				velocityX = stats.walkVelocity - 50;
			}
			break;
		case 4:
			if (currentAnim.animId != 40)
			{
				if (currentAnim.animId != 4)
				{
					if (canAct())
					{
						setCurrentAnim(4);
						looping = true;
						reverse = !mirrored;
						velocityX = -stats.walkVelocity;
					}
				}
			}
			else
			{
				pendingAction = true;
				velocityX = -stats.walkVelocity + 50;
			}
			break;
		case 10:
		case 12:
		case 14:
		case 20:
		case 22:
		case 24:
			if (isAttacking())
			{
				// 40 counts as attacking, so an airborne attack becomes 13 or 23 and returns to 40
				// afterwards.
				if (currentAnim.animId == 40) // attacks can be started while airborne
				{
					switch(action)
					{
					case 10:
					case 12:
					case 14:
						setCurrentAnim(13);
						break;
					case 20:
					case 22:
					case 24:
						setCurrentAnim(23);
						break;
					default:
						break;
					}
					setQueuedAnim(40);
					queued = false;
					queuedLastFrame = 2;
				}
			}
			else if(!isAirAttack() && !isGroundAttack())
			{	
				if (canAct())
				{
					velocityX = 0;
					setCurrentAnim(action);
				}
			}
			break;
		case 30:
		case 32:
			velocityX = 0;
			if (currentAnim.animId != 40)
			{
				if (currentAnim.animId != action)
				{
					setCurrentAnim(action);
					looping = false;
					reverse = false;
					frameIndex = 0;
					lastFrame = 0;
				}
				else	// untoggle
				{
					// Pressing the same toggle again plays it backwards to undo it.
					reverse = true;
					lastFrame = -1;
				}
			}
			break;
		case 40:
			if (!isAttacking())
			{
				if (velocityX != 0)
					if (isTurnState())
						pendingAction = true;
				setCurrentAnim(action);
				// Only the first press launches; repeating 40 while charging keeps the current
				// velocity.
				if (!charging)
					velocityY = ShapeDrawer.percentOf(chargeStart, stats.jumpPower);
				charging = true;
				lastFrame = 2;
			}
			break;
		case 50:
			velocityX = 0;
			if (currentAnim.animId != 40)
			{
				if (currentAnim.animId != action)
				{
					GraphicsUtils.log("Player.startAction: Toggle crouch");
					setCurrentAnim(action);
					looping = false;
					reverse = false;
					lastFrame = 1;
				}
				else	// untoggle
				{
					GraphicsUtils.log("Player.startAction: Untoggle crouch");
					reverse = true;
					lastFrame = -1;
				}
			}
			break;
		case 61:
			if (!isAttacking() && !isGuarding())
				setCurrentAnim(action);
			// Runs even when the animation is not switched, and needs opponent to have been set by
			// a collision pass.
			pushBack();
			velocityX = 0;
			break;
		case 63:
			setCurrentAnim(action);
			pendingReverse = false;
			looping = false;
			setQueuedAnim(63);
			queued = false;
			queuedLastFrame = 2;
			// Unlike 40, this always launches, whatever the current state.
			velocityY = ShapeDrawer.percentOf(chargeStart, stats.jumpPower);
			charging = true;
			break;
		case 64:
			setCurrentAnim(action);
			repeatCount = 6;
			looping = false;
			break;
		case 110:
			// trigger this player's special animation
			GraphicsUtils.trace(this, "triggering primary");
			// The id wraps with playerIndex % 6, so index 7 gives 102. The queued 107 applies the
			// special's damage in update. It spends the whole energy bar.
			setCurrentAnim(100 + playerIndex % 6 + 1);
			energy = 0;
			setQueuedAnim(107);
			break;
		default:
			if (currentAnim.animId != 40)
				if (canAct())
				{
					velocityX = 0;
					setCurrentAnim(action);
				}
			break;
		}
	}
}
