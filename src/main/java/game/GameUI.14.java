/*
 * Handles one frame of a menu for a fighter's artifacts: showing equipment slots, equipping items
 * from a list, picking a hero, and forging the fighter to a higher level. All state lives in
 * static flags, and do_gameMenuArtifacts checks them in a fixed priority: pending prompts first,
 * then the select, show, forging and forging-dialog views, then hero selection, equip confirmation
 * and the equip list. Each branch reads Key.isKeyPressed, calls Key.initKey to consume the press,
 * and flips flags to move to the next view. A forge takes two passes: one press checks the cost
 * and sets isSuccessForging, and a later press applies it.
 */
package game;

public class GameUI implements ICallBackHandle
{
	/**
	 * List state for the equip picker, passed to doGoodsList and getListCurrentIndex; its current
	 * index selects the entry of putEquips.
	 */
	private static byte[] list_put_equip;
	/**
	 * Candidates for the picker, indexed by the list's current index; an empty array keeps the
	 * confirm dialog from opening.
	 */
	private static Equip[] putEquips;
	private static boolean bChooseEquip = false;
	private static Equip curSelEquip;// 当前选中的装备
	private static byte showEquisIndex = 0;// 显示的宝物索引例如0~4
	private static boolean isShowEquipComa;// 是否弹出装备确认框
	/**
	 * Reset to 0 together with artifactsDes on every view or slot change, so both restart for the
	 * new view.
	 */
	private static int gameMenuArtifactsTime = 0;
	private static boolean isShowEquip = false;
	private static boolean isShowSelectEquip;
	private static int artifactsDes = 0;
	private static boolean isSelectHero = false;// 是否选择英雄
	private static XFighter[] heros;
	/**
	 * Fighter whose slots and forging level the menu works on; it follows the hero cursor while
	 * hero selection is open.
	 */
	private static XFighter curFighter;
	/**
	 * Cursor into heros, wrapped to stay within the array's bounds in both directions.
	 */
	private static int herosIndex = 0;// 英雄索引

	// 法宝系统：锻造
	private static boolean isForging = false;
	/**
	 * Cursor of the forging dialog, kept in 0..4 with wraparound and reset to 0 whenever forging
	 * is entered.
	 */
	private static short forgingIndex = 0;
	/**
	 * Built on a forge attempt and read again when the forge is applied, so it must be set before
	 * isSuccessForging becomes true.
	 */
	private static Forging forging;

	// 是否显示锻造对话框
	private static boolean isShowForging;

	// 当前锻造消耗的材料列表
	private static Goods[] caiLiao;
	// 当前金钱是否够用于锻造
	private static boolean isEnoughMoney;
	// 当前材料是否足够用于锻造
	private static boolean isEnoughCaiLiao;
	// 是否成功锻造
	private static boolean isSuccessForging;
	// 是否显示成功锻造\失败锻造(对话)
	private static boolean isShowSuccessForging;
	// 是否达到顶点
	private static boolean isZenith;





	/**
	 * At most one state branch acts per call. Returns -1 while a prompt is pending or a forge
	 * awaits its second press, and for some forging-view keys; it returns 0 in most other cases.
	 */
	private static int do_gameMenuArtifacts()
	{
		int i;
		// The four prompt flags go true on a failed check or a finished forge: isEnoughCaiLiao
		// when materials are null or short, isEnoughMoney when the cost exceeds the money held,
		// and isZenith at level 8. Each one freezes the menu, returning -1, until key 4096 or
		// 16512 clears it; they are tested before any view, so no other input is read meanwhile.
		if (isEnoughCaiLiao)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isEnoughCaiLiao = false;
			}
			return -1;
		}
		if (isZenith)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isZenith = false;
			}
			return -1;
		}
		if (isEnoughMoney)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isEnoughMoney = false;
			}
			return -1;
		}
		if (isShowSuccessForging)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isShowSuccessForging = false;
			}
			return -1;
		}
		// Runs on every frame that no prompt is pending, before any view branch reads keys.
		update_gameMenuEquip();
		// 选择出战法宝
		if (isShowSelectEquip)
		{// 直接按确定键就选择
			// Only key 40960 leaves this state; it opens the slot view at slot 4, and every frame
			// returns 0.
			if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				isShowSelectEquip = false;
				showEquisIndex = 4;
			}
			return 0;
		}
		else if (isShowEquip)// 显示法宝
		{
			// Each slot case maps direction keys to a neighbouring slot; for example, from slot 2,
			// key 1 goes to 3 and key 2 goes to 4. A handled key returns at once, so the checks
			// after the switch see only unmatched keys.
			switch (showEquisIndex)
			{
			case 0:

				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					showEquisIndex = 1;
					return 0;
				}

				else if (Key.isKeyPressed(2))
				{
					Key.initKey();
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					showEquisIndex = 1;
					return 0;
				}

				else if (Key.isKeyPressed(8))
				{
					Key.initKey();
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					showEquisIndex = 4;
					return 0;
				}
				else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					// A foringIndex of 0 or more enables forging; a negative value moves the slot
					// cursor instead.
					if (curFighter.foringIndex >= 0)
					{// 锻造等级有效时进入锻造

						isShowEquip = false;
						isForging = true;
						forgingIndex = 0;
						return 0;
					}
					else
					{
						showEquisIndex = 4;
						return 0;
					}
				}
				break;
			case 1:

				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					showEquisIndex = 0;
					return 0;
				}

				else if (Key.isKeyPressed(2))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					showEquisIndex = 0;
					return 0;
				}

				else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					showEquisIndex = 2;
					return 0;
				}

				else if (Key.isKeyPressed(8))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;

					if (curFighter.foringIndex >= 0)
					{// 锻造等级有效时进入锻造
						isShowEquip = false;
						isForging = true;
						forgingIndex = 0;
						return 0;
					}
					else
					{
						showEquisIndex = 2;
						return 0;
					}
				}
				break;
			case 2:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 3;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 4;
						return 0;
					}

					else if (Key.isKeyPressed(8))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 1;
						return 0;
					}

					else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;

						if (curFighter.foringIndex >= 0)
						{// 锻造等级有效时进入锻造
							isShowEquip = false;
							isForging = true;
							forgingIndex = 0;
							return 0;
						}
						else
						{
							showEquisIndex = 1;
							return 0;
						}
					}
				}
				break;
			case 3:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 4;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 2;
						return 0;
					}
				}
				break;
			case 4:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 2;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 3;
						return 0;
					}

					else if (Key.isKeyPressed(8))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 0;
						return 0;
					}

					else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;

						if (curFighter.foringIndex >= 0)
						{// 锻造等级有效时进入锻造
							isShowEquip = false;
							isForging = true;
							forgingIndex = 0;
							return 0;
						}
						else
						{
							showEquisIndex = 0;
							return 0;
						}
					}
				}
				break;
			case 5:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 3;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 1;
						return 0;
					}

					else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 4;
						return 0;
					}

					else if (Key.isKeyPressed(8))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						if (curFighter.foringIndex >= 0)
						{// 锻造等级有效时进入锻造

							isShowEquip = false;
							isForging = true;
							forgingIndex = 0;
							return 0;
						}
						else
						{
							showEquisIndex = 4;
							return 0;
						}
					}
				}
				break;
			}
			// Opens the equip picker for the current slot; update_gameMenuPutEquip fills the list
			// before the next frame reads it.
			if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{
				Key.initKey();
				bChooseEquip = true;
				isShowEquip = false;
				update_gameMenuPutEquip();
			}
			else if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				isShowEquip = false;

				// Leaves the slot view for forging when the fighter can forge, otherwise for hero
				// selection.
				if (curFighter.foringIndex >= 0)// 锻造等级有效时进入锻造
				{
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					isForging = true;
					forgingIndex = 0;
				}
				else
				{
					isSelectHero = true;
				}
			}
			return 0;
		}
		else if (isForging)
		{
			// Second pass of a forge, entered after the cost check set isSuccessForging. Key 4096
			// or 16512 applies it, and key 40960 drops it without any cost.
			if (isSuccessForging)
			{// 可以锻造
				if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					isShowSuccessForging = true;// 显示锻造结果
					initShowPrompt();
					// 消耗的材料列表
					short[] consumes = forging.getPropertyArray(0);
					// 锻造等级上升
					curFighter.foringIndex++;
					// After foringIndex rises, refreshProperty recomputes the stats, and index 2
					// is copied into 3 and 4 into 5 so those pairs match the new values.
					curFighter.refreshProperty();
					curFighter.property[3] = curFighter.property[2];
					curFighter.property[5] = curFighter.property[4];
					// 减少金钱
					GameData.addMoney(-forging.getProperty(1));
					// 减少材料
					for (int j = 0; j < consumes.length; j += 2)
					{
						// consumes holds pairs of goods id and count, so j steps by 2; each
						// material entry whose dataID matches loses consumes[j + 1] units.
						for (i = 0; i < caiLiao.length; i++)
						{
							if (consumes[j] == caiLiao[i].dataID)
							{
								GameData.deleteGoods(caiLiao[i].dataID, consumes[j + 1]);
							}
						}
					}
					isSuccessForging = false;
				}
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					isSuccessForging = false;
				}
				return -1;
			}
			if (Key.isKeyPressed(8))// 显示法宝信息
			{
				Key.initKey();
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				isForging = false;
				showEquisIndex = 0;
				return -1;
			}
			else if (Key.isKeyPressed(16))// 显示锻造对话框
			{
				Key.initKey();
				isShowForging = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				isForging = false;
				return -1;
			}
			else if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))// 锻造
			{
				Key.initKey();

				// Level 8 is the ceiling: the attempt stops with the isZenith prompt before any
				// cost is read.
				if (curFighter.foringIndex >= 8)
				{// 达到最高点
					isZenith = true;
					initShowPrompt();
					return 0;
				}
				if (caiLiao == null)
				{// 没有材料
					isEnoughCaiLiao = true;
					initShowPrompt();
					return 0;
				}
				// The recipe id combines the level with property[9], nine ids per value; for
				// example, foringIndex 3 with property[9] 2 gives 3 + 18 = 21.
				forging = new Forging(curFighter.foringIndex
						+ curFighter.property[9] * 9);
				// 判断金钱是否足够
				if (forging != null)
				{
					// Property 1 is the money cost, compared here and subtracted when the forge is
					// applied.
					if (forging.getProperty(1) > GameData.getMoney())
					{// 金钱不足够
						isEnoughMoney = true;
						initShowPrompt();
						return 0;
					}
				}
				// 判断材料是否足够
				if (forging != null)
				{// 是否足够
					short[] consumes = forging.getPropertyArray(0);
					// A null recipe list returns without setting any flag, so the attempt does
					// nothing.
					if (consumes == null)
						return 0;
					// For each id and count pair, some material must share the id and hold at
					// least that count. The first pair without one shows the shortage prompt and
					// breaks early, leaving i below consumes.length.
					for (i = 0; i < consumes.length; i += 2)
					{
						boolean bEnough = false;
						for (int j = 0; j < caiLiao.length; j++)
						{
							if (consumes[i] == caiLiao[j].dataID)
							{
								if (consumes[i + 1] <= caiLiao[j].count)
								{
									bEnough = true;
								}
							}
						}
						if (bEnough == false)
						{// 材料有不足的
							isEnoughCaiLiao = true;
							initShowPrompt();
							break;
						}
					}
					// i equals consumes.length only when every pair passed; with 2 pairs, i ends
					// at 4. Nothing is deducted yet, because the next matching press applies the
					// forge.
					if (i == consumes.length)
					{// 成功锻造
						isSuccessForging = true;
					}

				}

				return 0;
			}
			if (Key.isKeyPressed(40960))// 罗列英雄
			{
				Key.initKey();
				isSelectHero = true;
				isForging = false;
				return 0;
			}
			return 0;
		}
		else if (isShowForging)
		{
			// Keys 1 and 2 move the dialog cursor through 0..4 with wraparound; for example, 0
			// minus one becomes 4. Key 40960 returns to forging. With no key pressed, control
			// falls through to the checks below.
			if (Key.isKeyPressed(1))
			{
				Key.initKey();
				forgingIndex--;
				gameMenuArtifactsTime = 0;
				artifactsDes = 0;
				if (forgingIndex < 0)
					forgingIndex = 4;
				return -1;
			}
			else if (Key.isKeyPressed(2))
			{
				Key.initKey();
				forgingIndex++;
				gameMenuArtifactsTime = 0;
				artifactsDes = 0;
				if (forgingIndex > 4)
					forgingIndex = 0;
				return -1;
			}
			else if (Key.isKeyPressed(40960))// 锻造
			{
				Key.initKey();
				isShowForging = false;
				isForging = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				return 0;
			}
		}
		// heros must hold at least one fighter: with an empty array, the wrap sets herosIndex to
		// -1 and the lookup fails.
		if (isSelectHero)
		{
			if (Key.isKeyPressed(4)||Key.isKeyPressed(65536))
			{
				Key.initKey();
				herosIndex--;
				if (herosIndex < 0)
					herosIndex = heros.length - 1;
			}
			else if (Key.isKeyPressed(8))
			{
				Key.initKey();
				herosIndex++;
				if (herosIndex > heros.length - 1)
					herosIndex = 0;
			}
			else
			{
				// With no move key this frame, curFighter tracks the cursor, so the view shows the
				// highlighted hero before it is confirmed.
				curFighter = heros[herosIndex];
				if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					curFighter = heros[herosIndex];
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					if (curFighter.foringIndex >= 0)
					{// 锻造等级有效时进入锻造

						isForging = true;
						isSelectHero = false;
						forgingIndex = 0;
					}
					else
					{
						isSelectHero = false;
						isShowEquip = true;
					}
					return 0;
				}
				// Key 40960 closes the whole menu through hideAll and switches with setCurrent(2).
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					hideAll();
					setCurrent(2);
					return 0;
				}
				// Returns -1 while the hero list waits for input.
				return -1;
			}
			return 0;
		}
		else if (isShowEquipComa)
		{
			// Confirm equips the highlighted item into slot showEquisIndex, removes one from
			// inventory, rebuilds the slot data, and returns to the slot view showing that slot's
			// item. Key 40960 only closes the dialog.
			if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{
				Key.initKey();
				Equip e = putEquips[getListCurrentIndex(list_put_equip)];
				// 装备
				curFighter.putOnEquip(e, showEquisIndex);
				// 删除装备
				GameData.deleteEquip(e.dataID, 1);
				update_gameMenuEquip();
				curSelEquip = putEquips.length == 0 ? null : putEquips[getListCurrentIndex(list_put_equip)];

				isShowEquipComa = false;
				bChooseEquip = false;
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				curSelEquip = curFighter.getEquip(showEquisIndex);
			}
			if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				isShowEquipComa = false;
			}
			return 0;
		}
		// 装备法宝列表
		else if (bChooseEquip)
		{
			// doGoodsList reports -1, -2 or -3 for the cases handled below. Key 4096 forces -1, so
			// it also opens the confirm dialog when putEquips is not empty.
			int re = doGoodsList(list_put_equip);
			if(Key.isKeyPressed(4096))
			{
				re=-1;
			}
			switch (re)
			{
			case -1:
				Key.initKey();
				if (putEquips.length > 0)
				{// 弹出装备它对话框
					isShowEquipComa = true;
				}
				break;
			case -2:
				Key.initKey();
				bChooseEquip = false;
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				curSelEquip = curFighter.getEquip(showEquisIndex);
				break;
			case -3:
				Key.initKey();
				// Re-reads curSelEquip from the list's current index, or null when the list is
				// empty, so the preview follows the list.
				curSelEquip = putEquips.length == 0 ? null : putEquips[getListCurrentIndex(list_put_equip)];
				break;
			}
			return 0;
		}

		return 0;
	}

}
