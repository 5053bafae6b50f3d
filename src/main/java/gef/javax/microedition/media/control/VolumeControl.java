package gef.javax.microedition.media.control;

import android.media.MediaPlayer;

public class VolumeControl {
	public VolumeControl(MediaPlayer player) {
		this.player = player;
	}
	/**
	 * The MIDP level, 0 to 100, is scaled to the player's 0.0 to 1.0 and applied to both the left
	 * and right channels.
	 */
	public void setLevel(int volume) {
		player.setVolume(volume / 100f, volume / 100f);
	}
	private MediaPlayer player = null;
}
