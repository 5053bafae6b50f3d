/*
 * Reads and sets the device music-stream volume. The static fields are initialised from
 * curActivity, so SoundPlayer.init must run before this class is first used.
 */
package sound;

import android.content.Context;
import android.media.AudioManager;

public class SoundController extends SoundPlayer {
	
	private static AudioManager audio = (AudioManager) curActivity.getSystemService(Context.AUDIO_SERVICE);

	private static int deviceMaxLevel =audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	public static int getVolume(){
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	/**
	 * With a device maximum of 15, 20 is stored as 15 and -3 as 0.
	 */
	public static void setVolume(int volume){
		if(volume>deviceMaxLevel)
			volume=deviceMaxLevel;
		if(volume<0)
			volume=0;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
	}

}
