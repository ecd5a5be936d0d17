/*
 * Plays a MIDI resource through the Mobile Media API, looping it until it is stopped. The soundOn
 * flag set by setSound guards every other method, so setSound(true) must come before load, and
 * load before start, or nothing plays. Pause and resume simply call stop and start. IO and media
 * failures are swallowed, which leaves nokplayer as it was.
 */
package com.velrador.mobile.framework;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Nokia3650MobileAudioPlayer implements MobileAudioPlayer
{
	Player nokplayer;
	boolean soundOn;
	public void start()
	{
		if (soundOn)
		{
			if (nokplayer != null)
			{
				try
				{
					nokplayer.start();
				}
				catch (MediaException me){}
				
				//Wait until sound is really playing
				try
				{
					// Blocks the caller for 400 ms after starting so the sound is playing before
					// this returns; an interrupt only shortens the wait.
					Thread.sleep(400);
				}
				catch (InterruptedException ie){}
			}
		}
	}
	public void pause()
	{
		stop();
	}
	public void resume()
	{
		start();
	}
	public void stop()
	{
		if (soundOn)
		{
			if (nokplayer != null)
			{
				try
				{
					nokplayer.stop();
				}
				catch (MediaException me){}
			}
		}
	}
	public void destroy(){
		if (soundOn)
		{
			if (nokplayer != null)
			{
				nokplayer.deallocate();
				nokplayer.close();
			}
		}
	}
	public void load (String filename)
	{
		if (soundOn)
		{
		
			try
			{
				
				MobileUtils.log("loading: " + filename);
				InputStream is = this.getClass().getResourceAsStream(filename);
				MobileUtils.log("loaded: " + filename + "  is: " + is.toString()) ;
				nokplayer = Manager.createPlayer(is, "audio/midi");
				MobileUtils.log("created player");
				// A loop count of -1 repeats the track until it is stopped, and prefetch acquires
				// resources up front so that start has less to do.
				nokplayer.setLoopCount(-1);
				nokplayer.prefetch();
				setVolume(80);
			}
			catch (IOException ioe){}
			catch (MediaException me){}
		}
	
	}
	
	public void setVolume(int volume)
	{
		if (soundOn)
		{
			//Set volume level
	        VolumeControl vol = (VolumeControl) nokplayer.getControl("VolumeControl");
	        vol.setLevel(volume);
		}
	}
	
	public void setSound (boolean set)
	{
		soundOn = set;
	}
	
}
