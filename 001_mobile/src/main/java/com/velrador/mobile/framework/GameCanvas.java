package com.velrador.mobile.framework;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The <code>GameCanvas</code> is the base class for the game drawing canvas. A tiny
 * application controller is built in the class to make the thread come down as soon as the canvas 
 * disappears.
 */
public abstract class GameCanvas extends FullCanvas implements Runnable {

	// Main Game loop control object
	private volatile Thread 	gameThread = null;
	protected int			targetFps = 15;
	protected int			frameDelay = 0;
	public static int		screenWidth;
	public static int		screenHeight;
	
	// game is now running?
	public boolean			started = false;	
	
	// Variables for the functions of the tick timer
	// in the application controller component
	long 	timerStart = 0;	
	boolean timerStarted = false;
	int 	periodMs = 10000;
	
	// duration of the latest game loop pass
	protected long		frameTime = 1;
	
	// has the canvas been hidden from view?
	public boolean		hidden = false;
	
	// is the main loop paused?
	public boolean		paused = false;
	
	// framerate calculation
	long fpsWindowStart = 0;
	
	long statsCounter = 3;
	long scratchTime = 0;
	long scratchCount = 0;
	long scratchTotal = 0;
	long scratchMark = 0;
	
	// Frames counted during the last second
	public long measuredFps = 0;
	public static ImageRenderer renderer;
	
	// counter to count frames per period for measured FPS
	long frameCounter = 0;
	
	/**
	 * Instantiates the canvas
	 */
	public GameCanvas() {
		
		// Static fields, so the most recently constructed canvas sets the size for all.
		screenWidth  = getWidth();
		screenHeight = getHeight();
		
		setTargetFps(15);
	}
	
	/**
	 * Updates the framerate in rhythm to the games main loop
	 */
	private void updateFps() {
		
		// calculate framerate on a per second basis
		if (System.currentTimeMillis() - fpsWindowStart >= 1000) {
			measuredFps = frameCounter;
			frameCounter = 0;
			fpsWindowStart = System.currentTimeMillis();
		} else {
			frameCounter ++;
		}
	}
	
	
    /**
     * Start the main game loop thread 
     */
    public synchronized void start()
    {   	
    	// Creates the thread only once. Later calls just unpause. After stop(), a new thread is
    	// created.
    	if (gameThread == null) {
			
			gameThread = new Thread(this);
			gameThread.start();
		}
		else
			paused = false;
    }
    
    /**
     * Called when the canvas disappears from the screen
     */
    public void hideNotify() {
		hidden = true;
		// showNotify clears paused but never hidden.
		paused = true;
	}	

    /**
     * Called when the canvas appears in the screen
     */
	public void showNotify() {
		paused = false;
	}    
    
    /**
     * repaint even if the main loop is currently running.
     * this is useful when pausing the main loop.
     */   
    public void flushRepaint() {
    	// serviceRepaints blocks until paint has finished, so this works while the loop is paused.
    	repaint();
    	serviceRepaints();    	
    }
    
    /**
     * Stop the main game loop thread
     */
    public synchronized void stop()
    {    	
    	// run() checks its own thread against this volatile field each pass, so it exits after the
    	// current frame.
    	gameThread = null;
    }
    
    /**
     * Set the targtet fps value
     * @param fps desired fps value (will be taken in GameCanvas.run())
     */
    public void setTargetFps(int fps) {
    	targetFps = fps;
    	// Integer milliseconds. 15 fps gives 66 ms. A value of 0 throws ArithmeticException.
    	frameDelay = 1000 / targetFps;
    }
    
    /**
     *	Method that is called by the main game loop thread.
     *	See Thread class.
     */
    public void run()
    {	
    	long time;
    	Thread thisThread = Thread.currentThread();
    	
    	while (thisThread == gameThread) {
    		
    		// While paused, tick, update and paint are all skipped. An interrupt ends the thread.
    		if (paused) {
    			try {
    				Thread.sleep(100);
    				continue;
    			} catch (InterruptedException e) {
    				return;
    			}
    		}
    		
    		time = System.currentTimeMillis();
    			
			// paint canvas
			tick();
			update();
			repaint();
			serviceRepaints();
			updateFps();
			
			// calculate frametime and sleep accordingly
			frameTime = System.currentTimeMillis() - time;
			
			// Sleeps the rest of the frame. For example, a 66 ms delay after a 40 ms frame sleeps
			// 26 ms. Overrunning frames only yield.
			if (frameTime < frameDelay){
				try {
					Thread.sleep(frameDelay - frameTime);
				} catch (InterruptedException e) {}
			} else {
				Thread.yield();
			}
    	}
    	Thread.yield();
    }
    
    public abstract void update();
    
    /**
     * Draws the canvas.
     */
    public abstract void paint(Graphics g);
	
	/**
	 * Calls onPeriod() once every periodMs milliseconds.
	 */
	void tick() {
	        
		// The first call only records the start time. onPeriod fires once more than periodMs has
		// passed, which is 10 seconds by default.
		if (!timerStarted) {
			
			timerStarted = true;
			timerStart = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() - timerStart > periodMs) {
			timerStart = System.currentTimeMillis();
			onPeriod();
		}
	}
	
	/**
	 * Called once every timer period.
	 */
	public abstract void onPeriod();		
	
	/**
	 * Trap for keyboard events
	 */
	public abstract void keyPressed(int keyCode);  
	
	/**
	 * keyboard trap for menu and selection usage
	 */
    public abstract void keyReleased(int keyCode);  	
}
