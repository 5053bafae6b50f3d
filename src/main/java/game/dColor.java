/*
 * Two 0xRRGGBB colours as int constants: black and white.
 */
package game;

public interface dColor {

	public static final int BLACK       = 0x000000;
	public static final int WHITE       = 0xffffff;
	
}
