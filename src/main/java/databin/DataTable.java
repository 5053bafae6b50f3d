/*
 * Immutable record of one table: its name, a DataManager type code, and the jagged array that code
 * describes.
 */
package databin;

public class DataTable {
    private String name;
    private byte type;//数据类型
    private Object data;
    
    DataTable(String tableName,byte tableType,Object tableData)
    {
        name=tableName;
        type=tableType;
        data=tableData;
    }
    
    public String getName()
    {
        return name;
    }
    
    public Object getData()
    {
        return data;
    }
    
    public byte getType()
    {
        return type;
    }
}
