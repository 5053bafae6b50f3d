/*
 * Keeps the running GEFActivity in a static field so other code can reach it, open its asset
 * streams and change the shown view. init must run first; until then getAssetsStream returns null
 * and setContentView does nothing.
 */
package gef.core.app;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;

public class Main {
    public static int FULLSCREEN_NOTITLE_WIDTH;
    public static int FULLSCREEN_NOTITLE_HEIGHT;
    private static GEFActivity activity;

    private Main() {
    }

    public static void init(GEFActivity activity) {
        Main.activity = activity;

        View view = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        int statusbarheight = view.getBottom();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        FULLSCREEN_NOTITLE_WIDTH = dm.widthPixels;
        // The content view's bottom, as read at init time, is subtracted: a 1280-pixel display
        // with a bottom of 50 gives 1230.
        FULLSCREEN_NOTITLE_HEIGHT = dm.heightPixels - statusbarheight;
    }

    public static GEFActivity getInstance() {
        return activity;
    }

    public static InputStream getAssetsStream(String path) throws IOException {
        return activity == null ? null : activity.getAssets().open(path);
    }

    public static void setContentView(View view) {
        if (view != null && activity != null) {
            Message msg = new Message();
            msg.what = GEFActivity.MSG_CHANGE_VIEW;
            msg.obj = view;
            // Posted rather than set directly, so the view change happens on the handler's thread.
            activity.handler.sendMessage(msg);
        }
    }
}
