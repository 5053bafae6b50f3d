/*
 * Names the action index of each animation for the game's sprites, as short constants grouped in
 * one block per sprite, with every block numbered again from 0. A value therefore means something
 * only beside the sprite it belongs to: 3 is walk_left for npc1 and xiaobing1, walk_down for xjzhu
 * and down_0 for Arrowhead. Most character blocks share one layout in which each action takes a
 * triple of ids in the order left, up, down, with standing at 0 to 2 and walking at 3 to 5. Every
 * field is a static final short set by a constant expression, so the compiler copies its value
 * into each class that reads it, and a changed value only reaches classes that are compiled again.
 */
package game;

/**
 * There are no instance fields and no methods, so an instance of this class would carry no state;
 * the fields are read through the class name.
 */
public class dActionID {
	/**
	 * The System block has ids 0 to 7. The scene ids and the camera ids each come as a pair keyed
	 * by screen size, and in both pairs the 240x320 id is the 176x208 id plus one (1 and 2, 6 and
	 * 7).
	 */
	public static final short Action_ID_System_script=0;
	public static final short Action_ID_System_scene_176x208=1;
	public static final short Action_ID_System_scene_240x320=2;
	public static final short Action_ID_System_trailer=3;
	public static final short Action_ID_System_level=4;
	public static final short Action_ID_System_system=5;
	public static final short Action_ID_System_camera_176x208=6;
	public static final short Action_ID_System_camera_240x320=7;
	
	/**
	 * This block has a single id, 0, the same value that every other one-action block below uses.
	 */
	public static final short Action_ID_guangzhu_untiledState=0;
	
	public static final short Action_ID_miaozhun_stand=0;
	
	/**
	 * Stand and attack follow the left, up, down order (0 to 2 and 6 to 8), and the plain
	 * direction ids 9 to 11 follow it too.
	 */
	public static final short Action_ID_xjzhu_stand_left=0;
	public static final short Action_ID_xjzhu_stand_up=1;
	public static final short Action_ID_xjzhu_stand_down=2;
	/**
	 * Walk ids here run down, left, up instead. Adding the stand offset for up (1) to 3 gives 4,
	 * but walk_up is 5, so walk ids in this block cannot be derived that way.
	 */
	public static final short Action_ID_xjzhu_walk_down=3;
	public static final short Action_ID_xjzhu_walk_left=4;
	public static final short Action_ID_xjzhu_walk_up=5;
	public static final short Action_ID_xjzhu_attack_left=6;
	public static final short Action_ID_xjzhu_attack_up=7;
	public static final short Action_ID_xjzhu_attack_down=8;
	public static final short Action_ID_xjzhu_left=9;
	public static final short Action_ID_xjzhu_up=10;
	public static final short Action_ID_xjzhu_down=11;
	
	/**
	 * The arrow directions take 0 to 3 in the order left, right, up, down, a four-way order unlike
	 * the three-way triples of the character blocks.
	 */
	public static final short Action_ID_Arrowhead_left_0=0;
	public static final short Action_ID_Arrowhead_right_0=1;
	public static final short Action_ID_Arrowhead_up_0=2;
	public static final short Action_ID_Arrowhead_down_0=3;
	public static final short Action_ID_Arrowhead_interrogation=4;
	public static final short Action_ID_Arrowhead_interrogation_1=5;
	public static final short Action_ID_Arrowhead_speak=6;
	public static final short Action_ID_Arrowhead_excalmatory=7;
	/**
	 * From 8 to 21 each item kind takes two ids: the _drop id is even and the plain id is one
	 * higher. Counting kinds from Weapon as 0 to Money as 6, kind k has drop id 8 + 2k and plain
	 * id 9 + 2k, so Ring (k = 4) gives 16 and 17.
	 */
	public static final short Action_ID_Arrowhead_Weapon_drop=8;
	public static final short Action_ID_Arrowhead_Weapon=9;
	public static final short Action_ID_Arrowhead_Helmet_drop=10;
	public static final short Action_ID_Arrowhead_Helmet=11;
	public static final short Action_ID_Arrowhead_Hat_drop=12;
	public static final short Action_ID_Arrowhead_Hat=13;
	public static final short Action_ID_Arrowhead_Shoes_drop=14;
	public static final short Action_ID_Arrowhead_Shoes=15;
	public static final short Action_ID_Arrowhead_Ring_drop=16;
	public static final short Action_ID_Arrowhead_Ring=17;
	public static final short Action_ID_Arrowhead_Drugs_drop=18;
	public static final short Action_ID_Arrowhead_Drugs=19;
	public static final short Action_ID_Arrowhead_Money_drop=20;
	public static final short Action_ID_Arrowhead_Money=21;
	/**
	 * The nine Q_ ids fill 22 to 30, the last values of this block.
	 */
	public static final short Action_ID_Arrowhead_Q_yihuo=22;
	public static final short Action_ID_Arrowhead_Q_shaxiao=23;
	public static final short Action_ID_Arrowhead_Q_keai=24;
	public static final short Action_ID_Arrowhead_Q_fadai=25;
	public static final short Action_ID_Arrowhead_Q_shengqi=26;
	public static final short Action_ID_Arrowhead_Q_outu=27;
	public static final short Action_ID_Arrowhead_Q_kuku=28;
	public static final short Action_ID_Arrowhead_Q_wohan=29;
	public static final short Action_ID_Arrowhead_Q_wuyu=30;
	
	/**
	 * npc1 uses only the stand and walk triples, 0 to 5, in the shared order, so walk_up is 3 + 1
	 * = 4.
	 */
	public static final short Action_ID_npc1_stand_left=0;
	public static final short Action_ID_npc1_stand_up=1;
	public static final short Action_ID_npc1_stand_down=2;
	public static final short Action_ID_npc1_walk_left=3;
	public static final short Action_ID_npc1_walk_up=4;
	public static final short Action_ID_npc1_walk_down=5;
	
	/**
	 * xiaobing1 runs from 0 to 21. Six triples cover stand, walk, attack, defend and the two hurt
	 * kinds, die takes 18 to 20, and one extra id follows.
	 */
	public static final short Action_ID_xiaobing1_stand_left=0;
	public static final short Action_ID_xiaobing1_stand_up=1;
	public static final short Action_ID_xiaobing1_stand_down=2;
	public static final short Action_ID_xiaobing1_walk_left=3;
	public static final short Action_ID_xiaobing1_walk_up=4;
	public static final short Action_ID_xiaobing1_walk_down=5;
	public static final short Action_ID_xiaobing1_attack_left=6;
	public static final short Action_ID_xiaobing1_attack_up=7;
	public static final short Action_ID_xiaobing1_attack_down=8;
	public static final short Action_ID_xiaobing1_defend_left=9;
	public static final short Action_ID_xiaobing1_defend_up=10;
	public static final short Action_ID_xiaobing1_defend_down=11;
	/**
	 * hurt_0 and hurt_1 are separate triples, 12 to 14 and 15 to 17, so hurt_1 for a direction is
	 * hurt_0 for that direction plus 3.
	 */
	public static final short Action_ID_xiaobing1_hurt_0_left=12;
	public static final short Action_ID_xiaobing1_hurt_0_up=13;
	public static final short Action_ID_xiaobing1_hurt_0_down=14;
	public static final short Action_ID_xiaobing1_hurt_1_left=15;
	public static final short Action_ID_xiaobing1_hurt_1_up=16;
	public static final short Action_ID_xiaobing1_hurt_1_down=17;
	public static final short Action_ID_xiaobing1_die_left=18;
	public static final short Action_ID_xiaobing1_die_up=19;
	public static final short Action_ID_xiaobing1_die_down=20;
	public static final short Action_ID_xiaobing1_diao=21;
	
	/**
	 * This block has the same 0 to 5 layout as npc1, plus dead at 6. npcnan below has the same
	 * seven values.
	 */
	public static final short Action_ID_npc4_stand_left=0;
	public static final short Action_ID_npc4_stand_up=1;
	public static final short Action_ID_npc4_stand_down=2;
	public static final short Action_ID_npc4_walk_left=3;
	public static final short Action_ID_npc4_walk_up=4;
	public static final short Action_ID_npc4_walk_down=5;
	public static final short Action_ID_npc4_dead=6;
	
	/**
	 * Stone_monster keeps the xiaobing1 layout through defend (0 to 11) but has only one hurt
	 * triple, so its die triple starts at 15 rather than 18.
	 */
	public static final short Action_ID_Stone_monster_stand_left=0;
	public static final short Action_ID_Stone_monster_stand_up=1;
	public static final short Action_ID_Stone_monster_stand_down=2;
	public static final short Action_ID_Stone_monster_walk_left=3;
	public static final short Action_ID_Stone_monster_walk_up=4;
	public static final short Action_ID_Stone_monster_walk_down=5;
	public static final short Action_ID_Stone_monster_attack_left=6;
	public static final short Action_ID_Stone_monster_attack_up=7;
	public static final short Action_ID_Stone_monster_attack_down=8;
	public static final short Action_ID_Stone_monster_defend_left=9;
	public static final short Action_ID_Stone_monster_defend_up=10;
	public static final short Action_ID_Stone_monster_defend_down=11;
	public static final short Action_ID_Stone_monster_hurt_0_left=12;
	public static final short Action_ID_Stone_monster_hurt_0_up=13;
	public static final short Action_ID_Stone_monster_hurt_0_down=14;
	public static final short Action_ID_Stone_monster_die_left=15;
	public static final short Action_ID_Stone_monster_die_up=16;
	public static final short Action_ID_Stone_monster_die_down=17;
	/**
	 * wait and start take 18 and 19, after the die triple.
	 */
	public static final short Action_ID_Stone_monster_wait=18;
	public static final short Action_ID_Stone_monster_start=19;
	
	/**
	 * Stand, walk and attack use the shared triples, 0 to 8.
	 */
	public static final short Action_ID_Character_stand_left=0;
	public static final short Action_ID_Character_stand_up=1;
	public static final short Action_ID_Character_stand_down=2;
	public static final short Action_ID_Character_walk_left=3;
	public static final short Action_ID_Character_walk_up=4;
	public static final short Action_ID_Character_walk_down=5;
	public static final short Action_ID_Character_attack_left=6;
	public static final short Action_ID_Character_attack_up=7;
	public static final short Action_ID_Character_attack_down=8;
	/**
	 * The plain direction ids break the left, up, down order: left is 9, down is 10 and up is 11,
	 * while xjzhu has up at 10 and down at 11. One offset rule therefore cannot serve both blocks
	 * for these ids.
	 */
	public static final short Action_ID_Character_left=9;
	public static final short Action_ID_Character_up=11;
	public static final short Action_ID_Character_down=10;
	/**
	 * untiledState follows at 12, giving 13 ids in all.
	 */
	public static final short Action_ID_Character_untiledState=12;
	
	/**
	 * tizi, mutouban and mutouban2 are separate blocks with one id each, and all three are 0.
	 */
	public static final short Action_ID_tizi_untiledState=0;
	
	public static final short Action_ID_mutouban_untiledState=0;
	
	public static final short Action_ID_mutouban2_untiledState=0;
	
	/**
	 * men has four ids, 0 to 3. jingzhi and jingzhi2 are different values, 0 and 3.
	 */
	public static final short Action_ID_men_jingzhi=0;
	public static final short Action_ID_men_dakai=1;
	public static final short Action_ID_men_guanbi=2;
	public static final short Action_ID_men_jingzhi2=3;
	
	/**
	 * dici and dici2 use the same three names at the same values, 0 to 2.
	 */
	public static final short Action_ID_dici_maochu=0;
	public static final short Action_ID_dici_jingzhi=1;
	public static final short Action_ID_dici_zhuangtai1=2;
	
	/**
	 * npcnan has the same values as npc4, 0 to 6 with dead at 6.
	 */
	public static final short Action_ID_npcnan_stand_left=0;
	public static final short Action_ID_npcnan_stand_up=1;
	public static final short Action_ID_npcnan_stand_down=2;
	public static final short Action_ID_npcnan_walk_left=3;
	public static final short Action_ID_npcnan_walk_up=4;
	public static final short Action_ID_npcnan_walk_down=5;
	public static final short Action_ID_npcnan_dead =6;
	
	/**
	 * This block has stand and walk only, 0 to 5, as in npc1.
	 */
	public static final short Action_ID_NPCzhangmeng_stand_left=0;
	public static final short Action_ID_NPCzhangmeng_stand_up=1;
	public static final short Action_ID_NPCzhangmeng_stand_down=2;
	public static final short Action_ID_NPCzhangmeng_walk_left=3;
	public static final short Action_ID_NPCzhangmeng_walk_up=4;
	public static final short Action_ID_NPCzhangmeng_walk_down=5;
	
	/**
	 * banshou has three stand ids at 0 to 2, then zhuangtai1 and zhuangtai2 at 3 and 4.
	 */
	public static final short Action_ID_banshou_stand1=0;
	public static final short Action_ID_banshou_stand2=1;
	public static final short Action_ID_banshou_stand3=2;
	public static final short Action_ID_banshou_zhuangtai1=3;
	public static final short Action_ID_banshou_zhuangtai2=4;
	
	public static final short Action_ID_dici2_maochu=0;
	public static final short Action_ID_dici2_jingzhi=1;
	public static final short Action_ID_dici2_zhuangtai1=2;
	
	/**
	 * This block has four ids, 0 to 3, and no direction triples.
	 */
	public static final short Action_ID_zhujuezs_guixia=0;
	public static final short Action_ID_zhujuezs_zhanqilai=1;
	public static final short Action_ID_zhujuezs_zhan=2;
	public static final short Action_ID_zhujuezs_tengtong=3;
	
	/**
	 * fighter is the largest block, with 37 ids from 0 to 36. It is built from twelve left, up,
	 * down triples followed by one last id.
	 */
	public static final short Action_ID_fighter_stand_left=0;
	public static final short Action_ID_fighter_stand_up=1;
	public static final short Action_ID_fighter_stand_down=2;
	public static final short Action_ID_fighter_walk_left=3;
	public static final short Action_ID_fighter_walk_up=4;
	public static final short Action_ID_fighter_walk_down=5;
	/**
	 * The five attack kinds (the unnumbered one and _1 to _4) are consecutive triples, so attack
	 * kind k has its left id at 6 + 3k. For k = 2 this gives 12, attack_left_2, and the down id is
	 * 14.
	 */
	public static final short Action_ID_fighter_attack_left=6;
	public static final short Action_ID_fighter_attack_up=7;
	public static final short Action_ID_fighter_attack_down=8;
	public static final short Action_ID_fighter_attack_left_1=9;
	public static final short Action_ID_fighter_attack_up_1=10;
	public static final short Action_ID_fighter_attack_down_1=11;
	public static final short Action_ID_fighter_attack_left_2=12;
	public static final short Action_ID_fighter_attack_up_2=13;
	public static final short Action_ID_fighter_attack_down_2=14;
	public static final short Action_ID_fighter_attack_left_3=15;
	public static final short Action_ID_fighter_attack_up_3=16;
	public static final short Action_ID_fighter_attack_down_3=17;
	public static final short Action_ID_fighter_attack_left_4=18;
	public static final short Action_ID_fighter_attack_up_4=19;
	public static final short Action_ID_fighter_attack_down_4=20;
	/**
	 * miss takes 21 to 23, right after the last attack triple ends at 20.
	 */
	public static final short Action_ID_fighter_miss_left=21;
	public static final short Action_ID_fighter_miss_up=22;
	public static final short Action_ID_fighter_miss_down=23;
	/**
	 * The hurt kinds _1 and _2 and the die kinds _1 and _2 are two triples each, starting at 24,
	 * 27, 30 and 33. In each case the second kind's id is the first kind's id plus 3.
	 */
	public static final short Action_ID_fighter_hurt_left_1=24;
	public static final short Action_ID_fighter_hurt_up_1=25;
	public static final short Action_ID_fighter_hurt_down_1=26;
	public static final short Action_ID_fighter_hurt_left_2=27;
	public static final short Action_ID_fighter_hurt_up_2=28;
	public static final short Action_ID_fighter_hurt_down_2=29;
	public static final short Action_ID_fighter_die_left_1=30;
	public static final short Action_ID_fighter_die_up_1=31;
	public static final short Action_ID_fighter_die_down_1=32;
	public static final short Action_ID_fighter_die_left_2=33;
	public static final short Action_ID_fighter_die_up_2=34;
	public static final short Action_ID_fighter_die_down_2=35;
	/**
	 * face stands alone at 36, after the last die triple.
	 */
	public static final short Action_ID_fighter_face=36;
	
	/**
	 * xjz is a separate block from xjzhu and uses stand and walk only, 0 to 5, in the shared left,
	 * up, down order.
	 */
	public static final short Action_ID_xjz_stand_left=0;
	public static final short Action_ID_xjz_stand_up=1;
	public static final short Action_ID_xjz_stand_down=2;
	public static final short Action_ID_xjz_walk_left=3;
	public static final short Action_ID_xjz_walk_up=4;
	public static final short Action_ID_xjz_walk_down=5;
	
	/**
	 * Each of the four zhishi blocks has a single id of 0. These four constants are therefore
	 * equal, and each one means something only when read with its own sprite.
	 */
	public static final short Action_ID_zhishileft_zuo=0;
	public static final short Action_ID_zhishiright_you=0;
	public static final short Action_ID_zhishiup_shang=0;
	public static final short Action_ID_zhishidown_xia=0;
	
	/**
	 * The numeric suffixes are shifted by one: suffix d from 1 to 9 has id d - 1, and suffix 0
	 * comes last at 9, so suffix 5 gives 4. star and sharp follow at 10 and 11.
	 */
	public static final short Action_ID_NPCForShow_1=0;
	public static final short Action_ID_NPCForShow_2=1;
	public static final short Action_ID_NPCForShow_3=2;
	public static final short Action_ID_NPCForShow_4=3;
	public static final short Action_ID_NPCForShow_5=4;
	public static final short Action_ID_NPCForShow_6=5;
	public static final short Action_ID_NPCForShow_7=6;
	public static final short Action_ID_NPCForShow_8=7;
	public static final short Action_ID_NPCForShow_9=8;
	public static final short Action_ID_NPCForShow_0=9;
	public static final short Action_ID_NPCForShow_star=10;
	public static final short Action_ID_NPCForShow_sharp=11;
	
	/**
	 * huojiazi and pengzhuang each have one id, 0.
	 */
	public static final short Action_ID_huojiazi_shao=0;
	
	public static final short Action_ID_pengzhuang_jingzhi=0;
	
	/**
	 * jiguan has two stand ids at 0 and 1, then two zhuangtai ids at 2 and 3, unlike banshou,
	 * which has three stand ids and two zhuangtai ids.
	 */
	public static final short Action_ID_jiguan_stand1=0;
	public static final short Action_ID_jiguan_stand2=1;
	public static final short Action_ID_jiguan_zhuangtai1=2;
	public static final short Action_ID_jiguan_zhuangtai2=3;
	
	/**
	 * huoban has two ids, 0 and 1. mofazhen, after it, has one id, 0.
	 */
	public static final short Action_ID_huoban_jingzhi=0;
	public static final short Action_ID_huoban_xiajiang=1;
	
	public static final short Action_ID_mofazhen_shandong=0;
}
