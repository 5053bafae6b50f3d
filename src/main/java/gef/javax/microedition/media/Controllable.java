package gef.javax.microedition.media;

/**
 * 支持任何实现Controllable的对象
 * 
 * 
 */
public interface Controllable {
}
