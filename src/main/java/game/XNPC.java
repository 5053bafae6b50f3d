/*
 * A scripted or player-driven character with five states: stand, move, cartoon show, automatic
 * move and a stand that does nothing. doControllerLogic turns held keys into a pending direction
 * and action, which doStand and doMove then apply, switching between each other. Scripts drive the
 * show and auto-move states through setActionShow and setScriptAutoMove, and the NPC clears the
 * commander's isInScriptRunning flag when the show time runs out or the target point is reached.
 * MOVE_SPEED is static, so one speed is shared by every NPC.
 */
package game;

public class XNPC extends XObject {

    public static final byte ST_STAND = 0;
    public static final byte ST_MOVE = 1;
    public static final byte ST_SHOW = 2;
    public static final byte ST_AUTO_MOVE = 3;
    public static final byte ST_ONLY_STAND = 4;
    public static final byte PRO_DIR = 0;
    public static final byte PRO_HERO_ID = 1;
    public static final int PRO_LENGTH = 2;
    public static final byte ACTION_STAND = 0;
    public static final byte ACTION_MOVE = 1;
    /**
     * Row is the action (stand, move), column the direction; for stand the first two directions
     * share ID 0 and the other two use IDs 1 and 2.
     */
    public static final short[][] ACTION_ID_MAP = new short[][]{new short[]{0, 0, 1, 2}, new short[]{3, 3, 4, 5}};
    /**
     * Pending direction and action written by doControllerLogic; -1 means nothing is pending.
     */
    private short new_dir = -1;
    private short new_act = -1;
    private short autoMove_endX;
    private short autoMove_endY;
    private short autoMove_endDir;
    private short autoMove_action;
    private static short MOVE_SPEED = 6;

    public void initProperty() {
        this.property = new int[PRO_LENGTH];
        this.property[PRO_DIR] = (int)this.baseInfo[INFO_OBJ_DIR];
        // The hero ID property is taken from baseInfo[16] at load time.
        this.property[PRO_HERO_ID] = (int)this.baseInfo[16];
    }

    public int getPropertyNum() {
        return PRO_LENGTH;
    }

    public short getActionID(short action, short dir) {
        return ACTION_ID_MAP[action][dir];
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

    public boolean doObjectLogic(short logic) {
        boolean bSuccess = true;
        // Each logic call resets the shared speed from system variable 57: value 1 gives 20, value
        // 0 gives 6, and any other value leaves the last speed.
        if(CGame.getSystemVariable(57) == 1) {
            MOVE_SPEED = 20;
        } else if(CGame.getSystemVariable(57) == 0) {
            MOVE_SPEED = 6;
        }

        switch(logic) {
        case ST_STAND:
            this.doStand();
            break;
        case ST_MOVE:
            this.doMove();
            break;
        case ST_SHOW:
            this.doCartoonShow();
            break;
        case ST_AUTO_MOVE:
            this.doAutoMove();
            break;
        case ST_ONLY_STAND:
            this.doOnlyStand();
            break;
        default:
            bSuccess = false;
        }

        return bSuccess;
    }

    public void doOnlyStand() {
    }

    public void doStand() {
        // Turning while standing restarts the stand animation in the new direction.
        if(this.new_dir != -1 && this.new_dir != this.baseInfo[INFO_OBJ_DIR]) {
            this.setDirection(this.new_dir);
            this.setAction(ACTION_STAND, this.baseInfo[INFO_OBJ_DIR]);
        }

        // Only a pending move action changes state here; a pending stand keeps the NPC standing.
        if(this.new_act != -1 && this.new_act != ACTION_STAND) {
            switch(this.new_act) {
            case ACTION_MOVE:
                this.setState(ST_MOVE);
                this.setAction(ACTION_MOVE, this.baseInfo[INFO_OBJ_DIR]);
            default:
            }
        }

    }

    private void doMove() {
        if(this.new_dir != -1 && this.new_dir != this.baseInfo[INFO_OBJ_DIR]) {
            this.setDirection(this.new_dir);
            this.setAction(ACTION_MOVE, this.baseInfo[INFO_OBJ_DIR]);
        }

        // doControllerLogic resets the pending action to stand on every call, so releasing the
        // keys switches back to standing on the next move call.
        if(this.new_act != -1 && this.new_act != ACTION_MOVE) {
            switch(this.new_act) {
            case ACTION_STAND:
                this.setState(ST_STAND);
                this.setAction(ACTION_STAND, this.baseInfo[INFO_OBJ_DIR]);
            default:
            }
        }

        // The step is taken every move call, including the call that switches to stand.
        this.moveAStepTowards(this.baseInfo[INFO_OBJ_DIR], MOVE_SPEED);
    }

    private void doCartoonShow() {
        // Show time counts down only once the action animation has ended and the object has run
        // logic more than once.
        if(this.isActionOver() && this.logicRunTime > 1 && this.scriptActionShow_time > 0) {
            --this.scriptActionShow_time;
            if(this.scriptActionShow_time <= 0) {
                this.commander.isInScriptRunning = false;
                if(this.scriptActionShow_bRecover) {
                    this.setAction(ACTION_STAND, this.baseInfo[INFO_OBJ_DIR]);
                    this.setState(ST_STAND);
                }
            }
        }

    }

    public void doAutoMove() {
        short cx = this.baseInfo[INFO_OBJ_X];
        short cy = this.baseInfo[INFO_OBJ_Y];
        short dir = -1;
        short delta_sp = 0;
        // X is corrected before Y, so the path is an L: the NPC first walks horizontally to endX,
        // then vertically to endY.
        if(cx > this.autoMove_endX) {
            dir = DIR_LEFT;
            delta_sp = (short)Math.abs(this.autoMove_endX - cx);
        } else if(cx < this.autoMove_endX) {
            dir = DIR_RIGHT;
            delta_sp = (short)Math.abs(this.autoMove_endX - cx);
        } else if(cy > this.autoMove_endY) {
            dir = DIR_UP;
            delta_sp = (short)Math.abs(this.autoMove_endY - cy);
        } else if(cy < this.autoMove_endY) {
            dir = DIR_DOWN;
            delta_sp = (short)Math.abs(this.autoMove_endY - cy);
        } else if(cx == this.autoMove_endX && cy == this.autoMove_endY) {
            if(this.isInScriptAutoMove) {
                this.isInScriptAutoMove = false;
                this.commander.isInScriptRunning = false;
            }

            this.setDirection(this.autoMove_endDir);
            // On arrival it faces the requested end direction and stands.
            this.setAction(ACTION_STAND, this.baseInfo[INFO_OBJ_DIR]);
            this.setState(ST_STAND);
            return;
        }

        if(dir != this.baseInfo[INFO_OBJ_DIR]) {
            this.setDirection(dir);
            // Turning keeps the current action but replays it in the new direction.
            this.setAction(this.curAction, this.baseInfo[INFO_OBJ_DIR]);
        }

        // The step is clamped to the remaining distance so the NPC lands exactly on the target;
        // with x 100, target 110 and speed 6 it moves 6, then 4, then arrives.
        if(MOVE_SPEED < delta_sp) {
            delta_sp = MOVE_SPEED;
        }

        this.moveAStepTowards(this.baseInfo[INFO_OBJ_DIR], delta_sp);
    }

    public void doControllerLogic() {
        // The pending values default to standing in the current direction, so with no direction
        // key held the NPC stops.
        this.new_act = ACTION_STAND;
        this.new_dir = this.baseInfo[INFO_OBJ_DIR];
        switch(this.baseInfo[INFO_OBJ_STATE]) {
        case ST_STAND:
        case ST_MOVE:
            // Keys are checked in the order up, down, left, right; the first one held wins.
            if(Key.isKeyHold(1)) {
                this.new_dir = DIR_UP;
                this.new_act = ACTION_MOVE;
            } else if(Key.isKeyHold(2)) {
                this.new_dir = DIR_DOWN;
                this.new_act = ACTION_MOVE;
            } else if(Key.isKeyHold(4) || Key.isKeyHold(65536)) {
                this.new_dir = DIR_LEFT;
                this.new_act = ACTION_MOVE;
            } else if(Key.isKeyHold(8)) {
                this.new_dir = DIR_RIGHT;
                this.new_act = ACTION_MOVE;
            }
        }

    }

    public void setActionShow(XObject obj, int actionID, int time, boolean bRecover) {
        super.setActionShow(obj, actionID, time, bRecover);
        this.setAnimationAction((short)actionID);
        this.setState(ST_SHOW);
    }

    public void setScriptAutoMove(short endX, short endY, short dir, short actionID, boolean isInScript, XObject commander) {
        super.setScriptAutoMove(endX, endY, dir, actionID, isInScript, commander);
        this.autoMove_endX = endX;
        this.autoMove_endY = endY;
        this.autoMove_endDir = dir;
        this.autoMove_action = actionID;
        this.setState(ST_AUTO_MOVE);
        // IDs below 7 walk with the move animation in the current direction; other IDs are passed
        // to setAction with the target direction.
        if(actionID < 7) {
            this.setAction(ACTION_MOVE, this.baseInfo[INFO_OBJ_DIR]);
        } else {
            this.setAction(actionID, dir);
        }

    }
}
