/*
 * Builds inventory items from the goods data set. loadData fills a string table and a property
 * table, createGoods makes an item for a data id, and the getters read that id's rows. Each item
 * keeps only its id, name and description, and every property lookup goes back to the shared
 * table, so loadData must run before any item is created.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Goods extends Useable{

    /**
     * 定义物品类具有的属性
     * 攻击力,防御力,消耗血,消耗魔法,增加值,动作编号,使用的对象,图标编号
     * */
    public final static byte PRO_ATTACK = 0;
    public final static byte PRO_DEFENCE = 1;
    public final static byte PRO_HP_CONSUME = 2;
    public final static byte PRO_MP_CONSUME = 3;
    public final static byte PRO_ADDITIONAL = 4;
    public final static byte PRO_ACTION_ID = 5;
    public final static byte PRO_USE_TO = 6;
    public final static byte PRO_ICON_INDEX = 7;
    public final static byte PRO_SORT = 8;
    public final static byte PRO_PRICE = 9;
    public final static byte PRO_USE_WHERE = 10;
    public final static byte PRO_NEED_MATERIALS_SYN = 11;//制作所需的材料ID
    public final static byte PRO_NEED_MON_SYN = 12;//制作所需的金钱数目
    /**
     * This is the number of property rows, so getProperty returns -1 for any row index outside
     * 0..12.
     */
    public final static byte PRO_LENGTH = 13;
    /**
     * 定义物品效果类型
     * */
    public final static byte AF_BATTLE = 1;//战斗指令
    public final static byte AF_ADD_HP = 2;//HP增加
    public final static byte AF_ADD_MP = 3;//MP增加
    public final static byte AF_MATERIALS = 4;//可用来制造
    /** 2为属性恢复*/
    public final static byte AF_BATTLEED = 2;
    public final static byte AF_BATTLE_ALL = 3;//战斗时使用
    public final static byte AF_RELIFE = 1;//1为复活
    /**武器*/
    public final static byte EQUIP_WEAPON = 0;
    /**护甲*/
    public final static byte EQUIP_ARMOR = 1;
    /**饰品1*/
    public final static byte EQUIP_ADORN_1 = 2;
    /**饰品2*/
    public final static byte EQUIP_ADORN_2 = 3;
    /**定义资源数据*/
    private static short[][][] GOODS_DATA;
    /**定义物品字符串*/
    private static String[][][] GOODS_STRING_INFO;
    private static DataSet dataSet;
    public final int dataID;//在数据表中的ID
    public final String name;//物品名称
    public final String desc;//物品描述
    /**
     * 加载数据
     * */
    public static void loadData(){
        try{
            DataInputStream dis =  CGame.getFileStream("goods");
            dataSet = DataManager.loadData(dis);
            GOODS_STRING_INFO = (String[][][])dataSet.getTable("goods_name").getData();
            GOODS_DATA = (short[][][])dataSet.getTable("goods_property").getData();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /***
     * 创建一个物品
     * */
    public static Goods createGoods(int id){
        // A negative id gives null instead of an item.
        return id<0?null:new Goods(id);
    }

    private Goods(int id) {
        super();
        this.dataID = id;
        // The name is cell [id][0][0] and the description is [id][1][0] of the string table. An id
        // beyond the table throws.
        this.name = GOODS_STRING_INFO[id][0][0];
        this.desc = GOODS_STRING_INFO[id][1][0];
    }

    /**
     * 获取物品名称
     * */
    public String getName(){
        return name;
    }

    /**
     * 物品描述
     * */
    public String getDesc(){
        return desc;
    }


    /**
     * 获取物品属性
     * */
    public short getProperty(int proIndex,int dataIndex) {
        // An out-of-range row gives -1. The column index goes straight into the array.
        if(proIndex < 0 || proIndex >= PRO_LENGTH){
            return -1;
        }else{
            return GOODS_DATA[this.dataID][proIndex][dataIndex];
        }
    }

    /**
     * 获取物品属性数组
     * */
    public short[] getPropertyArray(int proIndex) {
        // Returns the table's own row for this item's id.
        return GOODS_DATA[this.dataID][proIndex];
    }
    /**
     * 物品使用范围
     * */
    public byte[][] getUseArea() {
        return null;
    }
    /**
     * 有效区域
     */
    public byte[][] getEffectArea(int dir) {
        return null;
    }
    /***
     * 使用物品到对应的目标
     * */
    public void useTo(XFighter[] fighters){

    }
    /****
     * 物品指令的用处
     * */
    public byte getUseType(){
        // Reads column 0 of the use-to row, narrowed to byte.
        return (byte)getProperty(PRO_USE_TO , 0);
    }
    /***
     * 获取物品价格
     * */
    public int getPrice() {
        return getProperty(PRO_PRICE);
    }
    /***
     * 获取物品的ID
     * */
    public int getID(){
        return dataID;
    }
 }
