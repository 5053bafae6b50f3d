/*
 * Empty placeholder class; it declares no fields or methods at all.
 */
package gef.javax.microedition.lcdui;

public class Item {

}
