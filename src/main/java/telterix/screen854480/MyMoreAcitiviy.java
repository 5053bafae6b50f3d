/*
 * Records the running instance in a static field for other code to reach. On destroy it finishes
 * that instance and clears the field, so no stale instance is kept.
 */
package telterix.screen854480;

import android.os.Bundle;

import cn.emagsoftware.gamebilling.activity.GameOpenActivity;

public class MyMoreAcitiviy extends GameOpenActivity {
    public static MyMoreAcitiviy curAcitivity = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curAcitivity = this;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        curAcitivity.finish();
        curAcitivity = null;
    }
}
