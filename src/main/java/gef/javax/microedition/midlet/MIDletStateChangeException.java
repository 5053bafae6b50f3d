package gef.javax.microedition.midlet;

/**
 * MIDletStateChangeException 获取或设置MIDlet状态异常提示
 * 
 * 
 */
@SuppressWarnings("serial")
public class MIDletStateChangeException extends Exception {
}
