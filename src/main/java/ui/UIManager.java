/*
 * Its only constructor is private, so no code outside this class can create an instance.
 */
package ui;

public class UIManager {
	private UIManager() {
	}
}
