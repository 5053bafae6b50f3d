/*
 * Declares no members; Displayable only stores it through setCommandListener.
 */
package gef.javax.microedition.lcdui;

public class CommandListener {
}
