package ui;

/**
 * User-interface Custom Widget base class
 */
public class Widget {
}
