/*
 * Ties the MIDlet lifecycle to one PopIdolCanvas made in the constructor. A first start shows and
 * starts the canvas, a start while frozen only calls showNotify, pause hides it unless frozen, and
 * destroy stops it.
 */
package com.velrador.mobile.popidol;

import com.velrador.mobile.framework.MobileUtils;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PopIdolMIDlet extends MIDlet implements Runnable {
	public PopIdolCanvas canvas;
	boolean exit = false;
	
	public PopIdolMIDlet() {
		canvas = new PopIdolCanvas();
	}
	
	public void run() {
		// Checks the exit flag every 100 ms and ignores interrupts, so only exit ends the loop.
		while (!exit){
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException ie) {
			}
		}
	}
	
	public void startApp() {
			MobileUtils.log("Start app");
			if (canvas.freeze) canvas.showNotify();
			else {
				canvas.setParent(this);
				Display.getDisplay(this).setCurrent(canvas);
				canvas.start();
			}
	}

	public void pauseApp() {
		MobileUtils.log("Pause app");
		if (!canvas.freeze) {
			canvas.hideNotify();
		}
	}

	public void destroyApp(boolean unconditional) {
		canvas.stop();
	}

}
