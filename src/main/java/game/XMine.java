package game;

public class XMine extends XObject {
    public static final byte ST_LURK = 0;
    public static final byte ST_APPEAR = 1;
    public static final byte ST_MOVE = 2;
    public static final byte ST_DISAPPEAR = 3;
    public static final int PRO_LENGTH = 0;
    /**
     * Rows are ACTION_APPEAR, ACTION_MOVE, ACTION_DISAPPEAR; columns are directions 0-3.
     */
    public static final short[][] ACTION_ID_MAP = new short[][]{new short[4], new short[]{1, 1, 2, 3}, new short[]{4, 4, 4, 4}};
    private static final byte BATTLE_NUM = 4;
    private static final short MOVE_SPEED = 3;
    public static final byte ACTION_APPEAR = 0;
    public static final byte ACTION_MOVE = 1;
    public static final byte ACTION_DISAPPEAR = 2;
    private long lastCheckTime;
    private boolean isMoveMust = false;
    private short timer_disappear;

    public boolean doObjectLogic(short state) {
        boolean bSuccess = true;
        switch(state) {
        case 0:
            this.doLurk();
            break;
        case 1:
            this.doAppear();
            break;
        case 2:
            this.doMove();
            break;
        case 3:
            this.doDisappear();
            break;
        default:
            bSuccess = false;
        }
        return bSuccess;
    }

    private void doLurk() {
        // The cooldown counts down one per logic call before the mine may surface again.
        if(this.timer_disappear > 0) {
            --this.timer_disappear;
        } else if(this.isInActiveArea(CGame.controller) && System.currentTimeMillis() - this.lastCheckTime > 1000L && Tools.isHappened(this.baseInfo[16], 1000)) {
            this.setFlag(16);
            this.setState((short)1);
            this.setAction((short)0, this.baseInfo[15]);
        }

    }

    private void doAppear() {
        if(this.isActionOver()) {
            this.setState((short)2);
            this.setAction((short)1, this.baseInfo[15]);
        }

    }

    private void doMove() {
        // Touching the controller picks one of four battles, weighted by baseInfo[18], [20], [22]
        // and [24].
        if(this.isCollisionWithMe(CGame.controller)) {
            int[] rs = new int[4];

            for(int i = 0; i < rs.length; ++i) {
                XObject bf = CGame.getObject(this.baseInfo[17] + i * 2);
                if(bf == null || !(bf instanceof XBattleField) || bf.checkFlag(256)) {
                    rs[i] = 0;
                } else {
                    rs[i] = this.baseInfo[i * 2 + 18];
                }
            }

            // The chosen index selects baseInfo[17 + 2*i], e.g. index 2 reads baseInfo[21].
            int battleID = Tools.getRandomInt(rs);
            // If the battle does not start, the mine stays in move and retries next call.
            if(CGame.activeBattleFight(this, this.baseInfo[battleID * 2 + 17], false)) {
                this.setState((short)3);
            }
        } else if(Tools.isPointInRect(this.baseInfo[8], this.baseInfo[9], XCamera.getCameraX(), XCamera.getCameraY(), XCamera.getCameraX() + dConfig.S_WIDTH, XCamera.getCameraY() + dConfig.S_HEIGHT)) {
            // Directions 0-3 move along an axis; 4-7 are diagonals passed as angles.
            short dir = this.getDirFaceWith_8(CGame.controller);
            switch(dir) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.moveAStepTowards(dir, 3);
                break;
            case 4:
                this.moveAStepTowardsAnyDirect(135, 3);
                break;
            case 5:
                this.moveAStepTowardsAnyDirect(45, 3);
                break;
            case 6:
                this.moveAStepTowardsAnyDirect(225, 3);
                break;
            case 7:
                this.moveAStepTowardsAnyDirect(315, 3);
            }
        } else {
            // Leaving the screen marks a short cooldown instead of the long one.
            this.isMoveMust = true;
            this.setState((short)3);
        }

    }

    private void doDisappear() {
        if(this.isActionOver()) {
            // Back at its birth point. After leaving the screen, flag 16 stays set and the wait is
            // 5 calls; otherwise the wait is 30000 calls with the flag cleared.
            this.setXY(this.pointerFirstBornX, this.pointerFirstBornY);
            this.clearFlag(16);
            if(this.isMoveMust) {
                this.setFlag(16);
                this.timer_disappear = 5;
            } else {
                this.timer_disappear = 30000;
            }

            this.isMoveMust = false;
            this.setState((short)0);
        }

    }

    public byte getAction(short actionID) {
        byte action = -1;
        if(actionID != -1) {
            for(int i = 0; i < ACTION_ID_MAP.length; ++i) {
                for(int j = 0; j < ACTION_ID_MAP[i].length; ++j) {
                    if(actionID == ACTION_ID_MAP[i][j]) {
                        action = (byte)i;
                        break;
                    }
                }
            }
        }

        return action;
    }

    public short getActionID(short action, short dir) {
        // An out-of-range action gives -1; dir is not range-checked.
        return action >= 0 && action < ACTION_ID_MAP.length?ACTION_ID_MAP[action][dir]:-1;
    }

    public void initProperty() {
        this.property = new int[0];
        this.setState((short)0);
    }
}
