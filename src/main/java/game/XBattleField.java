/*
 * Runs a turn-based battle between up to three heroes in slots 0–2 and up to three enemies in
 * slots 3–5, keeping all battle data in static fields. initBattleFight fills the slots and resets
 * the round. After that, logic() is called each tick and paint() each frame, and both dispatch on
 * battleState. setFightState switches state and zeroes timer, so each handler does its one-time
 * setup on the tick where timer is 1. During an action, per-frame codes read through
 * getAnimationCode trigger damage, movement, screen effects, QTE windows and partner combos, and
 * the turn returns to FST_RUNNING once every animation has finished.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import sound.SFXPool;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

/**
 * 战斗逻辑
 */
public class XBattleField extends XObject implements ICallBackHandle {
    /** 动画帧动作代码 - 特效 */
    public static final byte ANI_CODE_EFFECT = 1;
    /** 动画帧动作代码 - 动画 */
    public static final byte ANI_CODE_CARTOON = 2;
    /** 动画帧动作代码 - 音效 */
    public static final byte ANI_CODE_SOUND = 3;
    /** 动画帧动作代码 - 事件 */
    public static final byte ANI_CODE_EVENT = 0;

    /**
     * Screen effect codes are read from a frame's move-distance field through
     * getAnimationCode(..., ANI_CODE_EFFECT). The frame-event handlers turn codes 1–4 into
     * CGame.setEffectFade calls and codes 7–8 into CGame.setEffectShakeScreen calls.
     */
    public static final byte ANI_EFFECT_BLACK_SCREEN_OPEN = 1;
    public static final byte ANI_EFFECT_BLACK_SCREEN_CLOSE = 2;
    public static final byte ANI_EFFECT_WHITE_SCREEN_OPEN = 3;
    public static final byte ANI_EFFECT_WHITE_SCREEN_CLOSE = 4;
    public static final byte ANI_EFFECT_FLASH_SCREEN_OPEN = 5;
    public static final byte ANI_EFFECT_FLASH_SCREEN_CLOSE = 6;
    public static final byte ANI_EFFECT_SHAKE_SCREEN_OPEN = 7;
    public static final byte ANI_EFFECT_SHAKE_SCREEN_CLOSE = 8;
    public static final byte ANI_EFFECT_ONLY_SOMEBODY_OPEN = 9;
    public static final byte ANI_EFFECT_ONLY_SOMEBODY_CLOSE = 10;

    /** 动画帧事件 - 攻击目标 */
    public static final byte ANI_EVENT_ATTACK_TARGET = 1;
    /** 动画帧事件 - 目标受伤动作 */
    public static final byte ANI_EVENT_HURT_TARGET = 2;
    /** 动画帧事件 - 移动到目标 */
    public static final byte ANI_EVENT_MOVE_TO_TARGET = 3;
    /** 动画帧事件 - 返回 */
    public static final byte ANI_EVENT_MOVE_TO_SELF = 4;
    /** 动画帧事件 - 添加动画 出招者 */
    public static final byte ANI_EVENT_ADD_CARTOON_FIGHTER = 5;
    /** 动画帧事件 - 添加动画 目标 */
    public static final byte ANI_EVENT_ADD_CARTOON_TARGET = 6;
    /** 动画帧事件 - 添加动画 画面 */
    public static final byte ANI_EVENT_ADD_CARTOON_CURSOR = 7;
    /** 动画帧事件 - 动作触发QTE */
    public static final byte ANI_EVENT_QTE_START = 8;
    /** 动画帧事件 - 动作触发QTE结束 */
    public static final byte ANI_EVENT_QTE_END = 9;
    /** 动画帧事件 - QTE成功跳帧 */
    public static final byte ANI_EVENT_QTE_SKIP = 10;
    /** 动画帧事件 - 添加音效 */
    public static final byte ANI_EVENT_ADD_SOUND = 11;

    /**
     * Battle states held in battleState. logic() and paint() each switch on it, and setFightState
     * is the usual way to enter one, because it resets timer and bNeedInit at the same time.
     */
    private static final byte FST_INIT = 0;
    private static final byte FST_RUNNING = 1;
    private static final byte FST_FIGHT_MENU = 2;
    private static final byte FST_MOVE = 3;
    private static final byte FST_ACTION = 4;
    private static final byte FST_CHANGE_FIGHTER = 5;
    private static final byte FST_SEARCH_ROAD = 6;
    private static final byte FST_SELECT_DIRECTION = 7;
    private static final byte FST_SELECT_MOVE_DEST = 8;
    private static final byte FST_SELECT_TARGET = 9;
    private static final byte FST_ADJUST_CAMERA = 10;
    private static final byte FST_WIN = 11;
    private static final byte FST_NPC_AI = 12;
    private static final byte FST_USE_SKILL = 13;
    private static final byte FST_USE_GOODS = 14;
    private static final byte FST_KILL = 15;
    private static final byte FST_ESCAPE = 16;
    private static final byte FST_OVER = 17;
    private static final byte FST_FAIL = 18;

    /**
     * This slot layout is shared by fighters, fighterPos and every switch on a slot or on
     * fightPos: indices 0–2 are heroes and 3–5 are enemies, six slots in all.
     */
    private static final int ENEMY_MAX_COUNT = 3;
    private static final int HERO_MAX_COUNT = 3;
    private static final int FIGHTER_MAX_COUNT = HERO_MAX_COUNT + ENEMY_MAX_COUNT;

    /**
     * Values of fightResult. doOver copies the same number (1, 2 or 3) into system variable 60,
     * which initBattleFight and alive reset to 0.
     */
    public static final byte RESULT_WIN = 1;
    public static final byte RESULT_LOSE = 2;
    public static final byte RESULT_ESCAPE = 3;
    /**
     * Stats of each hero, captured in doWin before levelling up and indexed [PRO_HERO_ID][property
     * index]. doWin allocates three rows, so a hero id must lie in 0–2 for the write to fit.
     */
    public static int[][] oldHeros;

    /** 当前战斗场景 */
    public static XBattleField curBattleField;
    /** 战斗状态 */
    private static byte battleState;
    /** 战斗结果 */
    private static byte fightResult;

    /** 战斗单位 - 初始化阵容 */
    private static XFighter[] fighters;
    /** 战斗单位 - 友军阵容 */
    private static XFighter[] heros;
    /** 战斗单位 - 敌军阵容 */
    private static XFighter[] enemys;
    /** 战斗单位 - 出招目标 */
    private static XFighter[] targets;
    /** 战斗单位 - 可选目标 */
    private static XFighter[] useable;
    /** 战斗单位 - 行动次序 */
    private static short[] fighterOrder;
    /** 战斗单位 - 当前行动 */
    private static XFighter curFighter;

    /** 战斗位置[位置编号][(x , y)] */
    private static short[][] fighterPos;

    /** 轮回数 */
    private static int totalRound;
    /** 当前战斗单位次序指针 */
    private static int p_curFighter;
    /** 次序表指针 */
    private static int p_fighterOrder;
    /** 屏幕抖动X和Y */
    private static int shakeX, shakeY;
    /** 计时器 */
    private static int timer;
    /** QTE相关 - 计时器 */
    private static int timer_qte;
    /** QTE相关 - QTE检测 */
    private static boolean bQTECheck;
    /** QTE相关 - QTE跳帧 */
    private static boolean bQTESkip;
    /** QTE相关 - QTE结果 */
    private static byte resultQTECheck;
    /** QTE相关 - QTE无按键 */
    private static final byte QTE_NOT_PRESSED = 0;
    /** QTE相关 - QTE按键成功 */
    private static final byte QTE_SUCCESSFUL = 1;
    /** QTE相关 - QTE按键失败 */
    private static final byte QTE_FAIL = 2;
    /** QTE相关 - QTE检测结果 成功 */
    private static boolean bQTESuccess;
    /** QTE相关 - QTE检测结果 失败 */
    private static boolean bQTEFail;

    /** 战斗选择 - 当前选择使用的物品或者技能 */
    private static Useable selectSomething;
    /** 战斗选择 - 选择目标 */
    private static Vector v_selectTargets;
    /**
     * Help pages are shown while system variable 76 is 1 and this flag is set. logic() steps
     * showHelpIndex through 1 and 2, then clears both this flag and variable 76. Nothing here sets
     * the flag back to true, so once the pages are dismissed they stay hidden in later battles as
     * well.
     */
    private static boolean beShowPicHelp = true;
    private static int showHelpIndex = 1;

    /**
     * Preset skill per hero, indexed by PRO_HERO_ID and read by automatismFighter. A null entry
     * makes auto-battle return false for that hero.
     */
    public static Skill[] automatismSkills = new Skill[3];
    /**
     * Set by setFightState. Handlers do their one-time setup only when timer is 1 and this flag is
     * true. So setFightState(state, false) re-enters a state without repeating that setup, as
     * doUseSkill does when it returns to the fight menu.
     */
    private static boolean bNeedInit;
    private static boolean[] bTargetHurt;
    private static boolean bShowBattleResult;
    private static boolean bShowHeroLevelUp;
    private static boolean bShowDropGoods;
    /**
     * Three display strings for the drop screen: money, experience and the item list. doWin treats
     * null as "not yet computed", so rewards are granted only once per win.
     */
    private static String[] dropGoodsInfo;
    private static boolean bShowEscapeResult;
    private static boolean bEscapeSuccess;
    public static boolean isHeroLevelUp;
    private static boolean bShowNoUseable;
    /**
     * The state in force before the last setFightState call. doSelectTarget reads it on cancel to
     * return to the fight menu, skill menu or goods menu it came from.
     */
    private static byte oldFightState;

    /**
     * Index into the used skill's property-10 list of effect animations for the main attacker.
     * Each cartoon frame event reads the entry at this index and moves it forward, and doAction
     * resets it to 0 when the action ends. effect_Action_ID1 plays the same role for the first
     * combo partner.
     */
    private static int effect_Action_ID;
    private static int effect_Action_ID1;
    /**
     * Tick counter while the help pages are up. A page turn needs more than 5 ticks since the last
     * one, and resets this counter to 0.
     */
    public static int tiems = 0;

    /**
     * Returns p_fighterOrder, which updateFighterOrder sets to the number of fighters that are
     * neither dead nor dying. This is not the number of filled slots.
     */
    public static int getFighterCount() {
        return p_fighterOrder;
    }

    public static XFighter[] getFighters() {
        return fighters;
    }

    public static XFighter[] getHeros() {
        return heros;
    }

    public static XFighter[] getEnemys() {
        return enemys;
    }

    /**
     * Slot numbers in acting order, starting with the fighter that acts now. updateFighterOrder
     * rewrites only the first getFighterCount() entries, so later entries can be left over from an
     * earlier round.
     */
    public static short[] getFighterOrder() {
        return fighterOrder;
    }

    /**
     * Scene objects come from baseInfo 17, 19 and 21 for hero slots 0–2, and from baseInfo 18, 20
     * and 22 for enemy slots 3–5. A missing object leaves its slot null, and every loop over
     * fighters skips null slots.
     */
    public static void initBattleFight(XBattleField battleField) {
        curBattleField = battleField;
        showKeyIndex = 0;
        heroLevelUpID = new int[HERO_MAX_COUNT];
        initFighterPos();
        fighters = new XFighter[FIGHTER_MAX_COUNT];
        heros = new XFighter[HERO_MAX_COUNT];
        enemys = new XFighter[ENEMY_MAX_COUNT];

        // When baseInfo[27] is 1, each hero scene object is replaced in its slot by the party hero
        // it names, so experience and level changes in doWin are applied to that party hero
        // object.
        boolean bHeroTeam = curBattleField.baseInfo[27] == 1 ? true : false;

        // The scene object's baseInfo[18] selects the party hero, which then takes a copy of the
        // scene object's baseInfo. It also copies the property array, but only when system
        // variable 16 is 1; otherwise it keeps its own stats. If no party hero is found, hero_0
        // becomes null and slot 0 stays empty.
        XFighter hero_0 = (XFighter) CGame.getObject(curBattleField.baseInfo[17]);
        if (bHeroTeam && hero_0 != null) {
            XFighter h = GameData.getHero(hero_0.baseInfo[18]);
            if (h != null) {
                if (CGame.getSystemVariable(16) != 1) {
                }else{
                    h.property = new int[hero_0.property.length];
                    System.arraycopy(hero_0.property, 0, h.property, 0, hero_0.property.length);
                }
                h.baseInfo = new short[hero_0.baseInfo.length];
                System.arraycopy(hero_0.baseInfo, 0, h.baseInfo, 0, hero_0.baseInfo.length);
            }
            hero_0 = h;
        }
        // Heroes get bKeepDead set to true, and the enemies below get false.
        if (hero_0 != null) {
            hero_0.bKeepDead = true;
        }
        // addFighter ignores null, so an absent hero leaves fighters[0] null rather than failing.
        addFighter(hero_0, 0);

        XFighter hero_1 = (XFighter) CGame.getObject(curBattleField.baseInfo[19]);
        if (bHeroTeam && hero_1 != null) {
            XFighter h = GameData.getHero(hero_1.baseInfo[18]);
            if (h != null) {
                if (CGame.getSystemVariable(16) != 1) {
                }else{
                    h.property = new int[hero_1.property.length];
                    System.arraycopy(hero_1.property, 0, h.property, 0, hero_1.property.length);
                }
                h.baseInfo = new short[hero_1.baseInfo.length];
                System.arraycopy(hero_1.baseInfo, 0, h.baseInfo, 0, hero_1.baseInfo.length);
            }
            hero_1 = h;
        }
        if (hero_1 != null) {
            hero_1.bKeepDead = true;
        }
        addFighter(hero_1, 1);

        XFighter hero_2 = (XFighter) CGame.getObject(curBattleField.baseInfo[21]);
        if (bHeroTeam && hero_2 != null) {
            XFighter h = GameData.getHero(hero_2.baseInfo[18]);
            if (h != null) {
                if (CGame.getSystemVariable(16) != 1) {
                }else{
                    h.property = new int[hero_2.property.length];
                    System.arraycopy(hero_2.property, 0, h.property, 0, hero_2.property.length);
                }
                h.baseInfo = new short[hero_2.baseInfo.length];
                System.arraycopy(hero_2.baseInfo, 0, h.baseInfo, 0, hero_2.baseInfo.length);
            }
            hero_2 = h;
        }
        if (hero_2 != null) {
            hero_2.bKeepDead = true;
        }
        addFighter(hero_2, 2);
        XFighter enemy_0 = (XFighter) CGame.getObject(curBattleField.baseInfo[18]);
        if (enemy_0 != null) {
            enemy_0.bKeepDead = false;
        }
        addFighter(enemy_0, 3);
        XFighter enemy_1 = (XFighter) CGame.getObject(curBattleField.baseInfo[20]);
        if (enemy_1 != null) {
            enemy_1.bKeepDead = false;
        }
        addFighter(enemy_1, 4);
        XFighter enemy_2 = (XFighter) CGame.getObject(curBattleField.baseInfo[22]);
        if (enemy_2 != null) {
            enemy_2.bKeepDead = false;
        }
        addFighter(enemy_2, 5);

        // Both status slots (addStateValue/duration and addStateValue1/duration1) are cleared so
        // effects from an earlier battle do not carry over. Heroes then keep their current HP and
        // MP, while enemies are restored to full.
        for (int i = 0; i < fighters.length; i++) {
            XFighter fighter = fighters[i];
            if (fighter == null) {
                continue;
            }
            fighter.addStateValue = 0;
            fighter.duration = 0;
            fighter.addStateValue1 = 0;
            fighter.duration1 = 0;
            switch (i) {
                case 0:
                case 1:
                case 2:
                    initFighter(fighter, false);
                    break;
                case 3:
                case 4:
                case 5:
                    initFighter(fighter, true);
                    break;
            }
        }

        // battleState is set directly instead of through setFightState, so timer and bNeedInit
        // keep their old values; doRun does not depend on either.
        battleState = FST_RUNNING;

        totalRound = 0;
        // fighterOrder is sized for all six slots. updateFighterOrder also rebuilds heros and
        // enemys as compact arrays of living fighters, which paint and getUseableTargets use from
        // here on.
        fighterOrder = new short[fighters.length];
        updateFighterOrder();
        fightResult = 0;
        curFighter = null;
        // With p_curFighter at -1, the first updateFighterOrder call in doRun starts from the head
        // of the sorted order. The fighter with the highest PRO_FIGHT_ORDER therefore acts first.
        p_curFighter = -1;

        // 初始化战斗结果为无
        CGame.setSystemVariable(60, 0);

        // Music switches to BGM 6, looping. SFXPool.mark is called before the switch, and alive
        // later calls SFXPool.reset.
        SFXPool.mark();
        SFXPool.stopBGM();
        SFXPool.playBGM(6, true);
        GameData.getAllHero();
       // Clears isMomentLevelUp on every non-null party hero at the start of the battle.
       for(int i=0;i<GameData.getAllHero().length;i++){
        	if(GameData.getAllHero()[i]!=null){
        		GameData.getAllHero()[i].isMomentLevelUp=false;
        		
        	}
        }
       // Budget of combo triggers for this battle. comboChceck and comboSecChceck each spend one,
       // and each refuses to start once the budget reaches 0.
       comboMaxCount=1000;
    }

    /**
     * Puts a fighter into a visible, acting, standing state: visible and logical, both die flags
     * cleared, popup info cleared, ST_STAND, and the stand action facing baseInfo[INFO_OBJ_DIR].
     * With recover true, HP and MP are also set to their maximums.
     */
    private static void initFighter(XFighter fighter, boolean recover) {
        fighter.setFlag(FL_VISIBLE);
        fighter.setFlag(FL_DO_LOGIC);
        fighter.clearFlag(FL_IN_DIE_STATE);
        fighter.clearFlag(FL_DIED);
        if (recover) {
            fighter.property[XFighter.PRO_HP] = fighter.property[XFighter.PRO_MAXHP];
            fighter.property[XFighter.PRO_MP] = fighter.property[XFighter.PRO_MAXMP];
        }
        fighter.clearPopUpInfo();
        fighter.setState(XFighter.ST_STAND);

        fighter.setAction(XFighter.ACTION_STAND, fighter.baseInfo[INFO_OBJ_DIR]);
    }

    /**
     * logic() increments timer before dispatching, so the new state's handler first runs with
     * timer at 1. That is the tick on which handlers check bNeedInit and do their setup.
     */
    private static void setFightState(byte ns, boolean bInit) {
        oldFightState = battleState;
        battleState = ns;
        timer = 0;
        bNeedInit = bInit;
    }

    /**
     * While help pages are active, only the help frame is drawn. Otherwise the field and fighters
     * are drawn first, then the state overlay, then GameUI and the HUD, so the UI paints over the
     * battle.
     */
    public static void paint(Graphics g) {
        if (CGame.getSystemVariable(76) == 1 && beShowPicHelp) {

            int[][] blocks = GameUI.getBlocks(GameUI.FP_PIC_HELP);
            GameUI.showFrameIn(g, GameUI.FP_PIC_HELP + showHelpIndex, blocks[0]);
        } else {
            drawBattle(g);
            switch (battleState) {
                case FST_RUNNING:
                    drawRun(g);
                    break;
                case FST_FIGHT_MENU:
                    drawFightMenu(g);
                    break;
                case FST_ACTION:
                    drawAction(g);
                    break;
                case FST_MOVE:

                    break;
                case FST_CHANGE_FIGHTER:

                    break;
                case FST_SEARCH_ROAD:

                    break;
                case FST_SELECT_TARGET:
                    drawSelectTarget(g);
                    break;
                case FST_ADJUST_CAMERA:

                    break;
                case FST_WIN:
                    drawWin(g);
                    break;
                case FST_NPC_AI:

                    break;
                case FST_USE_SKILL:
                    drawUseSkill(g);
                    break;
                case FST_USE_GOODS:
                    drawUseGoods(g);
                    break;
                case FST_KILL:
                    drawAwait(g);
                    break;
                case FST_ESCAPE:
                    drawEscape(g);
                    break;
                case FST_INIT:

                    break;
                case FST_OVER:
                    drawOver(g);
                    break;
                case FST_FAIL:
                    drawFail(g);
                    break;
                case FST_SELECT_DIRECTION:

                    break;
                case FST_SELECT_MOVE_DEST:

                    break;
            }
            GameUI.paint(g);
            GameUI.showBattleRunUI(g, heros, enemys, targets);
        }
    }

    /**
     * Restarts the battle in place when isAlive is set. It does the same reset as initBattleFight,
     * except that heroes are restored to full HP and MP and enemies are not, which is the reverse
     * of the start-of-battle choice.
     */
    public static void alive() {
        for (int i = 0; i < fighters.length; i++) {
            XFighter fighter = fighters[i];

            if (fighter == null) {
                continue;
            }
            switch (i) {
                case 0:
                case 1:
                case 2:
                    initFighter(fighter, true);
                    break;
                case 3:
                case 4:
                case 5:
                    initFighter(fighter, false);
                    break;
            }
        }

        // As in initBattleFight, the state is set directly and p_curFighter is cleared after
        // updateFighterOrder, so the next doRun begins with the fastest living fighter.
        battleState = FST_RUNNING;

        totalRound = 0;
        fighterOrder = new short[fighters.length];
        updateFighterOrder();
        fightResult = 0;
        curFighter = null;
        p_curFighter = -1;

        // 初始化战斗结果为无
        CGame.setSystemVariable(60, 0);
        // SFXPool.reset pairs with the mark call made in initBattleFight and in doRun's loss
        // branch.
        SFXPool.reset();
    }

    /**
     * Enters the fail screen. It runs when isNotAlive is set, and doFail then shows the result and
     * moves to FST_OVER.
     */
    public static void notalive() {
        setFightState(FST_FAIL, true);
    }

    /**
     * Order within each tick: a pending isAlive or isNotAlive flag takes the whole tick. Otherwise
     * timer advances, an open QTE window is polled, every logical fighter runs its action, and
     * active combos advance. Only then does the state handler run, so it sees this tick's
     * animation frames and combo flags.
     */
    public static void logic() {
        if (isAlive) {
            alive();
            isAlive = false;
        } else if (isNotAlive) {
            notalive();
            isNotAlive = false;
        } else {
            // Battle logic runs only while no help page is up. The else branch below pauses the
            // fight and only pages through the help images.
            if (CGame.getSystemVariable(76) != 1) {
                timer++;
                if (bQTECheck) {
                    doQTECheck();
                }
                for (int i = 0; i < fighters.length; i++) {
                    XFighter f;
                    f = fighters[i];
                    if (f == null) {
                        continue;
                    }
                    if (f.checkFlag(FL_DO_LOGIC)) {
                        f.action();
                    }
                }
                if (bComboCheck) {
                    doComboCheck();
                }
                if (bComboSecCheck) {
                    doComboSecCheck();
                }
                switch (battleState) {
                    case FST_INIT:

                        break;
                    case FST_RUNNING:
                        doRun();
                        break;
                    case FST_FIGHT_MENU:
                        doFightMenu();
                        break;
                    case FST_ACTION:
                        doAction();
                        break;
                    case FST_MOVE:
                        doMove();
                        break;
                    case FST_CHANGE_FIGHTER:
                        doChangeFighter();
                        break;
                    case FST_SEARCH_ROAD:

                        break;
                    case FST_SELECT_DIRECTION:

                        break;
                    case FST_SELECT_MOVE_DEST:

                        break;
                    case FST_SELECT_TARGET:
                        doSelectTarget();
                        break;
                    case FST_ADJUST_CAMERA:
                        doAdjustCamera();
                        break;
                    case FST_WIN:
                        doWin();
                        break;
                    case FST_NPC_AI:
                        doNpcAI();
                        break;
                    case FST_USE_SKILL:
                        doUseSkill();
                        break;
                    case FST_USE_GOODS:
                        doUseGoods();
                        break;
                    case FST_KILL:
                        doAwait();
                        break;
                    case FST_ESCAPE:
                        doEscape();
                        break;
                    case FST_OVER:
                        doOver();
                        break;
                    case FST_FAIL:
                        doFail();
                        break;
                }
            } else {
                // 图片帮助显示中
                CGame.screenID = 1;
                // screenID is forced to 1 on every help tick, and tiems counts the ticks since the
                // last page turn.
                tiems++;
                // Key 16384 turns the page only after more than 5 ticks, so a press carried over
                // from the previous page is not taken twice. Key.initKey drops the press once it
                // has been used.
                if (Key.isKeyPressed(16384) && tiems > 5) {
                    // 清除掉游戏按键
                    Key.initKey();
                    tiems = 0;
                    showHelpIndex++;
                    // After page 2 the help ends: the index goes back to 1, the flag and system
                    // variable 76 are cleared, and the next tick resumes normal battle logic.
                    if (showHelpIndex > 2) {
                        showHelpIndex = 1;
                        beShowPicHelp = false;
                        CGame.setSystemVariable(76, 0);
                    }
                }
            }
        }
    }

    /**
     * Leaves every fighter hidden and inactive with at least 1 HP, so defeated units come out of
     * the battle with 1 HP. curBattleField is cleared, so initBattleFight must run again before
     * logic or paint is called for another battle.
     */
    public static void destroyBattleFight() {
        for (int i = 0; i < fighters.length; i++) {
            XFighter fighter = fighters[i];
            if (fighter == null) {
                continue;
            }
            fighter.clearFlag(FL_DO_LOGIC);
            fighter.clearFlag(FL_VISIBLE);
            if (fighter.property[XFighter.PRO_HP] <= 0) {
                fighter.property[XFighter.PRO_HP] = 1;
            }
        }
        curBattleField.clearFlag(FL_DO_LOGIC);
        curBattleField = null;
    }

    /**
     * Chooses an action for the current hero without menus. It uses the preset from
     * automatismSkills if its PRO_ATTACK is positive and the hero owns a locked skill with the
     * same data id; otherwise it uses the common attack. It returns false when there is no preset
     * or when getProperty(3) exceeds current MP. On true, targets holds the chosen targets and
     * doFightMenu enters FST_ACTION.
     */
    public static boolean automatismFighter() {
        if(curFighter==null){return false;}
        // The lookup indexes automatismSkills by PRO_HERO_ID, so that id must be within 0–2. A
        // null preset ends auto-battle for this hero at once.
        if(automatismSkills[curFighter.property[XFighter.PRO_HERO_ID]]==null){return false;}
        int skillAdd = automatismSkills[curFighter.property[XFighter.PRO_HERO_ID]].getProperty(Skill.PRO_ATTACK);
        Skill[] skills = curFighter.getAllSkill();
		boolean ownsPresetSkill=false;
		
        // If there is no skill list, or the preset's PRO_ATTACK is 0 or less, the common attack is
        // used instead.
        if (skills == null || skillAdd<=0) {
            selectSomething = curFighter.getCommonAttack();
        }else{
        	selectSomething=automatismSkills[curFighter.property[XFighter.PRO_HERO_ID]]; 
        	for(int i=0;i<skills.length;i++) {
            	if(skills[i]==null)continue;
            	// A skill counts as owned only when getLock is true and its data id equals the
            	// preset's. The loop keeps scanning after a match, which changes nothing.
            	if(skills[i].getLock()&&skills[i].getDataID()==((Skill)selectSomething).getDataID())
            	ownsPresetSkill=true;
            }
        	if(!ownsPresetSkill){
        		selectSomething = curFighter.getCommonAttack();
        	}
        }
        // getProperty(3) is compared with current MP. When it is higher, the not-enough prompt is
        // raised and the hero stays in the menu.
        if (selectSomething.getProperty(3) > curFighter.property[XFighter.PRO_MP]) {
            GameUI.bShowMPNotEnough = true;
            GameUI.initShowPrompt();
            return false;
        } else {
            // 自动选择目标
            useable = getUseableTargets(curFighter, selectSomething);
            // With the index at 0, single-target uses pick useable[0], the first candidate in
            // heros or enemys order. An empty candidate array would fail at that index.
            selectTargetIndex = 0;
            if (v_selectTargets != null) {
                v_selectTargets.removeAllElements();
            } else {
                v_selectTargets = new Vector();
            }
            switch (selectSomething.getUseType()) {
                case Useable.USE_OTHER_SINGLE:
                case Useable.USE_OUR_SINGLE:
                    if (selectTargetIndex < 0) {
                        selectTargetIndex = useable.length - 1;
                    }
                    v_selectTargets.addElement(useable[selectTargetIndex]);
                    break;
                case Useable.USE_OTHER_ALL:
                case Useable.USE_OUR_ALL:
                    for (int i = 0; i < useable.length; i++) {
                        if (useable[i] != null) {
                            v_selectTargets.addElement(useable[i]);
                        }
                    }
                    // -1 marks a group use. Frame events then send the attacker to shared position
                    // 12 instead of to the spot in front of a single target.
                    selectTargetIndex = -1;
                    break;
            }
            updateTargets();
        }
		return true;
    }

    /**
     * Rebuilds the turn queue each time doRun runs. It gathers slots that are neither dying nor
     * dead, rebuilds heros and enemys from them, and sorts by PRO_FIGHT_ORDER with higher values
     * first. It then rotates so the fighter after the previous actor comes first, and stores that
     * fighter in p_curFighter. Example: living slots 0, 1, 3 with orders 5, 9, 7 sort to 1, 3, 0;
     * if p_curFighter was 1, it becomes 3, and fighterOrder starts 3, 0, 1.
     */
    private static void updateFighterOrder() {
        p_fighterOrder = 0;
        Vector v_heros = new Vector();
        Vector v_enemys = new Vector();
        short[] buf_order = new short[fighters.length];
        int i, j;
        for (i = 0; i < fighters.length; i++) {
            buf_order[i] = -1;
            XFighter fighter = fighters[i];
            if (fighter == null || fighter.checkFlag(FL_IN_DIE_STATE) || fighter.checkFlag(FL_DIED)) {
                continue;
            }
            // isBaoJiHurt and isShanBI are cleared for every living fighter at each turn change.
            fighter.isBaoJiHurt = false;
            fighter.isShanBI = false;
            buf_order[p_fighterOrder++] = (short) i;
            switch (i) {
                case 0:
                case 1:
                case 2:
                    v_heros.addElement(fighter);
                    break;
                case 3:
                case 4:
                case 5:
                    v_enemys.addElement(fighter);
                    break;
            }
        }

        heros = new XFighter[v_heros.size()];
        int h = 0;
        for (Enumeration e = v_heros.elements(); e.hasMoreElements(); h++) {
            heros[h] = (XFighter) e.nextElement();
        }

        enemys = new XFighter[v_enemys.size()];
        h = 0;
        for (Enumeration e = v_enemys.elements(); e.hasMoreElements(); h++) {
            enemys[h] = (XFighter) e.nextElement();
        }

        // 按速度排序
        for (i = 0; i < p_fighterOrder; i++) {
            // Bubble sort on PRO_FIGHT_ORDER that swaps only when the later entry is strictly
            // greater. Higher values move forward, and ties keep ascending slot order.
            for (j = 1; j < p_fighterOrder - i; j++) {
                int order_1 = fighters[buf_order[j]].property[XFighter.PRO_FIGHT_ORDER];
                int order_2 = fighters[buf_order[j - 1]].property[XFighter.PRO_FIGHT_ORDER];
                if (order_1 > order_2) {
                    short buf = buf_order[j];
                    buf_order[j] = buf_order[j - 1];
                    buf_order[j - 1] = buf;
                }
            }
        }

        // If the previous actor is no longer in the list, buf_p stays -1 and the increment makes
        // it 0, so the fastest living fighter acts next. After the last entry, buf_p wraps to 0.
        // The two loops below copy buf_order starting at buf_p and wrap the remainder onto the
        // end.
        int buf_p = -1;
        if (p_curFighter >= 0) {
            for (i = 0; i < p_fighterOrder; i++) {
                if (p_curFighter == buf_order[i]) {
                    buf_p = i;
                    break;
                }
            }
            if (buf_p < p_fighterOrder - 1) {
                buf_p++;
            } else {
                buf_p = 0;
            }
            p_curFighter = buf_order[buf_p];
        } else {
            p_curFighter = buf_order[0];
            buf_p = 0;
        }
        for (i = buf_p; i < p_fighterOrder; i++) {
            fighterOrder[i - buf_p] = buf_order[i];
        }
        for (i = 0; i < buf_p; i++) {
            fighterOrder[i + p_fighterOrder - buf_p] = buf_order[i];
        }
    }

    /**
     * Places a fighter in slot pos. Both its start and current battle positions come from
     * fighterPos[pos], and fightPos records the slot, which getUseableTargets and the
     * move-to-target events read later.
     */
    private static void addFighter(XFighter fighter, int pos) {
        if (fighter != null) {
            fighters[pos] = fighter;
            fighter.fightStartPosX = fighter.fightPosX = fighterPos[pos][0];
            fighter.fightStartPosY = fighter.fightPosY = fighterPos[pos][1];
            fighter.fightPos = (byte) pos;
        }
    }
    private static short[] fighterOldGridXY = new short[2];

    /**
     * Target cursor of the main action; -1 means a group use. selectTargetIndex1 and
     * selectTargetIndex2 hold the same for the first and second combo partners.
     */
    private static int selectTargetIndex = -1;
    private static int selectTargetIndex1 = -1;
    private static int selectTargetIndex2 = -1;
    /**
     * The state to enter once XCamera ends its auto adjustment, or -1 when none is pending.
     */
    private static byte stateAfterAdjustCamera = -1;

    /**
     * Waits while XCamera is adjusting, then enters the stored state with setup and clears the
     * stored value.
     */
    private static void doAdjustCamera() {
        if (!XCamera.isInAutoAdjust()) {
            setFightState(stateAfterAdjustCamera, true);
            stateAfterAdjustCamera = -1;
        }
    }

    /**
     * Writes the outcome on the tenth tick of FST_OVER. System variable 60 gets 1, 2 or 3. For a
     * win or a loss, the system variable numbered baseInfo[24] is also set to baseInfo[25] or
     * baseInfo[26] respectively. Nothing in this handler changes state afterwards.
     */
    private static void doOver() {
        if (timer == 1 && bNeedInit) {
            SFXPool.stopBGM();
        }
        if (timer == 10) {
            switch (fightResult) {
                case RESULT_WIN:
                    CGame.setSystemVariable(60, 1);
                    CGame.setSystemVariable(curBattleField.baseInfo[24], curBattleField.baseInfo[25]);
                    break;
                case RESULT_LOSE:
                    CGame.setSystemVariable(60, 2);
                    CGame.setSystemVariable(curBattleField.baseInfo[24], curBattleField.baseInfo[26]);
                    break;
                case RESULT_ESCAPE:
                    CGame.setSystemVariable(60, 3);
                    break;
            }
        }
    }

    private static void drawOver(Graphics g) {
    }
    /**
     * One-shot requests checked at the top of logic(): isAlive restarts the fight through alive,
     * and isNotAlive goes to the fail screen; each is cleared once handled. isBuyLevel, when set
     * at a loss, sends doRun straight to FST_FAIL instead of calling buyalive.
     */
    public static boolean isAlive = false;
    public static boolean isNotAlive = false;
    public static boolean isBuyLevel = false;
    /**
     * Runs the victory sequence together with drawWin. Setup happens on the first tick. Rewards
     * are computed once drawWin has raised bShowDropGoods while dropGoodsInfo is still null. The
     * state moves to FST_OVER once the result, drop and level-up flags are all clear.
     */
    private static void doWin() {
    	TIANZHUBIAN_854x480Activity.fire.setEnable(true);
    	TIANZHUBIAN_854x480Activity.fire.setVisable(true);
        if (timer == 1 && bNeedInit) {
            bShowBattleResult = true;
            bShowHeroLevelUp = false;
            bShowDropGoods = false;
            isHeroLevelUp = false;
            GameUI.initShowBattleResult();
            // heros is not empty here, because checkBattleFightOver reports a loss first when no
            // hero is left. The row length follows heros[0]'s property array.
            oldHeros = new int[3][heros[0].property.length];
            dropGoodsInfo = null;
            SFXPool.stopBGM();
            SFXPool.playBGM(8, false);
            // scoreSum grows by 10 for each win.
            CGame.scoreSum+=10;//战胜
        }
        if (bShowDropGoods && dropGoodsInfo == null) {
            switch (fightResult) {
                case RESULT_WIN: {
            		// Each party hero whose getWorkBaptizeValue is 0 or more gains 1 through
            		// addWorkBaptizeMomentValue.
            		XFighter[] partyHeros=GameData.getAllHero();
            		for(int i=0;i<partyHeros.length;i++){
            			if(partyHeros[i].getWorkBaptizeValue()>=0){
            				partyHeros[i].addWorkBaptizeMomentValue((short) 1,true);
            			}
            		}

                    // i is first the size of dropGoodsInfo, then reused as the slot loop counter.
                    int i = 3;
                    dropGoodsInfo = new String[i];
                    int enemyExp = 0;
                    int enemyMoney = 0;
                    // Holds up to six distinct dropped items, matched by name, for the summary
                    // text. Every drop is still added to the inventory through GameData.addGoods,
                    // so duplicates reach the bag but appear only once in the list.
                    Goods[] goods = new Goods[6];
                    for (i = 0; i < fighters.length; i++) {
                        XFighter fighter = fighters[i];
                        if (fighter == null) {
                            continue;
                        }
                        switch (i) {
                            case 0:
                            case 1:
                            case 2:
                                break;
                            case 3:
                            case 4:
                            case 5:
                                // 掉落物品
								int k1=0;
								int j;
                                // The drop table is a list of (goods id, weight) pairs. A roll is
                                // taken, weights are summed in order, and the first pair whose
                                // running sum exceeds the roll drops, provided its id is 0 or
                                // more. Example: {5, 30, 7, 50} with roll 42 gives sums 30 then
                                // 80, so id 7 drops. A roll at or above the total drops nothing.
                                if (fighter.property[XFighter.PRO_DROP_GOODSID] >= 0) {
                                    DropGoods dg = new DropGoods();
                                    short[] data = dg.getPropertyArray(fighter.property[XFighter.PRO_DROP_GOODSID]);
                                    // The roll is the absolute value of nextInt() modulo 100,
                                    // using a new Random each time.
                                    int randomNum = Math.abs(new Random().nextInt()) % 100;
                                    int dataNum = 0;
                                    if (data != null && data.length > 1) {
                                        for (j = 1; j < data.length; j += 2) {
                                            dataNum += data[j];
                                            if (dataNum > randomNum) {
                                                dataNum = 1;
                                                dataNum = j - dataNum;
                                                if (data[dataNum] >= 0) {
														Goods goods1 = Goods.createGoods(data[j - 1]);
														boolean isret = false;
														for (k1 = 0; k1 < goods.length; k1++) {
															// 已有同名物品
															if (goods[k1] != null
																	&& goods1.getName()
																			.equals(goods[k1].getName())) {

																isret = true;

															}
														}
														// 没有同名物品时记入掉落列表
														if (!isret) {
															for (k1 = 0; k1 < goods.length; k1++) {
																if (goods[k1] == null) {
																	goods[k1] = goods1;
																	break;
																}
															}
														}
														// 存入物品
														GameData.addGoods(goods1);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Second table, read from PRO_DROP_CAILIAOID. It uses the same
                                // roll-and-weight scheme and the same deduplicated summary.
                                if (fighter.property[XFighter.PRO_DROP_CAILIAOID] >= 0) {
                                    DropGoods dg = new DropGoods();
                                    short[] data = dg.getPropertyArray(fighter.property[XFighter.PRO_DROP_CAILIAOID]);
                                    int randomNum = Math.abs(new Random().nextInt()) % 100;
                                    int dataNum = 0;
                                    if (data != null && data.length > 1) {
                                        for (j = 1; j < data.length; j += 2) {
                                            dataNum += data[j];
                                            if (dataNum > randomNum) {
                                                dataNum = 1;
                                                dataNum = j - dataNum;
                                                if (data[dataNum] >= 0) {
														Goods goods1 = Goods.createGoods(data[j - 1]);
														boolean isret = false;
														for (k1 = 0; k1 < goods.length; k1++) {
															// 已有同名物品
															if (goods[k1] != null
																	&& goods1.getName()
																			.equals(goods[k1].getName())) {

																isret = true;

															}
														}
														// 没有同名物品时记入掉落列表
														if (!isret) {
															for (k1 = 0; k1 < goods.length; k1++) {
																if (goods[k1] == null) {
																	goods[k1] = goods1;
																	break;
																}
															}
														}
														// 存入物品
														GameData.addGoods(goods1);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Negative experience or money is clamped to 0 in the enemy's own
                                // property array before it is summed.
                                if (fighter.property[XFighter.PRO_EXP] < 0) {
                                    fighter.property[XFighter.PRO_EXP] = 0;
                                }
                                if (fighter.property[XFighter.PRO_MONEY] < 0) {
                                    fighter.property[XFighter.PRO_MONEY] = 0;
                                }
                                enemyExp += fighter.property[XFighter.PRO_EXP];
                                enemyMoney += fighter.property[XFighter.PRO_MONEY];
                                break;
                        }
                    }
                    // Money goes to the party. The experience total is not divided, so each living
                    // hero below receives the full sum.
                    GameData.addMoney(enemyMoney);
                    dropGoodsInfo[0] = "" + enemyMoney;
                    dropGoodsInfo[1] = "" + enemyExp;
                    dropGoodsInfo[2] = "";

                    // The summary text lists each item as its name followed by its count. A space
                    // follows the first of each pair and "&" the second, so items A, B, C, each
                    // with count 1, give "A1 B1&C1 ".
                    int k = 0;
                    for (i = 0; i < goods.length; i++) {
                        if (goods[i] != null && k == 0) {
                            k++;
                            dropGoodsInfo[2] += goods[i].getName() + goods[i].count + " ";
                        } else if (goods[i] != null && k == 1) {
                            dropGoodsInfo[2] += goods[i].getName() + goods[i].count + "&";
                            k = 0;
                        }
                    }
                    // An empty item list is shown as 无.
                    if ("".equals(dropGoodsInfo[2])) {
                        dropGoodsInfo[2] = "无";
                    }
                    // 分经验值
                    for (i = 0; i < heros.length; i++) {
                        // Each hero gets the full enemyExp. Its level, PRO_MAXHP, PRO_MAXMP,
                        // attack, defence, PRO_BAOJI and PRO_SHANBI are copied into oldHeros for
                        // the level-up screen. Then checkLevelUp gives the level the new total
                        // reaches, and levelUp applies it. heroLevelUpID is indexed by position in
                        // heros, while oldHeros is indexed by hero id.
                        heros[i].property[XFighter.PRO_EXP] += enemyExp;
                        for (int j = 0; j < heros.length; j++) {
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_LEVEL] = heros[i].property[XFighter.PRO_LEVEL];
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_MAXHP] = heros[i].property[XFighter.PRO_MAXHP];
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_MAXMP] = heros[i].property[XFighter.PRO_MAXMP];
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_ATTACK] = heros[i].property[XFighter.PRO_ATTACK];
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_DEFENCE] = heros[i].property[XFighter.PRO_DEFENCE];
                           
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_BAOJI] = heros[i].property[XFighter.PRO_BAOJI];
                             oldHeros[heros[i].property[XFighter.PRO_HERO_ID]][XFighter.PRO_SHANBI] = heros[i].property[XFighter.PRO_SHANBI];
                        }
                        // A level gain sets isHeroLevelUp, one of the three flags that hold doWin
                        // in FST_WIN.
                        int newLevel = heros[i].checkLevelUp();
                        if (newLevel > heros[i].property[XFighter.PRO_LEVEL]) {
							isHeroLevelUp = true;
							heroLevelUpID[i] = 1;
						}
                        if (newLevel > heros[i].property[XFighter.PRO_LEVEL]) {
                            heros[i].levelUp(newLevel);
                        }
                      	
                    }
                 
                    break;
                }
            }
        }
        // FST_WIN persists while any of bShowBattleResult, bShowDropGoods or isHeroLevelUp is
        // true. drawWin clears the first two as their screens finish.
        if (bShowBattleResult || bShowDropGoods || isHeroLevelUp) {
        } else {
            setFightState(FST_OVER, true);
        }
    }
    /**
     * One entry per position in heros; 1 marks a hero that levelled up in this win.
     * initBattleFight replaces the array with zeros.
     */
    public static int []heroLevelUpID = new int[3]; 
    /**
     * Drives the win screens in order: the battle result, then the drop summary, then the level-up
     * screen if any hero levelled. Each GameUI show call returns true when its screen is finished,
     * which clears the matching flag and opens the next screen.
     */
    private static void drawWin(Graphics g) {
        if (bShowBattleResult) {
            bShowBattleResult = !GameUI.showBattleResult(g, fightResult == RESULT_WIN);
            if (!bShowBattleResult) {
                bShowDropGoods = true;
                GameUI.initShowDropGoods();
            }
        } else if (bShowHeroLevelUp) {
        	// Collects the heroes marked in heroLevelUpID into a new array on every frame. For
        	// marks {1, 0, 1} it holds heros[0] and heros[2].
        	int k=0,k1=0;
        	for(int i=0;i<heroLevelUpID.length;i++){
        		if(heroLevelUpID[i]==1){
        			k++;
        		}
        	}
        	XFighter[] tempHeros=new XFighter[k];
            for(int i=0;i<heroLevelUpID.length;i++){
        		if(heroLevelUpID[i]==1){
        			tempHeros[k1++]=heros[i];
        		}
        	}
            bShowHeroLevelUp = !GameUI.showHeroLevelUp(g, tempHeros);
        }
        // This check runs after the result branch in the same frame, so the drop screen starts on
        // the frame the result screen finishes. doWin fills dropGoodsInfo on its next logic tick.
        if (bShowDropGoods) {
            bShowDropGoods = !GameUI.ShowDropGoods(g, dropGoodsInfo);
            if (!bShowDropGoods && isHeroLevelUp) {
                GameUI.initShowHeroLevelUp();
                bShowHeroLevelUp = true;
            }
        }
    }

    /**
     * Loss sequence: first-tick setup shows the result screen with BGM 9. Once drawFail clears
     * bShowBattleResult, the state moves to FST_OVER.
     */
    private static void doFail() {
        if (timer == 1 && bNeedInit) {
            bShowBattleResult = true;
            bShowHeroLevelUp = false;
            GameUI.initShowBattleResult();
            dropGoodsInfo = null;
            SFXPool.stopBGM();
            SFXPool.playBGM(9, false);
        }
        if (!bShowBattleResult) {
            setFightState(FST_OVER, true);
        }
    }

    private static void drawFail(Graphics g) {
        if (bShowBattleResult) {
            bShowBattleResult = !GameUI.showBattleResult(g, fightResult == RESULT_WIN);
        }
    }

    /**
     * Checks heroes before enemies, so if both sides are empty the result is a loss. doRun
     * rebuilds heros and enemys just before calling this, leaving dying fighters out, so an empty
     * array means that side has lost.
     */
    private static boolean checkBattleFightOver() {
        boolean bOver = true;
        int i;
        for (i = 0; i < heros.length; i++) {
            if (heros[i] == null || heros[i].checkFlag(FL_DIED)) {
                continue;
            }
            bOver = false;
            break;
        }
        if (bOver) {
            fightResult = RESULT_LOSE;
            return true;
        }
        bOver = true;
        for (i = 0; i < enemys.length; i++) {
            if (enemys[i] == null || enemys[i].checkFlag(FL_DIED)) {
                continue;
            }
            bOver = false;
            break;
        }
        if (bOver) {
            fightResult = RESULT_WIN;
            return true;
        }
        return false;
    }

    /**
     * Starts the next turn each time the state returns to FST_RUNNING. It clears targets, advances
     * the queue, and ends the battle if a side is gone. Otherwise it ticks down status effects,
     * applies equipment regeneration and poison, and hands the current fighter to the fight menu
     * (slots 0–2) or to doNpcAI (slots 3–5).
     */
    private static void doRun() {
        if (timer == 1) {
        }
        // Clearing targets means the HUD call in paint is passed no targets between turns.
        targets = null;
        updateFighterOrder();
        if (checkBattleFightOver()) {
        	   // On a loss with isBuyLevel set, the fail screen is entered and the flag is
        	   // cleared. Otherwise music stops and buyalive is called while the state stays
        	   // FST_RUNNING, which leaves the outcome to isAlive or isNotAlive in logic().
        	   if (fightResult == RESULT_WIN) {
        	            setFightState(FST_WIN, true);
        	        } else {
        	        	 if (isBuyLevel) {
							setFightState(FST_FAIL, true);
							isBuyLevel=false;
						 }else{
							 SFXPool.mark();
							 SFXPool.stopBGM();
        	        	  TIANZHUBIAN_854x480Activity.buyalive();
						 }
        	    }
        } else {
            // totalRound counts one turn for each doRun that reaches a fighter, skipped turns
            // included.
            curFighter = fighters[p_curFighter];
            totalRound++;
            // A status with duration N lasts N of the fighter's turns. Each turn with duration
            // above 0 decrements it, and the first turn that finds 0 clears addStateValue. With
            // addStateValue 3 and duration 2, turns one and two are skipped and the fighter acts
            // on turn three.
            if (curFighter.duration > 0) {
                curFighter.duration--;
                // 无法行动，跳过本回合
                if (curFighter.addStateValue == 3) {
                    // Restarting FST_RUNNING sends the next tick's doRun to the following fighter.
                    // The menu, regeneration and poison steps are skipped for this fighter.
                    setFightState(FST_RUNNING, true);
                    return;
                }
            } else {
                curFighter.addStateValue = 0;
            }
            // The second status slot counts down the same way but does not block a turn here.
            if (curFighter.duration1 > 0) {
                curFighter.duration1--;
            } else {
                curFighter.addStateValue1 = 0;
            }
            // The state is set here, but the equipment and poison steps below still run in this
            // same tick, before the menu or AI handler starts.
            switch (p_curFighter) {
                case 0:
                case 1:
                case 2:
                    setFightState(FST_FIGHT_MENU, true);
                    break;
                case 3:
                case 4:
                case 5:
                    setFightState(FST_NPC_AI, true);
                    break;
            }
            
            // 装备的恢复
            Equip[] equips = curFighter.getAllPutOnEquips();
            for (int i = 0; i < equips.length; i++) {
                Equip e = equips[i];
                if (e == null) {
                    continue;
                }
                if (e.getID() == 96) {
                    int dp = curFighter.property[XFighter.PRO_MAXHP] / 100;//自动恢复最大生命的1%
                    if (dp != 0) {
                        curFighter.showDeltaHP(dp, false);
                        curFighter.addHP(dp);
                    }
                }
                if (e.getID() == 98) {
                    int dp = curFighter.property[XFighter.PRO_MAXMP] * 3 / 100;//自动恢复最大气的3%
                    if (dp != 0) {
                        curFighter.showDeltaHP(dp, false);
                        curFighter.addMP(dp);
                    }
                }
                if (e.getID() == 111) {
                    curFighter.showDeltaHP(10, false);
                    curFighter.addMP(10);
                }
            }
            // isPutOnEquip becomes true when any hero slot with FL_DO_LOGIC wears equipment id 99.
            // It scales the poison damage below for whichever fighter is acting, enemies included.
            boolean isPutOnEquip=false;
            for (int i = 0; i < fighters.length; i++) {
                XFighter f;
                f = fighters[i];
                if (f == null) {
                    continue;
                }
                if (f.checkFlag(FL_DO_LOGIC)) {
                	switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    	 equips = f.getAllPutOnEquips();
                    	 for (int j = 0; j < equips.length; j++) {
                             Equip e = equips[j];
                             if (e == null) {
                                 continue;
                             }
                             if (e.getID() == 99) {
                            	 isPutOnEquip=true;
                             }
                         }
                        break;
                    case 3:
                    case 4:
                    case 5:
                       
                        break;
                    }
                }
            }
            // 中毒，每回合损失生命
            if (curFighter.addStateValue == 4 &&
                    curFighter.property[XFighter.PRO_HP] > 1) {
                // Poison (addStateValue 4) applies only while HP is above 1. Damage is 2% of
                // PRO_MAXHP, times 3/2 with the id-99 equipment, capped at HP-1 so it never kills,
                // with a minimum of 1. Example: max HP 500 and HP 7 gives 10, then 15, capped to
                // 6, leaving 1 HP. Max HP 40 gives 0, so 1 is taken.
                int dp = curFighter.property[XFighter.PRO_MAXHP] * 2 / 100;
                if(isPutOnEquip){dp=dp*3/2;}
                if (curFighter.property[XFighter.PRO_HP] <= dp) {
                    dp = curFighter.property[XFighter.PRO_HP] - 1;
                }
                curFighter.showDeltaHP(dp == 0 ? 1 : dp, true);
                curFighter.property[XFighter.PRO_HP] -= (dp == 0 ? 1 : dp);
                if (curFighter.property[XFighter.PRO_HP] == 0) {
                    curFighter.property[XFighter.PRO_HP] = 1;
                }

                if (targets != null) {
                    for (int i = 0; i < targets.length; i++) {
                        targets[i].fightOver(curFighter);
                    }
                }
            }
        }
    }

    private static void drawRun(Graphics g) {
    }

    /**
     * Fight menu for a hero. First-tick setup opens FN_FIGHT_MENU, or the teaching screen when
     * system variable 40 is 2. Each tick, GameUI.doLogic returns the chosen command; with variable
     * 40 at 1, the result is forced to attack.
     */
    private static void doFightMenu() {
        if (timer == 1 && bNeedInit) {
            GameUI.setCurFighter(curFighter);
            GameUI.setCurrent(GameUI.FN_FIGHT_MENU);
            if(CGame.getSystemVariable(40)==2){
            	GameUI.hideAll();
                GameUI.setCurrent(GameUI.FN_TEACH);
            }
        }
        int re = GameUI.doLogic();
        if(CGame.getSystemVariable(40)==1) {
        	re=H_FIGHT_ATTACK;
        }
        //自动战斗
        if (Key.isKeyPressed(16)) {
        	// Key 16 requests auto-battle. The menu is hidden and FST_ACTION entered only when
        	// automatismFighter returns true; otherwise the hero stays in the menu.
        	Key.initKey();
        	if(automatismFighter()){
        		GameUI.hideAll();
            setFightState(FST_ACTION, true);
        	}
        }
        // Menu results map to states. Attack selects the common attack and goes to target
        // selection. The skill and goods commands hand over to their menu states, and escape goes
        // to doEscape.
        switch (re) {
            case H_FIGHT_ATTACK:
            	selectSkill(curFighter.getCommonAttack());
            	
            	setFightState(FST_SELECT_TARGET, true);
                GameUI.hideCurrent();
                break;
            case H_FIGHT_KILL:
                setFightState(FST_KILL, true);
                GameUI.hideCurrent();
                break;
            case H_FIGHT_USE_SKILL:
                setFightState(FST_USE_SKILL, true);
                break;
            case H_FIGHT_USE_GOODS:
                setFightState(FST_USE_GOODS, true);
                break;
            case H_FIGHT_ESCAPE:
            	setFightState(FST_ESCAPE, true);
            	GameUI.hideCurrent();
            	break;
        }
    }
    private static void drawFightMenu(Graphics g) {
    }

    /**
     * Skill menu: the on-screen direction, fire and cancel buttons are enabled every tick. After
     * the first-tick setup, H_EXIT goes to target selection when selectSomething is non-null.
     * Otherwise it returns to the fight menu with bInit false, so the menu's setup does not run
     * again.
     */
    private static void doUseSkill() {
    	   TIANZHUBIAN_854x480Activity.navi.setVisable(true);
           TIANZHUBIAN_854x480Activity.up.setEnable(true);
           TIANZHUBIAN_854x480Activity.up.setVisable(true);
           TIANZHUBIAN_854x480Activity.down.setEnable(true);
           TIANZHUBIAN_854x480Activity.down.setVisable(true);
           TIANZHUBIAN_854x480Activity.left.setEnable(true);
           TIANZHUBIAN_854x480Activity.left.setVisable(true);
           TIANZHUBIAN_854x480Activity.right.setEnable(true);
           TIANZHUBIAN_854x480Activity.right.setVisable(true);
           TIANZHUBIAN_854x480Activity.fire.setEnable(true);
           TIANZHUBIAN_854x480Activity.fire.setVisable(true);
           TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
           TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
    	
        if (timer == 1 && bNeedInit) {
            GameUI.setCurrent(GameUI.FN_FIGHT_SKILL_MENU);
        } else {
            int re = GameUI.doLogic();
            switch (re) {
                case H_EXIT:
                    GameUI.hideCurrent();
                    if (selectSomething != null) {
                        GameUI.hideAll();
                        setFightState(FST_SELECT_TARGET, true);
                    } else {
                        setFightState(FST_FIGHT_MENU, false);
                        GameUI.beShowFightMenu = true;
                    }
                    break;
            }

        }

    }


    private static void drawUseSkill(Graphics g) {
    }

    /**
     * Goods menu. It matches doUseSkill, except that beShowFightMenu is set on every exit,
     * including when going on to target selection.
     */
    private static void doUseGoods() {
    	   TIANZHUBIAN_854x480Activity.navi.setVisable(true);
           TIANZHUBIAN_854x480Activity.up.setEnable(true);
           TIANZHUBIAN_854x480Activity.up.setVisable(true);
           TIANZHUBIAN_854x480Activity.down.setEnable(true);
           TIANZHUBIAN_854x480Activity.down.setVisable(true);
           TIANZHUBIAN_854x480Activity.left.setEnable(true);
           TIANZHUBIAN_854x480Activity.left.setVisable(true);
           TIANZHUBIAN_854x480Activity.right.setEnable(true);
           TIANZHUBIAN_854x480Activity.right.setVisable(true);
           TIANZHUBIAN_854x480Activity.fire.setEnable(true);
           TIANZHUBIAN_854x480Activity.fire.setVisable(true);
           TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
           TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
    	
        if (timer == 1 && bNeedInit) {
            GameUI.setCurrent(GameUI.FN_FIGHT_GOODS_MENU);
        } else {
            int re = GameUI.doLogic();
            switch (re) {
                case H_EXIT:
                    GameUI.hideCurrent();
                    if (selectSomething != null) {
                        GameUI.hideAll();
                        setFightState(FST_SELECT_TARGET, true);
                    } else {
                        setFightState(FST_FIGHT_MENU, false);
                    }
                    GameUI.beShowFightMenu = true;
                    break;
            }

        }

    }

    private static void drawUseGoods(Graphics g) {
    }

    /**
     * Called from the goods menu; selectSkill below is the skill counterpart. The stored Useable
     * drives target selection, the damage in attackTarget and the effect list read by frame
     * events.
     */
    public static void selectGoods(Goods g) {
        selectSomething = g;
    }

    /**
     * Also used by doFightMenu for the common attack and by doNpcAI for a random skill.
     */
    public static void selectSkill(Skill s) {
        selectSomething = s;
    }

    /**
     * Escape: on the first tick, Tools.isHappened(4, 10) decides the outcome, and battles whose
     * baseInfo[16] is 1 or 2 force failure regardless. The outcome screen runs in drawEscape.
     * Afterwards, success ends the battle with RESULT_ESCAPE, and failure costs the turn by
     * returning to FST_RUNNING.
     */
    private static void doEscape() {
        if (timer == 1 && bNeedInit) {
            // 十次中4次成功
            bEscapeSuccess = Tools.isHappened(4, 10);
            GameUI.initShowEscapeResult();
            bShowEscapeResult = true;
            switch (curBattleField.baseInfo[16]) {
                case 1:
                case 2:
                    bEscapeSuccess = false;
                    break;
            }
        }
        if (!bShowEscapeResult) {
            GameUI.beShowFightMenu = true;
            if (bEscapeSuccess) {
                fightResult = RESULT_ESCAPE;
                setFightState(FST_OVER, true);
            } else {
                setFightState(FST_RUNNING, true);
            }
        }
    }

    /**
     * Draws the escape outcome until GameUI reports it finished, which clears bShowEscapeResult
     * and lets doEscape continue.
     */
    private static void drawEscape(Graphics g) {
        if (bShowEscapeResult) {
            bShowEscapeResult = !GameUI.showEscapeResult(g, bEscapeSuccess);
        }
    }

    private static void doAwait() {
    }

    private static void drawAwait(Graphics g) {
    }

    /**
     * Returns a new array one slot longer than the input, with non-null entries packed to the
     * front, so the caller can put a new cartoon in the last slot. Example: [A, null, B] becomes
     * [A, B, null, null]. A null input gives a one-slot array.
     */
    public static CartoonControl[] updataCartoon(CartoonControl[] cartoon) {
        CartoonControl[] tempControl = null;
        if (cartoon != null) {
            tempControl = new CartoonControl[cartoon.length + 1];
            int k = 0;
            for (int i = 0; i < cartoon.length; i++) {
                if (cartoon[i] == null) {
                    continue;
                } else {
                    tempControl[k++] = cartoon[i];
                }
            }
        } else {
            tempControl = new CartoonControl[1];
        }
        return tempControl;
    }

    /**
     * Packs non-null entries into an exact-size array and returns null when none remain. Callers
     * test the result for null to know whether screen cartoons are still playing. A null input is
     * treated as empty.
     */
    public static CartoonControl[] deleteNullCartoon(CartoonControl[] cartoon) {
        if (cartoon == null) {
            cartoon = new CartoonControl[1];
        }
        int k = 0;
        for (int i = 0; i < cartoon.length; i++) {
            if (cartoon[i] != null) {
                k++;
            }
        }
        if (k == 0) {
            return null;
        } else {
            CartoonControl[] tempControl = new CartoonControl[k];
            int m = 0;
            for (int i = 0; i < cartoon.length; i++) {
                if (cartoon[i] != null) {
                    tempControl[m++] = cartoon[i];
                }
            }
            return tempControl;
        }
    }

    /**
     * Plays out one action. On the first tick it builds targets, starts the fight for the attacker
     * and each target, clears the selection vector and applies the used item or skill. Then, every
     * tick including the first, it runs the tutorial pause, frame events for the attacker and
     * screen cartoons, combo input, combo completion, and finally the end-of-action check.
     */
    private static void doAction() {
        if (timer == 1 && bNeedInit) {
            updateTargets();
            curFighter.fightStart(null);
            for (int i = 0; i < targets.length; i++) {
                targets[i].fightStart(curFighter);
            }
            // The vector is emptied once targets holds the selection, so combo triggers can fill
            // it afresh. A combo's updateTargets later replaces targets for every handler, because
            // the array is shared.
            v_selectTargets.removeAllElements();
            curFighter.useSomethingInBattle(selectSomething);
            // Practice rises by 1 per use and stops at Skill.XiuLianbaptize, the same value that
            // comboChceck treats as full.
            if(selectSomething instanceof Skill){
				Skill sk=(Skill) selectSomething;
				//技能用一次加1点经验
				if(sk.getWorkBaptizeValue()<Skill.XiuLianbaptize){
				sk.addWorkBaptizeValue((short) 1);
				}
			}
        }
        // In tutorial mode (system variable 40 is 1), the attacker's MOVE_TO_SELF frame ends the
        // mode and sets isPressKeyTeach. That holds the action until key 65536 is pressed, which
        // also clears CGame.objScriptDialog.isInScriptRunning.
        if (CGame.getSystemVariable(40) == 1) {
            switch (getAnimationCode(curFighter, ANI_CODE_EVENT)) {
                case ANI_EVENT_MOVE_TO_SELF:
                    CGame.setSystemVariable(40, 0);
                    curFighter.isPressKeyTeach = true;
                    break;
            }
        }
                
        if (curFighter.isPressKeyTeach) {
        	
            if (Key.isKeyPressed(65536)) {
	        	CGame.objScriptDialog.isInScriptRunning = false;
	        	
	    	curFighter.isPressKeyTeach = false;
            }
            if (curFighter.isPressKeyTeach) {
                return;
            }
        }
        // While isPressKeyTeach is set, the early return above skips frame events, combo input and
        // the end check.
        doFrameEvent(curFighter);
        int i;
        // Finished screen cartoons are nulled before the rest get their frame events, and then the
        // array is compacted, so publicCartoon is null exactly when no screen cartoon remains.
        if (publicCartoon != null) {
            for (i = 0; i < publicCartoon.length; i++) {
                if (publicCartoon[i] != null && publicCartoon[i].isShowOver()) {
                    publicCartoon[i] = null;
                }
            }
        }
        if (publicCartoon != null) {
            for (i = 0; i < publicCartoon.length; i++) {
                if (publicCartoon[i] != null) {
                    doFrameEvent(publicCartoon[i]);
                }
            }
        }
        publicCartoon = deleteNullCartoon(publicCartoon);
        // 出招过程中按键触发连击
        if (timer > 5) {
            // Combo input opens after 5 ticks, while the attack or its screen cartoons are still
            // running and no combo is active, and only for a Skill with positive PRO_ATTACK. Only
            // hero slots 0–2 appear below, so enemies do not trigger combos. Each key names a
            // fixed partner (32 is slot 0, 65536 slot 1, 256 slot 2), and the acting hero's own
            // key is left out.
            if ((curFighter.isFightOver() == false || publicCartoon != null) && bComboCheck == false && bComboSecCheck == false) {
                if (selectSomething instanceof Skill) {
                    if (((Skill) selectSomething).getProperty(Skill.PRO_ATTACK) > 0) {
                        switch (p_curFighter) {
                            case 0:
                                if (Key.isKeyPressed(65536)) {
                                    Key.initKey();
                                    comboChceck((short) 1);
                                }
                                if (Key.isKeyPressed(256)) {
                                    Key.initKey();
                                    comboChceck((short) 2);
                                }
                                break;
                            case 1:
                                if (Key.isKeyPressed(32)) {
                                    Key.initKey();
                                    comboChceck((short) 0);
                                }
                                if (Key.isKeyPressed(256)) {
                                    Key.initKey();
                                    comboChceck((short) 2);
                                }
                                break;
                            case 2:
                                if (Key.isKeyPressed(32)) {
                                    Key.initKey();
                                    comboChceck((short) 0);
                                }
                                if (Key.isKeyPressed(65536)) {
                                    Key.initKey();
                                    comboChceck((short) 1);
                                }
                                break;
                        }
                    }
                }
            }
        }
        // The second combo ends once the main attacker and both partners report fight over, at
        // least 3 combo ticks have passed and its screen cartoons are gone. Its effect index then
        // resets, and the partner's animation action returns to 0.
        if (bComboSecCheck) {
            boolean bOver = true;
            if (comboFighter.isFightOver() == false || curFighter.isFightOver() == false) {
                bOver = false;
            }
            if (comboSecFighter.isFightOver() == false || comboSecTime <= 2 || publicSecCartoon != null) {
                bOver = false;
            }
            if (bOver) {
                bComboSecCheck = false;
                effect_Action_ID2 = 0;
                comboSecFighter.setAnimationAction((short) 0);
            }
        }
        // The same test for the first combo, using comboTime and publicfirCartoon.
        if (bComboCheck) {
            boolean bOver = true;
            if (comboFighter.isFightOver() == false || curFighter.isFightOver() == false) {
                bOver = false;
            }
            if (comboFighter.isFightOver() == false || comboTime <= 2 || publicfirCartoon != null) {
                bOver = false;
            }
            if (bOver) {
                bComboCheck = false;
                effect_Action_ID1 = 0;
                comboFighter.setAnimationAction((short) 0);
            }
        }
        // The action ends only when the attacker and every target report fight over, no screen
        // cartoon remains and neither combo is active. Then each target gets fightOver, the effect
        // index resets and the next turn starts.
        boolean bOver = true;
        // 全体角色动画结束，且没有画面动画和连击时回合结束
        if (curFighter.isFightOver() == false || publicCartoon != null || bComboCheck || bComboSecCheck) {
            bOver = false;
        } else {
            for (int i1 = 0; i1 < targets.length; i1++) {
                if (targets[i1].isFightOver() == false) {
                    bOver = false;
                    break;
                }
            }
        }
        if (bOver) {
            for (i = 0; i < targets.length; i++) {
                targets[i].fightOver(curFighter);
            }
            effect_Action_ID = 0;
            setFightState(FST_RUNNING, true);
        }
    }

    private static void drawAction(Graphics g) {
    }
    /**
     * Effect-list index for the second combo partner, reset to 0 when that combo ends.
     */
    private static int effect_Action_ID2;

    // 动画帧事件处理
    private static void doFrameEvent(XFighter fighter) {
        // Dispatches frame events for a fighter's current frame; used for the main attacker.
        // Attack frames apply real damage through attackTarget, and hurt frames only play the hurt
        // animation. Move frames jump to a target spot or back, cartoon frames add effect
        // animations, and QTE and sound frames are passed on. The second switch handles the effect
        // code of the same frame.
        if (fighter == null) {
            return;
        }
        switch (getAnimationCode(fighter, ANI_CODE_EVENT)) {
            case ANI_EVENT_ATTACK_TARGET:
                attackTarget(targets, true);
                break;
            case ANI_EVENT_HURT_TARGET:
                attackTarget(targets, false);
                break;
            case ANI_EVENT_MOVE_TO_TARGET:
                byte posIndex;
                // Single targets send the attacker to fighterPos[slot + 6], the spot linked to the
                // first target's slot; for example, slot 4 uses index 10. Group uses (index -1) go
                // to index 12.
                if (selectTargetIndex < 0) {
                    posIndex = 12;
                } else {
                    posIndex = (byte) (targets[0].fightPos + 6);
                }
                fighter.jumpToTarget(fighterPos[posIndex][0], fighterPos[posIndex][1]);
                break;
            case ANI_EVENT_MOVE_TO_SELF:
                fighter.jumpToSelf();
                break;
            case ANI_EVENT_ADD_CARTOON_FIGHTER:
                if (selectSomething instanceof Skill) {
                    // For skills, the effect id comes from property 10 at effect_Action_ID. A
                    // negative entry adds nothing and leaves the index where it is. Other items
                    // take the id from the frame's cartoon code.
                    if (selectSomething.getProperty(10, effect_Action_ID) >= 0) {
                        fighter.addCartoon(new CartoonControl(CGame.effect_animation_id, selectSomething.getProperty(10, effect_Action_ID), 1, false));
                        effect_Action_ID++;
                    }
                } else {
                    fighter.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(fighter, ANI_CODE_CARTOON), 1, false));
                }
                break;
            case ANI_EVENT_ADD_CARTOON_TARGET:
                if (selectSomething instanceof Skill) {
                    XFighter f;
                    for (int i = 0; i < targets.length; i++) {
                        f = targets[i];
                        if (selectSomething.getProperty(10, effect_Action_ID) >= 0) {
                            f.addCartoon(new CartoonControl(CGame.effect_animation_id, selectSomething.getProperty(10, effect_Action_ID), 1, false));
                        }
                    }
                   
                    // Here the index advances once per event, however many targets there are and
                    // whether or not the entry was negative.
                    effect_Action_ID++;
                } else {
                    XFighter f;
                    for (int i = 0; i < targets.length; i++) {
                        f = targets[i];
                        f.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(fighter, ANI_CODE_CARTOON), 1, false));
                    }
                }
               
                break;
            case ANI_EVENT_ADD_CARTOON_CURSOR:
                // Grows publicCartoon by one and puts a screen-centred cartoon in the new last
                // slot. When the skill entry is negative, that slot stays null and the next
                // deleteNullCartoon drops it.
                publicCartoon = updataCartoon(publicCartoon);
                if (selectSomething instanceof Skill) {
                    if (selectSomething.getProperty(10, effect_Action_ID) >= 0) {
                        publicCartoon[publicCartoon.length - 1] = CartoonControl.get(CGame.effect_animation_id, selectSomething.getProperty(10, effect_Action_ID), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                        effect_Action_ID++;
                    }
                } else {
                    publicCartoon[publicCartoon.length - 1] = CartoonControl.get(CGame.effect_animation_id, getAnimationCode(fighter, ANI_CODE_CARTOON), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                }
                break;
            case ANI_EVENT_QTE_START:
                startQTEChceck();
                break;
            case ANI_EVENT_QTE_END:
                closeQTECheck();
                break;
            case ANI_EVENT_QTE_SKIP:
                bQTESkip = true;
                break;
            case ANI_EVENT_ADD_SOUND:
                SFXPool.playEffect(getAnimationCode(fighter, ANI_CODE_CARTOON));
                break;
        }
        // Effect codes: black or white fades go through setEffectFade, with 8 for the OPEN codes
        // and 16 for the CLOSE codes. Screen shake goes through setEffectShakeScreen, with (4,
        // 10000) to open and (0, 0) to close.
        switch (getAnimationCode(fighter, ANI_CODE_EFFECT)) {
            case ANI_EFFECT_BLACK_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_BLACK_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_WHITE_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_WHITE_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_FLASH_SCREEN_OPEN:
                break;
            case ANI_EFFECT_FLASH_SCREEN_CLOSE:
                break;
            case ANI_EFFECT_SHAKE_SCREEN_OPEN:
                CGame.setEffectShakeScreen(4, 10000);
                break;
            case ANI_EFFECT_SHAKE_SCREEN_CLOSE:
                CGame.setEffectShakeScreen(0, 0);
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_OPEN:
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_CLOSE:
                break;
        }
    }

    /**
     * The same dispatch for a screen cartoon of the main action. It acts on curFighter and
     * targets, and takes cartoon ids from the cartoon's own frame data rather than from the
     * skill's effect list. Its shake uses (4, 1000).
     */
    public static void doFrameEvent(CartoonControl cartoon) {
        if (cartoon == null) {
            return;
        }
        switch (getAnimationCode(cartoon, ANI_CODE_EVENT)) {
            case ANI_EVENT_ATTACK_TARGET:
                attackTarget(targets, true);
                break;
            case ANI_EVENT_HURT_TARGET:
                attackTarget(targets, false);
                break;
            case ANI_EVENT_MOVE_TO_TARGET:
                byte posIndex;
                if (selectTargetIndex < 0) {
                    posIndex = 12;
                } else {

                    posIndex = (byte) (targets[0].fightPos + 6);
                }
                curFighter.jumpToTarget(fighterPos[posIndex][0], fighterPos[posIndex][1]);
                break;
            case ANI_EVENT_MOVE_TO_SELF:
                curFighter.jumpToSelf();
                break;
            case ANI_EVENT_ADD_CARTOON_FIGHTER:
                curFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), 1, false));
                break;
            case ANI_EVENT_ADD_CARTOON_TARGET:
                XFighter f;
                for (int i = 0; i < targets.length; i++) {
                    f = targets[i];
                    f.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), 1, false));
                }
                break;
            case ANI_EVENT_ADD_CARTOON_CURSOR:
                cartoon = CartoonControl.get(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                break;
            case ANI_EVENT_QTE_START:
                startQTEChceck();
                break;
            case ANI_EVENT_QTE_END:
                closeQTECheck();
                break;
            case ANI_EVENT_QTE_SKIP:
                bQTESkip = true;
                break;
            case ANI_EVENT_ADD_SOUND:
            	SFXPool.playEffect(getAnimationCode(cartoon, ANI_CODE_CARTOON));
             break;
        }
        switch (getAnimationCode(cartoon, ANI_CODE_EFFECT)) {
            case ANI_EFFECT_BLACK_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_BLACK_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_WHITE_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_WHITE_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_FLASH_SCREEN_OPEN:
                break;
            case ANI_EFFECT_FLASH_SCREEN_CLOSE:
                break;
            case ANI_EFFECT_SHAKE_SCREEN_OPEN:
                CGame.setEffectShakeScreen(4, 1000);
                break;
            case ANI_EFFECT_SHAKE_SCREEN_CLOSE:
                CGame.setEffectShakeScreen(0, 0);
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_OPEN:
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_CLOSE:
                break;
        }
    }

    /**
     * Frame events for the first combo partner's screen cartoons. It works like the cartoon
     * version of doFrameEvent, but damage and movement use comboFighter, comboSomething and
     * selectTargetIndex1, and attack and hurt frames are skipped when targets is null.
     */
    public static void doFrameEvent1(CartoonControl cartoon) {
        if (cartoon == null) {
            return;
        }
        switch (getAnimationCode(cartoon, ANI_CODE_EVENT)) {
            case ANI_EVENT_ATTACK_TARGET:
                if (targets != null) {
                    int hurtID = comboFighter.getAttackFrameHurtID();

                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.beAttack(comboFighter, comboSomething, hurtID);
                    }
                }
                break;
            case ANI_EVENT_HURT_TARGET:
                if (targets != null) {
                    int hurtID = comboFighter.getAttackFrameHurtID();
                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.setState(XFighter.ST_HURT);
                        target.setSingleAction((short) hurtID);
                    }
                }
                break;
            case ANI_EVENT_MOVE_TO_TARGET:
                byte posIndex;
                if (selectTargetIndex1 < 0) {
                    posIndex = 12;
                } else {
                    posIndex = (byte) (targets[0].fightPos + 6);
                }
                comboFighter.jumpToTarget(fighterPos[posIndex][0], fighterPos[posIndex][1]);
                break;
            case ANI_EVENT_MOVE_TO_SELF:

                comboFighter.jumpToSelf();

                break;
            case ANI_EVENT_ADD_CARTOON_FIGHTER:
                comboFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), 1, false));

                break;
            case ANI_EVENT_ADD_CARTOON_TARGET:
                XFighter f;
                for (int i = 0; i < targets.length; i++) {
                    f = targets[i];
                    f.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), 1, false));
                }

                break;
            case ANI_EVENT_ADD_CARTOON_CURSOR:
                cartoon = CartoonControl.get(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);

                break;
            case ANI_EVENT_QTE_START:
                startQTEChceck();
                break;
            case ANI_EVENT_QTE_END:
                closeQTECheck();
                break;
            case ANI_EVENT_QTE_SKIP:
                bQTESkip = true;
                break;
            case ANI_EVENT_ADD_SOUND:
           	 SFXPool.playEffect(getAnimationCode(cartoon,ANI_CODE_CARTOON));
                break;
        }
        switch (getAnimationCode(cartoon, ANI_CODE_EFFECT)) {
            case ANI_EFFECT_BLACK_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_BLACK_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_WHITE_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_WHITE_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_FLASH_SCREEN_OPEN:
                break;
            case ANI_EFFECT_FLASH_SCREEN_CLOSE:
                break;
            case ANI_EFFECT_SHAKE_SCREEN_OPEN:
                CGame.setEffectShakeScreen(4, 1000);
                break;
            case ANI_EFFECT_SHAKE_SCREEN_CLOSE:
                CGame.setEffectShakeScreen(0, 0);
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_OPEN:
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_CLOSE:
                break;
        }
    }

    /**
     * Second-combo version of doFrameEvent1, using comboSecFighter, comboSecSomething and
     * selectTargetIndex2.
     */
    public static void doFrameEvent2(CartoonControl cartoon) {
        if (cartoon == null) {
            return;
        }
        switch (getAnimationCode(cartoon, ANI_CODE_EVENT)) {
            case ANI_EVENT_ATTACK_TARGET:
                if (targets != null) {
                    int hurtID = comboSecFighter.getAttackFrameHurtID();

                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.beAttack(comboSecFighter, comboSecSomething, hurtID);
                    }
                }
                break;
            case ANI_EVENT_HURT_TARGET:
                if (targets != null) {
                    int hurtID = comboSecFighter.getAttackFrameHurtID();
                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.setState(XFighter.ST_HURT);
                        target.setSingleAction((short) hurtID);
                    }
                }
                break;
            case ANI_EVENT_MOVE_TO_TARGET:
                byte posIndex;
                if (selectTargetIndex2 < 0) {
                    posIndex = 12;
                } else {

                    posIndex = (byte) (targets[0].fightPos + 6);
                }
                comboSecFighter.jumpToTarget(fighterPos[posIndex][0], fighterPos[posIndex][1]);
                break;
            case ANI_EVENT_MOVE_TO_SELF:

                comboSecFighter.jumpToSelf();

                break;
            case ANI_EVENT_ADD_CARTOON_FIGHTER:
                comboSecFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), 1, false));

                break;
            case ANI_EVENT_ADD_CARTOON_TARGET:
                XFighter f;

                for (int i = 0; i < targets.length; i++) {
                    f = targets[i];
                    f.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), 1, false));
                }

                break;
            case ANI_EVENT_ADD_CARTOON_CURSOR:
                cartoon = CartoonControl.get(CGame.effect_animation_id, getAnimationCode(cartoon, ANI_CODE_CARTOON), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);

                break;
            case ANI_EVENT_QTE_START:
                startQTEChceck();
                break;
            case ANI_EVENT_QTE_END:
                closeQTECheck();
                break;
            case ANI_EVENT_QTE_SKIP:
                bQTESkip = true;
                break;
            case ANI_EVENT_ADD_SOUND:
    			SFXPool.playEffect(getAnimationCode(cartoon, ANI_CODE_CARTOON));
                
            break;
        }
        switch (getAnimationCode(cartoon, ANI_CODE_EFFECT)) {
            case ANI_EFFECT_BLACK_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_BLACK_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_WHITE_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_WHITE_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_FLASH_SCREEN_OPEN:
                break;
            case ANI_EFFECT_FLASH_SCREEN_CLOSE:
                break;
            case ANI_EFFECT_SHAKE_SCREEN_OPEN:
                CGame.setEffectShakeScreen(4, 1000);
                break;
            case ANI_EFFECT_SHAKE_SCREEN_CLOSE:
                CGame.setEffectShakeScreen(0, 0);
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_OPEN:
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_CLOSE:
                break;
        }
    }

    /**
     * hurtID comes from the attacker's current frame. With bRealHurt, each target takes beAttack
     * with the selected Useable; otherwise it only switches to ST_HURT with that action. Every
     * caller in this class passes the static targets.
     */
    private static void attackTarget(XFighter[] targets, boolean bRealHurt) {
        if (targets != null) {
            int hurtID = curFighter.getAttackFrameHurtID();
            for (int i = 0; i < targets.length; i++) {
                XFighter target = targets[i];
                if (bRealHurt) {
                    target.beAttack(curFighter, selectSomething, hurtID);
                } else {
                    target.setState(XFighter.ST_HURT);
                    target.setSingleAction((short) hurtID);
                }
            }
        }
    }

    private static void doMove() {
    }

    private static void doChangeFighter() {
    }

    /**
     * Returns candidate targets for a fighter using something. Normally this is its own side or
     * the other side, chosen by fightPos. For anything with a revive entry, it is every fighter on
     * either side whose canRelive is true. Other-side use types swap the array and fall through to
     * the own-side break, and an unknown use type gives null.
     */
    public static XFighter[] getUseableTargets(XFighter fighter, Useable something) {
        XFighter[] our = null, other = null;
        switch (fighter.fightPos) {
            case 0:
            case 1:
            case 2:
                our = heros;
                other = enemys;
                break;
            case 3:
            case 4:
            case 5:
                our = enemys;
                other = heros;
                break;
        }
        // Scans the additional-effect data: property array 4 for goods, PRO_ADDITIONAL for skills.
        // Code 1 marks revive. Codes 2 and 3 skip their operands: two more entries when the next
        // one is not Short.MAX_VALUE, three when it is, on top of the loop increment. Example {2,
        // 50, 3, 1}: code 2 at index 0 skips to index 3, where 1 marks revive.
        boolean bRelive = false;
        if (something instanceof Goods) {
            short[] datas = ((Goods) something).getPropertyArray(4);
            for (int i = 0; i < datas.length; i++) {
                if (datas[i] == 1) {
                    bRelive = true;
                } else if (datas[i] == 2) {
                    if (datas[i + 1] != Short.MAX_VALUE) {
                        i = i + 2;
                    } else {
                        i = i + 3;
                    }
                } else if (datas[i] == 3) {
                    if (datas[i + 1] != Short.MAX_VALUE) {
                        i = i + 2;
                    } else {
                        i = i + 3;
                    }
                }
            }
        } else if (something instanceof Skill) {
            short[] datas = ((Skill) something).getPropertyArray(Skill.PRO_ADDITIONAL);
            for (int i = 0; i < datas.length; i++) {
                if (datas[i] == 1) {
                    bRelive = true;
                } else if (datas[i] == 2) {
                    if (datas[i + 1] != Short.MAX_VALUE) {
                        i = i + 2;
                    } else {
                        i = i + 3;
                    }
                } else if (datas[i] == 3) {
                    if (datas[i + 1] != Short.MAX_VALUE) {
                        i = i + 2;
                    } else {
                        i = i + 3;
                    }
                }
            }
        }
        // Revive candidates ignore side and use type, and are listed in slot order.
        if (bRelive) {
            Vector v_deadMan = new Vector();
            for (int i = 0; i < fighters.length; i++) {
                if (fighters[i] != null && fighters[i].canRelive()) {
                    v_deadMan.addElement(fighters[i]);
                }
            }
            our = new XFighter[v_deadMan.size()];
            int i = 0;
            for (Enumeration e = v_deadMan.elements(); e.hasMoreElements(); i++) {
                our[i] = (XFighter) e.nextElement();
            }
            return our;
        }
        switch (something.getUseType()) {
            case Useable.USE_OTHER_SINGLE:
            case Useable.USE_OTHER_ALL:
                our = other;
            case Useable.USE_OUR_SINGLE:
            case Useable.USE_OUR_ALL:
                break;
            default:
                our = null;
        }
        return our;
    }

    /**
     * Copies v_selectTargets into a fresh targets array in insertion order. An empty vector gives
     * an empty array.
     */
    private static void updateTargets() {
        targets = new XFighter[v_selectTargets.size()];
        int i = 0;
        for (Enumeration e = v_selectTargets.elements(); e.hasMoreElements(); i++) {
            targets[i] = (XFighter) e.nextElement();
        }

    }

    /**
     * Target selection for a hero, with the on-screen buttons enabled every tick. The first tick
     * picks useable[0] for single uses, or all candidates for group uses. After that, single uses
     * cycle through candidates, group uses can only confirm, tutorial mode confirms at once, and
     * cancel returns to the state recorded in oldFightState.
     */
    private static void doSelectTarget() {
        TIANZHUBIAN_854x480Activity.navi.setVisable(true);
        TIANZHUBIAN_854x480Activity.up.setEnable(true);
        TIANZHUBIAN_854x480Activity.up.setVisable(true);
        TIANZHUBIAN_854x480Activity.down.setEnable(true);
        TIANZHUBIAN_854x480Activity.down.setVisable(true);
        TIANZHUBIAN_854x480Activity.left.setEnable(true);
        TIANZHUBIAN_854x480Activity.left.setVisable(true);
        TIANZHUBIAN_854x480Activity.right.setEnable(true);
        TIANZHUBIAN_854x480Activity.right.setVisable(true);
        TIANZHUBIAN_854x480Activity.fire.setEnable(true);
        TIANZHUBIAN_854x480Activity.fire.setVisable(true);
        TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
        TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
      
        if (timer == 1 && bNeedInit) {
            useable = getUseableTargets(curFighter, selectSomething);
            selectTargetIndex = 0;
            if (v_selectTargets != null) {
                v_selectTargets.removeAllElements();
            } else {
                v_selectTargets = new Vector();
            }
            switch (selectSomething.getUseType()) {
                case Useable.USE_OTHER_SINGLE:
                case Useable.USE_OUR_SINGLE:
                    v_selectTargets.addElement(useable[0]);
                    break;
                case Useable.USE_OTHER_ALL:
                case Useable.USE_OUR_ALL:
                    for (int i = 0; i < useable.length; i++) {
                        v_selectTargets.addElement(useable[i]);
                    }
                    selectTargetIndex = -1;
                    break;
            }
            updateTargets();
        }
        switch (selectSomething.getUseType()) {
            case Useable.USE_OTHER_SINGLE:
            case Useable.USE_OUR_SINGLE:
                // Keys 2, 4 and 65536 move to the next candidate, and 1 or 8 to the previous one,
                // wrapping both ways. With three candidates, next from index 2 gives 0 and
                // previous from 0 gives 2. Key 16512 confirms.
                if (Key.isKeyPressed(2) || Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
                    Key.initKey();//下一个目标
                    v_selectTargets.removeAllElements();
                    selectTargetIndex++;
                    if (selectTargetIndex >= useable.length) {
                        selectTargetIndex = 0;
                    }
                    v_selectTargets.addElement(useable[selectTargetIndex]);
                    updateTargets();
                } else if (Key.isKeyPressed(1) || Key.isKeyPressed(8)) {//上一个目标
                    Key.initKey();
                    v_selectTargets.removeAllElements();
                    selectTargetIndex--;
                    if (selectTargetIndex < 0) {
                        selectTargetIndex = useable.length - 1;
                    }
                    v_selectTargets.addElement(useable[selectTargetIndex]);
                    updateTargets();
                } else {
                    if (Key.isKeyPressed(16512)) {
                        Key.initKey();
                        setFightState(FST_ACTION, true);
                    }
                }
                // With system variable 40 at 1, the current choice is confirmed without input.
                if(CGame.getSystemVariable(40)==1){
                setFightState(FST_ACTION, true);
                }
                break;
            case Useable.USE_OTHER_ALL:
            case Useable.USE_OUR_ALL:
                if (Key.isKeyPressed(16512) ) {
                    Key.initKey();
                    setFightState(FST_ACTION, true);
                }
                if(CGame.getSystemVariable(40)==1){
                	Key.initKey();
                    setFightState(FST_ACTION, true);      
                }
                break;
        }
        // Key 40960 cancels: targets is cleared and the earlier menu is reopened. For skills and
        // goods, the fight menu is pushed first and the list position is rolled back. From any
        // other prior state nothing is reopened, though the key is still consumed.
        if (Key.isKeyPressed(40960)) {
            Key.initKey();
            targets = null;
            switch (oldFightState) {
                case FST_FIGHT_MENU:
                    setFightState(FST_FIGHT_MENU, true);
                    GameUI.beShowFightMenu = true;
                    break;
                case FST_USE_SKILL:
                    GameUI.setCurrent(GameUI.FN_FIGHT_MENU);
                    GameUI.setCurrent(GameUI.FN_FIGHT_SKILL_MENU);
                    GameUI.rollBack_skillList();
                    setFightState(FST_USE_SKILL, true);
                    break;
                case FST_USE_GOODS:
                    GameUI.setCurrent(GameUI.FN_FIGHT_MENU);
                    GameUI.setCurrent(GameUI.FN_FIGHT_GOODS_MENU);
                    GameUI.rollBack_goodsList();
                    setFightState(FST_USE_GOODS, true);
                    break;
            }
        }
    }

    /**
     * Only a single target with a valid index gets the info panel. Block 35 of FP_FIGHT_FRAMEWORK
     * frames it, and addStateValue 1–4 picks the status line centred at the top of that block.
     */
    private static void drawSelectTarget(Graphics g) {
        if (useable == null) {
            return;
        } else {
            if(selectTargetIndex<0){
                return;
            }
            int[] tb = GameUI.getBlocks(GameUI.FP_FIGHT_FRAMEWORK)[35];
            GameUI.showFrameIn(g, GameUI.FP_FIGHT_FRAMEWORK + 9, tb);
            switch (selectSomething.getUseType()) {
                case Useable.USE_OTHER_SINGLE:
                case Useable.USE_OUR_SINGLE:
                    g.setColor(0x00ff00);
                    switch (useable[selectTargetIndex].addStateValue) {
                        case 1:
                            g.drawString("此敌人防御力下降", tb[1]
                                    + (tb[3] / 2), tb[2], Graphics.TOP
                                    | Graphics.HCENTER);
                            break;
                        case 2:
                            g.drawString("此敌人攻击力下降", tb[1]
                                    + (tb[3] / 2), tb[2], Graphics.TOP
                                    | Graphics.HCENTER);
                            break;
                        case 3:
                            g.drawString("此敌人无法行动", tb[1]
                                    + (tb[3] / 2), tb[2], Graphics.TOP
                                    | Graphics.HCENTER);
                            break;
                        case 4:
                            g.drawString("此敌人中毒，每回合损失生命", tb[1]
                                    + (tb[3] / 2), tb[2], Graphics.TOP
                                    | Graphics.HCENTER);
                            break;
                    }

                    break;
                case Useable.USE_OTHER_ALL:
                case Useable.USE_OUR_ALL:
                    break;
            }
        }
    }

    /**
     * Enemy turn: on the 10th tick of the state it takes a random skill and either one random
     * candidate or all candidates, then enters FST_ACTION.
     */
    private static void doNpcAI() {
        if (timer == 1) {
        }
        if (timer == 10) {
            selectSkill(curFighter.getRandomSkill());

            if (v_selectTargets == null) {
                v_selectTargets = new Vector();
            } else {
                v_selectTargets.removeAllElements();
            }
            useable = getUseableTargets(curFighter, selectSomething);
            switch (selectSomething.getUseType()) {
                case Useable.USE_OTHER_SINGLE:
                case Useable.USE_OUR_SINGLE:
                    selectTargetIndex = Tools.getRandomInt(useable.length);
                    v_selectTargets.addElement(useable[selectTargetIndex]);
                    break;
                case Useable.USE_OTHER_ALL:
                case Useable.USE_OUR_ALL:
                    for (int i = 0; i < useable.length; i++) {
                        v_selectTargets.addElement(useable[i]);
                    }
                    selectTargetIndex = -1;
                    break;
            }
            setFightState(FST_ACTION, true);
        }
    }

    private static void drawNpcAI(Graphics g) {
    }

    // 根据帧动作序号得到相对应的动作代码
    public static byte getAnimationCode(XFighter fighter, byte type) {
        // Reads the current frame (asc[0]) of the fighter's current action. The reserve field
        // holds the event code, the move-distance field the effect code, and the skip-num field
        // the cartoon or sound id. The value is cast to byte and returned only when asc[1] is 0.
        // The result is -1 otherwise, or when there is no animation.
        Animation anim = fighter.getAnimation();
        if (anim == null) {
            return -1;
        }
        byte res = -1;
        switch (type) {
          case ANI_CODE_EVENT:
                res = (byte) anim.getAttackFrameReserve(fighter.baseInfo[INFO_OBJ_ACTION_ID],
                        fighter.asc[0]);
                break;
            case ANI_CODE_EFFECT:
                res = (byte) anim.getAttackFrameMoveDistance(fighter.baseInfo[INFO_OBJ_ACTION_ID],
                        fighter.asc[0]);
                break;
            case ANI_CODE_CARTOON:
            case ANI_CODE_SOUND:
                res = (byte) anim.getAttackFrameSkipNum(fighter.baseInfo[INFO_OBJ_ACTION_ID],
                        fighter.asc[0]);
                break;
        }
        if (fighter.asc[1] == 0) {
            return res;
        } else {
            return -1;
        }
    }

    // 根据帧动作序号得到相对应的动作代码
    public static byte getAnimationCode(CartoonControl cartoon, byte type) {
        // Cartoon variant: the animation comes from CGame.animations by animationID, and
        // ANI_CODE_SOUND is not handled, so it gives -1. Only positive codes are returned, so a 0
        // also reads as -1.
        if (cartoon.animationID < 0) {
            return -1;
        }
        Animation anim = CGame.animations[cartoon.animationID];
        if (anim == null) {
            return -1;
        }
        byte res = -1;
        switch (type) {
            case ANI_CODE_EVENT:
                res = (byte) anim.getAttackFrameReserve(cartoon.actionID,
                        cartoon.showASC[0]);
                break;
            case ANI_CODE_EFFECT:
                res = (byte) anim.getAttackFrameMoveDistance(cartoon.actionID,
                        cartoon.showASC[0]);
                break;
            case ANI_CODE_CARTOON:
                res = (byte) anim.getAttackFrameSkipNum(cartoon.actionID,
                        cartoon.showASC[0]);
                break;
        }
        if (cartoon.showASC[1] == 0
                && res > 0) {
            return res;
        } else {
            return -1;
        }
    }
    
    /**
     * Frame index that cycles through FP_PRESSKEYNUM1 while CGame.isShowKey is set.
     * initBattleFight resets it to 0.
     */
    private static int showKeyIndex;

    /**
     * Draws the field in this order: shake offset, background object or black fill, fade overlay,
     * then the fighters queued in ObjectDrawer with their selection boxes.
     */
    private static void drawBattle(Graphics g) {
        // While shakeTime is positive, shakeY flips between -shakeSwing and +shakeSwing every
        // frame. shakeX is not changed in this class, so the shake is vertical only.
        if (CGame.shakeTime > 0) {
            shakeY = CGame.shakeUp ? -CGame.shakeSwing : CGame.shakeSwing;
            CGame.shakeUp = !CGame.shakeUp;
            CGame.shakeTime--;
            if (CGame.shakeTime < 0) {
                CGame.shakeTime = 0;
                shakeY = 0;
            }
        } else {
            shakeY = 0;
        }
        // baseInfo[29] names the background object, which is drawn at screen centre shifted 512 to
        // the left. A negative id gives a black screen.
        if (curBattleField.baseInfo[29] >= 0) {
            CGame.getObject(curBattleField.baseInfo[29]).paint(g,dConfig.S_WIDTH_HALF + shakeX -512, dConfig.S_HEIGHT_HALF + shakeY);
        } else {
            g.setColor(dColor.BLACK);
            g.fillRect(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
        }
        // * 淡入淡出效果
        if ((CGame.systemFlag & 8) != 0
                || (CGame.systemFlag & 0x10) != 0) {
            // CGame.systemFlag bit 8 raises alphaValue by fadeSpeed up to 255 and leaves the bit
            // set. Bit 0x10 lowers it and clears the bit once it reaches 0 or below. Example:
            // alpha 10 with speed 16 ends at -6, and the bit is cleared.
            if ((CGame.systemFlag & 8) != 0) {
                if (CGame.alphaValue < 255) {
                    CGame.alphaValue += CGame.fadeSpeed;
                    if (CGame.alphaValue >= 255) {
                        CGame.alphaValue = 255;
                    }
                }
            } else {
                if (CGame.alphaValue > 0) {
                    CGame.alphaValue -= CGame.fadeSpeed;
                    if (CGame.alphaValue <= 0) {
                        CGame.systemFlag &= ~0x10;
                    }
                }
            }
        }
        // The overlay colour puts alphaValue in the top byte above fadeColor, so alpha 128 gives a
        // roughly half-opaque overlay. At 0 or below nothing is drawn.
        if (CGame.alphaValue > 0) {
            Tools.fillPolygon(g, 0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT,
                    (CGame.alphaValue << 24) + CGame.fadeColor);
        }
        // Fighters are queued by slot index and position. drawFighter and drawFighter1 index
        // fighters by the same id.
        ObjectDrawer.clearObjDrawTable();
        int i;
        XFighter fighter;
        int drawX, drawY;
        boolean isShowTarget = false;

        for (i = 0; i < fighters.length; i++) {
            fighter = fighters[i];
            if (fighter == null || fighter.checkFlag(FL_DIED)) {
                continue;
            }

            drawX = fighter.fightPosX;
            drawY = fighter.fightPosY;
            ObjectDrawer.insertDrawObject((short) i, ObjectDrawer.NODE_TYPE_FIGHTER, (short) drawX, (short) drawY, (short) 0);
            // isShowTarget becomes true when a selected target is on screen during target
            // selection, or whenever an action is playing. It hides the current-fighter marker in
            // the next loop.
            if (battleState == FST_SELECT_TARGET && v_selectTargets != null) {
                if (v_selectTargets.contains(fighter)) {
                    isShowTarget = true;
                }
            }
            if (battleState == FST_ACTION) {
                isShowTarget = true;
            }

        }
        CartoonControl.updateDrawPosInfo();
        
            // Boxes are drawn around each selected target (style 0) and, when isShowTarget is
            // false, around the acting fighter (style 1).
            for (i = 0; i < fighters.length; i++) {
            fighter = fighters[i];
            if (fighter == null || fighter.checkFlag(FL_DIED)) {
                continue;
            }
            drawX = fighter.fightPosX;
            drawY = fighter.fightPosY;
            if (battleState == FST_SELECT_TARGET && v_selectTargets != null) {
                if (v_selectTargets.contains(fighter)) {
                    GameUI.drawSelectBox(g, (byte) 0, drawX, drawY);
                }
            }
            if (curFighter == fighter && isShowTarget == false) {
                GameUI.drawSelectBox(g, (byte) 1, drawX, drawY);
            }
        }
            if(CGame.isShowKey){
    			showKeyIndex++;
    			if (showKeyIndex >= GameUI.getFrameCount(GameUI.FP_PRESSKEYNUM1)) {			
    				showKeyIndex = 0;
    			}
    		}
        ObjectDrawer.drawObject(g);
        ObjectDrawer.drawObject1(g);
    }

    /**
     * Paints the fighter in slot id at the given point; id must be a filled slot.
     */
    public static void drawFighter(Graphics g, int id, int x, int y) {
        fighters[id].paint(g, x, y);
    }
    
    public static void drawFighter1(Graphics g, int id, int x, int y) {
        fighters[id].paint1(g, x, y);
    }

    /**
     * Each entry is the centre of a FP_FIGHT_POS block, computed as x + w/2 and y + h/2 from
     * fields 1–4; a block at (100, 200) sized 40×60 gives (120, 230). Indices 0–5 are slot
     * positions, and the move events also use 6–11 and 12, so the layout needs at least 13 blocks.
     */
    private static void initFighterPos() {
        int[][] blocks = GameUI.getBlocks(GameUI.FP_FIGHT_POS);
        fighterPos = new short[blocks.length][2];
        for (int i = 0; i < fighterPos.length; i++) {
            fighterPos[i][0] = (short) (blocks[i][1] + blocks[i][3] / 2);
            fighterPos[i][1] = (short) (blocks[i][2] + blocks[i][4] / 2);
        }
    }

    /**
     * Opens a QTE window unless the attacker has used up its qteMaxCount, in which case the QTE
     * fails at once. Opening a window clears the skip flag and the previous result.
     */
    private static void startQTEChceck() {
        if (curFighter.qteCounter >= curFighter.qteMaxCount) {
            curFighter.qteFail(-1);
        } else {
            bQTECheck = true;
            bQTESkip = false;
            resultQTECheck = QTE_NOT_PRESSED;
            timer_qte = 0;
        }
    }

    /**
     * Closes the window. A missing or wrong press fails the QTE, while a success has already been
     * handled by doQTECheck.
     */
    private static void closeQTECheck() {
        bQTECheck = false;
        switch (resultQTECheck) {
            case QTE_NOT_PRESSED:
            case QTE_FAIL:
                curFighter.qteFail(-1);
                break;
        }
    }

    /**
     * Polled each tick while the window is open; the first key press decides. Success needs key
     * 16512 and curFighter.qteCheck(). The window then closes. If a skip frame was flagged, the
     * next frame from the current one with a QTE_END event is passed on as the jump target, or -1
     * if there is none.
     */
    private static void doQTECheck() {
        timer_qte++;
        if (Key.isAnyKeyPressed()) {
            if (Key.isKeyPressed(16512) && curFighter.qteCheck()) {
                Key.initKey();
                resultQTECheck = QTE_SUCCESSFUL;
            } else {
                Key.initKey();
                resultQTECheck = QTE_FAIL;
            }
        }
        if (resultQTECheck != QTE_NOT_PRESSED) {
            bQTECheck = false;
            int p_skip = -1;
            if (bQTESkip) {
                Animation anim = curFighter.getAnimation();
                for (int i = curFighter.asc[0];
                        i < anim.getSquenceCount(curFighter.baseInfo[INFO_OBJ_ACTION_ID]); i++) {
                    if (anim.getAttackFrameReserve(curFighter.baseInfo[INFO_OBJ_ACTION_ID], i) ==
                            ANI_EVENT_QTE_END) {
                        p_skip = i;
                        break;
                    }
                }
            }
            switch (resultQTECheck) {
                case QTE_SUCCESSFUL:
                    curFighter.qteSuccess(p_skip);
                    bQTESuccess = true;
                    break;
                case QTE_FAIL:
                    curFighter.qteFail(p_skip);
                    bQTEFail = true;
                    break;
            }
        }
    }

    /**
     * XObject hooks. The battle runs through the static methods, and these instance methods return
     * fixed defaults.
     */
    @Override
    public void initProperty() {
    }

    @Override
    public short getActionID(short action, short dir) {
        return 0;
    }

    @Override
    public boolean doObjectLogic(short state) {
        return false;
    }

    @Override
    public void active() {
    }

    @Override
    public byte getAction(short actionID) {
        return 0;
    }

    /**
     * First combo state: comboFighter is the partner in slot comboHeroID, comboSomething is its
     * move, comboTime counts ticks since the combo began, and bComboCheck decides whether
     * doComboCheck runs each tick.
     */
    private static XFighter comboFighter;
    private static Useable comboSomething;
    private static short comboTime;
    private static short comboHeroID;
    private static boolean bComboCheck;
    private static short comboMaxCount;

    /**
     * Starts a first combo with the hero in slot id. It checks the budget, that the slot is filled
     * and that HP is above 0, picks the move, and checks getProperty(3) against MP. On success it
     * adds the move's targets to v_selectTargets, replaces targets, spends one budget point and
     * enables doComboCheck. A failed MP check spends nothing.
     */
    private static void comboChceck(short id) {
        if (comboMaxCount <= 0) {
            return;
        }
        comboHeroID = id;
        comboFighter = fighters[comboHeroID];
        if (comboFighter == null) {
            return;
        }
        if (comboFighter.property[XFighter.PRO_HP] <= 0) {
            return;
        }
        // The common attack is the default. Each double-hit skill then replaces it if
        // PRO_OWN_PROFESSIONAL matches the partner's getWorkBaptizeValue. Failing that, it
        // replaces it if PRO_BELONG_LEVEL is at least 1 and its practice is exactly full. The last
        // qualifying skill in the list wins.
        comboSomething = comboFighter.getCommonAttack();
        Skill[] tempSkills = comboFighter.getAllSkill();
        if (tempSkills != null) {
            for (int i = 0; i < tempSkills.length; i++) {
                if (tempSkills[i] == null) {
                    continue;
                }
                if (tempSkills[i].getDoubleHit()) {
                    if(tempSkills[i].getProperty(Skill.PRO_OWN_PROFESSIONAL)!=comboFighter.getWorkBaptizeValue()){
                    	if(tempSkills[i].getProperty(Skill.PRO_BELONG_LEVEL)<1){
                    		continue;
                    	}
                    	// Full practice means value*100/XiuLianbaptize equals 100 in integer
                    	// division. With a maximum of 200, a value of 199 gives 99 and is skipped,
                    	// while 200 gives 100.
                    	if(tempSkills[i].getWorkBaptizeValue()*100/Skill.XiuLianbaptize!=100){
                    		continue;
                    	}
                    	comboSomething=tempSkills[i];
                    }else{
                    	comboSomething = tempSkills[i];
                    }
                }
            }
        }
        if (comboSomething == null) {
            return;
        }
        if (comboSomething.getProperty(3) <=
                comboFighter.property[XFighter.PRO_MP]) {
            selectTargetIndex1 = 0;
            useable = getUseableTargets(comboFighter, comboSomething);
            switch (comboSomething.getUseType()) {
                case Useable.USE_OTHER_SINGLE:
                case Useable.USE_OUR_SINGLE:
                    if (selectTargetIndex1 < 0) {
                        selectTargetIndex1 = useable.length - 1;
                    }
                    // Single uses take the first candidate, since selectTargetIndex1 was just set
                    // to 0.
                    v_selectTargets.addElement(useable[selectTargetIndex1]);
                    break;
                case Useable.USE_OTHER_ALL:
                case Useable.USE_OUR_ALL:
                    selectTargetIndex1 = -1;
                    for (int i = 0; i < useable.length; i++) {
                        if (useable[i] != null) {
                            v_selectTargets.addElement(useable[i]);
                        }
                    }
                    break;
            }
            updateTargets();
            comboMaxCount--;
            bComboCheck = true;
            comboTime = 0;
        }
    }

    /**
     * Runs each tick while the first combo is active. On tick 1 it clears the selection vector,
     * uses the skill, puts the partner in ST_ACTION and starts the skill's first action id if one
     * is set. After that it handles the partner's frame events as doFrameEvent does, processes its
     * screen cartoons through doFrameEvent1, and watches for the key that calls in the third hero.
     */
    private static void doComboCheck() {
        comboTime++;
        if (comboTime == 1) {
            v_selectTargets.removeAllElements();
            short action_id = -1;
            if (comboSomething instanceof Skill) {
                comboFighter.useSkillInBattle((Skill) comboSomething);
                action_id = ((Skill) comboSomething).getProperty(Skill.PRO_ACTION_ID, 0);
            }
            comboFighter.setState(XFighter.ST_ACTION);
            if (action_id > -1) {
                comboFighter.setSingleAction(action_id);
            }
        }
        switch (getAnimationCode(comboFighter, ANI_CODE_EVENT)) {
            case ANI_EVENT_ATTACK_TARGET:
                if (targets != null) {
                    int hurtID = comboFighter.getAttackFrameHurtID();
                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.beAttack(comboFighter, comboSomething, hurtID);
                    }
                } else {
                    // With targets null, an attack or hurt frame returns at once and skips the
                    // rest of this tick, including the screen cartoons and second-combo input.
                    return;
                }
                break;
            case ANI_EVENT_HURT_TARGET:
                if (targets != null) {
                    int hurtID = comboFighter.getAttackFrameHurtID();
                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.setState(XFighter.ST_HURT);
                        target.setSingleAction((short) hurtID);
                    }
                } else {
                    return;
                }
                break;
            case ANI_EVENT_MOVE_TO_TARGET:
                byte posIndex;
                if (selectTargetIndex1 < 0) {
                    posIndex = 12;
                } else {

                    posIndex = (byte) (targets[0].fightPos + 6);
                }
                comboFighter.jumpToTarget(fighterPos[posIndex][0], fighterPos[posIndex][1]);
                break;
            case ANI_EVENT_MOVE_TO_SELF:

                comboFighter.jumpToSelf();

                break;
            case ANI_EVENT_ADD_CARTOON_FIGHTER:
                if (comboSomething instanceof Skill) {
                    if (comboSomething.getProperty(10, effect_Action_ID1) >= 0) {
                        comboFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, comboSomething.getProperty(10, effect_Action_ID1), 1, false));
                        effect_Action_ID1++;
                    }
                } else {
                    comboFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(comboFighter, ANI_CODE_CARTOON), 1, false));
                }

                break;
            case ANI_EVENT_ADD_CARTOON_TARGET:
                if (comboSomething instanceof Skill) {
                    XFighter f;
                    for (int i = 0; i < targets.length; i++) {
                        f = targets[i];
                        if (comboSomething.getProperty(10, effect_Action_ID1) >= 0) {
                            f.addCartoon(new CartoonControl(CGame.effect_animation_id, comboSomething.getProperty(10, effect_Action_ID1), 1, false));
                        }
                    }
                    
                    effect_Action_ID1++;
                } else {
                    XFighter f;
                    for (int i = 0; i < targets.length; i++) {
                        f = targets[i];
                        f.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(comboFighter, ANI_CODE_CARTOON), 1, false));
                    }
                }

                break;
            case ANI_EVENT_ADD_CARTOON_CURSOR:
                publicfirCartoon = updataCartoon(publicfirCartoon);
                if (comboSomething instanceof Skill) {
                    if (comboSomething.getProperty(10, effect_Action_ID1) >= 0) {
                        publicfirCartoon[publicfirCartoon.length - 1] = CartoonControl.get(CGame.effect_animation_id, comboSomething.getProperty(10, effect_Action_ID1), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                        effect_Action_ID1++;
                    }
                } else {
                    publicfirCartoon[publicfirCartoon.length - 1] = CartoonControl.get(CGame.effect_animation_id, getAnimationCode(comboFighter, ANI_CODE_CARTOON), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                }
                break;
            case ANI_EVENT_QTE_START:
                startQTEChceck();
                break;
            case ANI_EVENT_QTE_END:
                closeQTECheck();
                break;
            case ANI_EVENT_QTE_SKIP:
                bQTESkip = true;
                break;
            case ANI_EVENT_ADD_SOUND:
            	SFXPool.playEffect(getAnimationCode(comboFighter, ANI_CODE_CARTOON));
                
                break;
        }
        switch (getAnimationCode(comboFighter, ANI_CODE_EFFECT)) {
            case ANI_EFFECT_BLACK_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_BLACK_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_WHITE_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_WHITE_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_FLASH_SCREEN_OPEN:
                break;
            case ANI_EFFECT_FLASH_SCREEN_CLOSE:
                break;
            case ANI_EFFECT_SHAKE_SCREEN_OPEN:
                CGame.setEffectShakeScreen(4, 10000);
                break;
            case ANI_EFFECT_SHAKE_SCREEN_CLOSE:
                CGame.setEffectShakeScreen(0, 0);
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_OPEN:
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_CLOSE:
                break;
        }
        // Same cleanup as in doAction: finished cartoons are removed, the rest are dispatched, and
        // the array is compacted to null when empty.
        int i;
        if (publicfirCartoon != null) {
            for (i = 0; i < publicfirCartoon.length; i++) {
                if (publicfirCartoon[i] != null && publicfirCartoon[i].isShowOver()) {
                    publicfirCartoon[i] = null;
                }
            }
        }
        if (publicfirCartoon != null) {
            for (i = 0; i < publicfirCartoon.length; i++) {
                if (publicfirCartoon[i] != null) {
                    doFrameEvent1(publicfirCartoon[i]);
                }
            }
        }
        publicfirCartoon = deleteNullCartoon(publicfirCartoon);

        // 连击过程中按键触发第三人连击
        if ((comboFighter.isFightOver() == false || curFighter.isFightOver() == false
                || comboTime <= 2 || publicfirCartoon != null) && bComboSecCheck == false) {
            // The second combo can start only while the first is under way, and only with the
            // remaining hero. The key must name the slot that is neither p_curFighter nor
            // comboHeroID, using the same key-to-slot mapping as doAction.
            if (comboSomething instanceof Skill) {
                if (((Skill) comboSomething).getProperty(Skill.PRO_ATTACK) > 0) {
                    switch (p_curFighter) {
                        case 0:
                            switch (comboHeroID) {
                                case 1:
                                    if (Key.isKeyPressed(256)) {
                                        Key.initKey();
                                        comboSecChceck((short) 2);
                                    }
                                    break;
                                case 2:
                                    if (Key.isKeyPressed(65536)) {
                                        Key.initKey();
                                        comboSecChceck((short) 1);
                                    }
                                    break;
                            }
                            break;
                        case 1:
                            switch (comboHeroID) {
                                case 0:
                                    if (Key.isKeyPressed(256)) {
                                        Key.initKey();
                                        comboSecChceck((short) 2);
                                    }
                                    break;
                                case 2:
                                    if (Key.isKeyPressed(32)) {
                                        Key.initKey();
                                        comboSecChceck((short) 0);
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (comboHeroID) {
                                case 0:
                                    if (Key.isKeyPressed(65536)) {
                                        Key.initKey();
                                        comboSecChceck((short) 1);
                                    }
                                    break;
                                case 1:
                                    if (Key.isKeyPressed(32)) {
                                        Key.initKey();
                                        comboSecChceck((short) 0);
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }
    }
    /**
     * Screen cartoons of the first combo; null when there are none, and the first combo cannot end
     * until it is null.
     */
    private static CartoonControl[] publicfirCartoon;

    private static boolean bComboSecCheck;

    private static short comboSecHeroID;
    private static Useable comboSecSomething;
    private static short comboSecTime;

    private static XFighter comboSecFighter;

    /**
     * Second-combo counterpart of comboChceck, for the third hero. It shares the comboMaxCount
     * budget and uses the same skill choice rules.
     */
    private static void comboSecChceck(short id) {
        if (comboMaxCount <= 0) {
            return;
        }
        comboSecHeroID = id;
        comboSecFighter = fighters[comboSecHeroID];
        if (comboSecFighter == null) {
            return;
        }
        if (comboSecFighter.property[XFighter.PRO_HP] <= 0) {
            return;
        }
        comboSecSomething = comboSecFighter.getCommonAttack();
        Skill[] tempSkills = comboSecFighter.getAllSkill();
        if (tempSkills != null) {
            for (int i = 0; i < tempSkills.length; i++) {
                if (tempSkills[i] == null) {
                    continue;
                }
                if (tempSkills[i].getDoubleHit()) {
					if(tempSkills[i].getProperty(Skill.PRO_OWN_PROFESSIONAL)!=comboSecFighter.getWorkBaptizeValue()){
                    	if(tempSkills[i].getProperty(Skill.PRO_BELONG_LEVEL)<1){
                    		continue;
                    	}
                    	if(tempSkills[i].getWorkBaptizeValue()*100/Skill.XiuLianbaptize!=100){
                    		continue;
                    	}
                    	comboSecSomething=tempSkills[i];
                    }else{
                    	comboSecSomething = tempSkills[i];
                    }
                }
            }
        }
        if (comboSecSomething == null) {
            return;
        }
        if (comboSecSomething.getProperty(3) <= comboSecFighter.property[XFighter.PRO_MP]) {
            selectTargetIndex2 = 0;
            useable = getUseableTargets(comboSecFighter, comboSecSomething);
            switch (comboSecSomething.getUseType()) {
                case Useable.USE_OTHER_SINGLE:
                case Useable.USE_OUR_SINGLE:
                    if (selectTargetIndex2 < 0) {
                        selectTargetIndex2 = useable.length - 1;
                    }
                    v_selectTargets.addElement(useable[selectTargetIndex2]);
                    break;
                case Useable.USE_OTHER_ALL:
                case Useable.USE_OUR_ALL:
                    selectTargetIndex2 = -1;
                    for (int i = 0; i < useable.length; i++) {
                        if (useable[i] != null) {
                            v_selectTargets.addElement(useable[i]);
                        }
                    }
                    break;
            }
            updateTargets();
            comboMaxCount--;
            bComboSecCheck = true;
            comboSecTime = 0;
        }
    }

    /**
     * Second-combo counterpart of doComboCheck; it offers no further chain.
     */
    private static void doComboSecCheck() {
        comboSecTime++;
        if (comboSecTime == 1) {
            v_selectTargets.removeAllElements();
            short action_id = -1;
            if (comboSecSomething instanceof Skill) {
                comboSecFighter.useSkillInBattle((Skill) comboSecSomething);
                action_id = ((Skill) comboSecSomething).getProperty(Skill.PRO_ACTION_ID, 0);
            }
            comboSecFighter.setState(XFighter.ST_ACTION);
            if (action_id > -1) {
                comboSecFighter.setSingleAction(action_id);
            }
        }
        switch (getAnimationCode(comboSecFighter, ANI_CODE_EVENT)) {
            case ANI_EVENT_ATTACK_TARGET:
                if (targets != null) {
                    int hurtID = comboSecFighter.getAttackFrameHurtID();
                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.beAttack(comboSecFighter, comboSecSomething, hurtID);
                    }
                } else {
                    return;
                }
                break;
            case ANI_EVENT_HURT_TARGET:
                if (targets != null) {
                    int hurtID = comboSecFighter.getAttackFrameHurtID();
                    for (int i = 0; i < targets.length; i++) {
                        XFighter target = targets[i];
                        target.setState(XFighter.ST_HURT);
                        target.setSingleAction((short) hurtID);
                    }
                } else {
                    return;
                }
                break;
            case ANI_EVENT_MOVE_TO_TARGET:
                byte posIndex;
                if (selectTargetIndex2 < 0) {
                    posIndex = 12;
                } else {

                    posIndex = (byte) (targets[0].fightPos + 6);
                }
                comboSecFighter.jumpToTarget(fighterPos[posIndex][0], fighterPos[posIndex][1]);
                break;
            case ANI_EVENT_MOVE_TO_SELF:

                comboSecFighter.jumpToSelf();

                break;
            case ANI_EVENT_ADD_CARTOON_FIGHTER:
                if (comboSecSomething instanceof Skill) {
                    if (comboSecSomething.getProperty(10, effect_Action_ID2) >= 0) {
                        comboSecFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, comboSecSomething.getProperty(10, effect_Action_ID2), 1, false));
                        effect_Action_ID2++;
                    }
                } else {
                    comboSecFighter.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(comboSecFighter, ANI_CODE_CARTOON), 1, false));
                }

                break;
            case ANI_EVENT_ADD_CARTOON_TARGET:
                if (comboSecSomething instanceof Skill) {
                    XFighter f;
                    for (int i = 0; i < targets.length; i++) {
                        f = targets[i];
                        if (comboSecSomething.getProperty(10, effect_Action_ID2) >= 0) {
                            f.addCartoon(new CartoonControl(CGame.effect_animation_id, comboSecSomething.getProperty(10, effect_Action_ID2), 1, false));
                        }
                    }
                    
                    effect_Action_ID2++;
                } else {
                    XFighter f;
                    for (int i = 0; i < targets.length; i++) {
                        f = targets[i];
                        f.addCartoon(new CartoonControl(CGame.effect_animation_id, getAnimationCode(comboSecFighter, ANI_CODE_CARTOON), 1, false));
                    }
                }

                break;
            case ANI_EVENT_ADD_CARTOON_CURSOR:
                publicSecCartoon = updataCartoon(publicSecCartoon);
                if (comboSecSomething instanceof Skill) {
                    if (comboSecSomething.getProperty(10, effect_Action_ID2) >= 0) {
                        publicSecCartoon[publicSecCartoon.length - 1] = CartoonControl.get(CGame.effect_animation_id, comboSecSomething.getProperty(10, effect_Action_ID2), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                        effect_Action_ID2++;
                    }
                } else {
                    publicSecCartoon[publicSecCartoon.length - 1] = CartoonControl.get(CGame.effect_animation_id, getAnimationCode(comboSecFighter, ANI_CODE_CARTOON), (short) dConfig.S_WIDTH_HALF, (short) dConfig.S_HEIGHT_HALF, (short) 1, 1, false);
                }
                break;
            case ANI_EVENT_QTE_START:
                startQTEChceck();
                break;
            case ANI_EVENT_QTE_END:
                closeQTECheck();
                break;
            case ANI_EVENT_QTE_SKIP:
                bQTESkip = true;
                break;
            case ANI_EVENT_ADD_SOUND:
            	SFXPool.playEffect(getAnimationCode(comboSecFighter, ANI_CODE_CARTOON));
                
                break;
        }
        switch (getAnimationCode(comboSecFighter, ANI_CODE_EFFECT)) {
            case ANI_EFFECT_BLACK_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_BLACK_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.BLACK);
                break;
            case ANI_EFFECT_WHITE_SCREEN_OPEN:
                CGame.setEffectFade(8, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_WHITE_SCREEN_CLOSE:
                CGame.setEffectFade(16, 100, dColor.WHITE);
                break;
            case ANI_EFFECT_FLASH_SCREEN_OPEN:
                break;
            case ANI_EFFECT_FLASH_SCREEN_CLOSE:
                break;
            case ANI_EFFECT_SHAKE_SCREEN_OPEN:
                CGame.setEffectShakeScreen(4, 10000);
                break;
            case ANI_EFFECT_SHAKE_SCREEN_CLOSE:
                CGame.setEffectShakeScreen(0, 0);
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_OPEN:
                break;
            case ANI_EFFECT_ONLY_SOMEBODY_CLOSE:
                break;
        }
        int i;
        if (publicSecCartoon != null) {
            for (i = 0; i < publicSecCartoon.length; i++) {
                if (publicSecCartoon[i] != null && publicSecCartoon[i].isShowOver()) {
                    publicSecCartoon[i] = null;
                }
            }
        }
        if (publicSecCartoon != null) {
            for (i = 0; i < publicSecCartoon.length; i++) {
                if (publicSecCartoon[i] != null) {
                    doFrameEvent2(publicSecCartoon[i]);
                }
            }
        }
        publicSecCartoon = deleteNullCartoon(publicSecCartoon);
      
    }
    /**
     * publicSecCartoon holds the second combo's screen cartoons and publicCartoon those of the
     * main action. doAction waits for publicCartoon to be null before ending the turn.
     */
    private static CartoonControl[] publicSecCartoon;
    private static CartoonControl[] publicCartoon;
}
