/*
 * Shared game limits and option values. Interface fields are implicitly public static final, so
 * implementers use them unqualified and callers inline them, needing recompilation after a change.
 */
package game;

public interface dGame {

	
	/**
	 * This 0 and the -1 below are different values, so the two map layer markers never compare
	 * equal.
	 */
	byte MAP_LAYER_DATA_NONE_DATA = 0x00;
	byte MAP_LAYER_NONE_DATA	  = -1;
	boolean MAP_USE_BUFFER	 	  = true;
	byte MAP_MAX_NUM_ACTOR_IN_CELL= 5; 
	
	byte BULLET_NUM_IN_SKY = 45;
	byte MAX_LEVEL_HERO = 45;
	int MAX_NUM_BULLET = 40;
	int COLLISION_STEP = 4;
	int GAME_START_LEVEL = 0;
	
	byte SCRIPT_SMALL_FONT = 0;
	byte SCRIPT_MIDDLE_FONT = 1;
	byte SCRIPT_LARGE_FONT = 2;
	byte SCRIPT_SMALL_FONT_ITALIC = 3;
	byte SCRIPT_SMALL_FONT_UNDERLINED = 4;
	byte SCRIPT_SMALL_FONT_ITALIC_UNDERLINED = 5;
	
	byte SCRIPT_FACE_SMILE = 0;
	byte SCRIPT_FACE_CRY = 1;
	byte SCRIPT_FACE_ANGER = 2;
	byte SCRIPT_FACE_NONE = -1;
	
	byte TRAILER_RATE_FZ = 100; //(100%)
	byte TRAILER_RATE_FM = 100; //(100%)
	
	boolean isUseMusic =true;
	
	boolean GAME_LOAD_ALL_MAP_MODULE =true;
	
	boolean GAME_LOAD_ALL_ANIMATION_MODULE =false;
}
