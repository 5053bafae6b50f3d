/*
 * Holds a loaded set's name and its tables in stream order, looked up by name (first match, linear
 * scan) or by index; both lookups return null when nothing matches.
 */
package databin;

public class DataSet {
    private String name;
    private DataTable[] datas;
    
    DataSet(String setName,DataTable[] tables)
    {
        name=setName;
        datas=tables;
    }
    
    public DataTable getTable(String name)
    {
        for(int i=0;i<datas.length;i++)
        {
            if(datas[i].getName().equals(name))
            {
                return getTable(i);
            }
        }
        return null;
    }
    
    public DataTable getTable(int index)
    {
        return (index>=0&&index<datas.length)?datas[index]:null;
    }
    
    public String getName()
    {
        return name;
    }
    
    
}
