/*
 * Boolean switches for debug output and test behaviour. Every one is false, and only debugVision
 * is not final.
 */
package game;

public class dDebug {
	public  static boolean debugVision = false;
	//use for show debug info
	public static final boolean showDebugInfo = debugVision; 
	/**
	 * showDebugInfo and showErrorInfo copy debugVision once, when the class initialises, so
	 * setting debugVision later does not change them. Because debugVision is not final, they are
	 * not compile-time constants.
	 */
	public static final boolean showErrorInfo = debugVision; 
	
	/**
	 * The flags from here on are constant false, so javac drops code guarded by them, and callers
	 * keep the inlined value until recompiled.
	 */
	public static final boolean drawMapGrid = false;
	
	public static final boolean drawObjectFootPoint = false; 
	
	public static final boolean drawMemoryInfo = false;
	
	public static final boolean drawDrawShellIDAndDrawListOffset = false;
	
	public static final boolean drawBuildValue = false;
	
	public static final boolean drawDataValue = false;
	
	public static final boolean drawBuildObjectValue = false;
	
	public static final boolean drawScriptID = false;
	
	public static final boolean drawActorID = false;
	
	public static final boolean drawActiveBox = false;
	
	public static final boolean drawAttackBound = false;
	
	public static final boolean drawCollisionBound = false;
	
	public static final boolean drawEnemyBoxes = false;
	
	public static final boolean isHeroInvincibility = false;
	
	public static final boolean isHeroNoCollision = false;
	
	public static final boolean drawZ = false;
	
	public static final boolean isShowBox = false;
	
	public static final boolean isRespondPointAction = false;
	
	public static final boolean isSuperPlayerGear = false;
	
	public static final boolean isShowFPS=false;
	
	public static final boolean showBulletTrack=false;


}
