/*
 * Stand-in for the outside billing and community SDK's entry class, which cannot be had here.
 * Billing answers unpaid: the revive request ("001") is refused, and the gold ("002") and
 * activation ("000") requests credit nothing. The community calls open nothing and only log what
 * was asked. exit() finishes the activity, as the SDK's exit does.
 */
package Line;

import android.app.Activity;
import android.util.Log;

import game.XBattleField;

public class RuoLianWang {

	private static final String TAG = "RuoLianWang";

	private static Activity activity;

	private static int smsID;

	public static void init(Activity a) {
		activity = a;
	}

	public static void setSmsID(int id) {
		smsID = id;
	}

	/**
	 * Every request is refused. A refused revive tells the waiting battle so through
	 * XBattleField.isNotAlive; the other requests leave the game as it is.
	 */
	public static void doSMS(boolean repeatable, String code) {
		Log.i(TAG, "doSMS " + smsID + " " + code + ": unpaid");
		if ("001".equals(code)) {
			XBattleField.isNotAlive = true;
		}
	}

	public static void exit() {
		Log.i(TAG, "exit");
		if (activity != null) {
			activity.finish();
		}
	}

	public static void gameQQ() {
		Log.i(TAG, "gameQQ");
	}

	public static void launchGameRecommend() {
		Log.i(TAG, "launchGameRecommend");
	}

	public static void more_game() {
		Log.i(TAG, "more_game");
	}
}
