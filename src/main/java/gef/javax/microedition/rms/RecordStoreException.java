package gef.javax.microedition.rms;

/**
 * RecordStoreException是数据保存的异常处理。
 * 
 * 
 */
public class RecordStoreException extends Exception {
}
