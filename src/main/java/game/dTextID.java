/*
 * Declares an empty public class in package game, with no members.
 */
package game;

public class dTextID {
}
