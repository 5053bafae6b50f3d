/*
 * Represents an equipment or goods item backed by two tables that loadData reads once from the
 * equip file: names with descriptions, and property rows for each item. loadData must run before
 * createEquip, which returns null for a negative id and otherwise copies the item's name and
 * description. Property reads then index the shared table by dataID.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Equip extends Useable {

	public static final byte TYPE_EQUIP = 0;
	public static final byte TYPE_GOODS = 1;

	public static final byte EQUIP_WEAPON = 0;
	public static final byte EQUIP_ARMOR = 1;
	public static final byte EQUIP_ADORN_1 = 2;
	public static final byte EQUIP_ADORN_2 = 3;

	/* EQUIP PRIPETY */
	public static final byte PRO_ATTACK = 0;
	public static final byte PRO_DEFENCE = 1;
	public static final byte PRO_MAXHP_UP = 2;
	public static final byte PRO_MAXMP_UP = 3;
	public static final byte PRO_SHANBI = 4;
	public static final byte PRO_USE_TO = 5;

	/* all equip and goods pripety */
	public static final byte PRO_ICON_INDEX = 6;
	public static final byte PRO_SORT = 7;
	public static final byte PRO_PROF = 8;
	public static final byte PRO_PRICE = 9;
	
	public static final byte PRO_BAOJI = 10;

	public static final byte PRO_LENGTH = 11;

	private static DataSet dataSet;

	private static String[][][] EQUIP_STRING_INFO;

	private static short[][][] EQUIP_DATA; 
	
	public static void loadData()
	{
		try {
			DataInputStream dis = CGame.getFileStream("equip");
			dataSet = DataManager.loadData(dis);
			EQUIP_STRING_INFO = (String[][][]) dataSet.getTable("equip_name").getData();
			EQUIP_DATA = (short[][][]) dataSet.getTable("equip_property").getData();
		} catch (Exception e) {
			// A failed load is only printed, and the tables stay null.
			e.printStackTrace();
		}
	}

	
	public final int dataID;

	public final String name;

	public final String desc;

	public static Equip createEquip(int equipID)
	{
		return equipID < 0 ? null : new Equip(equipID);
	}

	private Equip(int id) {
		dataID = id;
		name = EQUIP_STRING_INFO[id][0][0];
		desc = EQUIP_STRING_INFO[id][1][0];
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getDesc()
	{
		return desc;
	}

	@Override
	public short getProperty(int proIndex, int dataIndex)
	{
		// Property ids outside 0 to 10 give -1; dataIndex picks an entry within the property's row
		// and is not checked.
		if (proIndex < 0 || proIndex >= PRO_LENGTH)
			return -1;
		return EQUIP_DATA[dataID][proIndex][dataIndex];
	}

	@Override
	public short[] getPropertyArray(int proIndex)
	{
		return proIndex < 0 || proIndex >= PRO_LENGTH ? null : EQUIP_DATA[dataID][proIndex];
	}

	public byte[][] getUseArea() {
		return null;
	}

	public byte[][] getEffectArea(int dir) {
		return null;
	}

	@Override
	public byte getUseType() {
		// The use target is the first entry of the PRO_USE_TO row.
		return (byte) getProperty(PRO_USE_TO, 0);
	}

	public void useTo(XFighter[] fighters) {

	}

	public int getIconID() {
		return getProperty(PRO_ICON_INDEX, 0);
	}

	@Override
	public int getPrice() {
		// This goes through Useable's one-argument getProperty.
		return getProperty(PRO_PRICE);
	}

	@Override
	public int getID() {
		return dataID;
	}
}
