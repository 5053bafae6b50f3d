/*
 * Holds alchemy entries: loadData reads the "alchemy" file's name and property tables into static
 * arrays, and each instance reads its own row by dataID. loadData must run before any construction
 * or property access. Price and use type are always 0.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Alchemy extends Useable{

    /**
     * Indexed as [row][property][value] with the PRO_ constants below; each property is a short
     * array of any length, such as goods ids and counts.
     */
    private static short[][][] ALCHEMY_DATA;
    private static String[][][] ALCHEMY_STRING_INFO;
    public final static byte NULL=-1;
    public final static byte PRO_GOODSID_COUNT=0;
    public final static byte PRO_NEED_MONEY=1;
    public final static byte PRO_ADD_GOODSID=2;
    public final static byte PRO_ICON_INDEX=3;
    public final static byte PRO_LENGTH=4;
    private int dataID;
    private final String name;
    private final String desc;
    // <editor-fold defaultstate="collapsed" desc="databin建立代码">
    private static DataSet dataSet;

    public Alchemy(int index)
    {
        dataID=index;
        // index must be a valid row of the loaded data; before loadData the array is null and this
        // throws NullPointerException.
        name=ALCHEMY_STRING_INFO[index][0][0];
        desc=ALCHEMY_STRING_INFO[index][1][0];
    }
    public static void loadData()
    {
        DataInputStream dis=null;
        try
        {
            dis=CGame.getFileStream("alchemy");
            dataSet=DataManager.loadData(dis);

            // Any failure, such as a missing table, is caught and printed, and the arrays keep
            // their earlier values, which are null on the first load.
            ALCHEMY_STRING_INFO=(String[][][])(dataSet.getTable("alchemy_name").getData());
            ALCHEMY_DATA=(short[][][])(dataSet.getTable("alchemy_property").getData());
            dis.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    @Override
    public String getDesc()
    {
        return desc;
    }

    public int getID()
    {
        return dataID;
    }

    public String getName()
    {
        return name;
    }

    public int getPrice()
    {
        return 0;
    }

    public short getProperty(int proIndex,int dataIndex)
    {
        // An out-of-range proIndex gives -1, but dataIndex is used unchecked.
        return(proIndex>=0&&proIndex<PRO_LENGTH)?ALCHEMY_DATA[dataID][proIndex][dataIndex]:(short)NULL;
    }

    public short[] getPropertyArray(int proIndex)
    {
        return proIndex>=0&&proIndex<PRO_LENGTH?ALCHEMY_DATA[dataID][proIndex]:null;
    }

    public static int getLength()
    {
        // Returns -1 until a load has succeeded, otherwise the number of rows.
        return (ALCHEMY_DATA==null)?-1:ALCHEMY_DATA.length;
    }
    // </editor-fold>

    @Override
    public byte getUseType()
    {
        return 0;
    }
}
