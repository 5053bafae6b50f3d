/*
 * Keeps mission definitions in static tables that every Mission shares. loadData reads the
 * "mission" stream through DataManager and fills a name/description table and a property table,
 * and each instance is only an index into them. loadData must run before any constructor,
 * getName(int) or getLength call, because those read the tables directly.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Mission extends Useable {

    /**
     * Indexed [mission id][property row 0..PRO_LENGTH-1][entry], where the row is one of the PRO_
     * constants below.
     */
    private static short[][][] MISSION_DATA;//任务属性数据
    /**
     * [id][0][0] holds the name and [id][1][0] the description, as read by the constructor and
     * getName(int).
     */
    private static String[][][] MISSION_STRING_INFO; //任务名字，描述
    public  final static byte NULL = -1;
    public static final byte PRO_LENGTH = 5;//任务属性的项数

    public static final byte PRO_REWARDS_GOODS = 0;
    public static final byte PRO_REWARDS_EQUIP = 1;
    public static final byte PRO_REWARDS_CAILIAO = 2;
    public static final byte PRO_REWARDS_MONEY = 3;
    public static final byte PRO_MISSION_ID = 4;
    private static DataSet dataSet;
    private int dataID;
    public final String name;
    public final String desc;

    public  int getPrice() {
        return 0;
    }

    /**
     * Copies the name and description when the object is built, so the tables must already be
     * loaded and id must be a valid mission index.
     */
    public Mission(int id) {
        super();
        dataID = id;
        name = MISSION_STRING_INFO[id][0][0];
        desc = MISSION_STRING_INFO[id][1][0];
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getDataID() {
        return dataID;
    }



    /**
     * Only proIndex is range-checked; dataIndex indexes the array directly. Example:
     * getProperty(PRO_REWARDS_MONEY, 0) reads the first money entry of this mission.
     */
    public short getProperty(int proIndex, int dataIndex) {
        if (proIndex >= 0 && proIndex < PRO_LENGTH) {
            return MISSION_DATA[dataID][proIndex][dataIndex];
        } else {
            return NULL;
        }
    }

    /**
     * Returns the stored row itself, so writes to it change the table for every Mission with this
     * id.
     */
    public short[] getPropertyArray(int proIndex) {
        if (proIndex >= 0 && proIndex < PRO_LENGTH) {
            return MISSION_DATA[dataID][proIndex];
        } else {
            return null;
        }
    }

    public static int getLength() {
        return MISSION_DATA.length;
    }

    public int getID() {
        return dataID;
    }

    public static void loadData() {
        try {
            DataInputStream dis = CGame.getFileStream("mission");
            dataSet = DataManager.loadData(dis);
            MISSION_STRING_INFO = (String[][][]) dataSet.getTable("mission_name").getData();
            MISSION_DATA = (short[][][]) dataSet.getTable("mission_property").getData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public  byte getUseType(){
        return 0;
    }

    public static String getName(int id) {
        return MISSION_STRING_INFO[id][0][0];
    }
}
