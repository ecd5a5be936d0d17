/*
 * Declares the controls that music classes share: loading, looped or named playback, restart,
 * stop, volume, loop switching and a playing query.
 */
package com.velrador.mobile.framework;

/**
 * This interface is to standardise music classes
 *
 */
public interface MusicPlayer {

	public void load();
	public void startLooped() throws Exception;
	public void restart(int songIndex);
	public void stop();
	public void play(String songName) throws Exception;
	public void setVolume(int volume);
	boolean isPlaying();
	void setLoopEnabled(boolean value);
}
