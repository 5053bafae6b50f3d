package game;

public class GameUI implements ICallBackHandle
{
	/**
	 * State buffers for the four scrolling lists. They are handed to initList, doGoodsList and
	 * getListCurrentIndex, and the first nine bytes of list_goods are also copied directly when
	 * preserving that list.
	 */
	private static byte[] list_goods;
	private static byte[] list_equip;
	private static byte[] list_caiLiao;
	private static byte[] list_lianhua;
	private static boolean isSelectHero;
	private static boolean isEquipsSelect;  //装备选择
	private static boolean isEquipsPut;		//选中英雄选择装备时的确认操作
	private static boolean isHerosEquip;	//选择人员装备装备，人物不符合要求
	private static boolean isCaiLiaoSelect;   //是否进入草药选择界面
	private static boolean isSelectGoods;
	private static boolean isGoodsSelect;     //当进入到物品选择界面（当选择确定后返回基本控制层面）
	private static boolean isLianhua;
	private static boolean isSuccessForging;  //是否合成成功
	private static boolean isEnoughCaiLiao;   //提示炼化材料不足
	private static boolean isEnoughMoney;     //提示合成所需金钱不足
	private static boolean showAlchemyCaiLiao;
	private static String[] str_list_equip;   //装备名称列表
	private static String[] str_list_caiLiao;
	private static XFighter[] heros;
	private static int herosIndex; //英雄序号
	private static XFighter curFighter; //当前英雄
	private static Equip[] equips;
	/**
	 * Recipes shown in list_lianhua. This code only reads the array and checks it for null or
	 * empty before opening the alchemy list.
	 */
	private static Alchemy[] alchemy;
	/**
	 * Only the length of this array is used here, to wrap goodsSelectIndex; the category switch
	 * treats index 0 as cards, 1 as equipment, 2 as herbs and 3 as alchemy.
	 */
	private static String[] goodsSelectStr;
	private static short goodsSelectIndex;
	private static String[] str_listGoods;
	private static String[] str_listGoodsCount;
	private static String[] str_listEquipCount;
	private static String[] str_listCaiLiaoCount;
	private static Goods[] goods;   //卡牌
	private static Goods[] caiLiao;  //草药
	/**
	 * Index into heros for the hero that receives a used item, kept apart from herosIndex, which
	 * the equip flow uses.
	 */
	private static short selectGoodsHero;
	private static boolean bShowGoodsUsed;
	private static Goods curSelGoods;
	private static Equip curSelEquip;
	private static Alchemy curSelAlchemy;
	/**
	 * Index of one material pair in the selected recipe's property-0 array, kept in the range 0 to
	 * data.length/2 - 1.
	 */
	private static short showAlchemyCaiLiaoIndex;
	private static String strUsedGoodsName;

	/**
	 * Rebuilds the cached inventory from GameData and resets each list with initList. It must run
	 * after any inventory change so that indexes from getListCurrentIndex still match the arrays.
	 */
	private static void update_gameMenuGoods()
	{
		goods = GameData.getAllGoodsExceptType((short)1);
		str_listGoods = new String[goods.length];
		str_listGoodsCount = new String[goods.length];
		int i = 0;
		for (i = 0; i < str_listGoods.length; i++)
		{
			str_listGoods[i] = "" + goods[i].getProperty(7);
			str_listGoodsCount[i] = "" + goods[i].count;
		}
		equips = GameData.getAllEquipByArray();
		str_list_equip = new String[equips.length];
		str_listEquipCount = new String[equips.length];
		for (i = 0; i < str_list_equip.length; i++)
		{
			str_list_equip[i] = "" + equips[i].getProperty(6);
			str_listEquipCount[i] = "" + equips[i].count;
		}
		// Type 1 goods are exactly the ones excluded above, so goods and caiLiao split the
		// non-equipment inventory between them.
		caiLiao=GameData.getAllGoodsByType((short)1);
	    str_list_caiLiao =new String[caiLiao.length];
	    str_listCaiLiaoCount=new String[caiLiao.length];	
	    for (i = 0; i < str_list_caiLiao.length; i++)
		{
			str_list_caiLiao[i] = "" + caiLiao[i].getProperty(7);
			str_listCaiLiaoCount[i] = "" + caiLiao[i].count;
		}
		initList(list_caiLiao, caiLiao.length, 21, -1,1);
		initList(list_goods, goods.length, 21, -1, 1);
		initList(list_equip, equips.length, 21, -1, 1);
	}

	/**
	 * Per-frame input handler for the goods menu, driven by the first flag that is set, in order:
	 * the four prompts, equipment, herbs, alchemy, the category menu, using an item, and finally
	 * the card list. The prompt branches return -1, and the list branches end in 0.
	 */
	private static int do_gameMenuGoods()
	{
		int re;
		// Each prompt flag blocks all other input until key 4096 or 16512 is pressed, and that
		// press clears only that one flag.
		if (isEnoughCaiLiao)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isEnoughCaiLiao = false;
			}
			re = -1;
		}		//提示材料不足
		else if (isSuccessForging)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isSuccessForging = false;
			}
			re = -1;
		}	//提示炼化成功
		else if (isEnoughMoney)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isEnoughMoney = false;
			}
			re = -1;
		}		//提示金钱不足
		else if(isHerosEquip)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isHerosEquip = false;
			}
			re = -1;
		}//人物不符合，不能装备
		else if (isEquipsSelect)
		{
			if(isSelectHero)   //选择英雄
			{
				// Keys 1 and 2 step through the heros with wraparound; with three heros, pressing
				// 1 at index 0 gives index 2.
				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					herosIndex--;
					if (herosIndex < 0)
					{
						herosIndex = heros.length - 1;
					}
				}
				if (Key.isKeyPressed(2))
				{
					Key.initKey();
					herosIndex++;
					if (herosIndex > heros.length - 1)
					{
						herosIndex = 0;
					}
				}
				curFighter = heros[herosIndex];
				if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					// The equipment is read again from the list cursor instead of from
					// curSelEquip. If the hero cannot wear it, the isHerosEquip prompt takes over
					// and the hero step ends.
					Equip e = equips[getListCurrentIndex(list_equip)];
					if(curFighter.canPutOnThisEquip(e))
					{
						isSelectHero = false;
						isEquipsPut = true;
					}
					else
					{
						initShowPrompt();
						isSelectHero = false;
						isHerosEquip = true;
					}
				}
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					isSelectHero = false;
				}
				return 0;
			}
			else if(isEquipsPut){
				if(Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					Equip e = equips[getListCurrentIndex(list_equip)];
					// Equipping removes one copy from the inventory and rebuilds the arrays. When
					// the last piece is gone, control returns to the category menu.
					curFighter.putOnEquip(e);
					GameData.deleteEquip(e.dataID, 1);
					update_gameMenuGoods();
					curSelEquip = equips.length == 0 ? null : equips[getListCurrentIndex(list_equip)];
					isEquipsPut = false;
					if(equips.length <= 0)
					{
						isGoodsSelect = true;
						isEquipsSelect = false;
					}
				}
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					isEquipsPut = false;
					isSelectHero = false;
				}
				return 0;
			}
			
			// doGoodsList codes handled here: -3 moves the selection, -2 goes back, and -1
			// confirms. Key 4096 forces a confirm, and any other code returns 0 with no change.
			re = doGoodsList(list_equip);
			if (Key.isKeyPressed(4096))
			{
				re = -1;
			}
			switch (re)
			{
				case -3:
					curSelEquip = equips.length == 0 ? null : equips[getListCurrentIndex(list_equip)];
					break;
				case -2:
					Key.initKey();
					isGoodsSelect = true;
					isEquipsSelect = false;
					break;
				case -1:
					Key.initKey();
					if(equips.length > 0)
					{
						// With no heros the hero step is skipped, and the put step then equips
						// whatever curFighter was set to last.
						if(heros.length > 0)
						{
							isSelectHero = true;
						}					
						else
						{
							isEquipsPut=true;
						}
					}
					break;
				default:
					return 0;
			}
			re = 0;
		}
		else if (isCaiLiaoSelect)
		{
			re = doGoodsList(list_caiLiao);
			if (Key.isKeyPressed(4096))
			{
				re = -1;
			}
			switch (re)
			{
				case -3:
					curSelGoods = caiLiao.length == 0 ? null : caiLiao[getListCurrentIndex(list_caiLiao)];
					break;
				case -2:
					Key.initKey();
					isGoodsSelect = true;
					isCaiLiaoSelect = false;
					break;
				// Confirming in the herb list only consumes the key; only code -2 leaves this
				// list.
				case -1:
					Key.initKey();
					break;
				default:
					return 0;

			}
			re = 0;
		}
		else if (isLianhua)		//触发炼化状态
		{
			if (showAlchemyCaiLiao)
			{
				// Property 0 of a recipe holds pairs of (material dataID, required count). An
				// array of length 6 therefore lists three materials, and the index wraps over 0 to
				// 2.
				short[] data = curSelAlchemy.getPropertyArray(0);
				if (Key.isKeyPressed(4) || Key.isKeyPressed(0x10000))
				{
					Key.initKey();
					showAlchemyCaiLiaoIndex--;
					if (showAlchemyCaiLiaoIndex < 0)
					{
						showAlchemyCaiLiaoIndex = (short)(data.length / 2 - 1);
					}
				}
				else if (Key.isKeyPressed(8))
				{
					Key.initKey();
					showAlchemyCaiLiaoIndex++;
					if (showAlchemyCaiLiaoIndex >= data.length / 2)
					{
						showAlchemyCaiLiaoIndex = 0;
					}
				}
				else if (Key.isKeyPressed(16) || Key.isKeyPressed(40960))
				{
					Key.initKey();
					showAlchemyCaiLiao = false;
				}
				re = -1;
			}
			else if (Key.isKeyPressed(16))
			{
				Key.initKey();
				showAlchemyCaiLiao = true;
				re = -1;
			}
			else
			{
				re = doGoodsList(list_lianhua);
				switch (re)
				{
					case -3:
						curSelAlchemy = alchemy.length == 0 ? null : alchemy[getListCurrentIndex(list_lianhua)];
						break;
					default:
						break;
				}
				if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
				{
					Key.initKey();
					// Property 1 is the cost, and it is checked against the money before any
					// material is checked. If it is too high, the money prompt shows and nothing
					// is consumed.
					if (curSelAlchemy != null && curSelAlchemy.getProperty(1) > GameData.getMoney())
					{
						isEnoughMoney = true;
						initShowPrompt();
						return 0;
					}
					if(curSelAlchemy!=null){
						short[] data = curSelAlchemy.getPropertyArray(0);
						if (data == null)
							return 0;
						int i = 0;
						// Every pair must match some inventory stack with the same dataID and
						// enough count. For data {5,2,7,1} with no stack of id 7, the loop breaks
						// at i=2, so i never reaches 4 and the materials prompt shows.
						for (; i < data.length; i += 2)
						{   
							boolean k=false;
							// goods is overwritten here with the whole inventory, herbs included.
							// The update_gameMenuGoods call below puts it back to the card-only
							// array.
							goods = GameData.getAllGoodsByArray();
							for (int j = 0; j < goods.length; j++)
							{
								//材料数量相同,材料数能满足质量要求则炼化
								if (data[i] == goods[j].dataID && data[i+1]<=goods[j].count)
								{
									k= true;
								}
							}if(!k){
								isEnoughCaiLiao = true;
								initShowPrompt();
								break;
							}
						}
						if(i==data.length) {
							System.out.println("炼化成功");
							isSuccessForging = true;
							initShowPrompt();
							//把新生成的物品加入到背包中
							Goods g = Goods.createGoods(curSelAlchemy.getProperty(2));     
							GameData.addGoods(g);
							GameData.addMoney(-curSelAlchemy.getProperty(1));
							//炼化成功，则删掉相应数量的草药
							for (int k = 0; k < data.length; k+=2) 
					        {   
								for (int j = 0; j < goods.length; j++)
								{
									if (data[k] == goods[j].dataID )
									{
										GameData.deleteGoods(goods[j].dataID, data[k+1]);
									}
								}
					        }
						}
					}
					// Runs whether or not the forging succeeded, so the lists always show the
					// current counts.
					update_gameMenuGoods();
					return -1;
				}
				else if(Key.isKeyPressed(40960)){
					Key.initKey();
					isGoodsSelect = true;
					isLianhua = false;
					re = -1;
				}
				else
				{
					re = 0;
				}
			}
		}
		else if (isGoodsSelect)
		{
			// Keys 4 or 65536 and key 8 cycle goodsSelectIndex with wraparound over
			// goodsSelectStr.
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
			{
				Key.initKey();
				goodsSelectIndex--;
				if (goodsSelectIndex < 0)
				{
					goodsSelectIndex = (short)(goodsSelectStr.length - 1);
				}
				return -1;
			}
			else if (Key.isKeyPressed(8))
			{
				Key.initKey();
				goodsSelectIndex++;
				if (goodsSelectIndex > goodsSelectStr.length - 1)
				{
					goodsSelectIndex = 0;
				}
				return -1;
			}
			else if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{
				Key.initKey();
				// A sub-list opens only if it has entries; otherwise the method returns 0 and the
				// category menu stays active. isSelectGoods is not tested in this method, because
				// the card list is reached as the last branch once isGoodsSelect is cleared.
				switch (goodsSelectIndex)
				{
					case 0://判断卡牌数量:使用卡牌
						if(goods.length>0){   //卡牌数量大于0才能使用
							isSelectGoods=true;
						}else{
							return 0;
						}break;
					case 1://装备
						if(equips.length>0){
							isEquipsSelect = true;
							
						}else{
							return 0;
						}
						break;
					case 2://判断草药功能（草药界面）
						if(caiLiao!=null&&caiLiao.length>0)
				        {
				        	isCaiLiaoSelect=true;
						}else{
				        	return 0;
				        }break;
					case 3://判断炼化功能   判断炼化栏是否为空
						if(alchemy!=null&&alchemy.length>0)
						{
							isLianhua = true;
						} 
						else
						{
							return 0;
						}
						break;
					default:
						break;
				}
				isGoodsSelect = false;
				return -1;
			}
			else if (Key.isKeyPressed(40960))		//关闭物品栏
			{
				Key.initKey();
				// Closing hides the earlier pages and switches the current screen to 2.
				hideAll();       //隐藏之前的页面
				GameUI.setCurrent(2);
				return -1;
			}
			return 0;
		}
		
		else if (bShowGoodsUsed)
		{
			if (heros.length > 0)
			{
				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					selectGoodsHero--;
					if (selectGoodsHero < 0)
					{
						selectGoodsHero = (short)(heros.length - 1);
					}
				}
				if (Key.isKeyPressed(2))
				{
					Key.initKey();
					selectGoodsHero++;
					if (selectGoodsHero > heros.length - 1)
					{
						selectGoodsHero = 0;
					}
				}
				curFighter = heros[selectGoodsHero];
			}
			else
			{
				curFighter = heros[0];
			}
			if ( Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{

				Key.initKey();
				if (curSelGoods != null)
				{
					strUsedGoodsName = curSelGoods.name;
					/**
					 * 编号24到29的丹药直接提升当前英雄的属性
					 * */
					if(curSelGoods.getID()==24) 
					{			
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddHp+=20;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==25) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddMp+=10;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==26) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddAttack+=5;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==27) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddDefence +=5;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==28) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddBaoji +=10;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==29) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddShanbi +=10;
						curFighter.refreshProperty();
					}
					
					else{
					// Use types 1 and 3 apply to the chosen hero only. Types 2 and 4 remove one
					// item and apply it to every non-null hero.
					switch (curSelGoods.getUseType())
					{
						case 1:
						case 3:
							curFighter.useGoods(curSelGoods);
							break;
						case 2:
						case 4:
							if (heros.length > 0)
							{
								GameData.deleteGoods(curSelGoods.dataID, 1);
								for (int i = 0; i < heros.length; i++)
								{
									if(heros[i]!=null)
									{
										heros[i].useGoods1(curSelGoods);
									}
								}
							}
							break;
						default:
							break;
					}//switch结束
				}
					// The count is read from the object held before the rebuild. Once it reaches
					// zero, the use step closes.
					if(curSelGoods.count==0){
						bShowGoodsUsed = false;//数量用完 使用物品状态关闭
					}
					initShowPrompt();
				}
				// update_gameMenuGoods re-runs initList on list_goods. The first nine bytes are
				// saved and restored only while the use step stays open, so the cursor keeps its
				// place; if the step closed, the list stays reset.
				byte[] tempList = new byte[9];
				if (bShowGoodsUsed)
				{
					for (int i = 0; i < tempList.length; i++)
					{
						tempList[i] = list_goods[i];
					}
				}
				update_gameMenuGoods();
				if (bShowGoodsUsed)
				{
					for (int i = 0; i < tempList.length; i++)
					{
						list_goods[i] = tempList[i];
					}
				}
				curSelGoods = goods.length == 0 ? null : goods[getListCurrentIndex(list_goods)];
			}
			if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				bShowGoodsUsed = false;
			}
			return 0;
		}
		else
		{
			re = doGoodsList(list_goods);
			if (Key.isKeyPressed(4096))
			{
				re = -1;
			}
			switch (re)
			{
				case -3:
					curSelGoods = goods.length == 0 ? null : goods[getListCurrentIndex(list_goods)];
					break;
				case -2:
					Key.initKey();
					isGoodsSelect = true;
					isSelectGoods = false;
					break;
				case -1:
					Key.initKey();
					// Confirming opens the use step unless the card's property 8 equals 2.
					if ((goods.length > 0) && goods[getListCurrentIndex(list_goods)].getProperty(8) != 2)
					{
						bShowGoodsUsed = true;
					}
					
					break;
				default:
					return 0;
			}
			re = 0;
		}
		return re;
	}
}
