/*
 * A wandering enemy marker driven by a four-state cycle: lurk, appear, move and disappear. While
 * lurking it counts down a timer, then appears near the player; while moving it chases the
 * controller on screen and, on contact, starts one of up to four battles chosen by weight;
 * disappearing returns it to its birth point and back to lurking. isMoveMust carries from move to
 * disappear whether the mine left the screen rather than started a battle.
 */
package game;

public class XMine extends XObject {
    public static final byte ST_LURK = 0;
    public static final byte ST_APPEAR = 1;
    public static final byte ST_MOVE = 2;
    public static final byte ST_DISAPPEAR = 3;
    public static final int PRO_LENGTH = 0;
    /**
     * Row 0 is the appear action, row 1 move (IDs 1 to 3 by direction), row 2 disappear.
     */
    public static final short[][] ACTION_ID_MAP = new short[][]{new short[4], new short[]{1, 1, 2, 3}, new short[]{4, 4, 4, 4}};
    private static final byte BATTLE_NUM = 4;
    private static final short MOVE_SPEED = 3;
    public static final byte ACTION_APPEAR = 0;
    public static final byte ACTION_MOVE = 1;
    public static final byte ACTION_DISAPPEAR = 2;
    private long lastCheckTime;
    private boolean isMoveMust = false;
    /**
     * Counted down by one per lurk call; while above zero the mine cannot appear.
     */
    private short timer_disappear;

    public boolean doObjectLogic(short state) {
        boolean bSuccess = true;
        switch(state) {
        case ST_LURK:
            this.doLurk();
            break;
        case ST_APPEAR:
            this.doAppear();
            break;
        case ST_MOVE:
            this.doMove();
            break;
        case ST_DISAPPEAR:
            this.doDisappear();
            break;
        default:
            bSuccess = false;
        }
        return bSuccess;
    }

    private void doLurk() {
        if(this.timer_disappear > 0) {
            --this.timer_disappear;
        } else if(this.isInActiveArea(CGame.controller) && System.currentTimeMillis() - this.lastCheckTime > 1000L && Tools.isHappened(this.baseInfo[16], 1000)) {
            this.setFlag(FL_VISIBLE);
            this.setState(ST_APPEAR);
            this.setAction(ACTION_APPEAR, this.baseInfo[INFO_OBJ_DIR]);
        }

    }

    private void doAppear() {
        if(this.isActionOver()) {
            this.setState(ST_MOVE);
            this.setAction(ACTION_MOVE, this.baseInfo[INFO_OBJ_DIR]);
        }

    }

    private void doMove() {
        if(this.isCollisionWithMe(CGame.controller)) {
            // Slot i reads an object ID from baseInfo[17 + 2i] and its weight from baseInfo[18 +
            // 2i]; for i = 2 these are baseInfo[21] and baseInfo[22].
            int[] weights = new int[BATTLE_NUM];

            for(int i = 0; i < weights.length; ++i) {
                XObject bf = CGame.getObject(this.baseInfo[17] + i * 2);
                // Slots whose object is absent, not a battle field or marked died get weight 0 and
                // so cannot be chosen.
                if(bf == null || !(bf instanceof XBattleField) || bf.checkFlag(FL_DIED)) {
                    weights[i] = 0;
                } else {
                    weights[i] = this.baseInfo[i * 2 + 18];
                }
            }

            int battleID = Tools.getRandomInt(weights);
            // If the battle does not start, the mine stays in the move state and retries on the
            // next call.
            if(CGame.activeBattleFight(this, this.baseInfo[battleID * 2 + 17], false)) {
                this.setState(ST_DISAPPEAR);
            }
        } else if(Tools.isPointInRect(this.baseInfo[INFO_OBJ_X], this.baseInfo[INFO_OBJ_Y], XCamera.getCameraX(), XCamera.getCameraY(), XCamera.getCameraX() + dConfig.S_WIDTH, XCamera.getCameraY() + dConfig.S_HEIGHT)) {
            short dir = this.getDirFaceWith_8(CGame.controller);
            switch(dir) {
            case DIR_LEFT:
            case DIR_RIGHT:
            case DIR_UP:
            case DIR_DOWN:
                this.moveAStepTowards(dir, MOVE_SPEED);
                break;
            case DIR_LEFT_UP:
                // Diagonals are moved by angle in degrees, counted counterclockwise from right: 45
                // right-up, 135 left-up, 225 left-down, 315 right-down.
                this.moveAStepTowardsAnyDirect(135, MOVE_SPEED);
                break;
            case DIR_RIGHT_UP:
                this.moveAStepTowardsAnyDirect(45, MOVE_SPEED);
                break;
            case DIR_LEFT_DOWN:
                this.moveAStepTowardsAnyDirect(225, MOVE_SPEED);
                break;
            case DIR_RIGHT_DOWN:
                this.moveAStepTowardsAnyDirect(315, MOVE_SPEED);
            }
        } else {
            // Leaving the screen is marked so that disappear brings the mine back after a short
            // wait instead of the long one.
            this.isMoveMust = true;
            this.setState(ST_DISAPPEAR);
        }

    }

    private void doDisappear() {
        if(this.isActionOver()) {
            this.setXY(this.pointerFirstBornX, this.pointerFirstBornY);
            this.clearFlag(FL_VISIBLE);
            if(this.isMoveMust) {
                this.setFlag(FL_VISIBLE);
                // After leaving the screen it stays visible at its birth point and may reappear
                // after 5 lurk calls; after a battle it is hidden and waits 30000 calls.
                this.timer_disappear = 5;
            } else {
                this.timer_disappear = 30000;
            }

            this.isMoveMust = false;
            this.setState(ST_LURK);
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
        // Only the action index is range-checked; an out-of-range action gives -1.
        return action >= 0 && action < ACTION_ID_MAP.length?ACTION_ID_MAP[action][dir]:-1;
    }

    public void initProperty() {
        this.property = new int[PRO_LENGTH];
        this.setState(ST_LURK);
    }
}
