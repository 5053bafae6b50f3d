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
# the icon objects CGame.xicon / xicon1 (one action per icon: tables.ICON_*; the world-map marker)
ANI_ICON, ANI_MARKER = 30, 31
ICON_SIZE = 40
ANIMATION_COUNT = 32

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


def battle_field(actor_id, variable):
    """A battle field for the battles a script starts: 16 type 0 (escape allowed), fighters 17..22
    (none placed yet), 23 no re-appearing, 24 result variable (1 won, 2 lost), 27 1 (the party
    fights), 28 exp 0, 29 no background actor, 30 background 0."""
    return (CLASS_BATTLEFIELD, base_info(AI_BATTLE_FIELD, actor_id, 0, -1, -1, 0, 0, (0, 0, 0, 0),
                                         [0, 0] + [-1] * 6 + [0, variable, 1, 2, 1, 0, -1, 0]))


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
    battle_field(10, 107),  # the master's trial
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
    for i, (_, _, bgm, actor_list, lv) in enumerate(LEVELS):
        files["level%d" % i] = level(bgm, actor_list, lv)
    for name, data in files.items():
        with open(os.path.join(out, name), "wb") as f:
            f.write(data)


if __name__ == "__main__":
    import sys
    write(sys.argv[1])
