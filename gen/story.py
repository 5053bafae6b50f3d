"""The levels' scripts and strings: what the NPCs say and do.  The byte format (conditions and
commands) is described in CGame's comment above the script code; world.py writes each level's
script table and string table into `level<N>` (CGame.loadLevelData).  An actor runs the script
whose index is its baseInfo[5].

Story of level 0 (雪山之巅, above 藏剑窟; the hero 萧云 starts in the middle of the west half):
    on start    萧云 joins the party (so the menus have a hero), main task 0 「藏剑窟」 appears
    柳若烟      north of the start: talks, gives 金创药 x3 and a 精铁护甲 and joins the party
    武师        north of her: skill shop 10
    商人        south of the start: buy / sell in shop 0; receives 王大娘's message (side task 5
                finished, gives the 大还丹 recipe)
    王大娘      west of 武师: gives side task 5 「捎口信」 and a 青铜护符
    云阳子      the master, east of 武师 by his house; walking towards him the camera shows him
                first.  Talk: the 青龙诀 card, 青龙诀 and 白虎诀 opened, the cultivation screen, a
                trial battle, the guide book, 500 money; task 0 finished, main task 1 「剑壁山垣」;
                from then on key 0 sets a combo skill (story stage, variable 14 = 3)
    悬赏使      south-east: the bounty board (3 bounties)
    the road    the north-west corner: before the master it sends the hero back; after, it opens
                the world map to 剑壁山垣 and offers the map or walking straight down (level 1)
Level 1 (剑壁山垣): a road at the west end opens the world map again.

System variables used: 14 story stage (GameUI), 100 start done, 101 柳若烟 joined, 102 greeted by
the master, 103 the master's lesson done, 104 side task (1 taken, 2 delivered), 105 shop choice,
106 road choice, 107 trial battle result.  Tasks: 0, 1 main; 5 side."""
import struct

# condition terms (XObject.ACTIVE_TYPE_*)
START, REGION, VARIABLE, TALK = 0, 2, 5, 6
TALK_RANGE = 40

# commands
(DIALOG, OPTION, SET_VARIABLE, ADD_HERO, ADD_GOODS, ADD_EQUIP, ADD_MONEY, ADD_ALCHEMY, TASK, FRAME,
 MOVE, ACTION, CAMERA_MOVE, CAMERA_FOLLOW, PAUSE, BATTLE, LEVEL, METHOD, OPEN_MAP) = range(1, 20)
PARAMS = {DIALOG: 3, OPTION: 4, SET_VARIABLE: 2, ADD_HERO: 1, ADD_GOODS: 2, ADD_EQUIP: 2, ADD_MONEY: 1,
          ADD_ALCHEMY: 1, TASK: 5, FRAME: 3, MOVE: 4, ACTION: 3, CAMERA_MOVE: 3, CAMERA_FOLLOW: 1,
          PAUSE: 1, BATTLE: 1, LEVEL: 1, METHOD: 1, OPEN_MAP: 1}
# GameUI frames a script opens
FN_SHOP, FN_SHOW, FN_BIG_MAP, FN_MISSION_, FN_SHOWBOOK, FN_SKILL_SHOP, FN_XIUZHI = 18, 19, 20, 21, 22, 27, 11
MAIN, SIDE, DONE = 0, 1, 100
NOBODY = -1


def s16(v):
    return struct.pack(">h", v)


def start():
    return bytes([START])


def region():
    return bytes([REGION])


def var(index, value):
    return bytes([VARIABLE]) + s16(index) + s16(value)


def talk():
    return bytes([TALK]) + s16(TALK_RANGE)


class Level:
    """A level's script table and string table."""

    def __init__(self):
        self.strings = []
        self.scripts = []

    def text(self, s):
        if s not in self.strings:
            self.strings.append(s)
        return self.strings.index(s)

    def op(self, code, *params):
        assert len(params) == PARAMS[code], code
        return bytes([code]) + b"".join(s16(p) for p in params)

    def say(self, speaker, name, text):
        return self.op(DIALOG, speaker, self.text(name), self.text(text))

    def prompt(self, text):
        return self.op(DIALOG, NOBODY, self.text(""), self.text(text))

    def option(self, text, variable, *choices):
        first = len(self.strings)
        self.strings.extend(choices)   # the choices' strings follow each other
        return self.op(OPTION, self.text(text), variable, first, len(choices))

    def task(self, task, state, kind, name, desc):
        return self.op(TASK, task, state, kind, self.text(name), self.text(desc))

    def script(self, *subs):
        """subs: (conditions, commands) pairs, each a list of byte strings; returns the index."""
        self.scripts.append([(b"".join(c), b"".join(cmds)) for c, cmds in subs])
        return len(self.scripts) - 1


# ---------------------------------------------------------------------------------------------
# Level 0.  Actor ids (world.LEVEL0_ACTORS): 0 level, 1 萧云, 2 云阳子, 3 武师, 4 商人,
# 5 the master's region, 6 柳若烟, 7 王大娘, 8 悬赏使, 9 the road, 10 the trial battle field
HERO, MASTER, TEACHER, MERCHANT, GREETING, LIU, WANG, BOUNTY, ROAD, TRIAL = range(1, 11)
XIAO, YUN = "萧云", "云阳子"
TASK_CAVE, TASK_CLIFF, TASK_MESSAGE = 0, 1, 5
CAVE = ("藏剑窟", "藏剑窟封印松动，云阳子长老在东边的剑庐等你，速去拜见。")
CAVE_DONE = ("藏剑窟", "长老传下功法与典籍，嘱咐你下山查探妖兽的来历。")
CLIFF = ("剑壁山垣", "从西北角的山路下山，前往剑壁山垣。")
MESSAGE = ("捎口信", "王大娘托你给山下的商人捎个口信：家里一切都好。")
MESSAGE_DONE = ("捎口信", "口信已经捎到，商人送了一张大还丹的丹方。")
LEFT, RIGHT, UP, DOWN = 0, 1, 2, 3


def level0():
    lv = Level()
    scripts = {}
    scripts["start"] = lv.script(
        ([start(), var(100, 0)], [
            lv.op(ADD_HERO, HERO),
            lv.task(TASK_CAVE, 0, MAIN, *CAVE),
            lv.op(SET_VARIABLE, 100, 1),
        ]))
    scripts["liu"] = lv.script(
        ([talk(), var(101, 0)], [
            lv.say(LIU, "柳若烟", "萧师兄！总算找到你了。&长老说[c=2]藏剑窟[/c=2]的封印松动了，山下已有妖兽伤人。"),
            lv.say(HERO, XIAO, "柳师妹，你怎么也上山来了？"),
            lv.say(LIU, "柳若烟", "长老命我随你同行。这三份[c=4]金创药[/c=4]和这副[c=4]精铁护甲[/c=4]你先收着。"),
            lv.op(ADD_GOODS, 0, 3),
            lv.op(ADD_EQUIP, 33, 1),
            lv.prompt("[c=3]柳若烟[/c=3]加入了队伍！获得[c=4]金创药[/c=4]×3、[c=4]精铁护甲[/c=4]。"),
            lv.op(SET_VARIABLE, 101, 1),
            lv.op(ADD_HERO, LIU),
        ]),
        # back on this level after she joined: she stays in the party, not on the map
        ([start(), var(101, 1)], [lv.op(ADD_HERO, LIU)]))
    scripts["teacher"] = lv.script(
        ([talk()], [
            lv.say(TEACHER, "武师", "想学[c=2]战技[/c=2]吗？老夫可以传授，只收些许银两。"),
            lv.op(FRAME, FN_SKILL_SHOP, 10, 0),
        ]))
    scripts["merchant"] = lv.script(
        ([talk(), var(104, 1)], [
            lv.say(MERCHANT, "商人", "什么？王大娘托你捎口信？家里都好就好，多谢小兄弟！&这张[c=4]丹方[/c=4]送给你。"),
            lv.op(ADD_ALCHEMY, 0),
            lv.task(TASK_MESSAGE, DONE, SIDE, *MESSAGE_DONE),
            lv.op(SET_VARIABLE, 104, 2),
            lv.prompt("学会了炼化[c=4]大还丹[/c=4]。"),
        ]),
        ([talk()], [lv.option("客官要些什么？", 105, "买东西", "卖东西", "随便看看")]),
        ([var(105, 1)], [lv.op(SET_VARIABLE, 105, 0), lv.op(FRAME, FN_SHOP, 0, 1)]),
        ([var(105, 2)], [lv.op(SET_VARIABLE, 105, 0), lv.op(FRAME, FN_SHOP, 0, 0)]))
    scripts["wang"] = lv.script(
        ([talk(), var(104, 0)], [
            lv.say(WANG, "王大娘", "小兄弟，山下的[c=2]商人[/c=2]是我家亲戚，&劳烦你替我捎个口信，就说家里一切都好。"),
            lv.task(TASK_MESSAGE, 0, SIDE, *MESSAGE),
            lv.say(WANG, "王大娘", "这件[c=4]护符[/c=4]是谢礼，拿着吧。"),
            lv.op(ADD_EQUIP, 60, 1),
            lv.op(SET_VARIABLE, 104, 1),
        ]),
        ([talk(), var(104, 1)], [lv.say(WANG, "王大娘", "口信捎到了吗？商人就在南边。")]),
        ([talk(), var(104, 2)], [lv.say(WANG, "王大娘", "多谢你了，小兄弟。")]))
    scripts["greeting"] = lv.script(
        ([region(), var(102, 0)], [
            lv.op(CAMERA_MOVE, 816, 200, 12),
            lv.op(PAUSE, 10),
            lv.say(MASTER, YUN, "萧云，到剑庐这边来。"),
            lv.op(CAMERA_FOLLOW, HERO),
            lv.op(SET_VARIABLE, 102, 1),
        ]))
    scripts["master"] = lv.script(
        ([talk(), var(103, 0)], [
            lv.say(MASTER, YUN, "你来了。&藏剑窟中封着上古神剑，近来封印松动，&妖气外泄，山下已有妖兽出没。&"
                                "此番下山查探，凶险难料。&修行之人，须先定下一门[c=3]功法[/c=3]。&"
                                "世间功法有五：青龙、白虎、赤凰、玄龟、麒麟，&各有所长。&"
                                "你性子沉稳，先看看[c=2]青龙诀[/c=2]吧。"),
            lv.op(ACTION, MASTER, 1, 2),
            lv.op(FRAME, FN_SHOW, 1, 0),
            lv.op(METHOD, 0),
            lv.op(METHOD, 1),
            lv.say(MASTER, YUN, "[c=2]青龙诀[/c=2]与[c=2]白虎诀[/c=2]你们都可以修行了，选定一门吧。"),
            lv.op(FRAME, FN_XIUZHI, 0, 0),
            lv.say(MASTER, YUN, "来，让我看看你的身手！"),
            lv.op(BATTLE, TRIAL),
            lv.say(MASTER, YUN, "不错。这部[c=4]典籍[/c=4]记载了修行的诀窍，拿去好好看看。"),
            lv.op(FRAME, FN_SHOWBOOK, 0, 0),
            lv.op(ADD_MONEY, 500),
            lv.prompt("获得[c=2]500[/c=2]金钱。"),
            lv.task(TASK_CAVE, DONE, MAIN, *CAVE_DONE),
            lv.task(TASK_CLIFF, 0, MAIN, *CLIFF),
            lv.say(MASTER, YUN, "从西北角的山路下山，先去[c=2]剑壁山垣[/c=2]看看。"),
            lv.op(SET_VARIABLE, 14, 3),
            lv.op(SET_VARIABLE, 103, 1),
        ]),
        ([talk(), var(103, 1)], [lv.say(MASTER, YUN, "西北角的山路可以下山，路上小心。")]))
    scripts["bounty"] = lv.script(
        ([talk()], [
            lv.say(BOUNTY, "悬赏使", "这是[c=1]妖兽悬赏榜[/c=1]，揭榜除妖，必有重谢。"),
            lv.op(FRAME, FN_MISSION_, 3, 0),
        ]))
    scripts["road"] = lv.script(
        ([region(), var(103, 0)], [
            lv.say(HERO, XIAO, "还是先去拜见长老吧。"),
            lv.op(MOVE, HERO, 240, 48, RIGHT),
        ]),
        ([region(), var(103, 1)], [
            lv.op(OPEN_MAP, 0),
            lv.op(OPEN_MAP, 1),
            lv.option("山路通往山下的剑壁山垣。", 106, "打开世界地图", "直接下山", "再等等"),
        ]),
        ([var(106, 1)], [lv.op(SET_VARIABLE, 106, 0), lv.op(FRAME, FN_BIG_MAP, 0, 0)]),
        ([var(106, 2)], [lv.op(SET_VARIABLE, 106, 0), lv.op(LEVEL, 1)]))
    return lv, scripts


def level1():
    lv = Level()
    scripts = {"road": lv.script(
        ([region()], [
            lv.say(HERO, XIAO, "这条路通回雪山之巅。"),
            lv.op(FRAME, FN_BIG_MAP, 0, 0),
        ]))}
    return lv, scripts
