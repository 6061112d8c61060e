/*
 * Runs screen transitions, touch routing, tutorials and small screen effects for the game, all as
 * static routines. toNextStatus stores a transition code. sourceManager runs the matching sm_
 * loader once on a Timer thread after GMIDlet.sleepTime and then raises loadCompleted; each loader
 * frees and loads image groups, rebuilds the Button array and sets the canvas state. Touches enter
 * through buttonPressed, buttonMove and buttonReleased, which hand the point first to the current
 * screen's handler and then to the button under it. These three share pressButtonId, so a release
 * fires only on the button that was pressed. Tutorials run through toTeach, teach and
 * teachFinished, with completion kept per id in teachEvent.
 */
package com.sg.cs2;

import android.util.Log;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Everything except the canvas reference is static; the constructor only publishes the instance in
 * me.
 */
public final class Engine {

	/**
	 * Cleared when sourceManager schedules a load and set on the timer thread after the loader
	 * returns. It stays false if the loader throws.
	 */
	static boolean loadCompleted;
	/**
	 * Holds the Timer only between its creation and scheduling in sourceManager, which resets it
	 * to null; the task cancels its own captured copy.
	 */
	static Timer timer;
	public static Engine me;	
	/**
	 * Entry 0 is the one sm_weapon_rank refreshes with hit points and attack taken from the
	 * upgrade levels.
	 */
	static Sprite[] sprite;
	static int spriteIndex;
	static boolean[] layer = new boolean[10];
	/**
	 * Last code passed to toNextStatus, one of the SM_ values below.
	 */
	public static byte SM_type;
	private static byte nextState;
	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2; 
	static final byte F_EFF = 3; 
	static final byte F_FG = 4; 
	
	

	/**
	 * Tutorial ids. Each one indexes teachEvent, where 1 means done and 0 pending, and selects a
	 * case in teach.
	 */
	static final byte T_WORLDMAP = 0;
	static final byte T_WEAPON = 1;
	static final byte T_RANK1 = 2;
	static final byte T_RANK2 = 3;
	static final byte T_RANK3 = 4;
	static final byte T_TO_WEAPON=5;
	static final byte T_SELECT_MP5=6;
	static final byte T_BUY=7;
	static final byte T_EQUIP=8;
	static final byte T_UPDATEUI=9;
	static final byte T_CHECK_GUN1=10;
	static final byte T_BUY_GUN1=11;
	static final byte T_CHECK_GUN2=12;
	static final byte T_BUY_GUN2=13;
	static final byte T_CHECK_GUN3=14;
	static final byte T_BUY_GUN3=15;
	static final byte T_TO_RANK=16;
	static final byte T_BUYBULLET=17;
	static final byte T_TO_RANKA=18;
	
	/**
	 * Codes dispatched by sourceManager; each one picks a single sm_ loader.
	 */
	static final byte SM_OPEN=0;
	static final byte SM_GET_MENU=1;
	static final byte SM_WAIT_MENU=2;
	static final byte SM_MENU_WORLDMAP=3;
	static final byte SM_WORLDMAP_MENU=4;
	static final byte SM_WORLDMAP_WEAPON=5;
	static final byte SM_WEAPON_WORLDMAP=6;
	static final byte SM_WEAPON_SHOP=7;
	static final byte SM_SHOP_WEAPON=8;
	static final byte SM_WEAPON_FIRSTCG=9;
	static final byte SM_WEAPON_RANK=10;
	static final byte SM_FIRSTCG_RANK=11; 
	static final byte SM_RANK_RANK=12; 
	static final byte SM_RANK_WEAPON=13; 
	static final byte SM_RANK_MENU=14; 
	static final byte SM_TO_RANK=15;
	static final byte SM_RANK_SECONDCG=16; 
	static final byte SM_SECONDCG_RANK=17; 
	static final byte SM_SHOP_RANK=18; 
	static final byte SM_RANK_SHOP=19;
	static final byte SM_RANK_PAY=20; 
	static final byte SM_PAY_RANK=21; 
	static final byte SM_WAIT_GET=22; 
	static final byte SM_GET_WORLDMAP=23; 
	static final byte SM_TO_MENU=24; 
	static final byte SM_SECONDCG_PAY=25; 
	static final byte SM_WEAPON_PAY=26; 
	static final byte SM_PAY_WEAPON=27; 
	static final byte SM_PAYTO_RANK=28;
	static final byte SM_RANK_CAR=29;
	static final byte SM_MENU_HELP=30;
	static final byte SM_HELP_MENU=31;
	static final byte SM_PAYTO_FIRSTCG=32;
	/**
	 * Buttons of the current screen. Null after clearButton, and replaced as a whole array by
	 * initButton.
	 */
	static Button[] bn;

	GCanvas canvas;
	/**
	 * px and py keep the point of the last press that reached the button list, while dragx and
	 * dragy also follow moves.
	 */
	static int px;
	static int py;
	static int dragx;
	static int dragy;
	
//===============动态部分=====================
	static int gameRank = 0;
	public static boolean gameFinish = false;
	// 闪屏效果
	static byte screenFlashTime = 0;// 单位：次
	static int screenFlashColor = 0xff000000;
	// 震动效果
	static int shakeTime = 0;// 单位：次
	static int shakeWave = 2;// 震动幅度

	/**
	 * isTeach stops a second tutorial from starting while one runs. teachType picks the case in
	 * teach. teachEvent has 20 slots, enough for ids up to T_TO_RANKA (18).
	 */
	static boolean isTeach;
	static int teachType;
	static int teachIndex;
	static int []teachEvent=new int[20];
	/**
	 * canvas is read from GCanvas.me at construction, so it is null unless the GCanvas instance
	 * already exists.
	 */
	public Engine() {
		me = this;
		canvas = GCanvas.me;
	}

	/**
	 * Only resets gameFinish; dat is not read.
	 */
	static void initGame(short[] dat) {
		gameFinish = false;
	}
	
	static void initSprite(short[][] dat){
	
	}
	
	/**
	 * Counts screenFlashTime down once per call and fills the screen only on odd values. Starting
	 * at 6, the values go 5,4,3,2,1,0, which gives three flashes at draw level 4000. A negative
	 * value is never decremented, so an odd negative one keeps drawing.
	 */
	static void drawScreenFlash() {
		if (screenFlashTime != 0){
			if (screenFlashTime > 0)
				screenFlashTime--;
			if (screenFlashTime % 2 != 0)
				Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, screenFlashColor, 4000);
		}			
	}
	
	
	/**
	 * Stores twice the requested count so drawScreenFlash alternates flash and gap; time 3 becomes
	 * 6. The byte cast wraps for time 64 and above, for example to -128. color indexes a six-entry
	 * table, and any other index throws ArrayIndexOutOfBoundsException.
	 */
	static void setScreenFlash(int time,int color){
		screenFlashTime = (byte)(time * 2);
		int[] color2 = { 0xffffffff, 0xffff0000, 0xff0000ff, 0xffffff00, 0xff00ff00, 0xff000000 };
		screenFlashColor = color2[color];
	}
	
	static void setShake(int time,int wave){
		shakeTime = time;
		shakeWave = wave;
	}
	
	
	/**
	 * Each call decrements shakeTime and flips Map.setOffY between minus and plus wave. After
	 * setShake(3, 2) the calls give -2, then +2, then reset the offset to 0. Zero or negative
	 * shakeTime does nothing.
	 */
	static void screenShake() {
		if (shakeTime > 0) {
			if(--shakeTime <= 0) {
				shakeTime = 0;
				Map.setOffY = 0;
			}else{
				if(shakeTime % 2 == 0)
					Map.setOffY = -shakeWave;
				else 
					Map.setOffY = shakeWave;				
			}
		}		
	}
	
	/**
	 * Ignores shakeTime and picks the sign from the parity of GMIDlet.gameIndex, so the offset
	 * flips as that index advances.
	 */
	public static int getShakeY(){
		return GMIDlet.gameIndex%2 == 0?shakeWave:-shakeWave;
	}
	
	static void free(){
		
	}
	
	/**
	 * Centres a filled ellipse on x and y; x 100 with w 40 starts the arc box at 80.
	 */
	static void drawShandow(int x,int y,int w,int h,int color,int drawLevel){
			Tools.addARC(x-w/2,y-h/2, w, h, 0, 360, true, (byte)0, color, drawLevel);
	}
	
	static void drawColorScreenBG(int color, int drawLevel){
		Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte)0, color, drawLevel);
	}
	
	/**
	 * Only switches the canvas to ST_LOADNEXT and records the code; nothing here starts the load
	 * itself.
	 */
	public static void toNextStatus(byte type) {
		GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
		SM_type = type;
	}
	
	/**
	 * Schedules one run of the loader picked by type, GMIDlet.sleepTime milliseconds later, on a
	 * new Timer thread. Loaders therefore run off the calling thread, while touch and draw code
	 * can read the same statics.
	 */
	public static void sourceManager(final int type){
		loadCompleted = false;
		// The local copy lets the task cancel its own timer after the field has been reset to
		// null.
		final Timer t = timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				switch (type) {
					case SM_OPEN:
						sm_open();
						break;
					case SM_WAIT_MENU:
						sm_wait_menu();
						break;
					case SM_WEAPON_FIRSTCG:
						sm_weapon_cg();
						break;
					case SM_SHOP_WEAPON:
						sm_shop_weapon();
						break;
					case SM_WORLDMAP_WEAPON:
						sm_worldMap_weapon();
						break;
					case SM_WEAPON_WORLDMAP:
						sm_weapon_worldMap();
						break;
					case SM_WEAPON_SHOP:
						sm_weapon_shop();
						break;
					case SM_SHOP_RANK:
						sm_shop_rank();
						break;
					// Does no work, but loadCompleted is still set.
					case SM_RANK_RANK:
						break;
					case SM_RANK_WEAPON:
						sm_rank_weapon();
						break;
					case SM_WEAPON_RANK:
						sm_weapon_rank();
						break;
					case SM_RANK_SHOP:
						sm_rank_shop();
						break;
					case SM_RANK_MENU:
						sm_rank_menu();
						break;
					case SM_GET_MENU:
						sm_get_menu();
						break;
					case SM_MENU_WORLDMAP:
						sm_menu_worldMap();
						break;
					case SM_WORLDMAP_MENU:
						sm_worldMap_menu();
						break;
					case SM_TO_RANK:
						sm_rank();
						break;
					case SM_RANK_SECONDCG:
						sm_rank_secondCg();
						break;
					case SM_SECONDCG_RANK:
						sm_secondCg_rank();
						break;
					case SM_PAY_RANK:
						sm_pay_rank();
						break;
					case SM_RANK_PAY:
						sm_rank_pay();
						break;
					case SM_WEAPON_PAY:
						sm_weapon_pay();
						break;
					case SM_PAY_WEAPON:
						sm_pay_weapon();
						break;
					case SM_SECONDCG_PAY:
						sm_secondcg_pay();
						break;
					case SM_WAIT_GET:
						sm_wait_get();
						break;
					case SM_GET_WORLDMAP:
						sm_get_worldMap();
						break;
					case SM_TO_MENU:
						sm_to_menu();
						break;
					case SM_PAYTO_RANK:
						sm_payto_rank();
						break;
					case SM_RANK_CAR:
						sm_rank_car();
						break;
					case SM_MENU_HELP:
						sm_menu_help();
						break;
					case SM_HELP_MENU:
						sm_help_menu();
						break;
					case SM_PAYTO_FIRSTCG:
						sm_payto_cg();
						break;
				}
				// Reached for any code, including those with no case such as SM_FIRSTCG_RANK,
				// which then load nothing.
				loadCompleted = true;
				t.cancel();// ends the timer's thread
			}
		}, GMIDlet.sleepTime);
		// The scheduled task keeps its own reference in t, so dropping the field does not stop it.
		timer = null;
	}
	
	/**
	 * Drops the weapon-screen groups 10 and 11, loads group 16 for the first cutscene, and shows
	 * only a skip button while the police sound loops.
	 */
	public static void sm_weapon_cg(){
		Tools.removeImageGroup(10);
		Tools.removeImageGroup(11);
		Tools.loadImages(16);
		UI.initFirstCGData();
		GCanvas.setST(GCanvas.ST_FIRSTCG,1);
		initButton(new short[]{Button.BUTTON_SKIP});
		Sound.playmusic(R.raw.policewave, true);
	}
	
	/**
	 * Same cutscene setup as sm_weapon_cg, but it frees the pay groups 21 and 22 that the pay
	 * loaders load.
	 */
	public static void sm_payto_cg() {
				Tools.removeImageGroup(21);
				Tools.removeImageGroup(22);
				Tools.loadImages(16);
				UI.initFirstCGData();
				GCanvas.setST(GCanvas.ST_FIRSTCG,1);
				initButton(new short[]{Button.BUTTON_SKIP});
				Sound.playmusic(R.raw.policewave, true);
	}
	
	public static void sm_worldMap_weapon(){
		clearButton();
		Tools.removeImageGroup(12);
		GCanvas.me.initWeaponAndCarUI();
		// The images are loaded only when the T_BUY tutorial is still pending.
		if(Engine.teachEvent[T_BUY] == 0){
			Tools.loadImages(15, new String[]{"12", "18"});
			toTeach(T_BUY);
		}
	}

	
	/**
	 * Swaps the menu's group 4 for the help group 24; the help screen gets no buttons.
	 */
	public static void sm_menu_help() {
		clearButton();
		Tools.removeImageGroup(4);
		Tools.loadImages(24);
		GCanvas.setST(GCanvas.ST_HELP, 0);
	}
	
	/**
	 * Channel 0 gets a sixth button, BUTTON_GAMECENTER. sm_wait_menu and sm_get_menu build the
	 * same two lists.
	 */
	public static void sm_help_menu() {
		clearButton();
		Tools.removeImageGroup(24);
		Tools.loadImages(4);
		GCanvas.setST(GCanvas.ST_MENU,1);
		if(GCanvas.channel == 0){ 
			initButton(new short[]{Button.BUTTON_MENU_START, Button.BUTTON_MENU_MUSIC,
					Button.BUTTON_HELP, Button.BUTTON_ABOUT, Button.BUTTON_QUIT,
					Button.BUTTON_GAMECENTER});
		}
		else{
			initButton(new short[]{Button.BUTTON_MENU_START, Button.BUTTON_MENU_MUSIC,
					Button.BUTTON_HELP, Button.BUTTON_ABOUT, Button.BUTTON_QUIT});
		}
	}
	
	/**
	 * Frees the rank groups 8, 5 and 9 and loads shop group 13. The shop list starts at item 1
	 * when Message.PPData[3] is 0, otherwise at item 0.
	 */
	public static void sm_rank_shop() {
		clearButton();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(5);
		Tools.removeImageGroup(9);
		Tools.loadImages(13);	
		if(Message.PPData[3] == 0) UI.startItemIndex = 1;
		else UI.startItemIndex = 0;
		GCanvas.ui.initShop();	
	}


	/**
	 * The buttons depend on Rank.status. For any status other than the two statistics ones, bn
	 * stays null after clearButton.
	 */
	public static void sm_shop_rank() {
		clearButton();
		Tools.removeImageGroup(13);
		loadGunImage();
		Tools.loadImages(5);
		Tools.loadImages(9);
		switch (Rank.status) {
			case Rank.ST_STATISTICS:
				initButton(new short[] {Button.BUTTON_REPLAY, Button.BUTTON_NEXTRANK,
						Button.BUTTON_SHOP, Button.BUTTON_FIX});
				break;
			case Rank.ST_STATISTICS2:
				initButton(new short[] {Button.BUTTON_REPLAY, Button.BUTTON_NEXTRANK,
						Button.BUTTON_NEVERNEXT, Button.BUTTON_FIX});
				break;
		}
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}
	
	
	/**
	 * Leaves the rank groups for the second cutscene's group 18; initAndIntoCg2 sets the screen
	 * up.
	 */
	public static void sm_rank_secondCg(){
		clearButton();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(5);
		Tools.removeImageGroup(9);
		Tools.loadImages(18);
		GCanvas.ui.initAndIntoCg2();
	}
	
	public static void sm_secondCg_rank() {
		clearButton();
		Tools.removeImageGroup(18);
		Tools.loadImages(5);
		Tools.loadImages(9);
		loadGunImage();
		GCanvas.setST(GCanvas.ST_RANK,0);
	}
	
	/**
	 * Every transition into pay loads groups 21 and 22 and calls initPay. Every transition out of
	 * pay frees both groups.
	 */
	public static void sm_secondcg_pay() {
		clearButton();
		Tools.removeImageGroup(18);
		Tools.loadImages(21);
		Tools.loadImages(22);

		GCanvas.ui.initPay();
	}
	
	
	public static void sm_weapon_pay(){
		clearButton();
		Tools.removeImageGroup(11);
		Tools.removeImageGroup(10);
		Tools.loadImages(21);
		Tools.loadImages(22);
		
		GCanvas.ui.initPay();
	}

	public static void sm_pay_weapon(){
		clearButton();
		Tools.removeImageGroup(21);
		Tools.removeImageGroup(22);
		GCanvas.me.initWeaponAndCarUI();
	}
	
	
	/**
	 * If the game was paused, this restores the state saved in pauseSt and resumes music when
	 * background music is on before the pay screen opens. buttonPressed uses the same pattern.
	 */
	public static void sm_rank_pay() {
		clearButton();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(5);
		Tools.removeImageGroup(9);
		Tools.loadImages(21);
		Tools.loadImages(22);
		if(GCanvas.gameStatus == GCanvas.ST_PAUSE){
			GCanvas.gameStatus = GCanvas.pauseSt;
			if(Sound.isPlayBG){
				Sound.playCurMusic();
			}
		}
		GCanvas.ui.initPay();
	}
	/**
	 * Reloads the rank groups and gun images. It also lifts a pause the same way as sm_rank_pay
	 * before returning to ST_RANK.
	 */
	public static void sm_pay_rank() {
		Log.i("info","BEtoRank");
		clearButton();
		Tools.removeImageGroup(21);
		Tools.removeImageGroup(22);
		Tools.loadImages(5);
		Tools.loadImages(9);
		loadGunImage();
		if(GCanvas.gameStatus == GCanvas.ST_PAUSE){
			GCanvas.gameStatus = GCanvas.pauseSt;
			if(Sound.isPlayBG){
				Sound.playCurMusic();
			}
		}
		GCanvas.setST(GCanvas.ST_RANK,0);
		Log.i("info","toRank");
	}
	
	public static void sm_weapon_worldMap(){
		clearButton();
		Tools.removeImageGroup(10);
		Tools.removeImageGroup(11);
		Tools.loadImages(12);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP,1);
	}
	
	/**
	 * Reloads menu group 4 plus image "17" of group 0 and puts the menu car in place behind a
	 * single mid-menu button. sm_rank_menu repeats these steps.
	 */
	public static void sm_worldMap_menu() {
		clearButton();
		Tools.removeImageGroup(12);
		Tools.loadImages(4);
		GCanvas.setST(GCanvas.ST_WAIT,1);
		initButton(new short[]{Button.BUTTON_MIDMENU});
		Tools.loadImages(0,new String[]{"17"});
		GCanvas.initMenuCar();
	}
	
	public static void sm_menu_worldMap() {
		clearButton();
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(0);
		Tools.loadImages(12);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP,1);
	}
	
	/**
	 * Saves the record before leaving the reward screen. It then clears bullet holes and effects
	 * and frees groups 4, 17 and 0 for the world map.
	 */
	public static void sm_get_worldMap() {
		Record.writeDB();
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(17);
		Tools.removeImageGroup(0);
		Tools.loadImages(12);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}
	
	/**
	 * Loads no menu group. Only group 17 is added, on top of what is already loaded, and the
	 * screen shows eight buttons: one to finish and seven to claim rewards.
	 */
	public static void sm_wait_get() {
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		Tools.loadImages(17);
		GCanvas.setST(GCanvas.ST_GET, 1);
		initButton(new short[] {Button.BUTTON_GETOVER, Button.BUTTON_FIRSTGET,
				Button.BUTTON_SECONDGET, Button.BUTTON_THIRDGET, Button.BUTTON_FORTHGET,
				Button.BUTTON_FIFTHGET, Button.BUTTON_SIXTHGET, Button.BUTTON_SEVENTHGET});
	}
	
	public static void sm_wait_menu() {
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		GCanvas.setST(GCanvas.ST_MENU,1);
		if(GCanvas.channel == 0){ 
			initButton(new short[]{Button.BUTTON_MENU_START, Button.BUTTON_MENU_MUSIC,
					Button.BUTTON_HELP, Button.BUTTON_ABOUT, Button.BUTTON_QUIT,
					Button.BUTTON_GAMECENTER});
		}
		else{
			initButton(new short[]{Button.BUTTON_MENU_START, Button.BUTTON_MENU_MUSIC,
					Button.BUTTON_HELP, Button.BUTTON_ABOUT, Button.BUTTON_QUIT});
		}
	}
	
	/**
	 * Loads and frees no images, so the menu groups must already be in memory.
	 */
	public static void sm_to_menu() {
		clearButton();
		GCanvas.setST(GCanvas.ST_WAIT,1);
		initButton(new short[]{Button.BUTTON_MIDMENU});
		GCanvas.initMenuCar();
	}
	
	/**
	 * Saves the record, drops the reward group 17 and builds the main menu buttons.
	 */
	public static void sm_get_menu() {
		Record.writeDB();
		clearButton();

		Tools.removeImageGroup(17);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		if(GCanvas.channel == 0){ 
			initButton(new short[]{Button.BUTTON_MENU_START, Button.BUTTON_MENU_MUSIC,
					Button.BUTTON_HELP, Button.BUTTON_ABOUT, Button.BUTTON_QUIT,
					Button.BUTTON_GAMECENTER});
		}
		else{
			initButton(new short[]{Button.BUTTON_MENU_START, Button.BUTTON_MENU_MUSIC,
					Button.BUTTON_HELP, Button.BUTTON_ABOUT, Button.BUTTON_QUIT});	
		}
	}
	
	/**
	 * Loads the startup image groups, the sprite, effect and DB data, the saved records and the
	 * object table, then decides whether the daily reward is open.
	 */
	public static void sm_open() {
		Tools.loadImages(4);
		Tools.loadImages(7);
		Tools.loadImages(1);

		Tools.loadImages(0,new String[]{"17"});
		Data.loadSpriteData();
		Data.loadEffData();
		Data.loadDB();
		Record.readDB();
		Record.readSmsDB();
		Map.objData = Data.readArray("data/Def_Obj.dat");
		// Uses the value checkDay returns for today against the stored date. A result of 2 or more
		// reopens the reward and resets isGet to six zeros. A result of 1 reopens it but keeps
		// isGet. Anything else marks it as taken.
		if(GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay) >=2){
			UI.haveGet = false;
			UI.isGet = new int[6];
		}else if(GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay) > 0){
			UI.haveGet = false;
		}else{
			UI.haveGet = true;
		}
		// Stores today as the new last date. One is added because Calendar.MONTH counts from 0.
		GMIDlet.lastYear = GMIDlet.c.get(Calendar.YEAR);
		GMIDlet.lastMonth = GMIDlet.c.get(Calendar.MONTH) + 1;
		GMIDlet.lastDay = GMIDlet.c.get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * Leaves pay for a rank. It frees the menu, cutscene and pay groups and loads the script for
	 * gameRank, and it also lifts a pause before entering ST_RANK with argument 1.
	 */
	public static void sm_payto_rank(){
				clearButton();
				Tools.removeImageGroup(4);
				Tools.removeImageGroup(6);
				Tools.removeImageGroup(16);
				Tools.removeImageGroup(21);
				Tools.removeImageGroup(22);
				// A script load failure is only printed; Rank.initRank still runs.
				try {
					Script.loadScript(gameRank);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// After initRank, the next loop calls Script.runInitEvent until it returns true,
				// which holds the timer thread until the rank's init events are done.
				Rank.initRank();
				while(!Script.runInitEvent());
				
				if(GCanvas.gameStatus == GCanvas.ST_PAUSE){
					GCanvas.gameStatus = GCanvas.pauseSt;
					if(Sound.isPlayBG){
						Sound.playCurMusic();
					}
				}
				GCanvas.setST(GCanvas.ST_RANK, 1);
	}
	/**
	 * Same rank start as sm_payto_rank, but it frees the weapon, world map and cutscene groups and
	 * does no pause handling.
	 */
	public static void sm_rank() {
		clearButton();
		Tools.removeImageGroup(11);
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(6);
		Tools.removeImageGroup(12);
		Tools.removeImageGroup(10);
		Tools.removeImageGroup(16);
		try {
			Script.loadScript(gameRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Rank.initRank();
		while(!Script.runInitEvent());
		
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}
	
	/**
	 * Returns from the weapon screen to rank statistics, reloading groups 5 and 9 and the gun
	 * images. It rebuilds the player sprite's stats and picks buttons by Rank.status; any other
	 * status leaves no buttons.
	 */
	public static void sm_weapon_rank (){
		clearButton();
		Tools.removeImageGroup(10);
		Tools.removeImageGroup(11);
		Tools.loadImages(5);
		loadGunImage();
		Tools.loadImages(9);
		// The stats are the base value plus the upgrade table entry for the current level. For
		// example, hp 100 with armouredAdd[armouredLevel] of 50 gives hp_max 150. The attack sum
		// is cast to short.
		sprite[0].hp_max = UI.hp + UI.armouredAdd[UI.armouredLevel];
		sprite[0].act = (short)(UI.attack + UI.weaponAdd[UI.weaponLevel]);
		switch(Rank.status){
			case Rank.ST_STATISTICS:
				initButton(new short[] {Button.BUTTON_REPLAY, Button.BUTTON_NEXTRANK,
						Button.BUTTON_SHOP, Button.BUTTON_FIX});
				break;
			case Rank.ST_STATISTICS2:
				initButton(new short[] {Button.BUTTON_REPLAY, Button.BUTTON_FAILE_WEAPON,
						Button.BUTTON_NEVERNEXT, Button.BUTTON_FIX});
				break;
		}
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}
	
	/**
	 * Frees the rank and opens the weapon and car UI. The upgrade tutorial is marked done when gun
	 * 1 already has a level. Otherwise its images from group 15 are loaded and the tutorial
	 * starts.
	 */
	public static void sm_rank_weapon(){
		clearButton();
		Rank.free();
		GCanvas.me.initWeaponAndCarUI();
		if(Data.gun[1].level > 0){
			Engine.teachEvent[T_UPDATEUI] = 1;
		}
		if(Engine.teachEvent[T_UPDATEUI] == 0){
			Tools.loadImages(15, new String[]{"11" ,"12", "13" ,"14" , "15" , "16", "17" , "18" , "21"});
			toTeach(T_UPDATEUI);
		}
		Sound.playmusic(R.raw.bgm_menu, true);
	}
	
	/**
	 * Same as sm_rank_weapon, but it opens the car UI.
	 */
	public static void sm_rank_car(){
		clearButton();
		Rank.free();
		GCanvas.me.initCarUI();
		if(Data.gun[1].level > 0){
			Engine.teachEvent[T_UPDATEUI] = 1;
		}
		if(Engine.teachEvent[T_UPDATEUI] == 0){
			Tools.loadImages(15, new String[]{"11" ,"12", "13" ,"14" , "15" , "16", "17" , "18" , "21"});
			toTeach(T_UPDATEUI);
		}
		Sound.playmusic(R.raw.bgm_menu, true);
	}
	
	
	/**
	 * Frees the rank and the pay groups, then sets up the same menu as sm_worldMap_menu and
	 * restarts the menu music.
	 */
	public static void sm_rank_menu(){
		clearButton();
		Rank.free();
		Tools.removeImageGroup(21);
		Tools.removeImageGroup(22);
		Tools.loadImages(4);
		GCanvas.setST(GCanvas.ST_WAIT,1);
		initButton(new short[]{Button.BUTTON_MIDMENU});
		Tools.loadImages(0,new String[]{"17"});
		GCanvas.initMenuCar();
		Sound.playmusic(R.raw.bgm_menu, true);
	}
	
	public static void sm_shop_weapon(){
			clearButton();
			Tools.removeImageGroup(13);
			GCanvas.me.initWeaponAndCarUI();
	}
	
	

	/**
	 * Always opens the shop at item 1, unlike sm_rank_shop, which reads PPData[3].
	 */
	public static void sm_weapon_shop() {
		clearButton();
		Tools.removeImageGroup(10);
		Tools.removeImageGroup(11);
		Tools.loadImages(13);	
		UI.startItemIndex = 1;
		GCanvas.ui.initShop();
	}
	
	/**
	 * Each id indexes a row of Data.buttonData holding x, y, w and h. An empty list gives an empty
	 * array, not null, and duplicate ids give separate buttons.
	 */
	public static void initButton(short[] buttonList) {
		Button[] b = new Button[buttonList.length];
		for (int i = 0; i < buttonList.length; i++) {
			short id = buttonList[i];
			short x = Data.buttonData[id][0], y= Data.buttonData[id][1],
			w= Data.buttonData[id][2], h= Data.buttonData[id][3];
			b[i] = new Button(id, x, y, w, h);
		}
		// Published whole, so the draw thread never sees a half-filled list.
		bn = b;
	}

	public static void clearButton() {
		bn = null;
	}

	public static void drawButton(int lev) {
		Button[] b = bn;// read once, as clearButton may run meanwhile
		if (b != null)
			for (int i = 0; i < b.length; i++) {
				b[i].drawButton(lev);
			}
	}

	/**
	 * Id returned by getButtonId for the button under the last press, or -1. buttonMove and
	 * buttonReleased compare against it.
	 */
	static byte pressButtonId = -1;
	
	/**
	 * While paused, any touch on the screen resumes. While an info box waits, a touch closes it,
	 * runs toSend and plays sound 35. Otherwise the current screen's handler gets the point first,
	 * and then the first button whose getButtonId hits receives pressedEvent.
	 */
	static void buttonPressed(int id,int x,int y){
		if(GCanvas.gameStatus == GCanvas.ST_PAUSE){
			// The area is the whole screen, so every on-screen touch resumes.
			if(Tools.inArea(new int[]{0,0,GCanvas.SCREEN_WIDTH,GCanvas.SCREEN_HEIGHT}, new int[]{x,y})){
				GCanvas.gameStatus = GCanvas.pauseSt;
				if(Sound.isPlayBG){
					Sound.playCurMusic();
				}
			}
		}else if(GCanvas.systemEvent == GCanvas.SYS_INFO){
			// Touches during other info phases are ignored.
			if(GCanvas.infoStatus == GCanvas.INFOST_WAIT){
				GCanvas.setInfoStatus(GCanvas.INFOST_DIS);
				toSend();
				GCanvas.sound.playMusicFromSoundPool(35);
			}
		}else{
			// Other system events fall through to here, unlike in buttonMove and buttonReleased,
			// which ignore every event except SYS_NULL.
			switch(GCanvas.gameStatus){
				case GCanvas.ST_WORLDMAP:
					UI.ctrlPressed_worldMap(x, y);
					break;
				case GCanvas.ST_RANK:
					Rank.ctrl_pressed(id, x, y);
					break;
				case GCanvas.ST_WAIT:
					GCanvas.ctrl_pressed(id, x, y);
					break;
				case GCanvas.ST_HELP:
					UI.ctrlPressed_help(x, y);
					break;
				case GCanvas.ST_SHOP:
					UI.ctrlPressed_shop(x, y);
					break;
			}
			// Button order decides overlap: the earliest button in bn that contains the point
			// wins.
			if(bn != null){
				Engine.dragx = x;
				px = x;
				Engine.dragy = y;
				py = y;
				for(int i = 0; i < bn.length; i++){
					pressButtonId = bn[i].getButtonId(x, y);
					if(pressButtonId != -1){
						bn[i].pressedEvent(id, x, y);
						return;
					}
				}
				// Reached only when no button was hit, which clears the press.
				pressButtonId = -1;
			}
		}
	}
	
	/**
	 * Acts only when Message.PPData[0] is 0. It matches the first info line against fixed texts;
	 * each match either sends a message code or requests the rank-to-menu transition. The bullet
	 * text sends code 3 at most once per Rank.isSendMostBulletNum reset, and only if
	 * Message.canSendAgian(3) allows it.
	 */
	private static void toSend(){
		if(Message.PPData[0] == 0){
			if (GCanvas.infoStr[0].equals("金钱不足！")) {
				Message.send(1);
			}
			if (GCanvas.infoStr[0].equals("恭喜通关！")) {
				toNextStatus(SM_RANK_MENU);
			}
			if (GCanvas.infoStr[0].equals("手雷不足！")) {
				Message.send(4);
			}
			if (GCanvas.infoStr[0].equals("火箭弹不足！")) {
				Message.send(5);
			}
			if (GCanvas.infoStr[0].equals("子弹不足！")) {
				if((!Rank.isSendMostBulletNum)&&Message.canSendAgian(3)){
					Rank.isSendMostBulletNum = true;
					Message.send(3); 
				}
			}
		}
	}

	/**
	 * Pause and any system event swallow releases. Otherwise the screen handler runs first; on the
	 * weapon screen it is skipped during a tutorial.
	 */
	static void buttonReleased(int id,int x,int y){
		if(GCanvas.gameStatus == GCanvas.ST_PAUSE){
		}else if(GCanvas.systemEvent != GCanvas.SYS_NULL){
		}else{
			switch(GCanvas.gameStatus){					
				case GCanvas.ST_WORLDMAP:
					UI.ctrlReleased_worldMap(x, y);
					break;
				case GCanvas.ST_RANK:
					Rank.ctrl_released(id, x, y);
					break;
				case GCanvas.ST_WEAPONANDCAR:
					if(!isTeach)
						GCanvas.ui.releasePressed();
					break;	
				case GCanvas.ST_SHOP:
					UI.ctrlReleased_shop(x, y);
					break;
			}
			if(bn != null){
				for(int i = 0; i < bn.length; i++){
					int bnId = bn[i].getButtonId(x, y); 
					// The release only counts when it lands on the same button that was pressed,
					// so sliding off cancels the action.
					if(bnId != -1 && bnId == pressButtonId){
						bn[i].releasedEvent(id, x, y);
						return;
					}
				}
				// On a cancelled press, the pressed button's status is reset to 0 so it no longer
				// draws as held.
				if(pressButtonId != -1){
					int bnId = getButtonIndex(pressButtonId);
					if(bnId != -1) 
						bn[bnId].status = 0;
				}
				pressButtonId = -1;
			}
		}
	}
	
	/**
	 * Returns the array position of the first button with this id, or -1 when bn is null or has no
	 * such id.
	 */
	static byte getButtonIndex(int id) {
		byte b = -1;
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				if (bn[i].id == id)
					return ((byte) i);
			}
		}
		return(b);
	}

	static void buttonMove(int id,int x,int y){
		if(GCanvas.gameStatus == GCanvas.ST_PAUSE){
		}else if(GCanvas.systemEvent != GCanvas.SYS_NULL){
		}else{
			// Move routing mirrors buttonReleased. The weapon screen gets the press point from
			// GCanvas together with the current point, except during a tutorial.
			switch(GCanvas.gameStatus){			
				case GCanvas.ST_WORLDMAP:
					UI.ctrlMove_worldMap(x, y);
					break;
				case GCanvas.ST_RANK:
					Rank.ctrl_move(id, x, y);	
					break;
				case GCanvas.ST_WEAPONANDCAR:
					if(!isTeach)
						UI.checkUIclip(GCanvas.pressX, GCanvas.pressY, x, y);
					break;	
				case GCanvas.ST_SHOP:
					UI.ctrlMove_shop(x, y);		
					break;
			}
			// dragx and dragy track the finger, while px and py keep the press point. Only the
			// pressed button receives moveEvent.
			if(bn != null){
				Engine.dragx = x;
				Engine.dragy = y;
				for(int i = 0; i < bn.length; i++){
					int bnId = bn[i].getButtonId(x, y); 
					if(bnId != -1 && bnId == pressButtonId){
						bn[i].moveEvent(id, x, y);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing while another tutorial runs or when this id is already done. Otherwise it
	 * starts at step 0 and shows the tutorial.
	 */
	static void toTeach(int id){
		if(isTeach || teachEvent[id] != 0)
			return;
		isTeach = true;
		teachType = id;
		teachIndex = 0;
		teach();
	}
	
	/**
	 * Most cases lock every current button and then unlock the one the player must tap, add a help
	 * image and place effect 11 over the target. Ids with no case, T_RANK1 to T_RANK3, only set
	 * isTeach.
	 */
	static void teach(){
		switch(teachType){
			case T_WORLDMAP:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_SMALLRANK0, false);
				Rank.addTeachImage(20,6,111, 0);
				Effect.addEffect(85, 215, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_WEAPON:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_GOTOPLAY, false);				
				Rank.addTeachImage(18,380,200, 0);//帮助图
				Effect.addEffect(461, 297, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_TO_WEAPON:
				// Grants 200 money each time this tutorial is shown.
				Rank.money+=200;
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_SHOP, false);
				Rank.addTeachImage(10,295,160, 0);//帮助图
				Effect.addEffect(375, 260, 11, 0, 0, 7000, -1, 0, 0, 0);
				break;
			case T_SELECT_MP5:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_WEAPON_PLACE1, false);				
				Rank.addTeachImage(11,292,55, 0);//帮助图
				Effect.addEffect(467, 79, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_BUY:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_BUYORUPGRADE, false);
				Rank.addTeachImage(12,240,150, 0);//帮助图
				Effect.addEffect(321, 216, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			// Locks no buttons, so the whole screen stays usable.
			case T_EQUIP:
				Rank.addTeachImage(13,240,150, 0);//帮助图
				Effect.addEffect(321, 216, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_UPDATEUI:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_INTO_WEAPONUPGRADE, false);
				Rank.addTeachImage(14,36,180, 0);//帮助图
				Effect.addEffect(149, 248, 11, 0, 0, 2000, -1, 0, 0, 0);
				break; 
			case T_CHECK_GUN1:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_WEAPON_PLACE1, false);
				Rank.addTeachImage(15,292,55, 0);//帮助图
				Effect.addEffect(467, 79, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_BUY_GUN1:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_BUYORUPGRADE, false);
				Rank.addTeachImage(12,240,150, 0);//帮助图
				Effect.addEffect(321, 216, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_CHECK_GUN2:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_WEAPON_PLACE2, false);
				Rank.addTeachImage(16,292,120, 0);//帮助图
				Effect.addEffect(467, 144, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_BUY_GUN2:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_BUYORUPGRADE, false);
				Rank.addTeachImage(12,240,150, 0);//帮助图
				Effect.addEffect(321, 216, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_CHECK_GUN3:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_WEAPON_PLACE3, false);				
				Rank.addTeachImage(17,292,184, 0);//帮助图
				Effect.addEffect(467, 208, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_BUY_GUN3:
				lockedButtonAll(true);
				lockedButton(Button.BUTTON_BUYORUPGRADE, false);	
				Rank.addTeachImage(12,240,150, 0);//帮助图
				Effect.addEffect(321, 216, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;	
			case T_TO_RANK:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_GOTOPLAY, false);
				Rank.addTeachImage(18,380,200, 0);//帮助图
				Effect.addEffect(461, 297, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
			case T_BUYBULLET:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_BUYBULLET, false);
				Rank.addTeachImage(21,203,200, 0);//帮助图
				Effect.addEffect(281, 302, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;	
			case T_TO_RANKA:
				lockedButtonAll(true);	
				lockedButton(Button.BUTTON_GOTOPLAY, false);				
				Rank.addTeachImage(18,380,200, 0);//帮助图
				Effect.addEffect(461, 297, 11, 0, 0, 2000, -1, 0, 0, 0);
				break;
		}
	}
	
	/**
	 * Marks the id done so toTeach will not run it again. It then frees the tutorial slot, removes
	 * effect 0, and removes the help image unless imgID is -1.
	 */
	static void teachFinished(int id,int imgID){
		teachEvent[id] = 1;
		isTeach = false;
		Effect.removeEff(0);
		if(imgID != -1)
			Rank.removeTeachImage(imgID);
	}
	
	/**
	 * Affects only the buttons in bn now; a later initButton brings new unlocked buttons.
	 */
	static void lockedButtonAll(boolean is){
		if(bn != null)
			for(int i = 0; i < bn.length; i++){
				bn[i].isHold = is;
			}
	}
	/**
	 * Every button with this id changes, not just the first.
	 */
	static void lockedButton(int id,boolean is){
		if(bn != null)
			for(int i = 0; i < bn.length; i++){
				if(bn[i].id == id){
					bn[i].isHold = is;
				}
			}
	}
	
	/**
	 * Tip ticker state: the chosen tip, its length, and the scroll offset in pixels.
	 */
	static int markedWordsIndex;
	static int markedWordLen;
	static int markedWordsDrawIndex;
	static String[] markedWords = {"首次完成该关卡的最高评价会有额外的奖金。","枪支只有装备在身上才能在关卡中使用。","可以重复玩之前较为简单的关卡来获得金钱。","当你感觉游戏有难度的时候，就需要购买新的枪支或者强化己方运钞车。","要随时留意子弹数量和己方运钞车的生命。","把握好换弹夹的时机相当重要，有时候换枪比换弹夹实用。","火箭筒的威力巨大，但要算好落点。","强化枪支要比买新枪划算。","连续射击时，枪支的命中率会快速下降，而提升枪支准度可以提高命中率。","命中率和损伤度影响到最后的关卡评价。"};
	/**
	 * Checks whether a 200-round purchase for the gun at UI.gunIndex+1 would pass 999. If so, it
	 * charges half the remaining room and fills to 999. At 850 rounds it charges 149/2 = 74. At
	 * 799, 799+200 is exactly 999, so it returns false.
	 */
	static boolean isBulletTop(){
		if(Data.gun[UI.gunIndex+1].bulletNum + 200 > 999){
			Rank.money -= (999 - Data.gun[UI.gunIndex+1].bulletNum) / 2;
			Data.gun[UI.gunIndex+1].bulletNum = 999;
			GCanvas.setInfo(new String[]{"子弹达到上限！"});
			return true;
		}
		return false;
	}
	
	/**
	 * Same cap as isBulletTop, but for the gun in hand, and it charges the full remaining room.
	 * For 900 rounds that is 99.
	 */
	static boolean isBulletTop2(){
		if(Rank.gun.bulletNum + 200 > 999){
			Rank.money -= 999 - Rank.gun.bulletNum;
			Rank.gun.bulletNum = 999;
			GCanvas.setInfo(new String[]{"子弹达到上限！"});
			return true;
		}
		return false;
	}
	
	/**
	 * Scrolls the tip leftward from the right edge of the clip, 2 pixels per call. A new random
	 * tip is chosen when the offset is 0. A 20-character tip in a 300-wide box draws while the
	 * offset is at most 20*24+300 = 780, which is 391 calls. After that, nothing draws until the
	 * offset returns to 0, which this method does not do.
	 */
	static void drawMarkedWords(int x,int y,int w,int h,int lev){
		if(markedWordsDrawIndex <= markedWordLen * 24 + w){
			if(markedWordsDrawIndex == 0){
				markedWordsIndex = Tools.nextInt(0, markedWords.length-1);
				markedWordLen = markedWords[markedWordsIndex].length();
			}
			Tools.addClip(x, y, w, h, lev);
			Tools.addString(markedWords[markedWordsIndex], x+w - markedWordsDrawIndex, h/2+y, (byte) 1, 18, 0, -1, lev);
			Tools.restore(lev);
			markedWordsDrawIndex += 2;
		}
	}
	/**
	 * Always loads images "0" and "25" of group 8. It also loads one gun image, taken from the
	 * first gunList entry after index 0 that is neither -1 nor 9, as that gun's imageIndex plus
	 * its level.
	 */
	static void loadGunImage(){
		int gunImg = 0;
		if(Rank.gunList != null){
			for(int i = 1; i < Rank.gunList.length; i++){
				if(Rank.gunList[i] != -1 && Rank.gunList[i] != 9){
					gunImg = Data.gun[Rank.gunList[i]].imageIndex+Data.gun[Rank.gunList[i]].level;
					break;
				}
			}
		}
		Tools.loadImages(8,new String[]{"0","25"});
		// gunImg stays 0 when gunList is null or has no such entry, and then no gun image is
		// loaded.
		if(gunImg > 0) Tools.loadImages(8,new String[]{gunImg+""});
	}
}
