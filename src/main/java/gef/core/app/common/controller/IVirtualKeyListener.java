/*
 * Receives press, release, hold and repeat reports from a virtual key, each with the reporting key
 * and its code.
 */
package gef.core.app.common.controller;

public interface IVirtualKeyListener {
    public void onKeyPressed(VirtualKey key, int keyCode);

    public void onKeyReleased(VirtualKey key, int keyCode);

    public void onKeyHold(VirtualKey key, int keyCode);

    public void onKeyRepeat(VirtualKey key, int keyCode, int count);
}
