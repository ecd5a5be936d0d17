/*
 * Shows a full-screen language menu and reports the user's choice through public fields that other
 * code reads. paint fills the background, draws the optional flag image, highlights the row at
 * selectedIndex and shows the soft-key labels in the selected language. The key handlers move
 * selectedIndex between 0 and lastIndex and set exitRequested or cancelRequested. run only
 * repaints.
 */
package com.velrador.mobile.framework;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LanguageMenuCanvas extends FullCanvas implements Runnable {

	
	public void run() {
		repaint();
	}

	String[] languageNames		= new String[] { "English", "Français", "Italiano", "Deutsch", "Español"};
	
	/**
	 * These arrays are indexed by selectedIndex in parallel with languageNames, so each needs one
	 * entry per language.
	 */
	String[] exitLabels			= new String[] {"Exit",  	"Quitt.", 	"Uscire", 	"Verla.", 	"Salir"};
	String[] selectLabels		= new String[] {"Select", 	"Sélect.", 	"Selez.", 	"Auswa.", 	"Selec."};
	
	
	
	// Selection
	public	int		selectedIndex = 0;
	/**
	 * This is the highest selectable index and matches the last entry of the five-entry arrays.
	 */
	int		lastIndex = 4;
	
	int menuTop = 55;
	int rowPadding = 2;
	int rowStep  = 1;
	int rowHeight = GraphicsUtils.fontMedium.getHeight();
	
	// Pic. icons
	public 	Image		flagImage;
	
	public boolean	exitRequested = false, cancelRequested = false;
	
    Command[] leftCommands = new Command[5];
    Command[] rightCommands = new Command[5];
    
	public void paint(Graphics g) {
		
		// background
		g.setColor(0x333333);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// language image
		if (flagImage != null)
			g.drawImage(flagImage, 25, 35, Graphics.TOP | Graphics.LEFT);	

		// display options
		g.setColor(0xffffff);
		g.setFont(GraphicsUtils.fontMediumBold);
		

		int k = 0;
		
		for(; k < languageNames.length; k++) {
			

			if (selectedIndex == k) {
				g.setColor(0x0000ff);
				// Row k starts at menuTop + (rowHeight + 5) * k. With a rowHeight of 13, row 2
				// starts at 55 + 36 = 91. The bar begins one pixel above the text.
				g.fillRect(5, menuTop + (rowHeight + 5) * k - 1, getWidth() - 10, rowHeight + 1);
				g.setColor(0xffffff);
			}
			else
				g.setColor(0xcccccc);
			
			
			g.drawString(languageNames[k], getWidth() / 2, menuTop + (rowHeight + 5) * k, Graphics.TOP | Graphics.HCENTER);
		}
		
		// Labels
		g.setColor(0xffffff);
		g.drawString(selectLabels[selectedIndex], 2, 			getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(exitLabels[selectedIndex], getWidth() - 2,	getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void keyReleased(int keyCode) {

		switch (keyCode) {
			// Only the first soft key is handled on release, and it sets the same flag as in
			// keyPressed.
			case FullCanvas.KEY_SOFTKEY1:
				exitRequested = true;
				break;
		}
	}	
	
	public void keyPressed(int keyCode) {
		
		switch (keyCode) {
			case FullCanvas.KEY_SOFTKEY2:
				cancelRequested = true;
				break;
				
			case FullCanvas.KEY_SOFTKEY1:
				exitRequested = true;
				break;
		}		
		
		// This switch runs after the soft-key switch, so one key can set a flag and also move the
		// selection. UP and DOWN return at either end without repainting.
		switch (getGameAction(keyCode)) {
			
		    case Canvas.FIRE:
		    	exitRequested = true;
		    	break;
		    	
		    case Canvas.UP:
		    	if (selectedIndex < 1) return;
		    	
		    	selectedIndex --;
		    	repaint();
		    	
		    	break;
		    	
		    case Canvas.DOWN:
		    	if (selectedIndex >= lastIndex) return;
		    	selectedIndex ++;
		    	repaint();		    	
		    	
		    	break;
		}
	}	
}
