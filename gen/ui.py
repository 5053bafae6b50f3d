"""The UI files `ud` (frames and layouts) and `ur` (image pack).  write(out) writes both into OUTDIR,
packing the placeholder PNGs committed under src/main/art/ui/.

Readers: GameUI.readDataInfo / readPicInfo / loadResource / getAllSignPos, drawn by showFrameAt /
showFrameIn / getBlocks / getFrameCount / drawImageNumber (GameUI.java).  Screen 854x480, centre
(427, 240).

=== ud ===  (all values s16, big-endian)
    M, then M module rows, each: length, values
        image module : {imageId, clipX, clipY, clipW, clipH}      (imageId = id in ur)
        marker module: {-1, 0, 0, 0, w, h}                        (a layout block, never drawn)
    O (= 7 objects), then per object: A actions, per action: F frames, per frame: L, then L/3
    triples {module, xOff, yOff}.  A frame position is obj << 16 | action << 8 | frame.
    An image triple is drawn centred on (frame centre + offset).  Block k of a frame is its k-th
    marker triple: {type, 427 + xOff - w/2, 240 + yOff - h/2, w, h}, i.e. laid out as if the frame
    were drawn in the middle of the screen (getBlocks(fp, x, y) moves that centre to (x, y)).
    Every frame holds at least one triple (getAllSignPos reads triple 0 of every frame).

=== ur ===  s16 image slots, s16 count, then per image: s16 id, s32 length, PNG bytes.

=== What each object / action holds ===  (f = frame, b = block; "label" = a word image)
obj 0  title and common (loadAllResource; the main-menu ones are reloaded by loadResWithMainMenu)
    0 main menu: f0 wooden panel + b0..b8 the nine entries (新游戏 继续游戏 游戏圈圈 精彩推荐
      更多游戏 声音 帮助 关于 退出), a 3x3 grid visited in reading order
    1 title lantern (0 frames)   2 curtain edges f0 left / f1 right   3, 4 cursor left / right
    5 main-menu background, 4 frames (lantern lit / dim)
    6 help/about text page: f0 panel, b0 title, b1 (unused), b2 text, b3 up-arrow spot,
      b4 down-arrow spot; f1 arrow up, f2 arrow down (f2 also marks "more" in skill lists)
    7 loading: f0 "加载中" + bar background, b0 hint area, b1 bar; f1 bar fill (clipped)
    8 (0 frames)   9 HP/MP popup: 10 frames x 8 character blocks (10x14), rising 2 px a frame
    10..17, 19, 20 main-menu labels, 8 frames each (f0 normal, f1..f7 highlighted):
      10 新游戏 11 继续游戏 12 声音 开 13 声音 关 14 退出 15 更多游戏 16 帮助 17 关于
      19 游戏圈圈 20 精彩推荐
    18 picture help: f0 b0 = whole screen; f1, f2 the two help pages
obj 1  in-game menus (loadResWithGameMenu loads all of it)
    0 career intro, f0..f4 one per method (name label), b0 title, b1 intro, b2 description
    1 game menu: f0 panel + b0..b4 entries; f1..f5 labels 人物 神器 战技 物品 任务, f6 典籍,
      f7 系统; f8..f12 highlighted 人物..任务
    2 menu main frame: f0..f2 backdrop (per selected hero slot), b0 header, b1..b3 hero slots,
      b4 money, b5 panel (centred on the screen, so sub-screens share screen coordinates),
      b6 ticker strip; f3 slot, f4 slot highlight, f5 ticker strip, f6..f8 portraits of heroes
      0..2, f9..f15 headers 人物 神器 战技 物品 任务 典籍 系统
    3 hero status: f0 parchment + stat labels, b0 portrait area, b1 level, b2 method name, b3 HP,
      b4 MP, b5 attack, b6 defence, b7 crit, b8 dodge, b9 exp %, b10 cultivation; f1 portrait
    4 cultivation: f0 track, b0..b4 ring slots (b0 = chosen, centre), b5..b9 stage spots,
      b10 method name, b11 progress; f1..f5 method icons, f6 lock, f7..f10 stages 一阶..四阶,
      f11..f15 the same highlighted
    5 artifacts: f0 slots, b0 forging spot, b1 (unused), b2..b8 materials, b9..b14 equip slots,
      b15 name, b16 description; f13 equip chooser (b0..b20 cells, b21 scroll bar, b22 name,
      b23 description), f14/f15 chooser cell highlighted/normal, f16 slot marker, f19 stat compare
      panel (rows 生命 法力 攻击 防御 暴击 闪避, 3 blocks each: value, arrow spot, change),
      f22 forging highlight, f23 filled slot; f1..f12, f17, f18, f20, f21 one marker each
    6 skills: f0 b0..b4 method tabs, b5..b8 left rows, b9..b12 right rows, b13 scroll bar,
      b14 description, b15 "more" arrow; f1/f2 row highlighted/normal, f3 lock mark, f4 lock tag,
      f5 plain tab, f6 tab highlight, f7..f11 tab labels, f12 "精通" mark, f13 combo tag,
      f14..f18 tab backgrounds per method
    7 goods: f0..f3 pages (b0 header, b1/b2 tabs 药品 装备, b3/b4 spare tabs, b5..b25 7x3 cells,
      b26 scroll bar, b27 name, b28 description, b29 money, b30..b33 alchemy texts); f4/f5 cell
      highlighted/normal (also shop and battle goods); f6/f7/f8 "use on hero" for 1/2/3 heroes
      (5 blocks per hero: picker, HP text, HP bar, MP text, MP bar); f9 empty-bar cover;
      f11/f12 hero picker highlighted/normal; f13 tab highlight; f14/f15 tab labels;
      f18 "choose hero" overlay (b0..b2); f10, f16, f17 one marker each
    8 missions: f0 (f1 copy) b0 header, b1 tab, b2 spare tab, b3..b6 rows, b7 scroll bar,
      b8 description, b9 money, b10..b13 names, b14..b17 state marks; f2/f3 row normal/
      highlighted, f4 tab, f5 tab highlight, f6 "主线任务", f7 "支线任务"; f8 bounty board
      (b0..b2 names, b3 scroll bar, b4 description, b5..b7 pointer spots, b8..b10 marks);
      f9 "完成", f10 "未完成", f11 pointer (also the big map)
    9 system menu: f0 b0 header, b12 购买金钱, b1 声音, b11 保存进度, b2 帮助, b3 返回主菜单
      (b4..b10 unused); f1/f2 row highlighted/normal, f3 声音 开, f4 声音 关, f5 保存进度,
      f6 帮助, f7 返回主菜单, f8 购买金钱
    10 achievements: f0..f2 per category, b0 header, b1 "成就点", b2 points, b3..b5 categories,
       b6..b13 cells (2x4), b14 scroll bar, b15 description, b16 money; f4/f5 cell normal/
       highlighted, f6 "达成"; f3 one marker
    11 shop: f0 b0..b20 7x3 cells, b21 scroll bar, b22 name, b23 "单价：", b24 price,
       b25 description, b26 money; f1 buy-count box (b0 title, b1 count, b2 total);
       f2 never drawn: lists the cell images so loadResource(1, 11, -1) loads them
    12 compare arrows: f0 down, f1 up        13 map HUD: f0 b0 system spot, b1 menu spot,
       b2 new-achievement spot (markers only, the map stays visible); f1 系统, f2 菜单, f3 新成就
    14 world map list: f0..f5 (closing animation) b0..b3 names, b4..b7 levels, b8..b11
       descriptions, b12..b15 pointer spots, b16 title, b17 hint, b18..b21 map icons;
       f6 世界地图, f7 确定键前往
    15 map-name banner: b0 text, b1 reveal clip      16 (0 frames)
    17 chosen-method blink, 4 frames                  18 guide book: b0 header, b1..b4 rows,
       b5 scroll bar, b6 description, b7 money, b8 ticker; f1/f2 row normal/highlighted
    19 FN_SYSTEM_MENU backdrop                         20 world-map walk targets b0..b13 (24x24,
       MAP coordinates: target i at x = 60 + (i % 7) * 110, y = 120 + (i / 7) * 200)
    21, 23 cultivation ring turning right / left, 4 frames x 12 blocks (as action 4 f0)
    22 opening story: b0 text area          24 "任务更新" banner
    25 save/load: f0 b0 title, b1..b3 slots, b4..b9 slot texts (2 per slot), b10 "自动存档";
       f1/f2 slot selected/normal, f3 box, f4 保存进度, f5 读取进度
    26 skill shop: f0..f4 per method tab, b0 column header, b1..b4 rows, b5/b6 "名称"/"金额",
       b7..b14 name/price cells, b15 scroll bar, b16 description, b17 money; f5/f6 row normal/
       highlighted
obj 2  script dialogs (drawn by CGame): 0 f0 face left / f1 face right (b0 text, b1 name,
       b2 face), 1 common prompt, 2 mission prompt (b0 text, b1 title, b2 extra), 3 options
       (b0 text, b1..b6 choices), 4 large prompt (b0 text, b1 title, b2 foot), 5 "force"
       box (b0 text), 6 next-page arrow
obj 3  (0 actions)
obj 4  battle (loadResWithFighter loads all of it)
    0 f0 b0/b1 order spots, per fighter slot p (0..2 heroes at the bottom, 3..5 enemies at the
      top): b(3p+2) portrait, b(3p+3) HP bar, b(3p+4) MP bar, b(2p+20) HP digits, b(2p+21) MP
      digits, b(p+32) key hint (heroes); b35 hint bar, b36..b39 commands 攻击 技能 逃跑 物品
      (diamond: up, left, down, right); f1 portrait back, f2/f3 HP/MP bar back, f4/f5 HP/MP fill,
      f6..f8 key hints 1 2 3, f9 hint bar, f10..f17 commands (even normal, odd selected)
    1 f0 b0..b2 hero spots (right), b3..b5 enemy spots (left), b6..b11 attack spots in front of
      slot 0..5, b12 whole-side spot; f1..f8 status labels 中毒 眩晕 睡眠 冰冻 攻升 防升 攻防升 增益
    2 f0 never drawn: lists the in-game-menu images a battle draws (goods cells, ticker strip,
      portraits of heroes 1 and 2), so loadResWithFighter loads them
    3 battle skill menu: f0 b0 title, b1..b5 tabs, b6..b9 left rows, b10..b13 right rows,
      b14 scroll bar, b15 description, b16 ticker, b17 arrow; f6 flat list (b1..b4 left rows,
      b5..b8 right rows, b9 scroll bar, b10 description); f1..f5 one marker each
    4 battle goods: b0 title, b1..b21 7x3 cells, b22 scroll bar, b23 name, b24 description
    5 yes/no box: b0 question, b1 yes, b2 no        6, 7 (unused) one marker each
    8 target arrow, 4 frames   9 win banner   10 fail banner = prompt bar (b0 text)
    11 result track, 16 frames (b0 = banner spot)   12 level-up: f0/f1/f2 one block per hero for
       3/2/1 heroes, f3 hero bar (b0 bar, b1 portrait, b2 face, then for 等级 生命 法力 攻击 防御
       暴击 闪避: old value, "+" spot, gain), f4 "+", f5 one marker, f6 spoils panel (b0 "获得金钱",
       b1 money, b2 "获得经验", b3 exp, b4 "获得物品", b5 items)
    13 escape track, 12 frames   14 escape fail   15 escape success   16 prompt box (b0 text)
    17 暴击   18 闪避   19 head-select marker, 2 frames   20 two-line prompt (b0, b1)
    21..23 "按1/2/3键连击", 2 frames each   24 two-line prompt (b0, b1)
obj 5  digits for drawImageNumber: action = style 0..5, frame = glyph of "0123456789/+-%",
       drawn with its top-left at the given point; styles 0: 7x9, 1/2: 10x14 (heal/damage),
       3/4: 5x7 (enough / not enough), 5 (no IMG_NUM_FORMAT row) reuses style 0
obj 6  cursor: f0 arrow, f1/f2 trail

Image ids: each PNG gets one id per group of frames that are loaded and released together (main
menu, obj 0 common, loading, obj 1 menus, map HUD, dialogs, battle, digits, cursor), so
releaseResource of one group never clears an image that another group still shows.
"""
import os
import struct

ART = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "art", "ui")

W, H = 854, 480
CX, CY = W >> 1, H >> 1

# the in-game menu panel (main frame block 5); its centre is the screen centre
PX, PY, PW, PH = 127, 40, 600, 400
MONEY_LABEL = (16, 8)            # "金钱" label (48x22) ...
MONEY_BLOCK = (68, 9, 110, 20)   # ... and the money digits, top left of full-screen menus
HEADER = (337, 6, 180, 30)       # menu header block (label 160x28)
TICKER = (157, 446, 540, 26)     # ticker strip (drawScrollStringH)


def png_size(name):
    with open(os.path.join(ART, name + ".png"), "rb") as f:
        head = f.read(24)
    return struct.unpack(">II", head[16:24])


class Pack:
    """Module rows and image ids shared by all frames."""

    def __init__(self):
        self.rows = []
        self.row_index = {}
        self.image_ids = {}
        self.images = []   # (id, name)

    def row(self, values):
        key = tuple(values)
        if key not in self.row_index:
            self.row_index[key] = len(self.rows)
            self.rows.append(key)
        return self.row_index[key]

    def image(self, name, group):
        key = (name, group)
        if key not in self.image_ids:
            self.image_ids[key] = len(self.images)
            self.images.append((len(self.images), name))
        return self.image_ids[key]

    def marker(self, w, h):
        return self.row((-1, 0, 0, 0, w, h))

    def clip(self, name, group, w=None, h=None):
        """Module of the top-left w x h of an image (a swatch serves any size up to its own)."""
        iw, ih = png_size(name)
        w = iw if w is None else w
        h = ih if h is None else h
        assert w <= iw and h <= ih, (name, w, h)
        return self.row((self.image(name, group), 0, 0, w, h)), w, h


PACK = None


class Frame:
    """One frame, a list of {module, xOff, yOff} triples.  Screen coordinates assume the frame is
    drawn centred on the screen; `at`/`rblk` are relative to the frame centre."""

    def __init__(self, group):
        self.group = group
        self.t = []

    def blk(self, x, y, w, h):
        """Layout block with top-left (x, y) on the screen."""
        self.t += [PACK.marker(w, h), x - CX + (w >> 1), y - CY + (h >> 1)]
        return self

    def rblk(self, dx, dy, w, h):
        """Layout block with top-left (dx, dy) from the frame centre."""
        self.t += [PACK.marker(w, h), dx + (w >> 1), dy + (h >> 1)]
        return self

    def pic(self, name, x, y, w=None, h=None, group=None):
        """Image (or its top-left w x h clip) with top-left (x, y) on the screen."""
        m, w, h = PACK.clip(name, group or self.group, w, h)
        self.t += [m, x - CX + (w >> 1), y - CY + (h >> 1)]
        return self

    def at(self, name, dx=0, dy=0, w=None, h=None, group=None):
        """Image (or clip) centred on the frame centre + (dx, dy)."""
        m, w, h = PACK.clip(name, group or self.group, w, h)
        self.t += [m, dx, dy]
        return self

    def label(self, name, box, group=None):
        """Image centred in box (x, y, w, h)."""
        w, h = png_size(name)
        return self.pic(name, box[0] + ((box[2] - w) >> 1), box[1] + ((box[3] - h) >> 1), group=group)

    def glyph(self, name, k, tw, th):
        m = PACK.row((PACK.image(name, self.group), k * tw, 0, tw, th))
        self.t += [m, tw >> 1, th >> 1]
        return self


def spot(group):
    """A frame that only holds one small marker (a frame nothing draws or measures)."""
    return Frame(group).rblk(-2, -2, 4, 4)


def grid(x0, y0, cols, rows, w, h, dx, dy):
    return [(x0 + c * dx, y0 + r * dy, w, h) for r in range(rows) for c in range(cols)]


def blocks(frame, boxes):
    for b in boxes:
        frame.blk(*b)
    return frame


def money(frame, group):
    frame.pic("st_money", MONEY_LABEL[0], MONEY_LABEL[1], group=group)
    return frame


# ------------------------------------------------------------------------------------------------
# object 0: title and common

MM_SLOTS = grid(167, 180, 3, 3, 170, 50, 175, 85)
MM_LABELS = {10: "new", 11: "cont", 12: "snd_on", 13: "snd_off", 14: "exit", 15: "more",
             16: "help", 17: "about", 19: "qq", 20: "tj"}


def obj0():
    def g(action):
        if action == 7:
            return "load"
        if action in (0, 1, 3, 4, 5, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20):
            return "mm"
        return "o0"

    acts = {}
    f = Frame(g(0)).pic("sw_wood", 157, 150, 540, 290)
    acts[0] = [blocks(f, MM_SLOTS)]
    acts[1] = []
    acts[2] = [Frame(g(2)).at("sw_curtain", -8, CY), Frame(g(2)).at("sw_curtain", 8, CY)]
    acts[3] = [Frame(g(3)).at("tri_left_gold")]
    acts[4] = [Frame(g(4)).at("tri_right_gold")]
    acts[5] = [Frame(g(5)).pic("sw_night", 0, 0).pic(d, 690, 60)
               for d in ("disc_gold", "disc_gold", "disc_amber", "disc_amber")]
    f = Frame(g(6)).pic("sw_tan", 97, 25)
    acts[6] = [blocks(f, [(97, 35, 660, 24), (117, 62, 620, 4), (127, 70, 580, 360),
                          (717, 70, 24, 24), (717, 406, 24, 24)]),
               Frame(g(6)).at("tri_up_red"), Frame(g(6)).at("tri_down_red")]
    f = Frame(g(7)).label("lb_loading", (347, 200, 160, 32)).pic("sw_load", 225, 248)
    acts[7] = [blocks(f, [(127, 300, 600, 40), (227, 250, 400, 16)]), Frame(g(7)).at("sw_loadfill")]
    acts[8] = []
    popup = []
    for t in range(10):
        f = Frame(g(9))
        for i in range(8):
            f.rblk(i * 10 - 20, -2 * t, 10, 14)
        popup.append(f)
    acts[9] = popup
    for a, key in MM_LABELS.items():
        acts[a] = [Frame(g(a)).at("mm_" + key)] + [Frame(g(a)).at("mm_" + key + "_hl") for _ in range(7)]
    acts[18] = [Frame(g(18)).blk(0, 0, W, H), Frame(g(18)).at("help_page1"), Frame(g(18)).at("help_page2")]
    return [acts[a] for a in range(21)]


# ------------------------------------------------------------------------------------------------
# object 1: in-game menus

GM_ENTRIES = ["ren", "shen", "zhan", "wu", "ren2", "dian", "xi"]
STAT_ROWS = ["lv", "gf", "hp", "mp", "atk", "def", "crit", "dodge", "exp", "xl"]
XZ_X = [427, 527, 627, 227, 327]   # centre x of ring slots 0..4 (0 = chosen)
XZ_Y = 170


def menu_backdrop(group, panel=True):
    f = Frame(group).pic("sw_menubg", 0, 0)
    if panel:
        f.pic("sw_menu", PX, PY, PW, PH)
    return f


def xiuzhi_frame(group, xs):
    """Cultivation layout with ring slots at the given centre xs (12 blocks)."""
    f = Frame(group).pic("sw_track", 147, 120)
    f.pic("st_gf", 251, 249).pic("st_jd", 251, 279)
    for x in xs:
        f.blk(x - 32, XZ_Y - 32, 64, 64)
    for x in xs:
        f.blk(x - 28, XZ_Y + 42, 56, 18)
    f.blk(327, 250, 200, 20)
    f.blk(307, 280, 240, 22)
    return f


def xiuzhi_moves(group, step):
    frames = []
    for k in range(1, 5):
        xs = []
        for i in range(5):
            src = XZ_X[i]
            dst = XZ_X[(i + step) % 5]
            if step > 0 and i == 2:
                dst = 727
            if step < 0 and i == 3:
                dst = 127
            xs.append(src + (dst - src) * k // 5)
        frames.append(xiuzhi_frame(group, xs))
    return frames


def compare_panel(group):
    f = Frame(group).pic("sw_parch", 277, 110, 300, 260)
    rows = ["hp", "mp", "atk", "def", "crit", "dodge"]
    for i, key in enumerate(rows):
        y = 130 + i * 38
        f.pic("st_" + key, 292, y + 1)
        f.blk(348, y, 100, 24).blk(450, y + 4, 4, 16).blk(476, y, 90, 24)
    return f


def use_on_hero(group, n):
    top = CY - (n * 70 + 30) // 2
    f = Frame(group).pic("sw_slate", 207, top, 440, n * 70 + 30)
    bars = []
    for i in range(n):
        y = top + 22 + i * 70
        f.blk(227, y - 4, 56, 56)
        f.blk(293, y, 200, 10)
        f.blk(293, y + 12, 200, 10)
        f.blk(293, y + 26, 200, 10)
        f.blk(293, y + 38, 200, 10)
        bars += [("sw_hp", 293, y + 12), ("sw_mp", 293, y + 38)]
    for name, x, y in bars:
        f.pic(name, x, y)
    return f


def goods_page(group):
    f = menu_backdrop(group)
    money(f, group)
    f.pic("sw_tab", 147, 48, 110, 32).pic("sw_tab", 267, 48, 110, 32)
    f.pic("sw_black", 147, 292, 464, 22)
    boxes = [HEADER, (147, 48, 110, 32), (267, 48, 110, 32), (387, 48, 110, 32), (507, 48, 110, 32)]
    boxes += grid(147, 92, 7, 3, 56, 56, 64, 64)
    boxes += [(611, 92, 12, 184), (147, 292, 464, 22), (147, 320, 464, 100), MONEY_BLOCK,
              (631, 292, 80, 20), (631, 316, 80, 20), (631, 340, 80, 40), (631, 388, 80, 20)]
    return blocks(f, boxes)


def mission_page(group):
    f = menu_backdrop(group)
    money(f, group)
    boxes = [HEADER, (147, 48, 130, 32), (287, 48, 130, 32)]
    boxes += [(147, 92 + r * 44, 520, 38) for r in range(4)]
    boxes += [(675, 92, 12, 170), (147, 282, 540, 140), MONEY_BLOCK]
    boxes += [(157, 96 + r * 44, 380, 30) for r in range(4)]
    boxes += [(547, 96 + r * 44, 110, 30) for r in range(4)]
    f.pic("sw_tab", 147, 48, 130, 32)
    return blocks(f, boxes)


def obj1():
    def g(action):
        return "hud" if action in (13, 15, 24) else "o1"

    acts = {}
    # 0 career intro
    frames = []
    for k in range(5):
        f = Frame(g(0)).pic("sw_parch", 177, 90, 500, 300).pic("sw_slate", 227, 155, 400, 28)
        f.label("cr_name_%d" % k, (277, 105, 300, 40))
        frames.append(blocks(f, [(277, 105, 300, 40), (227, 155, 400, 28), (207, 195, 440, 180)]))
    acts[0] = frames
    # 1 game menu
    f = Frame(g(1)).pic("sw_wood", 317, 80, 220, 320)
    acts[1] = ([blocks(f, [(332, 100 + i * 60, 190, 46) for i in range(5)])]
               + [Frame(g(1)).at("gm_" + k) for k in GM_ENTRIES]
               + [Frame(g(1)).at("gm_" + k + "_hl") for k in GM_ENTRIES[:5]])
    # 2 main frame
    slots = [(16, 48 + i * 76, 96, 70) for i in range(3)]
    frames = []
    for _ in range(3):
        f = menu_backdrop(g(2)).pic("sw_strip", 8, 40, 112, 290).pic("st_money", 16, 280)
        frames.append(blocks(f, [HEADER] + slots + [(16, 304, 96, 20), (PX, PY, PW, PH), TICKER]))
    acts[2] = frames + [Frame(g(2)).at("sw_tab", w=92, h=66), Frame(g(2)).at("sw_gold", w=92, h=66),
                        Frame(g(2)).at("sw_black", w=540, h=26)]
    acts[2] += [Frame(g(2)).at("portrait_%d" % i) for i in range(3)]
    acts[2] += [Frame(g(2)).at("hd_" + k) for k in GM_ENTRIES]
    # 3 hero status
    f = Frame(g(3)).pic("sw_parch", PX, PY, PW, PH).pic("sw_photo", 147, 60)
    boxes = [(147, 60, 130, 170)]
    for i, key in enumerate(STAT_ROWS):
        y = 58 + i * 36
        f.pic("st_" + key, 310, y + 1)
        boxes.append((372, y, 220, 24))
    acts[3] = [blocks(f, boxes), Frame(g(3)).at("portrait_0")]
    # 4 cultivation
    acts[4] = ([xiuzhi_frame(g(4), XZ_X)] + [Frame(g(4)).at("cr_icon_%d" % i) for i in range(5)]
               + [Frame(g(4)).at("xz_lock")] + [Frame(g(4)).at("xz_lv%d" % i) for i in range(4)]
               + [Frame(g(4)).at("xz_lv%d_hl" % i) for i in range(4)] + [Frame(g(4)).at("xz_lv3_hl")])
    # 5 artifacts
    equip = grid(447, 70, 3, 2, 56, 56, 70, 70)
    mats = grid(167, 206, 7, 1, 52, 52, 62, 0)
    f = Frame(g(5)).pic("sw_strip", 167, 70, 100, 100)
    for b in equip:
        f.pic("sw_strip", b[0], b[1], 56, 56)
    for b in mats:
        f.pic("sw_strip", b[0], b[1], 52, 52)
    f.pic("sw_black", 167, 290, 540, 24).pic("sw_grey", 167, 320, 540, 110)
    art = [blocks(f, [(167, 70, 100, 100), (287, 70, 100, 100)] + mats + equip
                  + [(167, 290, 540, 24), (167, 320, 540, 110)])]
    art += [spot(g(5)) for _ in range(12)]                                   # f1..f12
    f = Frame(g(5)).pic("sw_wood", 187, 70, 480, 340)
    art.append(blocks(f, grid(210, 85, 7, 3, 56, 56, 62, 62)
                      + [(650, 85, 10, 180), (207, 280, 440, 22), (207, 308, 440, 90)]))  # f13
    art += [Frame(g(5)).at("sw_gold", w=52, h=52), Frame(g(5)).at("sw_cell", w=52, h=52),
            Frame(g(5)).at("tri_up_red_s", dy=33), spot(g(5)), spot(g(5)), compare_panel(g(5)),
            spot(g(5)), spot(g(5)), Frame(g(5)).at("forge_hl"), Frame(g(5)).at("sw_cell", w=52, h=52)]
    acts[5] = art
    # 6 skills (laid out in the panel, which is centred on the screen)
    f = Frame(g(6))
    boxes = [(147 + i * 108, 52, 96, 32) for i in range(5)]
    boxes += [(147, 100 + r * 40, 240, 32) for r in range(4)]
    boxes += [(407, 100 + r * 40, 240, 32) for r in range(4)]
    boxes += [(665, 100, 12, 152), (147, 270, 530, 96), (660, 254, 20, 14)]
    acts[6] = [blocks(f, boxes),
               Frame(g(6)).at("sw_rowhi", w=240, h=32), Frame(g(6)).at("sw_row", w=240, h=32),
               Frame(g(6)).at("sk_lock", 110, -7), Frame(g(6)).at("sk_locktag", 0, -7),
               Frame(g(6)).at("sw_tab", w=96, h=32), Frame(g(6)).at("sw_gold", w=96, h=32)]
    acts[6] += [Frame(g(6)).at("cr_tab_%d" % i) for i in range(5)]
    acts[6] += [Frame(g(6)).at("sk_master", 92), Frame(g(6)).at("sk_combotag", 0, 7)]
    acts[6] += [Frame(g(6)).at("sw_cr%d" % i) for i in range(5)]
    # 7 goods
    acts[7] = [goods_page(g(7)) for _ in range(4)]
    acts[7] += [Frame(g(7)).at("sw_gold", w=52, h=52), Frame(g(7)).at("sw_cell", w=52, h=52)]
    acts[7] += [use_on_hero(g(7), n) for n in (1, 2, 3)]
    acts[7] += [Frame(g(7)).at("sw_black", w=200, h=10), spot(g(7)),
                Frame(g(7)).at("sw_gold", w=60, h=60), Frame(g(7)).at("sw_tab", w=60, h=60),
                Frame(g(7)).at("sw_gold", w=110, h=32), Frame(g(7)).at("tab_drug"),
                Frame(g(7)).at("tab_equip"), spot(g(7)), spot(g(7))]
    f = Frame(g(7)).pic("sw_wood", 227, 160, 400, 140).label("lb_pickhero", (227, 166, 400, 24))
    acts[7].append(blocks(f, [(257 + i * 120, 210, 60, 60) for i in range(3)]))
    # 8 missions
    acts[8] = [mission_page(g(8)), mission_page(g(8)),
               Frame(g(8)).at("sw_rowmid", w=520, h=38), Frame(g(8)).at("sw_rowhi", w=520, h=38),
               Frame(g(8)).at("sw_tab", w=130, h=32), Frame(g(8)).at("sw_gold", w=130, h=32),
               Frame(g(8)).at("tab_main"), Frame(g(8)).at("tab_side")]
    f = Frame(g(8)).pic("sw_slate", 167, 75, 520, 330).label("lb_bounty", (377, 85, 100, 28))
    boxes = [(227, 125 + r * 44, 300, 36) for r in range(3)]
    boxes += [(655, 125, 12, 124), (187, 265, 480, 120)]
    boxes += [(187, 125 + r * 44, 32, 36) for r in range(3)]
    boxes += [(537, 125 + r * 44, 110, 36) for r in range(3)]
    acts[8] += [blocks(f, boxes), Frame(g(8)).at("mk_done"), Frame(g(8)).at("mk_undone"),
                Frame(g(8)).at("tri_right_gold")]
    # 9 system menu: item i sits in row i; items 0..4 use blocks 12, 1, 11, 2, 3
    f = menu_backdrop(g(9), panel=False).pic("sw_parch", 247, 60, 360, 360)
    rows = [(307, 84 + i * 64, 240, 46) for i in range(5)]
    spare = [(600 - k * 6, 408, 4, 4) for k in range(7)]          # blocks 4..10 (unused)
    boxes = [HEADER, rows[1], rows[3], rows[4]] + spare + [rows[2], rows[0]]
    acts[9] = [blocks(f, boxes), Frame(g(9)).at("sw_gold", w=240, h=46),
               Frame(g(9)).at("sw_row", w=240, h=46)]
    acts[9] += [Frame(g(9)).at("sys_" + k) for k in ("snd_on", "snd_off", "save", "help", "title", "buy")]
    # 10 achievements
    pages = []
    for _ in range(3):
        f = menu_backdrop(g(10))
        money(f, g(10)).pic("sw_parch", 147, 280, 540, 140)
        boxes = [HEADER, (147, 48, 90, 24), (241, 52, 100, 20)]
        boxes += [(367 + k * 100, 48, 90, 24) for k in range(3)]
        boxes += grid(147, 86, 2, 4, 260, 40, 270, 46)
        boxes += [(687, 86, 12, 178), (151, 284, 532, 132), MONEY_BLOCK]
        pages.append(blocks(f, boxes))
    acts[10] = pages + [spot(g(10)), Frame(g(10)).at("sw_rowlt", w=260, h=40),
                        Frame(g(10)).at("sw_gold", w=260, h=40), Frame(g(10)).at("mk_ach")]
    # 11 shop
    f = menu_backdrop(g(11))
    money(f, g(11)).label("lb_shop", HEADER).pic("sw_parch", 143, 314, 200, 28)
    boxes = grid(147, 92, 7, 3, 56, 56, 64, 64)
    boxes += [(611, 92, 12, 184), (147, 292, 300, 22), (147, 318, 60, 20), (211, 318, 120, 20),
              (147, 348, 540, 76), MONEY_BLOCK]
    f2 = Frame(g(11)).pic("sw_slate", 277, 165, 300, 150)
    acts[11] = [blocks(f, boxes),
                blocks(f2, [(297, 175, 260, 26), (297, 215, 260, 30), (297, 265, 260, 26)]),
                Frame(g(11)).at("sw_gold", w=52, h=52).at("sw_cell", w=52, h=52)]
    # 12 compare arrows
    acts[12] = [Frame(g(12)).at("tri_down_red_s"), Frame(g(12)).at("tri_up_green")]
    # 13 map HUD
    acts[13] = [blocks(Frame(g(13)), [(0, 10, 78, 80), (776, 10, 78, 80), (662, 10, 100, 28)]),
                Frame(g(13)).at("hud_sys"), Frame(g(13)).at("hud_menu"), Frame(g(13)).at("hud_newatt")]
    # 14 world map list
    frames = []
    for _ in range(6):
        f = Frame(g(14)).pic("sw_parch", 107, 40, 640, 400)
        f.label("lb_worldmap", (117, 46, 200, 26)).label("lb_goto", (537, 46, 200, 26))
        ys = [80 + r * 84 for r in range(4)]
        for y in ys:
            f.pic("sw_slate", 191, y + 26, 520, 48)
        boxes = [(191, y, 150, 22) for y in ys] + [(345, y, 200, 22) for y in ys]
        boxes += [(191, y + 26, 520, 48) for y in ys] + [(117, y, 24, 30) for y in ys]
        boxes += [(117, 46, 200, 26), (537, 46, 200, 26)] + [(145, y, 40, 40) for y in ys]
        frames.append(blocks(f, boxes))
    acts[14] = frames + [Frame(g(14)).at("lb_worldmap"), Frame(g(14)).at("lb_goto")]
    # 15 map-name banner
    # 180 wide: drawMapName shows the name once the reveal passes width + 30, within its 100 calls
    f = Frame(g(15)).pic("sw_slate", 337, 64, 180, 44)
    acts[15] = [blocks(f, [(337, 76, 180, 20), (337, 64, 180, 44)])]
    acts[16] = []
    acts[17] = [Frame(g(17)).at(n, w=76, h=76) for n in ("sw_gold", "sw_gold", "sw_pale", "sw_pale")]
    # 18 guide book
    f = menu_backdrop(g(18))
    money(f, g(18)).pic("sw_parch", 147, 232, 540, 150)
    boxes = [HEADER] + [(147, 56 + r * 42, 500, 36) for r in range(4)]
    boxes += [(665, 56, 12, 162), (151, 236, 532, 142), MONEY_BLOCK, TICKER]
    acts[18] = [blocks(f, boxes), Frame(g(18)).at("sw_rowlt", w=500, h=36),
                Frame(g(18)).at("sw_rowhi", w=500, h=36)]
    acts[19] = [Frame(g(19)).pic("sw_wood", 227, 90, 400, 300)]
    acts[20] = [blocks(Frame(g(20)), [(60 + (i % 7) * 110, 120 + (i // 7) * 200, 24, 24)
                                      for i in range(14)])]
    acts[21] = xiuzhi_moves(g(21), 1)
    # drawScrollString2 draws the story in white: a dark backdrop
    acts[22] = [blocks(Frame(g(22)).pic("sw_night", 0, 0), [(177, 40, 500, 400)])]
    acts[23] = xiuzhi_moves(g(23), -1)
    acts[24] = [Frame(g(24)).label("lb_mission_upd", (327, 150, 200, 40))]
    # 25 save / load
    f = menu_backdrop(g(25), panel=False).pic("sw_parch", 147, 50, 560, 380)
    slots = [(187, 110 + i * 100, 480, 86) for i in range(3)]
    texts = []
    for s in slots:
        texts += [(207, s[1] + 12, 330, 24), (207, s[1] + 48, 330, 24)]
    acts[25] = [blocks(f, [(327, 60, 200, 36)] + slots + texts + [(547, 140, 110, 26)]),
                Frame(g(25)).at("sw_gold", w=480, h=86), Frame(g(25)).at("sw_rowlt", w=480, h=86),
                Frame(g(25)).at("sw_slate", w=420, h=60), Frame(g(25)).at("lb_save"),
                Frame(g(25)).at("lb_load")]
    # 26 skill shop
    frames = []
    for k in range(5):
        f = Frame(g(26)).pic("sw_menu", 147, 50, 560, 380)
        f.label("cr_name_%d" % k, (177, 56, 160, 40)).label("lb_skillshop", (537, 60, 140, 30))
        f.pic("st_money", 177, 396)
        boxes = [(177, 100, 500, 36)] + [(177, 142 + r * 42, 500, 36) for r in range(4)]
        boxes += [(177, 100, 300, 36), (477, 100, 200, 36)]
        for r in range(4):
            y = 142 + r * 42
            boxes += [(187, y + 3, 290, 30), (487, y + 3, 180, 30)]
        boxes += [(685, 142, 12, 162), (177, 316, 500, 70), (229, 397, 120, 20)]
        frames.append(blocks(f, boxes))
    acts[26] = frames + [Frame(g(26)).at("sw_rowmid", w=500, h=36), Frame(g(26)).at("sw_rowhi", w=500, h=36)]
    return [acts[a] for a in range(27)]


# ------------------------------------------------------------------------------------------------
# object 2: dialogs

def obj2():
    g = "o2"
    left = Frame(g).pic("sw_parch", 147, 340, 560, 130).pic("sw_slate", 157, 350, 100, 110)
    blocks(left, [(267, 364, 420, 98), (267, 344, 200, 18), (157, 350, 100, 110)])
    right = Frame(g).pic("sw_parch", 147, 340, 560, 130).pic("sw_slate", 597, 350, 100, 110)
    blocks(right, [(167, 364, 420, 98), (387, 344, 200, 18), (597, 350, 100, 110)])

    def box(x, y, w, h, inner, label=None):
        f = Frame(g).pic("sw_parch", x, y, w, h)
        if label:
            f.label(label, (x, y + 4, w, 24))
        return blocks(f, inner)

    common = box(217, 170, 420, 140, [(237, 200, 380, 80), (237, 178, 380, 18), (237, 284, 380, 18)])
    mission = box(217, 170, 420, 140, [(237, 200, 380, 80), (237, 178, 380, 18), (237, 284, 380, 18)],
                  "lb_mission")
    option = box(187, 100, 480, 280, [(207, 110, 440, 50)] + [(227, 166 + k * 34, 400, 28) for k in range(6)])
    full = blocks(Frame(g).pic("sw_slate", 107, 30, 640, 420),
                  [(127, 140, 600, 200), (127, 100, 600, 30), (127, 350, 600, 30)])
    force = blocks(Frame(g).pic("sw_slate", 227, 205, 400, 70), [(237, 215, 380, 40)])
    return [[left, right], [common], [mission], [option], [full], [force], [Frame(g).at("tri_down_gold")]]


# ------------------------------------------------------------------------------------------------
# object 4: battle

HERO_X = [167 + p * 180 for p in range(3)]
ENEMY_X = [137 + q * 200 for q in range(3)]
FIGHT_POS = [(620, 200), (660, 260), (620, 320), (230, 200), (190, 260), (230, 320)]


def battle_framework(g):
    f = Frame(g).pic("sw_slate", 157, 394, 540, 84).pic("sw_slate", 117, 4, 620, 70)
    b = {0: (20, 100, 40, 40), 1: (20, 150, 40, 40)}
    for p in range(6):
        if p < 3:
            x, y = HERO_X[p], 400
            b[3 * p + 2] = (x, y, 52, 52)
            b[3 * p + 3] = (x + 58, y + 10, 110, 8)
            b[3 * p + 4] = (x + 58, y + 32, 110, 8)
            b[2 * p + 20] = (x + 58, y + 20, 110, 10)
            b[2 * p + 21] = (x + 58, y + 42, 110, 10)
            b[p + 32] = (x + 16, y + 56, 20, 20)
        else:
            x, y = ENEMY_X[p - 3], 10
            b[3 * p + 2] = (x, y, 52, 52)
            b[3 * p + 3] = (x + 58, y + 10, 110, 8)
            b[3 * p + 4] = (x + 58, y + 36, 110, 8)
            b[2 * p + 20] = (x + 58, y + 22, 110, 10)
            b[2 * p + 21] = (x + 58, y + 48, 110, 10)
    b[35] = (227, 356, 400, 24)
    b[36] = (735, 236, 70, 30)   # 攻击 (up)
    b[37] = (700, 270, 70, 30)   # 技能 (left)
    b[38] = (735, 304, 70, 30)   # 逃跑 (down)
    b[39] = (770, 270, 70, 30)   # 物品 (right)
    return blocks(f, [b[i] for i in range(40)])


def skill_menu(g):
    f = Frame(g).pic("sw_wood", 127, 40, 600, 330)
    boxes = [(147, 48, 100, 4)] + [(147 + i * 108, 52, 96, 32) for i in range(5)]
    boxes += [(147, 96 + r * 40, 240, 32) for r in range(4)]
    boxes += [(407, 96 + r * 40, 240, 32) for r in range(4)]
    boxes += [(665, 96, 12, 152), (147, 262, 530, 60), TICKER[:1] + (330,) + TICKER[2:],
              (660, 250, 20, 14)]
    return blocks(f, boxes)


def skill_menu_flat(g):
    f = Frame(g).pic("sw_wood", 127, 60, 600, 290).label("lb_skill", (377, 66, 100, 24))
    boxes = [(147, 66, 100, 4)] + [(147, 100 + r * 40, 240, 32) for r in range(4)]
    boxes += [(407, 100 + r * 40, 240, 32) for r in range(4)]
    boxes += [(665, 100, 12, 152), (147, 270, 530, 70)]
    return blocks(f, boxes)


def levelup_bar(g):
    f = Frame(g).at("sw_slate", w=620, h=120)
    f.rblk(-310, -60, 620, 120).rblk(-300, -52, 56, 56).rblk(-300, 8, 56, 44)
    keys = ["lv", "hp", "mp", "atk", "def", "crit", "dodge"]
    for i, key in enumerate(keys):
        c, r = divmod(i, 4)
        bx, by = -220 + c * 260, -52 + r * 26
        f.at("st_" + key, bx + 24, by + 11)
        f.rblk(bx + 52, by, 70, 22).rblk(bx + 126, by + 3, 16, 16).rblk(bx + 146, by, 70, 22)
    return f


def obj4():
    g = "o4"
    acts = {}
    fw = [battle_framework(g), Frame(g).at("sw_slate", w=56, h=56), Frame(g).at("sw_hpbg"),
          Frame(g).at("sw_mpbg"), Frame(g).at("sw_hp", w=110, h=8), Frame(g).at("sw_mp", w=110, h=8)]
    fw += [Frame(g).at("bt_key%d" % i) for i in (1, 2, 3)] + [Frame(g).at("sw_black", w=400, h=24)]
    for key in ("atk", "skill", "run", "item"):
        fw += [Frame(g).at("bt_" + key), Frame(g).at("bt_" + key + "_hl")]
    acts[0] = fw
    pos = Frame(g)
    for x, y in FIGHT_POS:
        pos.blk(x - 20, y - 20, 40, 40)
    for p, (x, y) in enumerate(FIGHT_POS):
        ax = x - 70 if p < 3 else x + 70
        pos.blk(ax - 20, y - 20, 40, 40)
    pos.blk(CX - 20, 260 - 20, 40, 40)
    acts[1] = [pos] + [Frame(g).at("bt_st%d" % i, 0, -84) for i in range(1, 9)]
    pre = Frame(g)
    for name, w, h in (("sw_gold", 52, 52), ("sw_cell", 52, 52), ("sw_black", 540, 26),
                       ("portrait_1", None, None), ("portrait_2", None, None)):
        pre.at(name, w=w, h=h, group="o1")
    acts[2] = [pre]
    acts[3] = [skill_menu(g)] + [spot(g) for _ in range(5)] + [skill_menu_flat(g)]
    f = Frame(g).pic("sw_wood", 177, 40, 500, 330).label("lb_goods", (187, 46, 100, 24))
    f.pic("sw_black", 197, 272, 440, 20)
    acts[4] = [blocks(f, [(187, 46, 100, 24)] + grid(197, 76, 7, 3, 56, 56, 64, 64)
                      + [(661, 76, 12, 184), (197, 272, 440, 20), (197, 296, 440, 64)])]
    f = Frame(g).pic("sw_slate", 277, 170, 300, 140)
    acts[5] = [blocks(f, [(297, 182, 260, 40), (297, 240, 120, 40), (437, 240, 120, 40)])]
    acts[6] = [spot(g)]
    acts[7] = [spot(g)]
    acts[8] = [Frame(g).at("tri_down_gold", 0, dy) for dy in (-110, -106, -102, -106)]
    acts[9] = [Frame(g).at("sw_win")]
    acts[10] = [blocks(Frame(g).at("sw_fail"), [(247, 210, 360, 60)])]
    acts[11] = [Frame(g).blk(247, min(-60 + t * 30, 150), 360, 60) for t in range(16)]
    acts[12] = [blocks(Frame(g), [(117, 30 + i * 140, 620, 120) for i in range(3)]),
                blocks(Frame(g), [(117, 100 + i * 150, 620, 120) for i in range(2)]),
                blocks(Frame(g), [(117, 180, 620, 120)]),
                levelup_bar(g), Frame(g).at("bt_plus"), spot(g)]
    f = Frame(g).pic("sw_slate", 227, 130, 400, 220).label("lb_drop", (227, 134, 400, 28))
    acts[12].append(blocks(f, [(247, 175, 100, 20), (357, 180, 200, 12), (247, 210, 100, 20),
                               (357, 215, 200, 12), (247, 245, 360, 20), (247, 270, 360, 70)]))
    acts[13] = [Frame(g).blk(267, min(-50 + t * 50, 200), 320, 50) for t in range(12)]
    acts[14] = [Frame(g).at("sw_fail", w=320, h=50)]
    acts[15] = [Frame(g).at("sw_win", w=320, h=50)]
    acts[16] = [blocks(Frame(g).pic("sw_slate", 217, 210, 420, 60), [(227, 216, 400, 40)])]
    acts[17] = [Frame(g).at("bt_crit")]
    acts[18] = [Frame(g).at("bt_dodge", 0, -70)]
    acts[19] = [Frame(g).at("tri_right_gold", -36), Frame(g).at("tri_right_gold", -40)]
    two = [(227, 206, 400, 30), (227, 240, 400, 30)]
    acts[20] = [blocks(Frame(g).pic("sw_slate", 217, 200, 420, 80), two)]
    for i in (1, 2, 3):
        acts[20 + i] = [Frame(g).at("bt_press%d" % i, 0, -120), Frame(g).at("bt_press%d_dim" % i, 0, -120)]
    acts[24] = [blocks(Frame(g).pic("sw_slate", 217, 200, 420, 80), two)]
    return [acts[a] for a in range(25)]


# ------------------------------------------------------------------------------------------------
# object 5: digits, object 6: cursor

DIGIT_STYLES = [("digits0", 7, 9), ("digits1", 10, 14), ("digits2", 10, 14),
                ("digits3", 5, 7), ("digits4", 5, 7), ("digits0", 7, 9)]


def obj5():
    return [[Frame("o5").glyph(name, k, tw, th) for k in range(14)] for name, tw, th in DIGIT_STYLES]


def obj6():
    return [[Frame("o6").at(n, 0, -8) for n in ("tri_down_gold", "tri_down_dim", "tri_down_dim2")]]


# ------------------------------------------------------------------------------------------------

def build():
    """Returns (module rows, objects, images); objects[o][a][f] is a list of shorts."""
    global PACK
    PACK = Pack()
    objs = [obj0(), obj1(), obj2(), [], obj4(), obj5(), obj6()]
    objs = [[[fr.t for fr in action] for action in obj] for obj in objs]
    return PACK.rows, objs, PACK.images


def s16(v):
    assert -32768 <= v <= 32767, v
    return struct.pack(">h", v)


def write(out):
    rows, objs, images = build()
    ud = [s16(len(rows))]
    for r in rows:
        ud.append(s16(len(r)) + b"".join(s16(v) for v in r))
    ud.append(s16(len(objs)))
    for obj in objs:
        ud.append(s16(len(obj)))
        for action in obj:
            ud.append(s16(len(action)))
            for frame in action:
                assert frame and len(frame) % 3 == 0
                ud.append(s16(len(frame)) + b"".join(s16(v) for v in frame))
    with open(os.path.join(out, "ud"), "wb") as f:
        f.write(b"".join(ud))

    ur = [s16(len(images)), s16(len(images))]
    for img_id, name in images:
        with open(os.path.join(ART, name + ".png"), "rb") as f:
            data = f.read()
        ur.append(s16(img_id) + struct.pack(">i", len(data)) + data)
    with open(os.path.join(out, "ur"), "wb") as f:
        f.write(b"".join(ur))
