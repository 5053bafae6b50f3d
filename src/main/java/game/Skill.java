/*
 * Describes a skill whose data come from two static tables that loadData reads from the "skill"
 * file stream. One table holds names and descriptions indexed by skill id; the other holds short
 * property values indexed by [id][PRO_* index][data index]. The constructor reads the name table,
 * so loadData has to run first. Each instance also carries a lock flag, a double-hit flag and a
 * practice counter, capped at XiuLianbaptize, that marks the skill as mastered once it reaches the
 * cap.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;

public class Skill extends Useable {
	public static final byte NULL				= -1;
    public static final byte PRO_ATTACK         = 0;
    public static final byte PRO_DEFENCE        = 1;
    public static final byte PRO_HP_CONSUME     = 2;
    public static final byte PRO_MP_CONSUME     = 3;
    public static final byte PRO_ADDITIONAL     = 4;        //附加属性
    public static final byte PRO_ACTION_ID      = 5;        //动画播放ID
    public static final byte PRO_USE_TO         = 6;        //使用的对象（参考常量）
    public static final byte PRO_IMG_INDEX		= 7;		//图片index
    public static final byte PRO_NEXT_INDEX		= 8;		//下一级数据index
    public static final byte PRO_OWN_PROFESSIONAL = 9;      //专有职业
    public static final byte PRO_ICON_ID		= 10;		//ICONID
    public static final byte PRO_ADD_PRO		= 11;
    public static final byte PRO_ADD_PRO_PRE	= 12;
    public static final byte	PRO_CONT_ROUND = 13;
    public static final byte	PRO_BELONG_LEVEL				= 14;
    public static final byte	PRO_SET_SHORTCURKEYS			= 15;
    public static final byte	PRO_PRICE 								= 16;
    public static final byte 	PRO_LENGTH = 17;
    
    public static final byte 	AF_RELIFE = 1;
    public static final byte	AF_ADD_HP = 2;
    public static final byte	AF_ADD_MP = 3;
    /**
     * One cap shared by every skill's practice counter. Changing it does not re-clamp values
     * already stored.
     */
    public static int 				XiuLianbaptize = 20;
    private short 	workBaptizeValue = 0;
    public int 					dataID;
    private static short[][][]  SKILL_DATA;
    private static String[][][]                     SKILL_STRING_INFO;
    private static DataSet                          dataSet;
    public final String                         	   name;
    public final String desc;
    private boolean isLock = false;
    private boolean isDoubleHit;
    
    /**
     * id indexes both tables directly, so an id beyond the loaded rows throws
     * ArrayIndexOutOfBoundsException.
     */
    public Skill( int id ){
    		dataID					= id;
    		name						= SKILL_STRING_INFO[id][0][0];
    		desc					= SKILL_STRING_INFO[id][1][0];
    }
    
    public boolean getDoubleHit(){
    		return isDoubleHit;
    }
    public void setDoubleHit(boolean isdou){
			isDoubleHit = isdou;
    }
    
    public boolean getLock(){
    		return isLock;
    }
    
    public void setLock(boolean islok){
    		isLock = islok;
    }
    
    public String getName(){
    		return name;
    }
    
    public String getDesc(){
    		return desc;
    }
    
    public int getDataID(){
    		return dataID;
    }
    
    /**
     * Only proIndex is range-checked, against the 17 PRO_* slots. dataIndex must fit the array
     * stored for that property.
     */
    public short  getProperty(int proIndex, int dataIndex){
        if(proIndex < 0 || proIndex >= PRO_LENGTH)
            return -1;
    	return SKILL_DATA[dataID][proIndex][dataIndex];
    }
    
    /**
     * -1 means loadData has not filled the table yet.
     */
    public static int getSkillDataLength(){
    	return SKILL_DATA == null ? -1 : SKILL_DATA.length;
    }
    
    public short[] getPropertyArray(int proIndex){
    	if(proIndex < 0 || proIndex >= PRO_LENGTH)
            return null;
    	return SKILL_DATA[dataID][proIndex];
    }
    
    public byte[][] getUseArea() {
		return null;
	}

	public byte[][] getEffectArea(int dir) {
		return null;
	}

	public byte getUseType() {
		// Reads the PRO_USE_TO slot at data index 0 through the one-argument Useable.getProperty,
		// then narrows it to a byte.
		return (byte)getProperty(PRO_USE_TO);
	}

	public int getPrice() {
		return 0;
	}
	
	public int getID() {
		return dataID;
	}
	
	public boolean checkUpLevel(int level){
		return false;
	}
	
	/**
	 * A failure is printed and swallowed, which leaves the tables as they were, or null after a
	 * first failed load.
	 */
	public static void loadData(){
		try{
			DataInputStream dis = CGame.getFileStream("skill"); 
			dataSet = DataManager.loadData(dis);
			SKILL_STRING_INFO = (String[][][])dataSet.getTable("skill_name").getData();
			SKILL_DATA = (short[][][])dataSet.getTable("skill_property").getData();
		}
		catch(Exception e){ e.printStackTrace();}
	}
	
	public static String getName(int id){
		return SKILL_STRING_INFO[id][0][0];
	}
	
	public void setWorkBaptizeValue(short value){
		workBaptizeValue = value;
		// Only an upper bound is applied; the value is clamped to the cap in force at the time of
		// the call.
		if(workBaptizeValue >= XiuLianbaptize) workBaptizeValue = (short)XiuLianbaptize;
	}
	
	public short getWorkBaptizeValue(){
		return workBaptizeValue;
	}
	
	/**
	 * Example with a cap of 20: a counter of 15 plus 8 reaches 23 and is clamped to 20, which
	 * makes isMasterySkill return true.
	 */
	public void addWorkBaptizeValue(short value){
		workBaptizeValue += value;
		if(workBaptizeValue >= XiuLianbaptize) workBaptizeValue = (short)XiuLianbaptize;
	}
	
	public boolean isMasterySkill(){
		// Mastery means the counter equals the current cap exactly.
		if(workBaptizeValue == XiuLianbaptize) return true;
		return false;
	}
}
