/*
 * Runs the game's menu widgets and loads menu images on demand. Lists keep their state in a byte
 * array: 0 is the focused row on the page, 1 the page, 2 the page count, 3 the rows per page, 4
 * the rows on the last page, 5 the header string id, 6 the columns, 7 the logic column count and 8
 * a scroll offset. The absolute item is `list[1]*list[3]+list[0]+list[8]`. Menus use a byte array
 * and baskets an int array. Images come from the "ud" and "ur" streams: `readDataInfo` must run
 * before `loadResource`, which finds the images a frame needs and passes their ids to
 * `readPicInfo`.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;

import java.io.DataInputStream;
import java.util.Vector;

public class GameUI implements ICallBackHandle
{


	/** 对象/状态/帧 的绘制数据 **/
	public static short[][][][] npcItem0;
	/** 绘图位置，首项为对应图片id **/
	public static short[][] nDrawPos;

	/**
	 * One slot per image id, sized by the first short of "ur"; a null slot means the image is not
	 * loaded yet.
	 */
	private static Image[] drawImg;

	/** 卷轴效果计数器 **/
	private static int bigMapCounter = 0;

	private static int[][] blocks;
	
	private static int[] frameManager;

	private static int curFrame;
	private static int nextFrame;
	private static int preFrame;

	/********************** 帧 参 数 *******************************/
	/** 技能菜单 帧序号**/
	public static final int FP_GAMEMENU_SKILL;

	/** 任务菜单 帧序号**/
	public static final int FP_GAMEMENU_MISSION;

	/** 成就 帧序号**/
	public static final int FP_ATTAINMENT;
	
	/**
	 * 初始化列表 current=0 pageCurrent=0 pageHead=0
	 * total_pages 为 total_items/pageItems 向上取整
	 * 
	 * total_items 列表项总数
	 * 
	 * pageItems 一页的条目数
	 * 
	 * headStringID 页眉的字符串ID
	 */
	private static void initList(byte[] list, int total_items, int pageItems, byte headStringID, byte logicColumns, int logicColNum)
	{
		// The 5-argument overload resets the array and sets index 7 to 1; this call then
		// overwrites index 7.
		initList(list, total_items, pageItems, headStringID, logicColumns);
		list[7] = (byte)logicColNum;
	}

	private static void initList(byte[] list, int total_items, int pageItems, int headStringID, int logicColumns)
	{

		// Resets focus, offset and page. Example: 10 items, 4 per page gives 3 pages with 2 on the
		// last; 8 items gives 2 pages with 4 on the last; 0 items gives 0 pages. A pageItems of 0
		// throws ArithmeticException, and more than 127 pages wraps the byte.
		list[0] = 0;
		list[8] = 0;
		list[1] = 0;
		byte total_pages = (byte)(total_items / pageItems);
		if(total_items % pageItems != 0)
		{
			total_pages++;
		}
		list[2] = total_pages;
		list[3] = (byte)pageItems;
		byte page_items = (byte)(total_items % pageItems);
		if(total_items != 0 && total_items % pageItems == 0)
		{
			page_items = list[3];

		}
		list[4] = page_items;
		list[5] = (byte)headStringID;
		list[6] = (byte)logicColumns;
		list[7] = 1;
	}

	/**
	 * Same page arithmetic as `initList`, but focus, page and offset (indices 0, 1, 8) are kept,
	 * so the selection survives a change in item count.
	 */
	private static void initListForFight(byte[] list, int total_items, int pageItems, int headStringID, int logicColumns)
	{
		byte total_pages = (byte)(total_items / pageItems);
		if(total_items % pageItems != 0)
		{
			total_pages++;
		}
		list[2] = total_pages;
		list[3] = (byte)pageItems;
		byte page_items = (byte)(total_items % pageItems);
		if(total_items != 0 && total_items % pageItems == 0)
		{
			page_items = list[3];
		}
		list[4] = page_items;
		list[5] = (byte)headStringID;
		list[6] = (byte)logicColumns;
		list[7] = 1;
	}

	private static int getListTotalItemNum(byte[] list)
	{
		// Rebuilds the count from pages: 3 pages of 4 with 2 on the last gives (3-1)*4+2 = 10;
		// zero pages gives 0.
		return list[2] == 0 ? 0 : (int)((list[2] - 1) * list[3] + list[4]);
	}

	private static void updateList(byte[] list, int total_items)
	{
		byte current = list[0];
		byte pageCurrent = list[1];
		byte pageHead = list[8];
		
		// The old absolute index is saved before `initList` resets focus, then restored by
		// stepping down, stopping at the new last item. Example: old index 7 with 5 items now
		// steps down 4 times and lands on index 4.
		int oli = getListCurrentIndex(list);
		initList(list, total_items, list[3], list[5], list[6]);

		for(int i = 0;i < oli && i < getListTotalItemNum(list) - 1;i++)
		{		
			listActionMoveDown(list);
		}
	}
	
	/** 处理list, 返回-1 选择 ， -2 返回 ， -3 移动 **/
	private static int doList(byte[] list)
	{

		// Only one branch can fire per call, so a move wins over select or back pressed in the
		// same frame; -3 means moved, -1 select, -2 back, 0 nothing.
		int reValue = 0;

		// 按键处理
		if(Key.isKeyPressed(2))
		{
			listActionMoveDown(list);
			reValue = -3;
		}
		else if(Key.isKeyPressed(1))
		{
			listActionMoveUp(list);
			reValue = -3;
		}
		// 选择 Enter
		else if(Key.isKeyPressed(16512))
		{
			reValue = -1;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = -2;
		}
		return reValue;
	}
	
	/**
	 * Same contract as `doList` but with other key codes for down and up; key 65536 also moves up.
	 */
	private static int doAttaionmentList(byte[] list)
	{

		int reValue = 0;

		// 按键处理
		if(Key.isKeyPressed(8))
		{
			listActionMoveDown(list);
			reValue = -3;
		}
		else if(Key.isKeyPressed(4) || Key.isKeyPressed(65536))
		{
			listActionMoveUp(list);
			reValue = -3;
		}
		// 选择 Enter
		else if(Key.isKeyPressed(16512))
		{
			reValue = -1;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = -2;
		}
		return reValue;
	}
	
	/**
	 * Adds left and right over a grid, handled by `listActionMoveLeft` and `listActionMoveRight`,
	 * which step seven positions at a time.
	 */
	private static int doGoodsList(byte[] list)
	{

		int reValue = 0;

		// 按键处理
		if(Key.isKeyPressed(8))
		{
			listActionMoveDown(list);
			reValue = -3;
		}
		else if(Key.isKeyPressed(4) || Key.isKeyPressed(65536))
		{
			listActionMoveUp(list);
			reValue = -3;
		}
		else if(Key.isKeyPressed(1))
		{
			listActionMoveLeft(list);
			reValue = -3;
		}
		else if(Key.isKeyPressed(2))
		{
			listActionMoveRight(list);
			reValue = -3;
		}
		// 选择 Enter
		else if(Key.isKeyPressed(16512))
		{
			reValue = -1;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = -2;
		}
		return reValue;
	}

	private static final int listActionMoveLeft(byte[] list)
	{
		if(list[2] > 0)
		{
			// Steps back one row of seven. When the index goes below zero, focus wraps to the last
			// page and keeps the column `(list[0]+7)%7` if that page has an entry in that column,
			// otherwise takes its last entry.
			list[0] -= 7;
			int index = getListCurrentIndex(list);
			if(index < 0)
			{
				list[1] = (byte)(list[2] - 1);

				if(list[2] == 1)
				{
					if((getItemsOfCurPage(list) - 1)%7 >= (list[0]+7)%7)
					{
						list[0] = (byte)(getItemsOfCurPage(list) - 1- (getItemsOfCurPage(list) - 1)%7 + (list[0]+7)%7);
						list[8] = 0;
					}
					else
					{
						list[0] = (byte)(getItemsOfCurPage(list) - 1);
						list[8] = 0;
					}
				}
				else
				{
					if((getItemsOfCurPage(list) - 1)%7 >= (list[0]+7)%7)
					{
						list[0] = (byte)((list[0]+7)%7);
						list[8] = 0;
					}
					else
					{
						list[0] = (byte)((getItemsOfCurPage(list) - 1)%7);
						list[8] = 0;
					}
				}
			}
			else if(list[0] < 0)
			{
				// Still inside the list but above the page: drop one page and keep the same
				// column.
				if(index < list[3])
				{
					list[0] = (byte)(index);
				}
				else
				{
					list[0] = (byte)((list[0]+7)%7);
				}
				list[1]--;
				list[8] = 0;
				if(list[8] <= -list[3])
				{
					list[1]--;
					list[8] = 0;
				}
			}
		}
		return 0;
	}
	
	private static final int listActionMoveRight(byte[] list)
	{
		if(list[2] > 0)
		{
			// Steps forward seven positions. Past the last item, focus takes the same column on
			// the first row, or the last entry if that column is empty there; the page index wraps
			// to 0 once it reaches the page count.
			list[0] += 7;
			int index = getListCurrentIndex(list);
			if(index > getListTotalItemNum(list) - 1)
			{
				if((getListTotalItemNum(list) - 1)%7 >=(list[0]-7)%7)
				{
					list[0] = (byte)((list[0]-7)%7);
				}
				else
				{
					if(list[2] == 1)
					{
						list[0] = (byte)(getListTotalItemNum(list) - 1);
					}
					else
					{
						list[0] = (byte)((getListTotalItemNum(list) - 1)%7);
					}
				}
				list[1]++;
				if(list[1] >= list[2])
					list[1] = 0;
				list[8] = 0;
			}
			else if(list[0] > list[3] - 1)
			{
				list[1]++;
				if(list[1] < list[2])
				{
					if((getItemsOfCurPage(list) - 1)%7 >= (list[0]+7)%7)
					{
						list[0] = (byte)((list[0]+7)%7);
					}
				}
				else
				{
					// With no page left, focus sits on the bottom row and the offset grows, using
					// the same sliding-window rule as `listActionMoveDown`.
					list[0] = (byte)(list[3] - 1);
					list[8]++;
					if(list[8] > 0)
					{
						list[1]++;
						list[8] = (byte)(-list[3] + 1);
					}
				}
			}
		}
		return 0;
	}
	
	private static final int listActionMoveUp(byte[] list)
	{
		if(list[2] > 0)
		{
			// Moving above index 0 wraps to the last item. Example: 10 items, 4 per page gives
			// page 2, row 3 and offset (9-8)-3 = -2, so the index is 8+3-2 = 9.
			list[0]--;
			 int index = getListCurrentIndex(list);
			if(index < 0)
			{
				list[1] = (byte)(list[2] - 1);

				if(list[2] == 1)
				{
					list[0] = (byte)(getItemsOfCurPage(list) - 1);
					list[8] = 0;
				}
				else
				{
					list[0] = (byte)(list[3] - 1);
					 int ps = ((int) (getListTotalItemNum(list) - 1) - list[3] * list[1]) - list[0];
					list[8] = (byte)ps;
				}
			}
			else if(list[0] < 0)
			{
				// Above the top row, the row stays at 0 and the window slides back. Example, 4 per
				// page: page 1, offset -3, row 0 is index 1; moving up makes the offset -4, which
				// triggers page 0 with offset 0, so the index is 0.
				list[0]++;
				list[8]--;
				if(list[8] <= -list[3])
				{
					list[1]--;
					list[8] = 0;
				}
			}
		}
		return 0;
	}

	private static final int listActionMoveDown(byte[] list)
	{
		if(list[2] > 0)
		{
			// Past the last item, focus wraps to the very first item.
			list[0]++;
			int index = getListCurrentIndex(list);
			if(index > getListTotalItemNum(list) - 1)
			{
				list[0] = 0;
				list[1] = 0;
				list[8] = 0;
			}
			else if(list[0] > list[3] - 1)
			{
				// Below the bottom row, focus stays on the last row and the window slides by one.
				// Example, 4 per page: page 0, row 3; moving down makes the offset 1, which
				// becomes page 1 with offset -3, so the index is 4+3-3 = 4, one step past 3.
				list[0] = (byte)(list[3] - 1);
				list[8]++;
				if(list[8] > 0)
				{
					list[1]++;
					list[8] = (byte)(-list[3] + 1);
				}
			}
		}
		return 0;
	}

	private static byte getItemsOfCurPage(byte[] list)
	{
		// Only the last page can hold fewer rows than `list[3]`.
		return list[1] == list[2] - 1 ? list[4] : list[3];
	}

	private static int getListCurrentIndex(byte[] list)
	{
		return list[1] * list[3] + list[0] + list[8];
	}
	
	/** 重置列表,将current,pageCurrent,偏移置为0 **/
	private static void resetList(byte[] list)
	{
		list[1] = 0;
		list[8] = 0;
		list[0] = 0;
	}

	/**
	 * draw List type 0: 文字列表 anchor 0: 居中 1: 左对齐 2: 右对齐
	 * 
	 * @param list
	 *            0,current 选择项 1,pageCurrent 分页 2,pageTotal 总页数 3,pageItems 一页的条目数
	 *            4,最后一页的条目数 5,页眉的字符串ID 6,columns 列数 8,页内偏移
	 * @param item
	 *            各条目的内容
	 * @param pos
	 *            当前项的帧 id, -1 为不显示
	 * @param draw
	 *            是否绘制当前焦点
	 * @param type
	 *            列表类型
	 * 			  item 数据内容个数要和blocks数目一致
	 * */
	private static void drawList(Graphics g, byte[] list, String[] item, int[][] blocks, int pos,
			int pos1, int fillColor, int fillColor1, int fontColor, int fontColor1, int anchor,
			int type, boolean draw)
	{

		// An empty list (no pages) draws nothing; drawing stops at the first row whose absolute
		// index is past the last item.
		if(list[2] <= 0)
		{
			return;
		}
		// 页面索引
		byte pageCurrent = list[1];

		// 一页的条目数
		byte totalPerPageItem = list[3];
		
		// Each block is laid out as [1] x, [2] y, [3] width, [4] height, and `blocks` must hold at
		// least `list[3]` entries.
		g.setFont(dConfig.F_SMALL_DEFAULT);
		for(int i = 0;i < list[3];i++)
		{
			int[] blockTemp = blocks[i];
			// 改为只读取当前页的内容
			int index = totalPerPageItem * pageCurrent + list[8] + i;

			// 显示个数达到此分页 item 的最后一项
			if(index >= getListTotalItemNum(list))
			{
				return;
			}

			// Focus is matched against the row on the page, not the absolute index. A value of -1
			// for any colour or frame argument skips that part of the drawing.
			if(i == list[0] && draw)
			{
				if(fillColor != -1)
				{
					fillBlock(g, blocks[i], fillColor);
				}
				if(pos != -1)
				{
					showFrameIn(g, pos, blocks[i]);
				}

				if(fontColor != -1)
				{
					g.setColor(fontColor);
				}
			}
			else
			{
				if(fillColor1 != -1)
				{
					fillBlock(g, blocks[i], fillColor1);
				}
				if(pos1 != -1)
				{
					showFrameIn(g, pos1, blocks[i]);
				}
				if(fontColor1 != -1)
				{
					g.setColor(fontColor1);
				}
			}

			if(type == 0)
			{
				// Centres a 12-pixel line in the block and lifts it 5 pixels: a block at y 100
				// with height 30 draws at 100+9-5 = 104.
				int draw_y = blocks[i][2] + (blocks[i][4] - 12) / 2 -5;
				
				int nowColor = g.getColor();
				g.setColor(nowColor);
				// 17, 20 and 24 are the MIDP anchors HCENTER|TOP, LEFT|TOP and RIGHT|TOP.
				switch(anchor)
				{
				case 0:
					int i1 = blocks[i][1];
					int draw_x = blocks[i][3] / 2 + i1;
					g.drawString(item[index], draw_x, draw_y, 17);
					break;
				case 1:
					draw_x = blocks[i][1] + 1;
					g.drawString(item[index], draw_x, draw_y, 20);
					break;
				case 2:
					draw_x = blocks[i][1] + blocks[i][3] - 1;
					g.drawString(item[index], draw_x, draw_y, 24);
					break;
				}
			}
			// 文字数字模板
			if(type == 1)
			{
				drawImageNumber(g, item[index], blocks[i], 3, 3);
			}
			// 物品图标
			if(type == 2)
			{
				// Types 2, 4 and 8 parse the item as an integer, so a non-numeric string throws
				// NumberFormatException there.
				int id = Integer.parseInt(item[index]);
				drawGoodsIcon(g, id, blockTemp);
			}
			// 任务叹号
			if(type == 3)
			{
				if("100".equals(item[index]))
				{
					showFrameIn(g, FP_GAMEMENU_MISSION + 9, blockTemp);
				}
				else
				{
					showFrameIn(g, FP_GAMEMENU_MISSION + 10, blockTemp);
				}
			}
			// 技能星级
			if(type == 4)
			{
				if(Integer.parseInt(item[index]) == 100)
				{
					showFrameIn(g, FP_GAMEMENU_SKILL + 12, blockTemp);
				}
			}
			// 技能类型（普通攻击、主动技能或者被动技能）
			if(type == 5)
			{
				if("1".equals(item[index]))
				{
					showFrameAt(g, FP_GAMEMENU_SKILL + 13, blockTemp[1] + 2, blockTemp[2]
							+ (blockTemp[4] >> 1));
				}
			}
			// 技能类型（普通攻击、主动技能或者被动技能）
			if(type == 6)
			{
				if("0".equals(item[index]))
				{
					showFrameIn(g, FP_GAMEMENU_SKILL + 3, blockTemp);					
					showFrameAt(g, FP_GAMEMENU_SKILL + 4, blockTemp[1] + 2, blockTemp[2]
							+ (blockTemp[4] >> 1));
				}
			}
			// 攻击奥义技能
			if(type == 7)
			{
				if("0".equals(item[index]))
				{
					showFrameIn(g, FP_GAMEMENU_SKILL + 3, blockTemp);
				}
			}
			// 物品图标
			if(type == 8)
			{
				int id = Integer.parseInt(item[index]);
				drawGoodsIcon1(g, id, blockTemp);
			}
			// 成就状态
			if(type == 9)
			{
				if("1".equals(item[index]))
				{
					showFrameAt(g, FP_ATTAINMENT + 6, blockTemp[1] + blockTemp[3] - 12, blockTemp[2]
							+ (blockTemp[4] >> 1));
				}
				else
				{
					drawImageNumber(g, item[index], blocks[i], 3, 3);
				}
				
			}
			
			// Same layout as type 0, except that centred text uses `Tools.drawArtFont` in white.
			if(type == 10)
			{
				int draw_y = blocks[i][2] + (blocks[i][4] - 12) / 2 -5;
				
				int nowColor = g.getColor();
				g.setColor(nowColor);
				switch(anchor)
				{
				case 0:
					int i1 = blocks[i][1];
					int draw_x = blocks[i][3] / 2 + i1;
					Tools.drawArtFont(g, item[index], draw_x, draw_y, 17, 0xffffff, 0);
					break;
				case 1:
					draw_x = blocks[i][1] + 1;
					g.drawString(item[index], draw_x, draw_y, 20);
					break;
				case 2:
					draw_x = blocks[i][1] + blocks[i][3] - 1;
					g.drawString(item[index], draw_x, draw_y, 24);
					break;
				}
			}
		}
	}

	private static void drawList1(Graphics g, byte[] list, String[] items, int[][] blocks, int anchor)
	{

		if(list[2] <= 0)
		{
			return;
		}
		// 页面索引
		byte pageCurrent = list[1];

		// 一页的条目数
		byte totalPerPageItem = list[3];

		for(int i = 0;i < list[3];i++)
		{
			int[] blockTemp = blocks[i];
			// 改为只读取当前页的内容
			int index = totalPerPageItem * pageCurrent + list[8] + i;

			// 显示个数达到此分页 item 的最后一项
			if(index >= getListTotalItemNum(list))
			{
				return;
			}

			g.setColor(0xffffff);
			// Here the focus test uses the absolute index against `list[0]`, unlike `drawList`.
			if(list[0] == index)
			{
				// The returned length drives scrolling: while it exceeds the block's `[4]` value,
				// the shared counter falls by one per call and jumps back to `blockTemp[4]` once
				// it passes `-len`.
				int len = drawScrollString(g, items[index], bigMapCounter, blockTemp, anchor, -1,
						0xffffff);
				if(len > blockTemp[4])
				{
					bigMapCounter--;
					if(bigMapCounter < -len)
					{
						bigMapCounter = blockTemp[4];
					}
				}
			}
			else
			{
				drawScrollString(g, items[index], 0, blockTemp, anchor, -1, 0xffffff);
			}
		}
	}

	/*
	 * pos 1,2: 滚动条左上角坐标 3: 宽度 4: 高度
	 */
	private static final void drawScrollBar(Graphics g, int totalView, int currentView, int[] pos)
	{

		drawScrollBar(g, totalView, currentView, pos, 0x0, 0xffffff);
	}

	private static final void drawScrollBar(Graphics g, int totalView, int currentView, int[] pos,
			int SBarBGcolor, int SBarcolor)
	{

		if(totalView <= 0)
		{
			return;
		}

		// The thumb has height `pos[4]/totalView`; the track above and below it is filled, leaving
		// the thumb gap. Example: y 100, height 60, 3 views, current 1 gives a thumb at 120, a
		// fill from 100 to 120 and another from 140 to 160.
		int x_pos = pos[1], y_pos = pos[2];

		// 只有一项时不偏移
		if(totalView == 1)
		{
			y_pos += 0;
		}
		else
		{
			y_pos += (pos[4] * currentView) / totalView;
		}

		fillBlock(g, x_pos, pos[2], pos[3], y_pos - pos[2], SBarcolor);
		fillBlock(g, x_pos, y_pos + pos[4] / totalView, pos[3], pos[4] + pos[2]
				- (pos[4] / totalView + y_pos), SBarcolor);

		return;
	}

	/**
	 * menu[] 0: current 1: total 2: type 按键方式(0 或 1)
	 * */
	private static void initMenu(byte[] menu, int totalItem, int orient)
	{
		// Index 2 picks the key set: 0 for the vertical key codes, 1 for codes 1 and 2.
		menu[0] = 0;
		menu[1] = (byte)totalItem;
		menu[2] = (byte)orient;
	}

	/** 0:none,-3:移动,-1:select,-2:back */
	private static int doMenu(byte[] menu)
	{
		int reValue = 0;

		// 有条目时才处理移动
		if(menu[1] > 0)
		{
			if((menu[2] == 0 && (Key.isKeyPressed(4) || Key.isKeyPressed(65536))) || 
					(menu[2] == 1 && Key.isKeyPressed(1)))
			{
				// Wraps both ways: up from 0 goes to total-1, and down from the last item goes
				// back to 0.
				menu[0] = --menu[0] < 0 ? (byte)(menu[1] - 1) : menu[0];
				reValue = -3;
			}
			if((menu[2] == 0 && Key.isKeyPressed(8)) || 
					(menu[2] == 1 && Key.isKeyPressed(2)))
			{
				menu[0] = ++menu[0] > menu[1] - 1 ? (byte)0 : menu[0];
				reValue = -3;
			}
		}

		// 选择 Enter
		if(Key.isKeyPressed(16512))
		{
			reValue = -1;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = -2;
		}
		return reValue;
	}

	/*
	 * 的数据结构: 0: current 1: 总数 2: 一页格子数 (pageRows X pageColumns) 3: pageRows
	 * 4: pageColumns 5: startIndex
	 * 
	 */

	private static final void initBasket(int[] basket, int itemNum, int pageRows, int pageColumns)
	{
		// Indices 6 and 7 are only set here, to 0 and -1.
		basket[0] = 0;
		basket[1] = itemNum;
		basket[3] = pageRows;
		basket[4] = pageColumns;
		basket[2] = pageRows * pageColumns;
		basket[5] = 0;
		basket[6] = 0;
		basket[7] = -1;
	}

	private static final void drawBasket(Graphics g, int[] basket, int[][] blocks, short[] id,
			String[] count)
	{

		// `basket[5]` is the first item shown, so block i shows item `start+i`, and a highlight is
		// drawn on the block holding `basket[0]`.
		int start_index = basket[5];
		// blocks 可以与 basket[2]不等，即存在显示格与索引不符合的情况
		for(int i = 0;i < blocks.length;i++)
		{

			// 加了某种颜色,代表选择项
			if(i + start_index == basket[0])
			{
				drawShadowBlock(g, blocks[i], 10675500, 2854105, 10675500);
			}

			if(i + start_index < id.length)
			{
				short bid = id[i + start_index];
			}

			if(count != null)
			{
				if(i + start_index < count.length)
				{
					String str = count[i + start_index];
				}
			}

		}
	}

	/**
	 * 操作
	 * 
	 * @return 0,nothing -1,select current -2,back
	 * */
	private static final int doBasket(int[] basket)
	{

		int result = 0;

		int buf_index = basket[0];

		// 上移/下移按行
		if(Key.isKeyPressed(1))
		{
			// Vertical keys move a whole row of `basket[4]` cells, horizontal keys move one cell.
			buf_index -= basket[4];
			Key.initKey();
		}
		else if(Key.isKeyPressed(2))
		{
			buf_index += basket[4];
			Key.initKey();
		}
		// 左移/右移 一列格子
		else if(Key.isKeyPressed(4) || Key.isKeyPressed(65536))
		{
			buf_index--;
			Key.initKey();
		}
		else if(Key.isKeyPressed(8))
		{
			buf_index++;
			Key.initKey();
		}

		// 边界到头时处理
		if(buf_index < basket[5])
		{
			if(buf_index < 0)
			{
				buf_index = basket[0];
			}
			else
			{
				basket[5] -= basket[4];
			}
		}
		else if(buf_index > basket[5] + basket[2] - 1)
		{
			if(buf_index > basket[1] - 1)
			{
				buf_index = basket[0];
			}
			else
			{
				basket[5] += basket[4];
			}
		}
		// select current
		basket[0] = buf_index;

		// Select uses key code 4096 here, not the 16512 used by the list and menu handlers.
		if(Key.isKeyPressed(4096))
		{
			result = -1;
			Key.initKey();
		}
		else if(Key.isKeyPressed(40960))
		{
			result = -2;
			Key.initKey();
		}
		return result;
	}

	/** *****背包总数量发生改变的时候，要修改总数量的值 *********** */
	final public static void setBasketCapacity(int[] basket, int count)
	{
		basket[1] = count;
	}

	final private static void updataBasket(int[] basket)
	{
		;
	}

	/**
	 * 初始化数据
	 */
	public static void initData()
	{

		// Fills `nDrawPos`, `npcItem0` and the empty `drawImg` slots, and has to come before any
		// `loadResource` call.
		readDataInfo();

		nextFrame = -1;
		curFrame = -1;
		preFrame = -1;

		for(int i = frameManager.length - 1;i >= 0;i--)
		{
			frameManager[i] = -1;
		}

		getAllSignPos();

	}

	public static void loadAllResource()
	{
		// -1 for state and frame loads every image used by objects 0 and 5.
		loadResource(0, -1, -1);
		loadResource(5, -1, -1);
	}

	public static void releaseAllResource()
	{
		// After this, `drawImg` is null and `loadResource` fails until `readDataInfo` allocates it
		// again.
		drawImg = null;
	}

	private static void readDataInfo()
	{
		try
		{
			// "ud" is a chain of shorts, each array prefixed by its length: first `nDrawPos`, then
			// the four levels of `npcItem0`.
			DataInputStream dis = CGame.getFileStream("ud");
			// 绘图位置，及对应图片id
			nDrawPos = new short[dis.readShort()][];
			for(int i = 0;i < nDrawPos.length;i++)
			{
				nDrawPos[i] = new short[dis.readShort()];
				for(int j = 0;j < nDrawPos[i].length;j++)
				{
					nDrawPos[i][j] = dis.readShort();
				}
			}

			npcItem0 = new short[dis.readShort()][][][];
			for(int i = 0;i < npcItem0.length;i++)
			{
				npcItem0[i] = new short[dis.readShort()][][];
				for(int j = 0;j < npcItem0[i].length;j++)
				{
					npcItem0[i][j] = new short[dis.readShort()][];
					for(int k = 0;k < npcItem0[i][j].length;k++)
					{
						npcItem0[i][j][k] = new short[dis.readShort()];
						for(int n = 0;n < npcItem0[i][j][k].length;n++)
						{
							npcItem0[i][j][k][n] = dis.readShort();
						}

					}
				}
			}

			dis.close();

			// 读取图片总数
			dis = CGame.getFileStream("ur");
			drawImg = new Image[dis.readShort()];
			dis.close();
		}
		catch(Exception e)
		{
		}
		// Any exception is swallowed, so a short or missing stream leaves the arrays null or
		// partly filled.
		return;
	}

	private static void readPicInfo(String fileName, int[] idArry)
	{
		try
		{
			DataInputStream dis = CGame.getFileStream(fileName);
			// The first short is skipped; each entry after the count is a short id, an int byte
			// length, then that many image bytes.
			dis.readShort();
			short picNum = dis.readShort();

			// 按顺序读取图片
			for(int i = 0;i < picNum;i++)
			{
				int id = dis.readShort();
				int length = dis.readInt();
				boolean bLoad = false;
				if(idArry != null)
				{
					for(int j = 0;j < idArry.length;j++)
					{
						if(idArry[j] == id)
						{
							bLoad = true;
							break;
						}
					}

				}
				else
				{
					bLoad = true;
				}

				// The entry is decoded only when it was requested and its slot is still empty;
				// anything else is skipped by its length so the stream stays aligned with the next
				// entry.
				if(bLoad && (!bLoad || drawImg[id] == null))
				{
					byte[] data = new byte[length];

					dis.read(data);
					drawImg[id] = Image.createImage(data, 0, data.length);
					data = null;
				}
				else
				{
					dis.skip(length);
				}
			}

			dis.close();
		}
		catch(Exception e)
		{
		}
		return;
	}

	public static void loadResource(int objID, int state, int frame)
	{
		Vector v_img = new Vector();

		int img_index;
		for(int o = 0;o < npcItem0.length;o++)
		{

			// -1 for object, state or frame acts as a wildcard for that level.
			if(o != objID && objID != -1)
			{
				continue;
			}

			short[][][] objData = npcItem0[o];
			for(int s = 0;s < objData.length;s++)
			{
				if(s != state && state != -1)
				{
					continue;
				}

				short[][] stateData = objData[s];
				for(int f = 0;f < stateData.length;f++)
				{
					if(f != frame && frame != -1)
					{
						continue;
					}
					short[] frame_data = stateData[f];
					for(int i = 0;i < frame_data.length;i += 3)
					{
						// Each triple's first value indexes `nDrawPos`, whose element 0 is the
						// image id; a negative id draws no image.
						int mi = frame_data[i];
						img_index = nDrawPos[mi][0];
						if(img_index >= 0 && drawImg[img_index] == null)
						{
							v_img.addElement(new int[] {img_index });
						}
					}
				}
			}
		}

		// When nothing is missing this array is empty rather than null, so `readPicInfo` loads
		// nothing instead of everything. An id that appears twice is still decoded only once.
		int[] ids = new int[v_img.size()];
		for(int i = 0;i < ids.length;i++)
		{
			ids[i] = ((int[])v_img.elementAt(i))[0];
		}

		readPicInfo("ur", ids);
		v_img = null;
	}

}
