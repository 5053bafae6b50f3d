/*
 * Wraps one achievement row, whose data loadData reads once into static arrays from the
 * "achievement" file. The constructor and the property getters index those arrays, so loadData
 * must run first, or they throw NullPointerException. Each instance keeps its row id and a lock
 * flag. Its use type is the first value of its PRO_BELONG_WHO property.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Achievement extends Useable{
    /**
     * Indexed as [row][property][value], where property is a PRO_ constant below PRO_LENGTH and
     * each property can hold several shorts.
     */
    private static short[][][] CHENGJIU_DATA;
    /**
     * Each row holds the name at [row][0][0] and the description at [row][1][0].
     */
    private static String[][][] CHENGJIU_STRING_INFO;
    public final static byte NULL=-1;
    public final static byte PRO_VALUE=0;
    public final static byte PRO_BELONG_WHO=1;
    public final static byte PRO_SORT=2;
    public final static byte PRO_ID=3;
    public final static byte PRO_GONGFA_ID=4;
    public final static byte PRO_HERO_ID=5;
    public final static byte PRO_SKILL_ID=6;
    public final static byte PRO_LINKID=7;
    public final static byte PRO_LENGTH=8;
    private int dataID;
    public final String name;
    public final String desc;
    private boolean isLock;
    public Achievement(int id)
    {
        dataID=id;
        // The instance keeps these string references, so a later loadData that replaces the arrays
        // does not change them.
        name=CHENGJIU_STRING_INFO[id][0][0];
        desc=CHENGJIU_STRING_INFO[id][1][0];
        isLock=false;
    }
    public void setLock(boolean lock)
    {
        isLock=lock;
    }
    public boolean getLock()
    {
        return isLock;
    }
    // <editor-fold defaultstate="collapsed" desc="databin建立代码">
    private static DataSet dataSet;
    public String getName()
    {
        return name;
    }
    
    public String getDesc()
    {
        return desc;
    }
    
    public int getDataID()
    {
        return dataID;
    }
    
    public short getProperty(int proIndex,int dataIndex)
    {
        // A proIndex outside 0..PRO_LENGTH-1 returns -1 (NULL), but dataIndex is not checked and
        // can throw ArrayIndexOutOfBoundsException.
        return(proIndex>=0&&proIndex<PRO_LENGTH)?CHENGJIU_DATA[dataID][proIndex][dataIndex]:(short)NULL;
    }
    
    public short[] getPropertyArray(int proIndex)
    {
        // Returns the shared array itself, so writing to it changes this row for every instance.
        return proIndex>=0&&proIndex<PRO_LENGTH?CHENGJIU_DATA[dataID][proIndex]:null;
    }
        
    public static void loadData()
    {
        DataInputStream dis=null;
        try
        {
            dis=CGame.getFileStream("achievement");
            dataSet=DataManager.loadData(dis);

            // A missing table makes getTable return null and the chained getData throw. The catch
            // prints the error, and the static arrays keep their earlier values.
            CHENGJIU_STRING_INFO=(String[][][])(dataSet.getTable("achievement_name").getData());
            CHENGJIU_DATA=(short[][][])(dataSet.getTable("achievement_property").getData());
            dis.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public static String getName(int id)
    {
        return CHENGJIU_STRING_INFO[id][0][0];
    }
    public static int getLength()
    {
        // Returns -1 before a successful load, which separates "not loaded" from an empty table's
        // 0.
        return (CHENGJIU_DATA==null)?-1:CHENGJIU_DATA.length;
    }
    
    public int getID()
    {
        return this.dataID;
    }
    // </editor-fold>

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public byte getUseType() {
        // The byte cast keeps only the low 8 bits of the stored short.
        return (byte)this.getProperty(PRO_BELONG_WHO, 0);
    }
}
