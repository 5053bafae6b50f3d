/*
 * Declares no members; Displayable.addCommand and removeCommand accept it and ignore it.
 */
package gef.javax.microedition.lcdui;

public class Command {
}
