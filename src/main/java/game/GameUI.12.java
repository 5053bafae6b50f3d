/*
 * Runs three menu screens: a shop for buying or selling items, a career introduction display and a
 * mission list. Each screen has a do_ method that reads keys and updates counters, a draw_ method
 * that lays content into rectangular blocks from getBlocks, and where needed init/destroy methods
 * that load and release resources. All state is in static fields shared by these pairs, so a do_
 * call changes what the following draw_ call shows. Text goes through drawCGDlgText or
 * drawCGDlgText1, which wrap characters inside a block and recolour spans marked with
 * [c=n]...[/c=n] tags.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class GameUI implements ICallBackHandle
{
	public static final int FP_GAMEMENU_GOODS;

	public static final int FP_GAMEMENU_MISSION;
	public static final int FP_SHOP;
	public static final int FP_ADJUST_BOX;

	private static final int CAREER_CHOICE;

	/**
	 * Vertical scroll offset of the mission description, and the frame counter that delays its
	 * scrolling.
	 */
	private static int kusoMissionIndex;
	private static int kusoMissionTime;
	
	
	private static int missionKUSOIndex;
	/**
	 * True while the quantity dialog is open; it switches do_shop from browsing the list to
	 * adjusting a count, and makes draw_shop draw the dialog.
	 */
	private static boolean bAdjustBuyCount;
	/**
	 * adjustNum and totalPrice move together, so totalPrice always equals adjustNum times the
	 * per-unit value (the full price when buying, price/5 when selling).
	 */
	private static int adjustNum;
	private static int totalPrice;
	
	/**
	 * Index into wares, taken from the list when the dialog opens and kept while the dialog stays
	 * open.
	 */
	private static int buyGoodsIndex;
	
	/**
	 * Frame counter that makes the selected shop cell blink in draw_shop.
	 */
	private static short godindex;
	
	private static String [] choiceCareerStrDesc;
	private static String [] choiceCareerIntroduction;
	

	/**
	 * Vertical offset passed as contont to scroll the career description, and the frame counter
	 * that delays the scrolling.
	 */
	private static int showCounter;
	private static int showTime;

	private static int [][] kUSOMissionblocks;

	private static int [][] careerBlocks;

	/**
	 * Scratch reference to the block being drawn; element 1..4 are x, y, width and height, as the
	 * setClip calls show.
	 */
	private static int []tb;//借用
	
	/**
	 * List state passed to doGoodsList and drawList; element 0 is compared with the on-screen cell
	 * index, so it holds the highlighted visible row.
	 */
	private static byte [] list_shop;
	
	private static String [] str_listShopGoodsName;
	
	private static String [] str_listShopGoodsIcon;	
	
	private static String [] str_listShopGoodsHaveCount;	
	
	private static String [] str_listShopGoodsPrice;
	
	private static String []str_listKUSOMissionName;
	
	private static String []str_listKUSOMissionDesc;
	private static String[] str_listKUSOMissionSub;

	private static byte [] list_KUSOmission;

	private static int [][]blocks;
	
	/**
	 * Items on offer, indexed in step with the str_listShop arrays through getListCurrentIndex.
	 */
	private static Useable[] wares;

	/**
	 * True when the shop buys from the player's money, false when it sells the player's items.
	 */
	public static boolean bShopBuy;

	/**
	 * Returns 1 only when doGoodsList yields -2, otherwise 0, so the caller knows when to leave
	 * the shop.
	 */
	private static int do_shop()
	{
		// 显示方向键与确认、取消按钮
		TIANZHUBIAN_854x480Activity.clearBoard();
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
		if(bAdjustBuyCount)
		{
			
			if(Key.isKeyPressed( 8 ) )
			{
				Key.initKey();
				if(GameUI.bShopBuy)
				{
					// Buying raises the count only while one more unit still fits the player's
					// money: with 100 money and price 30 the counts go 1, 2, 3 (total 90), and a
					// fourth is refused because 120 > 100.
					if( totalPrice + wares[buyGoodsIndex].getPrice() <= GameData.getMoney())
					{
						adjustNum++;
						totalPrice += wares[buyGoodsIndex].getPrice();
					}
				}
				else
				{
					// Selling is capped by the owned count, and each unit adds price/5 with
					// integer division; a price of 23 adds 4 per unit.
					if(adjustNum < wares[buyGoodsIndex].count)
					{
						adjustNum++;
						totalPrice += wares[buyGoodsIndex].getPrice() / 5;  // 卖出按 1/5 计价
					}
				}
			}
			else if(Key.isKeyPressed( 4 ) || Key.isKeyPressed(65536))
			{
				Key.initKey();
				if(GameUI.bShopBuy)
				{
					// The count never goes below zero, and the same per-unit amount is subtracted,
					// so the total stays consistent with the count.
					if(adjustNum >= 1)
					{
						adjustNum--;
						totalPrice -= wares[buyGoodsIndex].getPrice();
					}
				}
				else
				{
					if(adjustNum >= 1)
					{
						adjustNum--;
						totalPrice -= wares[buyGoodsIndex].getPrice() / 5;
					}
				}
			}
			else if(	
					Key.isKeyPressed( 16512 ) || Key.isKeyPressed(4096) )
			{
				/**
				 * 购买或出售
				 */
				Key.initKey();
				Useable u = wares[buyGoodsIndex];
				// Units are added or removed one at a time; with adjustNum 0 nothing changes and
				// the money moves by 0.
				for(int i = 0;i < adjustNum;i++)
				{
					if( u instanceof Goods )
					{
						if(GameUI.bShopBuy )
							GameData.addGoods( Goods.createGoods( ((Goods)u).dataID ) );
						else
							GameData.deleteGoods( ((Goods)u).dataID, 1 );
					}
					else if( u instanceof Equip )
					{
						if(GameUI.bShopBuy )
							GameData.addEquip( Equip.createEquip( ((Equip)u).dataID ) );
						else
							GameData.deleteEquip( u.getID(), 1 );
					}
				}
				
				// Money is settled once, after the loop, using the total that was built up during
				// the adjustment.
				if( GameUI.bShopBuy )
					GameData.addMoney(-totalPrice);
				else
					GameData.addMoney(totalPrice);
				bAdjustBuyCount = false;
				update_shop();
			}
			else if(  Key.isKeyPressed( 40960 ) )
			{
				Key.initKey();
				// Cancelling closes the dialog without touching the inventory or the money.
				bAdjustBuyCount = false;
			}
		}
		else
		{
			//浏览货物
			int re = doGoodsList(list_shop);
			// Key 4096 forces the -1 path, opening the dialog whatever doGoodsList returned.
			if(Key.isKeyPressed(4096))
				re = -1;
			switch(re)
			{
			case -3: //up
				Key.initKey();
				break;
			case -2: //down
				Key.initKey();
				return 1;
			case -1:
				Key.initKey();
				// The dialog opens only when wares is non-empty, and the count and total restart
				// from zero each time it opens.
				if(wares.length > 0)
				{
					bAdjustBuyCount = true;
					buyGoodsIndex = getListCurrentIndex(list_shop);
					adjustNum = 0;
					totalPrice = 0;
				}
			}
		}
		return 0;
	}

	private static void draw_shop(Graphics g)
	{
		// The blocks must be fetched again every frame, because the dialog code below replaces
		// blocks with the adjust-box layout.
		blocks = getBlocks(FP_SHOP);
		
		showFrameInScreenCenter(g,FP_SHOP);
		
		// godindex runs from 1 to 11 and then resets. Values 6 to 11 draw frame +4 on the selected
		// cell and values 1 to 5 draw frame +5, so the highlight is on for 6 of every 11 frames.
		GameUI.godindex++;
		for(short i=0 ;i<21;i++)
		{
			GameUI.tb = blocks[i];

			if(i==list_shop[0] && GameUI.godindex > 5)
			{
				if(GameUI.godindex > 10)
					GameUI.godindex = 0;
				showFrameIn(g, FP_GAMEMENU_GOODS + 4, GameUI.tb);
			}
			else
				showFrameIn(g, FP_GAMEMENU_GOODS + 5, GameUI.tb);				
		}
		
		// The first 21 blocks are the grid cells that receive icons and counts.
		int[][] lbs_name =
		{
				blocks[0], 	blocks[1], blocks[2], 	blocks[3]
		      , blocks[4], 	blocks[5], blocks[6], 	blocks[7]
		      , blocks[8],  blocks[9], blocks[10], 	blocks[11]
		      , blocks[12], blocks[13], blocks[14], blocks[15]
		      , blocks[16], blocks[17], blocks[18], blocks[19]
		      , blocks[20]
		};
		drawList(g, list_shop, str_listShopGoodsIcon, lbs_name, -1, -1, -1, -1, 0xff0000, 0, 0, 2, true);//道具图标

		// Owned counts are drawn only in sell mode.
		if( !bShopBuy )
			drawList(g, list_shop, str_listShopGoodsHaveCount, lbs_name, -1, -1, -1, -1, 0xff0000, 0, 0, 1, true);
		
		GameUI.tb = blocks[21];		//滚动条
		// Scrollbar pages hold 7 items and the page count is rounded up: with 15 items there are 3
		// pages, and current index 9 is on page 1.
		drawScrollBar(g, getListTotalItemNum(list_shop)%7==0?getListTotalItemNum(list_shop)/7:getListTotalItemNum(list_shop)/7+1, getListCurrentIndex(list_shop)/7, 	GameUI.tb, 0xffffff, 0x000000);
				
		GameUI.tb = blocks[22];//名字
		drawCGDlgText1(g, str_listShopGoodsName[getListCurrentIndex(list_shop)],		GameUI.tb, 0, 	0xffe60b, 	0x01);

		GameUI.tb = blocks[23];//单价
		drawCGDlgText(g, "单价：",		GameUI.tb, 0, 0, 0);		

		GameUI.tb = blocks[24];
		drawCGDlgText1(g, str_listShopGoodsPrice[getListCurrentIndex(list_shop)],		GameUI.tb, 0, 	0xffe60b, 	0x00);		
		
		if(wares.length > 0)
		{
			GameUI.tb = blocks[25];//说明
			g.setColor( 0x000000 );
			drawCGDlgText1(g, wares[getListCurrentIndex(list_shop)].getDesc(), GameUI.tb, 0, 0xffe60b, 0x00);
		}
		

		GameUI.tb = blocks[26];			//	金币数
		drawImageNumber(g, GameData.getMoney()+"", 	GameUI.tb, 0, 0);
		
		
		//下面是调整数量框
		if(bAdjustBuyCount)
		{
			// The dialog is drawn last, so it sits over the shop.
			showFrameInScreenCenter(g,GameUI.FP_ADJUST_BOX);
			blocks = getBlocks(GameUI.FP_ADJUST_BOX);
			GameUI.tb = blocks[0];//标题
			// Text is centred on the block horizontally, and half the font height is subtracted to
			// centre it vertically.
			Tools.drawArtFont(g, GameUI.bShopBuy ? "购买" : "卖出", (GameUI.tb[1]+GameUI.tb[3]/2) ,
					(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), 17, 0xffffff, 0);

			GameUI.tb = blocks[1];//数量调整
			Tools.drawArtFont(g, adjustNum+"" , (GameUI.tb[1]+GameUI.tb[3]/2) ,
					(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), 17, 0xffffff, 0);

			GameUI.tb = blocks[2];//共计价格
			if( !GameUI.bShopBuy  )
				Tools.drawArtFont(g, "共计卖出："+totalPrice , (GameUI.tb[1]+GameUI.tb[3]/2) ,
						(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), 17, 0xffffff, 0	);
			else
				Tools.drawArtFont(g, "共计花费："+totalPrice , (GameUI.tb[1]+GameUI.tb[3]/2) ,
						(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), 17, 0xffffff, 0	);
		}
	}
	
	public static void init_show()
	{
		// The career screen takes its block layout from CAREER_CHOICE; both scroll counters
		// restart so the description begins unscrolled.
		careerBlocks = getBlocks(CAREER_CHOICE);
		
		showCounter = 0;
		showTime = 0;

		loadResource(1, 0, -1);
	}

	public static void destroy_show()
	{
		releaseResource(1, 0, -1);
	}

	public static int do_show()
	{
		// Either key copies system variable 73 into 74, clears 73 and leaves for state 4. The
		// method always returns -1.
		if(Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
		{
			Key.initKey();
			CGame.setSystemVariable(74, CGame.getSystemVariable(73) );
			CGame.setSystemVariable(73, 0);
			hideAll();
			CGame.setState((byte) 4);
		}
		return -1;
	}

	public static void draw_show(Graphics g)
	{
		// System variable 73 must be at least 1 here, because it picks the frame offset and
		// indexes both text arrays after subtracting 1.
		showFrameInScreenCenter(g,CAREER_CHOICE + CGame.getSystemVariable(73) -1);
		tb = careerBlocks[0];//标题
		tb = careerBlocks[1];//职名
		g.setColor(0xffffff);
		
		// Anchor 33 (HCENTER|BOTTOM) puts the text's bottom at the block's bottom edge, centred
		// horizontally.
		g.drawString(choiceCareerIntroduction[CGame.getSystemVariable(73)-1], tb[1]+tb[3]/2,tb[2]+tb[4],33);
		
		tb = careerBlocks[2];//描述
		
		int len = drawCGDlgText(g, choiceCareerStrDesc[CGame.getSystemVariable(73)-1],		tb, 0, showCounter, 0);
		showTime ++;
		// After 30 frames the text moves up 1 pixel per frame. Once it has fully left the top it
		// restarts at the block height: with len 48 and height 40, the offset counts down to -49
		// and then jumps to 40.
		if(showTime > 30)
		{
			showCounter--;
			if(showCounter < -len)
				showCounter = tb[4];
		}
	}

	//检查字符串中颜色的问题
	public static String manageString(String str)
	{
		int strColorStartIndex = 0;
		int strColorEndIndex = 0;
		String tempStr = str;
		if( tempStr != null )
		{
			for(int i=0; i<tempStr.length(); i = strColorEndIndex)
			{
				// Each pass searches for the next opening tag from the position where the previous
				// closing tag was found.
				strColorStartIndex = tempStr.indexOf("[c=", strColorEndIndex);
				strColorEndIndex = tempStr.indexOf("[/c=", strColorStartIndex);
				if(strColorStartIndex == -1 || strColorEndIndex == -1)
					return null;
				System.out.println(tempStr.substring(strColorStartIndex+5, strColorEndIndex));
				tempStr.concat( tempStr.substring(strColorEndIndex, strColorStartIndex+5) );
			}
		}
		else
			return null;
		return "";
	}
	
	//"[c=1]"为红色，"[c=2]"为黄色，"[c=3]"为青色，"[c=4]"为绿色，"[/c=n]"为结束
	public static int drawCGDlgText(Graphics g, String str, int[] block, final int startTextColor, int contont, int anchor)
	{
		if(str != null)
		{
			int k = 0;
			int stringLength = str.length();
			// 统计颜色标记的个数
			for(int lastIndex = 0; lastIndex < str.length() && str.indexOf("[c=", lastIndex) != -1; lastIndex = str.indexOf("[c=", lastIndex) + 1)
			{
				k++;
			}
			int color = startTextColor;
			int horiSpacing = 12;
			int veriSpacing = 16;
			int total_height = veriSpacing;
			int offset;
			
			int x = block[1];
			int y = block[2]-3;
			
			switch(anchor)
			{
			case 1:
				offset = block[1]+block[3]/2;
				// When centring, 11 characters per tag are left out (5 for [c=n] and 6 for
				// [/c=n]), at 13 px each. A 30-character string with one tag gives 19 × 13 / 2 =
				// 123 px left of the centre.
				x = offset-(stringLength-k*11)*13/2;
				break;
			}
			
			// The clip hides wrapped or scrolled text that falls outside the block; it is reset to
			// the full screen before returning.
			g.setClip(block[1], block[2], block[3], block[4]);
			
			boolean isDubColor = false;
			
			int strColorStartIndex = str.indexOf("[c=");
			int strColorEndIndex = str.indexOf("[/c=");
			
			char tempChar;
			for(int i=0; i<str.length(); i++)
			{
				if(strColorStartIndex != -1 && strColorEndIndex != -1)
				{
					// At an opening tag, the digit at i+3 picks the colour and any other digit
					// keeps the current one. Skipping 5 lands on the first character of the span,
					// so an empty span reaches the closing check at the same i.
					if(strColorStartIndex == i)
					{
						isDubColor = true;
						
						tempChar = str.charAt(i+3);
						switch(tempChar)
						{
						case '1':
							color = 0xff5538;
							break;
						case '2':
							color = 0xffff00;
							break;
						case '3':
							color = 0x40f0f0;
							break;
						case '4':
							color = 0x00ff00; 							
							break;
						}
						i += 5;
					}
					
					// Skipping the 6-character closing tag also starts the search for the next tag
					// pair after it; a closing tag at the end of the string ends the loop.
					if(strColorEndIndex == i)
					{
						strColorStartIndex = str.indexOf("[c=", strColorEndIndex);
						strColorEndIndex = str.indexOf("[/c=", strColorStartIndex);
						i += 6;
						
						color = startTextColor;
						isDubColor = false;
						if(i>=str.length())   break;
					}
				}
				
				tempChar = str.charAt(i);
				// Spaces are skipped without moving x, so they take no width.
				if(tempChar == ' ')
					continue;			
				
				// '&' breaks the line unless x is already at the block's left edge, and it is
				// never drawn.
				if(tempChar == '&')
				{
					offset = 1;					
					if(x != block[offset])
					{
						x = block[1];
						y += veriSpacing;
						total_height += veriSpacing;
					}
				}
				else
				{
					// Wrapping tests a 12 px advance even for narrow characters, so a line can end
					// up to 6 px short.
					if(x+horiSpacing > block[1]+block[3])
					{
						x = block[1];
						y += 16;
						total_height += 16;
					}
					// Tagged spans go through Tools.drawArtFont and plain text through
					// g.drawString; anchor 20 is TOP|LEFT.
					if(isDubColor)
					{
						Tools.drawArtFont(g, tempChar+"", x, y + contont, 20,color,0);
					}
					else
					{
						g.setColor(color);
						g.drawString(tempChar+"", x, y+contont, 20);
					}
					// Characters below 127 advance 6 px and all others 12 px.
					if(tempChar < 127)
						x += 6;
					else
						x += 12;
				}
			}
			g.setClip(0,0,dConfig.S_WIDTH, dConfig.S_HEIGHT);
			return total_height;
		}
		return -1;
	}
	//"[c=1]"为红色，"[c=2]"为黄色，"[c=3]"为青色，"[c=4]"为绿色，"[/c=n]"为结束
	public static int drawCGDlgText1(Graphics g, String str, int[] block, final int startTextColor, int contont, int anchor)
	{
		if(str != null)
		{
			int k = 0;
			int stringLength = str.length();
			// 统计颜色标记的个数
			for(int lastIndex = 0; lastIndex < str.length() && str.indexOf("[c=", lastIndex) != -1; lastIndex = str.indexOf("[c=", lastIndex) + 1)
			{
				k++;
			}
			int color = startTextColor;
			int horiSpacing = 12;
			int veriSpacing = 16;
			int total_height = veriSpacing;
			int offset;
			
			int x = block[1];
			int y = block[2]-3;
			
			switch(anchor)
			{
			case 1:
				offset = block[1]+block[3]/2;
				x = offset-(stringLength-k*11)*13/2;
				break;
			}
			
			g.setClip(block[1], block[2], block[3], block[4]);
			
			boolean isDubColor = false;
			
			int strColorStartIndex = str.indexOf("[c=");
			int strColorEndIndex = str.indexOf("[/c=");
			
			char tempChar;
			for(int i=0; i<str.length(); i++)
			{
				if(strColorStartIndex != -1 && strColorEndIndex != -1)
				{
					if(strColorStartIndex == i)
					{
						isDubColor = true;
						
						tempChar = str.charAt(i+3);
						switch(tempChar)
						{
						case '1':
							color = 0xff5538;
							break;
						case '2':
							color = 0xffff00;
							break;
						case '3':
							color = 0x40f0f0;
							break;
						case '4':
							color = 0x00ff00; 							
							break;
						}
						i += 5;
					}
					
					if(strColorEndIndex == i)
					{
						strColorStartIndex = str.indexOf("[c=", strColorEndIndex);
						strColorEndIndex = str.indexOf("[/c=", strColorStartIndex);
						i += 6;
						
						color = startTextColor;
						isDubColor = false;
						if(i>=str.length())   break;
					}
				}
				
				tempChar = str.charAt(i);
				if(tempChar == ' ')
					continue;			
				
				if(tempChar == '&')
				{
					offset = 1;					
					if(x != block[offset])
					{
						x = block[1];
						y += veriSpacing;
						total_height += veriSpacing;
					}
				}
				else
				{
					if(x+horiSpacing > block[1]+block[3])
					{
						x = block[1];
						y += 16;
						total_height += 16;
					}
					if(isDubColor)
					{
						Tools.drawArtFont(g, tempChar+"", x, y + contont, 20,color,0);
					}
					else
					{
						Tools.drawArtFont(g, tempChar+"", x, y+contont, 20,0xffe60b,0);
					}
					if(tempChar < 127)
						x += 6;
					else
						x += 12;
				}
			}
			g.setClip(0,0,dConfig.S_WIDTH, dConfig.S_HEIGHT);
			return total_height;
		}
		return -1;
	}

	public static void init_mission()
	{
		kusoMissionIndex = 0;
		kusoMissionTime = 0;
		
		// System variable 10 gives the number of entries to list; the list is built only if the
		// mission table is non-empty and that number does not exceed its length, otherwise the
		// screen returns at once to state 4.
		int temp = CGame.getSystemVariable(10);
		if (Mission.getLength() > 0 && temp <= Mission.getLength())
		{

			missionKUSOIndex = 0;

			str_listKUSOMissionName	 	= new String[temp];
			str_listKUSOMissionDesc	 	= new String[temp];
			str_listKUSOMissionSub = new String[temp];

			Mission mission = null;
			for (int i = 0; i < temp; i++)
			{
				 mission = new Mission(i);
				str_listKUSOMissionName	[i] 		=  mission.getName();
				str_listKUSOMissionDesc	[i]			=  mission.getDesc();
				
				Mission mis = new Mission(i);
				int id = mis.getProperty(4);
				// Entries whose task state is 100 or 101 get the suffix "100"; the others stay
				// null.
				if (CGame.isTask(id, (byte)100) || CGame.isTask(id, (byte)101))
				{
					str_listKUSOMissionSub[i] = "100";
				}
			}

			mission = null;
			
			initList(GameUI.list_KUSOmission, GameUI.str_listKUSOMissionName	.length, 3, -1, 1);
			kUSOMissionblocks = GameUI.getBlocks(GameUI.FP_GAMEMENU_MISSION + 8);
			
			loadResource( 1, 8, -1 );//任务文档
		
			
		}
		else
		{
			hideAll();
			CGame.setSystemVariable(98,0);
			CGame.setState( (byte) 4 );
		} 
	}
	public static void destroy_mission()
	{		
		releaseResource( 1, 8, -1 );
	}
	public static int do_mission()
	{
		int re = doList(list_KUSOmission);
		switch(re)
		{
		// Changing the selection this way restarts the description scroll and its delay counter.
		case -3: //up
			kusoMissionIndex = 0;
			kusoMissionTime = 0;
			break;
		}
	
		if(Key.isKeyPressed(4096) 
				|| Key.isKeyPressed(16512))
		{
			Key.initKey();
			
			int x = getListCurrentIndex(list_KUSOmission);
			Mission mis = new Mission(x);
			int id = mis.getProperty(4);
			// Confirm is ignored unless the selected task is in state 0; otherwise the index plus
			// 1 is stored in variable 37 before leaving.
			if (!CGame.isTask(id, (byte)0))
				return -1;
			CGame.setSystemVariable(37,x+1);
			CGame.setSystemVariable(98,0);
			
			CGame.setState( (byte) 4 );
			hideAll();
		}
		
		if(Key.isKeyPressed( 40960 ) )
		{
			Key.initKey();
			CGame.setSystemVariable(98,0);
	
			CGame.setState( (byte) 4 );
			hideAll();
		}
		
		return -1;
	}
	public static void draw_mission(Graphics g)
	{
		kusoMissionTime++;
		showFrameInScreenCenter(g, GameUI.FP_GAMEMENU_MISSION + 8);
		
		int[][] lbs_name =
		{
			kUSOMissionblocks[0]
	      , kUSOMissionblocks[1]
	      , kUSOMissionblocks[2]
		};//任务名
		
		drawList(g, list_KUSOmission, str_listKUSOMissionName,	lbs_name,  -1,-1, -1, -1, 0x48ffff,	0xffffff, 0, 0, true);
		
		int[][] rbs_name =
		{
			kUSOMissionblocks[8]
	      , kUSOMissionblocks[9]
	      , kUSOMissionblocks[10]
		};//任务后缀
		drawList(g, list_KUSOmission, str_listKUSOMissionSub,	rbs_name,  -1,-1, -1, -1, 0, 0, 0, 3, true);		
		
		GameUI.tb = kUSOMissionblocks[3];//滚动条
		drawScrollBar(g, getListTotalItemNum(list_KUSOmission), getListCurrentIndex(list_KUSOmission), 	GameUI.tb, 0x000000, 0xffffff);	
		
		// The highlight lands on block 5, 6 or 7, matching row 0, 1 or 2 of the visible list.
		GameUI.tb = kUSOMissionblocks[list_KUSOmission[0]+5];//当前选中
		showFrameIn(g, FP_GAMEMENU_MISSION + 11,tb);
		
		if( str_listKUSOMissionDesc.length > 0 )
		{
			g.setColor(0x48ffff);
			GameUI.tb = kUSOMissionblocks[4];//描述
			// Passing anchor 0x14 skips the centring branch, so the text starts at the block's
			// left edge.
			int len = drawCGDlgText(g, str_listKUSOMissionDesc[getListCurrentIndex(list_KUSOmission)],		GameUI.tb, -1, kusoMissionIndex, 0x14);
			
			// The description scrolls only when it is taller than its block, and only after 20
			// frames; it wraps back to the block height once it has fully passed the top.
			if(len > GameUI.tb[4])
			{
				if(kusoMissionTime > 20)	kusoMissionIndex--;
			}
			if(kusoMissionIndex < -len)	kusoMissionIndex = GameUI.tb[4];
		}

	}
}
