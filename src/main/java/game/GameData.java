/*
 * Keeps the whole party and inventory as static state: three hero slots indexed by hero id, a
 * matching buffer that holds heroes taken out of the party, lists of goods, equipment and learned
 * alchemy, and money. loadData must run first, because addHero, the level and name lookups and the
 * shop methods all index the role and shop tables it fills. addHero builds a fighter from those
 * tables or restores a buffered one, and deleteHero moves an active hero back into the buffer.
 * Goods and equipment stack by data id. save writes all of this state in a fixed order, and load
 * reads it back in the same order.
 */
package game;

import databin.DataManager;
import databin.DataSet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class GameData{


    /**
     * Sizes both hero arrays. A hero's table id is used directly as its slot, so ids must lie in
     * 0..2, and loadData reads exactly three level-up tables to match.
     */
    private final static byte HERO_TEAM_MAX_CAPACITY = 3;//队伍成员的最大数量
    /**等级数据的类别*/
    public final static byte LEVEL_DATA_ATTACK = 0;
    public final static byte LEVEL_DATA_DEFENCE = 1;
    public final static byte LEVEL_DATA_MAXHP = 2;
    public final static byte LEVEL_DATA_MAXMP = 3;
    public final static byte LEVEL_DATA_SPEED = 4;
    public final static byte LEVEL_DATA_EXP = 5;
    public final static byte LEVEL_DATA_SKILLS = 6;
    public final static byte LEVEL_DATA_BAOJI = 7;
    public final static byte LEVEL_DATA_SHANBI = 8;
    /**使用的数据*/
    private static int[][][][] ROLE_LEVEL_DATA;
    /**
     * Per hero id, as addHero reads it: row 5 column 0 is the common attack skill id, row 6 the
     * starting skill ids with negatives meaning none, row 7 column 0 the starting level, and row 8
     * the starting equipment ids.
     */
    private static int[][][] ROLE_DATA;
    private static String[][][] ROLE_STRING;
    /**
     * Per shop id, row 0 holds goods ids and row 1 holds equipment ids. Negative ids are skipped
     * by getShopWare.
     */
    private static short[][][] SHOP_DATA;
    /**
     * Indexed by shop id minus 10, and only row 0, the skill ids, is read.
     */
    private static short SKILL_SHOP_DATA[][][];
    private static String[][][] SHOP_NAME;
    /**当前的英雄*/
    public static XFighter[] hero_team = new XFighter[HERO_TEAM_MAX_CAPACITY];
    /**缓存的英雄*/
    private static XFighter[] buf_team = new XFighter[HERO_TEAM_MAX_CAPACITY];
    /**金钱*/
    private static int money = 200;
    /**这个值用来统计获得了多少金钱*/
    private static int unMoneys = 0;
    /**物品列表*/
    private static Vector v_goods = new Vector();
    /**
     * Holds equipment stacks in the same form as the goods list. It is public, so other code can
     * change it without going through addEquip.
     */
    public static Vector v_equip = new Vector();
    /**所学的炼金术*/
    private static Vector v_alchemy = new Vector();

    /**
     * 私有构造子
     * */
    private GameData(){}

    /**
     * 初始化
     * */
    public static void init(){

    }

    /**
     * 清除数据
     * */
    public static void clear(){
        // Resets goods, equipment, active heroes and money for a new game. Buffered heroes,
        // learned alchemy and the earned-money tally are left as they were, and money becomes 500
        // instead of the field's starting 200.
        v_goods.removeAllElements();
        v_equip.removeAllElements();
        for(int i = 0; i < hero_team.length;i++){
            hero_team[i] = null;
        }
        money=500;
    }

    /**
     * 增加一个英雄
     * */
    public static void addHero(XNPC obj){
        // The hero id comes from slot 16 of the NPC's base info and indexes both hero arrays
        // directly. If that hero is already active, nothing happens. A buffered copy is restored
        // with its old state; otherwise a fresh fighter is built from ROLE_DATA.
        if(obj == null) return ;
        int id = obj.baseInfo[ 16 ];
        if(hero_team[id] == null){
            if(buf_team[id] == null){//没有以前缓存的
                XFighter hf =   new XFighter();
                hf.baseInfo = new short[ 16 ];
                hf.property = new int[XFighter.PRO_LENGTH];
                //1 、初始化基本信息
                hf.property[ XFighter.PRO_HERO_ID ] = id;
                // initProperty is not run for a hero, so it gets the QTE allowance here.
                hf.qteMaxCount = 5;
                //2、初始化等级
                int level = ROLE_DATA[id][7][0];
                // levelUp with the table's starting level sets the stats. At level 1 the exp is
                // then taken from the level-up table, and the call passes level minus one, so
                // level 1 reads row 0.
                hf.levelUp(level);
                if(hf.property[XFighter.PRO_LEVEL] ==1){
                    hf.property[XFighter.PRO_EXP] = getLevelData(hf.property[XFighter.PRO_HERO_ID],hf.property[XFighter.PRO_LEVEL]-1,
                                                                          LEVEL_DATA_EXP);
                }
                //3、初始化技能
                hf.setCommonAttack(new Skill(ROLE_DATA[id][5][0]));
                hf.addSkill1(null);//先加入一个空技能
                // Negative entries in row 6 mark unused skill places and are skipped.
                for(int i=0;i<ROLE_DATA[id][6].length;++i){
                    if(ROLE_DATA[id][6][i] >= 0){
                        hf.addSkill1(new Skill(ROLE_DATA[id][6][i]));
                    }
                }
                //4、初始化装备
                for(int i=0;i<ROLE_DATA[id][8].length;++i){
                    // Each equipment id in row 8 is created as a new object and put on the new
                    // fighter.
                    int eid = ROLE_DATA[id][8][i];
                    hf.putOnEquip(Equip.createEquip( eid ));
                }
                //血和魔法恢复到最大值
                hf.property[ XFighter.PRO_HP ] = hf.property[XFighter.PRO_MAXHP];
                hf.property[ XFighter.PRO_MP ] = hf.property[XFighter.PRO_MAXMP];

                hero_team[id] = hf;
                return;
            }else{
                // Restores the stored fighter with its level, exp, HP and equipment as they were
                // when deleteHero buffered it. The buffer slot is then cleared, so the hero sits
                // in only one of the two arrays.
                hero_team[id] = buf_team[id];
                buf_team[id] = null;
            }

        }
    }

    /**
     * 删除一个英雄
     * */
    public static void deleteHero(XNPC obj){
        // Moves the active hero into the buffer instead of dropping it, so a later addHero for the
        // same id brings back its progress. A null NPC or an empty slot changes nothing.
        if(obj != null){
            int id = obj.baseInfo[ 16 ];
            if(hero_team[id] !=null){
                buf_team[id] = hero_team[id];
                hero_team[id] = null;
            }
        }
    }

    /**
     * 获取等级数据
     * */
    public static int getLevelData(int heroID,int level,int type){
        // heroID picks one of the three level-up tables, and rows are indexed by level minus one,
        // as addHero calls it. Only column 0 of the chosen type is returned.
        return ROLE_LEVEL_DATA[heroID][level][type][0];
    }

    /****
     * 获取某一级可学习的技能
     * */
    public static int[] getLevelSkillID(int heroID,int level){
        // Returns the whole skill cell of that row, which may hold several skill ids, not just
        // column 0.
        return ROLE_LEVEL_DATA[heroID][level][LEVEL_DATA_SKILLS];
    }


    /**
     *获取英雄
     * */
    public static XFighter getHero(int heroID){
        // An out-of-range id gives null instead of an exception. An in-range id whose slot is
        // empty also gives null.
        if(heroID < 0 || heroID >= hero_team.length){
            return null;
        }else{
            return hero_team[heroID];
        }
    }

    /**
     *获取所有英雄
     * */
    public static XFighter[] getAllHero(){
        // Compacts the three slots to the active heroes in slot order. Example: slots {A, null, C}
        // give {A, C}. With no active hero the result is an empty array, never null.
        XFighter[] heros;
        Vector v = new Vector();
        XFighter f;
        for(int i=0;i<hero_team.length;++i){
            f = hero_team[i];
            if(f != null){
                v.addElement(f);
            }
        }
        heros = new XFighter[v.size()];
        int i =0;
        Enumeration e = v.elements();
        while(e.hasMoreElements()){
            heros[i] = (XFighter)e.nextElement();
            i++;
        }
        return heros;
    }

    /**
     * 获取英雄名称
     * */
    public static String getHeroName(int heroId){
        return ROLE_STRING[heroId][0][0];
    }

    /**
     * bHp --- 把血恢复到最大值
     * bMp --- 把魔法恢复到最大值
     * */
    public static void renewAllHero(boolean bHp,boolean bMp){
        // The two flags work independently, so (true, false) fills HP but leaves MP. Empty slots
        // are skipped, and buffered heroes are not restored.
        for(int i=0;i< hero_team.length;++i){
            XFighter hero = hero_team[i];
            if(hero != null){
                if(bHp)hero.property[XFighter.PRO_HP] = hero.property[XFighter.PRO_MAXHP];
                if(bMp)hero.property[XFighter.PRO_MP] = hero.property[XFighter.PRO_MAXMP];
            }
        }
    }

    /***
     * 增加所有英雄的经验
     * */
    public static void addExpAllHero(int exp){
        // Only adds to the stored exp; no level check happens here, and a negative value lowers
        // it. Buffered heroes get nothing.
        for(int i=0;i< hero_team.length;++i){
            XFighter hero = hero_team[i];
            if(hero != null){
                hero.property[XFighter.PRO_EXP] += exp;
            }
        }
    }

    /**
     * 获取累计获得的金钱
     * */
    public static int getUnMoney(){
        // The total of positive deltas passed to addMoney. setMoney, clear, save and load never
        // change it, so it is not kept in a save.
        return unMoneys;
    }
    /**
     * 获取金钱
     * */
    public static int getMoney(){
        return money;
    }
    /***
     * 设置金钱
     * */
    public static void setMoney(int m){
        // A negative amount is ignored and leaves money unchanged.
        if(m>=0){
            money = m;
        }
    }

    /**
     * 增加金钱
     * */
    public static void addMoney(int delta){
        // Adds before clamping, and only positive deltas count toward the earned total. Example:
        // from 50, a delta of -80 gives 0 and leaves the total as it was; a delta of +30 gives 80
        // and adds 30 to the total.
        money += delta;
        if(delta > 0){
            unMoneys += delta;
        }
        if(money < 0){
            money = 0;
        }
    }
    /**
     * 增加物品
     * */
    public static void addGoods(Goods g){
        // Stacks by data id. If a stack with that id exists, its count goes up by exactly one
        // whatever g.count holds, and g itself is not stored. Otherwise g is appended, so the
        // caller's object becomes the list entry.
        if(g == null) return;
        boolean bSuccess = false;
        int i = 0;
        Enumeration e = v_goods.elements();
        while(e.hasMoreElements()){
            Goods cg = (Goods)e.nextElement();
            if(cg.dataID == g.dataID){
                cg.count += 1;
                bSuccess = true;
                break;
            }
            i++;
        }
        if(!bSuccess){
            v_goods.addElement(g);
        }
    }
    /***
     * 删除物品
     * */
    public static void deleteGoods(int id,int count){
        // Both branches set count to zero and the loop then breaks, so only the first stack with
        // the id is touched.
        Enumeration e = v_goods.elements();
        while(e.hasMoreElements()){
            Goods g = (Goods)e.nextElement();
            if(g.dataID == id){
                if(g.count <= count){
                    g.count -= count;
                    count = 0;
                    v_goods.removeElement(g);
                }else{
                    g.count -= count;
                    count = 0;
                }
                if(count <= 0){
                    break;
                }
            }
        }
    }

    /**
     * 获取所有的物品为一个数组
     * */
    public static Goods[] getAllGoodsByArray(){
        // The array is a new snapshot, but its entries are the same Goods objects that the list
        // holds.
        Goods[] re = new Goods[v_goods.size()];
        for(int i=0;i<re.length;++i){
            re[i] = (Goods)v_goods.elementAt(i);
        }
        return re;
    }

    /***
     * 刷新
     * */
    public static void refresh(){

    }


    /****
     * 获取特定物品
     * */
    public static Goods getGoods(int index){
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the list.
        return (Goods)v_goods.elementAt(index);
    }

    /**
     * 物品的数量统计
     * */
    public static int getGoodsCount(int id){
        // Sums the counts of every stack with that data id and returns 0 when there is none.
        int total = 0;
        Enumeration e = v_goods.elements();
        while(e.hasMoreElements()){
            Goods g = (Goods)e.nextElement();
            if(g.dataID ==  id){
                total += g.count;
            }
        }
        return total;
    }

    /**
     * Sums stack counts over the equipment list in the same way getGoodsCount does for goods.
     */
    public static int getEquipCount(int id){
        int total = 0;
        Enumeration e = v_equip.elements();
        while(e.hasMoreElements()){
            Equip ee = (Equip)e.nextElement();
            if(ee.dataID ==  id){
                total += ee.count;
            }
        }
        return total;
    }

    /**
     * 获取指定类别的物品为一个数组
     * */
    public static Goods[] getAllGoodsByType(short type){
        // Keeps items whose sort property equals type, in list order. An empty array comes back
        // when nothing matches.
        Goods g;
        Vector v = new Vector();
        Enumeration e = v_goods.elements();
        Goods[] re;
        while(e.hasMoreElements()){
            g =(Goods)e.nextElement();
            if(g.getProperty(Goods.PRO_SORT)  == type){
                v.addElement(g);
            }
        }

        re = new Goods[v.size()];
        int i=0;
        e = v.elements();
        while(e.hasMoreElements()){
            re[i]=(Goods)e.nextElement();
            i++;
        }
        return re;
    }

    /***
     * 获取除了指定类别以外的物品
     * */
    public static Goods[] getAllGoodsExceptType(short type){
        // The complement of getAllGoodsByType: items whose sort differs from type, kept in list
        // order.
        Goods g;
        Vector v = new Vector();
        Enumeration e = v_goods.elements();
        Goods[] re;
        while(e.hasMoreElements()){
            g =(Goods)e.nextElement();
            if(g.getProperty(Goods.PRO_SORT)  != type){
                v.addElement(g);
            }
        }
        re = new Goods[v.size()];
        int i=0;
        e = v.elements();
        while(e.hasMoreElements()){
            re[i]=(Goods)e.nextElement();
            i++;
        }
        return re;
    }

    /**
     * 遍历所有物品的属性
     * */
    public static void updateGoods(){
        Goods good;
        for(int i=0;i<GameData.v_goods.size();++i){
            good = (Goods)GameData.v_goods.elementAt(i);
            if(good != null){
                good.getProperty(1);
            }
        }

    }

    /***
     * 添加装备
     * */
    public static void addEquip(Equip g){
        // Same stacking rule as addGoods: a matching data id raises that stack by one; otherwise g
        // is appended.
        if(g == null) return;
        boolean bSuccess = false;
        int i = 0;
        Enumeration e = v_equip.elements();
        while(e.hasMoreElements()){
            Equip cg = (Equip)e.nextElement();
            if(cg.dataID == g.dataID){
                cg.count += 1;
                bSuccess = true;
                break;
            }
            i++;
        }
        if(!bSuccess){
            v_equip.addElement(g);
        }
    }

    /***
     * 这个用来删除装备的
     * */
    public static void deleteEquip(int id,int count){
        // Takes the requested amount from stacks with this id. A stack no larger than the
        // remainder is removed and the remainder drops by its count; otherwise the stack shrinks
        // and the loop stops. Example: a stack of 5 with count 2 leaves a stack of 3.
        Enumeration e = v_equip.elements();
        while(e.hasMoreElements()){
            Equip g = (Equip)e.nextElement();
            if(g.dataID == id){
                if(g.count <= count){
                    count -= g.count;
                    v_equip.removeElement(g);
                }else{
                    g.count -= count;
                    count = 0;
                }
                if(count <= 0){
                    break;
                }
            }
        }
    }

    /**
     * 获取所有的装备为一个数组
     * */
    public static Equip[] getAllEquipByArray(){
        // The array is a new snapshot holding the same Equip objects as the list.
        Equip[] re = new Equip[v_equip.size()];
        for(int i=0;i<re.length;++i){
            re[i] = (Equip)v_equip.elementAt(i);
        }
        return re;
    }

    /***
     * 获取特定装备
     * */
    public static Equip getEquip(int index){
        return (Equip)v_equip.elementAt(index);
    }

    /**
     * 获取指定类别的装备为一个数组
     * */
    public static Equip[] getAllEquipWithType(byte type){
        // Filters equipment by its sort property, in list order. An empty array comes back when
        // none match.
        Equip g;
        Vector v = new Vector();
        Enumeration e = v_equip.elements();
        Equip[] re;
        while(e.hasMoreElements()){
            g =(Equip)e.nextElement();
            if(g.getProperty(Equip.PRO_SORT) == type){
                v.addElement(g);
            }
        }

        re = new Equip[v.size()];
        int i=0;
        e = v.elements();
        while(e.hasMoreElements()){
            re[i]=(Equip)e.nextElement();
            i++;
        }
        return re;
    }


    /**
     * 加载所有角色的数据
     * */
    public static void loadData(){
        // Must run before addHero and before the level, name and shop lookups, which all index
        // these tables. Any exception is printed and swallowed, so a table that was not reached
        // stays null.
        try{
            DataInputStream dis =  CGame.getFileStream("role");
            DataSet dataSet = DataManager.loadData(dis);
            ROLE_STRING = (String[][][])dataSet.getTable("role_name").getData();
            ROLE_DATA = (int[][][]) dataSet.getTable("role_property").getData();
            // One level-up table per hero id, indexed 0 to 2 to match the three hero slots.
            ROLE_LEVEL_DATA = new int[3][][][];
            ROLE_LEVEL_DATA[0] = (int[][][]) dataSet.getTable("role_levelup_0").getData();
            ROLE_LEVEL_DATA[1] = (int[][][]) dataSet.getTable("role_levelup_1").getData();
            ROLE_LEVEL_DATA[2] = (int[][][]) dataSet.getTable("role_levelup_2").getData();
            dis.close();

            dis = CGame.getFileStream("shop");
            dataSet = DataManager.loadData(dis);
            SHOP_DATA = (short[][][])dataSet.getTable("shop_data").getData();
            SHOP_NAME = (String[][][])dataSet.getTable("shop_name").getData();
            SKILL_SHOP_DATA = (short[][][]) dataSet.getTable("skillshop_data").getData();
            dis.close();

            System.out.println();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**获取技能商店的物品*/
    public static Skill[] getSkillShopWare(byte shopID){
        Vector v = new Vector();
        // Skill shop ids start at 10, so shop 12 reads row 2. Each entry of row 0 becomes a new
        // Skill.
        short[] ss = SKILL_SHOP_DATA[shopID - 10][0];
        for(int i=0;i<ss.length;++i){
            //ss[i]   ---- 为技能类的ID
            v.addElement(new Skill(ss[i]));
        }

        Skill[] wares = new Skill[v.size()];
        int i=0;
        Enumeration e = v.elements();
        while(e.hasMoreElements()){
            wares[i] = (Skill)e.nextElement();
            i++;
        }
        return wares;
    }




    /**获取商店的物品和装备*/
    public static Useable[] getShopWare(byte shopID){
        Vector v = new Vector();
        // Row 0 holds goods ids and row 1 holds equipment ids, and negatives mark empty places.
        // Goods come before equipment in the result, and each call creates new objects.
        short[] gs = SHOP_DATA[shopID][0];
        short[] es = SHOP_DATA[shopID][1];
        for(int i=0;i<gs.length;++i){
            if(gs[i] >= 0){
                v.addElement(Goods.createGoods(gs[i]));
            }
        }
        for(int i=0;i<es.length;++i){
            if(es[i] >= 0){
                v.addElement(Equip.createEquip(es[i]));
            }
        }

        Useable[] wares = new Useable[v.size()];
        int i=0;
        Enumeration e = v.elements();
        while(e.hasMoreElements()){
            wares[i] = (Useable)e.nextElement();
            i++;
        }
        return wares;
    }

    /**获取商店的名称*/
    public static String getShopName(byte shopID){
        return SHOP_NAME[shopID][0][0];
    }
    /**添加炼金术，已有相同的则不添加*/
    public static void addAlchemy(Alchemy al){
        // Duplicates are found through getID, so a second alchemy with an existing id is ignored
        // and the first object stays.
        if(al == null) return;
        boolean bSuccess = false;
        Enumeration e = v_alchemy.elements();
        while(e.hasMoreElements()){
            Alchemy cg = (Alchemy)e.nextElement();
            if(cg.getID() == al.getID()){
                bSuccess = true;
                break;
            }
        }
        if(!bSuccess){
            v_alchemy.addElement(al);
        }
    }

    /****
     * 获取所有的炼金术
     * */
    public static Alchemy[] getAllAlchemyByArray(){
        // The array is a new snapshot holding the same Alchemy objects as the list.
        Alchemy[] re = new Alchemy[v_alchemy.size()];
        for(int i=0;i<re.length;++i){
            re[i] = (Alchemy)v_alchemy.elementAt(i);
        }
        return re;
    }





    /**
     * Writes a fixed layout that load must read in the same order. First, for each of the three
     * active slots and then the three buffered slots, comes a boolean, followed by the fighter's
     * own data when true. Then goods and equipment are each written as an int count plus short id
     * and short count pairs, then an int count of alchemy ids as shorts, and last money as an int.
     */
    public static void save(DataOutputStream dos) throws Exception{
        XFighter f;
        //1、保存当前的英雄信息
        for(int i=0;i<hero_team.length;++i){
            f = hero_team[i];
            if(f != null){
                dos.writeBoolean(true);
                f.getSaveInfo(dos);
            }else{
                dos.writeBoolean(false);
            }
        }
        //2、保存缓存的英雄信息
        for(int i=0;i<buf_team.length;++i){
            f = buf_team[i];
            if(f != null){
                dos.writeBoolean(true);
                f.getSaveInfo(dos);
            }else{
                dos.writeBoolean(false);
            }
        }

        //3、保存物品信息
        dos.writeInt(v_goods.size());
        Enumeration e = v_goods.elements();
        while(e.hasMoreElements()){
            Goods g = (Goods)e.nextElement();
            // Ids and counts are narrowed to short, so values above 32767 do not survive the round
            // trip.
            dos.writeShort((short)g.dataID);
            dos.writeShort((short)g.count);
        }

        //4、保存装备信息
        dos.writeInt(v_equip.size());
        e = v_equip.elements();
        while(e.hasMoreElements()){
            Equip g = (Equip)e.nextElement();
            dos.writeShort((short)g.dataID);
            dos.writeShort((short)g.count);
        }
        /**
         * 保存炼金术的方法
         * */
        dos.writeInt(v_alchemy.size());
        e = v_alchemy.elements();
        while(e.hasMoreElements()){
            Alchemy g = (Alchemy)e.nextElement();
            dos.writeShort((short)g.getID());
        }

        //5、保存金钱的方法
        dos.writeInt(money);

    }
    /**
     * Replaces the whole state from a stream written by save. Each item is rebuilt from its id
     * through createGoods or createEquip, so Goods.loadData must have run first. The earned-money
     * tally is left as it was.
     */
    public static void load(DataInputStream dis) throws Exception{
        XFighter f;
        int count;
        //1、读取当前的英雄信息
        for(int i=0;i<hero_team.length;++i){
            if(dis.readBoolean()){
                f = new XFighter();
                f.parseSaveInfo(dis);
                hero_team[i] = f;
            }else{
                // Slots marked absent in the save are cleared, so no hero from before the load
                // stays active.
                hero_team[i] = null;
            }
        }
        //2、读取缓存的英雄信息
        for(int i=0;i<buf_team.length;++i){
            if(dis.readBoolean()){
                f = new XFighter();
                f.parseSaveInfo(dis);
                buf_team[i] = f;
            }else{
                buf_team[i] = null;
            }
        }

        //3、读取物品信息
        v_goods.removeAllElements();
        count = dis.readInt();
        for(int i=0;i<count;++i){
            short id = dis.readShort();
            short c = dis.readShort();
            Goods g = Goods.createGoods(id);
            g.count = c;
            v_goods.addElement(g);
        }

        //4、读取装备信息
        v_equip.removeAllElements();
        count = dis.readInt();
        for(int i=0;i<count;++i){
            short id = dis.readShort();
            short c = dis.readShort();
            Equip g = Equip.createEquip(id);
            g.count = c;
            v_equip.addElement(g);
        }

        v_alchemy.removeAllElements();
        count = dis.readInt();
        for(int i=0;i<count;++i){
            short id= dis.readShort();
            v_alchemy.addElement(new Alchemy(id));
        }

        //5、读取金钱
        money = dis.readInt();
    }
}
