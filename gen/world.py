"""The world: `map.bin` (all levels, read by `Map.loadMap`), `world` (sizes, class flags and the
icon objects), the animations `ani<N>` and the levels `level<N>`, made from the maps and actor
lists below, the scripts and strings of story.py and the placeholder art in `src/main/art/world`. The byte layouts are described where the game reads
them: `Map.loadMap` (map.bin), `ContractionMLG` (image blobs), `Animation` (ani<N>) and
`CGame.loadWorld` / `CGame.loadLevelData` (world, level<N>). All numbers are big-endian.

The art is one solid shape per tile, building or sprite, drawn with ImageMagick, e.g.
`convert -size 124x44 xc:none -fill '#d42a2a' -draw 'polygon 0,22 10,0 27,0 27,43 10,43' ...`."""
import os
import struct

import story
import tables
from tables import _utf, ICON_TREASURE

ART = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "art", "world")

CELL = 32

# ---------------------------------------------------------------------------------------------
# Tile graphics (ContractionMLG blobs in map.bin): MLG 0 the tiles, MLG 1 the buildings.
# A module is (x, y, w, h) in the image.
TILES = ("tiles.png", [(i * CELL, 0, CELL, CELL) for i in range(6)])
BUILDINGS = ("buildings.png", [(0, 0, 96, 80), (96, 16, 64, 64)])
MLGS = [TILES, BUILDINGS]

# ground item = tile module; phy: 0 free, 1 wall, 3 water (Map.isCollision)
#   char: (ground item, phy)
GROUND = {
    ".": (0, 0),  # snow
    ":": (1, 0),  # snow path
    "#": (2, 1),  # wall
    "~": (3, 3),  # water
    ",": (4, 0),  # grass
    "=": (5, 0),  # dirt path
}
# build items: a house (3x2 cells) and a hut (2x2). The item is drawn at the top-left of its
# anchor cell, the footprint's bottom-left cell, so it sorts by the y of its base against the
# actors; the sprite reaches up over the footprint. Footprint cells block.
#   char: (build item, module, dy, footprint width, footprint height)
BUILDS = {
    "H": (0, 0, -48, 3, 2),
    "h": (1, 1, -32, 2, 2),
}

# ---------------------------------------------------------------------------------------------
# Actors. baseInfo as XObject INFO_OBJ_* (0 AI, 1 id, 2 flags, 3 state, 4 z, 5 script, 6 animation,
# 7 action, 8 x, 9 y, 10..13 active box, 14 data id) then the class parameters from 15.
AI_LEVEL, AI_AREA, AI_BATTLE_FIELD, AI_NPC, AI_ICON, AI_ICON1 = 1, 5, 7, 9, 13, 14
FL_DO_LOGIC, FL_VISIBLE = 8, 16
DIR_LEFT, DIR_RIGHT, DIR_UP, DIR_DOWN = 0, 1, 2, 3
STAND_ACTION = {DIR_LEFT: 0, DIR_RIGHT: 0, DIR_UP: 1, DIR_DOWN: 2}  # XNPC.ACTION_ID_MAP[0]

# class ids (dActorClass)
CLASS_LEVEL, CLASS_BATTLEFIELD, CLASS_AREA, CLASS_HERO, CLASS_ZHANGLAO = 1, 2, 6, 10, 13
CLASS_CUNMINNV, CLASS_CUNMINNAN, CLASS_CUNMINBING = 40, 41, 43
# animation ids (dActorClass) -> art
ANI_HERO, ANI_ZHANGLAO, ANI_CUNMINBING, ANI_CUNMINNV, ANI_CUNMINNAN = 2, 3, 4, 5, 6
ANIMATION_ART = {
    ANI_HERO: "hero.png",  # red
    ANI_ZHANGLAO: "npc3.png",  # purple
    ANI_CUNMINBING: "npc4.png",  # gold
    ANI_CUNMINNV: "npc5.png",  # pink
    ANI_CUNMINNAN: "npc6.png",  # orange
}
# the icon objects CGame.xicon / xicon1 (one action per icon: tables.ICON_*; the world-map marker),
# after the battle animations (30..35, below)
ANI_ICON, ANI_MARKER = 36, 37
ICON_SIZE = 40
ANIMATION_COUNT = 38

# classFlags by class id (XObject FL_CLASS_*: 1 attackable, 2 enemy, 4 boss, 16 system, 32 hero,
# 64 collides)
CLASS_FLAGS = {1: 16, 2: 16, 3: 16, 4: 16, 5: 16, 6: 16, 7: 64, 8: 64, 9: 64, 10: 32 | 64, 13: 64,
               14: 1 | 2 | 64, 15: 1 | 2 | 4 | 64, 17: 16, 40: 64, 41: 64, 42: 1 | 2 | 64, 43: 64,
               50: 64}
CLASS_COUNT = 51


def base_info(ai, actor_id, flags, anim, action, x, y, box, params, script=-1):
    return [ai, actor_id, flags, 0, 0, script, anim, action, x, y] + list(box) + [-1] + list(params)


def tile(tx, ty):
    """The pixel centre of a cell."""
    return tx * CELL + CELL // 2, ty * CELL + CELL // 2


def level_actor(actor_id, controller, script=-1):
    # 15 camera starts on (-1: the controller), 16 name string, 17 follow factor (XCamera.CF_2),
    # 18 camera speed, 19 controller, 20 level type
    return (CLASS_LEVEL, base_info(AI_LEVEL, actor_id, FL_DO_LOGIC, -1, -1, 0, 0, (0, 0, 0, 0),
                                   [-1, -1, 5, 10, controller, 0], script))


def npc(actor_id, cls, anim, pos, d, hero_id=-1, script=-1):
    # 15 direction, 16 hero id (-1: not a hero)
    return (cls, base_info(AI_NPC, actor_id, FL_DO_LOGIC | FL_VISIBLE, anim, STAND_ACTION[d], pos[0], pos[1],
                           (0, 0, 0, 0), [d, hero_id], script))


def region(actor_id, tx0, ty0, tx1, ty1, script):
    """A script area: its scripts see the hero entering the box (no variable of its own)."""
    box = (tx0 * CELL, ty0 * CELL, tx1 * CELL, ty1 * CELL)
    # 15 linked actor (-1: none), 16 trigger (3 on entering), 17 system variable, 18 value
    return (CLASS_AREA, base_info(AI_AREA, actor_id, FL_DO_LOGIC, -1, -1, (box[0] + box[2]) // 2,
                                  (box[1] + box[3]) // 2, box, [-1, 3, -1, 0], script))


def icon(ai, anim):
    return (0, base_info(ai, -1, 0, anim, 0, 0, 0, (0, 0, 0, 0), [0]))


ICON_OBJECTS = [icon(AI_ICON, ANI_ICON), icon(AI_ICON1, ANI_MARKER)]


# ---------------------------------------------------------------------------------------------
# Levels (ids as GameUI.mapName). One char per cell: a GROUND char, or a BUILDS char (a building's
# anchor) with "b" on the rest of its footprint; both stand on the level's ground char `under`.
LEVEL0_ROWS = [
    "########################################",
    "#......................................#",
    "#......................................#",
    "#......................................#",
    "#......................................#",
    "#.....bbb...............bbb............#",
    "#.....Hbb..........#....Hbb............#",
    "#..................#........:..........#",
    "#..................#........:..........#",
    "#..................#:::::::::::::::::::#",
    "#..................#........:..........#",
    "#..................#........:..........#",
    "#:::::::::::::::::.#........:..........#",
    "#..................#........:..........#",
    "#..................#........:..bb......#",
    "#.~~~~~~~~~........#........:..hb......#",
    "#.~~~~~~~~~........#........:..........#",
    "#.~~~~~~~~~........#........:..........#",
    "#.~~~~~~~~~.................:..........#",
    "#.~~~~~~~~~.................:..........#",
    "#.~~~~~~~~~.................:..........#",
    "#.~~~~~~~~~.................:..........#",
    "#...........................:..........#",
    "########################################",
]
# The people stand where the hero, walking straight from the start or from the last one met,
# bumps into them: he stops 13 px short of an actor (both collision boxes are 12 px wide), so
# the route is the same however long a key is held (story.py tells who is who).
LEVEL0_STORY, S0 = story.level0()
LEVEL0_ACTORS = [
    level_actor(0, 1, S0["start"]),
    npc(1, CLASS_HERO, ANI_HERO, tile(14, 12), DIR_DOWN, hero_id=0),  # the hero: 3 cells left of wall
    npc(2, CLASS_ZHANGLAO, ANI_ZHANGLAO, (816, 125), DIR_LEFT, script=S0["master"]),  # right of 3
    npc(3, CLASS_CUNMINBING, ANI_CUNMINBING, tile(14, 3), DIR_DOWN, script=S0["teacher"]),  # up
    npc(4, CLASS_CUNMINNAN, ANI_CUNMINNAN, tile(14, 19), DIR_UP, script=S0["merchant"]),  # down
    region(5, 19, 3, 23, 7, S0["greeting"]),  # on the way to 2
    npc(6, CLASS_CUNMINNV, ANI_CUNMINNV, (464, 272), DIR_DOWN, hero_id=1, script=S0["liu"]),  # up, below 3
    npc(7, CLASS_CUNMINNV, ANI_CUNMINNV, (208, 125), DIR_RIGHT, script=S0["wang"]),  # left of 3
    npc(8, CLASS_CUNMINBING, ANI_CUNMINBING, (896, 611), DIR_LEFT, script=S0["bounty"]),  # right of 4
    region(9, 1, 1, 4, 4, S0["road"]),  # the north-west corner
    None,  # 10 the master's trial: a battlefield, set below with the level's fighters
]

LEVEL1_ROWS = [
    "################################",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,~~~~~~~,,,,#",
    "#,,,,,,,,,,,,,,,,,,,~~~~~~~,,,,#",
    "#,,,,,,,bb,,,,,,,,,,~~~~~~~,,,,#",
    "#,,,,,,,hb,,,,,,,,,,~~~~~~~,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#==============================#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,bbb,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,Hbb,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "#,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,#",
    "################################",
]
LEVEL1_STORY, S1 = story.level1()
LEVEL1_ACTORS = [
    level_actor(0, 1),
    npc(1, CLASS_HERO, ANI_HERO, tile(4, 9), DIR_RIGHT, hero_id=0),
    npc(2, CLASS_CUNMINNV, ANI_CUNMINNV, tile(18, 10), DIR_LEFT),
    region(3, 1, 8, 2, 11, S1["road"]),  # the west end of the road
]

# (rows, ground char under buildings, BGM (SFXPool: 4/5 field), actors, scripts and strings)
LEVELS = [
    (LEVEL0_ROWS, ".", 4, LEVEL0_ACTORS, LEVEL0_STORY),
    (LEVEL1_ROWS, ",", 5, LEVEL1_ACTORS, LEVEL1_STORY),
]


# ---------------------------------------------------------------------------------------------
def s8(v):
    return struct.pack(">b", v)


def u8(v):
    return struct.pack(">B", v)


def s16(v):
    return struct.pack(">h", v)


def s32(v):
    return struct.pack(">i", v)


def offsets_and_blocks(blocks):
    """(n+1) s32 offsets counted from the end of the table, then the blocks."""
    out, off = b"", 0
    for b in blocks:
        out += s32(off)
        off += len(b)
    return out + s32(off) + b"".join(blocks)


def mlg_blob(art):
    name, modules = art
    with open(os.path.join(ART, name), "rb") as f:
        png = f.read()
    out = s16(len(modules))
    for m in modules:
        out += b"".join(s16(v) for v in m)
    return out + s32(len(png)) + png


def level_block(rows, under):
    h, w = len(rows), len(rows[0])
    assert all(len(r) == w for r in rows) and w <= 255 and h <= 255
    ground, build, phy = bytearray(w * h), bytearray(b"\xff" * (w * h)), bytearray(w * h)
    for y, row in enumerate(rows):
        for x, c in enumerate(row):
            if c in BUILDS:
                item, _, _, fw, fh = BUILDS[c]
                build[y * w + x] = item
                for dy in range(fh):
                    for dx in range(fw):
                        cell = rows[y - dy][x + dx]
                        assert (dx, dy) == (0, 0) or cell == "b", (x, y)
                        phy[(y - dy) * w + x + dx] = 1
                c = under
            elif c == "b":
                c = under
            g, p = GROUND[c]
            ground[y * w + x] = g
            phy[y * w + x] = max(phy[y * w + x], p)
    assert all(phy[y * w + x] == 1 for y, row in enumerate(rows) for x, c in enumerate(row) if c == "b")
    return u8(w) + u8(h) + s8(CELL) + s8(CELL) + s8(0) + s8(0) + bytes(ground) + bytes(build) + bytes(phy)


def map_item_set():
    # MLG 0; modules = the six tiles; item i = module i, no flip
    n = len(TILES[1])
    out = s8(1) + s16(0) + s16(0)
    out += u8(n) + b"".join(u8(0) + u8(i) for i in range(n))
    return out + u8(n) + b"".join(u8(i) + u8(0) for i in range(n))


def build_item_set():
    # MLG 1; modules = the buildings; item = one sprite (module, flip, dx, dy)
    items = sorted(BUILDS.values())
    out = s8(1) + s16(1) + s16(0)
    out += s8(len(BUILDINGS[1])) + b"".join(s8(1) + s8(i) for i in range(len(BUILDINGS[1])))
    out += s8(len(items))
    for _, module, dy, _, _ in items:
        out += s8(1) + s8(module) + s8(0) + s8(0) + s8(dy)
    return out


def map_bin():
    out = s8(0) + s32(0)  # file table, unused
    out += s8(len(LEVELS)) + offsets_and_blocks([level_block(rows, under) for rows, under, _, _, _ in LEVELS])
    out += u8(1) + offsets_and_blocks([map_item_set()])
    out += s8(1) + offsets_and_blocks([build_item_set()])
    blobs = [mlg_blob(m) for m in MLGS]
    off, table = 0, b""
    for b in blobs:
        table += s32(off)
        off += len(b)
    return out + table + s32(off) + b"".join(blobs)


def actors(actor_list):
    out = s16(len(actor_list))
    for cls, b in actor_list:
        out += s16(cls) + u8(len(b)) + b"".join(s16(v) for v in b)
    return out


def world():
    flags = bytes(CLASS_FLAGS.get(i, 0) for i in range(CLASS_COUNT))
    return s16(len(MLGS)) + s16(ANIMATION_COUNT) + u8(CLASS_COUNT) + flags + actors(ICON_OBJECTS)


def animation(art):
    """The actions XNPC uses: 0 stand left (mirrored for right), 1 stand up, 2 stand down, 3..5 walk
    left / up / down (two frames, the second 3 px higher), 6 the dialog head (drawn up and left of
    its anchor). Sprite modules: 0 facing left, 1 up, 2 down (28x44, feet at the anchor), 3 head."""
    modules = [(0, 0, 28, 44), (28, 0, 28, 44), (56, 0, 28, 44), (84, 0, 40, 40)]
    out = u8(1) + mlg_blob((art, modules))
    frames = []
    for m in range(3):
        frames.append([(0, m, -14, -40, 0)])
        frames.append([(0, m, -14, -43, 0)])
    frames.append([(0, 3, -40, -40, 0)])
    out += s16(len(frames))
    for f in frames:
        out += u8(len(f)) + b"".join(u8(s) + u8(m) + s16(dx) + s16(dy) + u8(t) for s, m, dx, dy, t in f)
    # (frame, delay) per sequence
    actions = [[(0, 4)], [(2, 4)], [(4, 4)], [(1, 3), (0, 3)], [(3, 3), (2, 3)], [(5, 3), (4, 3)], [(6, 4)]]
    out += u8(len(actions))
    for a in actions:
        out += u8(len(a)) + b"".join(s16(d << 10 | fr) + s16(-1) for fr, d in a)
    return out + s16(0)


def icon_animation(art, count, size):
    """One action per icon: a frame of module i (the i-th size x size square of the image, left to
    right), centred on the anchor."""
    out = u8(1) + mlg_blob((art, [(i * size, 0, size, size) for i in range(count)]))
    out += s16(count) + b"".join(u8(1) + u8(0) + u8(i) + s16(-size // 2) + s16(-size // 2) + u8(0)
                                 for i in range(count))
    out += u8(count) + b"".join(u8(1) + s16(4 << 10 | i) + s16(-1) for i in range(count))
    return out + s16(0)


def level(bgm, actor_list, lv):
    anims = sorted({b[6] for _, b in actor_list if b[6] >= 0})
    out = s16(bgm) + u8(len(anims)) + b"".join(s16(a) for a in anims)
    out += s16(max(b[1] for _, b in actor_list) + 1) + actors(actor_list)
    out += s16(len(lv.scripts))
    for subs in lv.scripts:
        out += u8(len(subs))
        for conditions, conducts in subs:
            out += s16(len(conditions)) + conditions + s16(len(conducts)) + conducts
    return out + s16(len(lv.strings)) + b"".join(_utf(t) for t in lv.strings)


def write(out):
    files = {"map.bin": map_bin(), "world": world()}
    for i, art in ANIMATION_ART.items():
        files["ani%d" % i] = animation(art)
    files["ani%d" % ANI_ICON] = icon_animation("icons.png", ICON_TREASURE + 1, ICON_SIZE)
    files["ani%d" % ANI_MARKER] = icon_animation("marker.png", 1, 24)
    for i, make in BATTLE_ANIMATIONS.items():
        files["ani%d" % i] = make()
    for i, (_, _, bgm, actor_list, lv) in enumerate(LEVELS):
        files["level%d" % i] = level(bgm, actor_list, lv)
    for name, data in files.items():
        with open(os.path.join(out, name), "wb") as f:
            f.write(data)


# ---------------------------------------------------------------------------------------------
# Battles: roaming monsters (XMine), battlefields (XBattleField), fighters (XFighter), the battle
# background and the battle-effect animation. A battlefield names its fighters by actor id; with
# "use the party" (27 = 1) each hero place is taken by the GameData hero whose id the placed fighter
# holds (18), so the placed hero fighters give the party their battle animation and name. Colours:
# heroes red, enemies green, effects pale. Actor ids follow the level's existing ones.
AI_FIGHTER, AI_MINE, AI_BATTLE_BACKGROUND = 8, 10, 12
CLASS_ENEMY, CLASS_MINE, CLASS_BATTLE_BG = 14, 12, 16
# a monster the hero walks into: no collision flag, or the hero would stop a pixel short of it
CLASS_FLAGS[CLASS_MINE] = 1 | 2

ANI_WOLF, ANI_SNAKE, ANI_REDWOLF = 7, 8, 9   # dActorClass: 7..9 enemies
ANI_FIGHTER_HERO = [30, 31]                   # heroes 0 and 1 in battle (no script adds hero 2)
ANI_MINE, ANI_BATTLE_BG = 33, 34
ANI_BATTLE_EFFECT = 35   # CGame.BATTLE_EFFECT_ANIMATION_ID


def level_string(level_id, text):
    # the level's string table (CGame.GetGameString), shared with the story
    return LEVELS[level_id][4].text(text)


def fighter(actor_id, cls, anim, name, order, hero_id, hp, atk, df, skills, exp=0, money=0, material=-1,
            goods=-1, d=DIR_RIGHT):
    pairs = []
    for i in range(4):
        pairs += list(skills[i]) if i < len(skills) else [-1, 0]
    # 15 direction (heroes stand right facing left, enemies left facing right), 16 name string,
    # 17 order (higher acts first), 18 hero id (-1 enemy), 19 max HP, 20 max MP (as much as the
    # HP), 21 attack, 22 defence, 23..30 four (skill, weight), 31/32 common attack (skill 0),
    # 33 exp, 34 money, 35 material drop table, 36 goods drop table (tables.DROPS)
    return (cls, base_info(AI_FIGHTER, actor_id, 0, anim, 0, 0, 0, (0, 0, 0, 0),
                           [d, name, order, hero_id, hp, hp, atk, df] + pairs + [0, 0, exp, money, material, goods]))


def hero_fighters(level_id, first_id):
    out = []
    for h, anim in enumerate(ANI_FIGHTER_HERO):
        name, _, _, level, _, g = tables.ROLES[h]

        def v(key):
            return int(g[key][0] + g[key][1] * level)
        out.append(fighter(first_id + h, CLASS_HERO, anim, level_string(level_id, name), 0, h,
                           v("hp"), v("atk"), v("df"), [], d=DIR_LEFT))
    return out


def battlefield(actor_id, kind, heroes, enemies, background, again=1, variable=-1, exp=0):
    places = []
    for i in range(3):
        places += [heroes[i] if i < len(heroes) else -1, enemies[i] if i < len(enemies) else -1]
    # 15 direction, 16 type (1, 2: no escape), 17..22 (hero, enemy) × 3, 23 appears again after a
    # win (0: dead once won), 24 result variable (-1 none), 25/26 its value on a win / loss, 27 use
    # the party, 28 exp (the enemies' total; not read), 29 background actor, 30 background id
    return (CLASS_BATTLEFIELD, base_info(AI_BATTLE_FIELD, actor_id, 0, -1, -1, 0, 0, (0, 0, 0, 0),
                                         [0, kind] + places + [again, variable, 1, 2, 1, exp, background, 0]))


def battle_background(actor_id):
    return (CLASS_BATTLE_BG, base_info(AI_BATTLE_BACKGROUND, actor_id, 0, ANI_BATTLE_BG, 0, 0, 0, (0, 0, 0, 0),
                                       [DIR_LEFT]))


def mine(actor_id, tx, ty, tx0, ty0, tx1, ty1, battles, rate):
    pairs = []
    for i in range(4):
        pairs += list(battles[i]) if i < len(battles) else [-1, 0]
    # 15 direction, 16 chance (/1000 a tick) to surface while the controller is in the box,
    # 17..24 four (battlefield, weight)
    return (CLASS_MINE, base_info(AI_MINE, actor_id, FL_DO_LOGIC, ANI_MINE, 0, tx * CELL + CELL // 2,
                                  ty * CELL + CELL // 2, (tx0 * CELL, ty0 * CELL, tx1 * CELL, ty1 * CELL),
                                  [DIR_LEFT, rate] + pairs))


# Level 0: one wolf in the open snow south-east of the hero's start, below the story's road from
# the merchant to the bounty board (row 19), away from the NPCs. Its battle
# cannot be fled (type 1); drop table 6 always gives a 金创药.
_L0 = len(LEVEL0_ACTORS)
L0_MINE, L0_FIELD, L0_BACKGROUND, L0_HEROES, L0_WOLF = _L0, _L0 + 1, _L0 + 2, _L0 + 3, _L0 + 5
LEVEL0_ACTORS += [
    mine(L0_MINE, 23, 21, 20, 20, 27, 23, [(L0_FIELD, 1)], 200),
    battlefield(L0_FIELD, 1, [L0_HEROES, L0_HEROES + 1], [L0_WOLF], L0_BACKGROUND, exp=60),
    battle_background(L0_BACKGROUND),
] + hero_fighters(0, L0_HEROES) + [
    fighter(L0_WOLF, CLASS_ENEMY, ANI_WOLF, level_string(0, "妖狼"), -1, -1, 60, 50, 4, [(31, 3), (32, 1)],
            60, 50, 2, 6),
]
# the master's trial (story.TRIAL): the party against the same wolf, no escape, won once, the
# result in variable 107
LEVEL0_ACTORS[story.TRIAL] = battlefield(story.TRIAL, 2, [L0_HEROES, L0_HEROES + 1], [L0_WOLF],
                                         L0_BACKGROUND, 0, 107, 60)

# Level 1: two roaming monsters (north: wolves or the snake, south-east: the snake).
_L1 = len(LEVEL1_ACTORS)
L1_MINE_NORTH, L1_MINE_SOUTH = _L1, _L1 + 1
L1_FIELD_WOLVES, L1_FIELD_SNAKE = _L1 + 2, _L1 + 3
L1_BACKGROUND, L1_HEROES = _L1 + 4, _L1 + 5
L1_WOLF_A, L1_REDWOLF, L1_SNAKE = range(_L1 + 7, _L1 + 10)
_L1_PARTY = [L1_HEROES, L1_HEROES + 1]
LEVEL1_ACTORS += [
    mine(L1_MINE_NORTH, 13, 3, 9, 1, 19, 8, [(L1_FIELD_WOLVES, 3), (L1_FIELD_SNAKE, 1)], 100),
    mine(L1_MINE_SOUTH, 25, 15, 19, 12, 31, 19, [(L1_FIELD_SNAKE, 1)], 100),
    battlefield(L1_FIELD_WOLVES, 0, _L1_PARTY, [L1_REDWOLF, L1_WOLF_A], L1_BACKGROUND, exp=150),
    battlefield(L1_FIELD_SNAKE, 0, _L1_PARTY, [L1_SNAKE], L1_BACKGROUND, exp=110),
    battle_background(L1_BACKGROUND),
] + hero_fighters(1, L1_HEROES) + [
    fighter(L1_WOLF_A, CLASS_ENEMY, ANI_WOLF, level_string(1, "妖狼"), -1, -1, 60, 50, 4, [(31, 3), (32, 1)],
            60, 50, 2, 0),
    fighter(L1_REDWOLF, CLASS_ENEMY, ANI_REDWOLF, level_string(1, "赤眼妖狼"), 0, -1, 120, 60, 8,
            [(31, 2), (32, 1), (34, 1)], 90, 80, 1, 0),
    fighter(L1_SNAKE, CLASS_ENEMY, ANI_SNAKE, level_string(1, "鳞甲蛇妖"), 0, -1, 150, 55, 12, [(32, 2), (33, 1)],
            110, 100, 2, 0),
]


def anim_data(art, modules, frames, actions):
    """An animation (format in Animation.java): frames are lists of (module, dx, dy); actions
    lists of steps (frame, delay, record), record None or (hurt action, skip, screen effect,
    event) as XBattleField reads it: skip = the effect action an item's "add effect" event plays,
    screen effect 3/4 white flash on/off, 7/8 shake on/off."""
    out = u8(1) + mlg_blob((art, modules)) + s16(len(frames))
    for parts in frames:
        out += u8(len(parts)) + b"".join(u8(0) + u8(m) + s16(dx) + s16(dy) + u8(0) for m, dx, dy in parts)
    records = []
    out += u8(len(actions))
    for steps in actions:
        out += u8(len(steps))
        for frame, delay, record in steps:
            if record is not None:
                records.append(record)
            out += s16(delay << 10 | frame) + s16(len(records) - 1 if record is not None else -1)
    out += s16(len(records))
    return out + b"".join(b"".join(s16(v) for v in r + (0, 0, 0, 0)) for r in records)


# frame events (XBattleField ANI_EVENT_*) and the hurt action the hit steps name
EV_HIT, EV_MOVE, EV_BACK, EV_FX_TARGET, EV_QTE_START, EV_QTE_END = 1, 3, 4, 6, 8, 9
WHITE_ON, WHITE_OFF, SHAKE_ON, SHAKE_OFF = 3, 4, 7, 8
ACT_HURT = 11


def rec(event, effect=0, hurt=0, skip=0):
    return (hurt, skip, effect, event)


# fighter sprite modules: 0 body facing left (feet at the anchor), 1 head, 2 lunge, 3 recoil,
# 4 lying, 5 jump
FIGHTER_MODULES = [(0, 0, 48, 72), (48, 0, 40, 40), (88, 0, 64, 56), (152, 0, 48, 72), (200, 26, 72, 20),
                   (272, 0, 48, 48)]
F_STAND, F_BOB, F_JUMP, F_HIGH, F_LUNGE, F_HURT, F_DEAD, F_HEAD, F_CAST = range(9)
FIGHTER_FRAMES = [[(0, -24, -72)], [(0, -24, -74)], [(5, -24, -60)], [(5, -24, -84)], [(2, -32, -64)],
                  [(3, -20, -72)], [(4, -36, -20)], [(1, -20, -20)], [(0, -24, -80)]]


def fighter_actions():
    """XFighter 0 stand, 1 jump out, 2 jump in, 3 die (the last step is the corpse), 4 head,
    5 portrait (frame 0 centred); tables.ACT_* 6 common attack (a hit, then a QTE window: the
    select key in it gives a second hit, none makes the fighter jump back), 7 skill on one enemy,
    8 skill on all enemies, 9 cast on the own side, 10 item; 11 hurt. A jump back is followed by a
    step of delay 2, so the action never wraps to the move event while the fighter lands."""
    a = [None] * 12
    a[0] = [(F_STAND, 6, None), (F_BOB, 6, None)]
    a[1] = [(F_JUMP, 2, None), (F_HIGH, 2, None)]
    a[2] = [(F_HIGH, 2, None), (F_JUMP, 2, None)]
    a[3] = [(F_HURT, 4, None), (F_DEAD, 8, None)]
    a[4] = a[5] = [(F_HEAD, 4, None)]
    a[tables.ACT_ATTACK] = [(F_STAND, 2, rec(EV_MOVE)), (F_LUNGE, 3, rec(EV_FX_TARGET)),
                            (F_LUNGE, 3, rec(EV_HIT, SHAKE_ON, ACT_HURT)), (F_STAND, 3, rec(EV_QTE_START, SHAKE_OFF)),
                            (F_STAND, 6, None), (F_LUNGE, 1, rec(EV_QTE_END)), (F_LUNGE, 3, rec(EV_HIT, 0, ACT_HURT)),
                            (F_STAND, 2, rec(EV_BACK)), (F_STAND, 2, None)]
    a[tables.ACT_SKILL] = [(F_STAND, 2, rec(EV_MOVE)), (F_LUNGE, 3, rec(EV_FX_TARGET)),
                           (F_LUNGE, 3, rec(EV_HIT, SHAKE_ON, ACT_HURT)), (F_STAND, 3, rec(EV_FX_TARGET, SHAKE_OFF)),
                           (F_STAND, 2, rec(EV_BACK)), (F_STAND, 2, None)]
    a[tables.ACT_SKILL_ALL] = [(F_STAND, 2, rec(EV_MOVE)), (F_CAST, 3, rec(EV_FX_TARGET, WHITE_ON)),
                               (F_LUNGE, 3, rec(EV_HIT, WHITE_OFF, ACT_HURT)), (F_LUNGE, 3, rec(EV_FX_TARGET)),
                               (F_STAND, 2, rec(EV_BACK)), (F_STAND, 2, None)]
    a[tables.ACT_CAST] = [(F_CAST, 3, rec(EV_FX_TARGET)), (F_CAST, 3, rec(EV_HIT)), (F_CAST, 3, rec(EV_FX_TARGET)),
                          (F_STAND, 2, None)]
    a[tables.ACT_ITEM] = [(F_CAST, 3, rec(EV_FX_TARGET, skip=tables.FX_HEAL)), (F_CAST, 3, rec(EV_HIT)),
                          (F_STAND, 2, None)]
    a[ACT_HURT] = [(F_HURT, 3, None), (F_HURT, 3, None)]
    return a


def fighter_animation(art):
    return lambda: anim_data(art, FIGHTER_MODULES, FIGHTER_FRAMES, fighter_actions())


def mine_animation():
    """XMine 0 appear, 1 move left / right, 2 move up, 3 move down, 4 disappear. Modules: 0 facing
    left, 1 up, 2 down, 3 a small mound."""
    modules = [(0, 0, 40, 28), (40, 0, 28, 40), (68, 0, 28, 40), (96, 0, 20, 12)]
    frames = [[(3, -10, -12)], [(0, -20, -28)], [(0, -20, -30)], [(1, -14, -40)], [(1, -14, -42)],
              [(2, -14, -40)], [(2, -14, -42)]]
    actions = [[(0, 4, None), (1, 2, None)], [(1, 3, None), (2, 3, None)], [(3, 3, None), (4, 3, None)],
               [(5, 3, None), (6, 3, None)], [(1, 2, None), (0, 4, None)]]
    return anim_data("mine.png", modules, frames, actions)


def battle_background_animation():
    # XBattleField draws it at (screen centre x - 512, screen centre y): 1024 x 480 from there
    return anim_data("battle_bg.png", [(0, 0, 1024, 480)], [[(0, 0, -240)]], [[(0, 8, None)]])


def battle_effect_animation():
    """Action = tables.FX_* (the skills' effect lists, an item's skip): one pale shape rising over
    the fighter's body, drawn at its feet."""
    modules = [(k * 48, 0, 48, 48) for k in range(tables.FX_CLAW + 1)]
    frames = [[(k, -24, dy)] for k in range(len(modules)) for dy in (-60, -66, -72)]
    actions = [[(3 * k + i, 2, None) for i in range(3)] for k in range(len(modules))]
    return anim_data("fx.png", modules, frames, actions)


BATTLE_ANIMATIONS = {
    ANI_WOLF: fighter_animation("fighter_wolf.png"),
    ANI_SNAKE: fighter_animation("fighter_snake.png"),
    ANI_REDWOLF: fighter_animation("fighter_redwolf.png"),
    ANI_MINE: mine_animation,
    ANI_BATTLE_BG: battle_background_animation,
    ANI_BATTLE_EFFECT: battle_effect_animation,
}
for _h, _a in enumerate(ANI_FIGHTER_HERO):
    BATTLE_ANIMATIONS[_a] = fighter_animation("fighter_hero%d.png" % _h)



if __name__ == "__main__":
    import sys
    write(sys.argv[1])
