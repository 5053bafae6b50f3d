/*
 * Loads the drop goods table once through loadData and serves it as a Useable. Only
 * getPropertyArray reads data, returning the first row of entry proIndex, or null for a negative
 * index, while the other accessors return fixed defaults.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class DropGoods extends Useable {

	public static final byte NULL = -1;

	private static DataSet dataSet;

	private static short[][][] DROPGOODS_DATA; 
	
	public static void loadData()
	{
		try {
			DataInputStream dis = CGame.getFileStream("dropGoods");
			dataSet = DataManager.loadData(dis);
			DROPGOODS_DATA = (short[][][]) dataSet.getTable(
					"dropGoods_property").getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public short getProperty(int proIndex, int dataIndex)
	{
		return -1;
	}

	@Override
	public short[] getPropertyArray(int proIndex)
	{
		return proIndex < 0 ? null : DROPGOODS_DATA[proIndex][0];
	}

	@Override
	public byte getUseType() {
		return 0;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getDesc() {
		return "";
	}

	@Override
	public int getPrice() {
		return 0;
	}

	@Override
	public int getID()
	{
		return 0;
	}

}
