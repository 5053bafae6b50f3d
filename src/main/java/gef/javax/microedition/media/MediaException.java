/*
 * Checked exception with an empty constructor and one that takes a message.
 */
package gef.javax.microedition.media;

@SuppressWarnings("serial")
public class MediaException extends Exception {
	public MediaException() {
		
	}
	public MediaException(String str) {
		super(str);
	}
}
