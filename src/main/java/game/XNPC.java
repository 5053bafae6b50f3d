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
     * Rows are stand and move; columns are directions 0-3, and directions 0 and 1 share one ID.
     */
    public static final short[][] ACTION_ID_MAP = new short[][]{new short[]{0, 0, 1, 2}, new short[]{3, 3, 4, 5}};
    private short new_dir = -1;
    private short new_act = -1;
    private short autoMove_endX;
    private short autoMove_endY;
    private short autoMove_endDir;
    private short autoMove_action;
    /**
     * Static, so shared by every NPC. Each doObjectLogic call sets it from system variable 57: 1
     * gives 20, 0 gives 6, and any other value keeps the last speed.
     */
    private static short MOVE_SPEED = 6;

    public void initProperty() {
        this.property = new int[2];
        // Copies the direction and hero ID out of baseInfo[15] and baseInfo[16].
        this.property[0] = (int)this.baseInfo[15];
        this.property[1] = (int)this.baseInfo[16];
    }

    public int getPropertyNum() {
        return 2;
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
        if(CGame.getSystemVariable(57) == 1) {
            MOVE_SPEED = 20;
        } else if(CGame.getSystemVariable(57) == 0) {
            MOVE_SPEED = 6;
        }

        switch(logic) {
        case 0:
            this.doStand();
            break;
        case 1:
            this.doMove();
            break;
        case 2:
            this.doCartoonShow();
            break;
        case 3:
            this.doAutoMove();
            break;
        case 4:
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
        // new_dir and new_act come from doControllerLogic, with -1 meaning no request. A direction
        // change restarts the stand animation facing the new way.
        if(this.new_dir != -1 && this.new_dir != this.baseInfo[15]) {
            this.setDirection(this.new_dir);
            this.setAction((short)0, this.baseInfo[15]);
        }

        // Only a move request (1) leaves stand.
        if(this.new_act != -1 && this.new_act != 0) {
            switch(this.new_act) {
            case 1:
                this.setState((short)1);
                this.setAction((short)1, this.baseInfo[15]);
            default:
            }
        }

    }

    private void doMove() {
        if(this.new_dir != -1 && this.new_dir != this.baseInfo[15]) {
            this.setDirection(this.new_dir);
            this.setAction((short)1, this.baseInfo[15]);
        }

        // Only a stand request (0) leaves move.
        if(this.new_act != -1 && this.new_act != 1) {
            switch(this.new_act) {
            case 0:
                this.setState((short)0);
                this.setAction((short)0, this.baseInfo[15]);
            default:
            }
        }

        // The step runs every call, including the call that just switched to stand.
        this.moveAStepTowards(this.baseInfo[15], MOVE_SPEED);
    }

    private void doCartoonShow() {
        // Counts scriptActionShow_time down once per finished action, skipping the first logic
        // run. At zero it frees the commander's script and returns to stand only when bRecover is
        // set.
        if(this.isActionOver() && this.logicRunTime > 1 && this.scriptActionShow_time > 0) {
            --this.scriptActionShow_time;
            if(this.scriptActionShow_time <= 0) {
                this.commander.isInScriptRunning = false;
                if(this.scriptActionShow_bRecover) {
                    this.setAction((short)0, this.baseInfo[15]);
                    this.setState((short)0);
                }
            }
        }

    }

    /**
     * Closes x fully before y, one axis per call. Each step is capped at the remaining distance:
     * at x 100, target 96 and speed 6, the step is 4.
     */
    public void doAutoMove() {
        short cx = this.baseInfo[8];
        short cy = this.baseInfo[9];
        short dir = -1;
        short delta_sp = 0;
        if(cx > this.autoMove_endX) {
            dir = 0;
            delta_sp = (short)Math.abs(this.autoMove_endX - cx);
        } else if(cx < this.autoMove_endX) {
            dir = 1;
            delta_sp = (short)Math.abs(this.autoMove_endX - cx);
        } else if(cy > this.autoMove_endY) {
            dir = 2;
            delta_sp = (short)Math.abs(this.autoMove_endY - cy);
        } else if(cy < this.autoMove_endY) {
            dir = 3;
            delta_sp = (short)Math.abs(this.autoMove_endY - cy);
        } else if(cx == this.autoMove_endX && cy == this.autoMove_endY) {
            // On arrival it frees the script if one was waiting, then faces autoMove_endDir and
            // stands.
            if(this.isInScriptAutoMove) {
                this.isInScriptAutoMove = false;
                this.commander.isInScriptRunning = false;
            }

            this.setDirection(this.autoMove_endDir);
            this.setAction((short)0, this.baseInfo[15]);
            this.setState((short)0);
            return;
        }

        // A turn replays the current action in the new direction.
        if(dir != this.baseInfo[15]) {
            this.setDirection(dir);
            this.setAction(this.curAction, this.baseInfo[15]);
        }

        if(MOVE_SPEED < delta_sp) {
            delta_sp = MOVE_SPEED;
        }

        this.moveAStepTowards(this.baseInfo[15], delta_sp);
    }

    /**
     * Defaults to standing in the current direction. Keys are read only when baseInfo[3] is 0 or
     * 1, in the order 1, 2, 4 or 65536, then 8.
     */
    public void doControllerLogic() {
        this.new_act = 0;
        this.new_dir = this.baseInfo[15];
        switch(this.baseInfo[3]) {
        case 0:
        case 1:
            if(Key.isKeyHold(1)) {
                this.new_dir = 2;
                this.new_act = 1;
            } else if(Key.isKeyHold(2)) {
                this.new_dir = 3;
                this.new_act = 1;
            } else if(Key.isKeyHold(4) || Key.isKeyHold(65536)) {
                this.new_dir = 0;
                this.new_act = 1;
            } else if(Key.isKeyHold(8)) {
                this.new_dir = 1;
                this.new_act = 1;
            }
        }

    }

    public void setActionShow(XObject obj, int actionID, int time, boolean bRecover) {
        super.setActionShow(obj, actionID, time, bRecover);
        this.setAnimationAction((short)actionID);
        this.setState((short)2);
    }

    public void setScriptAutoMove(short endX, short endY, short dir, short actionID, boolean isInScript, XObject commander) {
        super.setScriptAutoMove(endX, endY, dir, actionID, isInScript, commander);
        this.autoMove_endX = endX;
        this.autoMove_endY = endY;
        this.autoMove_endDir = dir;
        this.autoMove_action = actionID;
        this.setState((short)3);
        // IDs under 7 use the move action in the current direction; others play as given, facing
        // dir.
        if(actionID < 7) {
            this.setAction((short)1, this.baseInfo[15]);
        } else {
            this.setAction(actionID, dir);
        }

    }
}
