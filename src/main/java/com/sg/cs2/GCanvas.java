/*
 * Renders the game into a fixed 533x320 offscreen bitmap, scales it onto the device canvas, and
 * runs a byte-coded screen state machine with optional fade-to-black transitions. paint has
 * paintAll clear the frame, resolve any running fade, draw the current status, draw the info
 * popup, update the FPS figure and hand the frame to Tools.drawAll. setST and
 * drawChangeStatusEffect share the static fields gameStatus, nextStatus, withStatus, alfIndex,
 * isSkip and index. Android touches are scaled back to logical coordinates, stored in TouchEvent
 * slots keyed by pointer id, and passed on to Engine.
 */
package com.sg.cs2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.Vector;

/**
 * Most game state lives in static fields so that static helpers here and in other classes can read
 * and switch it without holding an instance.
 */
public final class GCanvas extends SurfaceView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback,
		android.view.View.OnTouchListener {
	/**
	 * Logical resolution of every drawing call; device sizes are mapped to it through
	 * scaleWidthPercent and scaleHeightPercent.
	 */
	public static final int SCREEN_WIDTH = 533;
	public static final int SCREEN_HEIGHT = 320;
	/**
	 * Number of TouchEvent slots; pointer ids of this value or higher are ignored by onTouch.
	 */
	public static final int TOUCH_MAX = 5;
	static GCanvas me;
	public static Resources res;
	private SurfaceHolder sfh;
	private DrawThread dt;
	private Paint paint;
	private GestureDetector detector;
	static Sound sound;
	static boolean isFree = true;
	static byte channel = 0;
	public static final int INFO_MAX = 13;
	static final byte SYS_NULL = 0;
	static final byte SYS_INFO = 1;
	static String[] infoStr;
	public static boolean isInfo;
	static byte systemEvent;
	static byte pauseSt;
	/**
	 * Device size divided by logical size; an 800x480 screen gives about 1.50 and exactly 1.5.
	 */
	static float scaleWidthPercent;
	static float scaleHeightPercent;
	public static int strHeight = 30;

	// initial status is the splash screen (ST_SP)
	static byte gameStatus = GCanvas.ST_SP;
	/**
	 * Status history, which setST updates unless the status being left is ST_LOADNEXT or ST_PAUSE.
	 */
	static byte lastStatus = GCanvas.ST_SP;
	static byte nextStatus = GCanvas.ST_SP;
	static byte lastLastStatus = GCanvas.ST_SP;
	/**
	 * Per-status frame counter, reset to 0 by every setST call.
	 */
	static int index = 0;
	/**
	 * Current step of the fade, used as an index into alfCol.
	 */
	static byte alfIndex;
	/**
	 * Transition mode passed to setST: 0 is instant, 1 switches now and fades in, 2 fades out and
	 * then switches.
	 */
	static byte withStatus;
	/**
	 * True while a fade is running; paintAll switches to nextStatus when the fade ends.
	 */
	static boolean isSkip;
	static boolean confirmKey;
	static int gameTime = 0;
	static UI ui = new UI();
	protected static final byte ST_LOADOPEN = -1, ST_CP = -3, ST_SP = -4;
	protected static final byte ST_LOADING = 1, ST_OPEN = 0, ST_ISSOUND = -2;
	protected static final byte ST_MENU = 2, ST_MIDMENU = 3, ST_SETUP = 4;
	protected static final byte ST_HELP = 5, ST_ABOUT = 6;
	protected static final byte ST_PLAY = 7,ST_LOADNEXT =13;
	protected static final byte ST_OVER = 8;
	protected static final byte ST_PAUSE = 9;
	protected static final byte ST_RANK = 14;
	protected static final byte ST_WEAPONANDCAR = 15;
	protected static final byte ST_WORLDMAP = 16;
	protected static final byte ST_PAY = 23, ST_PAY1 = 24, ST_SHOP = 18;
	protected static final byte ST_FIRSTCG = 19;
	protected static final byte ST_SAVE = 12;
	protected static final byte ST_WAIT = 21;
	protected static final byte ST_GET=20,ST_SECONDCG=22;
	public static final int INFOST_SHOW = 0;
	public static final int INFOST_WAIT = 1;
	public static final int INFOST_DIS = 2;
	public static int infoIndex;
	public static int infoStatus;
	int[] bgMoveX = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0 };
	static int ScreenW = 0, ScreenH = 0;
	static int currentVol = 8;
	static Sprite menuCar;
	static int menuCarHitted;
	static int[] menuCarAppearX = { 580, 530, 500, 480, 470, 464, 461, 460,
			459, 458 };
	static PaintFlagsDrawFilter pfdf = new    
	PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Fifteen steps of black, with alpha rising from 0x11 to 0xFF, used for the fade overlay.
	 */
	static int[] alfCol = { 0x11000000, 0x22000000, 0x33000000, 0x44000000,
			0x55000000, 0x66000000, 0x77000000, 0x88000000, 0x99000000,
			0xAA000000, 0xBB000000, 0xCC000000, 0xDD000000, 0xEE000000,
			0xFF000000 };
	// 动画结束标志
	static int menuCarIndex = menuCarAppearX.length - 1;
	/**
	 * Frames per second, recomputed about once a second in paintAll.
	 */
	int curFps;
	long curTime;
	static int pressX, pressY;
	Bitmap buffBitmap;

	Canvas buffCanvas;
	static byte tempKey = -1;
	int disappearTime;
	static Message msg;
	/**
	 * Each entry is {x, y, framesLeft}; drawBulletHole counts framesLeft down and removes the
	 * entry at zero.
	 */
	static Vector<int[]> vBulletHole = new Vector<int[]>();

	/**
	 * Assigns me and engine before anything else, then loads image group 6, which holds the splash
	 * and company images drawn by drawSP and drawCP.
	 */
	public GCanvas(Context context) throws IOException {
		super(context);
		me = this;
		engine = new Engine();
		res = getResources();
		sfh = getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		detector = new GestureDetector(this);
		sound = new Sound(context);
		setKeepScreenOn(true);
		setFocusable(true);
		setLongClickable(true);
		setOnTouchListener(this);
		this.detector.setIsLongpressEnabled(true);
		// Uses the screen size already stored in GMIDlet, not the view size, which is only known
		// in surfaceCreated.
		scaleWidthPercent = GMIDlet.screenWidth / 1.0f / SCREEN_WIDTH;
		scaleHeightPercent = GMIDlet.screenHeight / 1.0f / SCREEN_HEIGHT;
		// All game drawing goes to this fixed-size buffer and is scaled only once, when it is
		// copied to the screen.
		buffBitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.RGB_565);
		buffCanvas = new Canvas(buffBitmap);
		msg = new Message();
		initTouchEvent();
		Tools.loadImages(6);
	}

	/**
	 * The scale and draw filter are applied to the target canvas only, and only when the device
	 * size differs from 533x320. The buffer is then copied at 0,0, so it fills the scaled surface.
	 */
	public void paint(Canvas g) {
		if (scaleWidthPercent != 1 || scaleHeightPercent != 1) {
			g.scale(scaleWidthPercent, scaleHeightPercent);
			g.setDrawFilter(pfdf);
		}
		paintAll(buffCanvas);
		g.drawBitmap(buffBitmap, 0, 0, null);
	}

	protected void paintAll(Canvas g) {
		g.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		// gameTime advances once per frame and drives the blinking and animation that use gameTime
		// % n.
		gameTime++;
		Engine.drawScreenFlash();
		// The transition is resolved before the status switch, so the new status is drawn in the
		// same frame the fade ends.
		// A pause taken during the fade is kept; the fade ends after the resume.
		if (isSkip && gameStatus != ST_PAUSE) {
			// Returns true on the frame that completes the fifteen steps; the new status is drawn
			// later in this same call.
			if (drawChangeStatusEffect()) {
				gameStatus = nextStatus;
				isSkip = false;
				alfIndex = 0;
			}
		}
		// Effects and the teaching image are left out while loading and for the whole of a fade.
		if (gameStatus != ST_LOADNEXT && !isSkip) {
			Effect.drawEffect();
			Rank.drawTeachImage(7000);
		}
		switch ((int) gameStatus) {
		case ST_CP:
			drawCP(g, paint);
			break;
		case ST_SP:
			drawSP(g, paint);
			break;
		case ST_MENU:
			menuDraw(0);
			break;
		case ST_WAIT:
			waitDraw(0);
			break;
		case ST_LOADNEXT:
			drawLoad();
			// The loading screen stays until Engine reports that loading is complete, then
			// Engine.sourceManager handles the pending SM_type.
			if (Engine.loadCompleted == true) {
				Engine.sourceManager(Engine.SM_type);
			}
			break;
		case ST_PAUSE:
			drawPause(8000);
			break;
		case ST_RANK:
			Rank.run();
			Rank.draw();
			break;
		case ST_HELP:
			ui.drawHelp(0);
			break;
		case ST_MIDMENU:
			Rank.draw();
			midMenuDraw(4000);
			break;
		case ST_PAY:
			ui.drawPay(0);
			break;
		case ST_PAY1:
			ui.drawPay1(0);
			break;
		case ST_WORLDMAP:
			UI.drawWorldMap(0);
			break;
		case ST_WEAPONANDCAR:
			ui.drawWeaponAndCar(g);
			Engine.drawButton(0);
			break;
		case ST_FIRSTCG:
			ui.drawFirstCg(0);
			break;
		case ST_SHOP:
			ui.drawShop(Map.setOffX, Map.setOffY, 0);
			break;
		case ST_GET:
			ui.drawGet(0);
			Engine.drawButton(0);
			break;
		case ST_SECONDCG:
			ui.drawSecondCg(0);
			break;
		}
		// The info popup is not drawn while paused, but its state is kept until play resumes.
		if (gameStatus != ST_PAUSE) {
			systemEventDraw();
		}
		// 记录刷帧时间
		long time = System.currentTimeMillis() - curTime;
		// Example: 45 repaints counted over 1500 ms gives 45*1000/1500 = 30 fps; the counter then
		// restarts.
		if (time >= 1000) {
			curFps = (int) (DrawThread.repaintTimes * 1000 / time);
			DrawThread.repaintTimes = 0;
			curTime = System.currentTimeMillis();
		}
		// Runs after every add call of the frame, so the whole frame's items reach g in one pass.
		Sound.playSoundEffect();
		Tools.drawAll(g, paint);

	}

	/**
	 * Logs the index of each non-null slot in Tools.imgGroup; does nothing if the group array is
	 * not yet created.
	 */
	void checkImageNull() {
		if (Tools.imgGroup == null)
			return;
		for (int i = 0; i < Tools.imgGroup.length; i++) {
			if (Tools.imgGroup[i] != null) {
				Log.i("info", "imguse:" + i);
				
			}
		}
	}

	static int MaxVol;
	static int CurVol = 8;

	/**
	 * Dark overlay (alpha 0xaa) over the whole screen, two images centred horizontally, then the
	 * menu buttons; levels come from lev.
	 */
	void midMenuDraw(int lev) {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0,
				0xaa000000, lev);
		Tools.addImage(7, 7, SCREEN_WIDTH / 2, 170 - 84, (byte) 12,
				(byte) 0, lev);
		Tools.addImage(7, 6, SCREEN_WIDTH / 2, 113, (byte) 12,
				(byte) 0, lev);
		Engine.drawButton(lev);
	}

	/**
	 * Same layout as midMenuDraw but with a lighter overlay (alpha 0x55), an extra image at
	 * 192,127 and no buttons.
	 */
	void drawPause(int lev) {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0,
				0x55000000, lev);
		Tools.addImage(7, 7, SCREEN_WIDTH / 2, 170 - 84, (byte) 12,
				(byte) 0, lev);
		Tools.addImage(7, 6, SCREEN_WIDTH / 2, 113, (byte) 12,
				(byte) 0, lev);
		Tools.addImage(7, 8, 192, 127, (byte) 13, (byte) 0, lev);
	}

	/**
	 * Solid black background with centred white text shifted by the map offset; index counts the
	 * frames spent loading.
	 */
	private void drawLoad() {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0, 0xff000000, 0);
		Tools.addString("加载中", SCREEN_WIDTH / 2 + Map.setOffX, SCREEN_HEIGHT
				/ 2 + Map.setOffY, (byte) 12, 0xffffffff, 7000);
		index++;
	}

	/**
	 * History is not recorded when leaving pause or loading, so lastStatus keeps naming the real
	 * previous screen. In mode 2, gameStatus keeps its old value until the fade ends.
	 */
	public static void setST(byte st, int with) {
		index = 0;
		if (gameStatus != ST_LOADNEXT && gameStatus != ST_PAUSE) {
			lastLastStatus = lastStatus;
			lastStatus = gameStatus;
		}
		// 设置下一状态
		withStatus = (byte) with;
		switch (withStatus) {
		case 0:
			gameStatus = st;
			isSkip = false;
			break;
		case 1:
			gameStatus = st;
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2:
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		}
	}

	public static boolean drawChangeStatusEffect() {
		boolean flag = false;
		// The armoury's blink shares alfIndex and can leave it at alfCol.length.
		int a = Math.min(alfIndex, alfCol.length - 1);
		// Mode 1 runs the table backwards (0xFF down to 0x11), so the new screen fades in from
		// black. Other modes run it forwards, so the old screen fades out to black.
		int color = alfCol[withStatus == 1 ? alfCol.length - 1 - a
				: a];
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0x0D,
				color, 8000);
		// Example: alfIndex runs from 0 to 14; after the fifteenth increment it reaches 15 and
		// wraps to 0, so a fade lasts fifteen frames.
		alfIndex++;
		if (alfIndex >= alfCol.length) {
			alfIndex = 0;
			flag = true;
		}
		return flag;
	}

	/**
	 * On frame 0 it starts the SM_OPEN resource load. After 30 frames it moves to the company
	 * screen with a fade-in, and that move resets index.
	 */
	private void drawSP(Canvas g, Paint p) {
		if (index == 0) {
			Engine.sourceManager(Engine.SM_OPEN);
		}
		drawCleanScreen(g, Color.WHITE, p);
		Tools.addImage(6, 0, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1,
				(byte) 12, (byte) 0, 0);
		index++;
		if (index >= 30) {
			setST(ST_CP, 1);
			return;
		}
	}

	private void drawCP(Canvas g, Paint p) {
		drawCleanScreen(g, Color.BLACK, p);
		Tools.addImage(6, 1, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1,
				(byte) 12, (byte) 0, 0);
		index++;
		// Waits at least 30 frames and then for as long as loading takes. After that it loads
		// every sound effect, starts looping menu music and goes to the menu.
		if (index >= 30 && Engine.loadCompleted) {
			for (int i = 0; i < Sound.effectName.length; i++) {
				Sound.loadSoundPoolRes(Sound.effectName[i]);
			}
			Sound.playmusic(R.raw.bgm_menu, true);
			initMenu();
			return;
		}
	}

	/**
	 * Images are loaded before the switch, and buttons are set up after it, for the item-get
	 * screen.
	 */
	public static void initGet() {
		Tools.loadImages(17);
		setST(ST_GET, 1);
		Engine.initButton(new short[] {Button.BUTTON_GETOVER, Button.BUTTON_FIRSTGET,
				Button.BUTTON_SECONDGET, Button.BUTTON_THIRDGET, Button.BUTTON_FORTHGET,
				Button.BUTTON_FIFTHGET, Button.BUTTON_SIXTHGET, Button.BUTTON_SEVENTHGET});
	}

	public static void initMenu() {
		Engine.toNextStatus(Engine.SM_TO_MENU);
	}

	public static void initMenuCar() {
	}

	private void waitDraw(int lev) {
		drawMenuBG();
		int x = Map.setOffX, y = Map.setOffY;
		Tools.addImage(4, 0, x, y, (byte) 0, (byte) 0, lev);
		Tools.addImage(4, 2, x + (53 + 108), y + (35 + 53), (byte) 12,
				(byte) 0, lev);
		// A new effect is added on every second frame.
		if (gameTime % 2 == 0)
			Effect.addEffect(x, y, 14, 0, 0, 2000);
		menuRun();
		Engine.drawButton(lev);

		drawBulletHole(lev);
	}

	void menuRun() {
	}

	public void menuDraw(int lev) {

		int x = Map.setOffX, y = Map.setOffY;
		Tools.addImage(4, 0, x, y, (byte) 0, (byte) 0, lev);
		Tools.setScale(96, 54, 5 * 12, 5 * 12);
		Tools.addImage(4, 2, x + 96, y + 54, (byte) 12, (byte) 0, lev);


		Engine.drawButton(lev);
	}

	public void drawCleanScreen(Canvas g, int color, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		g.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
	}

	public void drawMenuBG() {
		Engine.drawColorScreenBG(Color.RED, 0);
	}

	/**
	 * Splits str into pieces of at most maxChar characters using ceiling division: "abcdefg" with
	 * 3 gives (7+2)/3 = 3 pieces, "abc", "def" and "g". An empty string gives an empty array;
	 * maxChar must be positive.
	 */
	public static String[] changeString(String str, int maxChar) {
		byte index;
		index = (byte) ((str.length() + maxChar - 1) / maxChar);
		String[] data = new String[index];
		for (int i = 0; i < data.length; i++) {
			data[i] = str.substring(i * maxChar,
					Math.min(i * maxChar + maxChar, str.length()));
		}
		return data;
	}

	private void systemEventDraw() {
		switch (systemEvent) {
		case SYS_NULL:
			break;
		case SYS_INFO:
			drawInfo(7000);
			break;
		}
	}

	/**
	 * Ignored while a message is showing. Otherwise it restarts the popup at the grow-in phase and
	 * turns on the SYS_INFO event.
	 */
	public static void setInfo(String str[]) {
		if (isInfo == false) {
			setInfoStatus(INFOST_SHOW); // 状态重置
			infoStr = str;
			isInfo = true;
			systemEvent = SYS_INFO;
		}
	}

	public static void setInfoStatus(int st) {
		infoIndex = 0;
		infoStatus = st;
	}

	/**
	 * Runs the popup in three phases. SHOW draws the box at 50% scale, then at 100% with the text,
	 * and switches to WAIT with sound 35. WAIT holds the text and bobs an icon by 0,1,2,1 pixels.
	 * DIS, once set through setInfoStatus, fades over three frames and then clears the popup.
	 */
	public void drawInfo(int layer) {

		if (isInfo == false)
			return;

		int x = SCREEN_WIDTH  / 2, y =  SCREEN_HEIGHT  / 2;
		int startY = 0, disY = 24;
		// One line is drawn at y 159; with more lines the first starts at 160-12-1 = 147, 24
		// pixels apart.
		if (infoStr.length == 1) {
			startY = SCREEN_HEIGHT / 2 - 1;
		} else {
			startY = SCREEN_HEIGHT / 2 - disY / 2 - 1;
		}
		int i = 0;
		switch (infoStatus) {
		case INFOST_SHOW:
			int[] s = { 50, 100 };
			Tools.setScale(x, y, s[infoIndex], s[infoIndex]);
			Tools.addImage(7, 0, x, y, (byte) 12, (byte) 0, layer);

			// 总时间可调整
			infoIndex++;
			if (infoIndex < s.length)
				break;
			for (i = 0; i < infoStr.length; i++) {
				Tools.addString(infoStr[i], x, startY + i * disY,
						(byte) 12, 16, 0, 0xffffffff,
						layer);
			}
			infoIndex = s.length - 1;
			setInfoStatus(INFOST_WAIT);
			sound.playMusicFromSoundPool(35);
			break;
		case INFOST_WAIT:
			
			Tools.addImage(7, 0, x, y, (byte) 12, (byte) 0, layer);
			for (i = 0; i < infoStr.length; i++) {
				Tools.addString(infoStr[i], x, startY + i * disY,
						(byte) 12, 16, 0, 0xffffffff,
						layer);
			}
			int[] ss = { 0, 1, 2, 1 };
			Tools.addImage(7, 1, x + 82, y + 20 + ss[gameTime % ss.length],
					(byte) 12, (byte) 0, layer);
			break;
		case INFOST_DIS:
			int[] ss2 = { 80, 40, 0 };
			int[] col = { 0xCCFFFFFF, 0x66FFFFFF, 0x00FFFFFF };
			// Alpha goes 80, 40, 0 and text alpha 0xCC, 0x66, 0x00 over the three fade frames,
			// indexed by infoIndex.
			Tools.setAlpha(ss2[infoIndex]);
			Tools.addImage(7, 0, x, y, (byte) 12, (byte) 0, layer);

			// 总时间可调整
			for (i = 0; i < infoStr.length; i++) {
				Tools.addString(infoStr[i], x, startY + i * disY,
						(byte) 12, 16, 0,
						col[infoIndex], layer);
			}

			infoIndex++;
			if (infoIndex < ss2.length)
				break;
			infoIndex = ss2.length - 1;
			isInfo = false;
			systemEvent = SYS_NULL;
			infoStr = null;
			break;
		}
	}

	/**
	 * Only positive statuses are paused; the splash, company, sound-choice, load-open and open
	 * screens (0 or below) keep running. The interrupted status is saved in pauseSt.
	 */
	public void showNotify() {
		if (gameStatus != ST_PAUSE && gameStatus > 0) {
			Log.i("info", "showNotify");
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			Sound.pauseCurMusic();
		}
	}

	public void hideNotify() {
		if (gameStatus != ST_PAUSE && gameStatus > 0) {
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			Sound.pauseCurMusic();
		}

	}

	/**
	 * Draws straight to the given canvas, not through Tools. The text blinks red on every third
	 * frame, and the alignment is reset to LEFT so later users of p are not affected.
	 */
	void pauseDraw(Canvas g, Paint p) {
		p.setColor(Color.BLACK);
		g.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
		p.setColor(gameTime % 3 == 0 ? Color.RED : Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(28);
		g.drawText("暂 停", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, p);
		g.drawText("按屏幕返回", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 40, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * key is not used; any call resumes the status saved in pauseSt.
	 */
	void pauseCtrl(int key) {
		gameStatus = pauseSt;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The real view size is only known here, once the surface exists.
		ScreenW = getWidth();
		ScreenH = getHeight();
		// A new DrawThread is made for each new surface; surfaceDestroyed only clears isViewOn on
		// it.
		dt = new DrawThread(this, getHolder());
		dt.isViewOn = true;
		if (!dt.isAlive())
			dt.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		dt.isViewOn = false;
	}

	// 多点触屏屏接口
	public void touch(TouchEvent[] events) {
		final int len = events.length;
		// Each slot goes to the Engine handler for its state. States other than PRESS, MOVE and
		// RELEASE are skipped.
		for (int i = 0; i < len; ++i) {
			TouchEvent e = events[i];
			int x = e.getX();
			int y = e.getY();
			int id = e.getId();

			// 检查按键状态
			switch (e.getState()) {
			case TouchEvent.PRESS:
				// 被按下的瞬间
				Engine.buttonPressed(id, x, y);
				break;
			case TouchEvent.MOVE:
				// 手指移动
				Engine.buttonMove(id, x, y);
				break;
			case TouchEvent.RELEASE:
				// 手指抬起
				Engine.buttonReleased(id, x, y);
				break;
			}
		}
	}

	// 手指按下
	void addPoint(int id, int x, int y) {
	}

	// 手指抬起
	void removePoint(int id, int x, int y) {
	}

	// 手指移动
	void movePoint(int id, int x, int y) {
	}

	/**
	 * Pulls the pointer index out of the packed action. Example: 0x0105 (ACTION_POINTER_DOWN for
	 * the second pointer) gives index 1.
	 */
	public static int getActionIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}

	private TouchEvent events[];

	/**
	 * Must run before onTouch or touchEvents index the slots; the constructor calls it.
	 */
	public void initTouchEvent() {
		events = new TouchEvent[TOUCH_MAX];
		for (int i = 0; i < events.length; ++i) {
			events[i] = new TouchEvent();
		}
	}

	/**
	 * After dispatch, executed() is called on every slot, whether or not it was used this event.
	 */
	public void touchEvents() {
		touch(events);
		for (int i = 0; i < events.length; ++i) {
			events[i].executed();
		}
	}

	Engine engine;

	/**
	 * Slots are chosen by pointer id, not by index, and ids of TOUCH_MAX or more are dropped. Raw
	 * pixels are divided by the scale, so x 800 at scale 1.5 becomes 533. touchEvents runs for
	 * every action, including ones that return false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean b = false;
		int index;
		index = getActionIndex(event.getAction());
		final int id = event.getPointerId(index);
		int x, y;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 按下
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			x = (int) (event.getX(index) / scaleWidthPercent);
			y = (int) (event.getY(index) / scaleHeightPercent);
			pressX = x;
			pressY = y;
			if (id < events.length) {
				events[id].press(id, x, y);
			}
			b = true;
			break;
		// 抬起
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			x = (int) (event.getX(index) / scaleWidthPercent);
			y = (int) (event.getY(index) / scaleHeightPercent);
			if (id < events.length) {
				events[id].release(x, y);
			}
			b = true;
			break;
		// 滑动
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); ++i) {
				x = (int) (event.getX(i) / scaleWidthPercent);
				y = (int) (event.getY(i) / scaleHeightPercent);
				final int ID = event.getPointerId(i);
				if (ID < events.length) {
					events[ID].move(x, y);
				}
				// Compares each moving pointer with the last press point: below it sets
				// gunListPAGEUP to 2, above it sets 1, level leaves it unchanged.
				if (y > pressY) {
					UI.gunListPAGEUP = 2;
				} else if (y < pressY) {
					UI.gunListPAGEUP = 1;
				}
			}
			b = true;
			break;
		}

		touchEvents();
		return b;
	}

	/**
	 * Scans guns 1 to length-2; the last equipped one wins and the result is its index minus 1.
	 * Example: gun[3] equipped gives 2; none equipped gives 0.
	 */
	byte getCurBestGun() {
		byte ju = 0;
		for (int i = 1; i < Data.gun.length - 1; i++) {
			if (Data.gun[i].isEquip) {
				ju = (byte) (i - 1);
			}
		}
		return ju;
	}

	public void initWeaponAndCarUI() {

		UI.gunIndex = getCurBestGun();
		// Pages hold three guns, so gunIndex 5 opens page 1.
		UI.gunStart = (byte) (UI.gunIndex / 3);
		UI.curstatus = UI.ST_STOP;
		UI.replaceStatus = new byte[3];

		UI.isChoosegun = true;
		UI.isDrawWeapon = 0;
		Engine.markedWordsDrawIndex = 0;

		Tools.loadImages(10);
		Tools.loadImages(11);
		// Leaves pause before setST, so the resumed status, not ST_PAUSE, is recorded as
		// lastStatus.
		if(gameStatus==ST_PAUSE){
			gameStatus=pauseSt;
			if(Sound.isPlayBG)Sound.playCurMusic();
		}
		setST(ST_WEAPONANDCAR, 1);
		Engine.initButton(new short[] { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
				15, 16, 17, 18, 75 });
	}

	/**
	 * Same screen as initWeaponAndCarUI, but it starts on the car view with the first gun page and
	 * without the pause check.
	 */
	public void initCarUI() {
		UI.gunIndex = 0;
		UI.gunStart = 0;
		UI.curstatus = UI.ST_STOP;
		UI.replaceStatus = new byte[3];

		UI.isChoosegun = false;
		UI.isDrawWeapon =2;
		Engine.markedWordsDrawIndex = 0;

		Tools.loadImages(10);
		Tools.loadImages(11);
		setST(ST_WEAPONANDCAR, 1);
		Engine.initButton(new short[] { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
				15, 16, 17, 18, 75 });
	}

	/**
	 * Each press leaves a bullet hole lasting 48 frames and plays sound 11.
	 */
	static void ctrl_pressed(int id, int x, int y) {
		addBulletHole(x, y, 48);
		sound.playMusicFromSoundPool(11);
	}

	static void addBulletHole(int x, int y, int time) {
		vBulletHole.addElement(new int[] { x, y, time });
	}

	/**
	 * In its last 10 frames a hole's alpha is framesLeft*10, from 100 down to 10. At zero it is
	 * removed, and i is stepped back so the element that shifts into its place is not skipped.
	 */
	void drawBulletHole(int lev) {
		if (vBulletHole == null || vBulletHole.size() == 0)
			return;
		for (int i = 0; i < vBulletHole.size(); i++) {
			int[] bulletHole = vBulletHole.elementAt(i);
			if (bulletHole[2] <= 10) {
				Tools.setAlpha(bulletHole[2] * 10);
			}
			Tools.addImage(7, 2, bulletHole[0], bulletHole[1], (byte) 12, (byte) 0, lev);
			bulletHole[2]--;
			if (bulletHole[2] == 0) {
				vBulletHole.removeElementAt(i);
				i--;
				continue;
			}
		}
	}
}
