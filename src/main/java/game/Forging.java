/*
 * Represents a forging recipe backed by the forging file's name and property tables, which
 * loadData reads once. Each instance copies its name and description by id in the constructor, so
 * loadData must have run first. getProperty and getPropertyArray index the four property rows and
 * return -1 or null for ids outside 0 to 3, while price and use type are fixed at 0.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Forging extends Useable {

	public static final byte NULL = -1;

	public static final byte PRO_GOODSID_COUNT = 0;
	public static final byte PRO_NEED_MONEY = 1;
	public static final byte PRO_ADD_PRO= 2;
	public static final byte PRO_BELONG_WHO = 3;
	public static final byte PRO_LENGTH = 4;

	private static DataSet dataSet;

	private static String[][][] FORGING_STRING_INFO;

	private static short[][][] FORGING_DATA; 

	public static void loadData()
	{
		try {
			DataInputStream dis = CGame.getFileStream("forging");
			dataSet = DataManager.loadData(dis);
			FORGING_STRING_INFO = (String[][][]) dataSet.getTable("forging_name").getData();
			FORGING_DATA = (short[][][]) dataSet.getTable("forging_property").getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public int dataID;

	public String name;

	public String desc;

	public Forging(int id) {
		dataID = id;
		name = FORGING_STRING_INFO[id][0][0];
		desc = FORGING_STRING_INFO[id][1][0];
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public int getID() {
		return dataID;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getPrice() {
		return 0;
	}

	@Override
	public short getProperty(int proIndex, int dataIndex) {
		if (proIndex < 0 || proIndex >= PRO_LENGTH)
			return -1;
		// dataIndex is not range-checked.
		return FORGING_DATA[dataID][proIndex][dataIndex];
	}

	@Override
	public short[] getPropertyArray(int proIndex)
	{
		return proIndex < 0 || proIndex >= PRO_LENGTH ? null : FORGING_DATA[dataID][proIndex];
	}

	@Override
	public byte getUseType() {
		return 0;
	}

}
