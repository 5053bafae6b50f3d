/*
 * Empty interface that declares no comparison method for record ordering.
 */
package gef.javax.microedition.rms;

public interface RecordComparator {
}
