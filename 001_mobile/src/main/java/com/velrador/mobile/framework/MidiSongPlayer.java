/*
 * Plays one MIDI resource from the application jar on an endless loop through the Mobile Media
 * API. The constructor loads and realizes the player. startLooped, play and restart all start it,
 * but only once it is loaded and setLoopEnabled(true) has been called. stop halts playback and
 * clears playing.
 */
package com.velrador.mobile.framework;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * This class is used to play MIDI Songs
 *
 *
 */

public class MidiSongPlayer implements MusicPlayer {

	private boolean loaded		= false;
	private boolean playing		= false;
	private boolean loopEnabled = false;

	private Player	player		= null;

	public MidiSongPlayer() {
		load();
	}

	public void load() {

		try {

			player = null;

			// The old player reference is dropped before collecting, so its memory can be
			// reclaimed before a new player is created.
			System.gc();

			// fetch the midi file from the jar file
			InputStream input = this.getClass().getResourceAsStream("/sounds/intro.mid");
			player = Manager.createPlayer(input, "audio/midi");

			// realize once and loop endlessly
			player.realize();
			// A loop count of -1 repeats the song until stop is called.
			player.setLoopCount(-1);
			loaded = true;

		} catch (Exception e) {
			System.out.println("Error initializing songs :" + e.toString());
		}
	}

	public void startLooped() throws Exception {

		System.out.println("startLooped called");

		// player loaded?
		if(!loaded)
			return;

		// sound enabled?
		if (!loopEnabled)
			return;

		stop();

		System.out.println("starting sound looped");

		try {
			player.start();
			playing = true;

		} catch (Exception e) {
			System.out.println("Error starting song looped: " + e.toString());
			// startLooped passes the start failure on to its caller, while play and restart catch
			// and drop it.
			throw(e);
		}
	}

	/**
	 * The index is not used; restart simply calls startLooped.
	 */
	public void restart(int index) {

		try {
			startLooped();
		} catch (Exception e) {}
	}

	public void stop() {

		System.out.println("stop called");

		try {
			// If loading failed, player is null and the exception is caught here, so playing is
			// still cleared.
			player.stop();
		} catch (Exception e) {
			System.out.println("Error Stopping Song: " + e.toString());
		}

		playing = false;
	}

	public void play(String songName) {

		System.out.println("Starting Song");

		try {
			startLooped();
		} catch (Exception e) {}
	}

	public void setVolume(int volume) {
	}

	public void setLoopEnabled(boolean loop) {
		loopEnabled = loop;
	}

	public boolean isPlaying() {
		return playing;
	}
}
