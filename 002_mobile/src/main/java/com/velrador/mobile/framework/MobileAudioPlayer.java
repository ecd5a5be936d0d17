/*
 * Declares what the game needs from a sound player: load a file, start, stop, pause, resume and
 * release playback, and switch sound on or off.
 */
package com.velrador.mobile.framework;

/**
 * This interface represents a JME audio player
 */
public interface MobileAudioPlayer
{
	public void start () throws NullPointerException;
	public void stop () throws NullPointerException;
	public void pause () throws NullPointerException;
	public void resume () throws NullPointerException;
	public void destroy () throws NullPointerException;
	public void load (String filename);
	public void setSound (boolean set);
}
