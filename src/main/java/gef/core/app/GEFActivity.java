/*
 * Hosts a MIDlet-style game: lifecycle callbacks are forwarded to the MIDletProxy given to
 * setMIDlet, which is started on each resume, paused on pause and destroyed on destroy. Views are
 * swapped through a message handler, and the back key asks for confirmation before either ending
 * the process or restarting the MIDlet.
 */
package gef.core.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import gef.core.app.common.MessageBox;

public class GEFActivity extends Activity {
    private MIDletProxy midletProxy = null;

    public final static int MSG_CHANGE_VIEW = 1;

    /**
     * Created during construction, so it runs onHandleMessage on the looper of the thread that
     * built the activity, whichever thread posted the message.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    protected GEFActivity() {}

    protected void setMIDlet(MIDletProxy midlet) {
        midletProxy = midlet;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("J2Droid", "create");
        // Main stores this activity and measures the screen here, so Main's helpers do nothing
        // useful before onCreate has run.
        Main.init(this);
    }

    protected void onStart() {
        super.onStart();
        Log.v("J2Droid", "start");
    }

    protected void onRestart() {
        super.onRestart();
        Log.v("J2Droid", "restart");
    }

    protected void onResume() {
        super.onResume();
        Log.v("J2Droid", "resume");
        if (midletProxy != null) {
            midletProxy.startApp();
        }
    }

    protected void onPause() {
        super.onPause();
        Log.v("J2Droid", "pause");
        if (midletProxy != null) {
            midletProxy.pauseApp();
        }
    }

    protected void onStop() {
        super.onStop();
        Log.v("J2Droid", "stop");
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.v("J2Droid", "destroy");
        if (midletProxy != null) {
            midletProxy.destroyApp(true);
        }
    }

    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        case MSG_CHANGE_VIEW: {
            if (msg.obj != null && (msg.obj instanceof View)) {
                View view = (View) msg.obj;
                setContentView(view);
            }
            break;
        }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // A repeat count of zero stops a held back key from opening a dialog on each auto-repeat;
        // returning true keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MessageBox mb = new MessageBox(this, "Exit", "退出游戏?", "确定", "取消");
            mb.setListener(new ExitHandler());
            // pause the MIDlet while the exit dialog is shown
            midletProxy.pauseApp();
            mb.show();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    public void destroy(){
        finish();
        int nPid = android.os.Process.myPid();
        //使用系统服务杀死进程
        android.os.Process.killProcess(nPid);
    }

    /**
     * Confirming destroys the MIDlet and then ends the process; cancelling restarts the MIDlet
     * that was paused when the dialog opened.
     */
    class ExitHandler implements MessageBox.IMessageBoxListener {

        public void accede() {
            midletProxy.destroyApp(true);
            destroy();
        }

        public void cancel() {
            midletProxy.startApp();
        }
    }

}
