/*
 * Declares only a DEVICE_UNAVAILABLE constant, whose value is null.
 */
package gef.javax.microedition.media;

public interface PlayerListener {
	public final static Object DEVICE_UNAVAILABLE = null;
}
