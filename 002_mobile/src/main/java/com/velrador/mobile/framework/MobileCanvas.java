package com.velrador.mobile.framework;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MobileCanvas class is a version of FullCanvas written to best utilise the speed
 * optimisations available in J2ME.  The canvas and each of its associated GameObjects
 * are draw as one, brushing over the background with every iteration.
 */
public abstract class MobileCanvas extends FullCanvas implements Runnable
{
	private MIDlet parent;

	//Animation speed control
	private volatile Thread animationThread = null;
	
	//Size of phones view area, determined when the canvas is created
	public static int canvasWidth;
	/**
	 * Static so sprites can cull and reset clips without a canvas reference; every new canvas
	 * overwrites both values.
	 */
	public static int canvasHeight;
	
	//Becomes true if in-game sound is to be played
	public boolean gameSound = false;
	
	
	//Debug: a timer which gets triggered when there are no key
	//presses or actions for a certain length of time
	long inactivityTimer = 0;
	boolean inactivityTimerStarted = false;
	int inactivityTimerDelay = 10000;
	
	//The amount of time allowed to elapse between each frame;
	int timePerFrame = 55;
	
	//Used to keep track of the amount of time the game has been running for.
	long gameTimer = 0;
	long gameTimerMillis = 0;
	long gameTimerSeconds = 0;
	long gameTimerMinutes = 0;
	long gameTimerHours = 0;
	
	boolean gameTimerStarted = false;
	
	//True if player has paused the game.
	public boolean paused = false;
	
	//Start time of the current frame
	 long startTime = 0;
	 int viewStartX = -26;
	 int viewStartY = -26;
	 int factor = 10;


	/**
	 * Creates a new mobile canvas.  The size of the canvas is also stored.
	 */	
	public MobileCanvas()
	{
		startGameTimer();
		
		canvasWidth = getWidth();
		canvasHeight = getHeight();
	}

	
	/**
	 * Create a new thread and start game running.  Alternatively if the 
	 * application is pausing and animationThread is not null unpause
	 * the game.
	 */
	public synchronized void start() {
        // Only the first call spawns the loop thread; any later call just clears freeze.
        if (animationThread == null ) {
            animationThread = new Thread(this);
            animationThread.start();
        }
        else
        	freeze = false;
        }

	
	public boolean freeze = false;

	public void setParent(MIDlet parent) {
		this.parent = parent;
	}


	/**
	 * Be sure to set the freeze flag to true here, so that 
	 * the game loop stops processing.
	 */
	public void hideNotify()
	{
		// paused stays set after showNotify, which only clears freeze.
		paused = true;
		freeze = true;
	}

	
	/**
	 * Be sure to set the freeze flag to false when we return back to the game
	 * so that it gets unfrozen.
	 */
	public void showNotify()
	{
		freeze = false;
	}
	
	
	/**
	 * Calls the canvas repaint method.
	 *
	 */
	public void forceRepaint()
	{
		// serviceRepaints flushes any pending paint before a new one is queued. If called from
		// gameLoop, resetting startTime makes the frame budget count from here.
		serviceRepaints();
		repaint();
		startTime = System.currentTimeMillis();

	}

	/**
	 * Clear the reference to the looping game thread
	 */
	public synchronized void stop() 
	{
		animationThread = null;
	}
	
	
	/**
	 * The run method is the controller of the game's mechanics.  It calls the gameLoop method
	 * to perform all actions then repaints the canvas.  If the game run too quickly the thread
	 * is forced to sleep in order maintain a re-draw rate of 'timePerFrame'.
	 */
	public void run() {
	    Thread t = Thread.currentThread();

	    try {
	    	// Runs until stop, or until interrupted: an interrupt while frozen ends the MIDlet, one
	    	// during a frame sleep only ends this loop.
	    	while (animationThread == t) {
	    		

	    		//Wait for any freezes in animation
                if (freeze)
                {
                    try
                    {
                        // While frozen, polls every 100 ms without calling gameLoop or repainting.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException ie)
                    {
                    	parent.notifyDestroyed();
                    	break;
                    }
                }
                else {
					startTime = System.currentTimeMillis();

					//Process presses in current frame or inactivity timer
					checkInactivityTimer();
					gameLoop();
					
					//Process repaints.
					repaint();
					// serviceRepaints blocks until paint has run, so drawing time counts against
					// the frame budget.
					serviceRepaints();

					//Check the calculation time and sleep accordingly.
					long timeTaken = System.currentTimeMillis() - startTime;
					if (timeTaken < timePerFrame)
					{
						// Example: a 20 ms frame with timePerFrame 55 sleeps 35 ms, giving about
						// 18 frames per second.
						Thread.sleep(timePerFrame - timeTaken);
					}
					else
					{
						// An overrun frame is not caught up; yielding still lets other threads run
						// between frames.
						Thread.yield();
					}
                }
            }
        }catch (InterruptedException e)
        {
    		return;
        }
    }
	
	
	/**
	 * The gameLoop method is used to perform all the calculations in 
	 * the game such as those for movement and collision detection.
	 */
	public abstract void gameLoop();
	
	
	/**
	 * The aim of the paint calss is to gather together each of the given clips
	 * and draw them to the canvas.
	 */
	public abstract void paint(Graphics g);
	
	/**
	 * Inactivity Timer - performs a particular action if a key is not pressed
	 * within a certain time period
	 */
	void checkInactivityTimer()
	{
		// The first call only records the start. The handler then fires each time more than
		// inactivityTimerDelay (10000 ms) passes.
		if (!inactivityTimerStarted)
		{
			inactivityTimerStarted = true;
			inactivityTimer = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() - inactivityTimer > inactivityTimerDelay)
		{
			//Restart timer and inform user that timer has expired.
			inactivityTimer = System.currentTimeMillis();
			// The timer restarts before the handler runs, so the handler fires at most once per
			// delay period.
			handleInactivityTimer();
		}
		

	}

	/**
	 * Provides the handler for the inactivityTimer.  This method is abstract because
	 * the action performed is state-dependant.
	 */
	public abstract void handleInactivityTimer();
	
	
	void startGameTimer()
	{
		gameTimerStarted = true;
		gameTimer = System.currentTimeMillis();
	}

	
	
	/**
	 * The following methods represent a list of abstract methods that depend specifically
	 * on their class extensions.
	 */
	
	/**
	 * Called every time a keysPressed event occurs.
	 * Keys are defined here for phones with directional keypads: Up | Down | Right | Left | FireA | FireB
	 * All listed keys must be bound to corresponding integers.
	 * @param keyCode
	 */
	public abstract void keyPressed (int keyCode);
	
	/**
	 * Called every time a keyReleased event occurs.
	 * Keys are defined here for phones with directional keypads: Up | Down | Right | Left | FireA | FireB
	 * All listed keys must be bound to corresponding integers.
	 * @param keyCode
	 */
	public abstract void keyReleased (int keyCode);

}
