"""The ten "databin" tables the game loads: goods, equip, skill, mission, role, shop, achievement,
alchemy, forging, dropGoods.  write(out) writes them into OUTDIR (file names without extension).

Format (read by databin/DataManager.java): UTF set name, s8 table count, then per table: UTF table
name, UTF type ("string" / "short" / "int"), s16 row count, s16 cell count of every row, s16 0,
then per cell: s16 value count and the values (UTF strings, s16 or s32, big-endian).
Row index = id.  Every property row has exactly the loader's PRO_LENGTH cells, every cell >= 1 value.

=== Id summary (later data - levels, actors, scripts, battles - refers to these) ===

Heroes (role; hero id = NPC baseInfo[16] = fighter baseInfo[18]):
    0 萧云 (剑, balanced)   1 柳若烟 (刺, crit/dodge)   2 石磊 (刀, HP/defence)
    all join at level 1, common attack = skill 0, skill list = skills 1..30 (locked until learned),
    starting equipment: 萧云 0+30, 柳若烟 1+31, 石磊 2+32. Level tables cover levels 0..60.
Cultivation methods (skill cell 9, XFighter career 0..4):
    0 青龙诀  1 白虎诀  2 赤凰诀  3 玄龟诀  4 麒麟诀
Skills:
    0  普通攻击 (every fighter's common attack; the code treats skill id 0 as the common attack)
    1..30 hero skills, 6 per method; stage (cell 14) 1 = learnt at the skill shop / when the method
       is taken, 2..4 = granted when the method reaches 二阶/三阶/四阶 (XFighter.addWorkBaptizeMomentValue)
       青龙 1 2 3 4 5 10   白虎 6 7 8 9 11 12   赤凰 13 14 15 16 17 27
       玄龟 19 20 21 22 23 24   麒麟 18 25 26 28 29 30
       passives (cell 0 = -1): 6 虎威, 10 重击, 12 鹰眼, 18 鬼神附体, 24 灵龟避, 30 攻击特化
       (a hero's list is 1..30 in order, so list position 17 = 18 鬼神附体, 29 = 30 攻击特化,
       as XFighter expects)
    31..35 enemy skills: 31 妖爪 32 毒牙 33 寒冰吐息 34 裂地咆哮 35 妖火
Goods:
    0..7   medicine (sort 0): 0 金创药 1 大还丹 2 玉露丸 3 凝气散 4 聚灵丹 5 回天散 6 还魂丹 7 九转仙丹
    8..23  materials (sort 1): 8 金晶石 9 木晶石 10 水晶石 11 火晶石 12 土晶石 13 妖兽血 14 鳞骨
           15 妖瞳 16 紫玉 17 南封木 18 青钢 19 血纹晶 20 菩提果 21 妖磷石 22 苍穹玉 23 绿髓石
    24..29 elixirs (sort 3, used from the bag, GameUI raises a stat): 24 培元丹 25 养气丹 26 虎力丹
           27 铁骨丹 28 鹰眼丹 29 灵猴丹
    30..34 rare metals (sort 2, only for selling): 30 赤金锭 31 白银锭 32 秘银 33 精金 34 星陨铁
Equipment (cell 7 slot: 0 武器 1 护甲 2 护符 3 指环 4 法宝; cell 8 hero id or -1):
    0..29   weapons, tier t (0..9) x hero h: id = 3t + h   (h0 剑, h1 刺, h2 刀)
    30..59  armour,  id = 30 + 3t + h                       (h0 护甲, h1 软甲, h2 重铠)
    60..69  护符 tier t = id-60   70..79 指环   80..89 宝镜 (法宝)
    90..95  bounty rewards: 90 斩妖剑 91 流光刺 92 破军刀 93 金丝软甲 94 玄武重铠 95 云纹战甲
    96..101 special 护符/指环 the code knows: 96 回春玉佩 97 血玛瑙 98 聚气玉环 99 蛇毒囊 100 摄魂铃
            101 妙手香囊
    102..109 boss rewards: 102 龙鳞护符 103 凤羽指环 104 龟甲护符 105 麒麟角 106 八卦镜
            107 镇妖铃 108 乾坤珠 109 照妖镜
    110 祝福玉简, 111 灵泉壶 (法宝 the code knows)
Missions (bounty board; row count >= system variable 10; cell 4 = system task id):
    0 赤眼妖狼 (task 29)  1 鳞甲蛇妖 (30)  2 火鸦群 (31)  3 千年树妖 (32)  4 荒神妖王 (33)
Achievements (story ones read CGame.systemTasks[task] == 100):
    0..3 main-story tasks 0, 1, 2, 3 done;  4..8 hero level 10/30/60, 100 kills, 10000 money;
    9..13 method 四阶 (青龙, 麒麟), 紫芒剑 三重/八重, all 青龙诀 skills mastered
Shops: goods shop 0 严州城商铺; skill shop 10 (skillshop_data row 0)
Alchemy recipes: 0 大还丹 1 聚灵丹 2 还魂丹 3 培元丹 4 虎力丹 5 赤金锭
Forging: row = level + 9 * hero, level 0..8; hero 0 紫芒剑, 1 青霜剑, 2 赤霄剑
Drop tables (enemy baseInfo 0x23 material / 0x24 goods): 0 药品 1 晶石 2 妖兽材料 3 灵材
    4 高阶材料 5 首领 6 金创药 (always)
Animation contract: fighter actions ACT_* (6 common attack, 7 single-target skill, 8 all-enemy
    skill, 9 cast on own side, 10 use item); effect animation actions FX_* (0..8); item icons are
    actions of CGame.xicon, ICON_* (0..16).  See the constants below.
"""
import os
import struct

# ------------------------------------------------------------------------------------------------
# Shared constants (the contract with animations and levels)
# ------------------------------------------------------------------------------------------------

# fighter animation actions (0..5 are fixed by XFighter: stand, jump-out, jump-in, die, head, portrait)
ACT_ATTACK = 6      # common attack
ACT_SKILL = 7       # single-target skill
ACT_SKILL_ALL = 8   # skill on the whole enemy side
ACT_CAST = 9        # heal / buff / revive on the own side, passives
ACT_ITEM = 10       # use an item
# effect animation actions (CGame.effect_animation_id)
FX_SLASH, FX_FIRE, FX_ICE, FX_THUNDER, FX_POISON, FX_HEAL, FX_BUFF, FX_LIGHT, FX_CLAW = range(9)
# icon actions of CGame.xicon (goods cell 7, equip cell 6, alchemy cell 3)
(ICON_HP, ICON_MP, ICON_PARTY, ICON_REVIVE, ICON_ELIXIR, ICON_ORE, ICON_BEAST, ICON_HERB, ICON_PILL,
 ICON_METAL, ICON_SWORD, ICON_DAGGER, ICON_BLADE, ICON_ARMOR, ICON_AMULET, ICON_RING,
 ICON_TREASURE) = range(17)

# Useable targets
ENEMY_ONE, ENEMY_ALL, OWN_ONE, OWN_ALL = 1, 2, 3, 4
# effect-list codes (goods/skill cell 4)
REVIVE, ADD_HP, ADD_MP, PERCENT = 1, 2, 3, 32767
NO_EFFECT = [0]     # 0 is not a code, the readers skip it
# status kinds (skill cell 11); 1..4 hit the target of an attack, 5..8 the target of a support skill
ST_NONE, ST_FIRE, ST_ICE, ST_THUNDER, ST_POISON = 0, 1, 2, 3, 4   # 火 defence down, 冰 attack down,
ST_POWER, ST_GUARD, ST_MIGHT = 5, 6, 7                           # 雷 stunned, 毒 -2% HP a turn;
#                                           5 deals +30%, 6 takes -30%, 7 both

HEROES = ["萧云", "柳若烟", "石磊"]
METHODS = ["青龙诀", "白虎诀", "赤凰诀", "玄龟诀", "麒麟诀"]
STAGES = ["", "一阶", "二阶", "三阶", "四阶"]
MAX_LEVEL = 60

# ------------------------------------------------------------------------------------------------
# goods: (id, name, sort, use_to, effect list, price, icon, description)
#   sort 0 medicine (battle goods menu), 1 material, 2 sell-only, 3 used from the bag only
# ------------------------------------------------------------------------------------------------
MEDICINE, MATERIAL, TREASURE, ELIXIR = 0, 1, 2, 3

GOODS = [
    (0, "金创药", MEDICINE, OWN_ONE, [ADD_HP, 60], 20, ICON_HP,
     "常见的疗伤药，恢复一名队员60点生命。"),
    (1, "大还丹", MEDICINE, OWN_ONE, [ADD_HP, 200], 80, ICON_HP,
     "以灵药炼成的丹丸，恢复一名队员200点生命。"),
    (2, "玉露丸", MEDICINE, OWN_ONE, [ADD_HP, PERCENT, 50], 240, ICON_HP,
     "采集晨露炼制而成，恢复一名队员一半的生命。"),
    (3, "凝气散", MEDICINE, OWN_ONE, [ADD_MP, 30], 30, ICON_MP,
     "调和内息的药散，恢复一名队员30点战气。"),
    (4, "聚灵丹", MEDICINE, OWN_ONE, [ADD_MP, 100], 100, ICON_MP,
     "凝聚天地灵气的丹药，恢复一名队员100点战气。"),
    (5, "回天散", MEDICINE, OWN_ALL, [ADD_HP, PERCENT, 30], 300, ICON_PARTY,
     "药香弥漫四周，恢复全体队员三成生命。"),
    (6, "还魂丹", MEDICINE, OWN_ONE, [REVIVE, ADD_HP, PERCENT, 30], 300, ICON_REVIVE,
     "起死回生的灵丹，复活一名倒下的队员并恢复三成生命。"),
    (7, "九转仙丹", MEDICINE, OWN_ONE, [ADD_HP, PERCENT, 100, ADD_MP, PERCENT, 100], 1000, ICON_ELIXIR,
     "九转炼成的仙丹，生命与战气全部恢复。"),

    (8, "金晶石", MATERIAL, 0, NO_EFFECT, 30, ICON_ORE, "蕴含金之精气的晶石，锻造材料。"),
    (9, "木晶石", MATERIAL, 0, NO_EFFECT, 30, ICON_ORE, "蕴含木之精气的晶石，锻造材料。"),
    (10, "水晶石", MATERIAL, 0, NO_EFFECT, 30, ICON_ORE, "蕴含水之精气的晶石，锻造材料。"),
    (11, "火晶石", MATERIAL, 0, NO_EFFECT, 30, ICON_ORE, "蕴含火之精气的晶石，锻造与炼化材料。"),
    (12, "土晶石", MATERIAL, 0, NO_EFFECT, 30, ICON_ORE, "蕴含土之精气的晶石，锻造材料。"),
    (13, "妖兽血", MATERIAL, 0, NO_EFFECT, 50, ICON_BEAST, "妖兽的精血，妖气浓重，锻造与炼化材料。"),
    (14, "鳞骨", MATERIAL, 0, NO_EFFECT, 50, ICON_BEAST, "妖兽身上坚硬的鳞骨，锻造材料。"),
    (15, "妖瞳", MATERIAL, 0, NO_EFFECT, 60, ICON_BEAST, "妖兽的眼珠，能看破虚妄，锻造与炼化材料。"),
    (16, "紫玉", MATERIAL, 0, NO_EFFECT, 80, ICON_HERB, "色泽温润的紫色灵玉，锻造与炼化材料。"),
    (17, "南封木", MATERIAL, 0, NO_EFFECT, 80, ICON_HERB, "生于南方深山的灵木，锻造材料。"),
    (18, "青钢", MATERIAL, 0, NO_EFFECT, 100, ICON_ORE, "千锤百炼的青色精钢，锻造材料。"),
    (19, "血纹晶", MATERIAL, 0, NO_EFFECT, 120, ICON_ORE, "带有血色纹路的晶石，锻造材料。"),
    (20, "菩提果", MATERIAL, 0, NO_EFFECT, 100, ICON_HERB, "菩提树的果实，清心明神，炼化材料。"),
    (21, "妖磷石", MATERIAL, 0, NO_EFFECT, 150, ICON_ORE, "妖火凝结而成的磷石，锻造材料。"),
    (22, "苍穹玉", MATERIAL, 0, NO_EFFECT, 200, ICON_HERB, "色如青天的宝玉，极为罕见，锻造材料。"),
    (23, "绿髓石", MATERIAL, 0, NO_EFFECT, 200, ICON_ORE, "石中之髓，翠绿欲滴，锻造材料。"),

    # ids 24..29: GameUI raises a stat of the chosen hero (HP+20, MP+10, attack+5, defence+5,
    # crit+10, dodge+10); the effect list is not used
    (24, "培元丹", ELIXIR, OWN_ONE, NO_EFFECT, 2000, ICON_PILL, "固本培元的神药，服用后生命上限永久提升20点。"),
    (25, "养气丹", ELIXIR, OWN_ONE, NO_EFFECT, 2000, ICON_PILL, "温养内息的神药，服用后战气上限永久提升10点。"),
    (26, "虎力丹", ELIXIR, OWN_ONE, NO_EFFECT, 2000, ICON_PILL, "力大如虎的神药，服用后攻击力永久提升5点。"),
    (27, "铁骨丹", ELIXIR, OWN_ONE, NO_EFFECT, 2000, ICON_PILL, "铜皮铁骨的神药，服用后防御力永久提升5点。"),
    (28, "鹰眼丹", ELIXIR, OWN_ONE, NO_EFFECT, 2000, ICON_PILL, "目光如鹰的神药，服用后暴击永久提升10点。"),
    (29, "灵猴丹", ELIXIR, OWN_ONE, NO_EFFECT, 2000, ICON_PILL, "身轻如猴的神药，服用后闪避永久提升10点。"),

    (30, "赤金锭", TREASURE, 0, NO_EFFECT, 1500, ICON_METAL, "炼化而成的赤金，商铺高价收购。"),
    (31, "白银锭", TREASURE, 0, NO_EFFECT, 2000, ICON_METAL, "炼化而成的纯银，商铺高价收购。"),
    (32, "秘银", TREASURE, 0, NO_EFFECT, 3000, ICON_METAL, "稀有的秘银，商铺高价收购。"),
    (33, "精金", TREASURE, 0, NO_EFFECT, 4000, ICON_METAL, "稀有的精金，商铺高价收购。"),
    (34, "星陨铁", TREASURE, 0, NO_EFFECT, 5000, ICON_METAL, "天外坠落的陨铁，商铺高价收购。"),
]


def goods_rows():
    names, props = [], []
    for i, (gid, name, sort, use_to, effect, price, icon, desc) in enumerate(GOODS):
        assert gid == i
        usable = sort in (MEDICINE, ELIXIR)
        props.append([
            0, 0, 0, 0,                       # 0 attack, 1 defence, 2 HP cost, 3 MP cost
            effect,                           # 4 effect list
            ACT_ITEM if sort == MEDICINE else -1,  # 5 action in battle
            use_to,                           # 6 target
            icon,                             # 7 icon
            sort,                             # 8 sort
            price,                            # 9 price
            0 if usable else -1,              # 10 where usable (not read): 0 anywhere, -1 nowhere
            -1,                               # 11 materials to make it (not read; see alchemy)
            0,                                # 12 money to make it (not read)
        ])
        names.append([name, desc])
    return names, props


# ------------------------------------------------------------------------------------------------
# equip.  cells: 0 attack 1 defence 2 maxHP 3 maxMP 4 dodge 5 use-to 6 icon 7 slot 8 hero 9 price
#               10 crit
# ------------------------------------------------------------------------------------------------
WEAPON, ARMOR, AMULET, RING, TREASURE_SLOT = 0, 1, 2, 3, 4
SLOT_NAMES = ["武器", "护甲", "护符", "指环", "法宝"]

# ten tiers: (prefix, level it suits)
TIERS = [("青铜", 1), ("精铁", 6), ("百炼", 12), ("玄铁", 18), ("寒玉", 24),
         ("赤炎", 30), ("紫金", 36), ("星陨", 42), ("天罡", 48), ("玄天", 54)]

# tiered kinds: (slot, hero or -1, base name, icon, stat weights per tier step m = tier + 1)
#   weights: attack (a*m + b*m*m), defence (likewise), maxHP, maxMP, dodge, crit (per m), price factor
TIERED = [
    # weapons, one per hero
    (WEAPON, 0, "剑", ICON_SWORD, dict(atk=(6, 1.0), crit=3, price=60)),
    (WEAPON, 1, "刺", ICON_DAGGER, dict(atk=(5, 0.8), crit=8, dodge=2, price=60)),
    (WEAPON, 2, "刀", ICON_BLADE, dict(atk=(7, 1.2), price=60)),
    # armour, one per hero
    (ARMOR, 0, "护甲", ICON_ARMOR, dict(df=(3, 0.5), hp=20, price=50)),
    (ARMOR, 1, "软甲", ICON_ARMOR, dict(df=(2, 0.4), hp=12, dodge=6, price=50)),
    (ARMOR, 2, "重铠", ICON_ARMOR, dict(df=(4, 0.8), hp=30, price=50)),
    # accessories and treasures, any hero
    (AMULET, -1, "护符", ICON_AMULET, dict(hp=25, mp=8, price=40)),
    (RING, -1, "指环", ICON_RING, dict(crit=6, dodge=6, price=40)),
    (TREASURE_SLOT, -1, "宝镜", ICON_TREASURE, dict(atk=(3, 0.2), df=(3, 0.2), mp=10, price=70)),
]

# named equipment: (id, name, slot, hero, icon, atk, def, hp, mp, dodge, crit, price, description)
NAMED_EQUIP = [
    (90, "斩妖剑", WEAPON, 0, ICON_SWORD, 90, 0, 0, 0, 0, 20, 4000, "悬赏榜的酬谢，专斩妖邪的利剑。"),
    (91, "流光刺", WEAPON, 1, ICON_DAGGER, 75, 0, 0, 0, 20, 50, 4000, "悬赏榜的酬谢，出手如流光的短刺。"),
    (92, "破军刀", WEAPON, 2, ICON_BLADE, 110, 0, 0, 0, 0, 0, 4000, "悬赏榜的酬谢，可破千军的重刀。"),
    (93, "金丝软甲", ARMOR, 1, ICON_ARMOR, 0, 40, 250, 0, 40, 0, 4000, "悬赏榜的酬谢，金丝织就，轻若无物。"),
    (94, "玄武重铠", ARMOR, 2, ICON_ARMOR, 0, 70, 500, 0, 0, 0, 4000, "悬赏榜的酬谢，坚如玄武之甲。"),
    (95, "云纹战甲", ARMOR, 0, ICON_ARMOR, 0, 55, 380, 0, 0, 0, 4000, "悬赏榜的酬谢，绣有云纹的战甲。"),
    # 96..101: XBattleField / XFighter test these ids
    (96, "回春玉佩", AMULET, -1, ICON_AMULET, 0, 0, 100, 0, 0, 0, 3000,
     "战斗中每回合恢复最大生命的1%。"),
    (97, "血玛瑙", RING, -1, ICON_RING, 0, 0, 0, 0, 0, 30, 3000,
     "暴击时伤害由1.3倍提升为1.5倍。"),
    (98, "聚气玉环", AMULET, -1, ICON_AMULET, 0, 0, 0, 40, 0, 0, 3000,
     "战斗中每回合恢复最大战气的3%。"),
    (99, "蛇毒囊", RING, -1, ICON_RING, 0, 0, 0, 0, 10, 10, 3000,
     "佩戴者在场时，敌人所中毒伤提升五成。"),
    (100, "摄魂铃", RING, -1, ICON_RING, 0, 0, 0, 20, 0, 10, 3000,
     "战技附加异常状态的几率提高10%。"),
    (101, "妙手香囊", AMULET, -1, ICON_AMULET, 0, 0, 80, 20, 0, 0, 3000,
     "使用药品时恢复效果提升两成。"),
    (102, "龙鳞护符", AMULET, -1, ICON_AMULET, 0, 20, 300, 0, 0, 0, 5000, "妖兽首领的遗物，龙鳞炼成的护符。"),
    (103, "凤羽指环", RING, -1, ICON_RING, 0, 0, 0, 30, 40, 40, 5000, "妖兽首领的遗物，嵌有凤羽的指环。"),
    (104, "龟甲护符", AMULET, -1, ICON_AMULET, 0, 40, 200, 0, 0, 0, 5000, "妖兽首领的遗物，灵龟之甲所制。"),
    (105, "麒麟角", RING, -1, ICON_RING, 30, 0, 0, 0, 0, 50, 5000, "妖兽首领的遗物，相传为麒麟之角。"),
    (106, "八卦镜", TREASURE_SLOT, -1, ICON_TREASURE, 20, 30, 0, 60, 0, 0, 6000, "刻有八卦的法宝，可镇邪祟。"),
    (107, "镇妖铃", TREASURE_SLOT, -1, ICON_TREASURE, 40, 10, 0, 60, 0, 20, 6000, "铃声一响，群妖震慑。"),
    (108, "乾坤珠", TREASURE_SLOT, -1, ICON_TREASURE, 30, 30, 150, 80, 0, 0, 6000, "内藏乾坤的宝珠。"),
    (109, "照妖镜", TREASURE_SLOT, -1, ICON_TREASURE, 50, 20, 0, 100, 20, 20, 8000, "妖魔无所遁形的宝镜。"),
    # 110, 111: XFighter / XBattleField test these ids
    (110, "祝福玉简", TREASURE_SLOT, -1, ICON_TREASURE, 20, 20, 0, 50, 0, 0, 6000,
     "刻有祝福经文的玉简，普通攻击时吸取伤害的5%化为生命。"),
    (111, "灵泉壶", TREASURE_SLOT, -1, ICON_TREASURE, 10, 10, 0, 80, 0, 0, 6000,
     "壶中灵泉不竭，战斗中每回合恢复10点战气。"),
]


def _stat_text(atk, df, hp, mp, dodge, crit):
    parts = []
    for label, v in (("攻击", atk), ("防御", df), ("生命", hp), ("战气", mp), ("闪避", dodge), ("暴击", crit)):
        if v:
            parts.append("%s+%d" % (label, v))
    return "，".join(parts)


def equip_rows():
    rows = {}   # id -> (name, desc, cells)
    for slot, hero, base, icon, w in TIERED:
        per_hero = slot in (WEAPON, ARMOR)
        for t, (prefix, level) in enumerate(TIERS):
            m = t + 1
            if per_hero:
                eid = (0 if slot == WEAPON else 30) + 3 * t + hero
            else:
                eid = {AMULET: 60, RING: 70, TREASURE_SLOT: 80}[slot] + t
            a, b = w.get("atk", (0, 0))
            atk = int(a * m + b * m * m)
            a, b = w.get("df", (0, 0))
            df = int(a * m + b * m * m)
            hp, mp = w.get("hp", 0) * m, w.get("mp", 0) * m
            dodge, crit = w.get("dodge", 0) * m, w.get("crit", 0) * m
            price = w["price"] * m * m
            name = prefix + base
            who = ("，适合%s使用" % HEROES[hero]) if hero >= 0 else ""
            desc = "%s打造的%s，%s。建议等级%d%s。" % (prefix, SLOT_NAMES[slot], _stat_text(atk, df, hp, mp, dodge, crit),
                                              level, who)
            rows[eid] = (name, desc, [atk, df, hp, mp, dodge, 0, icon, slot, hero, price, crit])
    for (eid, name, slot, hero, icon, atk, df, hp, mp, dodge, crit, price, text) in NAMED_EQUIP:
        assert eid not in rows
        desc = text + _stat_text(atk, df, hp, mp, dodge, crit) + "。"
        rows[eid] = (name, desc, [atk, df, hp, mp, dodge, 0, icon, slot, hero, price, crit])
    assert sorted(rows) == list(range(len(rows))), "equip ids must be contiguous"
    names = [[rows[i][0], rows[i][1]] for i in range(len(rows))]
    props = [rows[i][2] for i in range(len(rows))]
    return names, props


# ------------------------------------------------------------------------------------------------
# skill.  One row per skill:
#   (id, name, method (-1 none), stage, kind, power%, target, MP, HP, effect list, action,
#    effect-animation list, (status, chance%, turns), combo-able, price, description)
#   kind: "atk" attack (cell 0 = 32767, power%), "sup" support (cell 0 = 0, effect list applies),
#         "pas" passive (cell 0 = -1: unlocked = mastered, not usable; its effect is in the Java code)
# ------------------------------------------------------------------------------------------------
NOSTATUS = (ST_NONE, 0, 0)

SKILLS = [
    (0, "普通攻击", -1, 0, "atk", 100, ENEMY_ONE, 0, 0, NO_EFFECT, ACT_ATTACK, [FX_SLASH], NOSTATUS, 0, 0,
     "以手中兵器攻击一名敌人。"),
    # ---- 0 青龙诀 ----
    (1, "苍龙破", 0, 1, "atk", 140, ENEMY_ONE, 10, 0, NO_EFFECT, ACT_SKILL, [FX_SLASH], NOSTATUS, 1, 300,
     "青龙诀入门战技，剑气化作苍龙冲击一名敌人。"),
    (2, "青龙护体", 0, 1, "sup", 0, OWN_ONE, 12, 0, NO_EFFECT, ACT_CAST, [FX_BUFF], (ST_GUARD, 100, 3), 0, 300,
     "青龙之气护住一名队员，三回合内所受伤害减少三成。"),
    (3, "龙炎烈空", 0, 2, "atk", 110, ENEMY_ALL, 18, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_FIRE], (ST_FIRE, 30, 2), 1, 600,
     "二阶青龙诀战技，龙炎席卷全体敌人，有几率使其灼伤而防御下降。"),
    (4, "星龙奔雷诀", 0, 2, "atk", 170, ENEMY_ONE, 20, 0, NO_EFFECT, ACT_SKILL, [FX_THUNDER], (ST_THUNDER, 20, 1), 1, 600,
     "二阶青龙诀战技，引星雷轰击一名敌人，有几率使其眩晕。"),
    (5, "神龙摆尾", 0, 4, "atk", 220, ENEMY_ALL, 35, 30, NO_EFFECT, ACT_SKILL_ALL, [FX_SLASH, FX_THUNDER], NOSTATUS, 1, 1500,
     "四阶青龙诀必杀技，横扫全体敌人，施展时消耗30点生命。"),
    (10, "重击", 0, 3, "pas", 0, OWN_ONE, 0, 0, NO_EFFECT, ACT_CAST, [], NOSTATUS, 0, 1000,
     "三阶青龙诀被动技能，解锁后普通攻击造成双倍伤害。"),
    # ---- 1 白虎诀 ----
    (6, "虎威", 1, 2, "pas", 0, OWN_ONE, 0, 0, NO_EFFECT, ACT_CAST, [], NOSTATUS, 0, 800,
     "二阶白虎诀被动技能，施展已解锁的战技时伤害提升两成。"),
    (7, "虎爪裂", 1, 1, "atk", 150, ENEMY_ONE, 12, 0, NO_EFFECT, ACT_SKILL, [FX_CLAW], NOSTATUS, 1, 300,
     "白虎诀入门战技，如猛虎扑击撕裂一名敌人。"),
    (8, "白虎啸", 1, 1, "atk", 90, ENEMY_ALL, 14, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_THUNDER], (ST_THUNDER, 15, 1), 1, 300,
     "白虎诀入门战技，虎啸震慑全体敌人，有几率使其眩晕。"),
    (9, "裂空斩", 1, 2, "atk", 190, ENEMY_ONE, 22, 0, NO_EFFECT, ACT_SKILL, [FX_SLASH], NOSTATUS, 1, 600,
     "二阶白虎诀战技，斩裂虚空的一击，对单体威力强大。"),
    (11, "白虎噬魂", 1, 4, "atk", 320, ENEMY_ONE, 35, 40, NO_EFFECT, ACT_SKILL, [FX_CLAW, FX_LIGHT], NOSTATUS, 1, 1500,
     "四阶白虎诀必杀技，对一名敌人造成毁灭性伤害，施展时消耗40点生命。"),
    (12, "鹰眼", 1, 3, "pas", 0, OWN_ONE, 0, 0, NO_EFFECT, ACT_CAST, [], NOSTATUS, 0, 1000,
     "三阶白虎诀被动技能，洞察破绽，暴击几率大幅提升。"),
    # ---- 2 赤凰诀 ----
    (13, "凤火燎原", 2, 1, "atk", 100, ENEMY_ALL, 14, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_FIRE], (ST_FIRE, 25, 2), 1, 300,
     "赤凰诀入门战技，凤火燃遍全体敌人，有几率使其灼伤。"),
    (14, "赤羽箭", 2, 1, "atk", 140, ENEMY_ONE, 10, 0, NO_EFFECT, ACT_SKILL, [FX_FIRE], NOSTATUS, 1, 300,
     "赤凰诀入门战技，化火羽为箭射向一名敌人。"),
    (15, "凰炎阵", 2, 2, "atk", 135, ENEMY_ALL, 22, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_FIRE, FX_FIRE], (ST_FIRE, 35, 2), 1, 600,
     "二阶赤凰诀战技，布下凰炎之阵焚烧全体敌人。"),
    (16, "浴火", 2, 2, "sup", 0, OWN_ONE, 16, 0, NO_EFFECT, ACT_CAST, [FX_BUFF], (ST_POWER, 100, 3), 0, 600,
     "二阶赤凰诀战技，以凰火激发一名队员的力量，三回合内伤害提升三成。"),
    (17, "血凰噬", 2, 3, "atk", 160, ENEMY_ONE, 24, 0, NO_EFFECT, ACT_SKILL, [FX_FIRE, FX_HEAL], NOSTATUS, 1, 1000,
     "三阶赤凰诀战技，攻击一名敌人并吸取所造成伤害的两成化为生命。"),
    (27, "凤舞九天", 2, 4, "atk", 240, ENEMY_ALL, 40, 40, NO_EFFECT, ACT_SKILL_ALL, [FX_FIRE, FX_LIGHT], (ST_FIRE, 50, 2), 1, 1500,
     "四阶赤凰诀必杀技，火凤漫天，焚尽全体敌人，施展时消耗40点生命。"),
    # ---- 3 玄龟诀 ----
    (19, "回春术", 3, 1, "sup", 0, OWN_ONE, 12, 0, [ADD_HP, PERCENT, 30], ACT_CAST, [FX_HEAL], NOSTATUS, 0, 300,
     "玄龟诀入门战技，恢复一名队员三成生命。"),
    (20, "玄甲术", 3, 1, "sup", 0, OWN_ALL, 16, 0, NO_EFFECT, ACT_CAST, [FX_BUFF], (ST_GUARD, 100, 3), 0, 300,
     "玄龟诀入门战技，为全体队员披上玄甲，三回合内所受伤害减少三成。"),
    (21, "甘霖", 3, 2, "sup", 0, OWN_ALL, 24, 0, [ADD_HP, PERCENT, 25], ACT_CAST, [FX_HEAL], NOSTATUS, 0, 600,
     "二阶玄龟诀战技，普降甘霖，恢复全体队员两成半生命。"),
    (22, "镇岳击", 3, 2, "atk", 120, ENEMY_ONE, 14, 0, NO_EFFECT, ACT_SKILL, [FX_ICE], (ST_ICE, 40, 2), 1, 600,
     "二阶玄龟诀战技，如山岳压顶，有几率冰封敌人使其攻击下降。"),
    (23, "回魂术", 3, 4, "sup", 0, OWN_ONE, 40, 0, [REVIVE, ADD_HP, PERCENT, 50], ACT_CAST, [FX_HEAL, FX_LIGHT], NOSTATUS, 0, 1500,
     "四阶玄龟诀战技，复活一名倒下的队员并恢复一半生命。"),
    (24, "灵龟避", 3, 3, "pas", 0, OWN_ONE, 0, 0, NO_EFFECT, ACT_CAST, [], NOSTATUS, 0, 1000,
     "三阶玄龟诀被动技能，身法如灵龟藏首，闪避大幅提升。"),
    # ---- 4 麒麟诀 ----
    (18, "鬼神附体", 4, 2, "pas", 0, OWN_ONE, 0, 0, NO_EFFECT, ACT_CAST, [], NOSTATUS, 0, 1000,
     "二阶麒麟诀被动技能，普通攻击时吸取伤害的5%化为生命。"),
    (25, "紫芒·嗜血一击", 4, 1, "atk", 150, ENEMY_ONE, 15, 0, NO_EFFECT, ACT_SKILL, [FX_LIGHT], NOSTATUS, 1, 500,
     "麒麟诀入门战技，紫芒贯体的一击，命中后恢复自身一成生命。"),
    (26, "紫芒·残存光芒", 4, 2, "atk", 130, ENEMY_ALL, 28, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_LIGHT, FX_LIGHT], NOSTATUS, 1, 800,
     "二阶麒麟诀战技，紫芒散射攻击全体敌人，并恢复自身一成半生命。"),
    (28, "麒麟踏", 4, 1, "atk", 110, ENEMY_ALL, 15, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_THUNDER], (ST_THUNDER, 20, 1), 1, 500,
     "麒麟诀入门战技，麒麟踏地震动全场，有几率使敌人眩晕。"),
    (29, "麒麟怒", 4, 3, "atk", 200, ENEMY_ALL, 36, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_LIGHT, FX_FIRE], (ST_FIRE, 40, 2), 1, 1200,
     "三阶麒麟诀战技，麒麟之怒焚尽全体敌人。"),
    (30, "攻击特化", 4, 4, "pas", 0, OWN_ONE, 0, 0, NO_EFFECT, ACT_CAST, [], NOSTATUS, 0, 2000,
     "四阶麒麟诀被动技能，攻击与防御的基础值提升三成。"),
    # ---- enemies (no method) ----
    (31, "妖爪", -1, 0, "atk", 110, ENEMY_ONE, 0, 0, NO_EFFECT, ACT_SKILL, [FX_CLAW], NOSTATUS, 0, 0,
     "妖兽利爪撕扯一名目标。"),
    (32, "毒牙", -1, 0, "atk", 100, ENEMY_ONE, 0, 0, NO_EFFECT, ACT_SKILL, [FX_POISON], (ST_POISON, 40, 3), 0, 0,
     "带毒的撕咬，有几率使目标中毒，每回合损失生命。"),
    (33, "寒冰吐息", -1, 0, "atk", 90, ENEMY_ALL, 0, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_ICE], (ST_ICE, 30, 2), 0, 0,
     "喷吐寒气冰冻全体目标，有几率使其攻击下降。"),
    (34, "裂地咆哮", -1, 0, "atk", 120, ENEMY_ALL, 0, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_THUNDER], (ST_THUNDER, 20, 1), 0, 0,
     "震裂大地的咆哮，有几率使全体目标眩晕。"),
    (35, "妖火", -1, 0, "atk", 130, ENEMY_ALL, 0, 0, NO_EFFECT, ACT_SKILL_ALL, [FX_FIRE], (ST_FIRE, 30, 2), 0, 0,
     "妖火焚烧全体目标，有几率使其防御下降。"),
]

FX_LIST_LEN = 4   # the battle consumes one entry per "add effect" frame event; -1 padding ends it


def skill_rows():
    by_id = {}
    for row in SKILLS:
        (sid, name, method, stage, kind, power, target, mp, hp, effect, action, fx, status, combo,
         price, desc) = row
        assert sid not in by_id
        attack = {"atk": [PERCENT, power], "sup": [0], "pas": [-1]}[kind]
        fx = list(fx) + [-1] * (FX_LIST_LEN - len(fx))
        st, chance, turns = status
        by_id[sid] = ([name, desc], [
            attack,              # 0 attack: 32767 + percent of the user's attack; 0 support; -1 passive
            0,                   # 1 defence (not read)
            hp,                  # 2 HP cost
            mp,                  # 3 MP cost
            effect,              # 4 effect list (support skills)
            action,              # 5 user's animation action
            target,              # 6 target
            method,              # 7 image index (not read): the method icon
            -1,                  # 8 next-level skill (not read)
            method,              # 9 method 0..4, -1 none
            fx,                  # 10 effect animation actions, one per effect event
            st, chance, turns,   # 11 status, 12 chance %, 13 turns
            stage,               # 14 stage of the method that grants it
            combo,               # 15 may be set as combo skill
            price,               # 16 skill shop price
        ])
    assert sorted(by_id) == list(range(len(by_id))), "skill ids must be contiguous"
    return [by_id[i][0] for i in range(len(by_id))], [by_id[i][1] for i in range(len(by_id))]


HERO_SKILLS = list(range(1, 31))   # every hero's list; position p holds skill p + 1

# ------------------------------------------------------------------------------------------------
# role: heroes and their level tables
# ------------------------------------------------------------------------------------------------
# (name, description, suggested method, starting level, starting equipment,
#  growth: stat -> (value at level 0, gain per level))
ROLES = [
    ("萧云", "藏剑窟中长大的少年剑客，攻守均衡，剑法沉稳。", 0, 1, [0, 30],
     dict(atk=(18, 4.0), df=(8, 2.0), hp=(110, 28), mp=(40, 7), speed=(10, 0.25), crit=(50, 1.0), dodge=(40, 1.0))),
    ("柳若烟", "身手轻灵的女侠，擅使短刺，出手迅捷，暴击与闪避出众。", 1, 1, [1, 31],
     dict(atk=(16, 4.2), df=(6, 1.6), hp=(90, 22), mp=(50, 9), speed=(14, 0.3), crit=(80, 2.0), dodge=(80, 2.0))),
    ("石磊", "力大无穷的刀客，体魄强健，是队伍中最可靠的屏障。", 3, 1, [2, 32],
     dict(atk=(20, 4.4), df=(10, 2.6), hp=(140, 34), mp=(30, 5), speed=(8, 0.2), crit=(30, 1.0), dodge=(20, 0.5))),
]
EXP_CAP = 2000000000   # row 60: never reached, so checkLevelUp stops at 60


def exp_threshold(level):
    """Total experience needed to pass `level` (row `level` cell 5)."""
    if level >= MAX_LEVEL:
        return EXP_CAP
    return sum(10 * k * k + 40 * k for k in range(1, level + 1))


def role_tables():
    names, props, levelups = [], [], []
    for hid, (name, desc, method, level, equips, g) in enumerate(ROLES):
        names.append([name, desc])
        props.append([
            hid,           # 0 hero id (not read)
            method,        # 1 suggested method (not read)
            0, 0, 0,       # 2..4 not read
            0,             # 5 common attack skill
            HERO_SKILLS,   # 6 skill list
            level,         # 7 starting level
            equips,        # 8 starting equipment
        ])
        rows = []
        for lv in range(MAX_LEVEL + 1):
            def v(key):
                base, per = g[key]
                return int(base + per * lv)
            rows.append([v("atk"), v("df"), v("hp"), v("mp"), v("speed"), exp_threshold(lv), [-1],
                         v("crit"), v("dodge")])
        levelups.append(rows)
    return names, props, levelups


# ------------------------------------------------------------------------------------------------
# shop: goods shops by shop id (row), skill shops from id 10 (row = id - 10)
# ------------------------------------------------------------------------------------------------
SHOPS = [
    (0, "严州城商铺", [0, 1, 2, 3, 4, 5, 6],
     [0, 1, 2, 3, 4, 5, 6, 7, 8, 30, 31, 32, 33, 34, 35, 36, 37, 38, 60, 61, 70, 71, 80, 81]),
]
SKILL_SHOPS = [
    (10, [1, 2, 7, 8, 13, 14, 19, 20, 25, 28]),   # the stage-1 skills of every method
]

# ------------------------------------------------------------------------------------------------
# mission (bounty board): (id, name, reward goods, reward equip, reward material, money, task, desc)
# ------------------------------------------------------------------------------------------------
MISSIONS = [
    (0, "赤眼妖狼", 1, -1, 13, 300, 29,
     "严州城郊出没一头赤眼妖狼，伤及往来行人。酬谢：大还丹、妖兽血、300金。"),
    (1, "鳞甲蛇妖", 4, 93, 14, 500, 30,
     "伏羲涧中盘踞着一条鳞甲蛇妖，毒牙厉害，务必小心。酬谢：聚灵丹、金丝软甲、鳞骨、500金。"),
    (2, "火鸦群", 24, -1, 18, 800, 31,
     "虚火峰上的火鸦成群结队，焚毁山林。酬谢：培元丹、青钢、800金。"),
    (3, "千年树妖", 26, 92, 17, 1200, 32,
     "凌冴谷深处的千年树妖吸人精气，为祸一方。酬谢：虎力丹、破军刀、南封木、1200金。"),
    (4, "荒神妖王", 7, 90, 22, 3000, 33,
     "荒神峰顶的妖王统领群妖，实力深不可测。酬谢：九转仙丹、斩妖剑、苍穹玉、3000金。"),
]

# ------------------------------------------------------------------------------------------------
# achievement: (id, name, points, category, sub-type, task, method, hero, skill method, threshold, desc)
#   category 1 (tab 成长): sub 1 = CGame.systemTasks[task] == threshold
#   category 2 (tab 神剑): sub 5 hero level, 3 enemies beaten, 2 money earned (>= threshold)
#   category 3 (tab 任务): method >= 0: a hero's method stage == threshold; hero >= 0: that hero's
#     forging level >= threshold; skill method >= 0: the first hero has mastered all its skills
# ------------------------------------------------------------------------------------------------
TASK_DONE = 100
ACHIEVEMENTS = [
    (0, "初出茅庐", 10, 1, 1, 0, -1, -1, -1, TASK_DONE, "完成主线任务「藏剑窟」。"),
    (1, "剑壁试锋", 20, 1, 1, 1, -1, -1, -1, TASK_DONE, "完成主线任务「剑壁山垣」。"),
    (2, "严州扬名", 30, 1, 1, 2, -1, -1, -1, TASK_DONE, "完成主线任务「严州风云」。"),
    (3, "荡平荒神", 50, 1, 1, 3, -1, -1, -1, TASK_DONE, "完成主线任务「荒神峰」。"),
    (4, "小有所成", 10, 2, 5, -1, -1, -1, -1, 10, "任意一名队员达到10级。"),
    (5, "名震一方", 30, 2, 5, -1, -1, -1, -1, 30, "任意一名队员达到30级。"),
    (6, "登峰造极", 50, 2, 5, -1, -1, -1, -1, 60, "任意一名队员达到60级。"),
    (7, "斩妖除魔", 20, 2, 3, -1, -1, -1, -1, 100, "累计击败100只妖兽。"),
    (8, "腰缠万贯", 20, 2, 2, -1, -1, -1, -1, 10000, "累计获得10000金钱。"),
    (9, "青龙大成", 30, 3, 0, -1, 0, -1, -1, 3, "任意一名队员将青龙诀修炼至四阶。"),
    (10, "麒麟大成", 50, 3, 0, -1, 4, -1, -1, 3, "任意一名队员将麒麟诀修炼至四阶。"),
    (11, "神剑初鸣", 20, 3, 0, -1, -1, 0, -1, 3, "萧云将紫芒剑锻造至三重。"),
    (12, "神剑大成", 50, 3, 0, -1, -1, 0, -1, 8, "萧云将紫芒剑锻造至八重。"),
    (13, "战技精通", 30, 3, 0, -1, -1, -1, 0, 0, "队伍首位队员青龙诀的战技全部修炼至精通。"),
]

# ------------------------------------------------------------------------------------------------
# alchemy: (id, name, [(goods id, count)...] up to 8, money, result goods id, description)
# ------------------------------------------------------------------------------------------------
ALCHEMY = [
    (0, "炼制大还丹", [(0, 3), (20, 1)], 50, 1, "以三份金创药和一枚菩提果炼成大还丹。"),
    (1, "炼制聚灵丹", [(3, 3), (16, 1)], 60, 4, "以三份凝气散和一块紫玉炼成聚灵丹。"),
    (2, "炼制还魂丹", [(1, 1), (15, 2), (20, 1)], 150, 6, "以大还丹、妖瞳与菩提果炼成还魂丹。"),
    (3, "炼制培元丹", [(1, 2), (13, 3), (20, 2)], 300, 24, "以大还丹、妖兽血与菩提果炼成培元丹。"),
    (4, "炼制虎力丹", [(13, 3), (11, 2), (21, 1)], 300, 26, "以妖兽血、火晶石与妖磷石炼成虎力丹。"),
    (5, "炼制赤金锭", [(8, 3), (11, 2)], 100, 30, "以金晶石与火晶石熔炼出赤金锭，可卖得好价钱。"),
]

# ------------------------------------------------------------------------------------------------
# forging: row = level + 9 * hero.  Row `level` holds the total bonus at that forging level and the
# cost of forging it to level + 1 (level 8 is the top: no cost).
# ------------------------------------------------------------------------------------------------
SWORDS = ["紫芒剑", "青霜剑", "赤霄剑"]
FORGE_LEVEL_NAMES = ["未锻", "一重", "二重", "三重", "四重", "五重", "六重", "七重", "八重"]
# bonus per level: attack, defence, max HP, max MP, crit, dodge
FORGE_GAIN = [(10, 5, 40, 10, 5, 5), (8, 4, 30, 12, 10, 10), (12, 7, 50, 6, 3, 2)]
# materials (goods id, count) to forge level n -> n + 1, at most 5 pairs (5 slots on screen)
FORGE_COST = [
    [(8, 2), (9, 2)],
    [(10, 3), (11, 3), (12, 3)],
    [(13, 3), (14, 3)],
    [(15, 3), (16, 2), (17, 2)],
    [(18, 4), (19, 2)],
    [(20, 3), (21, 3)],
    [(22, 3), (23, 3)],
    [(22, 5), (23, 5), (19, 5), (21, 5)],
]


def forging_rows():
    names, props = [], []
    for hero, sword in enumerate(SWORDS):
        for level in range(9):
            bonus = [g * level for g in FORGE_GAIN[hero]]
            if level < 8:
                cost = FORGE_COST[level]
                money = 300 * (level + 1) * (level + 1)
                need = "、".join("%s×%d" % (GOODS[gid][1], n) for gid, n in cost)
                nxt = "锻造至%s需要：%s，金钱%d。" % (FORGE_LEVEL_NAMES[level + 1], need, money)
                materials = [v for pair in cost for v in pair]
            else:
                money, nxt, materials = 0, "已锻造至极致。", [-1, 0]
            now = _stat_text(bonus[0], bonus[1], bonus[2], bonus[3], bonus[5], bonus[4])
            desc = "%s的神剑%s。%s%s" % (HEROES[hero], sword, ("当前加成：" + now + "。") if now else "", nxt)
            names.append(["%s·%s" % (sword, FORGE_LEVEL_NAMES[level]), desc])
            props.append([materials, money, bonus, hero])
    return names, props


# ------------------------------------------------------------------------------------------------
# dropGoods: (id, [(goods id or -1 for nothing, chance %) ...])  chances add up to 100
# ------------------------------------------------------------------------------------------------
DROPS = [
    (0, "药品", [(0, 25), (3, 20), (1, 5), (-1, 50)]),
    (1, "晶石", [(8, 15), (9, 15), (10, 15), (11, 15), (12, 15), (-1, 25)]),
    (2, "妖兽材料", [(13, 25), (14, 25), (15, 20), (-1, 30)]),
    (3, "灵材", [(16, 20), (17, 20), (20, 15), (-1, 45)]),
    (4, "高阶材料", [(18, 20), (19, 15), (21, 15), (22, 10), (23, 10), (-1, 30)]),
    (5, "首领", [(7, 20), (24, 10), (25, 10), (26, 10), (27, 10), (28, 10), (29, 10), (2, 20)]),
]
# the wolf on the first map always leaves a 金创药 (gen/world.py)
DROPS.append((6, "金创药", [(0, 100)]))


# ------------------------------------------------------------------------------------------------
# Consistency checks (ids that tables refer to must exist)
# ------------------------------------------------------------------------------------------------
def _check(n_goods, n_equip, skill_props, n_alchemy):
    n_skill = len(skill_props)
    for gid in (24, 25, 26, 27, 28, 29):
        assert gid < n_goods
    for eid in (96, 97, 98, 99, 100, 101, 110, 111):
        assert eid < n_equip
    for sid in (0, 6, 10, 12, 17, 24, 25, 26):
        assert sid < n_skill
    assert skill_props[6][9] == 1 and skill_props[10][9] == 0      # XFighter.beAttack
    for sid in (6, 10, 12, 18, 24, 30):
        assert skill_props[sid][0] == [-1], sid                   # passives
    assert HERO_SKILLS[17] == 18 and HERO_SKILLS[29] == 30         # 鬼神附体, 攻击特化
    for sid in HERO_SKILLS:
        assert 0 <= skill_props[sid][9] <= 4
    for m in range(5):
        assert sum(1 for s in HERO_SKILLS if skill_props[s][9] == m) == 6
    for _, _, _, _, equips, _ in ROLES:
        for eid in equips:
            assert 0 <= eid < n_equip
    for _, _, gs, es in SHOPS:
        assert all(0 <= g < n_goods for g in gs) and all(0 <= e < n_equip for e in es)
    for sid, skills in SKILL_SHOPS:
        assert sid >= 10 and all(0 <= s < n_skill for s in skills)
    for m in MISSIONS:
        assert m[2] < n_goods and m[3] < n_equip and m[4] < n_goods
    for _, _, mats, _, result, _ in ALCHEMY:
        assert len(mats) <= 8 and result < n_goods and all(g < n_goods for g, _ in mats)
    for cost in FORGE_COST:
        assert len(cost) <= 5 and all(GOODS[g][2] == MATERIAL for g, _ in cost)
    for _, _, pairs in DROPS:
        assert sum(c for _, c in pairs) <= 100 and all(g < n_goods for g, _ in pairs)
    for props in skill_props:
        _check_effect(props[4])
    for g in GOODS:
        _check_effect(g[4])
    assert n_alchemy == len(ALCHEMY)


def _check_effect(codes):
    """Effect lists must not stop inside an entry (XFighter reads code + operands)."""
    i = 0
    while i < len(codes):
        c = codes[i]
        if c in (ADD_HP, ADD_MP):
            i += 3 if (i + 1 < len(codes) and codes[i + 1] == PERCENT) else 2
            assert i <= len(codes), codes
        else:
            i += 1


# ------------------------------------------------------------------------------------------------
# Writer
# ------------------------------------------------------------------------------------------------
def _utf(s):
    """Java DataOutputStream.writeUTF: u16 length + modified UTF-8."""
    data = bytearray()
    raw = s.encode("utf-16-be")
    for k in range(0, len(raw), 2):
        u = (raw[k] << 8) | raw[k + 1]
        if 1 <= u <= 0x7F:
            data.append(u)
        elif u <= 0x7FF:
            data += bytes((0xC0 | (u >> 6), 0x80 | (u & 0x3F)))
        else:
            data += bytes((0xE0 | (u >> 12), 0x80 | ((u >> 6) & 0x3F), 0x80 | (u & 0x3F)))
    assert len(data) <= 0xFFFF
    return struct.pack(">H", len(data)) + bytes(data)


def _cell(v):
    return list(v) if isinstance(v, (list, tuple)) else [v]


def _table(name, typ, rows, cells_per_row=None):
    out = bytearray(_utf(name) + _utf(typ))
    rows = [[_cell(c) for c in row] for row in rows]
    out += struct.pack(">h", len(rows))
    for row in rows:
        if cells_per_row is not None:
            assert len(row) == cells_per_row, (name, len(row), cells_per_row)
        for c in row:
            assert len(c) >= 1, name
        out += struct.pack(">h", len(row))
    out += struct.pack(">h", 0)
    for row in rows:
        for c in row:
            out += struct.pack(">h", len(c))
            for v in c:
                if typ == "string":
                    out += _utf(v)
                elif typ == "short":
                    assert -32768 <= v <= 32767, (name, v)
                    out += struct.pack(">h", v)
                elif typ == "int":
                    out += struct.pack(">i", v)
                else:
                    raise ValueError(typ)
    return bytes(out)


def _write_set(out, file_name, tables):
    data = bytearray(_utf(file_name))
    data += struct.pack(">b", len(tables))
    for t in tables:
        data += t
    with open(os.path.join(out, file_name), "wb") as f:
        f.write(data)


def _named(out, file_name, names, props, pro_length):
    assert len(names) == len(props)
    _write_set(out, file_name, [
        _table(file_name + "_name", "string", names, 2),
        _table(file_name + "_property", "short", props, pro_length),
    ])


def write(out):
    g_names, g_props = goods_rows()
    e_names, e_props = equip_rows()
    s_names, s_props = skill_rows()
    _check(len(g_props), len(e_props), s_props, len(ALCHEMY))

    _named(out, "goods", g_names, g_props, 13)        # Goods.PRO_LENGTH
    _named(out, "equip", e_names, e_props, 11)        # Equip.PRO_LENGTH
    _named(out, "skill", s_names, s_props, 17)        # Skill.PRO_LENGTH

    _named(out, "mission", [[m[1], m[7]] for m in MISSIONS],
           [[m[2], m[3], m[4], m[5], m[6]] for m in MISSIONS], 5)      # Mission.PRO_LENGTH

    _named(out, "achievement", [[a[1], a[10]] for a in ACHIEVEMENTS],
           [[a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9]] for a in ACHIEVEMENTS], 8)

    _named(out, "alchemy", [[a[1], a[5]] for a in ALCHEMY],
           [[[v for pair in a[2] for v in pair], a[3], a[4], GOODS[a[4]][6]] for a in ALCHEMY], 4)

    f_names, f_props = forging_rows()
    _named(out, "forging", f_names, f_props, 4)       # Forging.PRO_LENGTH

    _write_set(out, "dropGoods", [
        _table("dropGoods_property", "short", [[[v for pair in d[2] for v in pair]] for d in DROPS], 1),
    ])

    r_names, r_props, r_levels = role_tables()
    _write_set(out, "role", [
        _table("role_name", "string", r_names, 2),
        _table("role_property", "int", r_props, 9),
    ] + [_table("role_levelup_%d" % h, "int", r_levels[h], 9) for h in range(3)])

    assert [s[0] for s in SHOPS] == list(range(len(SHOPS)))
    assert [s[0] for s in SKILL_SHOPS] == list(range(10, 10 + len(SKILL_SHOPS)))
    _write_set(out, "shop", [
        _table("shop_data", "short", [[s[2], s[3]] for s in SHOPS], 2),
        _table("shop_name", "string", [[s[1]] for s in SHOPS], 1),
        _table("skillshop_data", "short", [[s[1]] for s in SKILL_SHOPS], 1),
    ])


if __name__ == "__main__":
    import sys
    os.makedirs(sys.argv[1], exist_ok=True)
    write(sys.argv[1])
