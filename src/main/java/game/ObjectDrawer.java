/*
 * Builds a draw order for map objects, buildings, bullets, animation groups and fighters, then
 * paints them in that order. Entries live in fixed 256-row arrays and are chained into a doubly
 * linked list by row index. insertDrawObject takes the next unused row and links it into its
 * sorted position using countObjDrawOrder. drawObject walks the chain from p_objDrawTable_head and
 * calls the painter that matches each entry's type. Rows are only handed out, never released one
 * at a time; clearObjDrawTable empties the list and makes every row available again, and without
 * it inserts fail once 256 rows have been used.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class ObjectDrawer {
    /**排序表最大容量*/
    public static final int OBJ_DRAW_TABLE_LENGTH = 256;
    /**
     * 对象排序表 头
     */
    public static int p_objDrawTable_head;
    /**
     * 对象排序表 poll地址
     */
    private static int p_objDrawTable_end;
    /**
     * 对象排序表 offer地址
     */
    private static int p_objDrawTable_free;
    /**
     * 对象排序表
     */
    private static short[][] objDrawTable = new short[OBJ_DRAW_TABLE_LENGTH][6];
    /**
     * 对象排序表 对象类型
     */
    private static byte[] objDrawTable_type = new byte[OBJ_DRAW_TABLE_LENGTH];

    /**
     * Type codes stored per row in objDrawTable_type. drawObject chooses the painter by this code
     * and skips any other value.
     */
    public static final byte NODE_TYPE_OBJ = 0x00;
    public static final byte NODE_TYPE_BUILD = 0x01;
    public static final byte NODE_TYPE_BULLET = 0x02;
    public static final byte NODE_TYPE_CARTOON = 0x03;
    public static final byte NODE_TYPE_FIGHTER = 0x04;


    public static final int NODE_HEAD = 0; //前驱, -1表示前驱不存在
    public static final int NODE_ID = 1; //obj ID
    public static final int NODE_POS_X = 2;
    public static final int NODE_POS_Y = 3;
    /**
     * Layer used first when ordering entries.
     */
    public static final int NODE_POS_Z = 4;      
    public static final int NODE_END = 5; //后继, -1表示后继不存在
    /**
     * A z of -1 sorts after every non-sky z in countObjDrawOrder, so sky entries are painted last,
     * on top of the others.
     */
    public static final int LAYER_SKY = -1;

    
    private ObjectDrawer() {
    }

    /**
     * Sets every row's links, id, coordinates and type to -1, then empties the list.
     */
    public static void initObjDrawTable() {
        for (int i = 0; i < objDrawTable.length; i++) {
            objDrawTable_type[i] = -1;
            for (int j = 0; j < objDrawTable[i].length; j++) {
                objDrawTable[i][j] = -1;
            }
        }
        clearObjDrawTable();
    }

    /**
     * Rows keep their old contents. insertDrawObject overwrites all six fields and the type
     * whenever it reuses a row.
     */
    public static void clearObjDrawTable() {
        p_objDrawTable_head = -1;
        p_objDrawTable_end = -1;
        p_objDrawTable_free = 0;
    }


    /** 插入一个对象到排序表
     * @param id obj_id
     * @param type 类型
     * @param x
     * @param y
     * @param z
     * @return true，成功插入，false失败
     */
    public static boolean insertDrawObject(short id, byte type, short x, short y, short z) {
        boolean r = false;
        // Rows are handed out in order from p_objDrawTable_free. Once all 256 are used, the call
        // returns false and the entry is left out of the list.
        if (p_objDrawTable_free >= 0 && p_objDrawTable_free < objDrawTable.length) {
            boolean isEnd = false;
            if (p_objDrawTable_head >= 0) {
                int p_cur = p_objDrawTable_head;
                while (!isEnd) {
                    // Scans from the head for the first entry that the new one must come before.
                    // Example: with entries (z 0, y 10) then (z 0, y 30), inserting (z 0, y 20)
                    // fails the test against y 10 and passes against y 30, so it lands between
                    // them.
                    if (countObjDrawOrder(x,y,z,objDrawTable[p_cur][NODE_POS_X],objDrawTable[p_cur][NODE_POS_Y],objDrawTable[p_cur][NODE_POS_Z])) {
                        int n_head = objDrawTable[p_cur][NODE_HEAD];
                        objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short) n_head;
                        objDrawTable[p_objDrawTable_free][NODE_ID] = id;
                        objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
                        objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
                        objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
                        objDrawTable[p_objDrawTable_free][NODE_END] = (short)p_cur;
                        objDrawTable_type[p_objDrawTable_free] = type;
                        // The new row takes over p_cur's old predecessor. If there was none, the
                        // new row becomes the head; otherwise that predecessor's next link is
                        // redirected to the new row.
                        objDrawTable[p_cur][NODE_HEAD] = (short) p_objDrawTable_free;
                        if (objDrawTable[p_objDrawTable_free][NODE_HEAD] < 0){
                            p_objDrawTable_head = p_objDrawTable_free;
                        } else{
                            objDrawTable[n_head][NODE_END] = (short) p_objDrawTable_free;
                        }
                        p_objDrawTable_free++;
                        r = true;
                        break;
                    }else if(objDrawTable[p_cur][NODE_END] == -1){
                        objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short) p_cur;
                        objDrawTable[p_objDrawTable_free][NODE_ID] = id;
                        objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
                        objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
                        objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
                        objDrawTable[p_objDrawTable_free][NODE_END] = -1;
                        objDrawTable_type[p_objDrawTable_free] = type;                        
                        objDrawTable[p_cur][NODE_END] = (short) p_objDrawTable_free;
                        p_objDrawTable_free++;
                        r = true;
                        break;                        
                    }else{
                        p_cur = objDrawTable[p_cur][NODE_END];
                    }
                }
            }else{
                // Empty list: the new row becomes the only entry and has no links.
                objDrawTable[p_objDrawTable_free][NODE_HEAD] = -1;
                objDrawTable[p_objDrawTable_free][NODE_ID] = id;
                objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
                objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
                objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
                objDrawTable[p_objDrawTable_free][NODE_END] = -1;
                objDrawTable_type[p_objDrawTable_free] = type;                
                p_objDrawTable_head = p_objDrawTable_free;
                p_objDrawTable_free++;
                r = true;
            }

        }
        return r;
    }

    /**判断后一个物体是否超过前一个物体的位置
     * @param x1
     * @param y1
     * @param z1
     * @param x2
     * @param y2
     * @param z2
     * @return
     */
    public static boolean countObjDrawOrder(short x1, short y1, short z1, short x2, short y2, short z2) {
        // Returns true when the first position must be drawn before the second. Non-sky comes
        // before sky, then lower z comes first, then smaller y comes first within the same z.
        // Equal z and y give false, so tied entries keep their insertion order.
        boolean isNext = false;
        if (z1 == ObjectDrawer.LAYER_SKY && z2 != ObjectDrawer.LAYER_SKY) {
            isNext = false;
        } else if (z1 != ObjectDrawer.LAYER_SKY && z2 == ObjectDrawer.LAYER_SKY) {
            isNext = true;
        } else if (z1 > z2) {
            isNext = false;
        } else if (z1 < z2) {
            isNext = true;
        } else if (y1 < y2) {
            isNext = true;
        } else {
            isNext = false;
        }
        return isNext;
    }
    /**排序按照表顺序绘制
     * @param g
     */
    public static void drawObject(Graphics g) {
        int id;
        XObject obj;
        int x, y;
        if (p_objDrawTable_head >= 0) {
            boolean isEnd = false;
            int p_cur = p_objDrawTable_head;
            while(!isEnd){
                id = objDrawTable[p_cur][NODE_ID];
                switch(objDrawTable_type[p_cur]){
                    case NODE_TYPE_OBJ:
                        // Map objects are looked up by id and placed from their current base
                        // coordinates, not from the stored x and y, then shifted into screen space
                        // by the camera. Missing, hidden or dead objects are skipped.
                        obj = CGame.getObject(id);
                        if(obj != null && obj.checkFlag(XObject.FL_VISIBLE) && !obj.checkFlag(XObject.FL_DIED)){
                            x = obj.baseInfo[XObject.INFO_OBJ_X]-XCamera.getCameraX();
                            y = obj.baseInfo[XObject.INFO_OBJ_Y]-XCamera.getCameraY();
                            obj.paint(g, x, y);
                        }
                        break;
                    case NODE_TYPE_CARTOON:
                        CartoonControl.drawGroupCC(g, id);
                        break;
                    case NODE_TYPE_BULLET:
                        Bullet.drawBullet(g, id);
                        break;
                    case NODE_TYPE_FIGHTER:
                        // Fighter coordinates are passed as stored, without the camera shift that
                        // buildings get.
                        x = objDrawTable[p_cur][NODE_POS_X];
                        y = objDrawTable[p_cur][NODE_POS_Y];
                        XBattleField.drawFighter(g, id, x, y);
                        break;
                    case NODE_TYPE_BUILD:
                        // Buildings use their stored map coordinates shifted into screen space.
                        x = objDrawTable[p_cur][NODE_POS_X] - XCamera.getCameraX();
                        y = objDrawTable[p_cur][NODE_POS_Y] - XCamera.getCameraY();
                        CGame.curMap.drawBuild(g, x, y, id);
                        break;
                }
                // Follows the next link; the tail's -1 ends the walk.
                p_cur = objDrawTable[p_cur][NODE_END];
                if(p_cur < 0)isEnd = true;
            }
        }
    }
    /**排序按照表顺序绘制
     * @param g
     */
    public static void drawObject1(Graphics g) {
        // Walks the same list in the same order but paints only fighter entries, through
        // drawFighter1.
        int id;
        int x, y;
        if (p_objDrawTable_head >= 0) {
            boolean isEnd = false;
            int p_cur = p_objDrawTable_head;
            while(!isEnd){
                id = objDrawTable[p_cur][NODE_ID];
                switch(objDrawTable_type[p_cur]){
                    case NODE_TYPE_FIGHTER:
                        x = objDrawTable[p_cur][NODE_POS_X];
                        y = objDrawTable[p_cur][NODE_POS_Y];
                        XBattleField.drawFighter1(g, id, x, y);
                        break;
                }
                p_cur = objDrawTable[p_cur][NODE_END];
                if(p_cur < 0)isEnd = true;
            }
        }
    }    
}
