/*
 * Holds the game's static UI helpers: resource loading per menu, two fight-screen drawing helpers,
 * an achievement checker, and a three-slot save/load screen. checkAtt scans CGame.achievement,
 * unlocks at most one newly met entry per call and adds its points to attaionmentSum. The
 * save/load screen needs init_saveLoad first (layout and slot text), then do_saveLoad for input
 * and draw_saveLoad every frame. They share static flags such as bSaving and bShowOverwritePrompt,
 * so each call acts on what the previous one left. blocks and tb are shared scratch that every
 * drawing method overwrites.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class GameUI implements ICallBackHandle{
	private static XFighter[] heros;
	private static Skill[] skills;
	private static Achievement achievement;
	
	public static boolean bSaveLogic;
	private static boolean bSaving;
	private static boolean bShowOverwritePrompt;
	private static boolean bShowSaveFail;
	private static boolean bShowSaveSuccesss;
	private static boolean isSaving;
	private static boolean loadReady;
	/**
	 * One row per save slot. A null row means the slot is unused or unreadable; otherwise [0] is
	 * the save time and [1] is the "level级(place)" text.
	 */
	private static String[][] strRMSInfo;
	/**
	 * blocks is rebound by each drawing method; blocks_saveLoad keeps the save screen layout
	 * between init_saveLoad and destroy_saveLoad.
	 */
	private static int[][] blocks,blocks_saveLoad;
	/**
	 * In the drawing code, indices 1 to 4 of a block act as x, y, width and height, so tb[1] +
	 * tb[3] / 2 is the horizontal centre.
	 */
	private static int[] tb;
	/**
	 * Selected slot, kept in the range 0 to 2. Slot 0 is shown as the auto-save and cannot be
	 * overwritten.
	 */
	private static byte indexRecordSelect;
	public static void loadResWithGameMenu()
	{
		loadResource(1, -1, -1);
	}
	public static void releaseResWithGameMenu()
	{
		releaseResource(1, -1, -1);
	}
	public static void loadResWithSystemMenu()
	{
		loadResource(1, -1, -1);
	}
	public static void releaseResWithSystemMenu()
	{
		releaseResource(1, -1, -1);
	}
	public static void loadResWithFighter()
	{
		// The four groups loaded here must match the four released in releaseResWithFighter,
		// argument for argument.
		loadResource(4, -1, -1);
		loadResource(2, -1, -1);
		loadResource(1, 6, -1);
		loadResource(1, 2, 6);
	}
	public static void releaseResWithFighter()
	{
		releaseResource(4, -1, -1);
		releaseResource(2, -1, -1);
		releaseResource(1, 6, -1);
		releaseResource(1, 2, 6);
	}
	public static final int FP_FIGHT_FRAMEWORK;
	public static final int FP_PROMPT;
	public static final int FP_HEAD_SELECT_EFFECT;
	public static void showComboCheckPrompt(Graphics g)
	{
		g.setColor(0xff0000);
		// Draws at tb[0], tb[1] of whatever block tb last pointed to, so the result depends on
		// which drawing call ran before.
		g.drawString("这里可以按键连击!", tb[0], tb[1], Graphics.LEFT|Graphics.BOTTOM);
	}
	public static void showHeadSelectEffect(Graphics g, int pos, int timer)
	{
		blocks = GameUI.getBlocks(GameUI.FP_FIGHT_FRAMEWORK);
		// Each head position owns three consecutive blocks and the third is used here; pos 1 reads
		// blocks[5].
		tb = blocks[3 * pos + 2];
		// The timer wraps over the effect's frames: with 4 frames, timer 10 shows frame 2, which
		// is then centred on the block.
		int i = timer % GameUI.getFrameCount(GameUI.FP_HEAD_SELECT_EFFECT);
		GameUI.showFrameAt(g, GameUI.FP_HEAD_SELECT_EFFECT + i, tb[1] + tb[3] / 2, tb[2] + tb[4] / 2);
	}
	public static boolean checkAtt() 				//成就检测，判断玩家是否达成成就
	{
		// This local array shadows the static heros field.
		XFighter[] heros = GameData.getAllHero();
		if ( heros == null)
			return false;
		boolean temp;
		// Checks achievements in array order and returns at the first one that is met and still
		// unlocked, so a caller must call again to catch further unlocks. In every branch,
		// property 7 is the threshold and property 0 is the points added.
		for ( int i=0;i<CGame.achievement.length;i++ )
		{
			achievement = CGame.achievement[i];		//获取当前成就
			if ( achievement == null )
				continue;
			if ( achievement.getProperty(1) == 1 )		//判断当前成就是否为剧情成就
			{
				if ( achievement.getProperty(2) == 1 )  //判断是否为主线剧情
				{
					int missionID = achievement.getProperty(3);
					// A story achievement needs the task entry at property 3 to equal the
					// threshold exactly, not just to reach it.
					if ( CGame.systemTasks[missionID] == achievement.getProperty(7) && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
					}
				}
			}
			if (achievement.getProperty(1) == 2)
			{
				if( achievement.getProperty(2) == 5) {  //英雄等级
					// bo becomes 1 if any hero's property[8] reaches the threshold; the continue
					// changes nothing.
					int bo = 0;
					for (int j=0;j<heros.length;j++)		//循环判断英雄的等级是否满足成就完成条件
					{
						if(heros[j]==null) continue;
						if(heros[j].property[8] >= achievement.getProperty(7)) {		
							bo = 1;
							continue;
						}
					}
					if (bo != 0 && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
				if( achievement.getProperty(2) == 3) {    //杀怪数量
					if (XFighter.getEnemyDieCount() >= achievement.getProperty(7))
					{
						if (CGame.achievement[i].getLock() == false)
						{
							GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
							CGame.achievement[i].setLock(true);
							return true;
							
						}
					}
				}
				if( achievement.getProperty(2) == 2) {   //金钱数量
					if ( GameData.getUnMoney() >= achievement.getProperty(7) && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
				if ( achievement.getProperty(2) == 7 )   //按已完成的任务数判断
				{
					// need starts as the loop bound, so tasks 21 to 27 are counted when their
					// state is 15. The achievement's index then sets the required count.
					int need = 7;
					int temps = 0;
					for ( int j=0;j<need;j++ )
					{
						if ( CGame.systemTasks[21 + j] == 15 )
							temps++;
					}
					// Index 32 needs 2, 33 needs 5 and 34 needs 7; with 3 such tasks only index 32
					// can unlock.
					switch(i)
					{
						case 32:
							need = 2;
							if ( temps >= need && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						break;
						case 33:
							need = 5;
							if ( temps >= need && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						break;
						case 34:
							need = 7;
							if ( temps >= need && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						break;
					}
				}
				if ( achievement.getProperty(2) == 8 )  //按已完成的任务数判断
				{
					int temps = 0;
					// Counts tasks 29 to 40 whose state is 100, plus task 5, for at most 13.
					// Indices 35 to 39 need 1, 3, 5, 10 and 13 respectively.
					for ( int j=0;j<12;j++ )
					{
						if ( CGame.systemTasks[29 + j] == 100 )
							temps++;
					}
					if ( CGame.systemTasks[5] == 100 )
						temps++;
					switch (i)
					{
						case 35:
							if ( temps >= 1 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 36:
							if ( temps >= 3 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 37:
							if ( temps >= 5 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 38:
							if ( temps >= 10 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 39:
							if ( temps >= 13 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
					}
				}
			}
			if (achievement.getProperty(1) == 3) {
				// A non-negative property 4 picks a baptize slot. A hero matches only if that
				// slot's switch is on and its value equals the threshold exactly.
				if( achievement.getProperty(4) >= 0) {
					int bo = 0;
					for (int j=0;j<heros.length;j++)		//循环判断英雄的洗练值是否满足成就完成条件
					{
						if(heros[j] != null && heros[j].getWorkBaptizeSwitch(achievement.getProperty(4)) &&
						heros[j].getWorkBaptizeMomentValue(achievement.getProperty(4), false) == achievement.getProperty(7)) {		
							bo = 1;
							continue;
						}
					}
					if (bo != 0 && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
				// A hero whose property[9] equals property 5 qualifies once its foringIndex
				// reaches the threshold.
				if ( achievement.getProperty(5) >= 0)		//按锻造次数判断
				{
					for ( int j=0;j<heros.length;j++ )
					{
						if ( heros[j] == null ) continue;
						if ( heros[j].property[9] == achievement.getProperty(5) )
						{
							if ( heros[j].foringIndex >= achievement.getProperty(7) && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						}
					}
				}
				// The scan stops at the first hero that has a skill of type property 6 valued
				// below Skill.XiuLianbaptize. temp is true if at least one hero slot, null slots
				// included, was passed before that stop.
				if ( achievement.getProperty(6) >= 0 )	//技能
				{
					temp = false;
					for ( int j=0;j<heros.length;j++ )
					{
						boolean istemp = false;
						if ( heros[j] != null )
						{
							Skill temps[] = heros[j].getAllSkillWithType((byte)achievement.getProperty(6));
							for ( int m=0;m<temps.length;m++ )
							{
								if ( temps[m].getWorkBaptizeValue() < Skill.XiuLianbaptize )
									istemp = true;
							}
						}
						if ( istemp )
							break;
						temp = true;
					}
					if ( temp && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
			}
		}
		return false;
	}
	/**
	 * Running total of points from unlocked achievements; it only ever grows.
	 */
	private static int attaionmentSum;
	
	
	
//======================================================================================================================================================
	private static final int FP_SAVELOAD_SEL;
	private static final int FP_SAVELOAD_UNSEL;
	private static final int FP_SAVE_FONT;
	private static final int FP_LOAD_FONT;
	public static final int FP_SAVE_LOAD;
	private static void init_saveLoad()
	{
		// Selection starts on slot 1, skipping the reserved slot 0, and the slot text is read at
		// once, because draw_saveLoad dereferences both.
		blocks_saveLoad = getBlocks(GameUI.FP_SAVE_LOAD);
		indexRecordSelect = 1;
		update_saveLoad();
		loadReady = false;
	}
	private static void destroy_saveLoad()
	{
		// After this, draw_saveLoad would fail on the null layout until init_saveLoad runs again.
		blocks_saveLoad = null;
		strRMSInfo = null;
	}
	/**
	 * Maps each slot to a stored record number; the value 5 marks a slot with no record assigned.
	 * Calls always use the number plus 1.
	 */
	public static int saveId[];
	private static void update_saveLoad()
	{
		// Three rows, which must match saveId's length and the three slot blocks drawn.
		strRMSInfo = new String[][]{{null,null}, {null,null}, {null,null}};
		for ( int i=0;i<strRMSInfo.length;i++ )
		{
			if ( saveId[i] == 5 )
				strRMSInfo[i] = null;
			else
			{
				// A successful read fills CGame.gameSaveTime, gameSaveLevel and gameSavePlace,
				// which are copied right away; level 12 at place P gives "12级(P)".
				if ( CGame.readFromRMS("tianzhubianinfo", saveId[i] + 1) )
				{
					strRMSInfo[i][0] = CGame.gameSaveTime; 
					strRMSInfo[i][1] =CGame.gameSaveLevel + "级(" + CGame.gameSavePlace + ")";
				}
				else
					strRMSInfo[i] = null;
			}
		}
	}
	/**
	 * Next record number handed to a slot whose saveId is 5 when it is first saved; it grows by
	 * one each time.
	 */
	public static int sksk;
	private static int do_saveLoad()
	{
		// The buttons are shown and placed on every call, so they come back even if another screen
		// hid them.
		TIANZHUBIAN_854x480Activity.navi.setVisable(true);
        TIANZHUBIAN_854x480Activity.up.setEnable(true);
        TIANZHUBIAN_854x480Activity.up.setVisable(true);
        TIANZHUBIAN_854x480Activity.down.setEnable(true);
        TIANZHUBIAN_854x480Activity.down.setVisable(true);
        TIANZHUBIAN_854x480Activity.left.setEnable(true);
        TIANZHUBIAN_854x480Activity.left.setVisable(true);
        TIANZHUBIAN_854x480Activity.right.setEnable(true);
        TIANZHUBIAN_854x480Activity.right.setVisable(true);
        TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
        TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
        TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
        TIANZHUBIAN_854x480Activity.confirm.setVisable(true);
        TIANZHUBIAN_854x480Activity.confirm.originX = dConfig.S_WIDTH - 40;
        TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 89;
        TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 95;
        TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 35;
		// While a success or failure prompt is showing, all input is ignored. draw_saveLoad clears
		// these flags when the prompt ends.
		if ( bShowSaveSuccesss );
		else if ( bShowSaveFail );
		else if ( bShowOverwritePrompt )
		{
			// On reserved slot 0, key 20608 only dismisses the overwrite prompt.
			if ( indexRecordSelect == 0 )
			{
				if ( Key.isKeyPressed(20608) )
				{
					Key.initKey();
					bShowOverwritePrompt = false;
				}
			}
			else
			{
				if ( Key.isKeyPressed(20608) )
				{
					Key.initKey();
					// The save itself runs on the next call, through the bSaving branch.
					bSaving = true;
					bShowOverwritePrompt = false;
				}
				else if ( Key.isKeyPressed(40960) )
					bShowOverwritePrompt = false;
			}
		}
		else
		{
			if ( bSaving )
			{
				for ( int i=0;i<saveId.length;i++ )
				{
					// Gives an unassigned slot a fresh record number before writing.
					if ( saveId[indexRecordSelect] == 5 )
					{
						saveId[indexRecordSelect] = sksk;
						sksk++;
					}
				}
				// The && skips the info write if the data write fails; either failure shows the
				// failure prompt.
				boolean isOK = CGame.saveToRMS("tianzhubian", saveId[indexRecordSelect] + 1)
					&& CGame.saveToRMS("tianzhubianinfo", saveId[indexRecordSelect] + 1);
				if ( isOK )
				{
					bShowSaveSuccesss = true;
					initShowPrompt();
				}
				else
				{
					bShowSaveFail = true;
					initShowPrompt();
				}
				// Re-reads the slot text so the screen shows the new save time at once.
				update_saveLoad();
				bSaving = false;
			}
			else
			{
				// Key codes 1 and 2 move the selection and it is clamped to 0 to 2, so slot 0 can
				// still be reached.
				if ( Key.isKeyPressed(1) )
				{
					indexRecordSelect--;
					if ( indexRecordSelect < 0 )
						indexRecordSelect = 0;
				}
				else if ( Key.isKeyPressed(2) )
				{
					indexRecordSelect++;
					if ( indexRecordSelect > 2 )
						indexRecordSelect = 2;
				}
				if ( Key.isKeyPressed(20608) )
				{
					Key.initKey();
					// When saving, an empty slot is written directly and a used one first asks to
					// overwrite. When loading, an empty slot ignores the key.
					if ( bSaveLogic )
					{
						if ( strRMSInfo[indexRecordSelect] == null )
						{//save
							bSaving = true;
						}
						else
						{//覆改
							bShowOverwritePrompt = true;
						}
					}
					else
					{
						if ( strRMSInfo[indexRecordSelect] != null )
						{//load
							CGame.readFromRMS("tianzhubian", saveId[indexRecordSelect] + 1);
							isSaving = false;
							loadReady = true;
							// Return codes: 8 after a load, 1 when leaving in save mode, 0
							// otherwise, including leaving in load mode.
							return 8;
						}
					}
				}
				else if ( Key.isKeyPressed(40960) )
				{
					TIANZHUBIAN_854x480Activity.clearBoard();
					if ( bSaveLogic )
					{
						isSaving = false;
						return 1;
					}
					else
						isSaving = false;
				}
			}
		}
		return 0;
	}
	private static void draw_saveLoad(Graphics g)
	{
		showFrameInScreenCenter(g, FP_SAVE_LOAD);
		// The layout is blocks[0] for the title, blocks[1] to [3] for the slot boxes, two text
		// blocks per slot at i*2+4 and i*2+5 (slot 2 uses 8 and 9), and blocks[10] for the
		// auto-save label.
		blocks = blocks_saveLoad;
		g.setColor(0);
		tb = blocks[0];
		if ( bSaveLogic )
			showFrameIn(g, FP_SAVE_FONT, tb);
		else
			showFrameIn(g, FP_LOAD_FONT, tb);
		for ( int i=0;i<strRMSInfo.length;i++ )
		{
			tb = blocks[i + 1];
			if ( i == indexRecordSelect )
				showFrameIn(g, FP_SAVELOAD_SEL, tb);
			else
				showFrameIn(g, FP_SAVELOAD_UNSEL, tb);
			if ( strRMSInfo[i] == null )
				g.drawString("未使用", tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP);
			else
			{
				tb = blocks[i*2+4 + 0];
				Tools.drawArtFont(g, strRMSInfo[i][0], tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP, 0xffffff, 0);
				tb = blocks[i*2+4 + 1];
				Tools.drawArtFont(g, strRMSInfo[i][1], tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP, 0xffffff, 0);
				if ( i == 0 )
				{
					tb = blocks[10];
					Tools.drawArtFont(g, "自动存档", tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP, 0xffffff, 0);
				}
			}
		}
		if ( bShowSaveSuccesss )
			bShowSaveSuccesss = !GameUI.showPrompt(g, "保存成功", 15);
		if ( bShowSaveFail )
			bShowSaveFail = !GameUI.showPrompt(g, "保存失败", 15);
		if ( bShowOverwritePrompt )
		{
			GameUI.showFrameInScreenCenter(g, GameUI.FP_PROMPT);
			// This local shadows the static blocks, so the prompt layout does not replace the save
			// layout stored there.
			int[][] blocks = GameUI.getBlocks(GameUI.FP_PROMPT);
			tb = blocks[0];
			if ( indexRecordSelect == 0 )
				Tools.drawArtFont(g, "系统预留存档，请勿覆盖！", tb[1] + tb[3] / 2, tb[2] + tb[4], Graphics.HCENTER|Graphics.BOTTOM, 0xffffff, 0);
			else
				Tools.drawArtFont(g, "覆改已有存档？", tb[1] + tb[3] / 2, tb[2] + tb[4], Graphics.HCENTER|Graphics.BOTTOM, 0xffffff, 0);
		}
	}
}
