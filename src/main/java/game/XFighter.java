/*
 * Represents one fighter in a battle, built on XObject. initProperty fills the property array from
 * baseInfo and sets up to four skills. Each tick the fight loop calls doObjectLogic, which either
 * advances a two-step jump toward jumpDstX/jumpDstY or runs the doXxx handler for the state value
 * passed in. A hit enters through beAttack(attacker, something, hurtID), which rolls dodge and
 * critical and then calls the numeric beAttack overload; that overload applies the modifiers,
 * heals the attacker, subtracts HP and queues the number popup that paint1 draws. Level,
 * equipment, goods bonuses and foringIndex all feed refreshProperty, which must run again after
 * any of them changes. The static fields showKeyIndex, forging, enemyDiedCount and isFirst are
 * shared by every fighter, and getSaveInfo and parseSaveInfo must keep the same field order after
 * the superclass data.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class XFighter extends XObject {

    /**
     * When true, paint stops advancing the body animation and instead draws a cycling key prompt
     * at the centre of the screen.
     */
    public boolean isPressKeyTeach = false;
    /**
     * Static, so every fighter with isPressKeyTeach set advances this one shared counter on each
     * paint.
     */
    private static int showKeyIndex;
    /**
     * -1 means no forging level. refreshProperty adds forging bonuses only when this is 0 or more.
     */
    public short foringIndex;    //锻造等级
    /**
     * Static and rebuilt on every refreshProperty call that has a forging level, so it only holds
     * the entry last used by any fighter.
     */
    private static Forging forging;

    public XFighter() {
        // Starts at -1 so that refreshProperty skips the forging bonus until a level is assigned.
        foringIndex = -1;
    }
    // ///////////////////////////常量定义/////////////////////////
    public static final byte PRO_NAME_ID = 0;
    public static final byte PRO_FIGHT_ORDER = 1;
    /**
     * These action values are the first argument to setAction, which also takes a direction. Each
     * one equals the row of ACTION_ID_MAP that holds it.
     */
    public static final byte ACTION_STAND = 0;
    public static final byte ACTION_DISAPPEAR = 1;
    public static final byte ACTION_APPEAR = 2;
    public static final byte ACTION_DIE = 3;
    public static final byte ACTION_HEAD_1 = 4;
    public static final byte ACTION_HEAD_2 = 5;
    // ////////////////////////////成员变量/////////////////////////
    public byte fightPos;
    public short fightStartPosX;
    public short fightStartPosY;
    public short fightPosX;
    public short fightPosY;
    private boolean bInJump;
    private short jumpDstX;
    private short jumpDstY;
    private short actionAfterJump;
    private short frameAfterJump;
    private short delayAfterJump;
    private short jumpStepX;
    private short jumpStepY;
    /**
     * getActionID reads a row by mode and a column by action, and getAction searches for the row
     * that contains an id. Every row repeats its own index four times, so getActionID(2, c) gives
     * 2 for any c from 0 to 3, and getAction(3) gives 3.
     */
    public static final short ACTION_ID_MAP[][]=new short[][]{
        {0,0,0,0},
        {1,1,1,1},
        {2,2,2,2},
        {3,3,3,3},
        {4,4,4,4},
        {5,5,5,5},
    };
    /**
     * These state values are stored with setState and passed back in as the ms argument of
     * doObjectLogic, which picks the handler to run.
     */
    public final static byte
    ST_STAND = 0,
            ST_MOVE = 1,
            ST_ACTION = 2,
            ST_SKILL = 3,
            ST_USE_ITEM = 4,
            ST_HURT = 5,
            ST_DIE = 6;
    /**
     * Each index from 0 to 19 in property has exactly one PRO_ constant, and PRO_LENGTH sizes the
     * array. A negative value at PRO_HERO_ID marks an enemy in doDie, beAttack and checkLevelUp.
     */
    public static final byte PRO_HERO_ID = 9;
    public static final byte PRO_LEVEL = 8;
    public static final byte PRO_HP = 3;
    public static final byte PRO_MAXHP = 2;
    public static final byte PRO_MP = 5;
    public static final byte PRO_MAXMP = 4;
    public static final byte PRO_ATTACK = 6;
    public static final byte PRO_DEFENCE = 7;
    public static final byte PRO_BAOJI = 12;
    public static final byte PRO_SHANBI = 13;
    public static final byte PRO_EXP = 10;
    public static final byte PRO_EXP_MAX = 11;
    public static final byte PRO_MONEY = 19;
    public static final byte PRO_DROP_CAILIAOID = 17;
    public static final byte PRO_DROP_GOODSID = 18;
    public static final byte PRO_LILIAN = 14;
    public static final byte PRO_ZHIYE = 15;
    public static final byte PRO_ZHIYE_LEVEL = 16;
    public static final byte PRO_LENGTH = 20;
    /**
     * initProperty sets this to 5 and the save data keeps it. qteCheck passes only while
     * qteCounter is below this value, and fightStart resets qteCounter to 0.
     */
    public byte qteMaxCount;
    public byte qteCounter;
    /**
     * Shared by all fighters. It is only ever incremented in doDie; none of this code resets it.
     */
    private static int enemyDiedCount = 0;

    @Override
    public void initProperty() {
        // A fresh array is allocated, so any values set earlier are lost. HP and MP start equal to
        // their caps.
        property = new int[PRO_LENGTH];

        property[PRO_HERO_ID] = baseInfo[18];
        property[PRO_NAME_ID] = baseInfo[16];
        property[PRO_FIGHT_ORDER] = baseInfo[17];
        property[PRO_MAXHP] = baseInfo[19];
        // The length check lets baseInfo be shorter than 38 entries. The multiplier applies only
        // when it is positive: a base of 500 with baseInfo[37] = 3 gives a MAXHP of 1500.
        if ((baseInfo.length > 37) && (baseInfo[37] > 0)) {  //生命值放大
            property[PRO_MAXHP] = baseInfo[19] * baseInfo[37];
        }
        property[PRO_HP] = property[PRO_MAXHP];
        property[PRO_MAXMP] = baseInfo[20];
        property[PRO_MP] = property[PRO_MAXMP];
        property[PRO_ATTACK] = baseInfo[21];
        property[PRO_DEFENCE] = baseInfo[22];
        property[PRO_EXP] = baseInfo[33];
        property[PRO_MONEY] = baseInfo[34];
        property[PRO_DROP_CAILIAOID] = baseInfo[35];
        property[PRO_DROP_GOODSID] = baseInfo[36];
        // initSkills reads further slots of baseInfo, so baseInfo must already be loaded before
        // initProperty runs.
        initSkills();
        // Fixed at 5 here, overwriting any earlier value.
        qteMaxCount = 5;
    }
    // ////////////////////////////特殊属性////////////////////////
    //状态
    private CartoonControl cartoon[]; //外观(各种动作 + 各种效果等)
    /**
     * Set by the numeric beAttack to minus the final damage, then applied through addHP.
     */
    private int deltaHP; //生命增加值 - 正负表示 加生命或减生命
    /**
     * While true, doDie never completes: paint holds the last frame of the death action and
     * canRelive can return true.
     */
    public boolean bKeepDead;

    public void doStand() {
    }

    public void doMove() {
    }

    /**
     * A one-shot action returns the fighter to standing once its animation has played out.
     */
    public void doAction() {
        if (isActionOver()) {
            setState(ST_STAND);
            setAction(ACTION_STAND, baseInfo[INFO_OBJ_DIR]);
        }
    }

    public void doSkill() {
    }

    /**
     * After the hurt animation finishes, the action is reset before the state, the reverse of the
     * order used in doAction.
     */
    public void doHurt() {
        if (isActionOver()) {
            setAction(ACTION_STAND, baseInfo[INFO_OBJ_DIR]);
            setState(ST_STAND);
        }
    }

    public static int getEnemyDieCount() {
        return enemyDiedCount;
    }

    public void doDie() {
        // An enemy is counted once, on the tick its death animation ends and it leaves the fight.
        if (property[PRO_HERO_ID] < 0 && isActionOver() && (!bKeepDead)) {
            enemyDiedCount++;
        }

        // Uses the same end-of-animation test as the counter above. The flags take the fighter out
        // of logic and drawing, and isFightOver then accepts it through FL_DIED.
        if (isActionOver() && (!bKeepDead)) {
            setFlag(FL_DIED);
            clearFlag(FL_DO_LOGIC);
            clearFlag(FL_VISIBLE);
            clearFlag(FL_IN_DIE_STATE);
        }
    }

    public void doUseItem() {
    }

    /**
     * A jump in progress takes priority, so no state handler runs until the fighter lands. The
     * method returns false only for a state value outside ST_STAND..ST_DIE.
     */
    public boolean doObjectLogic(short ms) {
        // Movement starts only after the current disappear or appear action has finished. Each
        // later tick subtracts jumpStep once. Example: start X 200, target 100, step 50 gives 150
        // and then 100, at which point it lands.
        if (bInJump) {
            if (isActionOver()) { //向目标点跳
                // Both branches behave the same. A target that is not the start point is treated
                // as lying left, so the move stops at or below jumpDstX. Returning to the start
                // stops at or above it, because jumpToSelf makes the step negative when the
                // fighter is left of its start.
                if (curAction == ACTION_DISAPPEAR) {
                    if (jumpDstX != fightStartPosX) {
                        fightPosX -= jumpStepX;
                        fightPosY -= jumpStepY;
                        if (fightPosX <= jumpDstX) {
                            // Restores the action, frame and delay saved by jumpToTarget or
                            // jumpToSelf, so the fighter resumes the animation it had before the
                            // jump.
                            baseInfo[INFO_OBJ_ACTION_ID] = actionAfterJump;
                            asc[0] = frameAfterJump;
                            asc[1] = delayAfterJump;
                            bInJump = false;
                            updateAnimation();
                            // Snaps to the exact target because halved steps can overshoot.
                            // Example: from 200 toward 99 the step is 50, giving 150, then 100,
                            // then 50, which passes 99 and snaps back to 99.
                            fightPosX = jumpDstX;
                            fightPosY = jumpDstY;
                        }
                    } else {
                        fightPosX -= jumpStepX;
                        fightPosY -= jumpStepY;
                        if (fightPosX >= jumpDstX) {
                            baseInfo[INFO_OBJ_ACTION_ID] = actionAfterJump;
                            asc[0] = frameAfterJump;
                            asc[1] = delayAfterJump;
                            bInJump = false;
                            updateAnimation();
                            fightPosX = jumpDstX;
                            fightPosY = jumpDstY;
                        }
                    }
                } else { //回到原点
                    if (jumpDstX != fightStartPosX) {
                        fightPosX -= jumpStepX;
                        fightPosY -= jumpStepY;
                        if (fightPosX <= jumpDstX) {
                            baseInfo[INFO_OBJ_ACTION_ID] = actionAfterJump;
                            asc[0] = frameAfterJump;
                            asc[1] = delayAfterJump;
                            bInJump = false;
                            updateAnimation();
                            fightPosX = jumpDstX;
                            fightPosY = jumpDstY;
                        }
                    } else {
                        fightPosX -= jumpStepX;
                        fightPosY -= jumpStepY;
                        if (fightPosX >= jumpDstX) {
                            baseInfo[INFO_OBJ_ACTION_ID] = actionAfterJump;
                            asc[0] = frameAfterJump;
                            asc[1] = delayAfterJump;
                            bInJump = false;
                            updateAnimation();
                            fightPosX = jumpDstX;
                            fightPosY = jumpDstY;
                        }
                    }
                }
            }
        } else {
            // Dispatches on the state passed in by the caller, not on the state stored in
            // baseInfo.
            switch (ms) {
                case ST_STAND:
                    doStand();
                    break;
                case ST_MOVE:
                    doMove();
                    break;
                case ST_ACTION:
                    doAction();
                    break;
                case ST_SKILL:
                    doSkill();
                    break;
                case ST_USE_ITEM:
                    doUseItem();
                    break;
                case ST_HURT:
                    doHurt();
                    break;
                case ST_DIE:
                    doDie();
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Only mode is range-checked, and an out-of-range mode gives -1. Every row has four columns,
     * so action must be between 0 and 3.
     */
    public short getActionID(short mode, short action) {
        return mode>=0 && mode<ACTION_ID_MAP.length ? ACTION_ID_MAP[mode][action] : -1;
    }
    
    /**
     * Reverse lookup that returns the first row containing id, or -1 when id is -1 or not found.
     */
    public byte getAction(short id) {
        if(id==-1)return -1;
        for (int i=0; i<ACTION_ID_MAP.length; i++) {
            for (int j=0; j<ACTION_ID_MAP[i].length; j++) {
                if(id==ACTION_ID_MAP[i][j]) return (byte)i;
            }
        }
        return -1;
    }

    /**
     * Clamps HP to the range 0..MAXHP. Example: HP 90 with MAXHP 100 plus 30 gives 100, and minus
     * 150 gives 0.
     */
    public void addHP(int delta) {
        property[PRO_HP] += delta;
        if (property[PRO_HP] > property[PRO_MAXHP]) {
            property[PRO_HP] = property[PRO_MAXHP];
        } else if (property[PRO_HP] < 0) {
            property[PRO_HP] = 0;
        }
    }

    /**
     * Same clamp for MP, to the range 0..MAXMP.
     */
    public void addMP(int delta) {
        property[PRO_MP] += delta;
        if (property[PRO_MP] > property[PRO_MAXMP]) {
            property[PRO_MP] = property[PRO_MAXMP];
        } else if (property[PRO_MP] < 0) {
            property[PRO_MP] = 0;
        }
    }
    /**
     * The first status slot, set to 1..4 by a damaging skill's status roll and paired with
     * duration. Value 1 on the target raises damage taken by 30%, value 2 on the attacker lowers
     * damage dealt by 30%, and paint shows an icon for the value.
     */
    public short addStateValue;   //添加状态值
    public short duration;
    /**
     * The second status slot, set to 5..8 by non-damaging skills and paired with duration1. Values
     * 5 or 7 on the attacker raise damage by 30%, and values 6 or 7 on the target lower it by 30%.
     */
    public short addStateValue1;   //添加状态值
    public short duration1;

    /**
     * Computes the final damage to this fighter. Modifiers apply in order: base, status, skills,
     * training, critical, then healing. Every step uses integer division, so each multiplier
     * truncates. The method always returns true.
     */
    public boolean beAttack(Skill ski, XFighter attacker, int Atk, int hurtID) {
        int damage;

        //计算
        if (attacker.workBaptizeValue >= 0) { //攻击者职业成长值
            if (workBaptizeValue >= 0) { //被攻击者也有职业成长值  
                //攻击者攻击 - 被攻击者防御  乘以(一年级职业克制关系 + 二年级职业克制关系) 乘以(0.95~0.99)
                damage = (Atk - getDefencePoint()) * (100 - zhiYeJiaCheng[workBaptizeValue][1]) / 100 * (zhiYeJiaCheng[attacker.workBaptizeValue][0] + 100) / 100 * Tools.getRandomIntInRegion(95, 99) / 100;
            } else { //被攻击者没有职业成长值						
                //攻击者攻击 - 被攻击者防御  乘以(一年级职业克制关系) 乘以(0.95~0.99)				
                damage = (Atk - getDefencePoint()) * (zhiYeJiaCheng[attacker.workBaptizeValue][0] + 100) / 100 * Tools.getRandomIntInRegion(95, 99) / 100;
            }
        } else {
            if (workBaptizeValue >= 0) { //被攻击者有职业成长值	
                //攻击者攻击 - 被攻击者防御  乘以(二年级职业克制关系 + 100) 乘以(0.95~0.99)	
                damage = (Atk - getDefencePoint()) * (100 - zhiYeJiaCheng[workBaptizeValue][1]) / 100 * Tools.getRandomIntInRegion(95, 99) / 100;
            } else { //被攻击者没有职业成长值	
                //攻击者攻击 - 被攻击者防御  乘以(0.95~0.99)	
                damage = (Atk - getDefencePoint()) * Tools.getRandomIntInRegion(95, 99) / 100;
            }
        }
        // The status multipliers compound. Example: 100 damage against a target with status 1,
        // from an attacker with status 5, gives 130 and then 169.
        if (addStateValue == 1) {
            damage = damage * 130 / 100;
        }
        if (attacker.addStateValue == 2) {
            damage = damage * 70 / 100;
        }
        if (attacker.addStateValue1 == 5 || attacker.addStateValue1 == 7) {
            damage = damage * 130 / 100;
        }
        if (addStateValue1 == 6 || addStateValue1 == 7) {
            damage = damage * 70 / 100;
        }
        if (attacker.addStateValue1 == 8) {
        }
        // Checks every non-null skill of the attacker. Owning skill 6 with professional type 1
        // adds 20% when the skill used has a nonzero ID and is locked. A common attack (ID 0) is
        // doubled by an unlocked skill 10 of type 0, and sets isAddMp when the attacker has at
        // least 18 skills and index 17 is unlocked.
        boolean isAddMp = false;
        if (attacker.skills != null) {
            for (int k = 0; k < attacker.skills.length; k++) {
                if (attacker.skills[k] != null) {
                    if (attacker.skills[k].getProperty(Skill.PRO_OWN_PROFESSIONAL) == 1) {
                        if (attacker.skills[k].getID() == 6 && ski.getID() > 0) {
                            if (ski.getLock()) {
                                damage = damage * (120) / 100;
                            }
                        }
                    }
                    //重击
                    if (attacker.skills[k] != null) {
                        if (ski.getID() == 0) {
                            if (attacker.skills[k].getProperty(Skill.PRO_OWN_PROFESSIONAL) == 0) {
                                if (attacker.skills[k].getID() == 10) {
                                    if (attacker.skills[k].getLock()) {
                                        damage *= 2;
                                    }
                                }
                            }
                        }
                    }
                    //鬼神附体
                    if (attacker.skills[k] != null) {
                        if (ski.getID() == 0) { //普通攻击
                            if (attacker.skills.length >= 18) { //第18个技能是鬼神附体
                                if (attacker.skills[17].getLock()) {
                                    isAddMp = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        //修炼属性
        if(ski.getWorkBaptizeValue() == Skill.XiuLianbaptize) {
            damage = damage * 110 / 100;
        }
        
        //是否装备主人饰品——玛瑙
        boolean isPutOnEquip = false;
        Equip[] equips = attacker.getAllPutOnEquips();
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null && e.getID() == 97) {
                isPutOnEquip = true;
            }
        }

        //暴击
        if (isBaoJiHurt) {
            if (isPutOnEquip) { //装备暴击饰品
                damage = damage * 15 / 10;
            } else {
                damage = damage * 13 / 10;
            }
        }

        // healedHP adds up all HP the attacker regains from this hit, whatever the source, so a
        // single "+" popup can show the total.
        int healedHP = 0;
        // Heals the attacker by 1/20 of the damage, so 229 damage heals 11.
        if (isAddMp && damage > 0) {
            attacker.addHP(damage / 20);
            healedHP = Math.abs(damage / 20);
        }

        //法术吸血
        if (attacker.skills != null && ski.getID() > 0) {
            //法术吸血 伤害的1/5
            if (ski.getID() == 17) {
                attacker.addHP(damage / 5);
                healedHP += Math.abs(damage / 5);
            }
            if (ski.getID() == 25) { //紫芒——嗜血一击
                attacker.addHP(attacker.property[PRO_MAXHP] / 10);
                healedHP += Math.abs(attacker.property[PRO_MAXHP] / 10);
            }
            if (ski.getID() == 26) { //紫芒——残存光芒
                if (isFirst) {
                    isFirst = false;
                    attacker.addHP(attacker.property[PRO_MAXHP] * 15 / 100);
                    healedHP += Math.abs(attacker.property[PRO_MAXHP] * 15 / 100);
                }
            }
        }

        //装备吸血
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null && e.getID() == 110 && ski.getID() == 0) { //祝福玉简
                attacker.addHP(damage / 20);
                healedHP += Math.abs(damage / 20);
            }
        }

        if (healedHP != 0) {
            attacker.showDeltaHP(Math.abs(healedHP), false);
        }

        // A hit always removes at least 1 HP, even when defence is higher than attack.
        if (damage <= 0) {
            damage = 1;
        }
        deltaHP = -damage; //计算 赋值 到 生命增加值

        //影响生命值
        if (deltaHP != 0) {
            addHP(deltaHP);
            this.showDeltaHP(Math.abs(deltaHP), true);
        }

        //状态变为 被攻击
        setState(ST_HURT);
        setSingleAction((short) hurtID);
        
        return true;
    }

    /**
     * Applies goods or a skill to this fighter as the target. It returns false only when a
     * damaging skill is dodged. The effect list is a run of codes: 1 clears the death flags and
     * stands the fighter with HP 0, 2 restores HP, and 3 restores MP. Codes 2 and 3 are followed
     * either by an amount or by CONST_PERCENT and a percent. Unknown codes advance by one entry.
     */
    public boolean beAttack(XFighter attacker, Useable something, int hurtID) {
        if (something instanceof Goods) {
            Goods g = (Goods) something;
            short[] data = g.getPropertyArray(4);
            for (int i = 0; i < data.length; i++) {
                switch (data[i]) {
                    // After code 1 the fighter is back in play with HP 0, so a later code 2 in the
                    // same list is what raises its HP.
                    case 1:
                        //flag
                        setFlag(FL_DO_LOGIC);
                        setFlag(FL_VISIBLE);
                        clearFlag(FL_DIED);
                        clearFlag(FL_IN_DIE_STATE);

                        property[PRO_HP] = 0;
                        setState(ST_STAND);
                        setAction(ACTION_STAND, baseInfo[INFO_OBJ_DIR]);
                        continue;
                    case 2:
                        // Equip 101 on the user scales the amount by 12/10 instead of 10/10.
                        // Example: {2, 50} restores 50, or 60 with that equip.
                        int putOnEquip = 10;	//装备加成
                        Equip[] equips = attacker.getAllPutOnEquips();
                        for (int ii = 0; ii < equips.length; ii++) {
                            Equip e = equips[ii];
                            if (e != null && e.getID() == 101) {
                                putOnEquip = 12;
                            }
                        }
                        if (Useable.CONST_PERCENT != data[i + 1]) { //恢复杀伤力
                            addHP(data[i + 1] * putOnEquip / 10);
                            showDeltaHP(data[i + 1] * putOnEquip / 10, false);
                            i++;
                        } else { //恢复杀伤力比例
                            // Percent form: data*MAXHP/100, then the equipment factor. Example:
                            // {2, CONST_PERCENT, 30} with MAXHP 800 gives 240, or 288 with equip
                            // 101.
                            addHP(data[i + 2] * property[PRO_MAXHP] / 100 * putOnEquip / 10);
                            showDeltaHP(data[i + 2] * property[PRO_MAXHP] / 100 * putOnEquip / 10, false);
                            i += 2;
                        }
                        continue;
                    case 3:
                        int putOnEquip1 = 10;	//装备加成
                        Equip[] equips1 = attacker.getAllPutOnEquips();
                        for (int ii = 0; ii < equips1.length; ii++) {
                            Equip e = equips1[ii];
                            if (e != null && e.getID() == 101) {
                                putOnEquip1 = 12;
                            }
                        }
                        if (Useable.CONST_PERCENT != data[i + 1]) { //恢复战气值
                            addMP(data[i + 1] * putOnEquip1 / 10);
                            // MP gains reuse the HP popup, so they show as a "+" number.
                            showDeltaHP(data[i + 1] * putOnEquip1 / 10, false);
                            i++;
                        } else { //恢复战气值比例
                            addMP(data[i + 2] * property[PRO_MAXMP] / 100 * putOnEquip1 / 10);
                            showDeltaHP(data[i + 2] * property[PRO_MAXMP] / 100 * putOnEquip1 / 10, false);
                            i += 2;
                        }
                        continue;
                }
            }
        } else if (something instanceof Skill) {
            Skill s = (Skill) something;
            int skillAdd = s.getProperty(Skill.PRO_ATTACK); //技能攻击力
            // A hero attacker records the skill it last used in XBattleField.automatismSkills,
            // indexed by its hero id; enemies are skipped.
            if (attacker.property[PRO_HERO_ID] >= 0) {
                XBattleField.automatismSkills[attacker.property[PRO_HERO_ID]] = s;
            }
            // A positive PRO_ATTACK marks a damaging skill, which goes through dodge, critical,
            // damage and a status roll. Any other skill takes the status-buff path and then the
            // effect list.
            if (skillAdd > 0) { // attackPoint
                int addBaoji = 0;
                int addShanbi = 0;
                // Scans the target's own skills. An unlocked skill 12 adds 100 to the critical
                // figure used in the attacker's roll below. An unlocked skill 24 adds the target's
                // PRO_SHANBI plus 100 to its dodge figure.
                if (skills != null) {
                    for (int k = 0; k < skills.length; k++) {
                        if (skills[k] != null) {
                            if (skills[k].getID() == 12 && skills[k].getLock()) { //暴击BUFF
                                addBaoji = 100;
                            }
                            if (skills[k].getID() == 24 && skills[k].getLock()) { //回避BUFF
                                addShanbi = property[PRO_SHANBI] + 100;
                            }
                        }
                    }
                }
                //命中率
                //闪避 (包括技能闪避 + 附加闪避 + 闪避BUFF)
                if (!Tools.isHappened((property[PRO_SHANBI] + addShanbi + fujiaShanBi) * 70 / 100, 1000)) {
                    isShanBI = false;
                } else {
                    isShanBI = true;//显示闪避效果
                    return false; //已闪避
                }
                //重击率
                //暴击
                if (Tools.isHappened((attacker.property[PRO_BAOJI] + addBaoji) * 70 / 100, 1000)) {
                    isBaoJiHurt = true;
                } else {
                    isBaoJiHurt = false;
                }

                // When PRO_ATTACK holds the CONST_PERCENT marker, the attack value is scaled by
                // the percent read at index 1 instead of adding to it. Example: attack 300 with
                // 150 gives 450.
                if (skillAdd != Useable.CONST_PERCENT) { //攻击力增减
                    beAttack(s, attacker, attacker.getAttackPoint() + skillAdd, hurtID);
                } else { //攻击力乘以%
                    beAttack(s, attacker, attacker.getAttackPoint() * s.getProperty(Skill.PRO_ATTACK, 1) / 100, hurtID);
                }

                // Equip 100 on the attacker adds 10 points to the percent chance of inflicting a
                // status.
                int putOnEquip = 0;	//装备加成
                Equip[] equips = attacker.getAllPutOnEquips();
                for (int ii = 0; ii < equips.length; ii++) {
                    Equip e = equips[ii];
                    if (e != null && e.getID() == 100) {
                        putOnEquip = 10;
                    }
                }

                //添加状态
                if (Tools.isHappened(((Skill) something).getProperty(Skill.PRO_ADD_PRO_PRE) + putOnEquip, 100)) {
                    if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 1) {//毒
                        duration = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                        addStateValue = 1;
                    }
                    if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 2) {//昏
                        duration = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                        addStateValue = 2;
                    }
                    if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 3) {//睡
                        duration = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                        addStateValue = 3;
                    }
                    if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 4) {//冻
                        duration = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                        addStateValue = 4;
                    }
                }
                // A damaging skill returns here, so the PRO_ADDITIONAL effect list below only runs
                // for non-damaging skills.
                return true;
            } else {
                //状态技能
                if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 5) {//力量
                    duration1 = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                    addStateValue1 = 5;
                }
                if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 6) {//力衰
                    duration1 = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                    addStateValue1 = 6;
                }
                if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 7) {//力强
                    duration1 = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                    addStateValue1 = 7;
                }
                if (((Skill) something).getProperty(Skill.PRO_ADD_PRO) == 8) {//封印
                    duration1 = ((Skill) something).getProperty(Skill.PRO_CONT_ROUND);
                    addStateValue1 = 8;
                }
            }
            // Uses the same effect-list format as goods, but with no equipment factor. Instead, a
            // training-matched skill scales amounts by 110/100, so 200 HP becomes 220.
            short[] data = s.getPropertyArray(Skill.PRO_ADDITIONAL);
            for (int i = 0; i < data.length; i++) {
                switch (data[i]) {
                    case 1:
                        //flag
                        setFlag(FL_DO_LOGIC);
                        setFlag(FL_VISIBLE);
                        clearFlag(FL_DIED);
                        clearFlag(FL_IN_DIE_STATE);

                        property[PRO_HP] = 0;
                        setState(ST_STAND);
                        setAction(ACTION_STAND, baseInfo[INFO_OBJ_DIR]);
                        continue;
                    case 2:
                        int addHpNum = 100;	//修炼加成
                        if (s.getWorkBaptizeValue() == Skill.XiuLianbaptize) {
                            addHpNum = 110;
                        }
                        if (Useable.CONST_PERCENT != data[i + 1]) { //恢复杀伤力
                            addHP(data[i + 1] * addHpNum / 100);
                            showDeltaHP(data[i + 1] * addHpNum / 100, false);
                            i++;
                        } else { //恢复杀伤力比例
                            addHP(data[i + 2] * property[PRO_MAXHP] / 100 * addHpNum / 100);
                            showDeltaHP(data[i + 2] * property[PRO_MAXHP] / 100 * addHpNum / 100, false);
                            i += 2;
                        }
                        continue;
                    case 3:
                        int addMpNum = 100;	//修炼加成
                        if (s.getWorkBaptizeValue() == Skill.XiuLianbaptize) {
                            addMpNum = 110;
                        }
                        if (Useable.CONST_PERCENT != data[i + 1]) { //恢复战气值
                            addMP(data[i + 1] * addMpNum / 100);
                            showDeltaHP(data[i + 1] * addMpNum / 100, false);
                            i++;
                        } else { //恢复战气值比例
                            addMP(data[i + 2] * property[PRO_MAXMP] / 100 * addMpNum / 100);
                            showDeltaHP(data[i + 2] * property[PRO_MAXMP] / 100 * addMpNum / 100, false);
                            i += 2;
                        }
                        continue;
                }
            }
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////
    public static CartoonControl[] updataCartoon(CartoonControl[] cartoon1) {
        CartoonControl tempControl[];
        if (cartoon1 != null) {
            tempControl = new CartoonControl[cartoon1.length + 1];
            int k = 0;
            for (int i = 0; i < cartoon1.length; i++) {
                if (cartoon1[i] != null) {
                    tempControl[k++] = cartoon1[i];
                }
            }
            return tempControl;
        }
        tempControl = new CartoonControl[1];
        return tempControl;
    }

    /**
     * Drops null entries and returns null when none are left, which lets isFightOver see that all
     * effects have ended. A null input gives a one-slot array instead of null.
     */
    public static CartoonControl[] deleteNullCartoon(CartoonControl[] cartoon1) {
        CartoonControl tempControl[];
        if (cartoon1 != null) {
            int k = 0;
            int i = 0;
            for (i = 0; i < cartoon1.length; i++) {
                if (cartoon1[i] != null) {
                    k++;
                }
            }
            if (k == 0) {
                return null;
            }
            tempControl = new CartoonControl[k];
            k = 0;
            for (i = 0; i < cartoon1.length; i++) {
                if (cartoon1[i] != null) {
                    tempControl[k++] = cartoon1[i];
                }
            }
            return tempControl;
        }
        tempControl = new CartoonControl[1];
        return tempControl;
    }

    /**
     * Always appends at the last index, after any nulls left by the compaction in updataCartoon.
     */
    public void addCartoon(CartoonControl c) {
        cartoon = updataCartoon(cartoon);
        cartoon[cartoon.length - 1] = c;
    }

    ///////////////////////////////////////////////////////////////
    private boolean bShowDeltaHP;
    private String strShowDeltaHP;
    private boolean bAddShowDeltaHP;
    private int timerShowDeltaHP;

    //显示增加/扣除的生命值
    public void showDeltaHP(int num, boolean bDec) {
        bShowDeltaHP = true;
        inedx = 0;
        bAddShowDeltaHP = !bDec;
        strShowDeltaHP = bAddShowDeltaHP ? "+" + num : "-" + num;
        timerShowDeltaHP = 0;
    }

    public void clearPopUpInfo() {
        bShowDeltaHP = false;
        strShowDeltaHP = "";
    }
    /**
     * Frame index into the GameUI.DELETA_HP block sequence. It is advanced once per drawn frame
     * and reset by each new popup.
     */
    private int inedx;

    /**
     * The popup ends when showDeltaHP reports its last frame, which clears bShowDeltaHP.
     */
    private void drawPopUpInfo(Graphics g, int x, int y) {
        if (bShowDeltaHP) {
            if (bAddShowDeltaHP) {
                bShowDeltaHP = !showDeltaHP(g, strShowDeltaHP, x, y, 1);
            } else {
                bShowDeltaHP = !showDeltaHP(g, strShowDeltaHP, x, y, 2);
            }
        }
    }

    /**
     * Gets the block positions for the current frame and draws one character per block, using
     * column 1 as x and column 2 as y. On a critical hit the number moves 47 pixels right and the
     * critical frame is drawn 24 pixels left of the first block. Returns true only after the final
     * frame.
     */
    public boolean showDeltaHP(Graphics g, String str, int x, int y, int type) {
        int[][] bs = GameUI.getBlocks(GameUI.DELETA_HP + inedx, x, y - 50);
        
        //暴击开始
        if (isBaoJiHurt) {
            bs = GameUI.getBlocks(GameUI.DELETA_HP + inedx, x + 47, y - 50);
            GameUI.showFrameAt(g, GameUI.SHOWBAOJI, bs[0][1] - 24, y - 50);
        }
        //暴击结束

        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                GameUI.drawImageNumber(g, c + "", bs[i][1], bs[i][2], type);
            }
            inedx++;
            // After the last frame the index ends at 0, so the next popup starts from the
            // beginning.
            if (inedx >= GameUI.getFrameCount(GameUI.DELETA_HP)) {
                inedx = GameUI.getFrameCount(GameUI.DELETA_HP) - 1;
                inedx = 0;
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * A fighter is done with its turn when it is standing or has died, has no effects left, and is
     * back on its start point.
     */
    public boolean isFightOver() {
        return ((baseInfo[INFO_OBJ_STATE] == ST_STAND) || (checkFlag(FL_DIED))) && (cartoon == null) && (fightPosX == fightStartPosX) && (fightPosY == fightStartPosY);
    }

    /**
     * True once the fighter is more than 80 pixels left of its start; with a start X of 300 that
     * means below 220.
     */
    public boolean isFightRun() {
        return (fightPosX < fightStartPosX - 80);
    }
    public static final byte SKILL_INIT_COUNT = 4;
    /**
     * May contain nulls, and grows through addSkill1 and addSkill2. Index 17 matters in beAttack
     * and index 29 in refreshProperty. skillRates stays at its initial length as the weight list
     * for getRandomSkill.
     */
    private Skill skills[];
    private Skill commonAttack; 
    private int skillRates[];
    
    /**
     * Reads four pairs from baseInfo 0x17..0x1E: a skill id, then its weight. A negative id leaves
     * the slot null with weight 0, and k advances anyway so slot i always matches pair i. Slot
     * 0x1F holds the common attack.
     */
    private void initSkills() {
        skills = new Skill[SKILL_INIT_COUNT];
        skillRates = new int[SKILL_INIT_COUNT];
        int k=0;
        for(int i=0x17; i<0x1F; i+=2) {
            if(baseInfo[i] >= 0) {
                skills[k] = new Skill(baseInfo[i]);
                skillRates[k] = baseInfo[i+1];
            }
            k++;
        }
        if(baseInfo[0x1F] >= 0) {
            commonAttack = new Skill(baseInfo[0x1F]);
        }
    }
    
    public void setCommonAttack(Skill s) {
        commonAttack = s;
    }
    
    /**
     * Leaves an empty array rather than null, so getSkillNum gives 0 and the addSkill methods grow
     * the array from zero.
     */
    public void deleteSkill() {
        skills = new Skill[0];
    }
    
    /**
     * Puts s in the first null slot. It stops without adding if a skill with the same data id
     * appears before that null slot, and otherwise appends by growing the array by one. The
     * duplicate check only sees slots before the first empty one.
     */
    public void addSkill1(Skill s) {
        if(skills == null) {
            skills = new Skill[4];
        }

        for (int i = 0; i < skills.length; i++) {
            if (skills[i] == null) {
                skills[i] = s;
                return;
            }
            if (s != null && skills[i].getDataID() == s.getDataID()) { //如果已拥有，则返回。
                return;
            }
        }

        Skill[] buf_skill = new Skill[skills.length + 1];

        for (int i = 0; i < skills.length; i++) {
            buf_skill[i] = skills[i];
        }
        
        buf_skill[buf_skill.length - 1] = s;
        
        skills = buf_skill;
    }
    
    /**
     * Places s the same way as addSkill1 but also unlocks it. A skill with negative PRO_ATTACK
     * also receives addWorkBaptizeValue(50). If the skill is already owned, that existing copy is
     * unlocked and updated instead.
     */
    public void addSkill2(Skill s) {
        if (skills == null) {
            skills = new Skill[4];
        }
        for (int i = 0; i < skills.length; i++) {
            if (skills[i] == null) {
                skills[i] = s;
                skills[i].setLock(true);
                if(skills[i].getProperty(Skill.PRO_ATTACK)<0) {
                    skills[i].addWorkBaptizeValue((short)50);
                }
                return;
            }
            if (s != null && skills[i].getDataID() == s.getDataID()) { //如果已拥有，则解锁后返回。
                skills[i].setLock(true);
                if(skills[i].getProperty(Skill.PRO_ATTACK)<0) {
                    skills[i].addWorkBaptizeValue((short)50);
                }
                return;
            }
        }
        Skill[] buf_skill = new Skill[skills.length + 1];
        for (int i = 0; i < skills.length; i++) {
            buf_skill[i] = skills[i];
        }
        buf_skill[buf_skill.length - 1] = s;
        buf_skill[buf_skill.length - 1].setLock(true);
        if(buf_skill[buf_skill.length - 1].getProperty(Skill.PRO_ATTACK)<0) {
            buf_skill[buf_skill.length - 1].addWorkBaptizeValue((short)50);
        }
        skills = buf_skill;
    }
    
    public Skill getSkill(int id) {
        // Out-of-range ids give null, and so does an empty slot.
        return id >= 0 && id < skills.length ? skills[id] : null;
    }

    public Skill getRandomSkill() {
        // The index comes from Tools.getRandomInt over skillRates. It is checked against the
        // current skills length, and the chosen slot may still be null.
        int id = Tools.getRandomInt(skillRates);

        return id >= 0 && id < skills.length ? skills[id] : null;
    }
    
    /**
     * Returns the non-null skills in slot order as a new, tightly sized array.
     */
    public Skill[] getAllSkill() {
        Vector v = new Vector();
        for(int i=0; i<skills.length;i++) {
            if(skills[i]!=null) {
                v.addElement(skills[i]);
            }
        }
        Skill[] re = new Skill[v.size()];
        for(int i=0;i<re.length;i++) {
            re[i] = (Skill)v.elementAt(i);
        }
        return re;
    }
    
    /**
     * Same compaction, keeping only skills whose PRO_OWN_PROFESSIONAL equals type.
     */
    public Skill[] getAllSkillWithType(byte type) {
        Vector v = new Vector();
        for(int i=0; i<skills.length;i++) {
            if(skills[i]!=null) {
                v.addElement(skills[i]);
            }
        }
        Vector vv = new Vector();
        Enumeration e = v.elements();
        while(e.hasMoreElements()) {
            Skill sk = (Skill)e.nextElement();
            if(sk.getProperty(Skill.PRO_OWN_PROFESSIONAL)==type) {
                vv.addElement(sk);
            }
        }
        Skill[] sk = new Skill[vv.size()];
        int i=0;
        e = vv.elements();
        while(e.hasMoreElements()) {
            sk[i] = (Skill)e.nextElement();
            i++;
        }
        return sk;
    }
    
    /**
     * Filters GameUI.shopSkills the same way and reads no state of this fighter.
     */
    public Skill[] getAllShopSkillWithType(byte type) {
        Vector v = new Vector();
        for(int i=0; i<GameUI.shopSkills.length;i++) {
            if(GameUI.shopSkills[i]!=null) {
                v.addElement(GameUI.shopSkills[i]);
            }
        }
        Vector vv = new Vector();
        Enumeration e = v.elements();
        while(e.hasMoreElements()) {
            Skill sk = (Skill)e.nextElement();
            if(sk.getProperty(Skill.PRO_OWN_PROFESSIONAL)==type) {
                vv.addElement(sk);
            }
        }
        Skill[] sk = new Skill[vv.size()];
        int i=0;
        e = vv.elements();
        while(e.hasMoreElements()) {
            sk[i] = (Skill)e.nextElement();
            i++;
        }
        return sk;
    }
    
    public Skill getCommonAttack() {
        return commonAttack;
    }
    
    public int getSkillNum() {
        return skills.length;
    }
    
    public boolean canBeUseSkill(int id) {
        // Indexes skills directly, so id must be within the array.
        return canBeUseSkill1(skills[id]);
    }
    
    /**
     * HP must be strictly above the HP cost, so paying it leaves at least 1 HP, while MP may equal
     * its cost. Example: HP 30 with cost 30 is refused, and MP 20 with cost 20 is allowed.
     */
    public boolean canBeUseSkill1(Skill s) {
        if(s==null) return false;
        return property[PRO_HP]>(s.getProperty(Skill.PRO_HP_CONSUME)) 
            && property[PRO_MP]>=(s.getProperty(Skill.PRO_MP_CONSUME)) ;
    }

    /**
     * A locked flag set to true means usable; addSkill2 sets it when it grants a skill.
     */
    public boolean canBeUseSkill2(Skill s) {
        if(s==null) return false;
        return s.getLock();
    }
    
    /**
     * Rejects skills with negative PRO_ATTACK.
     */
    public boolean canBeUseSkill3(Skill s) {
        if(s==null) return false;
        return s.getProperty(Skill.PRO_ATTACK)>=0;
    }
    
    /**
     * Pays the cost, enters ST_ACTION and starts the action id taken from the goods (property 5,
     * index 0) or from the skill's PRO_ACTION_ID. An id of -1 keeps the current animation. For an
     * Equip only the state changes.
     */
    public void useSomethingInBattle(Useable something) {
        short action_id = -1;
        if (something instanceof Goods) {
            useGoodsInBattle((Goods) something);
            action_id = ((Goods) something).getProperty(5, 0);
        } else if (something instanceof Skill) {
            useSkillInBattle((Skill) something);
            action_id = ((Skill) something).getProperty(Skill.PRO_ACTION_ID, 0);
        } else if (something instanceof Equip) {
        }
        setState(ST_ACTION);
        if (action_id > -1) {
            setSingleAction(action_id);
        }
    }
    
    public void useGoodsInBattle(Goods goods) {
        // Only removes one of these goods from the inventory. The effects are applied to the
        // target through beAttack.
        GameData.deleteGoods(goods.dataID, 1);
    }
    
    /**
     * Applies codes 2 and 3 without consuming the goods, showing a popup or adding any equipment
     * factor; code 1 and other codes are skipped. Percent amounts are taken as absolute values:
     * MAXMP 300 at 20% restores 60.
     */
    public void useGoods1(Goods goods) {
        short[] data = goods.getPropertyArray(4);

        for (int i = 0; i < data.length; i++) {
            switch (data[i]) {
                case 2:
                    if (Useable.CONST_PERCENT != data[i + 1]) { //恢复杀伤力
                        addHP(data[i + 1]);
                        i++;
                    } else { //恢复杀伤力比例
                        addHP(Math.abs(property[PRO_MAXHP] * data[i + 2] / 100));
                        i += 2;
                    }
                    continue;
                case 3:
                    if (Useable.CONST_PERCENT != data[i + 1]) { //恢复战气值
                        addMP(data[i + 1]);
                        i++;
                    } else { //恢复战气值比例
                        addMP(Math.abs(property[PRO_MAXMP] * data[i + 2] / 100));
                        i += 2;
                    }
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Same effects as useGoods1, but one of the goods is removed from the inventory first.
     */
    public void useGoods(Goods goods) {
        GameData.deleteGoods(goods.dataID, 1);
        short[] data = goods.getPropertyArray(4);

        for (int i = 0; i < data.length; i++) {
            switch (data[i]) {
                case 2:
                    if (Useable.CONST_PERCENT != data[i + 1]) { //恢复杀伤力
                        addHP(data[i + 1]);
                        i++;
                    } else { //恢复杀伤力比例
                        addHP(Math.abs(property[PRO_MAXHP] * data[i + 2] / 100));
                        i += 2;
                    }
                    continue;
                case 3:
                    if (Useable.CONST_PERCENT != data[i + 1]) { //恢复战气值
                        addMP(data[i + 1]);
                        i++;
                    } else { //恢复战气值比例
                        addMP(Math.abs(property[PRO_MAXMP] * data[i + 2] / 100));
                        i += 2;
                    }
                    continue;
                default:
                    continue;
            }
        }
    }

    public void useSkillInBattle(Skill skill) {
        // The HP cost is always paid. The MP cost is paid only while system variable 19 is 0.
        addHP(-skill.getProperty(Skill.PRO_HP_CONSUME)); //消耗杀伤力
        if (CGame.getSystemVariable(19) == 0) {
            addMP(-skill.getProperty(Skill.PRO_MP_CONSUME)); //消耗战气值
        }
    }

    // ///////////////////////////////////////////////////////
    @Override
    public void paint(Graphics g, int x, int y) {
        // The 20-pixel dodge shift also moves the effects and icons drawn later in this method.
        if (isShanBI) {
            x = x + 20;//显示闪避效果
        }

        Animation anim = getAnimation();

        // A kept-dead fighter freezes on the last frame of its death sequence, and its animation
        // is not advanced.
        if (baseInfo[INFO_OBJ_STATE] == ST_DIE && isActionOver() && bKeepDead) {
            anim.drawFrameWithNoSuit(g, baseInfo[INFO_OBJ_ACTION_ID], anim.getSquenceCount(baseInfo[INFO_OBJ_ACTION_ID]) - 1, x, y - baseInfo[INFO_OBJ_Z], baseInfo[INFO_OBJ_DIR] == DIR_RIGHT || baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_UP || baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_DOWN);
        } else {
            try {
                // Non-hero fighters draw without suit data, and heroes draw with suitInfo. Drawing
                // exceptions are printed and painting continues with the effects.
                if (!checkClassFlag(FL_CLASS_IS_HERO)) {

                    try {
                        anim.drawFrameWithNoSuit(g, baseInfo[INFO_OBJ_ACTION_ID], asc[0], x, y - baseInfo[INFO_OBJ_Z], baseInfo[INFO_OBJ_DIR] == DIR_RIGHT || baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_UP || baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_DOWN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    anim.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID], asc[0], x, y - baseInfo[INFO_OBJ_Z], baseInfo[INFO_OBJ_DIR] == DIR_RIGHT || baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_UP || baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_DOWN, suitInfo);
                }
                // The animation frame advances here, so its speed follows the paint rate; the
                // key-teaching mode freezes it.
                if(!isPressKeyTeach) {
                    updateAnimation();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each effect's frame event is handled before it is drawn. An effect whose paint returns
        // true is removed, and compaction can set cartoon back to null.
        if (cartoon != null) {
            for (int i = 0; i < cartoon.length; i++) {
                if (cartoon[i] != null) {
                    XBattleField.doFrameEvent(cartoon[i]);
                    if (cartoon[i].paint(g, x, y, baseInfo[INFO_OBJ_Z])) {
                        cartoon[i] = null;
                    }
                }
            }
            cartoon = deleteNullCartoon(cartoon);
        }
        //增加状态标签
        g.setColor(0xff0000);
        // Status icons are frames at FP_FIGHT_POS plus the status code. A value of 5 in the first
        // slot draws nothing.
        switch (addStateValue) {
            case 1:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 1, x, y);
                break;
            case 2:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 2, x, y);
                break;
            case 3:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 3, x, y);
                break;
            case 4:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 4, x, y);
                break;
            case 5:
                break;
        }
        switch (addStateValue1) {
            case 5:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 5, x, y);
                break;
            case 6:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 6, x, y);
                break;
            case 7:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 7, x, y);
                break;
            case 8:
                GameUI.showFrameAt(g, GameUI.FP_FIGHT_POS + 8, x, y);
                break;
        }

        if (isShanBI) {
            GameUI.showFrameAt(g, GameUI.SHOWSHANBI, x, y);
        }
        if(isPressKeyTeach) {
            // The key prompt is drawn at screen centre and steps through GameUI.FP_PRESSKEYNUM2
            // frames using the shared index, wrapping at the frame count.
            GameUI.showFrameAt(g, GameUI.FP_PRESSKEYNUM2+showKeyIndex, dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF);
            showKeyIndex++;
            if(showKeyIndex >= GameUI.getFrameCount(GameUI.FP_PRESSKEYNUM2)) {
                showKeyIndex = 0;
            }
        }
        if (isMaxLevel) {
            // The level-cap prompt set by levelUp(int) stays on screen until GameUI.showPrompt
            // reports it has finished.
            isMaxLevel = !GameUI.showPrompt(g, "已到等级上限!", 15);
        }
    }

    public void paint1(Graphics g, int x, int y) {
        // Kept out of paint so the caller decides when the damage and heal numbers are drawn.
        drawPopUpInfo(g, x, y);
    }

    public void showCursor() {
    }

    public void show() {
    }

    public void fightStart(XFighter other) {  //战斗开始
        // Resets the QTE count so each fight allows qteMaxCount passes again.
        qteCounter = 0;
    }

    public void fightOver(XFighter other) {
        // A fighter with no HP enters the death state and action; doDie finishes it once the
        // animation ends, unless bKeepDead is set.
        if (property[PRO_HP] <= 0) {
            setState(ST_DIE);
            setAction(ACTION_DIE, baseInfo[INFO_OBJ_DIR]);
            setFlag(FL_IN_DIE_STATE);
        }
    }

    public boolean canRelive() {
        // Only a fighter held in the death state by bKeepDead can be revived.
        return bKeepDead && baseInfo[INFO_OBJ_STATE] == ST_DIE;
    }
    
    //装备系统 ///////////////////////////////////////////////////////////////
    private Equip[] equips = new Equip[6];

    public Equip getEquip(short type) {
        // No bounds check, so type must be a valid slot index.
        return equips[type];
    }

    public Equip[] getAllPutOnEquips() {
        // Returns the live array, so writing to it changes what this fighter wears without a
        // refreshProperty.
        return equips;
    }

    /**
     * 装备属性 PRO_PROF 是能穿它的英雄 id, -1 谁都能穿
     */
    public boolean canPutOnThisEquip(Equip equip) {
        return equip != null && (equip.getProperty(Equip.PRO_PROF) < 0 || equip.getProperty(Equip.PRO_PROF) == property[PRO_HERO_ID]);
    }
    
    /**
     * Set when levelUp(int) is asked for a level above 60, and cleared by paint once the prompt
     * finishes.
     */
    private boolean isMaxLevel = false;
    
    /**
     * The slot comes from the caller rather than from PRO_SORT. Any item already in the slot is
     * first returned through putOffEquip, so stats are refreshed twice when a slot is replaced.
     */
    public void putOnEquip(Equip equip, int type) {
        if (equip == null) {
            return;
        }
        if (equips[type] != null) {
            putOffEquip((byte) type);
        }
        equips[type] = equip;
        refreshProperty(); //刷新属性
    }
    
    /**
     * Reads the slot from the equip's PRO_SORT, so that value must be between 0 and 5.
     */
    public void putOnEquip(Equip equip) {
        if (equip == null) {
            return;
        }
        int type = equip.getProperty(Equip.PRO_SORT);
        if (equips[type] != null) {
            putOffEquip((byte) type);
        }
        equips[type] = equip;
        refreshProperty(); //刷新属性
    }
    
    public void putOffEquip(byte type) {
        // Out-of-range types do nothing. An empty slot still passes its null entry to
        // GameData.addEquip.
        if (type >= 0 && type < 6) {
            GameData.addEquip(equips[type]);
            equips[type] = null;
            refreshProperty(); //刷新属性
        }
    }
    //////////////////////////////////////////////////////////////////////////
    
    public int checkLevelUp() {
        // Climbs from the current level while EXP meets the threshold in table column 5, and
        // returns the level reached, which may be unchanged. Example: level 3 with EXP 500 and
        // thresholds 400 for level 3 and 600 for level 4 returns 4. Enemies get -1.
        if (property[PRO_HERO_ID] >= 0) {
            int newLevel = property[PRO_LEVEL];
            while (property[PRO_EXP] >= GameData.getLevelData(property[PRO_HERO_ID], newLevel, 5)) { //取得新的等级
                newLevel++;
            }
            return newLevel;
        }
        return -1;
    }
    //等级提升 单次 人物属性提升
    public void levelUp() {
        // Raises the level by one. refreshProperty then recomputes every stat from the new level,
        // and the refill runs after it so HP and MP fill to the new caps.
        property[PRO_LEVEL]++;
        property[PRO_BAOJI] = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 7); //暴击
        property[PRO_SHANBI] = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 8); //闪避
        property[PRO_EXP_MAX] = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 5); //升级经验
        refreshProperty(); //刷新属性
        //升级时，刷新HP MP
        property[PRO_HP] = property[PRO_MAXHP];
        property[PRO_MP] = property[PRO_MAXMP];
    }
    //提升到指定等级
    public void levelUp(int Level) {
        // Levels above 60 only raise the cap prompt. Otherwise each missing level is applied one
        // step at a time, so going from 5 to 8 calls levelUp three times; a target at or below the
        // current level does nothing.
        if (Level > 60) {
            isMaxLevel = true;
            GameUI.initShowPrompt();
        } else {
            if (Level > property[PRO_LEVEL]) {
                while (property[PRO_LEVEL] < Level) {
                    levelUp();
                }
            }
        }
    }

    public static void loadData() {
    }

    public int getAttackPoint() {
        return property[PRO_ATTACK];
    }

    public int getDefencePoint() {
        return property[PRO_DEFENCE];
    }

    /**
     * Each stat is the level-table value (column 2 HP cap, 3 MP cap, 0 attack, 1 defence, 7 and 8
     * for the last two), plus equipment, plus the goodsAdd bonus, plus any forging bonus. HP and
     * MP are lowered to fit new caps but never raised here.
     */
    public void refreshProperty() {
        //生命值上限
        int maxhp = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 2);
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null) {
                maxhp += e.getProperty(Equip.PRO_MAXHP_UP);
            }
        }
        property[PRO_MAXHP] = goodsAddHp + maxhp;
        if (property[PRO_HP] > property[PRO_MAXHP]) {
            property[PRO_HP] = property[PRO_MAXHP];
        }

        //战气值上限
        int maxmp = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 3);
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null) {
                maxmp += e.getProperty(Equip.PRO_MAXMP_UP);
            }
        }
        property[PRO_MAXMP] = goodsAddMp + maxmp;
        if (property[PRO_MP] > property[PRO_MAXMP]) {
            property[PRO_MP] = property[PRO_MAXMP];
        }

        //攻击力
        int atk = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 0);
        //是否有 攻击特化 被动  攻击力 增加30%
        if (skills != null && skills.length >= 30) {
            if (skills[29] != null) {
                if (skills[29].getLock()) {
                    atk = (int) (atk + atk * (0.3));
                }
            }
        }
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null) {
                atk += e.getProperty(Equip.PRO_ATTACK);
            }
        }
        property[PRO_ATTACK] = goodsAddAttack + atk;

        //防御力
        int def = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 1);
        //同一被动  防御力 增加30%
        if (skills != null && skills.length >= 30) {
            if (skills[29] != null) {
                if (skills[29].getLock()) {
                    def = (int) (def + def * (0.3));
                }
            }
        }
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null) {
                def += e.getProperty(Equip.PRO_DEFENCE);
            }
        }
        property[PRO_DEFENCE] = goodsAddDefence + def;

        //暴击
        int baoji = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 7);
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null) {
                baoji += e.getProperty(Equip.PRO_BAOJI);
            }
        }
        property[PRO_BAOJI] = goodsAddBaoji + baoji;

        //闪避
        int shanbi = GameData.getLevelData(property[PRO_HERO_ID], property[PRO_LEVEL], 8);
        for (int i = 0; i < equips.length; i++) {
            Equip e = equips[i];
            if (e != null) {
                shanbi += e.getProperty(Equip.PRO_SHANBI);
            }
        }
        property[PRO_SHANBI] = goodsAddShanbi + shanbi;
        
        if(foringIndex>=0) {
            // Forging entries are grouped nine per hero id, so hero 2 at forging level 3 reads
            // entry 21. Property array 2 lists bonuses for attack, defence, HP cap, MP cap,
            // PRO_BAOJI and PRO_SHANBI, in that order.
            forging = new Forging(foringIndex + property[PRO_HERO_ID] * 9);
            short[] data = forging.getPropertyArray(2);
            if(data != null){
                property[PRO_ATTACK] += data[0];
                property[PRO_DEFENCE] += data[1];

                property[PRO_MAXHP] += data[2];
                if (property[PRO_HP] > property[PRO_MAXHP]) {
                    property[PRO_HP] = property[PRO_MAXHP];
                }
                property[PRO_MAXMP] += data[3];
                if (property[PRO_MP] > property[PRO_MAXMP]) {
                    property[PRO_MP] = property[PRO_MAXMP];
                }

                property[PRO_BAOJI] += data[4];

                property[PRO_SHANBI] += data[5];
            }
        }
    }

    public String getName() {
        // Uses the same baseInfo slot as PRO_NAME_ID. A negative id gives a fixed literal instead
        // of a game string.
        short id = baseInfo[16];
        return id < 0 ? "无名氏" : CGame.GetGameString(id);
    }

    public String getProfName() {
        // Returns the same literal for every fighter, whatever its state.
        return "游民";
    }

    ///////////////////////////////////////////////////////////////////////////
    //////跳到指定目标点动作
    public void jumpToTarget(short posX, short posY) {
        // Saves the current action, frame and delay to restore on landing, then plays
        // ACTION_DISAPPEAR. The step is half the distance from the start point rather than from
        // the current position, so a jump from the start takes two steps. It does nothing when the
        // fighter is already at the target.
        if (posX != fightPosX || posY != fightPosY) {
            jumpDstX = posX;
            jumpDstY = posY;
            actionAfterJump = baseInfo[INFO_OBJ_ACTION_ID];
            frameAfterJump = asc[0];
            delayAfterJump = asc[1];
            bInJump = true;
            setAction(ACTION_DISAPPEAR, baseInfo[INFO_OBJ_DIR]);
            jumpStepX = (short) ((fightStartPosX - jumpDstX) / 2);
            jumpStepY = (short) ((fightStartPosY - jumpDstY) / 2);
        }
    }

    public void jumpToSelf() {
        // Here the step is half the distance from the current position back to the start. When the
        // fighter is left of its start the step is negative, so subtracting it moves the fighter
        // right.
        if (fightPosX != fightStartPosX || fightPosY != fightStartPosY) {
            jumpDstX = fightStartPosX;
            jumpDstY = fightStartPosY;
            actionAfterJump = baseInfo[INFO_OBJ_ACTION_ID];
            frameAfterJump = asc[0];
            delayAfterJump = asc[1];
            bInJump = true;
            setAction(ACTION_APPEAR, baseInfo[INFO_OBJ_DIR]);
            jumpStepX = (short) ((fightPosX - jumpDstX) / 2);
            jumpStepY = (short) ((fightPosY - jumpDstY) / 2);
        }
    }

    public boolean qteCheck() {
        // Allows qteMaxCount passes per fight. With 5, the first five calls return true and the
        // sixth returns false.
        boolean passed;
        if (qteCounter < qteMaxCount) {
            qteCounter++;
            passed = true;
        } else {
            passed = false;
        }
        return passed;
    }

    public void qteSuccess(int skip) {
        // Jumps the current animation to frame skip with a fresh delay; a negative skip leaves the
        // animation untouched.
        if (skip >= 0) { //跳转
            asc[0] = (short) skip;
            asc[1] = 0;
        }
    }

    public void qteFail(int skip) {
        setState(ST_STAND);
        setAction(ACTION_STAND, baseInfo[INFO_OBJ_DIR]);
        // The jump back is skipped only when the fighter already stands on its start point.
        if (fightPosX == fightStartPosX && fightPosY == fightStartPosY) { //未跳转
        } else {
            jumpToSelf(); //回到原位
        }
    }
    
    /**
     * workBaptizeValue is -1 for none, or 0..4 to choose a row of zhiYeJiaCheng and of
     * workBaptizeMomentValue. In that row, column 0 holds progress and column 1 holds the stage.
     */
    private boolean workBaptizeSwitch[] = new boolean[5];   //职业成长开关
    private short workBaptizeValue = -1;    //职业成长
    private short workBaptizeMomentValue[][] = new short[5][2];   //职业瞬时成长
    /**
     * beAttack reads column 0 as the attacker's percent bonus and column 1 as the target's percent
     * reduction; no other column is read here.
     */
    public static int[][] zhiYeJiaCheng = {
        {10, 10, 10, 10, 10, 10},
        {-20,-10,  20, 20,-10, 10},
        { 20,-20,   5,  5,-20, 30},
        {-30, 30,   5,  5, 30, 20},
        { 30, 20,  20, 15, 30, 30}
    };
    
    public void setWorkBaptizeSwitch(short id, boolean value) {
        workBaptizeSwitch[id] = value;
    }
    
    public boolean getWorkBaptizeSwitch(short id) {
        return workBaptizeSwitch[id];
    }
    
    public void setWorkBaptizeValue(short s) {
        // Rejects values above 4 but accepts any lower value, including negatives.
        if(s>4) return;
        workBaptizeValue = s;
    }
    
    public short getWorkBaptizeValue() {
        return workBaptizeValue;
    }
    
    /**
     * An addition that would pass 4 is undone, so 3 plus 2 leaves 3.
     */
    public void addWorkBaptizeValue(short value) {
        workBaptizeValue += value;

        if (workBaptizeValue > 4) {
            workBaptizeValue -= value;
        }
    }
    
    /**
     * Progress needed to leave each stage: 20 at stage 0, and 30 at stages 1 and 2.
     */
    public static int[] XiuLianbaptize = {20, 30, 30};
    /**
     * Static, so the one-time heal of skill 26 in beAttack is shared by every fighter.
     */
    public static boolean isFirst = true;
    //设置瞬时属性
    public void setWorkBaptizeMomentValue(short s, boolean isZhiYe) {
        // Needs workBaptizeValue to be 0..4 to pick a row. Progress is set only below stage 3 and
        // within 0..threshold. A stage is set only within 0..4.
        if(workBaptizeMomentValue == null) {
            workBaptizeMomentValue = new short[5][2];
        }
        
        if (isZhiYe) {
            if (workBaptizeMomentValue[workBaptizeValue][1] < 3 && s <= XiuLianbaptize[workBaptizeMomentValue[workBaptizeValue][1]] && s >= 0) {
                workBaptizeMomentValue[workBaptizeValue][0] = s;
            }
        } else {
            if (s >= 0 && s <= 4) {
                workBaptizeMomentValue[workBaptizeValue][1] = s;
            }
        }
    }
    
    public short getWorkBaptizeMomentValue(boolean isZhiYe) {
        // Reads the row of the current workBaptizeValue, so it must not be -1.
        return isZhiYe ? workBaptizeMomentValue[workBaptizeValue][0]
                : workBaptizeMomentValue[workBaptizeValue][1];
    }

    public short getWorkBaptizeMomentValue(int id, boolean isZhiYe) {
        return isZhiYe ? workBaptizeMomentValue[id][0]
                : workBaptizeMomentValue[id][1];
    }
    public boolean isMomentLevelUp;
    
    public void addWorkBaptizeMomentValue(short value, boolean isZhiYe) {
        // Progress grows only below stage 3. Reaching the threshold advances the stage, resets
        // progress, raises the prompt, and grants through addSkill2 every skill whose
        // PRO_OWN_PROFESSIONAL matches the row and whose PRO_BELONG_LEVEL equals the new stage
        // plus 1. Example: stage 0 with 15 progress, plus 10, gives stage 1.
        if (isZhiYe) {
            if (workBaptizeMomentValue[workBaptizeValue][1] < 3) {
                workBaptizeMomentValue[workBaptizeValue][0] += value;
                if (workBaptizeMomentValue[workBaptizeValue][0] >= XiuLianbaptize[workBaptizeMomentValue[workBaptizeValue][1]]) {
                    if (workBaptizeMomentValue[workBaptizeValue][1] < 4) {
                        //提升等级
                        isMomentLevelUp = true;
                            GameUI.initShowPrompt();
                        workBaptizeMomentValue[workBaptizeValue][1]++;
                        workBaptizeMomentValue[workBaptizeValue][0] = 0;
                        
                        Skill skill = new Skill(0);
                        if (Skill.getSkillDataLength() > 0) {
                            for (int j = 0; j < Skill.getSkillDataLength(); j++) {
                                skill = new Skill(j);
                                if (skill.getProperty(Skill.PRO_OWN_PROFESSIONAL) == workBaptizeValue && skill.getProperty(Skill.PRO_BELONG_LEVEL) == workBaptizeMomentValue[workBaptizeValue][1] + 1) {
                                    //加技能效果 调用加技能接口
                                    addSkill2(skill);
                                }
                            }
                        }
                    } else {
                        workBaptizeMomentValue[workBaptizeValue][0] = (short)XiuLianbaptize[workBaptizeMomentValue[workBaptizeValue][1]];
                    }
                }
            }
        } else {
            // Stage gains are capped at 4, so 3 plus 2 gives 4.
            workBaptizeMomentValue[workBaptizeValue][1] += value;
            if (workBaptizeMomentValue[workBaptizeValue][1] > 4) {
                workBaptizeMomentValue[workBaptizeValue][1] = 4;
            }
        }
    }
    
    public void clearAll() {
        // Resets class growth and sets skills to null; the common attack and equipment are kept.
        workBaptizeMomentValue = new short[5][2];
        workBaptizeSwitch = new boolean[5];
        workBaptizeValue = -1;
        skills = null;
    }
    
    /**
     * Permanent bonuses that refreshProperty adds on top of the level table and equipment. They
     * are saved with the fighter.
     */
    public int goodsAddMp;
    public int goodsAddHp;
    public int goodsAddAttack;
    public int goodsAddDefence;
    public int goodsAddBaoji;
    public int goodsAddShanbi;
    /**
     * Rolled on each damaging skill hit. The damage multiplier and the popup's critical frame both
     * read it.
     */
    public boolean isBaoJiHurt;
    public boolean isShanBI;

    private int fujiaShanBi;  //附加的闪避
    
    @Override
    public void getSaveInfo(DataOutputStream dos) throws Exception {
        // The order after the superclass data is: six goods ints, the skills flag with count and
        // entries, the common attack id, the equip count and ids, qteMaxCount, five switches,
        // workBaptizeValue, then ten progress shorts. parseSaveInfo reads them back in exactly
        // this order.
        super.getSaveInfo(dos);
        dos.writeInt(goodsAddMp);
        dos.writeInt(goodsAddHp);
        dos.writeInt(goodsAddAttack);
        dos.writeInt(goodsAddDefence);
        dos.writeInt(goodsAddBaoji);
        dos.writeInt(goodsAddShanbi);

        if (skills == null) {
            dos.writeBoolean(false);
        } else {
            dos.writeBoolean(true);
            dos.writeShort(skills.length);
            for (int i = 0; i < skills.length; i++) {
                if (skills[i] != null) {
                    // Each present skill writes its id, value, double-hit flag and lock. Ids are
                    // cast to short, so they must fit in 16 bits.
                    dos.writeShort((short) skills[i].getDataID());
                    dos.writeShort(skills[i].getWorkBaptizeValue());
                    dos.writeBoolean(skills[i].getDoubleHit());
                    dos.writeBoolean(skills[i].getLock());
                } else {
                    // An empty slot writes only -1. The reader checks the id before reading the
                    // three following fields.
                    dos.writeShort(-1);
                }
            }
        }
        
        if (commonAttack == null) {
            dos.writeShort(-1);
        } else {
            dos.writeShort(commonAttack.getDataID());
        }

        dos.writeShort(equips.length);
        for (int i = 0; i < equips.length; i++) {
            if (equips[i] != null) {
                dos.writeShort((short) equips[i].dataID);
            } else {
                dos.writeShort(-1);
            }
        }
        
        dos.writeByte(qteMaxCount);
        
        for (int i = 0; i < workBaptizeSwitch.length; i++) {
            dos.writeBoolean(workBaptizeSwitch[i]);
        }
        dos.writeShort(workBaptizeValue);
        
        for (int i = 0; i < workBaptizeMomentValue.length; i++) {
            for (int j = 0; j < workBaptizeMomentValue[i].length; j++) {
                dos.writeShort(workBaptizeMomentValue[i][j]);
            }
        }
    }

    @Override
    public void parseSaveInfo(DataInputStream dis) throws Exception {
        // Skills are replaced only when the saved flag is true. Equipment takes the saved slot
        // count. refreshProperty is not called here.
        super.parseSaveInfo(dis);
        goodsAddMp = dis.readInt();
        goodsAddHp = dis.readInt();
        goodsAddAttack = dis.readInt();
        goodsAddDefence = dis.readInt();
        goodsAddBaoji = dis.readInt();
        goodsAddShanbi = dis.readInt();

        if (dis.readBoolean()) {
            short count = dis.readShort();
            skills = new Skill[count];
            for (int i = 0; i < count; i++) {
                short id = dis.readShort();
                if (id >= 0) {
                    Skill s = new Skill(id);
                    // The value is read before the two flags, matching the order the writer used.
                    s.setWorkBaptizeValue(dis.readShort());
                    skills[i] = s;

                    skills[i].setDoubleHit(dis.readBoolean());
                    skills[i].setLock(dis.readBoolean());

                } else {
                    skills[i] = null;
                }
            }
        }
        
        short sid = dis.readShort();
        if (sid == -1) {
            commonAttack = null;
        } else {
            commonAttack = new Skill(sid);
        }

        short count = dis.readShort();
        equips = new Equip[count];
        for (int i = 0; i < count; i++) {
            short id = dis.readShort();
            if (id >= 0) {
                Equip g = Equip.createEquip(id);
                equips[i] = g;
            } else {
                equips[i] = null;
            }
        }
        
        qteMaxCount = dis.readByte();
        
        // The switch and progress arrays keep their current sizes (5 and 5 by 2), which must match
        // the counts that were written.
        for (int i = 0; i < workBaptizeSwitch.length; i++) {
            workBaptizeSwitch[i] = dis.readBoolean();
        }
        workBaptizeValue = dis.readShort();
        
        for (int i = 0; i < workBaptizeMomentValue.length; i++) {
            for (int j = 0; j < workBaptizeMomentValue[i].length; j++) {
                workBaptizeMomentValue[i][j] = dis.readShort();
            }
        }
    }
}
