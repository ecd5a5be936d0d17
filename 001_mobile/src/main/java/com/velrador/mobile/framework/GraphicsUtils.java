package com.velrador.mobile.framework;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtils {
	
	public static Random random = new Random();
	
	public static boolean loaded = false;
	
	
	public static Font fontSmall 		= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font fontSmallBold 	= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	public static Font fontMedium 		= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font fontMediumBold 	= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
	public static Font fontLarge 		= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Font fontLargeBold 	= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);	
	
	public static Vector items = new Vector(20);	
	
	// shown in place of images that fail to load
	static Image errorImage = Image.createImage(10, 10); 
	
	 static {
		
		Graphics g = errorImage.getGraphics();
		g.setColor(0xff0000);
		g.drawRect(0, 0, 10, 10);
		g.drawLine(0, 0, 10, 10);
		g.drawLine(0, 10, 10, 0);
	 }
	
	
	public static GameCanvas gameCanvas = null;
	
	/**
	 * Never returns null: when createImage throws for any reason, every failed load gets the same
	 * shared errorImage instance.
	 */
	public static Image loadImage(String imageName) {
		
		Image imageCurrent = null;
		
		try {
			imageCurrent = Image.createImage(imageName);
		} catch(Exception e) {
			
			imageCurrent = errorImage;
		}
		return imageCurrent;
	}	
	
	/**
	 * Logging hook for a source object and a message; does nothing.
	 * @param o source object
	 * @param s message
	 */

	public static void trace(Object o, String s) {
	}
	


	/**
	 * Logging hook for a message; does nothing.
	 * @param s message
	 */

	public static void log(String s) {
	}
	
	/**
	 * @return a random number between min and max, both included
	 */
	public static int randomRange(int min, int max) {
		int k = random.nextInt();
		if (k < 0) k = -(k + 1);
		// Folds a non-negative k into max - min + 1 buckets and shifts by min. For example, min 3
		// and max 5 give k % 3 + 3, which is 3, 4 or 5.
		k = (k % (max + 1 - min)) + min;
		return k;
	}	
	
	
	/**
	 * Draws the text line by line, splitting it at each '\n'.
	 */
	public static void drawMultilineString(Graphics g, String t, int x, int y, int layout, int color, Font f) {
		
		g.setColor(color);
		g.setFont(f);		
		
		int i = 0; 
		// Uses the same 2-pixel gap as getTextHeight. 'y' moves down one lineHeight per line.
		int lineHeight = f.getHeight() + 2;
		String line;
		
		// Only a real '\n' splits here, not the two characters "\\n". Text after the last break,
		// or the whole text if there is no break, is drawn by the final call below.
		while ((i = t.indexOf("\n")) != -1) {
			
			line = t.substring(0, i);
			t = t.substring(i + 1, t.length());
			
			g.drawString(line, x, y, layout);
			y += lineHeight;
		}
		
		g.drawString(t, x, y, layout);
	}	
	

	/**
	 * @return the height in pixels of the text, counting its line breaks
	 */
	public static int getTextHeight(String t,Font f) {
		
		int i = 0; 
		int nLines = 1;

		// Both '\n' and the two characters "\\n" start a new line, as in wrapText.
		for (; i < t.length(); i++)
			if (t.charAt(i) == '\n' || t.startsWith("\\n", i))
				nLines++;

		// For example, 3 lines with a 12-pixel font give 3 * (12 + 2) = 42.
		return nLines * (f.getHeight() + 2);
	}	
	
	/**
	 * Breaks the text into lines no wider than maxWidth. Both '\n' and the
	 * two characters "\\n" start a new line. With checkWordLength set, long
	 * words are split with a hyphen.
	 */
	public static String wrapText(String t,Font f, int maxWidth, int nRowsStart, boolean checkWordLength) {
		
		String s = "";
		String carryOver;
		
		String lastValidLine = "";
		int nRows = 0;
		
		for (int i = 0; i < t.length(); i++) {
			
			
			try {
				
 				// The character is appended before any checks, so a break character is in s when
 				// it is detected.
 				s = s + t.charAt(i);
 				
 				// charAt(i+1) is read only after a backslash. A trailing backslash makes it throw,
 				// and the catch below ends the loop with that backslash kept in s.
 				if ((t.charAt(i) == '\\' && t.charAt(i+1) == 'n') || t.charAt(i) == '\n') {
 					
 					nRows ++;			
					if (t.charAt(i) != '\n')
						i ++;

					// Drops the break character appended above. For "\\n", the i++ above has
					// already skipped the 'n'.
					lastValidLine += s.substring(0, s.length() - 1) + "\n";
					s = "";
					continue;
 				}
				
				
				// Without checkWordLength a word is never split, so a line with no space runs on.
				if (f.stringWidth(s) > maxWidth && (checkWordLength || s.indexOf(' ') != -1)) {
					
					carryOver = "";
					
					int j = s.lastIndexOf(' ');

					// Hyphenates when there is no space, or when the last space is more than 4
					// characters back. For example, "abcdefgh" becomes "abcde-" and "fgh" starts
					// the next line.
					if (checkWordLength && (j == -1 || Math.abs(s.length() - j) > 4)) {
						
						carryOver = s.substring(s.length() - 3, s.length());
						s = s.substring(0, s.length() - 3) + "-"; 
					}
					else {
						// Without a hyphen, the word after the last space moves down and the space
						// itself is dropped.
						carryOver	= s.substring(j + 1, s.length());	
						s			= s.substring(0, j);
					}
					
					nRows ++ ;

					lastValidLine += s + "\n";
					s = carryOver;
				}
			} 
			catch (StringIndexOutOfBoundsException e) {
				// End of String
				break;
			}
		}
		nRows ++;
		return lastValidLine + s;
	}
		
}
