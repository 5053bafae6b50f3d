package gef.javax.microedition.media;

import android.media.MediaPlayer;

/**
 * Holds the MediaPlayer that Manager.createPlayer has given a data source. Nothing calls a method
 * on it (game sound goes through sound.SFXPool), so the constructor is all there is.
 */
public class Player {
	private final MediaPlayer media;

	public Player(MediaPlayer media) {
		this.media = media;
	}
}
