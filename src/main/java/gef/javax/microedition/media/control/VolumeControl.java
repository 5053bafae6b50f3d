package gef.javax.microedition.media.control;

import android.media.MediaPlayer;

public class VolumeControl {
	public VolumeControl(MediaPlayer player) {
		this.player = player;
	}
	/**
	 * The same level is applied to both the left and right channels.
	 */
	public void setLevel(int volume) {
		player.setVolume(volume, volume);
	}
	private MediaPlayer player = null;
}
