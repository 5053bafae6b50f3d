/*
 * Empty marker interface that declares no methods for implementers.
 */
package gef.javax.microedition.media;

public interface Control {
}
