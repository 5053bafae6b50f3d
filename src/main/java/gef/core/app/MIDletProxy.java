package gef.core.app;

import android.app.Activity;

/**
 * 抽象类
 * <code>MIDletProxy</code> 所有java游戏程序的入口，封装了手机Android平台相关的基本操作
 * 
 */
public abstract class MIDletProxy {
    private Activity activity;

    protected MIDletProxy() {

    }

    protected void notifyPaused() {

    }

    /**
     * Kills the current process.
     */
    protected void notifyDestroyed() {

        // Ends the process without finishing the activity, so nothing after this call runs.
        int nPid = android.os.Process.myPid();
        //使用系统服务杀死进程
        android.os.Process.killProcess(nPid);
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void resumeRequest() {

    }

    /**
     * Always returns an empty string.
     */
    protected String getAppProperty(String property) {
        return "";
    }

    /**
     * GEFActivity calls this on every resume and again when the exit dialog is cancelled.
     */
    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);
    
    /**
     * Returns the status of a permission; this base implementation always
     * returns 0.
     * 
     * @param permission
     *            - a permission identifier
     */
    protected int checkPermission(String permission) {
        return 0;
    }
}
