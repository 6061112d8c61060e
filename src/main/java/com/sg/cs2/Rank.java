/*
 * Runs one playable level of a touch-screen shooting game from static state: touch input, the
 * crosshair and the gun's animated pose, reloading and gun switching, hit tests against enemy
 * shots, dropped items and sprites, flying pickups and money, incoming enemy shots, rockets and
 * the grenade barrage, banner messages, and the end-of-level score screens. A status byte works as
 * a state machine (ready, run, succeed or fail, statistics, bomb), and setStatus restarts the
 * shared frame counter index on every change. run() advances game logic each frame, while draw()
 * queues images and also steps many animation counters, so both must be called once per frame.
 * initSprite must fill Engine.sprite before initRank, which reads slot 0 as the player and
 * allocates pointId; touch events then pass through ctrl_pressed, ctrl_move and ctrl_released,
 * which record a pointer id per control so several fingers can act at once.
 */
package com.sg.cs2;

import java.util.Vector;

public class Rank {
	/**
	 * Status values 0 to 6, counted up from ST_READY. They are only assigned through setStatus and
	 * are switched on in run(), runSprite() and draw().
	 */
	static final byte ST_READY = 0;
	static final byte ST_RUN = ST_READY + 1;
	static final byte ST_SUCCEED = ST_RUN + 1;
	static final byte ST_FAIL = ST_SUCCEED + 1;
	static final byte ST_STATISTICS = ST_FAIL + 1;
	static final byte ST_STATISTICS2 = ST_STATISTICS + 1;
	static final byte ST_BOMB = ST_STATISTICS2 + 1;
	
	/**
	 * Current state of the level; ST_BOMB and ST_STATISTICS2 also freeze runSprite, and only
	 * ST_RUN lets touches reach the buttons.
	 */
	static byte status = ST_READY;
	
	/**
	 * drawStatistics and drawStatistics_star also use index as a step number for the star
	 * sequence, pushing it forward by more than one frame at a time.
	 */
	static int index;// 每个状态的时间计数器 0为初始值

	static Gun gun; // 当前枪
	/**
	 * B_ values are row indices into rankTouchArea as returned by getTouchArea, and also indices
	 * into locked. B_BOMB is 5, so it matches the sixth rectangle; row 4 has no case in
	 * ctrl_pressed and falls to default. B_MOVEAIM is 7, past the last rectangle, and only serves
	 * as the locked slot for dragging the aim.
	 */
	static final byte B_FIRE = 0;
	static final byte B_CHANGE_GUN = B_FIRE + 1;
	static final byte B_PAUSE = B_CHANGE_GUN + 1;
	static final byte B_SHOP = B_PAUSE + 1;
	static final byte B_BOMB = 5;
	static final byte B_RELOAD = B_BOMB + 1;
	static final byte B_MOVEAIM = B_RELOAD + 1;
	/**
	 * Gun height band: GUNYMID is the gun y when the aim sits at screen middle (y 160), GUNYMAX
	 * when the aim is at y 320 and the gun is left of x 503, and GUNYMID - 27 when the aim is at
	 * the top.
	 */
	static final float CENTER_ANGLE = 45f;
	static final int GUNYMAX = 305;
	static final int GUNYMIN = 220;
	static final int GUNYMID = 247;
	/**
	 * Screen y below which a miss counts as hitting the road and spawns a ground effect in
	 * hitEnemy.
	 */
	static final int ROADLINE = 192;
	static final byte MINRANGE = 17;
	static final byte NPCCAR_MAX = 3;
	/**
	 * refreshNPC picks each new traffic car's y between these two lanes.
	 */
	static final short NPC_LANE1 = 253;
	static final short NPC_LANE2 = 280;
	/**
	 * 180 / pi, used to turn atan results into degrees and degrees back into radians.
	 */
	static final double RAD_TO_DEG = 57.2957795131;
	
	/**
	 * ID_ values index pointId; each slot holds the pointer id that currently owns that control,
	 * or -1 when free. ID_MAX sizes the array at 8.
	 */
	static final byte ID_AIMMOVE = 0;
	static final byte ID_FIRE = ID_AIMMOVE + 1;

	static final byte ID_CHANGE = ID_FIRE + 1;
	static final byte ID_PAUSE = ID_CHANGE + 1;
	static final byte ID_SHOP = ID_PAUSE + 1;
	static final byte ID_BULLET = ID_SHOP + 1;
	static final byte ID_BOMB = ID_BULLET + 1;
	static final byte ID_FORCETORELOAD = ID_BOMB + 1;
	static final byte ID_MAX = ID_FORCETORELOAD + 1;

	/**
	 * Allocated in initRank; until then resetAllKey returns at once because the array is null.
	 */
	static int[] pointId; // 用于检测做多点操作

	/**
	 * Touch-down point of the aim drag; moveAim measures the drag from here.
	 */
	static int pressedX;
	static int pressedY;

	/**
	 * Aim position at the moment the drag began, so moveAim adds an offset to a fixed start
	 * instead of accumulating per-move deltas.
	 */
	static int tempX;
	static int tempY;

	static int aimX;
	static int aimY;

	/**
	 * Player health carried between levels: initRank copies it into Engine.sprite[0].hp, a failure
	 * sets it to a third of max hp, and a success stores the hp left.
	 */
	static int hp = 1000;
	/**
	 * Percent applied to drag distance in moveAim; initRank overwrites the starting 500 with 180
	 * or 100 depending on GCanvas.scaleWidthPercent.
	 */
	static int sensitivity = 500;// 灵敏度
	static int money = 1000;// 金钱
	
	static boolean isHoldGunchange = false;
	
	/**
	 * Per-frame scale percents for the pop when a number changes. moneyIndex, bulletIndex and
	 * bombIndex are set to 1 to start, step through 200, 160 ... 100 and go to 0 (idle) once past
	 * the end, so scaleIn[0] is only reached by the banners, which index from 0.
	 */
	static int[] scaleIn = { 250, 200, 160, 130, 110, 90, 105, 95, 100 };
	/**
	 * scaleOut grows the statistics panel from 20% to 100%; scaleInfast gives the four-frame pop
	 * of each statistics number, its last entry 100 being where the counters stop.
	 */
	static int[] scaleOut = { 20, 30, 40, 60, 80, 110, 85, 100 };
	static int[] scaleInfast = { 200, 160, 100 , 100};
	/**
	 * Radius in pixels of the ring of marks drawn by drawReload.
	 */
	static int reloadDistance = 45;

	static int reloadIndex = 0;
	static int reloadTime;

	/**
	 * Starts at 1 so the money counter pops once when the level first draws.
	 */
	static int moneyIndex = 1;

	static boolean isShoping;
	static boolean isReloading;
	static boolean isFiring;
	static boolean isPausing;
	static boolean isBombing;

	/**
	 * Scale percent of the gun icon while switching; ctrl_pressed resets it to 50 and
	 * drawUI_changeGun raises it by 2 each frame until 100.
	 */
	static int changeIndex = 50;
	static int bulletIndex = 1;
	static short bombNum = 0;
	static byte bombIndex = 1;
	/**
	 * Clip rectangles {x, y, w, h} in image 1 of group 5 for the machine-gun crosshair: row 0 the
	 * centre, row 1 the ring, row 2 the horizontal ticks drawn left and right, row 3 the vertical
	 * ticks drawn above and below.
	 */
	static byte[][] aimCilp = { { 34, 20, 14, 14 }, { 0, 0, 34, 34 },
			{ 34, 0, 16, 6 }, { 50, 18, 6, 16 } };
	/**
	 * Button rectangles {x, y, w, h} in screen pixels, row index = B_ constant; for example row 0
	 * is centred on (487, 274), where drawUI_fireButton draws the 87 x 88 fire button.
	 */
	static int[][]rankTouchArea = { {443,230,87,88}, {422,8,105,49}, {1,273,46,47}, 
		{1,222,47,46}, {443,59,87,38}, {370,271,47,47},{465,171,47,47} };
	/**
	 * Horizontal gap from the aim to the gun's x.
	 */
	static int GAPX = 75;
	/**
	 * Slots of owned guns, each an index into Data.gun or -1 when empty; gunIndex is the current
	 * slot, and gunDown cycles through the non-empty ones.
	 */
	static int[] gunList = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int gunNum = 1;
	static int gunIndex = 1;// 枪的索引值
	/**
	 * Gun animation phase read by reload(): 1 lowers the gun (gunDown), 2 raises it (gunBack), 0
	 * idle. ischangeing is true during either; huanqiang marks that the lowering is a gun switch,
	 * not a reload.
	 */
	static byte gunisdown = 0;
	static boolean ischangeing = false;
	static boolean huanqiang = false;
	
	/**
	 * gunAngle, gunX and gunY are the rest pose that follows the aim; the temp copies are what
	 * drawGun shows while the gun is lowered or raised.
	 */
	static double gunAngle;// 枪的角度
	static double gunAngletemp;// 枪的临时角度
	static double gunLineAngle;
	
	static int gunX;// 枪的位置
	static int gunY;
	
	static int gunXtemp;
	static int gunYtemp;

	/**
	 * Read by getEvaluate as a percent of max hp to decide the second bonus star.
	 */
	static int lossHP = 0;// 记录损失的生命值
	static int moveBackTime = 0;
	static int frameIndex = 0;
	static int gestureIndex = 0;
	static int offX, offY;
	/**
	 * Frames until checkRefresh spawns the next traffic car; refreshNpcIndex (1 to 3) picks which
	 * of the three spare sprites at the end of Engine.sprite is reused.
	 */
	static int refreshNpcCD;// 刷怪cd
	static int refreshNpcIndex = 1;// 刷怪序号
	static boolean rankOver;// 关卡完成
	/**
	 * vMiniStar entries follow addMiniStar's int[10] layout; vDropList entries are {x, y, v, type,
	 * age, w, h, amount} from addDropList; dropMoveY is a 20-frame bob offset cycle for dropped
	 * items.
	 */
	static Vector<int[]> vMiniStar = new Vector<int[]>();
	static Vector<int[]> vDropList = new Vector<int[]>();
	static int[] dropMoveY = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0 };
	/**
	 * vBullet entries follow addBullet's double[13] layout and vMoney entries addMoney's
	 * double[11] layout.
	 */
	static Vector<double[]> vBullet = new Vector<double[]>();
	static Vector<double[]> vMoney = new Vector<double[]>();
	/**
	 * ARGB white with rising alpha, then opaque entries, then falling alpha. drawFlashWhite reads
	 * it from flashTime downward, starting at the last entry, so the screen fades to white, holds
	 * and fades out; entry 0 is never drawn.
	 */
	static int[] flashWhiteColor = { 0x00ffffff, 0x11ffffff, 0x22ffffff,
			0x33ffffff, 0x44ffffff, 0x55ffffff, 0x66ffffff, 0x77ffffff,
			0x88ffffff, 0x99ffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0x99ffffff,
			0x88ffffff, 0x77ffffff, 0x66ffffff, 0x55ffffff, 0x44ffffff,
			0x33ffffff, 0x22ffffff, 0x11ffffff, 0x00ffffff, };
	static int flashTime = 0;

    /**
     * Start and end point {x1, y1, x2, y2} of the tutorial hand animation set by setGesture.
     */
    static int[] gesturePos = new int[4];
    static boolean isGesture;
    static byte[] fix = {0, 2, 3};//矫正
	
	static boolean vsMode;
	static boolean firstComing = true;
	
	static boolean isInfo;
	static int infoType;
	/**
	 * Frames a banner holds still after its text arrives, before it starts to fade.
	 */
	static final int INFOWAIT = 36;
	static final byte IT_WAVE = 0;//敌人来袭
	static final byte IT_SUCCEED = 1;
	static final byte IT_WARNNING = 2;
	static final byte IT_FAIL = 3;
	static final byte IT_STAGE = 4;
	/**
	 * Banner counters: infoFromIndex steps the frame opening, infoWordIndex the text motion,
	 * infoDisIndex the fade, sideIndex the stripe scroll; initInfo zeroes them all.
	 */
	static int infoIndex;
	static int infoDisIndex;
	static int infoFromIndex;
	static int infoWordIndex;
	static int sideIndex;
	
	/**
	 * Set by sender; finish() passes pathIndex to event.setEnd and clears event, so a second
	 * finish() does nothing until sender is called again.
	 */
	static short pathIndex;
	static Event event;
	
	/**
	 * hitNum and shotNum give the accuracy percent; each *Index field is the step of that number's
	 * pop on the statistics screen.
	 */
	static int hitNum, hitNumIndex;
	static int killNum, killNumIndex;
	static int shotNum;
	static int hpNumIndex;
	static int starIndex;
	static int evaluate;
	static int statisticsFromIndex;
	
	/**
	 * Health pack fill state: curtempHp is hp at pickup, getTempHp the amount still to add, tempHp
	 * the width in pixels of the growing overlay, tempHpIndex the fade-out frame.
	 */
	static int curtempHp;
	static int roleHp;
	static int tempHp;
	static int tempHpIndex;
	static int getTempHp;
	
	static int enemyNum;
	static int liveCar;
	static int rankBGIndex;
	static int rankID;
	
	/**
	 * injureTime counts the four frames of the hit overlay started when an enemy shot lands;
	 * offTime is frames until drawReload adds its next mark.
	 */
	static int injureTime;
	static int offTime;
	/**
	 * Rectangle handed to Tools.drawPiercedMask while isPiercedMask is true.
	 */
	static int pmx, pmy, pmw, pmh;//区域屏蔽参数
	static boolean isPiercedMask;//区域屏蔽
	
	static boolean isSendMostBulletNum;
	
	static boolean isTank;
	static boolean isHelicopter;
	
	/**
	 * Builds Engine.sprite with three extra empty Sprites after the data rows; refreshNPC reuses
	 * these spare slots at length - 1, - 2 and - 3. Slot 0 is the player, whose attack and max hp
	 * come from the base values plus the UI upgrade tables at the current levels. With null data
	 * the array stays null and a message is printed.
	 */
	public static void initSprite(short[][] data) {
		Engine.sprite = null;
		if (data == null) {
			System.out.println("Load npc Data Fail");
		} else {
			Engine.sprite = new Sprite[data.length + 3];
			for (int i = 0; i < Engine.sprite.length; i++) {
				if (i < Engine.sprite.length - 3) {
					Engine.sprite[i] = new Sprite(data[i]);
					if (i == 0) {
						Engine.sprite[i].act = (short) (UI.attack + UI.weaponAdd[UI.weaponLevel]);
						Engine.sprite[i].hp_max = UI.hp + UI.armouredAdd[UI.armouredLevel];
					}
				} else {
					Engine.sprite[i] = new Sprite();
				}
			}
		}
	}
	
	/**
	 * Drops the image groups a level loads plus the sprite and script event arrays; initRank must
	 * run again before the level is used.
	 */
	static void free() {
		Tools.removeImageGroup(5);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(9);
		Tools.removeImageGroup(15);
		Tools.removeImageGroup(0);
		Tools.removeImageGroup(Map.G_TILE);
		Tools.removeImageGroup(Map.G_OBJ);
		Tools.removeImageGroup(19);
		Tools.removeImageGroup(20);
		Tools.removeImageGroup(23);
		
		Engine.sprite = null;
		Script.events = null;
	}
	
	/**
	 * Every state change goes through here so the per-state timeline index starts at 0.
	 */
	static void setStatus(byte st) {
		status = st;
		index = 0;
	}
	
	/**
	 * Collects each distinct sprite model number as a string, plus models 8 to 14, the range
	 * refreshNPC picks traffic car ids from, so spawned cars have images. Vector.contains drops
	 * duplicates before the list goes to Tools.loadImages for group 0.
	 */
	public static void loadSpriteRes() {
		Vector models = new Vector();
		for (int i = 0; i < Engine.sprite.length; i++) {
			String modle = "" + (int) Engine.sprite[i].model;
			if (!models.contains(modle)){
				models.addElement(modle);
			}
		}
		for (int i = 8; i < 15; i++){
			String modle = "" + i;
			if (!models.contains(modle)){
				models.addElement(modle);
			}
		}
		
		
		String[] modelNames = new String[models.size()];
		models.copyInto(modelNames);
		Tools.loadImages(0, modelNames);
	}
	
	/**
	 * Requires Engine.sprite from initSprite, since it writes slot 0's hp and loadSpriteRes walks
	 * the array. It clears script variables 0 to 9 and every effect list, centres the aim, loads
	 * images, and picks the starting gun before filling its magazine.
	 */
	static void initRank() {
		for (int i = 0; i < 10; i++) {
			Variable.scriptVar[i] = 0;
		}
		Engine.sprite[0].hp = hp;
		isCheckClear = false;
		isSendMostBulletNum = false;
		vMoney.removeAllElements();
		vShot.removeAllElements();
		vBullet.removeAllElements();
		vRocket.removeAllElements();
		vRocketBullet.removeAllElements();
		vDropList.removeAllElements();
		// (266, 160) is the screen centre; drawReload is also drawn around this point.
		aimX = 266;
		aimY = 160;
		setStatus(ST_READY);
		if (GCanvas.scaleWidthPercent > 1) {
			sensitivity = 180;
		} else {
			sensitivity = 100;
		}
		reloadTime = 0;
		
		Tools.loadImages(5);
		Engine.loadGunImage();
		Tools.loadImages(9);
		
		loadTeachRes();
		loadSpriteRes();
		
		Map.init();

		rankOver = false;

		pointId = new int[ID_MAX];
		for (int i = 0; i < pointId.length; i++) {
			pointId[i] = -1;
		}
		// Picks the highest slot whose gun is neither empty nor 9. Example: gunList {0, 3, 9, -1
		// ...} gives m = 1, gun 3; with only gun 0, m stays 0.
		int m = 0;
		for (int i = 0; i < gunList.length; i++) {
			if (gunList[i] != -1 && gunList[i] != 9) {
				m = i;
			}
		}
		// changeGun must come first because initBulletNum reads gun.
		changeGun(m);
		initBulletNum();

		killNum = 0;
		hitNum = 0;
		shotNum = 0;
		initStatistics();
		isInfo = false;
		vsMode = false;
		roleHp = 5;

		// Runs after pointId exists, so the resetAllKey inside lockedAll actually frees every slot
		// instead of returning on null.
		lockedAll(false);
		
		
		playBGM(Map.BGM);
		
		lossHP = 0;
	}
	
	/**
	 * Ids 1 and 2, and any id not listed, play the menu track; 3 plays the boss track. The true
	 * argument loops it.
	 */
	static void playBGM(int id){
		int bgm = R.raw.bgm_menu;
		switch(id){
		case 1:
			bgm = R.raw.bgm_menu;
			break;
		case 2:
			bgm = R.raw.bgm_menu;
			break;
		case 3:
			bgm = R.raw.bgm_boss;
			break;
		}
		Sound.playmusic(bgm, true);
	}
	
	/**
	 * Tutorial images load only for levels 0 and 2, and only while that level's teachEvent flag is
	 * still 0.
	 */
	static void loadTeachRes(){
		switch(Engine.gameRank){
		case 0:
			if(Engine.teachEvent[2] == 0){
				Tools.loadImages(15, new String[] { "0","1","2","3","4","5","6","8", "9", "10" });
			}
			break;
		case 2:
			if(Engine.teachEvent[4] == 0){
				Tools.loadImages(15, new String[] { "19","22" });
				
			}
			break;
		}
		
	}
	/**
	 * Scripts advance in ST_RUN and ST_BOMB only, and shooting, hit tests, end checks, traffic
	 * spawns and the reload animation only in ST_RUN. Sprites, screen shake, the tutorial aim
	 * target and the clear check run in every state.
	 */
	static void run() {
		if ((status == ST_BOMB) || status == ST_RUN){
			Script.runScript();
		}

		switch (status) {
		case ST_RUN:
			shot();
			hit();
			rankEndCheck();
			checkRefresh();
			reload();
			break;
		}
		runSprite();
		Engine.screenShake();
		checkAimPos();
		runCheckClear();
	}
	
	/**
	 * Only one target takes a shot per frame: an enemy shot first, then a dropped item, then an
	 * enemy sprite.
	 */
	static void hit() {
		if (!hitShot() && !hitDropList()) {
			hitEnemy();
		}
	}
	
	static void drawSprite() {
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] != null && Engine.sprite[i].visible) {
				// Layer by foot y, so lower sprites cover higher ones. AI_FLY is pinned at 1400,
				// above every ground sprite but under the gun at 1500.
				int lev = Engine.sprite[i].y + 1000;
				if(Engine.sprite[i].AIType == Sprite.AI_FLY){
					lev = 1400;
				}
				Engine.sprite[i].paint(lev);
			}
		}
	}
	
	/**
	 * isHelicopter and isTank are rebuilt from visible sprites of models 15 or 7, and 6, each
	 * frame. While they are true an engine loop sound restarts every 96 or 70 frames of
	 * GCanvas.gameTime.
	 */
	static void runSprite() {
		if (status == ST_STATISTICS2 || status == ST_BOMB) {
			return;
		}
		isHelicopter = false;
		isTank = false;
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] != null) {
				Engine.sprite[i].run();
				if(Engine.sprite[i].visible && (Engine.sprite[i].model == 15 || Engine.sprite[i].model == 7)){
					isHelicopter = true;
				}
				if(Engine.sprite[i].visible && Engine.sprite[i].model == 6){
					isTank = true;
				}
			}
		}
		if(isHelicopter){
			if(GCanvas.gameTime % 96 == 0){
				GCanvas.sound.playMusicFromSoundPool(42);
				
			}
			
		}
		if(isTank){
			if(GCanvas.gameTime % 70 == 0){
				GCanvas.sound.playMusicFromSoundPool(55);
				
			}
		}
	}
	
	/**
	 * Each call passes a layer value lev. Many of these draw calls also advance their own
	 * counters, apply pickups and end banners, so skipping a frame of draw() pauses those effects
	 * too.
	 */
	static void draw() {
		Engine.drawColorScreenBG(0xff000000, 0);
		Map.drawMap();
		drawBrick(Map.setOffX, Map.setOffY, 1000);
		drawGun(1500);
		drawSprite();
		drawUI(Map.setOffX, Map.setOffY, 2000);
		drawShot(2000);
		drawAim(3000);
		drawRocketBullet(2000);
		drawInfo(Map.setOffX, Map.setOffY, 4000);
		drawMoneyFly(4000);
		drawBulletFly(4000);
		drawFlashWhite(3000);
		drawDropList(0);
		lockRocketTarget(3000);
		drawOpenRankGold(0);
		
		drawReload(Map.setOffX + 266, Map.setOffY + 160, 3000);
		switch (status) {
		case ST_READY:
			drawReady(Map.setOffX, Map.setOffY, 2000);
			break;
		case ST_SUCCEED:
			drawSucceed(Map.setOffX, Map.setOffY, 3000);
			break;
		case ST_FAIL:
			drawFail(Map.setOffX, Map.setOffY, 3000);
			break;
		case ST_STATISTICS:
			drawStatistics(Map.setOffX, Map.setOffY, 3000);
			Engine.drawMarkedWords(150, 0, 233, 24, 3000);
			break;
		case ST_STATISTICS2:
			drawStatistics2(Map.setOffX, Map.setOffY, 3000);
			Engine.drawMarkedWords(150, 0, 233, 24, 3000);
			break;
		case ST_BOMB:
			drawBomb(3000);
			break;
		}
		drawPiercedMask(4000);
		drawGesture(7000);
		injure(7000);
		rocketLaunch(7000);
	}
	
	/**
	 * While a reload runs (not a gun switch), one more mark is added every gun.reloadTime / 8
	 * frames, each rotated 45 degrees further round the centre. Example: reloadTime 80 gives the
	 * first new mark after 80 / 12 = 6 frames (offTime set by the reload call), then one every 10.
	 */
	static void drawReload(int x, int y, int lev) {
		if (reloadTime > 0 && !huanqiang) {
			offTime--;
			if (offTime <= 0) {
				offTime = gun.reloadTime / 8;
				reloadIndex++;
			}
			for (int i = 0; i < reloadIndex + 1; i++) {
				Tools.setRotate(x, y, i * 45);
				Tools.addImage(5, 47, x, y - reloadDistance,(byte) 12,(byte) 0, lev);
			}
		} else {
			reloadIndex = 0;
		}
	}
	
	/**
	 * The brick sprite bobs through addY, an 8-frame cycle of -2 to 2 pixels.
	 */
	static void drawBrick(int x, int y, int lev) {
		byte[] addY = {0, 1, 2, 1, 0, -1, -2, -1};
		Tools.addImage(5, 19, x + 153,
				y + 320 + 2 + addY[GCanvas.gameTime % addY.length], (byte) 2,
				(byte) 0, lev);
	}
	
	/**
	 * Steps the lowering or raising animation started by toChangeGun, toReload or forceToReload;
	 * run() calls this only in ST_RUN.
	 */
	static void reload() {
		if(ischangeing) {	
				switch (gunisdown) {
				case 1:
					gunDown();
					break;
				case 2:
					gunBack();
					break;
				default:
					break;
				}
			}
	}

	/**
	 * Pressed draws the right half of the sheet (x 87) at 110% scale; released draws the left half
	 * unscaled.
	 */
	static void drawUI_fireButton(int x, int y, int lev) {
		if (isFiring) {
			Tools.setScale(x + 487, y + 274, 110, 110);
			Tools.addImage(9, 5, x + 487, y + 274,
					87, 0, 87, 88, (byte) 12, (byte) 0, lev);
		} else {
			Tools.addImage(9, 5,x + 487, y + 274,
					0, 0,87, 88, (byte) 12,(byte) 0, lev);
		}
	}
	
	/**
	 * The pop scale applies to the following addNum, as Tools.setScale is set right before each
	 * drawing it affects.
	 */
	static void drawUI_money(int x, int y, int lev) {
		Tools.addImage(9, 1,x + 1, y + 1,(byte) 0,(byte) 0, lev);
		Tools.addImage(9, 21,x + 12, y + 12,(byte) 12,(byte) 0, lev);
		if (moneyIndex > 0) {
			Tools.setScale(x + 50, y + 12, scaleIn[moneyIndex],
					scaleIn[moneyIndex]);
			moneyIndex++;
			if (moneyIndex >= scaleIn.length) {
				moneyIndex = 0;
			}
		}
		
		Tools.addNum(money, 9, 20, x + 50, y + 12, 10, 0,(byte) 12, lev);
	}

	
	static void drawUI_pause(int x, int y, int lev) {
		if (isPausing) {
			Tools.setScale(x + 25, y + 297, 110, 110);
			Tools.addImage(9, 2,x + 25, y + 297,
					47, 0,47, 47, (byte) 12,(byte) 0, lev);
		} else {
			Tools.addImage(9, 2,x + 25, y + 297,
					0, 0,47, 47, (byte) 12,(byte) 0, lev);
		}
	}
	
	
	/**
	 * While a switch runs, the pressed frame shows and the gun icon grows from changeIndex; the
	 * two post-increments give x scale n and y scale n + 1 and add 2 per frame. The name strip is
	 * cut from row gun.id * 12 of image 43.
	 */
	static void drawUI_changeGun(int x, int y, int lev) {
		if(huanqiang) {
			Tools.addImage(9, 4,x + 474, y + 30,
					113, 0,113, 57, (byte) 12,(byte) 0, lev);
			if(changeIndex < 100){
				Tools.setScale(x+474, y+27, changeIndex++, changeIndex++);
			}
			Tools.addImage(5, gun.id + 31,x + 474, y + 27,
					0, 0,105, 49, (byte) 12,(byte) 0, lev);
		} else {
			Tools.addImage(9, 4,x + 474, y + 30,
					0, 0,113, 57, (byte) 12,(byte) 0, lev);
			Tools.addImage(5, gun.id + 31,x + 474, y + 27,
					0, 0,105, 49, (byte) 12,(byte) 0, lev);
		}
		Tools.addImage(5, 43,x + 444, y + 49, 0, gun.id * 12,
				39, 12, (byte) 12,(byte) 0, lev);
	}
	
	/**
	 * Bar width is hp * 183 / hp_max, e.g. 500 of 1000 gives 91 pixels. Below a third of max the
	 * source y is gameTime % 8 / 4 * 9, 0 or 9, switching every four frames, so the bar blinks.
	 */
	static void drawUI_roleCar(int x, int y, int lev) {
		int cx = x + 177;
		int cy = y + 1;
		int hpLen = Engine.sprite[0].hp * 183 / Engine.sprite[0].hp_max;
		Tools.addImage(9, 16, cx - 2, cy, 0, 0, 240, 26,(byte) 0,(byte) 0, lev);
		Tools.addImage(9, 7, cx - 2 + 240,cy,(byte) 0,(byte) 0, lev);
		if (Engine.sprite[0].hp > Engine.sprite[0].hp_max / 3) {
			Tools.addImage(9, 17, cx + 51,cy + 6, 0, 0, hpLen, 9,(byte) 0,(byte) 0, lev);
		} else {
			Tools.addImage(9, 17, cx + 51,cy + 6, 0, GCanvas.gameTime % 8 / 4 * 9, hpLen, 9,(byte) 0,(byte) 0, lev);
		}
		drawTempHp(cx, cy, lev);
		
		Tools.addImage(9, 19,cx + 146, cy + 10,(byte) 12,(byte) 0, lev);
		Tools.addNum(Engine.sprite[0].hp, 9, 18, cx + 121, cy + 10, 10, 0,(byte) 12, lev);
		Tools.addNum(Engine.sprite[0].hp_max, 9, 18, cx + 173,cy + 10, 10, 0,(byte) 12, lev);
	}
	
	/**
	 * Both animates and applies a health pack: each frame the overlay grows by a tenth of the
	 * final width and hp rises by a tenth of the pack until it reaches curtempHp + getTempHp,
	 * capped at hp_max. The first line cuts the pack to the room left. Example: max 1000, hp 900,
	 * pack 300 becomes 100; target width 18 + 164 = 182, growing 18 per frame, hp +10 per frame.
	 * Once full, the overlay fades over five frames (alpha 100, 80 ... 20) and all four fields
	 * reset.
	 */
	static void drawTempHp(int x, int y, int lev) {
		getTempHp = Math.min(getTempHp, Engine.sprite[0].hp_max - curtempHp);
		if(getTempHp > 0){
			int tempHpLen = getTempHp * 183 / Engine.sprite[0].hp_max;
			int hpLen = curtempHp * 183 / Engine.sprite[0].hp_max;
			
			if(tempHp < tempHpLen + hpLen){
				if(tempHp == 0){
					Tools.addImage(9, 23, x + 21, y + 13,(byte) 12,(byte) 0, lev);
				}
				Tools.addImage(9, 22, x+51, y+6, 4, 4, tempHp, 9,(byte) 0,(byte) 0, lev);
				tempHp+=(tempHpLen + hpLen) / 10;
				if(Engine.sprite[0].hp < curtempHp + getTempHp){
					Engine.sprite[0].hp += getTempHp  / 10;
					Engine.sprite[0].hp = Math.min(Engine.sprite[0].hp, Engine.sprite[0].hp_max);
				}
			}else{
				Tools.setAlpha(100 - tempHpIndex * 20);
				Tools.addImage(9, 22, x+51, y+6, 4, 4, tempHp, 9,(byte) 0,(byte) 0, lev);
				tempHpIndex++;
				if(tempHpIndex >= 5){
					tempHpIndex = 0;
					getTempHp = 0;
					curtempHp = 0;
					tempHp = 0;
				}
			}
		}
		
	}


	
	/**
	 * In vsMode the bar shows roleHp icons, 37 pixels apart, instead of a health bar.
	 */
	static void drawUI_role(int x, int y, int lev) {
		int cx = x + 177;
		int cy = y + 1;
		Tools.addImage(9, 16, cx - 2, cy, 0, 26, 240, 26,(byte) 0,(byte) 0, lev);
		Tools.addImage(9, 7, cx - 2 + 240,cy,(byte) 0,(byte) 0, lev);
		for (int i = 0; i < roleHp; i++) {
			Tools.addImage(9, 12, cx - 2 + 53 + i * 37,
					cy + 5,(byte) 0,(byte) 0, lev);
		}
	}

	
	/**
	 * The reserve shows as a fixed icon when the gun is the pistol (id 0) or when PPData[3] is 0
	 * and the gun is not 9, the same test under which reloads refill without taking from the
	 * reserve. Otherwise the count blinks while the reserve is at most three magazines. The
	 * magazine count is always drawn.
	 */
	static void drawUI_bullet(int x, int y, int lev) {
		int cx = x + 500;
		int cy = y + 59;
		Tools.addImage(9, 15,cx, cy,(byte) 12,(byte) 0, lev);
		if (gun.id == 0 || (Message.PPData[3] == 0 && gun.id != 9)) {
			Tools.addImage(9,10, cx + 16, cy + 3,(byte) 12,(byte) 0, lev);
		} else {
			if (bulletIndex > 0) {
				Tools.setScale(cx + 16, cy + 3, scaleIn[bulletIndex],
						scaleIn[bulletIndex]);
				bulletIndex++;
				if (bulletIndex >= scaleIn.length) {
					bulletIndex = 0;
				}
			}
			if (gun.bulletNum <= gun.capasity * 3) {
					if(GCanvas.gameTime % 4 < 2){
					Tools.addNum(gun.bulletNum, 9,8, cx + 16, cy + 3, 10, 0, (byte) 12, lev);
				}
			} else if (gun.bulletNum > gun.capasity * 3) {
				Tools.addNum(gun.bulletNum, 9,13, cx + 16, cy + 3, 10, 0, (byte) 12, lev);
			}
		}
		Tools.addNum(gun.cartridge, 9, 13, cx - 15, cy - 2, 10, 0, (byte) 12, lev);
	}


	/**
	 * Shows enemyNum, which this class never assigns itself.
	 */
	static void drawUI_wave(int x, int y, int lev) {
		int cx = x + 80;
		int cy = y + 1;
		Tools.addImage(9, 9, cx, cy, (byte) 0, (byte) 0, lev);
		Tools.addNum(enemyNum, 9, 11, cx + 40, cy + 11, 10, 0, (byte) 12, lev);
	}

	/**
	 * While pressed the button and count draw at 110%. After a pickup bombIndex is 1, so the first
	 * frame uses image 24 instead of 3 and the count pops through scaleIn.
	 */
	static void drawUI_bomb(int x, int y, int lev) {
		if(isBombing) {
			Tools.setScale(x + 394, y + 295, 110, 110);
			Tools.addImage(9, 3, x + 394, y + 295,
					0, 0,47, 47, (byte) 12,(byte) 0, lev);
			Tools.setScale(x + 391, y + 308, 110, 110);
			Tools.addNum(bombNum, 9, 13, x + 391, y + 312, 10, 0,(byte) 12, lev);
		}else{
			Tools.addImage(9, bombIndex == 1 ? 24 : 3,x + 394, y + 295,
					0, 0,47, 47, (byte) 12,(byte) 0, lev);
			if (bombIndex > 0) {
				Tools.setScale(x + 391, y + 308, scaleIn[bombIndex],
						scaleIn[bombIndex]);
				bombIndex++;
				if (bombIndex >= scaleIn.length) {
					bombIndex = 0;
				}
			}
			Tools.addNum(bombNum, 9, 13, x + 391, y + 312, 10, 0,(byte) 12,lev);
		}
	}

	
	static void drawUI_reload(int x, int y, int lev) {
		if(isReloading) {
			Tools.setScale(x + 489, y + 195, 110, 110);
			Tools.addImage(9, 6, x + 489, y + 195,
					47, 0,47, 47, (byte) 12,(byte) 0, lev);
		} else {
			Tools.addImage(9, 6, x + 489, y + 195,
					0, 0,47, 47, (byte) 12,(byte) 0, lev);
		}
	}

	
	static void drawUI_shop(int x, int y, int lev) {
		if (isShoping) {
			Tools.setScale(x + 24, y + 245, 110, 110);
			Tools.addImage(9, 14, x + 24, y + 245,
					46, 0,46, 46, (byte) 12,(byte) 0, lev);
		} else {
			Tools.addImage(9, 14, x + 24, y + 245,
					0, 0,46, 46, (byte) 12,(byte) 0, lev);
		}
	}

	
	/**
	 * The shop button only draws when Message.PPData[0] is 0, the same test ctrl_pressed uses
	 * before opening the shop.
	 */
	static void drawUI(int x, int y, int lev) {
		drawUI_fireButton(x,y,lev);
		drawUI_money(x, y, lev);
		drawUI_pause(x, y, lev);
		if (vsMode) {
			drawUI_role(x, y, lev);
		} else {
			drawUI_roleCar(x, y, lev);
		}
		drawUI_bullet(x, y, lev);
		drawUI_changeGun(x, y, lev);
		drawUI_wave(x, y, lev);
		drawUI_bomb(x, y, lev);
		drawUI_reload(x, y, lev);
		if(Message.PPData[0] == 0){
			drawUI_shop(x, y, lev);
		}
	}
	

	/**
	 * Crosshair by gun: id 0 uses corner marks, id 9 a single rocket reticle, every other id the
	 * scalable machine-gun cross.
	 */
	static void drawAim(int lev) {
		if (gun.id == 0) {
			drawAim_pistol(lev);
		} else if (gun.id == 9) {
			drawAim_RPG(lev);
		} else {
			drawAim_machinegun(lev);
		}
	}
	
	
	/**
	 * Four copies of one corner image sit at plus or minus areaRange from the aim, each with its
	 * own flip byte so they face outwards.
	 */
	static void drawAim_pistol(int lev) {
		Tools.addImage(5, 26, aimX - gun.areaRange + 1, aimY - gun.areaRange + 1,(byte) 8, (byte) 0, lev);
		Tools.addImage(5, 26, aimX - gun.areaRange + 1, aimY + gun.areaRange - 1,(byte) 6, (byte) 2, lev);
		Tools.addImage(5, 26, aimX + gun.areaRange - 1, aimY + gun.areaRange - 1,(byte) 0, (byte) 3, lev);
		Tools.addImage(5, 26, aimX + gun.areaRange - 1, aimY - gun.areaRange + 1,(byte) 2, (byte) 1, lev);
	}
	
	
	static void drawAim_RPG(int lev) {
		Tools.addImage(5, 27, aimX, aimY,(byte) 12,(byte) 0, lev);
	}

	
	/**
	 * The ring scales by (areaRange + 7) * 100 / 17 percent, so areaRange 10 gives 100% and 27
	 * gives 200%; the four ticks sit at plus or minus areaRange.
	 */
	static void drawAim_machinegun(int lev) {
		Tools.addImage(5, 1, aimX, aimY, aimCilp[0], (byte) 12, (byte) 0, lev);
		Tools.setScale(aimX, aimY, ((gun.areaRange + 7)) * 100 / 17, ((gun.areaRange + 7)) *100 / 17);
		Tools.addImage(5, 1, aimX, aimY, aimCilp[1], (byte) 12, (byte) 0, lev);
		Tools.addImage(5, 1, aimX - 3, aimY - gun.areaRange, aimCilp[3], (byte) 2, (byte) 2, lev);
		Tools.addImage(5, 1, aimX - 3, aimY + gun.areaRange, aimCilp[3], (byte) 0, (byte) 0, lev);
		Tools.addImage(5, 1, aimX - gun.areaRange, aimY - 3, aimCilp[2], (byte) 6, (byte) 1, lev);
		Tools.addImage(5, 1, aimX + gun.areaRange, aimY - 3, aimCilp[2], (byte) 0, (byte) 0, lev);
	}
	
	
	/**
	 * Does what ctrl_pressed does on an empty-area touch, but without claiming the aim pointer
	 * slot.
	 */
	static void setAim(int x, int y) {
		pressedX = x;
		pressedY = y;
		tempX = aimX;
		tempY = aimY;
	}
	
	/**
	 * The drag is scaled by sensitivity percent: a 50-pixel drag at 180 moves the aim 90 pixels.
	 * The result is clamped to 0..SCREEN_WIDTH and 0..SCREEN_HEIGHT, edges included.
	 */
	static void moveAim(int x, int y) {
		aimX = tempX + ((x - pressedX) * sensitivity / 100);
		aimY = tempY + ((y - pressedY) * sensitivity / 100);
			aimX = Math.min(aimX, GCanvas.SCREEN_WIDTH);
		aimX = Math.max(aimX, 0);
		aimY = Math.min(aimY, GCanvas.SCREEN_HEIGHT);
		aimY = Math.max(aimY, 0);
	}
	
	
	/**
	 * Returns the first rectangle containing the point, or -1 when the touch is on no button.
	 */
	static int getTouchArea(int[] pos) {
		for (int i = 0; i < rankTouchArea.length; i++) {
			if (Tools.inArea(rankTouchArea[i], pos)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * One flag per B_ button index 0 to 6 plus index 7 for aim dragging; a locked button swallows
	 * its touches.
	 */
	static boolean[] locked = new boolean[8];
	
	/**
	 * A tap inside the tutorial area plays a sound, removes the area and resumes the script
	 * through finish(), then handling goes on. Outside ST_RUN nothing more happens. Each control
	 * claims its pointId slot only when free, so a second finger on a held button is ignored.
	 */
	static void ctrl_pressed(int id, int x, int y) {
		if (!Script.isUserCtrl) {
			return;
		}
		if (teachArea != null && Tools.inArea(teachArea, new int[] { x, y })) {
			GCanvas.sound.playMusicFromSoundPool(35);
			removeTeachArea();
			finish();
		}
		if (status != ST_RUN) {
			return;
		}
		int touchID = getTouchArea(new int[] { x, y });
		if (touchID != -1 && locked[touchID]) {
			return;
		}
		// Runs for every unlocked touch before the button switch, so a touch can open a gold chest
		// and work a button at once.
		ctrlPressOpenRankGold(id, x, y);
		switch (touchID) {
		case B_FIRE:
			if (pointId[ID_FIRE] == -1) {
				pointId[ID_FIRE] = id;
				isFiring = true;
			}
			break;
		case -1:// 未点中按键时移动准星
			// Ignored when dragging is locked or another finger already drags the aim.
			if (locked[7] || pointId[ID_AIMMOVE] != -1) {
				break;
			}
			pointId[ID_AIMMOVE] = id;
			pressedX = x;
			pressedY = y;
			tempX = aimX;
			tempY = aimY;
			break;
		// Stops firing first so the hold-to-fire state does not survive the barrage. With grenades
		// left it spends one and enters ST_BOMB; otherwise a message shows and resetAllKey also
		// frees the slot just taken.
		case B_BOMB:
			if(pointId[ID_BOMB] == -1){
				if(pointId[ID_FIRE] != -1){
					pointId[ID_FIRE] = -1;
					isFiring = false;
					isHoldGunchange = false;
				}
				isBombing = true;
				pointId[ID_BOMB] = id;
				if (bombNum > 0) {
					bombNum--;
					
					// setStatus resets index, which drawBomb uses for its timeline; the tutorial
					// image 8 and the mask are removed too.
					setStatus(ST_BOMB);
					removeTeachImage(8);
					setPiercedMask(0, 0, 0, 0, false);
					GCanvas.sound.playMusicFromSoundPool(47);
				} else{
					GCanvas.setInfo(new String[]{"手雷不足！"});
					resetAllKey();
				}
			}
			break;
		// Ignored while a switch or reload animation runs; gunDown picks the next non-empty slot
		// once the gun is down.
		case B_CHANGE_GUN:
			if (gunList.length > 1 && !ischangeing) {
				if (pointId[ID_CHANGE] == -1) {
					pointId[ID_CHANGE] = id;
					huanqiang = true;
					changeIndex = 50;
					toChangeGun();
				}
			}
			break;
		case B_PAUSE:
			if (pointId[ID_PAUSE] == -1) {
				pointId[ID_PAUSE] = id;
				isPausing = true;
			}
			break;
		// Only when the magazine is not full. With an empty reserve, gun 9 and limited-ammo
		// non-pistol guns only show a message; the pistol or unlimited mode reloads anyway. That
		// branch then releases every key.
		case B_RELOAD:// 手动换弹
			if (gun.cartridge != gun.capasity
					&& pointId[ID_FORCETORELOAD] == -1) {
				isReloading = true;
				pointId[ID_FORCETORELOAD] = id;
				if (gun.bulletNum == 0) {
					if (gun.id == 9){
						GCanvas.setInfo(new String[]{"火箭弹不足！"});
					}else if(Message.PPData[3] != 0 && gun.id != 0){
						GCanvas.setInfo(new String[]{"子弹不足！"});
					}else {
						forceToReload();
					}
					isFiring = false;
					resetAllKey();
				} else {
					forceToReload();
				}
			}
			break;
		// Keys are released before leaving so no control stays held on return from the shop.
		case B_SHOP:
			if (Message.PPData[0] != 0){
				break;
			}
			if (pointId[ID_SHOP] == -1) {
				pointId[ID_SHOP] = id;
				resetAllKey();
				Engine.toNextStatus(Engine.SM_RANK_SHOP);
				GCanvas.sound.playMusicFromSoundPool(34);
			}
			break;
		default:
			break;
		}
	
	}

	/**
	 * Firing waits while the gun is being lowered or raised.
	 */
	static void shot() {
		if (!ischangeing && isFiring) {
			gun.shot();
		}
	}
	
	/**
	 * Copies the rest pose into the temp fields that gunDown animates, and holds the gun down for
	 * reloadTime = 4 frames before the swap.
	 */
	static void toChangeGun() {
		ischangeing = true;
		gunisdown = 1;
		gunAngletemp = gunAngle;
		gunYtemp = gunY;
		gunXtemp = gunX;
		GCanvas.sound.playMusicFromSoundPool(gun.gunReload);
		reloadTime = 4;
	}
	
	/**
	 * Unlike forceToReload it sets isHoldGunchange, so gunBack resumes firing after the reload.
	 * Limited ammo takes a whole magazine out of bulletNum regardless of rounds left in the
	 * cartridge: reserve 25 with capasity 30 gives cartridge 25 and reserve 0.
	 */
	static void toReload() {
		isHoldGunchange = true;
		isFiring = false;
		ischangeing = true;
		gunisdown = 1;
		gunAngletemp = gunAngle;
		gunYtemp = gunY;
		gunXtemp = gunX;
		GCanvas.sound.playMusicFromSoundPool(gun.gunReload);
		reloadTime = gun.reloadTime;
		offTime = reloadTime / 12;

		if (gun.id == 0
				|| (Message.PPData[3] == 0 && gun.id != 9)) {
			gun.cartridge = gun.capasity;
		} else {
			if (gun.bulletNum >= gun.capasity) {
				gun.bulletNum -= gun.capasity;
				gun.cartridge = gun.capasity;
			} else {
				gun.cartridge = gun.bulletNum;
				gun.bulletNum = 0;
			}
		}
	}
	
	/**
	 * Same magazine fill as toReload but without animation or sound, used when a level starts.
	 */
	static void initBulletNum() {
		if (gun.id == 0 || (Message.PPData[3] == 0 && gun.id != 9)) {
			gun.cartridge = gun.capasity;
		} else {
			if (gun.bulletNum >= gun.capasity) {
				gun.bulletNum -= gun.capasity;
				gun.cartridge = gun.capasity;
			} else {
				gun.cartridge = gun.bulletNum;
				gun.bulletNum = 0;
			}
		}
	}
	
	/**
	 * Tops up instead of replacing: with capasity 30 and cartridge 12, a reserve of 50 becomes 32
	 * with a full magazine, while a reserve of 10 gives cartridge 22 and reserve 0. Firing does
	 * not resume afterwards.
	 */
	static void forceToReload() {
		isFiring = false;
		ischangeing = true;
		gunisdown = 1;
		gunAngletemp = gunAngle;
		gunYtemp = gunY;
		gunXtemp = gunX;
		GCanvas.sound.playMusicFromSoundPool(gun.gunReload);
		reloadTime = gun.reloadTime;
		offTime = reloadTime / 12;

		if (gun.id == 0
				|| (Message.PPData[3] == 0 && gun.id != 9)) {
			gun.cartridge = gun.capasity;
		} else {
			if (gun.bulletNum + gun.cartridge >= gun.capasity) {
				gun.bulletNum -= gun.capasity - gun.cartridge;
				gun.cartridge = gun.capasity;
			} else {
				gun.cartridge += gun.bulletNum;
				gun.bulletNum = 0;
			}
		}
	}

	

	/**
	 * Only the finger that owns the aim slot moves the aim; moves are ignored while a tutorial tap
	 * area is shown.
	 */
	static void ctrl_move(int id, int x, int y) {
		if (!Script.isUserCtrl) {
			return;
		}
		if(teachArea != null){
			return;
		}
		if (status != ST_RUN) {
			return;
		}
		if (id == pointId[ID_AIMMOVE]) {
			moveAim(x, y);
		}
	}
	
	
	/**
	 * Clears the pressed look of the buttons this finger held. Pause acts on release: keys are
	 * freed, the pause menu buttons are built and the canvas goes to ST_MIDMENU.
	 */
	static void ctrl_released(int id, int x, int y) {
		if (!Script.isUserCtrl) {
			return;
		}
		if(teachArea != null){
			return;
		}
		if (status != ST_RUN) {
			// A finger lifted off screen states (the grenade throw) still gives its keys back.
			resetKey(id);
			return;
		}
		if (id == pointId[ID_FIRE]) {
			isFiring = false;
			isHoldGunchange = false;
		}
		if (id == pointId[ID_FORCETORELOAD]) {
			isReloading = false;
		}
		
		if(id == pointId[ID_PAUSE]){
			isPausing = false;
			resetAllKey();
			Engine.initButton(new short[] {Button.BUTTON_RANKMUSIC, Button.BUTTON_CONTINUE, Button.BUTTON_RANK_MENU});
			GCanvas.setST(GCanvas.ST_MIDMENU, 0);
		}
		
		if (id == pointId[ID_SHOP]) {
			isShoping = false;
		}
		
		if (id == pointId[ID_BOMB]) {
			isBombing = false;
		}
		
		resetKey(id);
	}
	
	
	/**
	 * Frees every slot this pointer id owns, leaving other fingers' slots untouched.
	 */
	static void resetKey(int id) {
		for (int i = 0; i < pointId.length; i++) {
			if (pointId[i] == id) {
				pointId[i] = -1;
			}
		}
	}
	
	/**
	 * Also stops firing; the null check covers calls that come before initRank has allocated
	 * pointId.
	 */
	static void resetAllKey() {
		if(pointId == null){
			return;
		}
		isFiring = false;
		isHoldGunchange = false;
		for (int i = 0; i < pointId.length; i++) {
			pointId[i] = -1;
		}
	}
	
	/**
	 * index must point at a non-empty slot, since Data.gun[-1] would throw.
	 */
	static void changeGun(int index) {
		gunIndex = index;
		gun = Data.gun[gunList[gunIndex]];
	}
	
	/**
	 * Each frame the temp pose drops 50, moves left 40 and turns -15 degrees until y reaches 520,
	 * then reloadTime counts down. At zero a switch advances gunIndex to the next non-empty slot,
	 * wrapping from 9 to 0; at least one slot must be non-empty or the loop never ends. The rest
	 * pose is then rebuilt from the aim and phase 2 raises it.
	 */
	static void gunDown() {
		if (gunisdown == 1 && gunYtemp < 520) {
			gunAngletemp -= 15;
			gunYtemp += 50;
			gunXtemp -= 40;
		}
		if (gunYtemp >= 520) {
			reloadTime--;
			if (reloadTime <= 0) {
				int gunLen = gunList.length;
				if (huanqiang) {
					do {
						gunIndex++;
						if (gunIndex + 1 > gunLen) {
							gunIndex = 0;
						}
					} while (gunList[gunIndex] == -1);
				}
				huanqiang = false;
				gun = Data.gun[gunList[gunIndex]];
				gunX = aimX + GAPX;
				if (gunAngle >= -30) {
					gunX = Math.min(gunX, 523);
				}
				gunX = Math.max(gunX, 0);
				// Aim height as a percent of the half screen from y 160: 0 at 160, 100 at 320,
				// -100 at 0. Example: aimY 240 gives 50, so gunY = 58 * 50 / 100 + 247 = 276; aimY
				// 80 gives -50 and gunY = 247 - 13 = 234.
				int per = (aimY - 160) * 100 / 160;
				if (per > 0) {
					gunY = ((gunX > 503 ? 470 - GUNYMID : GUNYMAX - GUNYMID) * per / 100) + GUNYMID;
				} else {
					gunY = (27 * per / 100) + GUNYMID;
				}
				// Same angle formula as drawGun, with 10 added to the x difference; the angle is
				// kept when the aim is in the lower right corner.
				if (aimX < 503 || aimY < 220) {
					gunAngle = (Math.atan((float) (gunY - aimY) / (gunX - aimX + 10))) * RAD_TO_DEG - 45;
				}
				gunAngletemp = gunAngle;
				gunYtemp = gunY;
				gunXtemp = gunX;
				gunisdown = 2;
			}
		}
	}
	
	/**
	 * Reverses gunDown's per-frame steps and stops when any one of angle, y or x reaches its
	 * target, snapping all three to the rest pose.
	 */
	static void gunBack() {
		moveBackTime++;
		gunAngletemp += 15;
		gunYtemp -= 50;
		gunXtemp += 40;
		if (gunAngletemp >= gunAngle || gunYtemp <= gunY || gunXtemp >= gunX) {
			gunAngletemp = gunAngle;
			gunYtemp = gunY;
			gunXtemp = gunX;
			ischangeing = false;
			gunisdown = 0;
			moveBackTime = 0;
			if (isHoldGunchange) {
				isFiring = true;
			}
		}
	}
	
	/**
	 * When no animation runs the pose follows the aim every frame; x is capped at 533 here but at
	 * 523 in gunDown.
	 */
	static void drawGun(int lev) {
		
		if(!ischangeing){
			gunX = aimX + GAPX;
			if(gunAngle >= -30){
				gunX = Math.min(gunX, 533);
			}
			gunX = Math.max(gunX, 0);
		}
		
		int per = (aimY - 160) * 100 / 160;

		if(!ischangeing){
			if (per > 0) {
				gunY = ((gunX > 503 ? 470 - GUNYMID : GUNYMAX - GUNYMID) * per / 100) + GUNYMID;
			} else {
				gunY = (27 * per / 100) + GUNYMID;
			}
		}
		
		// The angle is recomputed only while the aim is left of 503 or above 220. Otherwise the
		// last angle is kept. RAD_TO_DEG turns radians into degrees, and the -45 offsets the sprite's
		// rest pose.
		if(!ischangeing && (aimX < 503 || aimY < 220)){
			gunAngle = (Math.atan((float) (gunY - aimY) / (gunX - aimX))) * RAD_TO_DEG - 45;
		}
		// gunLineAngle points from the gun to the same spread-offset point that the hit tests use,
		// in degrees after the next line.
		gunLineAngle = (Math.atan2(aimY + (int) (gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp]))  - gunY, aimX + (int) (gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]))  - gunX));
		gunLineAngle = Math.toDegrees(gunLineAngle);
		gun.draw(!ischangeing ? gunX : gunXtemp, !ischangeing ? gunY : gunYtemp, lev, (int) (!ischangeing ? gunAngle : gunAngletemp));
	
	}
	
	/**
	 * The impact point is the aim plus areaRange along cos and sin of Tools.SIN[gun.angleTemp],
	 * the same point hitShot and hitEnemy use. Nothing is tested on frames where
	 * gun.isDrawShotLine is false.
	 */
	static boolean hitDropList() {
		boolean result = false;
		if (gun.isDrawShotLine) {
			int ax = (int) (aimX + (gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp])));
			int ay = (int) (aimY + (gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp])));
			int hitIndex = getHitDropListIndex(ax, ay);
			if (hitIndex != -1) {
				Effect.addEffect(vDropList.elementAt(hitIndex)[0],	vDropList.elementAt(hitIndex)[1], 4, 0, 0, 2000);
				afterHitDropList(hitIndex);
				Effect.addEffect(ax,
						ay, 5, 0, 0, 2000);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Types 0 to 2 launch a flying icon carrying the item's amount (index 7); type 1 also starts
	 * the health fill in drawTempHp. Type 3 sends money to (50, 12), the money counter. The item
	 * is removed at the end.
	 */
	static void afterHitDropList(int hitIndex) {
		// 0为子弹，1为血瓶, 2为炸弹, 3为金钱
		if (vDropList.elementAt(hitIndex)[3] == 0) {
			addBullet(vDropList.elementAt(hitIndex)[0],
					vDropList.elementAt(hitIndex)[1],
					vDropList.elementAt(hitIndex)[7],
					vDropList.elementAt(hitIndex)[0], 0, 0);
			GCanvas.sound.playMusicFromSoundPool(44);
		}
		if (vDropList.elementAt(hitIndex)[3] == 1) {
			addBullet(vDropList.elementAt(hitIndex)[0],
					vDropList.elementAt(hitIndex)[1],
					vDropList.elementAt(hitIndex)[7],
					vDropList.elementAt(hitIndex)[0], 0, 1);
			getTempHp = vDropList.elementAt(hitIndex)[7];
			curtempHp = Engine.sprite[0].hp;
			GCanvas.sound.playMusicFromSoundPool(32);
		}
		if (vDropList.elementAt(hitIndex)[3] == 2) {
			addBullet(vDropList.elementAt(hitIndex)[0],
					vDropList.elementAt(hitIndex)[1],
					vDropList.elementAt(hitIndex)[7],
					vDropList.elementAt(hitIndex)[0], 0, 2);
			GCanvas.sound.playMusicFromSoundPool(43);
		}
		if (vDropList.elementAt(hitIndex)[3] == 3) {
			addMoney(vDropList.elementAt(hitIndex)[0],
					vDropList.elementAt(hitIndex)[1],
					vDropList.elementAt(hitIndex)[7], 50, 12);
			GCanvas.sound.playMusicFromSoundPool(3);
		}
		Effect.addEffect(vDropList.elementAt(hitIndex)[0],
				vDropList.elementAt(hitIndex)[1], 18, 0, 0, 2000);
		vDropList.removeElementAt(hitIndex);
	}
	
	/**
	 * On a miss below ROADLINE a ground effect shows; gun 9 always launches a rocket, with target
	 * -1 on a miss. A hit counts toward hitNum; gun 9's damage comes later from rocketHitEnemy,
	 * others injure the sprite at once with gun.attack.
	 */
	static boolean hitEnemy() {
	    boolean result = false;
        if (gun.isDrawShotLine) {
            final int ax = (int) (aimX + (gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]))),
                    ay = (int) (aimY + (gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp])));
            final int hitIndex = getHitEnemyIndex(ax, ay);
            if (hitIndex == -1) {
                if (ay > ROADLINE && gun.id != 9) {
                    Effect.addEffect(ax, ay, 2, 0, 0, 2000);
                }
                if (gun.id == 9) {
                    addRocketBullet(gunX, gunY, ax, ay, -1);
                }
            } else {
                hitNum++;
                if (gun.id == 9) {
                    addRocketBullet(gunX, gunY, ax, ay, hitIndex);
                    result = true;
                } else {
                    Engine.sprite[hitIndex].injure(gun.attack);
                    Effect.addEffect(ax, ay, 5, 0, 0, 2000);
                    result = true;
                }
            }

        }
        return result;
	}
	
	/**
	 * Enemy shots carry hp at index 10; gun.attack is taken off and at zero or less the shot
	 * explodes and is removed. Any hit returns true, destroyed or not, so hit() stops there for
	 * this frame.
	 */
	static boolean hitShot() {
        if (gun.isDrawShotLine && vShot != null && vShot.size() != 0) {
            final int ax = (int) (aimX + (gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]))),
                    ay = (int) (aimY + (gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp])));
            int hitIndex = getHitShotIndex(ax, ay);
            if (hitIndex == -1) {
                return false;
            } else {
                float[] shot = vShot.elementAt(hitIndex);
                shot[10] -= gun.attack;
                if (shot[10] <= 0) {
                    Effect.addEffect((int) vShot.elementAt(hitIndex)[0],
                            (int) vShot.elementAt(hitIndex)[1], 4, 0, 0, 2000);
                    Effect.addEffect((int) vShot.elementAt(hitIndex)[0],
                            (int) vShot.elementAt(hitIndex)[1], 3, 2, 0, 2000);
                    vShot.removeElementAt(hitIndex);
                    GCanvas.sound.playMusicFromSoundPool(24);
                }
                Effect.addEffect(ax, ay, 5, 0, 0, 2000);
                return true;
            }
        } else {
            return false;
        }
	}
	
	/**
	 * Each shot is a fixed 100 x 100 box centred on it. The lowest on screen (largest y) wins, and
	 * maxY starting at 0 means a shot at y 0 or above the screen is never chosen.
	 */
	static int getHitShotIndex(int ax, int ay) {
        int hitIndex = -1;
        int maxY = 0;
        for (int i = 0; i < vShot.size(); i++) {
            float[] shot = vShot.elementAt(i);
            int x1 = (int) shot[0] - 50;
            int y1 = (int) shot[1] - 50;
            int w1 = 100;
            int h1 = 100;
            if (Tools.hit(ax, ay, x1, y1, w1, h1)) {
                if ((int) shot[1] > maxY) {
                    maxY = (int) shot[1];
                    hitIndex = i;
                }
            }
        }
        return hitIndex;
	}
	
	
	/**
	 * Box w x h centred on the item. An item can only be hit once its age (index 4, advanced by
	 * drawDropList) is over 5 frames; among overlaps the lowest on screen wins.
	 */
	static int getHitDropListIndex(int ax, int ay) {
        int hitIndex = -1;
        int maxY = 0;
        for (int i = 0; i < vDropList.size(); i++) {
            int[] item = vDropList.elementAt(i);
            int x1 = item[0] - item[5] / 2;
            int y1 = item[1] - item[6] / 2;
            int w1 = item[5];
            int h1 = item[6];
            if (Tools.hit(ax, ay, x1, y1, w1, h1)) {
                if (item[4] > 5 && item[1] > maxY) {
                    maxY = item[1];
                    hitIndex = i;
                }
            }
        }
        return hitIndex;
	}
	
	/**
	 * Each sprite has two hit boxes, each measured upward from its foot y. When boxes overlap, the
	 * sprite with the largest y (lowest on screen) wins. Because maxY starts at 0, a sprite at y
	 * <= 0 is never chosen. Sprites of CAR_ROLE are never targets.
	 */
	static int getHitEnemyIndex(int ax, int ay) {
        int hitIndex = -1;
        int maxY = 0;
        int x1, y1, w1, h1, x2, y2, w2, h2;
        for (int i = 0; i < Engine.sprite.length; i++) {
            if (Engine.sprite[i] == null || !Engine.sprite[i].visible
                    || Engine.sprite[i].carTeam == Sprite.CAR_ROLE) {
                continue;
            }
            x1 = Engine.sprite[i].x + Engine.sprite[i].dx;
            y1 = Engine.sprite[i].y + Engine.sprite[i].dy - Engine.sprite[i].dh;
            w1 = Engine.sprite[i].dw;
            h1 = Engine.sprite[i].dh;
            x2 = Engine.sprite[i].x + Engine.sprite[i].dx1;
            y2 = Engine.sprite[i].y + Engine.sprite[i].dy1 - Engine.sprite[i].dh1;
            w2 = Engine.sprite[i].dw1;
            h2 = Engine.sprite[i].dh1;

            if (Tools.hit(ax, ay, x1, y1, w1, h1)
                    || Tools.hit(ax, ay, x2, y2, w2, h2)) {
                if (Engine.sprite[i].y > maxY) {
                    maxY = Engine.sprite[i].y;
                    hitIndex = i;
                }
            }
        }
        return hitIndex;
	}
	
	/**
	 * Area damage for a rocket: a w x h box from ax - w/2 across and from ay + h/2 down is tested
	 * against each sprite's two boxes, here placed at y + dy without subtracting the height. Every
	 * overlapping enemy takes gun.attack, read at impact time.
	 */
	static void rocketHitEnemy(int ax, int ay, int w, int h) {
	    int x1, y1, w1, h1, x2, y2, w2, h2;
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] == null || !Engine.sprite[i].visible
					|| Engine.sprite[i].carTeam == Sprite.CAR_ROLE) {
				continue;
			}
			x1 = Engine.sprite[i].x + Engine.sprite[i].dx;
			y1 = Engine.sprite[i].y + Engine.sprite[i].dy;
			w1 = Engine.sprite[i].dw;
			h1 = Engine.sprite[i].dh;
			x2 = Engine.sprite[i].x + Engine.sprite[i].dx1;
			y2 = Engine.sprite[i].y + Engine.sprite[i].dy1;
			w2 = Engine.sprite[i].dw1;
			h2 = Engine.sprite[i].dh1;

			if (Tools.hit(ax-w/2, h/2 + ay, w, h, x1, y1, w1, h1)
					|| Tools.hit(ax - w/2, ay+h / 2, w, h, x2, y2, w2, h2)) {
				Engine.sprite[i].injure(gun.attack);
			}
		}
	}
	
	
	/**
	 * Both checks run; if hp is gone and the level is over in the same frame, the later setStatus
	 * leaves ST_SUCCEED. Success also waits until every gold chest is collected.
	 */
	static void rankEndCheck() {
			if (Engine.sprite[0].hp <= 0) {
				isFiring=false;
				isHoldGunchange = false;
				setStatus(ST_FAIL);
				GCanvas.sound.playMusicFromSoundPool(9);
			}
        if (rankOver && (openRankGold == null || openRankGold.size() == 0)) {
            isFiring = false;
            isHoldGunchange = false;
            setStatus(ST_SUCCEED);
            GCanvas.sound.playMusicFromSoundPool(53);
            GCanvas.sound.playMusicFromSoundPool(26);
        }

	}
	
	/**
	 * Skips slot 0 and has no null check, relying on initSprite filling every slot.
	 */
	static int getLiveCar() {
		int num = 0;
		for (int i = 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i].carTeam == Sprite.CAR_ENEMY && Engine.sprite[i].hp > 0) {
				num++;
			}
		}
		return num;
	}
	
	public static void sender(Event newEvent, short newPathIndex) {
		event = newEvent;
		pathIndex = newPathIndex;
	}
	
	public static void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}
	
	/**
	 * Reuses spare slot length - refreshNpcIndex, so slots cycle from last to third-last. A
	 * mirrored map places the car just left of the 533-pixel view with DIR_LEFT; otherwise just
	 * right of it with DIR_RIGHT, pushed out by half of carsType[tempID][4].
	 */
	static void refreshNPC() {
		int tempID = Tools.nextInt(8, 14);
		int spriteIndex = Engine.sprite.length - refreshNpcIndex;
		int tempY = 0;
		int dir;
		int tempX;
		if (Map.mapMir) {
			tempY = Tools.nextInt(NPC_LANE1, NPC_LANE2);
			dir = Sprite.DIR_LEFT;
			tempX = Map.setOffX - 20 - Data.carsType[tempID][4] / 2;
		} else {
			tempY = Tools.nextInt(NPC_LANE1, NPC_LANE2);
			dir = Sprite.DIR_RIGHT;
			tempX = Map.setOffX + 533 + 20 + Data.carsType[tempID][4] / 2;
		}
		Engine.sprite[spriteIndex].reset(tempID, tempID, tempX, tempY, Sprite.CAR_NPC, dir);
		Engine.sprite[spriteIndex].runAI = true;
		Engine.sprite[spriteIndex].visible = true;
	}
	
	/**
	 * No traffic in levels 0 and 2. After each spawn the slot index cycles 1, 2, 3 and the next
	 * wait is a random 120 to 180 frames.
	 */
	static void checkRefresh() {
		if(Engine.gameRank == 0 || Engine.gameRank == 2){
			return;
		}
		if (refreshNpcCD > 0) {
			refreshNpcCD--;
		} else {
			refreshNPC();
			refreshNpcIndex++;
			if (refreshNpcIndex > 3) {
				refreshNpcIndex = 1;
			}
			refreshNpcCD = Tools.nextInt(120, 180);
		}
	}
	
	/**
	 * A request while a banner is showing is dropped, not queued. Wave and warning banners play
	 * their sound here; the others rely on the caller.
	 */
	static void initInfo(int type) {
		if(isInfo){
			return;
		}
		infoDisIndex = 0;
		infoFromIndex = 0;
		infoWordIndex = 0;
		infoType = type;
		sideIndex = 0;
		isInfo = true;
		infoIndex = 0;
		switch (infoType) {
		case IT_WAVE:
			GCanvas.sound.playMusicFromSoundPool(45);
			break;
		case IT_WARNNING:
			GCanvas.sound.playMusicFromSoundPool(40);
			break;
		}
	}
	
	/**
	 * Draws the two halves of the banner frame at x + 133 and x + 399, the right one flipped, with
	 * vertical scale opening 30 to 100 over six frames. From then on it returns true so the caller
	 * draws text, and wave or warning banners get scrolling stripes.
	 */
	static boolean drawInfoFrom(int x, int y, int lev, int alpha) {
		int image = 0;
		switch (infoType) {
		case IT_WAVE:
		case IT_WARNNING:
			image = 0;
			break;
		case IT_SUCCEED:
			image = 0;
			break;
			
		case IT_FAIL:
		case IT_STAGE:
			image = 11;
			break;
		}
		int[] scale = { 30, 55, 75, 90, 95, 100 };
		Tools.setAlpha(alpha);
		Tools.setScale(x + 133, y + 160, 100, scale[infoFromIndex]);
		Tools.addImage(5, image, x + 133, y + 160,(byte) 12,(byte) 0, lev);
		Tools.setAlpha(alpha);
		Tools.setScale(x + 399, y + 160, 100, scale[infoFromIndex]);
		Tools.addImage(5, image, x + 399, y + 160,(byte) 12,(byte) 1, lev);
		infoFromIndex++;
		if (infoFromIndex >= scale.length) {
			infoFromIndex = scale.length - 1;
			if(infoType == IT_WAVE || infoType == IT_WARNNING){
				drawWarnningSide(x, y, lev, alpha);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Two rows of seven 106-pixel stripe tiles scroll 10 pixels per frame in opposite directions;
	 * sideIndex wraps after 17 frames.
	 */
	static void drawWarnningSide(int x, int y, int lev, int alpha) {
		for (int i = 0; i < 7; i++) {
			Tools.setAlpha(alpha);
			Tools.addImage(5, 22, i * 106 + x + sideIndex * 10 - 106, y + 160 - 49, (byte) 0, (byte) 0, lev);
		}
		for (int i = 0; i < 7; i++) {
			Tools.setAlpha(alpha);
			Tools.addImage(5, 22, i * 106 + x - sideIndex * 10, y + 160 + 40, (byte) 0, (byte) 0, lev);
		}
		sideIndex++;
		if (sideIndex >= 17) {
			sideIndex = 0;
		}
	}
	
	/**
	 * Text slides from x 667 to 266 over seven frames, holds INFOWAIT frames, then fades through
	 * 11 alpha steps; done when infoWordIndex reaches 7 + 36 + 11 = 54. The label reads gameRank /
	 * 10 + 1, a separator, gameRank % 10 + 1, so gameRank 12 shows 2 and 3.
	 */
	static boolean drawInfo_IT_STAGE(int x, int y, int lev){
		int[] alpha= {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
		if(!drawInfoFrom(x, y, lev, alpha[Math.min(infoDisIndex, alpha.length - 1)])){
			return false;
		}
		int[] moveX = { 667, 520, 427, 353, 300, 280, 266, };
		int dx = x + moveX[Math.min(infoWordIndex, moveX.length - 1)];
		int dy = y + 160;
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 3, dx - 64, dy, (byte) 12, (byte) 0, lev);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addNum(Engine.gameRank / 10 + 1, 5, 20, dx + 32, dy, 11, 0,(byte) 12, lev);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 20, dx + 61, dy, 290, 0, 29, 40, (byte) 12, (byte) 0, lev);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addNum(Engine.gameRank % 10 + 1, 5, 20, dx + 89, dy, 11, 0,(byte) 12, lev);
		if(infoWordIndex >= moveX.length + INFOWAIT){
			infoDisIndex++;
		}
		infoWordIndex++;
		if (infoWordIndex >= moveX.length + INFOWAIT + alpha.length) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same slide, hold and fade timing as the stage banner, with a single image as text.
	 */
	static boolean drawInfo_IT_SUCCEED(int x, int y, int lev){
		int[] alpha= {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
		if(!drawInfoFrom(x, y, lev, alpha[Math.min(infoDisIndex, alpha.length - 1)])){
			return false;
		}
		int[] moveX = { 667, 520, 427, 353, 300, 280, 266, };
		int dx = x + moveX[Math.min(infoWordIndex, moveX.length - 1)];
		int dy = y + 160;
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 4, dx, dy, (byte) 12, (byte) 0, lev);
		if(infoWordIndex >= moveX.length + INFOWAIT){
			infoDisIndex++;
		}
		infoWordIndex++;
		if (infoWordIndex >= moveX.length + INFOWAIT + alpha.length) {
			return true;
		}
		return false;
	}
	
	/**
	 * The text pops through scaleIn instead of sliding, so it finishes at 9 + 36 + 11 = 56 frames
	 * after the frame opens.
	 */
	static boolean drawInfo_IT_FAIL(int x, int y, int lev){
		int[] alpha= {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
		if(!drawInfoFrom(x, y, lev, alpha[Math.min(infoDisIndex, alpha.length - 1)])){
			return false;
		}
		int dx = x + 266;
		int dy = y + 160;
		Tools.setScale(dx, dy, scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)], scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)]);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 13, dx, dy, (byte) 12, (byte) 0, lev);
		if(infoWordIndex >= scaleIn.length + INFOWAIT){
			infoDisIndex++;
		}
		infoWordIndex++;
		if (infoWordIndex >= scaleIn.length + INFOWAIT + alpha.length) {
			return true;
		}
		return false;
	}
	
	/**
	 * Three copies of the warning image 160 pixels apart; timing uses scaleIn.length, though
	 * nothing here scales.
	 */
	static boolean drawInfo_IT_WARNNING(int x, int y, int lev){
		int[] alpha= {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
		if(!drawInfoFrom(x, y, lev, alpha[Math.min(infoDisIndex, alpha.length - 1)])){
			return false;
		}
		int dx = x + 266;
		int dy = y + 160;
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 12, dx, dy, (byte) 12, (byte) 0, lev);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 12, dx + 160, dy, (byte) 12, (byte) 0, lev);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 12, dx - 160, dy, (byte) 12, (byte) 0, lev);
		if(infoWordIndex >= scaleIn.length + INFOWAIT){
			infoDisIndex++;
		}
		infoWordIndex++;
		if (infoWordIndex >= scaleIn.length + INFOWAIT + alpha.length) {
			return true;
		}
		return false;
	}
	
	static boolean drawInfo_IT_WAVE(int x, int y, int lev){
		int[] alpha= {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
		if(!drawInfoFrom(x, y, lev, alpha[Math.min(infoDisIndex, alpha.length - 1)])){
			return false;
		}
		int dx = x + 266;
		int dy = y + 160;
		Tools.setScale(dx, dy, scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)], scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)]);
		Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
		Tools.addImage(5, 21, dx, dy, (byte) 12, (byte) 0, lev);
		if(infoWordIndex >= scaleIn.length + INFOWAIT){
			infoDisIndex++;
		}
		infoWordIndex++;
		if (infoWordIndex >= scaleIn.length + INFOWAIT + alpha.length) {
			return true;
		}
		return false;
	}
	
	/**
	 * When a banner finishes, isInfo clears so initInfo accepts the next, and finish() resumes a
	 * waiting script.
	 */
	static void drawInfo(int x, int y, int lev) {
		if (!isInfo) {
			return;
		}
		switch (infoType) {
		case IT_WAVE:
			if(drawInfo_IT_WAVE(x, y, lev)){
				isInfo = false;
				finish();
			}
			break;
		case IT_SUCCEED:
			if(drawInfo_IT_SUCCEED(x, y, lev)){
				isInfo = false;
				finish();
			}
			break;
		case IT_WARNNING:
			if(drawInfo_IT_WARNNING(x, y, lev)){
				isInfo = false;
				finish();
			}
			break;
		case IT_FAIL:
			if(drawInfo_IT_FAIL(x, y, lev)){
				isInfo = false;
				finish();
			}
			break;
		case IT_STAGE:
			if(drawInfo_IT_STAGE(x, y, lev)){
				isInfo = false;
				finish();
			}
			break;
		}
	}
	
	/**
	 * Timeline by index: frame 0 the player car starts moving, from 24 the screen darkens, at 24
	 * the car stops and the success banner starts, and at 100 the statistics screen begins with
	 * star count computed once.
	 */
	static void drawSucceed(int x, int y, int lev) {
		if (index == 0) {
			Engine.sprite[0].setStatus(Sprite.ST_MOVE);
		}
		if (index >= 24) {
			Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 13,0x55000000, lev);
		}
		if (index == 24) {
			Engine.sprite[0].setStatus(Sprite.ST_STOP);
			initInfo(IT_SUCCEED);
		}
		index++;
		if (index >= 100) {
			Engine.markedWordsDrawIndex = 0;
			setStatus(ST_STATISTICS);
			initStatistics();
			evaluate = getEvaluate();
		}
	}
	
	/**
	 * Darkens from the first frame, shows the fail banner at frame 15 and moves to the failure
	 * statistics at frame 80.
	 */
	static void drawFail(int x, int y, int lev) {
		Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 13,0x55000000, lev);
		if (index == 15) {
			initInfo(IT_FAIL);
		}
		index++;
		if (index >= 80) {
			Engine.markedWordsDrawIndex = 0;
			setStatus(ST_STATISTICS2);
			statisticsFromIndex = 0;
			Engine.clearButton();
		}
	}
	
	/**
	 * One to three stars; level 0 always gives three. Otherwise +1 for at least 75% accuracy and
	 * +1 for losing at most 35% of max hp. Example: 62 hits of 80 shots is 77% (+1), losing 400 of
	 * 1000 is 40% (no), so 2.
	 */
	static int getEvaluate() {
		int temp = 1;
		if(Engine.gameRank == 0){
			temp = 3;
		}else{
			if (getHitPercent() >= 75) {
				temp++;
			}
			if (lossHP * 100 / Engine.sprite[Engine.spriteIndex].hp_max <= 35) {
				temp++;
			}
		}
		return temp;
	}
	
	/**
	 * Zeroes the panel and number pop counters, drops leftover sparks and clears buttons so the
	 * screen builds them afresh.
	 */
	static void initStatistics() {

		statisticsFromIndex = 0;
		killNumIndex = 0;
		hitNumIndex = 0;
		hpNumIndex = 0;
		starIndex = 0;
		vMiniStar.clear();
		Engine.clearButton();
	}
	
	/**
	 * Buttons are built once, when Engine.bn is null, and at that moment the hp for the next try
	 * is set to a third of max.
	 */
	static void drawStatistics2(int x, int y, int lev) {
		Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 13, 0xaa000000, lev);
		if (!drawStatistics_from(x, y, lev)) {
			return;
		}
		if (Engine.bn == null) {
			Engine.initButton(new short[]{Button.BUTTON_REPLAY, Button.BUTTON_FAILE_WEAPON, Button.BUTTON_NEVERNEXT, Button.BUTTON_FIX});
			hp = Engine.sprite[0].hp_max / 3;
		}
		int hitPercent = shotNum == 0 ? 0 : hitNum * 100 / shotNum;
		drawAddMoney(x, y, lev);
		Tools.addNum(killNum, 5, 14, x + 200, y + 54, 10, 0, (byte) 12, lev);
		Tools.addNum(hitPercent, 5, 14, x + 365, y + 54, 10, 0, (byte) 12, lev);
		Tools.addImage(5, 7, x + 385, y + 54, 24, 0, 12, 13,(byte) 12,(byte) 0, lev);
		Tools.addImage(5, 7, x + 220, y + 89, 36, 0, 12, 13,(byte) 12,(byte) 0, lev);
		Tools.addNum(Engine.sprite[0].hp, 5, 14, x + 220 - 25, y + 89, 10, 0, (byte) 12, lev);
		Tools.addNum(Engine.sprite[0].hp_max, 5, 14, x + 220 + 25, y + 89, 10, 0, (byte) 12, lev);
		Engine.drawButton(lev);
	}
	
	/**
	 * Panel grows, then the kill, accuracy and hp numbers pop in turn, since && starts each only
	 * after the one before returns true. index 0 to 2 animates star 0 to 2; a star not earned
	 * jumps index to 3. From 3 index counts each frame; at 15 buttons are built, the score saved
	 * and the record written, and from 16 buttons draw. Example: 2 stars shows stars 0 and 1, then
	 * jumps to 3.
	 */
	static void drawStatistics(int x, int y, int lev) {
		Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 13, 0xaa000000, lev);
		int[] starX = { 187, 264, 340 };
		if (!drawStatistics_from(x, y, lev)) {
			return;
		}
		drawAddMoney(x, y, lev);

		if (drawKillNum(x, y, lev) && drawHitNum(x, y, lev)
				&& drawHPNum(x, y, lev)) {
			drawMiniStar(lev);
			switch (index) {
			case 0:
				drawStatistics_star(starX[0] + x, y + 170, lev);
				break;
			case 1:
				Tools.addImage(5, 6, starX[0] + x, y + 170, (byte) 12, (byte) 0, lev);
				if(evaluate > 1){
					drawStatistics_star(starX[1] + x, y + 170, lev);
				}else{
					index = 3;
				}
				break;
			case 2:
				Tools.addImage(5, 6, starX[0] + x, y + 170, (byte) 12, (byte) 0, lev);
				Tools.addImage(5, 6, starX[1] + x, y + 170, (byte) 12, (byte) 0, lev);
				if(evaluate > 2){
					drawStatistics_star(starX[2] + x, y + 170, lev);
				}else{
					index = 3;
				}
				break;
			case 15:
				if (Engine.bn == null) {
					if (Engine.gameRank == 49) {
						Engine.initButton(new short[]{Button.BUTTON_REPLAY, Button.BUTTON_NEXTRANK, Button.BUTTON_FIX});
						GCanvas.setInfo(new String[]{"恭喜通关！"});
					} else {
						Engine.initButton(new short[]{Button.BUTTON_REPLAY, Button.BUTTON_NEXTRANK, Button.BUTTON_SHOP, Button.BUTTON_FIX});
					}
					UI.setRankSocre(evaluate);
					index++;
					Engine.toTeach(Engine.T_TO_WEAPON);
					hp = Engine.sprite[0].hp;
					Record.writeDB();
				}
				break;
			}
			if (index >= 3) {
				index++;
				for (int i = 0; i < evaluate; i++) {
					Tools.addImage(5, 6, starX[i] + x, y + 170, (byte) 12, (byte) 0, lev);
				}
			}
			if (index >= 16) {
				Engine.drawButton(lev);
			}
		}
	}
	
	/**
	 * Scale runs through scaleOut over 8 frames, then holds 12; returns true from the 20th call
	 * on.
	 */
	static boolean drawStatistics_from(int x, int y, int lev) {
		int cx = x + 266;
		int cy = y + 133;
		Tools.setScale(cx, cy, scaleOut[Math.min(scaleOut.length - 1, statisticsFromIndex)], scaleOut[Math.min(scaleOut.length - 1, statisticsFromIndex)]);
		Tools.addImage(5, 5, cx,cy,(byte) 12,(byte) 0, lev);
		int wait = 12;
		statisticsFromIndex++;
		if (statisticsFromIndex >= scaleOut.length + wait) {
			return true;
		}
		return false;
	}
	
	/**
	 * Pops at 200, 160, 100, then stays at the last entry; the sound plays on the third frame and
	 * it returns true from the fourth call on.
	 */
	static boolean drawKillNum(int x, int y, int lev) {
		boolean result = false;
		int cx = x + 200;
		int cy = y + 54;
		Tools.setScale(cx, cy, scaleInfast[killNumIndex], scaleInfast[killNumIndex]);
		Tools.addNum(killNum, 5, 14, cx,cy,10, 0,(byte) 12, lev);
		if (killNumIndex == 2) {
			GCanvas.sound.playMusicFromSoundPool(11);
		}
		killNumIndex++;
		if (killNumIndex >= scaleInfast.length) {
			killNumIndex = scaleInfast.length - 1;
			result = true;
		}
		return result;
	}
	
	static int getHitPercent() {
		return shotNum == 0 ? 0 : hitNum * 100 / shotNum;
	}
	
	static boolean drawHitNum(int x, int y, int lev) {
		int hit = getHitPercent();
		int cx = x + 365;
		int cy = y + 54;
		Tools.setScale(cx, cy, scaleInfast[hitNumIndex], scaleInfast[hitNumIndex]);
		Tools.addNum(hit, 5, 14, cx,cy,10, 0,(byte) 12, lev);
		Tools.setScale(cx + 20, cy, scaleInfast[hitNumIndex], scaleInfast[hitNumIndex]);
		Tools.addImage(5, 7, cx + 20, cy, 24, 0, 12, 13,(byte) 12,(byte) 0, lev);
		if (hitNumIndex == 2) {
			GCanvas.sound.playMusicFromSoundPool(11);
		}
		hitNumIndex++;
		if (hitNumIndex >= scaleInfast.length) {
			hitNumIndex = scaleInfast.length - 1;
			return true;
		}
		return false;
	}
	
	static boolean drawHPNum(int x, int y, int lev) {
		int cx = x + 220;
		int cy = y + 89;
		Tools.setScale(cx, cy, scaleInfast[hpNumIndex], scaleInfast[hpNumIndex]);
		Tools.addImage(5, 7, cx,cy, 36, 0, 12, 13,(byte) 12,(byte) 0, lev);
		Tools.setScale(cx - 25, cy, scaleInfast[hpNumIndex], scaleInfast[hpNumIndex]);
		Tools.addNum(Engine.sprite[0].hp, 5, 14, cx - 25,cy,10, 0,(byte) 12, lev);
		Tools.setScale(cx + 25, cy, scaleInfast[hpNumIndex], scaleInfast[hpNumIndex]);
		Tools.addNum(Engine.sprite[0].hp_max, 5, 14, cx + 25,cy,10, 0,(byte) 12, lev);
		if (hpNumIndex == 2) {
			GCanvas.sound.playMusicFromSoundPool(11);
		}
		hpNumIndex++;
		if (hpNumIndex >= scaleInfast.length) {
			hpNumIndex = scaleInfast.length - 1;
			return true;
		}
		return false;
	}
	
	/**
	 * A glow shrinks from 540% and the star from 205% to 100. On its third frame it shakes, sparks
	 * and pays only if the stored score for this level is below the star's number, so replays pay
	 * only new stars: stored 1 skips star 0 but pays 100 for star 1. Money flies to (265, 213),
	 * the statistics money counter.
	 */
	static void drawStatistics_star(int x, int y, int lev) {
		int[] per1 = { 205, 160, 100, 100 };
		int[] per2 = { 540, 330, 100, 100 };
		
		Tools.setScale(x, y, per2[Math.min(starIndex, per2.length - 1)], per2[Math.min(starIndex, per2.length - 1)]);
		Tools.addImage(5, 17, x, y, (byte) 12, (byte) 0, lev);

		Tools.setScale(x, y, per1[Math.min(starIndex, per1.length - 1)], per1[Math.min(starIndex, per1.length - 1)]);
		Tools.addImage(5, 6, x, y, (byte) 12, (byte) 0, lev);
		if (starIndex == 2) {
			GCanvas.sound.playMusicFromSoundPool(33);
			Engine.setShake(5, 3);
			addMiniStar(x, y);
				int rank1 = Engine.gameRank / 10;
				int rank2 = Engine.gameRank % 10;
				switch (index) {
				case 0:
					if (UI.rankScore[rank1][rank2] < 1) {
						addMoney(x, y, 50, 265, 213);
					}
					break;
				case 1:
					if (UI.rankScore[rank1][rank2] < 2) {
						addMoney(x, y, 100, 265, 213);
					}
					break;
				case 2:
					if (UI.rankScore[rank1][rank2] < 3) {
						addMoney(x, y, 200, 265, 213);
					}
					break;
				}
		}
		starIndex++;
		// Nine frames per star, then index moves on to the next star step.
		if (starIndex >= per2.length + 5) {
			index++;
			starIndex = 0;
		}
	}
	
	/**
	 * Each spark's distance grows by its speed, which drops by 1 per frame; its life equals its
	 * starting speed, and alpha falls by 100 / life per frame. Example: speed 20 lives 20 frames,
	 * fading 5 per frame. Removal steps i back so the next spark is not skipped.
	 */
	static void drawMiniStar(int lev) {
		if (vMiniStar != null) {
			if (vMiniStar.size() == 0) {
				return;
			}
			for (int i = 0; i < vMiniStar.size(); i++) {
				int[] tmp = vMiniStar.elementAt(i);

				tmp[8] += tmp[5];
				tmp[2] = (int) (tmp[8] * Math.cos(tmp[4] / RAD_TO_DEG) + tmp[0]);
				tmp[3] = (int) (tmp[8] * Math.sin(tmp[4] / RAD_TO_DEG) + tmp[1]);

				int alpha = 100 / tmp[6];
				Tools.setAlpha(100 - tmp[7] * alpha);
				Tools.addImage(5, 15, tmp[2], tmp[3], tmp[9] * 19, 0, 19, 21, (byte) 12, (byte) 0, lev);
				if (tmp[5] > 0) {
					tmp[5]--;
				}
				tmp[7]++;
				if (tmp[7] >= tmp[6]) {
					vMiniStar.removeElementAt(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Bursts 25 sparks from one point with random heading (0 to 359 degrees), speed 15 to 30 and
	 * one of three images.
	 */
	static void addMiniStar(int x, int y) {
		
		int[][] tmp = new int[25][10];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i][0] = x;// x
			tmp[i][1] = y;// y
			tmp[i][2] = x;
			tmp[i][3] = y;
			tmp[i][4] = Tools.nextInt(0, 359);// angel
			tmp[i][5] = Tools.nextInt(15, 30);// speed
			tmp[i][6] = tmp[i][5];//time
			tmp[i][7] = 0;//runindex
			tmp[i][8] = 0;//dis
			tmp[i][9] = Tools.nextInt(0, 2);// model

			vMiniStar.addElement(tmp[i]);
		}
	}
	
	/**
	 * Age (index 4) grows each frame; after 70 the item blinks on a six-frame cycle, exactly frame
	 * 70 is not drawn, and after 100 it is removed. Layer y + lev puts lower items over higher
	 * ones; each type bobs at its own phase of dropMoveY.
	 */
	static void drawDropList(int lev) {
		if (vDropList == null || vDropList.size() == 0) {
			return;
		}
		for (int i = 0; i < vDropList.size(); i++) {
			int[] tmp = vDropList.elementAt(i);
			tmp[4]++;// 计数器
			// 超过70帧后闪烁
			if (tmp[4] < 70 || tmp[4] > 70 && GCanvas.gameTime % 6 / 3 == 0) {
				switch (tmp[3]) {
				case 0:
					Tools.addImage(5, 49,tmp[0], tmp[1] + 30,(byte) 12,(byte) 0, tmp[1] + lev);
					Tools.addImage(5, 54, tmp[0], tmp[1] + dropMoveY[(GCanvas.gameTime + 2) % dropMoveY.length],
							(byte) 12, (byte) 0, tmp[1] + lev);
					break;
				case 1:
					Tools.addImage(5, 49,tmp[0], tmp[1] + 30,(byte) 12,(byte) 0, tmp[1] + lev);
					Tools.addImage(5, 44, tmp[0], tmp[1] + dropMoveY[GCanvas.gameTime % dropMoveY.length],
							(byte) 12, (byte) 0, tmp[1] + lev);
					break;
				case 2:
					Tools.addImage(5, 51,tmp[0], tmp[1] + 30,(byte) 12,(byte) 0, tmp[1] + lev);
					Tools.addImage(5, 50, tmp[0], tmp[1] + dropMoveY[(GCanvas.gameTime + 1) % dropMoveY.length],
							(byte) 12, (byte) 0, tmp[1] + lev);
					break;
				case 3:
					Tools.addImage(5, 49,tmp[0], tmp[1] + 30,(byte) 12,(byte) 0, tmp[1] + lev);
					Tools.addImage(5, 45, tmp[0], tmp[1] + dropMoveY[(GCanvas.gameTime + 1) % dropMoveY.length],
							(byte) 12, (byte) 0, tmp[1] + lev);
					break;
				}
			}
			if(tmp[4] > 100){
				vDropList.removeElementAt(i);
				i--;
			}
		}
	}
	
	/**
	 * type: 0 bullets, 1 health, 2 grenades, 3 money; add is the amount given on pickup.
	 */
	static void addDropList(int x, int y, int v, int type, int time, int w, int h, int add) {
		vDropList.addElement(new int[] {x, y ,v, type, time, w, h, add});
	}
	
	/**
	 * For its first frames the icon pops in place, with speed reset to -6 and the start y kept.
	 * Once both its scale step reaches 8 and its age is over 12 it rises 6 pixels per frame;
	 * fading starts past 36 pixels and at 60 the end y is set to the current y, which triggers
	 * collection. Bullets go to the reserve, capped at 999, except on gun 9; grenades go to
	 * bombNum.
	 */
	static void drawBulletFly(int lev) {
		if (vBullet == null || vBullet.size() == 0) {
			return;
		}
		for (int i = 0; i < vBullet.size(); i++) {
			double[] tmp = vBullet.elementAt(i);
			
			if(tmp[12] > scaleIn.length - 2 && tmp[4] > 12){
				tmp[1] += tmp[5];
				if(Math.abs(tmp[1] - tmp[3]) >= Math.abs(tmp[5] * 10)){
					tmp[7] = tmp[1];
				}
			}else{
				tmp[5] = -6;
				tmp[3] = tmp[1];
			}
			if(Math.abs(tmp[1] - tmp[3]) > Math.abs(tmp[5] * 6)){
				Tools.setAlpha((10 - (int) Math.abs((tmp[1] - tmp[3]) / tmp[5])) * 25);
			}
			tmp[4]++;
			if(tmp[12] < scaleIn.length - 1){
				tmp[12]++;
			}
			Tools.setScale((int) tmp[0], (int) tmp[1], scaleIn[(int) tmp[12]], scaleIn[(int) tmp[12]]);
			switch((int)tmp[11]){
			case 0:
				Tools.addImage(5, 55, (int) tmp[0], (int) tmp[1], (byte) 12, (byte) 0, lev);
				break;
			case 1:
				Tools.addImage(5, 52, (int) tmp[0], (int) tmp[1], (byte) 12, (byte) 0, lev);
				break;
			case 2:
				Tools.addImage(5, 56, (int) tmp[0], (int) tmp[1], (byte) 12, (byte) 0, lev);
				break;
			}
			
			
			if (tmp[1] == tmp[7]) {
				switch ((int) tmp[11]) {
				case 0:
					if (gun.id != 9) {
						gun.bulletNum += tmp[2];
						gun.bulletNum = (short) Math.min(999, gun.bulletNum);
						bulletIndex = 1;
					}
					break;
				case 2:
					bombNum += tmp[2];
					bombIndex = 1;
					Effect.addEffect(Map.setOffX + 394,
							Map.setOffY + 295, 19, 0, 0, 2000);
					break;
				}
				GCanvas.sound.playMusicFromSoundPool(3);
				vBullet.removeElementAt(i);
				i--;
			}
		}
	}
	
	
	
	/**
	 * Layout: 0 x, 1 y, 2 amount, 3 start y, 4 age, 5 speed, 7 end y, 8 and 9 target, 11 type, 12
	 * scale step.
	 */
	static void addBullet(int x, int y, int v, int aimX, int aimY, int type) {
		vBullet.addElement(new double[] { x, y, v, 0, 0, 0, 0, 0, aimX, aimY, 0, type, 0 });
	}
	
	/**
	 * The first seven frames lift the icon by 30, 20, 10, 5, 3, 2, 1 pixels. On frame seven a
	 * heading toward the target and a start point are stored; after that speed grows by 2 each
	 * frame and the icon moves that total distance along the heading. Arrival is judged on y only:
	 * once y passes the target it snaps there, money is added and the counter pops.
	 */
	static void drawMoneyFly(int lev) {
		if (vMoney == null || vMoney.size() == 0) {
			return;
		}
		int[] addY = { -30, -20, -10, -5, -3, -2, -1 };
		for (int i = 0; i < vMoney.size(); i++) {
			double[] tmp = vMoney.elementAt(i);
			if (tmp[3] < addY.length) {
				tmp[1] += addY[(int) tmp[3]];
			} else if (tmp[3] == addY.length) {
				// atan only covers -90..90 degrees, so 180 is added when the target lies to the
				// left. The heading is in degrees and is divided by RAD_TO_DEG again below to get
				// radians.
				tmp[4] = (Math.atan((tmp[9] - tmp[1]) / (tmp[8] - tmp[0]))) * RAD_TO_DEG;
				if (tmp[0] >= tmp[8]) {
					tmp[4] += 180;
				}
				tmp[6] = tmp[0];
				tmp[7] = tmp[1];
				tmp[10] = tmp[5];
			} else {
				tmp[5] += 2;
				tmp[10] += tmp[5];

				tmp[0] = (tmp[6] + (tmp[10] * Math.cos(tmp[4] / RAD_TO_DEG)));
				tmp[1] = (tmp[7] + (tmp[10] * Math.sin(tmp[4] / RAD_TO_DEG)));
				if ((tmp[9] < tmp[7] && tmp[1] <= tmp[9])
						|| (tmp[9] >= tmp[7] && tmp[1] >= tmp[9])) {
					tmp[1] = tmp[9];
				}
			}
			Tools.addImage(5, 23, (int) (tmp[0] - 16), (int) (tmp[1] - 11),160, 0, 16, 23,(byte) 13,(byte) 0, lev);
			Tools.addNum((int) tmp[2], 5, 23, (int) (tmp[0] + 1),(int) (tmp[1] - 11),11, 0,(byte) 13, lev);
			tmp[3]++;
			if(tmp[1] == tmp[9]){
				Effect.addEffect(Map.setOffX + 12, Map.setOffY + 12, 12, 0, 0, 3000);
				money += tmp[2];
				moneyIndex = 1;
				GCanvas.sound.playMusicFromSoundPool(3);
				vMoney.removeElementAt(i);
				i--;
			}
		}
	}
	
	
	/**
	 * Layout: 0 x, 1 y, 2 amount, 3 frame, 4 heading in degrees, 5 speed, 6 and 7 start point, 8
	 * and 9 target, 10 distance so far.
	 */
	static void addMoney(int x, int y, int v, int aimX, int aimY) {
		vMoney.addElement(new double[] { x, y, v, 0, 0, 0, 0, 0, aimX, aimY, 0 });
	}
	
	/**
	 * Shares moneyIndex with the in-level money counter, so money arriving on the statistics
	 * screen pops this number.
	 */
	static void drawAddMoney(int x, int y, int lev) {
		int cx = x + 145;
		int cy = y + 213;
		if (moneyIndex > 0) {
			Tools.setScale(cx + 120, cy, scaleIn[moneyIndex], scaleIn[moneyIndex]);
			moneyIndex++;
			if (moneyIndex >= scaleIn.length) {
				moneyIndex = 0;
			}
		}
		Tools.addNum(money, 5, 14, cx + 120,cy,10, 0,(byte) 12, lev);
	}
	
	
	/**
	 * Frame 0 starts the stage banner; play begins at frame 58.
	 */
	static void drawReady(int x, int y, int lev) {
		if (index == 0) {
			GCanvas.sound.playMusicFromSoundPool(45);
			initInfo(IT_STAGE);
		}
		index++;
		if (index >= 58) {
			setStatus(ST_RUN);
		}
	}
	
	/**
	 * Initial vertical speed for a path from y1 to y2 in time frames under a gravity of 1 per
	 * frame, as drawRocket adds 1 each frame: (2(y2 - y1) - time * time) / (2 * time). Example:
	 * 420 to 200 in 40 frames gives -25.5, upward.
	 */
	public static float initSpeedY(float y1, float y2, float time) {
		float vy0 = ((time * time) - (2f * (y2 - y1))) / (2f * time);
		return -vy0;
	}
	
	/**
	 * Drawn at layer 8000 to cover the whole screen, including banners at 4000.
	 */
	static void drawFlashWhite(int lev) {
		if (flashTime > 0) {
			Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, flashWhiteColor[flashTime],8000);
			flashTime--;
		}
	}
	
	/**
	 * Layout: 0 x, 1 y, 2 vertical speed, 3 and 4 target, 5 frame phase, 6 frames left for x
	 * steps, 7 kind, 8 250 / time, 9 scale countdown, 10 hp, 11 max hp.
	 */
	public static Vector<float[]> vShot = new Vector<float[]>();

	static byte framTime = 0;
	/**
	 * Flight lasts 100 to 108 frames at constant vertical speed. Scale is 280 - 250 * frames left
	 * / time, clamped at 50, so a 100-frame shot grows from 50% to 280% as it closes in.
	 */
	public static void addShot(float x, float y, float aimX, float aimY, int id, int hp) {
		float time = Tools.nextInt(100, 108);
		float sy = (aimY - y) / time;
		vShot.addElement(new float[] { x, y, sy, aimX, aimY, Tools.nextInt(2), time, id, 250f / time, time, hp, hp });
	}
	
	static int[][] shotCilpData = { { 0, 0, 164, 182 }, { 166, 0, 161, 182 },
		{ 0, 183, 163, 179 }, { 164, 183, 163, 178 }, };
	static int[][] fogCilpData = { { 138, 234, 64, 82 }, { 138, 126, 89, 108 },
		{ 137, 0, 109, 126 }, { 0, 153, 124, 143 }, { 0, 0, 137, 152 }, };
	/**
	 * The x step is remaining distance over remaining frames, so a shot lands exactly on its
	 * target x. When a falling shot reaches its target, kinds 0 and 2 start the four-frame hit
	 * overlay and kind 1 the white flash, then it is removed.
	 */
	public static void drawShot(int lev) {
		if (vShot == null || vShot.size() == 0) {
			return;
		}
		for (int i = 0; i < vShot.size(); i++) {
			float[] g = vShot.elementAt(i);
			float sx = (g[3] - g[0]) / g[6];
			// Shots move and count down only while the rank runs and the game screen is active
			// (GCanvas.ST_RANK), so pausing freezes them.
			boolean running = status == ST_RUN && GCanvas.gameStatus == GCanvas.ST_RANK;
			if (running) {
				g[0] += sx;
				g[1] += g[2];
			}
			if (g[2] > 0 && g[1] >= g[4]) {
				g[1] = g[4];
				g[0] = g[3];
			}
			if (g[6] > 1 && running) {
				g[6]--;
			}
			int x = (int) g[0];
			int y = (int) g[1];
			int scale = (int) Math.max(50, 280 - (g[8] * g[9]));
			switch ((int) g[7]) {
			case 0: {
				int frame = (int) ((GCanvas.gameTime + g[5]) % 4);
				frameIndex = frame;
				Tools.setScale(x, y, scale, scale);
				Tools.addImage(5, 29, x, y, shotCilpData[frame], (byte) 12, (byte) 0, lev);
				Tools.setScale(x - 10, y - 1, scale, scale);
				Tools.setRotate(x - 10, y - 1, GCanvas.gameTime % 12 * 30);
				Tools.addImage(5, 25, x - 10, y - 1, (byte) 12, (byte) 0, lev);
			}
				break;
			case 1: {
				int frame = (int) ((GCanvas.gameTime + g[5]) % 5);
				frameIndex = frame;

				Tools.setScale(x, y, scale, scale);
				Tools.addImage(5, 28, x, y, fogCilpData[frame], (byte) 12, (byte) 0, lev);
				Tools.setScale(x - 10, y - 1, scale, scale);
				Tools.setRotate(x - 10, y - 1, GCanvas.gameTime % 12 * 30);
				Tools.addImage(5, 30, x - 10, y - 1, (byte) 12, (byte) 0, lev);
			}
				break;
			case 2: {
				int frame = (int) ((GCanvas.gameTime + g[5]) % 4);
				frameIndex = frame;

				Tools.setScale(x, y, scale, scale);
				Tools.addImage(5, 29, x, y, shotCilpData[frame], (byte) 12, (byte) 0, lev);
				Tools.setScale(x - 10, y - 1, scale, scale);
				Tools.setRotate(x - 10, y - 1, GCanvas.gameTime % 12 * 30);
				Tools.addImage(5, 60, x - 10, y - 1, (byte) 12, (byte) 0, lev);
			}
				break;
			}
			Sprite.drawHpLine(x, y - 82 - 14, (int) g[10],
					(int) g[11], lev);
			if (g[2] > 0 && g[1] == g[4] && g[0] == g[3]) {
				switch ((int) g[7]) {
				case 0:
				case 2:
					injureTime = 4;
					break;
				case 1:
					flashTime = flashWhiteColor.length - 1;
					break;
				}
				vShot.removeElementAt(i);
				i--;

			}
			if (running){
				g[9]--;
			}
		}
	}
	
	/**
	 * Layout: 0 x, 1 y, 2 vertical speed, 3 and 4 target, 5 random 0 or 1, 6 time, 7 target sprite
	 * index or -1, 8 250 / time, 9 countdown, 10 horizontal speed.
	 */
	public static Vector<float[]> vRocketBullet = new Vector<float[]>();
	public static void addRocketBullet(float x, float y, float aimX, float aimY, float id) {
		float time = Tools.nextInt(25, 30);
		float sy = (aimY - y) / time;
		float sx = (aimX - x) / time;
		vRocketBullet.addElement(new float[] { x, y, sy, aimX, aimY, Tools.nextInt(2), time, id, 250f / time, time, sx });
	}
	
	/**
	 * Straight flight at constant speed; scale grows from 30% and is capped at 160. When the
	 * countdown reads 0 the rocket does area damage at its position, explodes 80 pixels below its
	 * target, shakes the screen and is removed. A trail image follows 5 steps behind.
	 */
	static void drawRocketBullet(int lev) {
		if (vRocketBullet == null || vRocketBullet.size() == 0) {
			return;
		}
		for (int i = 0; i < vRocketBullet.size(); i++) {
			float[] g = vRocketBullet.elementAt(i);
			g[1] += g[2];
			g[0] += g[10];
			int scale = (int) Math.min(160, 280 - (g[8] * g[9]));
			Tools.setRotate((int) g[0], (int) g[1], GCanvas.gameTime % 12 * 30);
			Tools.setScale((int) g[0], (int) g[1], scale, scale);
			Tools.addImage(5, 61,(int) g[0], (int) g[1], GCanvas.gameTime % 3 * 81, 0, 81, 80,(byte) 12,(byte) 0, lev);
			Tools.setRotate((int) (g[0] - 5 * g[10]), (int) (g[1] - 5 * g[2]), GCanvas.gameTime % 12 * 30);
			Tools.setScale((int) (g[0] - 5 * g[10]), (int) (g[1] - 5 * g[2]), scale, scale);
			Tools.addImage(5, 62,(int) (g[0] - 5 * g[10]), (int) (g[1] - 5 * g[2]), GCanvas.gameTime % 3 * 81, 0, 81, 80,(byte) 12,(byte) 0, lev);
			if (g[9] == 0) {
				rocketHitEnemy((int) g[0], (int) g[1], 50, 50);
				Effect.addEffect((int)g[3], (int)g[4] + 80, 3, 0, 0, 2000);
				Engine.setShake(5, 3);
				GCanvas.sound.playMusicFromSoundPool(7);
				vRocketBullet.removeElementAt(i);
				i--;
			}
			g[9]--;
		}
	}
	
	
	static boolean isDrawAim = true;
	
	/**
	 * Only for gun 9 outside ST_BOMB, testing the aim point itself without spread. With no enemy
	 * under the aim every enemy's lock flag clears; with one, only that sprite's flag is set, and
	 * other flags stay as they were.
	 */
	static void lockRocketTarget(int lev) {
		if(gun.id != 9){
			return;
		}
		if(status == ST_BOMB){
			return;
		}
		int lockIndex = getHitEnemyIndex(aimX, aimY);
		if (lockIndex == -1) {
			for (int i = 0; i < Engine.sprite.length; i++) {
				if (Engine.sprite[i] == null || !Engine.sprite[i].visible
						|| Engine.sprite[i].carTeam == Sprite.CAR_ROLE) {
					continue;
				}
				Engine.sprite[i].isRocketLock = false;
			}
			isDrawAim = true;
			return;
		}
			if (Engine.sprite[lockIndex].visible && Engine.sprite[lockIndex].hp > 0) {
				isDrawAim = false;
				Engine.sprite[lockIndex].isRocketLock = true;
			}
	}
	
	public static Vector<float[]> vRocket = new Vector<float[]>();

	/**
	 * A ballistic rocket for the grenade barrage, 24 to 48 frames, with start speed from
	 * initSpeedY; index 7 is the target sprite slot.
	 */
	public static void addRocket(float x, float y, float aimX, float aimY, int id) {
		float time = Tools.nextInt(24, 48);
		float sy = initSpeedY(y, aimY, time);
		vRocket.addElement(new float[] { x, y, sy, aimX, aimY, Tools.nextInt(2), time, id, 250f / time, 0 });
	}
	
	/**
	 * Frame 0 marks every visible living sprite from slot 1 as locked; frame 24 launches one
	 * rocket per locked sprite from bottom centre toward the middle of its body. The level returns
	 * to ST_RUN once past frame 24 with every rocket landed.
	 */
	static void drawBomb(int lev) {
		drawRocket(lev);
		if (index == 0) {
			for (int i = 1; i < Engine.sprite.length; i++) {
				if(!Engine.sprite[i].visible || Engine.sprite[i].hp <= 0){
					continue;
				}
				Engine.sprite[i].isLock = true;
				Engine.sprite[i].lockIndex = 0;
			}
			GCanvas.sound.playMusicFromSoundPool(25);
		}
		if (index == 24) {
			for (int i = 1; i < Engine.sprite.length; i++) {
				if(!Engine.sprite[i].isLock){
					continue;
				}
				addRocket(Map.setOffX + 266, Map.setOffY + 320 + 100,
						Engine.sprite[i].x, Engine.sprite[i].y - Engine.sprite[i].h / 2, i);
			}
			GCanvas.sound.playMusicFromSoundPool(17);
		}
		index++;

		if ( index > 24 && vRocket.size() == 0) {
			setStatus(ST_RUN);
		}
	}
	

	/**
	 * Gravity adds 1 to vertical speed each frame, and the x step lands it exactly on its target,
	 * like drawShot. On landing, models 15, 16, 18 and 19 lose 15% of max hp (300 of 2000); every
	 * other target takes damage equal to its current hp. Scale shrinks from 300% toward 50% as
	 * index 9 counts frames up.
	 */
	public static void drawRocket(int lev) {
		if (vRocket == null || vRocket.size() == 0) {
			return;
		}
		for (int i = 0; i < vRocket.size(); i++) {
			float[] g = vRocket.elementAt(i);
			float sx = (g[3] - g[0]) / g[6];
			g[0] += sx;
			g[1] += g[2];
			g[2] += 1;
			if (g[2] > 0 && g[1] >= g[4]) {
				g[1] = g[4];
				g[0] = g[3];
			}
			if (g[6] > 1) {
				g[6]--;
			}
			int x = (int) g[0];
			int y = (int) g[1];
			int scale = (int) Math.max(50, 300 - (g[8] * g[9]));
			Tools.setScale(x, y, scale, scale);
			Tools.setRotate(x, y, GCanvas.gameTime % 12 * 30);
			Tools.addImage(5, 30, x, y, (byte) 12, (byte) 0, lev);

			int frame = (int) ((GCanvas.gameTime + g[5]) % 5);
			Tools.setScale(x, y, scale, scale);
			Tools.addImage(5, 28, x, y, fogCilpData[frame], (byte) 12, (byte) 0, lev);

			if (g[2] > 0 && g[1] == g[4] && g[0] == g[3]) {
				if(Engine.sprite[(int) g[7]].model == 15 || Engine.sprite[(int) g[7]].model == 16 || Engine.sprite[(int) g[7]].model == 18 || Engine.sprite[(int) g[7]].model == 19){
					Engine.sprite[(int) g[7]].injure(Engine.sprite[(int) g[7]].hp_max * 15 / 100);
				}else{
					Engine.sprite[(int) g[7]].injure(Engine.sprite[(int) g[7]].hp);
				}
				vRocket.removeElementAt(i);
				i--;

			}
			g[9]++;
		}
	}
	/**
	 * Tutorial tap rectangle; while set, moves and releases are ignored, and a tap inside it
	 * clears it and resumes the script.
	 */
	static int[] teachArea = null;
	
	/**
	 * Entries are {image id in group 15, x, y, rotation}, drawn by drawTeachImage offset by offX
	 * and offY.
	 */
	static void addTeachImage(int id, int x, int y, int angle){
		vTeachImage.addElement(new int[] {id, x, y, angle});
	}
	
	/**
	 * Removes only the first entry with this id, then stops.
	 */
	static void removeTeachImage(int id){
		if(vTeachImage == null){
			return;
		}
		for(int i = 0; i < vTeachImage.size(); i++){
			if(id == vTeachImage.elementAt(i)[0]){
				vTeachImage.removeElementAt(i);
				i--;
				break;
			}
		}
	}
	
	static void drawTeachImage(int lev){
		if(vTeachImage == null){
			return;
		}
		for(int i = 0; i < vTeachImage.size(); i++){
			int[] temp = vTeachImage.elementAt(i);
			Tools.setRotate(temp[1] + offX, temp[2] + offY, temp[3]);
			Tools.addImage(15, temp[0], temp[1] + offX, temp[2] + offY, (byte) 13, (byte) 0, lev);
		}
	}
	
	static void setTeachArea(int x, int y, int w, int h){
		teachArea = new int[] {x, y, w, h};
	}
	
	static void removeTeachArea(){
		teachArea = null;
		
	}
	
	static int gestureType;
	static Vector<int[]> vTeachImage = new Vector<int[]>();
	/**
	 * Restarts the tutorial hand animation from its first frame.
	 */
	static void setGesture(int x1, int y1, int x2, int y2, int type){
		gestureType = type;
		gesturePos[0] = x1;
		gesturePos[1] = y1;
		gesturePos[2] = x2;
		gesturePos[3] = y2;
		gestureIndex = 0;
		isGesture = true;
		
	}
	static void removeGestrue(){
		isGesture = false;
		
	}
	/**
	 * Type 0 taps: over 11 frames the hand rises 21 pixels and comes back. Type 1 drags: eight
	 * equal steps of dx / 8, then six frames at the end point; dx 100 gives steps of 12 up to 96,
	 * then 100. Both loop, and other types leave moveXY null.
	 */
	static void drawGesture(int lev){
		if(!isGesture){
			return;
		}
		int addX = -8;
		int addY = -8;
		int[][] moveXY = null;
		byte[] motion = null;
		switch(gestureType){
		case 0:// 点击
			moveXY = new int[][] {new int[11] ,{-21,-14,-7,0,0,0,0,0,0,-7,-14}};
			motion = new byte[11];
			break;
		case 1:// 从起点移动到终点
			int dx = gesturePos[2] - gesturePos[0];
			int dy = gesturePos[3] - gesturePos[1];
			int stepX = dx / 8; 
			int stepY = dy / 8;
			moveXY = new int[][] {
					{0, stepX, stepX * 2, stepX * 3, stepX * 4, stepX * 5, stepX * 6, stepX * 7, stepX * 8, dx, dx, dx, dx, dx, dx},
					{0, stepY, stepY * 2, stepY * 3, stepY * 4, stepY * 5, stepY * 6, stepY * 7, stepY * 8, dy, dy, dy, dy, dy, dy}
							};
			motion = new byte[15];
			break;
		}
		
		Tools.addImage(15, 0, offX + moveXY[0][gestureIndex] + gesturePos[0] + addX,
				offY + moveXY[1][gestureIndex] + gesturePos[1] + addY, (byte) 0,
				(byte) 0, lev);
		gestureIndex++;
		if(gestureIndex >= motion.length){
			gestureIndex = 0;
		}
	}
	
	/**
	 * Returns the non-empty entries in their order, e.g. {0, -1, 3, -1} becomes {0, 3}.
	 */
	static int[] checkGunlist(int[] gunlist) {
		int[] temp = new int[gunlist.length];
		int templen = 0;
		for (int i = 0; i < gunlist.length; i++) {
			if (gunlist[i] != -1) {
				temp[templen] = gunlist[i];
				templen++;
			}
		}
		int[] result = new int[templen];
		for (int i = 0; i < result.length; i++) {
			result[i] = temp[i];
		}
		return result;
	}
	
	/**
	 * resetAllKey also stops firing, so locking or unlocking never leaves a control held.
	 */
	static void lockedAll(boolean value){
		for(int i = 0; i < locked.length; i++){
			locked[i] = value;
		}
		resetAllKey();
	}
	
	/**
	 * id is a B_ button index or 7 for aim dragging.
	 */
	static void locked(int id, boolean value){
		locked[id] = value;
	}
	
	static int[] aimPos;
	
	/**
	 * A 40 x 40 tutorial target centred on (x, y). checkAimPos, run every frame, snaps the aim to
	 * its centre once the aim enters it, frees the keys and resumes the script.
	 */
	static void setAimPos(int x, int y){
		aimPos = new int[] { x - 20, y - 20, 40, 40};
		
	}
	
	static void checkAimPos(){
		if(aimPos == null){
			return;
		}
		
		if(Tools.inArea(new int[] { aimPos[0], aimPos[1], aimPos[2], aimPos[3]}, new int[]{ aimX, aimY })){
			aimX = aimPos[0] + 20;
			aimY = aimPos[1] + 20;
			GCanvas.sound.playMusicFromSoundPool(35);
			resetAllKey();
			aimPos = null;
			finish();
		}
	}
	
	/**
	 * When true, runCheckClear tests every frame and resumes the script with a sound once
	 * checkClear passes, then stops testing.
	 */
	static boolean isCheckClear;
	
	static void runCheckClear(){
		if(!isCheckClear){
			return;
		}
		if(checkClear()){
			isCheckClear = false;
			GCanvas.sound.playMusicFromSoundPool(49);
			finish();
		}
	}
	
	/**
	 * Slot 0 is the player and is skipped. Only visible, living CAR_ENEMY sprites keep the rank
	 * from counting as clear.
	 */
	static boolean checkClear(){
		for(int i = 1; i < Engine.sprite.length; i++){
			if(Engine.sprite[i].visible && Engine.sprite[i].carTeam == Sprite.CAR_ENEMY && Engine.sprite[i].hp > 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * On the overlay's first frame (injureTime 4) one roleHp is lost and the screen shakes; at 0
	 * the level fails. The red overlay then shows for four frames at both screen edges.
	 */
	static void injure(int lev) {
		if (injureTime > 0) {
			if (injureTime == 4) {
				roleHp--;
				roleHp = Math.max(0, roleHp);
				Engine.setShake(5, 4);
				if (roleHp == 0) {
					isFiring = false;
					isHoldGunchange = false;
					setStatus(ST_FAIL);
					GCanvas.sound.playMusicFromSoundPool(9);
				}
			}
			if (injureTime > 0) {
				injureTime--;
			}
			Tools.addImage(5, 58, Map.setOffX,Map.setOffY,(byte) 13,(byte) 1, lev);
			Tools.addImage(5, 58, Map.setOffX + 533 - 210,Map.setOffY,(byte) 13,(byte) 0, lev);
		}
	}
	
	static int launchTime = 0;
	
	/**
	 * While launchTime counts down, one image is drawn in each screen corner with its own flip.
	 */
	static void rocketLaunch(int lev) {
		if (launchTime > 0) {
			if (launchTime > 0) {
				launchTime--;
			}
			Tools.addImage(5, 57, Map.setOffX,Map.setOffY,(byte)13,(byte) 0, lev);
			Tools.addImage(5, 57, Map.setOffX + 533 - 1 ,Map.setOffY,(byte)6,(byte) 1, lev);
			Tools.addImage(5, 57, Map.setOffX, Map.setOffY + 320,(byte)2,(byte) 2, lev);
			Tools.addImage(5, 57, Map.setOffX + 533 - 1, Map.setOffY + 320,(byte)8,(byte) 3, lev);
		}
	}
	
	/**
	 * Passing false, as the grenade button does, hides the mask; the rectangle values stay stored.
	 */
	static void setPiercedMask(int x, int y, int w, int h, boolean is){
		pmx = x;
		pmy = y;
		pmw = w;
		pmh = h;
		isPiercedMask = is;
		
	}
	
	static void drawPiercedMask(int lev){
		if(isPiercedMask){
			Tools.drawPiercedMask(pmx, pmy, pmw, pmh,  0xaa000000, lev);
		}
	}
	
	/**
	 * Entries {x, y, w, h, timer, open}. The timer falls from 100 to 45; below 50 the chest blinks
	 * on even frames. rankEndCheck waits until this list is empty.
	 */
	static Vector<float[]> openRankGold = new Vector<float[]>();
	
	static void addOpenRankGold(float x, float y, float w, float h, float open){
		openRankGold.add(new float[] {x, y, w, h, 100, open});
	}
	
	static void drawOpenRankGold(int lev){
		if(openRankGold == null || openRankGold.size() == 0){
			return;
		}
		for(int i = 0; i < openRankGold.size(); i++){
			float[] gold = openRankGold.elementAt(i);
			if(gold[4] > 45){
				gold[4]--;
			}
			// Only the first chest gets the extra pointer image, centred under it.
			if(gold[4] < 50 && GCanvas.gameTime % 2 == 0 || gold[4] > 50){
				Tools.addImage(5, 46, (int) gold[0], (int)gold[1], (GCanvas.gameTime + i) % 8 / 2 * 47, 0, 47, 47, (byte) 0, (byte) 0, lev);
				
				if(i == 0){
					Tools.addImage(5, 63, (int) (gold[0] + gold[2] / 2),(int) (gold[1] + gold[3]), (byte) 0, (byte) 0, lev);
				}
			}
		}
	}
	
	/**
	 * A tap inside a chest sends 5 to 15 money flying to the counter, calls Message.send(7) when
	 * its open value is above 0, and removes the chest, stepping i back so the next entry is still
	 * checked.
	 */
	static void ctrlPressOpenRankGold(int id, int x, int y){
		if(openRankGold == null || openRankGold.size() == 0){
			return;
		}
		for(int i = 0; i < openRankGold.size(); i++){
			float[] gold = openRankGold.elementAt(i);
			if(Tools.inArea(new int[] {(int)gold[0], (int)gold[1], (int)gold[2], (int)gold[3]}, new int[]{ x, y})){
				addMoney((int)gold[0], (int)gold[1], Tools.nextInt(5, 15), 50, 12);
				if(gold[5] > 0){
					Message.send(7);
				}
				openRankGold.removeElementAt(i);
				i--;
			}
		}
	}
	
}
