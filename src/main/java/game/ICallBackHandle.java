/*
 * Integer codes declared as interface constants, most of them chained so that each follows the one
 * before. H_RUNNING is 0 and H_NONE is -1, and the others run from 1 to 16.
 */
package game;

public interface ICallBackHandle {
    public final static int H_EXIT = 1;
    public final static int H_JUMP = H_EXIT+1;
    public final static int H_RUNNING = 0;
    public final static int H_RETURN_TO_GAME = H_JUMP+1;
    public final static int H_SHOW_HELP = H_RETURN_TO_GAME+1;
    public final static int H_RETURN_TO_MAIN_MENU = H_SHOW_HELP+1;
    public final static int H_START_NEW_GAME= H_RETURN_TO_MAIN_MENU+1;
    public final static int H_JUMP_TO_DIFFICULTY_CHOOSE = H_START_NEW_GAME + 1;
    public final static int H_CONTINUE_SAVE_GAME = H_JUMP_TO_DIFFICULTY_CHOOSE + 1;
    public final static int H_CLOSE_GAME = H_CONTINUE_SAVE_GAME +1 ;
    public final static int H_MENU_SELECTED = H_CLOSE_GAME +1;
    public final static int H_MENU_CANCEL = H_MENU_SELECTED +1;
    public final static int H_NONE = -1 ;
    public final static int H_OK = H_MENU_CANCEL + 1;
    public final static int H_CANCEL = H_OK + 1;
    /**
     * The fight codes reuse dialog values: H_FIGHT_ATTACK equals H_OK (12) and H_FIGHT_KILL equals
     * H_CANCEL (13). A handler cannot tell these apart by value alone.
     */
    public final static int H_FIGHT_ATTACK = H_OK;
    public final static int H_FIGHT_KILL = H_CANCEL;
    public final static int H_FIGHT_USE_SKILL = H_FIGHT_KILL + 1;
    public final static int H_FIGHT_USE_GOODS = H_FIGHT_USE_SKILL + 1;
    public final static int H_FIGHT_ESCAPE = H_FIGHT_USE_GOODS+1;

}
