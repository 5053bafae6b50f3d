/*
 * Declares no fields, constructors or methods of its own.
 */
package gef.javax.microedition.lcdui;

public class DateField {
}
