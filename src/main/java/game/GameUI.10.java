/*
 * Builds and runs two in-game menu screens: a skill screen for a chosen fighter and the list of
 * main missions. The skill screen runs init_gameMenuSkill first and then, each frame,
 * do_gameMenuSkill for input and draw_gameMenuSkill for drawing. All three share static state: the
 * fighter, the work tab, the skill array and the parallel string columns. Input passes through
 * modes in order: hero selection, then work-tab selection, then the skill list, with pop-up
 * prompts taking priority over all of them. init_gameMenuMission counts the main missions and
 * fills their name, description and progress columns, unfinished missions before finished ones.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import java.util.Enumeration;

public class GameUI
  implements ICallBackHandle
{

  private static final int FP_ARROW_DOWN;
  public static final int FP_GAME_MENU_MAINFRAME;
  /**
   * Layout rectangles of the main frame; entries [1]+[3]/2 and [2]+[4]/2 of a block are used as
   * its centre point, and blocks 5 and 6 hold the skill panel and the hint strip.
   */
  private static int[][] gameMenuMainFrameBlocks;
  /**
   * Horizontal offset of the scrolling hint text; it drops by 3 per drawn frame and goes back to 0
   * once the text has scrolled fully past.
   */
  private static int uiDescIndex;
  /**
   * Scratch reference to whichever block is being drawn; it is reassigned before every use.
   */
  private static int[] tb;

  // ---------------------------------------------
  // skill

  public static final int FP_GAMEMENU_SKILL;
  
  /**
   * Skill screen blocks: 0-4 are work tabs, 5-8 the left list rows, 9-12 the right list rows, 13
   * the scroll bar, 14 the description area and 15 the down arrow.
   */
  private static int[][] gameMenuSkillBolocks;
  /**
   * Parallel columns with one entry per element of skills at the same index; init and both update
   * methods always reallocate all six together.
   */
  private static String[] str_listSkill;
  private static String[] str_listSkillBaptize;
  private static String[] str_listSkillLock;
  /**
   * Decimal text of each skill's property 3.
   */
  private static String[] str_listSkillCouMp;
  /**
   * "1" or "0" from getDoubleHit; "1" appears on at most one skill after a successful toggle.
   */
  private static String[] str_listIsSkillDou;
  private static String[] str_listSkillMastery;


  private static int isMissionSelected;
  /**
   * Blink counter for the current work tab: the highlight shows while it is 6 to 10 and the
   * counter resets once it passes 10.
   */
  private static int isSkillSelected;
  /**
   * Current work tab, kept in the range 0 to 4 with wrap-around and cast to byte when skills are
   * fetched.
   */
  private static short gameMenuSkillZhiYeIndex;
  /**
   * curFighter must be set before init_gameMenuSkill, and heros must be non-empty before hero mode
   * runs, because hero mode indexes it every frame.
   */
  private static XFighter[] heros;
  private static int herosIndex;
  private static XFighter curFighter;
  private static Skill[] skills;
  /**
   * Skill the list points at; it is null only when skills is empty, and the -4 action checks for
   * that first.
   */
  private static Skill curSelSkill;
  private static boolean isSelectWork;
  private static boolean isSelectHero;
  /**
   * Prompt flags: while any one is set, do_gameMenuSkill only waits for a key that clears it, and
   * draw_gameMenuSkill shows the matching message.
   */
  private static boolean isCurSkillNull;
  private static boolean isSkillCannotSet;
  private static boolean isNotLock;
  private static boolean isCurSkillnotProfessional;
  private static boolean isShowTeach;
  /**
   * List state shared by initList, doList and drawList; draw compares element 0 with the row index
   * 0-3 to choose the highlighted row frame.
   */
  private static byte[] list_fighterSkill;

  /**
   * Blink counter for the down arrow, with the same 6-10 visible window as isSkillSelected.
   */
  private static int isShowSkillDown;

  
  /**
   * Centres the skill blocks on main frame block 5, starts in hero mode on work tab 0 and builds
   * the columns. In tutorial state (system variable 40 equal to 2), it skips hero and work
   * selection and uses the fighter's getWorkBaptizeValue as the tab.
   */
  private static void init_gameMenuSkill()
  {
    gameMenuSkillBolocks = getBlocks(FP_GAMEMENU_SKILL, 
    		gameMenuMainFrameBlocks[5][1] + gameMenuMainFrameBlocks[5][3] / 2, 
    		gameMenuMainFrameBlocks[5][2] + gameMenuMainFrameBlocks[5][4] / 2);

    isSelectWork = false;
    gameMenuSkillZhiYeIndex = 0;
    isSkillSelected = 0;

    skills = curFighter.getAllSkillWithType((byte)gameMenuSkillZhiYeIndex);
    str_listSkill = new String[skills.length];
    str_listSkillBaptize = new String[skills.length];
    str_listSkillLock = new String[skills.length];
    str_listSkillCouMp = new String[skills.length];
    str_listIsSkillDou = new String[skills.length];
    str_listSkillMastery = new String[skills.length];
    for (int i = 0; i < str_listSkill.length; i++)
    {
      str_listSkill[i] = skills[i].name;
      str_listSkillCouMp[i] = new StringBuilder().append(skills[i].getProperty(3)).toString();

      if (skills[i].getLock())
        str_listSkillLock[i] = "1";
      else
        str_listSkillLock[i] = "0";

      if (skills[i].getDoubleHit())
        str_listIsSkillDou[i] = "1";
      else
        str_listIsSkillDou[i] = "0";

      // Integer percentage of the skill's value against Skill.XiuLianbaptize. For example, a value
      // of 50 against 200 gives 50*100/200 = 25 and the label ends in 25%; the division truncates.
      str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

      // Exactly 100 hides the label; any other result, including results above 100, keeps it.
      if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100)
        str_listSkillBaptize[i] = "";

      str_listSkillMastery[i] = new StringBuilder().append(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize).toString();
    }
    // Four rows, which matches the four row blocks per side that draw_gameMenuSkill passes to
    // drawList.
    initList(list_fighterSkill, skills.length, 4, -1, 1);
    curSelSkill = skills.length == 0 ? null : skills[0];

    isSelectHero = true;
    isCurSkillNull = false;
    isSkillCannotSet = false;
    isNotLock = false;
    isCurSkillnotProfessional = false;
    isShowTeach = false;

    if (CGame.getSystemVariable(40) == 2)
    {
      isShowTeach = true;
      isSelectHero = false;
      isSelectWork = false;
      gameMenuSkillZhiYeIndex = curFighter.getWorkBaptizeValue();
      updataSkill();
    }
  }
  
  /**
   * Rebuilds every column for curFighter and the current tab and resets curSelSkill to the first
   * skill. Hero and work modes call it every frame, so the list follows the highlighted choice
   * even when no key is pressed.
   */
  private static void updataSkill()
  {
    skills = curFighter.getAllSkillWithType((byte)gameMenuSkillZhiYeIndex);

    str_listSkill = new String[skills.length];
    str_listSkillBaptize = new String[skills.length];
    str_listSkillCouMp = new String[skills.length];
    str_listSkillLock = new String[skills.length];
    str_listIsSkillDou = new String[skills.length];
    str_listSkillMastery = new String[skills.length];
    for (int i = 0; i < str_listSkill.length; i++)
    {
      str_listSkill[i] = skills[i].name;
      str_listSkillCouMp[i] = new StringBuilder().append(skills[i].getProperty(3)).toString();

      if (skills[i].getLock())
        str_listSkillLock[i] = "1";
      else
        str_listSkillLock[i] = "0";

      if (skills[i].getDoubleHit())
        str_listIsSkillDou[i] = "1";
      else
        str_listIsSkillDou[i] = "0";
      str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

      if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100)
        str_listSkillBaptize[i] = "";

      str_listSkillMastery[i] = new StringBuilder().append(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize).toString();
    }
    initList(list_fighterSkill, skills.length, 4, -1, 1);
    curSelSkill = skills.length == 0 ? null : skills[0];
  }

  /**
   * Same rebuild as updataSkill but through initListForFight, and it leaves curSelSkill unchanged,
   * so that reference can point at a skill no longer in skills.
   */
  private static void updataSkillForFight()
  {
    skills = curFighter.getAllSkillWithType((byte)gameMenuSkillZhiYeIndex);

    str_listSkill = new String[skills.length];
    str_listSkillBaptize = new String[skills.length];
    str_listSkillCouMp = new String[skills.length];
    str_listSkillLock = new String[skills.length];
    str_listIsSkillDou = new String[skills.length];
    str_listSkillMastery = new String[skills.length];
    for (int i = 0; i < str_listSkill.length; i++)
    {
      str_listSkill[i] = skills[i].name;
      str_listSkillCouMp[i] = new StringBuilder().append(skills[i].getProperty(3)).toString();

      if (skills[i].getLock())
        str_listSkillLock[i] = "1";
      else
        str_listSkillLock[i] = "0";

      if (skills[i].getDoubleHit())
        str_listIsSkillDou[i] = "1";
      else
        str_listIsSkillDou[i] = "0";
      str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

      if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100)
        str_listSkillBaptize[i] = "";

      str_listSkillMastery[i] = new StringBuilder().append(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize).toString();
    }
    initListForFight(list_fighterSkill, skills.length, 4, -1, 1);
  }
  
  private static void destroy_gameMenuSkill()
  {
  }

  /**
   * Handles one frame of input. It returns -1 while a prompt or the tutorial message is pending
   * and 0 otherwise; the list branch can also return 0 early.
   */
  private static int do_gameMenuSkill()
  {
    int re = 0;

    // while a prompt is shown, only confirm/back keys are handled and -1 is returned
    if (isCurSkillNull)
    {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isCurSkillNull = false;
      }
      re = -1;
    }
    else if (isSkillCannotSet)
    {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isSkillCannotSet = false;
      }
      re = -1;
    }
    else if (isNotLock)
    {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isNotLock = false;
      }
      re = -1;
    }
    else if (isCurSkillnotProfessional)
    {
      if((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isCurSkillnotProfessional = false;
      }
      re = -1;
    }
    else if ((CGame.getSystemVariable(40) == 2) && (isShowTeach)) {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512))) {
        Key.initKey();
        isShowTeach = false;
      }
      re = -1;
    }
    else if (isSelectWork)
    {
      if ((Key.isKeyPressed(4)) || (Key.isKeyPressed(65536)))
      {
        Key.initKey();
        // Moving left from tab 0 wraps to 4; moving right from 4 wraps to 0.
        gameMenuSkillZhiYeIndex =  (short)(gameMenuSkillZhiYeIndex-1);
        if (gameMenuSkillZhiYeIndex < 0) {
          gameMenuSkillZhiYeIndex =  4;
        }
      }
      if (Key.isKeyPressed(8))
      {
        Key.initKey();
        gameMenuSkillZhiYeIndex = (short)(gameMenuSkillZhiYeIndex+1);
        if (gameMenuSkillZhiYeIndex > 4) {
          gameMenuSkillZhiYeIndex =  0;
        }
      }
      // Rebuilt unconditionally each frame, so curSelSkill keeps returning to skills[0] while the
      // tab is being chosen.
      updataSkill();

      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)) || (Key.isKeyPressed(2)))
      {
        Key.initKey();
        isSelectHero = false;
        isSelectWork = false;
      }
      // Going back to hero mode also resets the tab to 0.
      if (Key.isKeyPressed(40960))
      {
        Key.initKey();
        gameMenuSkillZhiYeIndex =  0;
        isSelectHero = true;
        isSelectWork = false;
      }
    }
    else if (isSelectHero)
    {
      if ((Key.isKeyPressed(4)) || (Key.isKeyPressed(65536)))
      {
        Key.initKey();
        herosIndex--;
        if (herosIndex < 0) {
          herosIndex =  heros.length - 1;
        }
      }
      if (Key.isKeyPressed(8))
      {
        Key.initKey();
        herosIndex++;
        if (herosIndex > heros.length - 1) {
          herosIndex =  0;
        }
      }
      // The fighter follows herosIndex every frame, so later skill actions apply to this hero.
      curFighter = heros[herosIndex];
      updataSkill();

      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isSelectHero = false;
        isSelectWork = true;
      }
      if (Key.isKeyPressed(40960))
      {
        Key.initKey();
        hideAll();
        // Leaves the menu: hideAll runs before setCurrent(2) switches screens.
        setCurrent(2);
      }
    }
    else
    {
      // doList codes used here: -3 moves the selection and -2 returns to tab selection; -4 comes
      // only from the key check below.
      int tem2 = doList(list_fighterSkill);

      // Key 16 only counts when system variable 14 is at least 3, and it sets variable 40 to 0,
      // which ends the tutorial state.
      if ((Key.isKeyPressed(16)) && (CGame.getSystemVariable(14) >= 3)) {
        Key.initKey();
        tem2 = -4;
        CGame.setSystemVariable(40, 0);
      }
      // In tutorial state, -1 and -2 are swallowed so the player cannot leave the list before
      // setting a combo skill.
      if ((CGame.getSystemVariable(40) == 2) && ((tem2 == -2) || (tem2 == -1)))
      {
        return 0;
      }
      switch (tem2)
      {
      case -4:
        // The checks run in order (null, locked, property 15 is 0, property 9 differs from the
        // fighter's work value), and the first one that fails raises its prompt and returns.
        if (curSelSkill == null)
        {
          isCurSkillNull = true;
          initShowPrompt();
          return 0;
        }
        if (curSelSkill.getLock() == false) {
          isNotLock = true;
          initShowPrompt();
          return 0;
        }
        if (curSelSkill.getProperty(15) == 0) {
          isSkillCannotSet = true;
          initShowPrompt();
          return 0;
        }
        if (curSelSkill.getProperty(9) != curFighter.getWorkBaptizeValue()) {
          isCurSkillnotProfessional = true;
          initShowPrompt();
          return 0;
        }
        Skill[] tempSkills = curFighter.getAllSkill();

        // only one skill may be the combo skill
        if (tempSkills != null) {
          for (int i = 0; i < tempSkills.length; i++) {
            if (tempSkills[i] == null)
              continue;
            // Skills are matched by getID, so the selected skill keeps its flag and the toggle
            // below decides it.
            if (curSelSkill.getID() != tempSkills[i].getID()) {
              tempSkills[i].setDoubleHit(false);
            }
          }
        }
        // Pressing the key again on the current combo skill clears it, which leaves the fighter
        // with no combo skill.
        if (curSelSkill.getDoubleHit())
          curSelSkill.setDoubleHit(false);
        else {
          curSelSkill.setDoubleHit(true);
        }
        // Refreshes the "1"/"0" column; this also moves curSelSkill back to skills[0].
        updataSkill();
        break;
      case -3:
        // Takes the list's current index as the index into skills, so the two must have the same
        // length.
        curSelSkill = skills.length == 0 ? null : skills[getListCurrentIndex(list_fighterSkill)];
        break;
      case -2:
        Key.initKey();
        isSelectWork = true;
        break;
      default:
    	  break;
      }
    }
    return re;
  }
  
  /**
   * Draws the panel, the five tabs, eight row frames, the text columns, the scroll bar, the
   * description, the blinking arrow, the hint strip and, last, any prompts so they appear on top.
   * It also advances both blink counters and the hint offset, so drawing is tied to the frame
   * rate.
   */
  private static void draw_gameMenuSkill(Graphics g)
  {
    g.setColor(16770827);
    drawGameMenuMainFrame(g);
    showFrameIn(g, FP_GAMEMENU_SKILL, gameMenuMainFrameBlocks[5]);

    for (int i = 0; i < 5; i++)
    {
      tb = gameMenuSkillBolocks[i];
      showFrameIn(g, FP_GAMEMENU_SKILL + 14 + i, tb);
      // The blink overlay is drawn only on the current tab and never in hero mode, and the counter
      // is reset only there.
      if (gameMenuSkillZhiYeIndex == i) {
        if ((isSkillSelected > 5) && (!isSelectHero))
        {
          showFrameIn(g, FP_GAMEMENU_SKILL + 6, tb);
          if (isSkillSelected > 10) {
            isSkillSelected = 0;
          }
        }
        showFrameIn(g, FP_GAMEMENU_SKILL + 7 + i, tb);
      }
      else {
        showFrameIn(g, FP_GAMEMENU_SKILL + 7 + i, tb);
      }
    }

    isSkillSelected++;

    for (int i = 0; i < 4; i++)
    {
      tb = gameMenuSkillBolocks[i + 5];
      // The highlighted row frame appears only in list mode.
      if ((i == list_fighterSkill[0]) && (!isSelectWork) && (!isSelectHero))
        showFrameIn(g, FP_GAMEMENU_SKILL + 1, tb);
      else {
        showFrameIn(g, FP_GAMEMENU_SKILL + 2, tb);
      }

    }

    for (int i = 0; i < 4; i++)
    {
      tb = gameMenuSkillBolocks[i + 9];
      showFrameIn(g, FP_GAMEMENU_SKILL + 2, tb);
    }

    int[][] lbs = new int[4][];
    lbs[0] = gameMenuSkillBolocks[5];
    lbs[1] = gameMenuSkillBolocks[6];
    lbs[2] = gameMenuSkillBolocks[7];
    lbs[3] = gameMenuSkillBolocks[8];
    // The name and label columns use a different colour outside list mode, showing that the list
    // does not have focus.
    if ((isSelectWork) || (isSelectHero))
      drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 16770827, 16770827, 0, 0, true);
    else {
      drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 4784127, 16770827, 0, 0, true);
    }

    // The cost, combo and lock columns are drawn over the same left rows as the names, each with
    // different trailing arguments to drawList.
    drawList(g, list_fighterSkill, str_listSkillCouMp, lbs, -1, -1, -1, -1, 16711680, 0, 0, 1, true);
    drawList(g, list_fighterSkill, str_listIsSkillDou, lbs, -1, -1, -1, -1, 16711680, 0, 0, 5, true);
    drawList(g, list_fighterSkill, str_listSkillLock, lbs, -1, -1, -1, -1, 16711680, 0, 0, 6, true);

    int[][] rbs = new int[4][];
    rbs[0] = gameMenuSkillBolocks[9];
    rbs[1] = gameMenuSkillBolocks[10];
    rbs[2] = gameMenuSkillBolocks[11];
    rbs[3] = gameMenuSkillBolocks[12];
    if ((isSelectWork) || (isSelectHero))
      drawList(g, list_fighterSkill, str_listSkillBaptize, rbs, -1, -1, -1, -1, 16770827, 16770827, 0, 0, true);
    else {
      drawList(g, list_fighterSkill, str_listSkillBaptize, rbs, -1, -1, -1, -1, 4784127, 16770827, 0, 0, true);
    }

    drawList(g, list_fighterSkill, str_listSkillMastery, rbs, -1, -1, -1, -1, 16711680, 0, 0, 4, true);

    drawList(g, list_fighterSkill, str_listSkillLock, rbs, -1, -1, -1, -1, 16711680, 0, 0, 7, true);

    tb = gameMenuSkillBolocks[13];
    drawScrollBar(g, getListTotalItemNum(list_fighterSkill), getListCurrentIndex(list_fighterSkill), tb, 16777215, 0);

    tb = gameMenuSkillBolocks[14];
    g.setColor(0);
    if (curSelSkill != null) {
      drawCGDlgText1(g, curSelSkill.desc, tb, 16770827, 0, 0);
    }
    tb = gameMenuSkillBolocks[15];
    if (isShowSkillDown > 5)
    {
      showFrameIn(g, FP_ARROW_DOWN, tb);
      if (isShowSkillDown > 10) {
        isShowSkillDown = 0;
      }
    }
    isShowSkillDown++;

    tb = gameMenuMainFrameBlocks[6];
    switch (CGame.getSystemVariable(14))
    {
    case 3:
      showFrameIn(g, FP_GAME_MENU_MAINFRAME + 5, tb);
      // The returned length bounds the scroll. For example, with tb[1]=10, tb[3]=100 and len=200,
      // the reset happens once the offset goes below -100-200+10 = -290, which takes 97 frames at
      // 3 per frame.
      int len = drawScrollStringH(g, "请选一个技能，按下“0键”，把此技能设为“连击技能”。", uiDescIndex, tb, 1, 0, 16777215, 65280);

      uiDescIndex -= 3;
      if (uiDescIndex < -tb[3] - len + tb[1]) {
        uiDescIndex = 0;
      }

      break;
    default:
      break;	
    }

    if (isCurSkillNull) {
      showPrompt(g, "当前技能为空！", 10);
    }
    if (isSkillCannotSet) {
      showPrompt(g, "当前技能不能设置！", 10);
    }
    if (isNotLock) {
      showPrompt(g, "未解锁技能不能设置！", 10);
    }
    if (isCurSkillnotProfessional) {
      showPrompt(g, "当前技能不属于当前功法！", 10);
    }
    // This two-line tutorial prompt stays while variable 40 is 2, even after isShowTeach has been
    // cleared.
    if (CGame.getSystemVariable(40) == 2) {
      showPrompt1(g, "请选一个技能，按下“0键”，", "把此技能设为“连击技能”。", 15);
    }
  }

  
  // ---------------------------------------------
  // mission

  public static final int FP_GAMEMENU_MISSION;

  /**
   * Layout blocks for the mission screen, fetched at the end of init_gameMenuMission.
   */
  private static int[][] gameMenuMissionblocks;
  private static String[] str_listMissionName;
  private static String[] str_listMissionDesc;

  /**
   * Decimal text of each mission's systemTasks value, in the same row order as the name and
   * description columns.
   */
  private static String[] str_listMissionSub;
  private static boolean isSelectMission;
  private static short missionIndex;
  private static byte[] list_mission;
  /**
   * Number of tasks in v_tasks whose smType is 0; it sizes all three mission columns.
   */
  private static int mainMissionNum;
  
  /**
   * Makes one pass to count the main missions, allocates the columns, then fills them in two
   * passes over v_tasks, so v_tasks must not change in between. It finishes with mission mode
   * selected and missionIndex at 0.
   */
  private static void init_gameMenuMission()
  {
    mainMissionNum = 0;

    int j = 0;
    isMissionSelected = 0;

    Enumeration e = CGame.v_tasks.elements();
    while (e.hasMoreElements()) {
      // Each v_tasks element is an int[] whose element 0 is the task ID used to index smType,
      // systemTasks and strSM.
      int taskID = ((int[])e.nextElement())[0];

      if (CGame.smType[taskID] == 0) {
        j++;
      }
    }
    mainMissionNum = j;

    str_listMissionName = new String[mainMissionNum];
    str_listMissionDesc = new String[mainMissionNum];
    str_listMissionSub = new String[mainMissionNum];

    int i = 0;

    // unfinished main missions first, finished ones (100) after them
    for (e = CGame.v_tasks.elements(); e.hasMoreElements(); ) {
      int taskID = ((int[])e.nextElement())[0];
      if ((CGame.smType[taskID] == 0) && (CGame.systemTasks[taskID] != 100)) {
        // strSM stores two strings per task, the name at 2*ID and the description at 2*ID+1; task
        // 3, for example, uses entries 6 and 7.
        str_listMissionName[i] = CGame.strSM[(taskID << 1) + 0];
        str_listMissionDesc[i] = CGame.strSM[(taskID << 1) + 1];
        str_listMissionSub[i] = new StringBuilder().append(CGame.systemTasks[taskID]).toString();
        i++;
      }

    }

    // The two passes split the counted tasks by whether systemTasks is 100, so together they fill
    // exactly mainMissionNum rows.
    for (e = CGame.v_tasks.elements(); e.hasMoreElements(); ) {
      int taskID = ((int[])e.nextElement())[0];
      if ((CGame.smType[taskID] == 0) && (CGame.systemTasks[taskID] == 100)) {
        str_listMissionName[i] = CGame.strSM[(taskID << 1) + 0];
        str_listMissionDesc[i] = CGame.strSM[(taskID << 1) + 1];
        str_listMissionSub[i] = new StringBuilder().append(CGame.systemTasks[taskID]).toString();
        i++;
      }

    }

    initList(list_mission, str_listMissionName.length, 4, -1, 1);
    gameMenuMissionblocks = getBlocks(FP_GAMEMENU_MISSION);
    isSelectMission = true;
    missionIndex = 0;
  }  
  
  
}
