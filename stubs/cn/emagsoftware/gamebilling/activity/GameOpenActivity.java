/*
 * Stand-in for the outside billing SDK's "open game" activity, which cannot be had here: a plain
 * Activity, so that its subclass MyMoreAcitiviy runs.
 */
package cn.emagsoftware.gamebilling.activity;

import android.app.Activity;

public class GameOpenActivity extends Activity {
}
