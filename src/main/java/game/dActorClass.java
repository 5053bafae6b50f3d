/*
 * Three families of short constants, grouped by prefix: CLASS_ID_ values that tag actor kinds,
 * Animation_ID_ values that pair with them by suffix, and Index_Param_ slot numbers into an
 * actor's parameters. There are no methods or state. Each field is a compile-time constant, so
 * callers inline it and must be recompiled when a value changes. Every CLASS_ID_ name has an
 * Animation_ID_ twin, so adding a kind means adding both.
 */
package game;

public class dActorClass {

	/**
	 * Class IDs are neither dense nor unique. They cover 0x0001 to 0x0011, with 0x000B, 0x000C and
	 * 0x0010 unused, and then 0x0028 to 0x002B and 0x0032.
	 */
	public static final short CLASS_ID_LEVEL = 0x0001;

	public static final short CLASS_ID_SCRIPT = 0x0003;

	public static final short CLASS_ID_BATTLEFIELD = 0x0002;

    public static final short CLASS_ID_TRAILER = 0x0004;

	public static final short CLASS_ID_CAMERA = 0x0005;

    public static final short CLASS_ID_JIGUAN = 0x0007;
    
    public static final short CLASS_ID_ARROWHEAD = 0x0009;
    
    /**
     * STONE and ARROWHEAD share 0x0009, so a switch cannot hold both as case labels and an ID test
     * matches either one; their animation IDs, 21 and 1, differ.
     */
    public static final short CLASS_ID_STONE = 0x0009;

	public static final short CLASS_ID_AREA = 0x0006;

    public static final short CLASS_ID_NPCFORSHOW = 0x0008;

	
	
	/**
	 * HERO2 repeats AREA's 0x0006, and both of their animation IDs are -1, so neither field
	 * separates these two.
	 */
	public static final short CLASS_ID_HERO2 = 0x0006;

	public static final short CLASS_ID_HERO = 0x000A;

	public static final short CLASS_ID_JUMPRECT = 0x0011;

	public static final short CLASS_ID_ZHANGLAO = 0x000D;

	public static final short CLASS_ID_SHIBING = 0x000E;

	public static final short CLASS_ID_SHIBINGBOSS = 0x000F;

    /**
     * QISHI, DAZUJIAO, XIEJIAOZU and XIEJIAOZONG all use 0x002A; their animation IDs, 7 to 10,
     * still differ.
     */
    public static final short CLASS_ID_QISHI 			 = 0x002A;

    public static final short CLASS_ID_DAZUJIAO 	 = 0x002A;

    public static final short CLASS_ID_XIEJIAOZU = 0x002A;

    public static final short CLASS_ID_XIEJIAOZONG = 0x002A;

    /**
     * 0x0032 is shared by nineteen names, HUO and ZHISHI1 through PENGZHUANG. SHITOU and
     * PENGZHUANG also share animation ID -1, so no constant here tells those two apart.
     */
    public static final short CLASS_ID_HUO 			 = 0x0032;

    public static final short CLASS_ID_CUNMINNV 	 = 0x0028;

    public static final short CLASS_ID_CUNMINNAN 	 = 0x0029;

    public static final short CLASS_ID_CUNMINBING	 = 0x002B;

    public static final short CLASS_ID_ZHISHI1		 = 0x0032;

    public static final short CLASS_ID_ZHISHI2		 = 0x0032;

    public static final short CLASS_ID_ZHISHI3		 = 0x0032;

    public static final short CLASS_ID_ZHISHI4		 = 0x0032;

    public static final short CLASS_ID_DICI		 	 = 0x0032;

    public static final short CLASS_ID_DICI2 	 	 = 0x0032;

    public static final short CLASS_ID_BANSHOU		 = 0x0032;


    public static final short CLASS_ID_ZHUJUEZS 	 = 0x0032;

    public static final short CLASS_ID_GUANGZHU 	 = 0x0032;

    public static final short CLASS_ID_JIGUAN1 	     = 0x0032;

    public static final short CLASS_ID_MUTOUBAN 	 = 0x0032;

    public static final short CLASS_ID_MUTOUBAN2 	 = 0x0032;

    public static final short CLASS_ID_TIZI 		 = 0x0032;

    public static final short CLASS_ID_MEN 		     = 0x0032;

    public static final short CLASS_ID_MOFAZHEN 	 = 0x0032;

    public static final short CLASS_ID_HUOBAN 	 	 = 0x0032;

    public static final short CLASS_ID_SHITOU 	 	 = 0x0032;

    public static final short CLASS_ID_PENGZHUANG  	 = 0x0032;

	
	
	
	
	
	
	
	/**
	 * Ten kinds get -1: LEVEL through HERO2 here, plus JIGUAN, SHITOU and PENGZHUANG. The rest use
	 * every value from 0 to 29 once, except 7, which is shared by QISHI, SHIBING and SHIBINGBOSS
	 * even though their class IDs 0x002A, 0x000E and 0x000F differ.
	 */
	public static final short Animation_ID_LEVEL =-1;

	public static final short Animation_ID_SCRIPT =-1;

	public static final short Animation_ID_BATTLEFIELD =-1;

    public static final short Animation_ID_TRAILER =-1;

	public static final short Animation_ID_CAMERA =-1;

    public static final short Animation_ID_AREA=-1;

    public static final short Animation_ID_HERO2=-1;

	public static final short Animation_ID_HERO =2;

	public static final short Animation_ID_ZHANGLAO =3;

	public static final short Animation_ID_CUNMINBING =4;

	public static final short Animation_ID_CUNMINNV =5;

    public static final short Animation_ID_CUNMINNAN =6;

	public static final short Animation_ID_NPCFORSHOW=0;
	
    public static final short Animation_ID_ARROWHEAD =1;
    
    public static final short Animation_ID_STONE =21;
    
    public static final short Animation_ID_JIGUAN=-1;
	
	public static final short Animation_ID_QISHI=7;
	
	public static final short Animation_ID_SHIBING			 = 7;
	
	public static final short Animation_ID_SHIBINGBOSS		 = 7;
	
	public static final short Animation_ID_DAZUJIAO			 = 8;
	
	public static final short Animation_ID_XIEJIAOZU 		 = 9;
	
	public static final short Animation_ID_XIEJIAOZONG		 = 10;
	
	public static final short Animation_ID_JIGUAN1           = 11;
	
	public static final short Animation_ID_BANSHOU 		     = 12;
	
	public static final short Animation_ID_DICI 		     = 13;

	public static final short Animation_ID_DICI2             = 14;
	
	public static final short Animation_ID_MEN 		         = 15;
	
	public static final short Animation_ID_MOFAZHEN          = 16;
	
    public static final short Animation_ID_ZHISHI1 		     = 17;

    public static final short Animation_ID_ZHISHI2 		     = 18;
    
    public static final short Animation_ID_ZHISHI3 		     = 19;
    
    public static final short Animation_ID_ZHISHI4 		     = 20;
    
    public static final short Animation_ID_ZHUJUEZS         = 22;
    
    public static final short Animation_ID_HUO              = 23;
    
    public static final short Animation_ID_GUANGZHU         = 24;
    
    public static final short Animation_ID_TIZI		        = 25;
    
    public static final short Animation_ID_MUTOUBAN         = 26;
    
    public static final short Animation_ID_MUTOUBAN2        = 27;
    
    public static final short Animation_ID_HUOBAN	        = 28;
    
    public static final short Animation_ID_JUMPRECT	        = 29;
    
    public static final short Animation_ID_SHITOU	        = -1;
    
    public static final short Animation_ID_PENGZHUANG	    = -1;

    
    
    /**
     * What a slot means depends on the actor kind, because every kind's first slot is 0x000F. That
     * slot is camera start for level, direction for battlefield, NPC, fighter and mine, relation
     * for area and jiguan, and lock-up for camera.
     */
    public static final short Index_Param_LEVEL_CARMERSTARTWITH = 0x000F;
    /**
     * Heroes and enemies interleave: hero n sits at 0x0011 + 2(n - 1) and enemy n right after it,
     * so hero 3 is 0x0015 and enemy 3 is 0x0016.
     */
    public static final short Index_Param_BATTLEFIELD_HERO1 = 0x0011;
    public static final short Index_Param_BATTLEFIELD_HERO2 = 0x0013;
    public static final short Index_Param_BATTLEFIELD_HERO3 = 0x0015;
    
    public static final short Index_Param_BATTLEFIELD_ENEMY1 = 0x0012;
    public static final short Index_Param_BATTLEFIELD_ENEMY2 = 0x0014;
    public static final short Index_Param_BATTLEFIELD_ENEMY3 = 0x0016;    
    
    /**
     * Together with APPEARAGAIN, WIN, EXP, BACKGROUND and BACKGROUND_ID declared further down, the
     * battlefield slots fill 0x000F to 0x001E with no gap or repeat.
     */
    public static final short Index_Param_BATTLEFIELD_ALL_HERO = 0x001B;
    public static final short Index_Param_BATTLEFIELD_BATTLETYPE = 0x0010;
    public static final short Index_Param_BATTLEFIELD_DIRECTION = 0x000F;
    public static final short Index_Param_BATTLEFIELD_FAIL = 0x001A;
    public static final short Index_Param_BATTLEFIELD_VARIABLE = 0x0018;    
    public static final short Index_Param_NPC_HERO_ID = 0x0010;
    /**
     * Area and jiguan use the same numbers, 0x000F to 0x0012, for relation, touch-off, variate and
     * value; only jiguan continues, up to 0x0015 further down.
     */
    public static final short Index_Param_AREA_RELATION = 0x000F;
    public static final short Index_Param_AREA_TOUCH_OFF = 0x0010;
    public static final short Index_Param_AREA_VARIATE = 0x0011;
    public static final short Index_Param_AREA_VALUE = 0x0012;
    public static final short Index_Param_JIGUAN_RELATION= 0x000F;
    public static final short Index_Param_JIGUAN_TOUCH_OFF= 0x0010;
    public static final short Index_Param_JIGUAN_VARIATE= 0x0011;
    public static final short Index_Param_JIGUAN_VALUE= 0x0012;
    
    /**
     * Level slots, split across the class, run 0x000F to 0x0014 without gaps: camera start above,
     * these three, then controller and level type at the end.
     */
    public static final short Index_Param_LEVEL_LEVELNAME =0x0010;
    public static final short Index_Param_LEVEL_CAMER_FOLLOW_MODULUS =0x0011;
    public static final short Index_Param_LEVEL_CAMERA_SPEED =0x0012;
    
    public static final short Index_Param_NPC_DIRECTION =0x000F;
    
    public static final short Index_Param_FIGHTER_DIRECTION =0x000F;
    
    public static final short Index_Param_MINE_DIRECTION =0x000F;
    
    public static final short Index_Param_FIGHTER_NAME =0x0010;

    public static final short Index_Param_FIGHTER_ORDER =0x0011;

    public static final short Index_Param_FIGHTER_DATAID =0x0012;

    public static final short Index_Param_FIGHTER_MAXHP =0x0013;

    public static final short Index_Param_FIGHTER_MAXMP =0x0014;

    public static final short Index_Param_FIGHTER_ATTACK =0x0015;

    public static final short Index_Param_FIGHTER_DEFENCE =0x0016;

    /**
     * Each skill's rate takes the slot after it: skill n is at 0x0017 + 2(n - 1), so skill 4 is
     * 0x001D and its rate 0x001E. The common attack pair 0x001F and 0x0020 follows on.
     */
    public static final short Index_Param_FIGHTER_SKILL1 =0x0017;

    public static final short Index_Param_FIGHTER_SKILL1RATE =0x0018;

    public static final short Index_Param_FIGHTER_SKILL2 =0x0019;

    public static final short Index_Param_FIGHTER_SKILL2RATE =0x001A;

    public static final short Index_Param_FIGHTER_SKILL3 =0x001B;

    public static final short Index_Param_FIGHTER_SKILL3RATE =0x001C;

    public static final short Index_Param_FIGHTER_SKILL4 =0x001D;

    public static final short Index_Param_FIGHTER_SKILL4RATE =0x001E;

    public static final short Index_Param_FIGHTER_COMMONATTACK =0x001F;

    public static final short Index_Param_FIGHTER_COMMONATTACKRATE =0x0020;
    
    public static final short Index_Param_MINE_APPEARRATE =0x0010;
    
    /**
     * Mine battles pair the same way: battle n is at 0x0011 + 2(n - 1) with its rate next, so
     * battle 4 is 0x0017 with rate 0x0018.
     */
    public static final short Index_Param_MINE_BATTLE1 =0x0011;

    public static final short Index_Param_MINE_BATTLE1RATE =0x0012;

    public static final short Index_Param_MINE_BATTLE2 =0x0013;

    public static final short Index_Param_MINE_BATTLE2RATE =0x0014;
    
    public static final short Index_Param_MINE_BATTLE3 =0x0015;
    
    public static final short Index_Param_MINE_BATTLE3RATE =0x0016;

    public static final short Index_Param_MINE_BATTLE4 =0x0017;
    
    public static final short Index_Param_MINE_BATTLE4RATE =0x0018;
    
    /**
     * These unprefixed slots, 0x0021 to 0x0025, start right after the fighter's last slot, 0x0020,
     * and are distinct from BATTLEFIELD_EXP at 0x001C.
     */
    public static final short Index_Param_EXP =0x0021;

    public static final short Index_Param_MONEY =0x0022;
    
    public static final short Index_Param_CAILIAO =0x0023;

    public static final short Index_Param_DAOJU =0x0024;
    
    public static final short Index_Param_HPBEISHU =0x0025;
    
    public static final short Index_Param_BATTLEFIELD_APPEARAGAIN =0x0017;
    
    public static final short Index_Param_BATTLEFIELD_WIN =0x0019;
    
    public static final short Index_Param_BATTLEFIELD_EXP =0x001C;
    
    public static final short Index_Param_BATTLEFIELD_BACKGROUND =0x001D;
    
    public static final short Index_Param_BATTLEFIELD_BACKGROUND_ID =0x001E;
    
    public static final short Index_Param_JIGUAN_USE_GOODS=0x0013;
    
    /**
     * Camera slots 0x000F to 0x0016 are contiguous: four lock values, the two variable slots, then
     * X and Y.
     */
    public static final short Index_Param_CAMERA_LOCK_UP =0x000F;

    public static final short Index_Param_CAMERA_LOCK_DOWN =0x0010;

    public static final short Index_Param_CAMERA_LOCK_LEFT =0x0011;

    public static final short Index_Param_CAMERA_LOCK_RIGHT =0x0012;
    
    public static final short Index_Param_CAMERA_VARIABLE_CREATIVE =0x0013;
    
    public static final short Index_Param_CAMERA_VARIABLE_CLOSE =0x0014;
    
    public static final short Index_Param_CAMERA_X_CONSTRINGENCY =0x0015;
    
    public static final short Index_Param_CAMERA_Y_CONSTRINGENCY =0x0016;
    
    /**
     * The condition value slot, 0x0015, follows the variable index slot, 0x0014, though it is
     * declared first.
     */
    public static final short Index_Param_JIGUAN_CONDITION_VARIATE_VALUE =0x0015;
    
    public static final short Index_Param_JIGUAN_CONDITION_VARIATE_INDEX =0x0014;
    
    public static final short Index_Param_LEVEL_LEVEL_TYPE =0x0014;
    
    public static final short Index_Param_LEVEL_CONTROLER =0x0013;
    
}
