/*
 * Holds the activity that the sound classes use to create players and reach system services.
 */
package sound;

import android.app.Activity;

public class SoundPlayer {
	protected static Activity curActivity = null;
	
	public static void init(Activity activity){
		curActivity = activity;
	}
}
