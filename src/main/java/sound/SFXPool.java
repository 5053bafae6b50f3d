/*
 * Plays short effects and background music through MediaPlayer, using the activity held in
 * SoundPlayer. Effects keep one lazily created player per effect id and are gated by enable. Music
 * keeps a single player that each playBGM replaces, gated by the separate bSoundOn flag. mark and
 * reset let callers save the current track and restore it later.
 */
package sound;

import android.media.MediaPlayer;

import telterix.screen854480.R;

public class SFXPool extends SoundPlayer {

	public static final byte EFFECT_ID_SOUND_ON = 0;

	public static final byte EFFECT_LENGTH = 1;

	/**
	 * Raw resource ids indexed by effect id; its length must match EFFECT_LENGTH, which sizes mp
	 * and bounds playEffect.
	 */
	public static int[] effect_name = { R.raw.jian };

	private static MediaPlayer[] mp = new MediaPlayer[EFFECT_LENGTH];


	static boolean enable = true;





	/**
	 * Music resources indexed by the BGM_ ids, so BGM_BATTLE_WIN (8) plays the ninth entry.
	 */
	public static int[] sound_name = { R.raw.shandong, R.raw.open, R.raw.city1,
			R.raw.city2, R.raw.yewai1, R.raw.yewai2, R.raw.zhandou, R.raw.jilie, R.raw.win,R.raw.fail, R.raw.jilie};
	public static final byte BGM_MAIN_MENU = 1;


	
	public static final byte BGM_BATTLE_RUN = 6;

	public static final byte BGM_BATTLE_WIN = 8;

	public static final byte BGM_BATTLE_FAIL = 9;
	
	
	/**
	 * Starts false, so playBGM does nothing until soundOn is called.
	 */
	private static boolean bSoundOn;
	
	
	public static boolean isEnable() {
		return enable;
	}

	public static void setEnable(boolean enable) {
		SFXPool.enable = enable;
	}

	public static void load(int evtID) {
		if(mp ==null){
			mp = new MediaPlayer[EFFECT_LENGTH];
		}
		// A player is built once per id and reused; stopSFX releases and clears it, so the next
		// play builds a fresh one.
		if (mp[evtID] == null) {
			mp[evtID] = MediaPlayer.create(curActivity, effect_name[evtID]);
		}
	}

	public static void playEffect(int evtID) {
		if(enable==false){
			return;
		}
		if (evtID < 0 || evtID >= EFFECT_LENGTH) {
			return;
		}

		load(evtID);
		mp[evtID].start();
	}

	public static boolean isPlaySfx(int evtID) {
		if(mp==null){
			return false;
		}
		if(mp[evtID] == null)
		{
			return false;
		}
		return mp[evtID].isPlaying();
	}
		
	public static void stopSFX(int evtID) {
		if (mp == null || mp[evtID] == null) {
			return;
		}
		mp[evtID].stop();
		mp[evtID].release();
		mp[evtID] = null;
	}
	
	public static void stopAllSFX(){
		if(mp==null){
			return ;
		}
		int length=mp.length;
		for(int i=0;i<length;i++){
			if(mp[i]!=null){
				mp[i].stop();
				mp[i].release();
				mp[i] = null;
			}
		}
	}

	public static void soundOn(){
	bSoundOn=true;
	}
	
	public static void soundOff(){
	bSoundOn=false;
	}
	public static boolean isSoundOn(){
		return bSoundOn;
	}

	
	
	/**
	 * -1 means no track; stopBGM returns it to -1, and a mark taken then makes reset do nothing.
	 */
	private static int curBgmID = -1;
	private static boolean bgmReplay = false;
	private static int markBgmID = -1;
	private static boolean markReplay;
	private static MediaPlayer sound ;
	public static void playBGM(int bgmID, boolean replay) {
		if (bSoundOn == false || bgmID < 0 || bgmID >= sound_name.length) {
			return;
		}
		bgmReplay = replay;
		curBgmID = bgmID;
		// A track still playing is stopped and its player freed before the new one starts.
		if (sound != null) {
			sound.stop();
			sound.release();
		}
		sound =null;
	 sound = MediaPlayer.create(curActivity, sound_name[bgmID]);
	 sound.setLooping(replay);
	 sound.start();
	}

	public static void stopBGM() {
		if(sound!=null){
		sound.stop();
		sound.release();
		sound = null;
		curBgmID = -1;}
	}

	/**
	 * True whenever a player is held, even after a non-looping track has finished.
	 */
	public static boolean isPlaying() {
		if(sound!=null)
		return true;
		else 
		return false;
	}

	/**
	 * Remembers the current music id and its replay flag. reset replays it that way and then
	 * clears the mark, so it fires once.
	 */
	public static void mark() {
		markBgmID = curBgmID;
		markReplay = bgmReplay;
	}

	public static void reset() {
		if (markBgmID != -1) {
			playBGM(markBgmID, markReplay);
			markBgmID = -1;
		}
	}
	
	

}
