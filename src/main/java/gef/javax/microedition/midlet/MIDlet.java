/*
 * Abstract MIDP lifecycle base that subclasses implement. The final methods forward notifications,
 * property lookup, resume requests and permission checks to MIDletProxy.
 */
package gef.javax.microedition.midlet;

import gef.core.app.MIDletProxy;

/**
 * MIDlet对MIDP接口的MIDlet的封装
 * 
 * 
 */
public abstract class MIDlet extends MIDletProxy {
	protected MIDlet() {
	}

	protected abstract void destroyApp(boolean unconditional);

	protected abstract void pauseApp();

	protected abstract void startApp();

	public final void notifyDestroyed() {
		super.notifyDestroyed();
	}

	public final void notifyPaused() {
		super.notifyPaused();
	}

	public final String getAppProperty(String key) {
		return super.getAppProperty(key);
	}

	public final void resumeRequest() {
		super.resumeRequest();
	}

	public final boolean platformRequest(String URL) {
		// Always returns false without acting on the given URL.
		return false;
	}

	public final int checkPermission(String permission) {
		return super.checkPermission(permission);
	}
}
