/*
 * Starts the game and connects it to the platform. onCreate sizes dConfig with the longer screen
 * side as width, installs the MIDlet, gives the activity to storage, sound and RuoLianWang, and
 * builds the on-screen controls, each created disabled and hidden. Static request methods post
 * numbered messages to the handler, so onHandleMessage runs the matching RuoLianWang call on the
 * thread that owns the handler. The back key posts an exit request, and onStop saves to the record
 * store.
 */
package telterix.screen854480;

import Line.RuoLianWang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import game.CGame;
import game.CMIDlet;
import game.dConfig;

import gef.core.app.GEFActivity;
import gef.core.app.Main;
import gef.core.app.common.controller.CommonButton;
import gef.core.app.common.controller.NavigationStick;
import gef.core.app.common.controller.VirtualKeyBoard;

import rms.RecordStoreManager;

import sound.SoundPlayer;


public class TIANZHUBIAN_854x480Activity extends GEFActivity {

	private static TIANZHUBIAN_854x480Activity thisActivity;
	/**
	 * Created with the activity, so it is tied to that thread's looper and every posted message is
	 * handled there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}
	};
	/**
	 * Filled in onCreate; it is null if loading any control image throws, while the button fields
	 * already built stay set.
	 */
	public static VirtualKeyBoard board;
	public static NavigationStick navi;
	public static CommonButton up;
	public static CommonButton down;
	public static CommonButton left;
	public static CommonButton right;
	public static CommonButton fire;
	public static CommonButton confirm;
	public static CommonButton cancel;
	public static CommonButton systemMenu;
	public static CommonButton gameMenu;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 480x854 portrait display gives init(854, 480), the same call as an 854x480 landscape
		// one.
		if (dm.heightPixels > dm.widthPixels) {
			dConfig.init(dm.heightPixels, dm.widthPixels);
		} else {
			dConfig.init(dm.widthPixels, dm.heightPixels);
		}
		// Must be set before any static request method runs, since each posts through
		// thisActivity.handler.
		thisActivity = this;
		setMIDlet(new CMIDlet());
		RecordStoreManager.init(this);
		SoundPlayer.init(this);
		board = createVirtualKeyBoard();
		RuoLianWang.init(thisActivity);
	}
	/**
	 * Each request method below only posts a code with CMIDlet.display attached and returns at
	 * once; the work happens later in onHandleMessage.
	 */
	public static void activeLevel(){
		 
		 Message msg=new Message();
		 msg.what=9;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
  
		 }
	public static void buyMoney(){
		 
		 Message msg=new Message();
		 msg.what=11;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
		 }
	public static void buyalive(){
		 
		 Message msg=new Message();
		 msg.what=10;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
		 }
	public static void gameQQ(){
		 
		 Message msg=new Message();
		 msg.what=13;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
		 }
	public static void tuijian_game(){
		 
		 Message msg=new Message();
		 msg.what=14;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
		 }
	public static void more_game(){
		 
		 Message msg=new Message();
		 msg.what=15;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
		 }
	public static void exitGame(){
		 
		 Message msg=new Message();
		 msg.what=12;
		 msg.obj=CMIDlet.display;
		 thisActivity.handler.sendMessage(msg);
		 }
	public static void LinkLine(){
		 
  
		 }
	/**
	 * Codes: 9 activeLevel, 10 buyalive, 11 buyMoney, 12 exitGame, 13 gameQQ, 14 tuijian_game, 15
	 * more_game, and 8 re-inits RuoLianWang. Any other code reaches only the superclass, which
	 * sees every message first.
	 */
	protected void onHandleMessage(Message msg) {
		  super.onHandleMessage(msg);
		  switch (msg.what) {
		  	
		  case 8:
			  RuoLianWang.init(thisActivity);
			  break;
		  case 9:
			  // Each purchase sets the SMS id before doSMS: code 9 sends id 0 with flag false,
			  // while 10 and 11 send ids 1 and 2 with flag true.
			  RuoLianWang.setSmsID(0);
			  RuoLianWang.doSMS(false, "000");
			  break;
		  case 10:
			  RuoLianWang.setSmsID(1);
			  RuoLianWang.doSMS(true, "001");
			  break;
		  case 11:
			  RuoLianWang.setSmsID(2);
			  RuoLianWang.doSMS(true, "002");
			  break;
		  
		  case 12:
			  RuoLianWang.exit();
			  break;
		  case 13:
			  RuoLianWang.gameQQ();
			  break;
		  case 14:
			  RuoLianWang.launchGameRecommend();
			  break;
		   case 15:
			  RuoLianWang.more_game();
			  break;
		  default:
		   break;
		  }
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
	    // Only the first back event counts; held-down repeats have a nonzero repeat count and go
	    // to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	      && event.getRepeatCount() == 0) {
	    	exitGame();
	    	// Returning true consumes the key, so the default back handling does not run; the game
	    	// is paused while the exit request waits in the queue.
	    	CMIDlet.midlet.pauseApp();
	    	ret = true;
	    } else {
	    	ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}
	/**
	 * Needs createVirtualKeyBoard to have succeeded, as it dereferences every control field.
	 */
	public static void clearBoard() {
		navi.setEnable(false);navi.setVisable(false);
		fire.setEnable(false); fire.setVisable(false);
		up.setEnable(false);up.setVisable(false);
		down.setEnable(false);down.setVisable(false);
		left.setEnable(false);left.setVisable(false);
		right.setEnable(false);right.setVisable(false);
		confirm.setEnable(false);confirm.setVisable(false);
		cancel.setEnable(false);cancel.setVisable(false);
		systemMenu.setEnable(false);systemMenu.setVisable(false);
		gameMenu.setEnable(false);gameMenu.setVisable(false);
	}
	/**
	 * Every control follows the same steps: decode its normal and bright images from assets, set
	 * its centre and touch radius, assign a keyCode, add it, then disable and hide it. Any
	 * exception prints its stack trace, drops the keyboard and returns null.
	 */
	public static VirtualKeyBoard createVirtualKeyBoard() {
		VirtualKeyBoard keyBoard = new VirtualKeyBoard();
		Bitmap buf = null;
		try {
			navi = new NavigationStick();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("navi.png"));
			
			navi.setBackgroundImage(buf);

			buf = BitmapFactory.decodeStream(Main.getAssetsStream("navi_bright.png"));
			
			navi.setBackBrightImage(buf);

			// The stick is centred at x 83, y S_HEIGHT - 71, with a radius of 69.
			navi.originX = 83;
			navi.originY = dConfig.S_HEIGHT - 71;
			navi.radius = 69;
			keyBoard.addKey(navi);
			navi.setEnable(false);
			navi.setVisable(false);
			up = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("up.png"));
			up.setBackgroundImage(buf);
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("up_bright.png"));
			up.setBrightImage(buf);
			up.originX = 83;
			// Up and down sit 42 above and below the stick centre (S_HEIGHT - 113 and S_HEIGHT -
			// 27), and left and right sit 45 and 43 to each side (x 38 and 126), all with radius
			// 23.
			up.originY = dConfig.S_HEIGHT - 113;
			up.radius = 23;
			up.keyCode = 1;
			keyBoard.addKey(up);
			up.setEnable(false);
			up.setVisable(false);
			down = new CommonButton();
			
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("down.png"));
			
			down.setBackgroundImage(buf);
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("down_bright.png"));
			down.setBrightImage(buf);
			down.originX = 83;
			down.originY = dConfig.S_HEIGHT - 27;
			down.radius = 23;
			down.keyCode = 2;
			keyBoard.addKey(down);
			down.setEnable(false);
			down.setVisable(false);
			left = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("left.png"));
			left.setBackgroundImage(buf);
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("left_bright.png"));
			left.setBrightImage(buf);
			left.originX = 38;
			left.originY = dConfig.S_HEIGHT - 71;
			left.radius = 23;
			left.keyCode = 3;
			keyBoard.addKey(left);
			left.setEnable(false);
			left.setVisable(false);
			right = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("right.png"));
			right.setBackgroundImage(buf);
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("right_bright.png"));

			right.setBrightImage(buf);
			right.originX = 126;
			right.originY = dConfig.S_HEIGHT - 71;
			right.radius = 23;

			right.keyCode = 4;
			keyBoard.addKey(right);
			right.setEnable(false);
			right.setVisable(false);
			fire = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("fire.png"));
			
			fire.setBackgroundImage(buf);

			
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("fire_bright.png"));
			
			fire.setBrightImage(buf);
			fire.originX = dConfig.S_WIDTH - 40;
			fire.originY = dConfig.S_HEIGHT - 89;
			fire.radius = 27;
			fire.keyCode = 5;
			keyBoard.addKey(fire);
			fire.setEnable(false);
			fire.setVisable(false);
			confirm = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("fire.png"));
			
			confirm.setBackgroundImage(buf);

			
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("fire_bright.png"));
			
			confirm.setBrightImage(buf);
			// Same images, centre and radius as fire; only its keyCode 6 differs.
			confirm.originX = dConfig.S_WIDTH - 40;
			confirm.originY = dConfig.S_HEIGHT - 89;
			confirm.radius = 27;
			confirm.keyCode = 6;
			keyBoard.addKey(confirm);
			confirm.setEnable(false);
			confirm.setVisable(false);

			cancel = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("cancel.png"));
			
			cancel.setBackgroundImage(buf);

			
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("cancel_bright.png"));
			
			cancel.setBrightImage(buf);
			cancel.originX = dConfig.S_WIDTH - 95;
			cancel.originY = dConfig.S_HEIGHT - 35;
			cancel.radius = 27;

			cancel.keyCode = 7;
			keyBoard.addKey(cancel);
			cancel.setEnable(false);
			cancel.setVisable(false);
			systemMenu = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("xitong.png"));
			
			systemMenu.setBackgroundImage(buf);

			
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("xitong_bright.png"));
			
			systemMenu.setBrightImage(buf);
			systemMenu.originX = 39;
			systemMenu.originY = 50;
			systemMenu.radius = 40;
			// Carries keyCode 6 like confirm, and gameMenu carries 7 like cancel.
			systemMenu.keyCode = 6;
			keyBoard.addKey(systemMenu);
			systemMenu.setEnable(false);
			systemMenu.setVisable(false);

			gameMenu = new CommonButton();
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("pack.png"));
			
			gameMenu.setBackgroundImage(buf);

			
			buf = BitmapFactory.decodeStream(Main.getAssetsStream("pack_bright.png"));
			
			gameMenu.setBrightImage(buf);
			gameMenu.originX = dConfig.S_WIDTH - 38;
			gameMenu.originY = 50;
			gameMenu.radius = 40;

			gameMenu.keyCode = 7;
			keyBoard.addKey(gameMenu);
			gameMenu.setEnable(false);
			gameMenu.setVisable(false);
		} catch (Exception e) {
			e.printStackTrace();
			keyBoard = null;
		}

		return keyBoard;
	}
	
	@Override
	protected void onStop() {
		// Writes the save-slot table (not the progress) every time the activity stops, before the
		// superclass handles the stop.
		CGame.saveToRMS("jianshixingkongsave", 1);
		super.onStop();
	}
	/**
	 * Returns the activity from the latest onCreate, or null before one has run.
	 */
	public static TIANZHUBIAN_854x480Activity getInstance(){
		
		return thisActivity;
	}
	
}
