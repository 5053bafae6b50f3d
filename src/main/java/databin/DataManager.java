/*
 * Reads a binary data set from a DataInputStream into named tables, each held as a three-level
 * jagged array. The stream holds a set name and a one-byte table count. Each table then has a
 * name, an element type string, a row count, one cell count per row, an ignored total length, and
 * for each cell a value count followed by that many values. The type string decides which array
 * type is built and which read method fills it. Each array and its type code go into a DataTable,
 * and the tables go into a DataSet.
 */
package databin;

import java.io.DataInputStream;
import java.io.IOException;

public final class DataManager {
    /**
     * Everything here is static, and the private constructor prevents instances.
     */
    private DataManager()
    {
    }
    
    /**
     * Type codes stored in each DataTable so callers know which array getData returns; for example
     * DATA_SHORT means short[][][] and DATA_STRING means String[][][].
     */
    public static final byte DATA_STRING=0;
    public static final byte DATA_BOOLEAN=1;
    public static final byte DATA_BYTE=2;
    public static final byte DATA_SHORT=3;
    public static final byte DATA_INTEGER=4;
    public static final byte DATA_LONG=5;
    
    /**
     * Reads are strictly sequential, so the field order below must match the writer's layout
     * exactly. Returns null for a null stream or for any table whose type string matches none of
     * the six names. IOException, including EOFException on a truncated stream, propagates to the
     * caller.
     */
    public static DataSet loadData(DataInputStream dis) throws IOException
    {
        if(dis!=null)
        {
            Object set=null;
            DataTable table;
            String setName=dis.readUTF();
            // The table count is read as a signed byte, and the result array is sized from it
            // before any table is read.
            int tableNum=(int)dis.readByte();
            DataTable[] tables=new DataTable[tableNum];
            for(int t=0;t<tableNum;t++)
            {
                String tableName=dis.readUTF();
                // Lowercased so that spellings such as "Short" or "INT" still match the
                // comparisons below.
                String strtype=dis.readUTF().toLowerCase();
                short lineNum=dis.readShort();
                // Reset for each table so an unrecognised type leaves set null and reaches the
                // return at the end of the loop, instead of reusing the previous table's array.
                set=null;
                byte type=-1;
                if(strtype.equals("string"))
                {
                    type=DATA_STRING;
                    // First pass: read each row's cell count and allocate the row, leaving cell
                    // arrays null until the second pass; for example lineNum 2 with counts 3 and 1
                    // gives rows of 3 and 1 cells.
                    String[][][] datas=new String[lineNum][][];
                    for(int i=0;i<datas.length;i++)
                    {
                        datas[i]=new String[(int)dis.readShort()][];
                    }
                    // total data length, not needed here
                    dis.readShort();
                    // Second pass: each cell reads a short count, then that many values; for
                    // example count 2 followed by "a" and "b" gives datas[i][j] = {"a","b"}.
                    for(int i=0;i<datas.length;i++)
                    {
                        for(int j=0;j<datas[i].length;j++)
                        {
                            // A negative count here makes the array allocation throw
                            // NegativeArraySizeException, which leaves the method.
                            int strLength=(int)dis.readShort();
                            datas[i][j]=new String[strLength];
                            for(int h=0;h<datas[i][j].length;h++)
                            {
                                String strbuf=dis.readUTF();
                                datas[i][j][h]=strbuf;
                            }
                        }
                    }
                    set=datas;
                }
                else if(strtype.equals("boolean"))
                {
                    type=DATA_BOOLEAN;
                    boolean[][][] boolData=new boolean[lineNum][][];
                    // Assigning set before filling changes nothing on failure, because any read
                    // error throws out of the method.
                    set=boolData;
                    for(int i=0;i<boolData.length;i++)
                    {
                        boolData[i]=new boolean[(int)dis.readShort()][];
                    }
                    // total data length, not needed here
                    dis.readShort();
                    for(int i=0;i<boolData.length;i++)
                    {
                        for(int j=0;j<boolData[i].length;j++)
                        {
                            int strLength=(int)dis.readShort();
                            boolData[i][j]=new boolean[strLength];
                            for(int h=0;h<boolData[i][j].length;h++)
                            {
                                // readBoolean consumes one byte per value, and any non-zero byte
                                // reads as true.
                                boolData[i][j][h]=dis.readBoolean();
                            }
                        }
                    }
                }
                else if(strtype.equals("byte"))
                {
                    type=DATA_BYTE;
                    byte[][][] byteData=new byte[lineNum][][];
                    set=byteData;
                    for(int i=0;i<byteData.length;i++)
                    {
                        byteData[i]=new byte[(int)dis.readShort()][];
                    }
                    // total data length, not needed here
                    dis.readShort();
                    for(int i=0;i<byteData.length;i++)
                    {
                        for(int j=0;j<byteData[i].length;j++)
                        {
                            int strLength=(int)dis.readShort();
                            byteData[i][j]=new byte[strLength];
                            for(int h=0;h<byteData[i][j].length;h++)
                            {
                                // Byte cells use one byte per value, so the cell count equals the
                                // bytes consumed.
                                byteData[i][j][h]=dis.readByte();
                            }
                        }
                    }
                }
                else if(strtype.equals("short"))
                {
                    type=DATA_SHORT;
                    short[][][] shortData=new short[lineNum][][];
                    set=shortData;
                    for(int i=0;i<shortData.length;i++)
                    {
                        shortData[i]=new short[(int)dis.readShort()][];
                    }
                    // total data length, not needed here
                    dis.readShort();
                    for(int i=0;i<shortData.length;i++)
                    {
                        for(int j=0;j<shortData[i].length;j++)
                        {
                            int strLength=(int)dis.readShort();
                            shortData[i][j]=new short[strLength];
                            for(int h=0;h<shortData[i][j].length;h++)
                            {
                                // Each short value takes two big-endian bytes.
                                shortData[i][j][h]=dis.readShort();
                            }
                        }
                    }
                }
                else if(strtype.equals("int"))
                {
                    // The type string "int" maps to the DATA_INTEGER code.
                    type=DATA_INTEGER;
                    int[][][] intData=new int[lineNum][][];
                    set=intData;
                    for(int i=0;i<intData.length;i++)
                    {
                        intData[i]=new int[(int)dis.readShort()][];
                    }
                    // total data length, not needed here
                    dis.readShort();
                    for(int i=0;i<intData.length;i++)
                    {
                        for(int j=0;j<intData[i].length;j++)
                        {
                            int strLength=(int)dis.readShort();
                            intData[i][j]=new int[strLength];
                            for(int h=0;h<intData[i][j].length;h++)
                            {
                                // Each int value takes four big-endian bytes, so a cell count of 3
                                // consumes 12 bytes after its two-byte count.
                                intData[i][j][h]=dis.readInt();
                            }
                        }
                    }
                }
                else if(strtype.equals("long"))
                {
                    type=DATA_LONG;
                    long[][][] longData=new long[lineNum][][];
                    set=longData;
                    for(int i=0;i<longData.length;i++)
                    {
                        longData[i]=new long[(int)dis.readShort()][];
                    }
                    // total data length, not needed here
                    dis.readShort();
                    for(int i=0;i<longData.length;i++)
                    {
                        for(int j=0;j<longData[i].length;j++)
                        {
                            int strLength=(int)dis.readShort();
                            longData[i][j]=new long[strLength];
                            for(int h=0;h<longData[i][j].length;h++)
                            {
                                // Each long value takes eight big-endian bytes.
                                longData[i][j][h]=dis.readLong();
                            }
                        }
                    }
                }
                // Tables already built are discarded, and the whole load returns null.
                if(set==null)
                {
                    return null;
                }
                // Storing the type code alongside the array lets callers pick the right cast for
                // getData.
                table=new DataTable(tableName,type,set);
                tables[t]=table;
            }
            // Tables keep stream order, and that order is the index DataSet.getTable(int) uses.
            return new DataSet(setName,tables);
        }
        return null;
    }
}
