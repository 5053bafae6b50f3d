package game;

/**
 * Abstract base for usable things such as Skill. Subclasses supply the id, texts, price, target
 * type and a table of short properties, and the one-argument getProperty reads data index 0 of a
 * property.
 */
public abstract class Useable {
    public static final byte USE_OTHER_SINGLE  = 1;
    public static final byte USE_OTHER_ALL      = 2;
    public static final byte USE_OUR_SINGLE     = 3;
    public static final byte USE_OUR_ALL        = 4;
    /**
     * 32767, the largest short value.
     */
    public static final int CONST_PERCENT       = (1 << 15) - 1;
    public int count = 1;
    
    public short  getProperty(int proIndex){
    	return getProperty(proIndex, 0);
    }
    
    public abstract int getID();
    
    public abstract String getName();
    
    public abstract String getDesc();
    
    public abstract short[]  getPropertyArray(int proIndex);
        
    public abstract byte getUseType();
    
    public abstract int getPrice();
    
    public abstract short  getProperty(int proIndex, int dataIndex);
}
