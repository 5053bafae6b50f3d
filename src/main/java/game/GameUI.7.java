/*
 * Runs two in-game menu screens: the 修炼 (xiuzhi) cultivation picker and the setup of the goods/bag
 * screen. The xiuzhi screen keeps a ring of five cultivation indices, stored as strings in
 * xiuzhiVec. do_gameMenuXiuZhi reads keys and only sets mode flags (hero choice, comparison popup,
 * left or right move). draw_gameMenuXiuZhi renders each frame, advances the animation counters and
 * rotates the ring once a move animation has played out. A move started by input is therefore
 * finished only by drawing, and isMoveEnd blocks input until then. compareEquip gives per-property
 * differences between two equipment pieces, and init_gameMenuGoods resets the bag state and builds
 * the alchemy list.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import java.util.Vector;

/**
 * All state is static and shared by the init, do and draw methods; init_gameMenuXiuZhi must run
 * before the xiuzhi do/draw methods, since they index xiuzhiVec elements 0 to 4 without checks.
 */
public class GameUI implements ICallBackHandle {
  //ui相关（游戏菜单里的）
  //主菜单
public static final int FP_GAME_MENU_MAINFRAME;    //游戏菜单背景
//修行菜单背景
public static final int FP_GAMEMENU_XIUZHI;
public static final int FP_GAMEMENU_ARTIFACT;
public static final int FP_GAMEMENU_SKILL;

//物品菜单背景
public static final int FP_GAMEMENU_GOODS;

//装备比较图标

public static final int FP_COMPARE_UPPER;
public static final int FP_COMPARE_REDUCE;

//修炼选中框
private static final int FP_GAMEMENU_SELECTED_XIUZHI;

//修炼左右移动动画
private static final int FP_GAMEMENU_LEFT_MOVE;
private static final int FP_GAMEMENU_RIGHT_MOVE;
/**
 * Always five decimal strings after init, each an index 0–4; element 0 is the entry under the
 * centre selection box, which is block 0 of the frame, and it is the one confirmed in
 * do_gameMenuXiuZhi.
 */
private static Vector xiuzhiVec;  //修炼属性展示列表
private static int      [][]blocks;              //修炼坐标块
/**
 * Scratch block reused across the drawing; from its use, [1],[2] are x,y and [3],[4] width,height.
 */
private static int[] tb;

//----------------------------------------------------------------------------

private static short godindex;   //当前背包显示的全局变量下标，根据英雄不同而不同

//----------------------------------------------------------------------------
private static boolean isSelectXiuZhi;  //修炼
private static int      oldXiuZhiIndex;     //修炼属性
/**
 * Blink counter for the level frames: it grows once per draw, and values 6 and above show the
 * alternate frame until it passes 10 and restarts.
 */
private static int      showXiuZhiIndexTime; //显示修炼属性次数

private static int         [][]gameMenuXiuZhiBlocks; //各个属性块

private static boolean isSelectHero;  //是否选中士兵
private static int     herosIndex;      //士兵选择下标

//属性比较变量
private static int[] oldXiuZhiData;  //旧修炼属性


///==========================~~~买卖物品相关变量~~~============================
private static int [][]gameMenuGoodsBlocks;         //物品的块数组；
private static int[][] gameMenuMainFrameBlocks;
private static int uiDescIndex;

private static byte [] list_lianhua                 ;
private static Alchemy  [] alchemy;
private static String [] str_list_lianhua;
private static boolean isGoodsSelect;             //是否在整个背包中
private static boolean isHerosEquip;              //是否在英雄装备上
private static boolean isEquipsSelect;            //是否在具体的装备上
private static boolean isEquipsPut;               //是否放上装备上了

private static boolean isCaiLiaoSelect;           //是否在选择材料

private static int isGoodsSelected;
private static short selectGoodsHero;         //选择的英雄
private static short goodsSelectIndex;            //商品的选择下标

private static short selectXiuzhiIndex;           //修行时的当前选择下标
private static boolean isSelectGoods;             //是否选择了商品
private static boolean showAlchemyCaiLiao; //显示炼化材料
private static short    showAlchemyCaiLiaoIndex;  //显示的材料下标
private static boolean isLianhua;            //显示炼化

private static Goods curSelGoods;
private static boolean isMoveLeft;
private static boolean isMoveRight;
private static int moveIndex;
private static boolean isMoveEnd;    //是否移动结束
public static String[] choiceCareerStr;
private static XFighter[] heros;
private static XFighter curFighter;
private static Goods[] goods;
///=====================~~~结束 买卖物品相关变量~~~===========================




private static void init_gameMenuXiuZhi(){
	// Blocks are laid out around the centre of main-frame block 5, e.g. x=10, width=100 gives
	// centre x 60.
	gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
												gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
	showXiuZhiIndexTime = 0;
	isSelectXiuZhi   = false;
	isMoveEnd        = false;
	selectXiuzhiIndex = 0;
	isMoveLeft = false;
	isMoveRight = false;
	moveIndex  = 0;
	curFighter = heros[0];
	xiuzhiVec.removeAllElements();
	// The ring starts at the hero's current value and wraps past 4, e.g. j=3 gives
	// "3","4","0","1","2".
	int j = curFighter.getWorkBaptizeValue();
	for(int i=0;i<5;i++) {
		if(j+i < 5)
			xiuzhiVec.addElement(j+i+"");
		else xiuzhiVec.addElement((j+i-5)+"");
	}
}

private static void destroy_gameMenuXiuZhi(){
}

//---------------------------
private static int do_gameMenuXiuZhi(){
	// Stays 0 only when no key was handled or after entering hero choice; every other path returns
	// -1.
	int funcRet = 0;
	
	// In hero choice the ring is rebuilt on every call, even with no key, so it always matches the
	// hero at herosIndex.
	if(isSelectHero){
		if(Key.isKeyPressed(4)||Key.isKeyPressed(65536)){
			Key.initKey();
			herosIndex--;
			// Index wraps both ways, so pressing left on the first hero selects the last.
			if(herosIndex<0) herosIndex = heros.length-1;
		}
		if(Key.isKeyPressed(8)){
			Key.initKey();
			herosIndex++;
			if(herosIndex>heros.length-1) herosIndex = 0;
		}
		curFighter = heros[herosIndex];
		xiuzhiVec.removeAllElements();
		int j = curFighter.getWorkBaptizeValue();
		for(int i=0;i<5;i++){
			if(j+i < 5)
				xiuzhiVec.addElement(j+i+"");
			else xiuzhiVec.addElement((j+i-5)+"");
		}
		if(Key.isKeyPressed(16384)){
			Key.initKey();
			
			curFighter = heros[herosIndex];
			isSelectHero = false;
		}
		// This key leaves the menu here, while at the top level below the same key only enters
		// hero choice.
		if(Key.isKeyPressed(40960)){
			Key.initKey();
			hideAll();
			setCurrent(2);
		}
		return -1;
	}
	
	// While the comparison popup is open, one key set keeps the new cultivation and the other
	// restores oldXiuZhiIndex and recomputes properties.
	if(isSelectXiuZhi){
		if(Key.isKeyPressed(16512)||Key.isKeyPressed(4096)){
			Key.initKey();
			isSelectXiuZhi = false;
			return -1;
		}
		if(Key.isKeyPressed(40960)){
			Key.initKey();
			curFighter.setWorkBaptizeValue((short)oldXiuZhiIndex);
			curFighter.refreshProperty();
			isSelectXiuZhi = false;
		}
		return -1;
	}
	
	//需要移动，防止按键频繁点击错误
	if(isMoveEnd) return -1;
	
	// Only flags are set here; the ring itself is rotated in draw_gameMenuXiuZhi when the
	// animation frames run out.
	if(Key.isKeyPressed(4)||Key.isKeyPressed(65536)){
		Key.initKey();
		isMoveLeft = true;
		isMoveEnd  = true;
		moveIndex  = 0;
		return -1;
	}

	if(Key.isKeyPressed(8)){
		Key.initKey();
		isMoveRight = true;
		isMoveEnd   = true;
		moveIndex   = 0;
		return -1;
	}

	if(Key.isKeyPressed(16512)||Key.isKeyPressed(4096)){
		Key.initKey();
		// Saved so the popup can undo the switch.
		oldXiuZhiIndex = curFighter.getWorkBaptizeValue();
		// Only an unlocked entry can be chosen; a locked one consumes the key and changes nothing.
		boolean iKey = curFighter.getWorkBaptizeSwitch(Short.parseShort((String)xiuzhiVec.elementAt(0)));
		if(iKey){
			// Percent bonus of the still-current cultivation, e.g. attack 200 with bonus 25 gives
			// 200*125/100 = 250; taken before the value changes on the next lines, so these are
			// the before numbers.
			oldXiuZhiData[2] = curFighter.getAttackPoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][0]+100)/100;
			oldXiuZhiData[3] = curFighter.getDefencePoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][1]+100)/100;
			curFighter.setWorkBaptizeValue(Short.parseShort((String)xiuzhiVec.elementAt(0)));
			// Read after the new value is set but before refreshProperty, so they still hold the
			// pre-refresh numbers the popup compares against.
			oldXiuZhiData[0] = curFighter.property[2];
			oldXiuZhiData[1] = curFighter.property[4];
			oldXiuZhiData[4] = curFighter.property[12];
			oldXiuZhiData[5] = curFighter.property[13];
			curFighter.refreshProperty();

			isSelectXiuZhi = true;
		}
		return -1;
	}
	//退出
	if(Key.isKeyPressed(40960)){
		Key.initKey();
		isSelectHero = true;
	}
	return funcRet;
}

private static void draw_gameMenuXiuZhi(Graphics g){
	//画背景
	drawGameMenuMainFrame(g);

	fillBlock(g,gameMenuMainFrameBlocks[5] ,11110998);

	//未移动时画静态修炼框
	if(!isMoveRight&&!isMoveLeft){
		// Icon blocks are recomputed every frame from whichever frame is shown, so icons follow
		// the move animation.
		gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
												gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
		showFrameIn(g,FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5]);
	}
	if(isMoveRight){
		gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_RIGHT_MOVE+moveIndex,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
				gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
		showFrameIn(g,FP_GAMEMENU_RIGHT_MOVE+moveIndex,gameMenuMainFrameBlocks[5]);
		// One animation frame per draw; completion is checked near the end of this method.
		moveIndex++;
	}
	if(isMoveLeft){
		gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_LEFT_MOVE+moveIndex,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
				gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
		showFrameIn(g,FP_GAMEMENU_LEFT_MOVE+moveIndex,gameMenuMainFrameBlocks[5]);
		moveIndex++;
	}
//修炼选择部分

	//画中心选项块
	if(curFighter.getWorkBaptizeValue()>=0){
		tb = getBlocks(FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
				gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2)[0];
		if(!isSelectHero){
			showFrameIn(g,FP_GAMEMENU_SELECTED_XIUZHI+selectXiuzhiIndex,tb);
			selectXiuzhiIndex++;
			// The selection box cycles through its frames and wraps to 0 at the frame count.
			if(selectXiuzhiIndex>=getFrameCount(FP_GAMEMENU_SELECTED_XIUZHI)) selectXiuzhiIndex = 0;
		}
		else{
			//选择英雄时显示静止的选中框
			showFrameIn(g,FP_GAMEMENU_SELECTED_XIUZHI,tb);
		}

		int x;
		//遍历画修炼图标
		for(int i=0;i<5;i++){
			x = Integer.parseInt((String)xiuzhiVec.elementAt(i));
			tb = gameMenuXiuZhiBlocks[i];
			// Icon frames follow the base frame: index x uses frame base+1+x, so indices 0–4 use
			// +1 to +5.
			showFrameIn(g,FP_GAMEMENU_XIUZHI+1+x,tb);
		}
		//遍历画已解锁修炼的等级（闪烁）
		for(int i=0;i<5;i++){
			x = Integer.parseInt((String)xiuzhiVec.elementAt(i));
			tb = gameMenuXiuZhiBlocks[i+5];
			// Unlocked entries show their level in block i+5, switching between the +7 and +11
			// frame sets as the blink counter crosses 5.
			if(curFighter.getWorkBaptizeSwitch((short)x)){
				if(showXiuZhiIndexTime>5){
					showFrameIn(g,FP_GAMEMENU_XIUZHI+11+curFighter.getWorkBaptizeMomentValue(x,false),tb);
					if(showXiuZhiIndexTime>10) showXiuZhiIndexTime = 0;
				}
				else showFrameIn(g,FP_GAMEMENU_XIUZHI+7+curFighter.getWorkBaptizeMomentValue(x,false),tb);
			}
		}
		showXiuZhiIndexTime++;
		//遍历画未解锁的锁图标
		for(int i=0;i<5;++i){
			x = Integer.parseInt((String)xiuzhiVec.elementAt(i));
			tb = gameMenuXiuZhiBlocks[i];
			if(!curFighter.getWorkBaptizeSwitch((short)x))
				showFrameIn(g,FP_GAMEMENU_XIUZHI+6,tb);
		}
		//当前修炼类型名称
		tb = gameMenuXiuZhiBlocks[10];
		if(curFighter.getWorkBaptizeValue()>=0){
			g.setColor(5318913);
			g.drawString(choiceCareerStr[curFighter.getWorkBaptizeValue()],tb[1]+tb[3]/2,tb[2],0x11);
		}
		//画修炼进度
		tb = gameMenuXiuZhiBlocks[11];
		if(curFighter.getWorkBaptizeValue()>=0){
			// Level 3 or more shows a fixed frame; below that the percent is
			// progress*100/XiuLianbaptize[level], e.g. 30 of 120 gives 25%.
			if(curFighter.getWorkBaptizeMomentValue(false)>= 3)
				showFrameIn(g,FP_GAMEMENU_SKILL + 12,tb);
			else
			drawImageNumber(g,(curFighter.getWorkBaptizeMomentValue(true)*100/XFighter.XiuLianbaptize[curFighter.getWorkBaptizeMomentValue(false)])+"%",tb,0,0);
		}

		//显示属性比较
		if(isSelectXiuZhi){
			showFrameInScreenCenter(g,FP_GAMEMENU_ARTIFACT + 19);
			blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 19);
			tb = blocks[0];
			drawImageNumber(g,oldXiuZhiData[0]+"",tb,0,0);

			tb = blocks[1];
			// A positive change shows the upper icon, a negative one the reduce icon, placed 6 px
			// right of the block and vertically centred; zero shows neither icon nor number.
			int re = curFighter.property[2] - oldXiuZhiData[0];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0)showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!= 0){
				tb = blocks[2];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[3];
			drawImageNumber(g,oldXiuZhiData[1]+"",tb,0,0);

			tb = blocks[4];
			re = curFighter.property[4] - oldXiuZhiData[1];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0)showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!= 0){
				tb = blocks[5];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[6];
			drawImageNumber(g,oldXiuZhiData[2]+"",tb,0,0);

			tb = blocks[7];
			// Recomputed with the new cultivation's bonus so it can be set against the before
			// value in [2].
			re = curFighter.getAttackPoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][0]+100)/100 - oldXiuZhiData[2];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[8];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[9];
			drawImageNumber(g,oldXiuZhiData[3]+"",tb,0,0);

			tb = blocks[10];
			re = curFighter.getDefencePoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][1]+100)/100 - oldXiuZhiData[3];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[11];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[12];
			drawImageNumber(g,oldXiuZhiData[4]+"",tb,0,0);

			tb = blocks[13];
			re = (curFighter.property[12]) - oldXiuZhiData[4];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[14];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[15];
			drawImageNumber(g,oldXiuZhiData[5]+"",tb,0,0);

			tb = blocks[16];
			re = (curFighter.property[13]) - oldXiuZhiData[5];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[17];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}
		}

		tb = gameMenuMainFrameBlocks[6];
		showFrameIn(g,FP_GAME_MENU_MAINFRAME + 5,tb);
		String info;
		info = "左右切换，选择已解锁的功法，按下确定键，可将此功法设定为当前修行功法";
		int len;
		len = drawScrollStringH(g,info,uiDescIndex,tb,1,0,0x00ffffff,0x0000ff00);

		// Text scrolls 3 px per draw and restarts once it has passed fully, e.g. tb[1]=10, width
		// 200 and text length 500 reset below -690.
		uiDescIndex -= 3;
		if(uiDescIndex < (-tb[3]-len+tb[1])){
			uiDescIndex = 0;
		}
		if(isMoveRight){
			if(moveIndex>=getFrameCount(FP_GAMEMENU_RIGHT_MOVE)){
				isMoveEnd = false;
				isMoveRight = false;
				// After a right move the last entry goes to the front: "3","4","0","1","2" becomes
				// "2","3","4","0","1".
				xiuzhiVec.insertElementAt(xiuzhiVec.elementAt(4), 0);
				xiuzhiVec.removeElementAt(5);
			}
		}
		if(isMoveLeft){
			if(moveIndex>=getFrameCount(FP_GAMEMENU_LEFT_MOVE)){
				isMoveLeft = false;
				isMoveEnd = false;
				// After a left move the first entry goes to the end: "3","4","0","1","2" becomes
				// "4","0","1","2","3".
				xiuzhiVec.addElement(xiuzhiVec.elementAt(0));
				xiuzhiVec.removeElementAt(0);
			}
		}
	}
}


/**
 * The selector i maps to an equipment property id (0→2, 1→3, 2→0, 3→1, 4→4, 5→10); a null piece
 * counts as 0, and any other i returns 0. E.g. 12 against null gives 12.
 */
private static int compareEquip(Equip equip1,Equip equip2,byte i){
	int value1,value2;
	value1 = value2 = 0;
	switch(i){
	case 0:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(2);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(2);
		break;
	case 1:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(3);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(3);
		break;
	case 2:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(0);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(0);
		break;

	case 3:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(1);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(1);
		break;
	case 4:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(4);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(4);
		break;
	case 5:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(10);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(10);
		break;
	}

		return value1-value2;
}

private static void init_gameMenuGoods(){
	// Updates first so the goods array is current before the first entry is selected; an empty bag
	// leaves curSelGoods null.
	update_gameMenuGoods();
	isGoodsSelected = 0;
	showAlchemyCaiLiaoIndex = 0;
	curSelGoods = goods.length==0?null:goods[isGoodsSelected];


	gameMenuGoodsBlocks = getBlocks(FP_GAMEMENU_GOODS);

	isGoodsSelect       = true;
	godindex            = 0;
	isHerosEquip        = false;
	isEquipsSelect      = false;
	isEquipsPut         = false;
	isCaiLiaoSelect     = false;
	selectGoodsHero     = 0;
	showAlchemyCaiLiao  = false;

	isSelectGoods       = false;
	isLianhua           = false;
	goodsSelectIndex     = 0;
	isSelectHero        = false;
	herosIndex          = 0;
	alchemy              = GameData.getAllAlchemyByArray();
	str_list_lianhua = new String[alchemy.length];
	for(int i = 0;i<str_list_lianhua.length;i++){
		// Each list label is property 3 of the alchemy entry, so the list has one row per alchemy
		// entry.
		str_list_lianhua[i] =   alchemy[i].getProperty(3)+"";
	}
	initList(list_lianhua,alchemy.length,14,-1,1);
}

private static void destroy_gameMenuGoods(){
}
}
