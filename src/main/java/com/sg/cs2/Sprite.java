/*
 * Models one vehicle in a side-view combat game, with its stats loaded from the Data tables by id
 * and its animation by model. Each tick, run() applies any status queued through setStatus and
 * reads the current frame's drawing values and frame events. It then moves x by speed according to
 * status and dir, steps the animation, and calls runAI and autoMove; paint() draws from the sx and
 * sy that run() just computed. Damage enters through injure(), checkDead() turns it into ST_DEAD,
 * and the end of the death animation calls finish(), which notifies the Event registered by
 * sender().
 */
package com.sg.cs2;

import android.util.Log;

/**
 * 精灵
 */
public class Sprite {

	/**
	 * 我方
	 */
	static final byte CAR_ROLE = 1;

	/**
	 * NPC
	 */
	static final byte CAR_NPC = 2;

	/**
	 * 敌方
	 */
	static final byte CAR_ENEMY = 0;

	/**
	 * Serves both as the player's slot in Engine.sprite and as the player's model number, so
	 * comparisons against model and array loops both use it.
	 */
	static final byte ROLEINDEX = 0;

	/**
	 * Frame-event codes: the first value of each row in Data.frameScript, dispatched by
	 * runFrameEvent.
	 */
	public static final byte FE_AREA = 0;

	public static final byte FE_DEFAREA = 1;

	public static final byte FE_ADDEFF = 2;

	public static final byte FE_SCALE = 3;

	public static final byte FE_ROTATE = 4;

	public static final byte FE_MUSIC = 5;

	public static final byte FE_ADDEFF2 = 6;

	public static final byte FE_ATTACK = 7;
	public static final byte FE_SHOT = 8;

	/**
	 * 精灵当前状态
	 */
	public static final byte ST_STOP = 0;

	/**
	 * Status codes also index the second level of Data.spriteMotionData and Data.frameScript.
	 */
	public static final byte ST_MOVE = 1;

	public static final byte ST_ACTSPE = 2;

	public static final byte ST_ACT = 3;

	public static final byte ST_DEAD = 4;
	
	public static final byte ST_SHOT = 5;
	
	public static final byte ST_WAIT = 6;
	
	public static final byte ST_MOVE2 = 7;

	/**
	 * Field selectors passed to Tools.getMotionValue to pull one value out of a packed
	 * motion-frame entry.
	 */
	public static final byte M_CURINDEX = 0;

	public static final byte M_TRANS = 1;

	// 1个动作最多 相入多少 帧
	public static final byte M_FRAMETIMES = 2;

	public static final byte M_ADJUSTX = 3;

	public static final byte M_ADJUSTXDGX = 4;

	public static final byte M_ADJUSTY = 5;

	public static final byte M_ADJUSTYDGX = 6;

	/**
	 * 攻击计数器 为0将使用动作
	 */
	int attackWait;

	/**
	 * AI类型
	 */
	static final byte AI_ROLE = 0;
	static final byte AI_NPC = 1;
	static final byte AI_NORMAL = 2;
	static final byte AI_APQ1 = 3;
	static final byte AI_APQ2 = 4;
	static final byte AI_FLY = 5;	//飞行boss	
	static final byte AI_TQ = 6;//投雷兵
	static final byte AI_JLF = 7;//加拿大飞机
	/**
	 * Loaded from carsattribute[id][8]; runAI switches on it to pick the behaviour routine.
	 */
	byte AIType;

	/**
	 * 精灵编号
	 */
	int id;

	/**
	 * 方向
	 */
	byte dir;

	byte faceDir;

	/**
	 * 当前动作帧索引
	 */
	int index;

	/**
	 * 当前帧号
	 */
	byte curIndex;

	/**
	 * 坐标
	 */
	short x;
	short y;
	/**
	 * Scaled up by game rank in reset for every id except 0.
	 */
	int hp_max;
	/**
	 * 生命值 在精灵下面显示红色横线
	 */
	int hp;
	/**
	 * When true, drawBossHP draws a large bar at a fixed screen position.
	 */
	boolean isDrawHP;
	/**
	 * 伤害值
	 */
	short act;

	short speed;

	/**
	 * Set only by setAutoMove and cleared when the glide ends; added to y on every ST_MOVE or
	 * ST_MOVE2 tick.
	 */
	int speedY;

	// 敌方索敌频率
	short frequency;
	/**
	 * Countdown copy of frequency; it is refilled after each FE_ATTACK event or player shot, so
	 * frequency acts as a cooldown in ticks.
	 */
	short frequencytemp;
	/**
	 * 模型值
	 */
	short model;

	short imgID;

	byte frameTimes;

	/**
	 * 当前状态
	 */
	byte curStatus;

	/**
	 * Pending status, applied at the start of the next run(); that switch also rewinds index and
	 * frameTimes, which a direct write to curStatus would skip.
	 */
	byte nextStatus;

	/**
	 * 镜像标志
	 */
	byte trans;

	/**
	 * Set by injure and cleared at the end of paint, so a hit tints the sprite for one drawn
	 * frame.
	 */
	boolean isRed;

	/**
	 * Draw position rebuilt each run: the negated frame adjustments plus x, and for sy plus y and
	 * Map.setOffY.
	 */
	int sx;

	int sy;

	/**
	 * 枪口位置。
	 */
	short fireX;

	short fireY;
	/**
	 * 开枪声音ID
	 */
	byte sound;

	/**
	 * Size from carsType; h places the hp bar, lock marker and drops above y.
	 */
	short w, h;

	boolean runAI;
	/**
	 * Hit box relative to x,y; an FE_DEFAREA event can replace it per frame.
	 */
	int dx, dy, dw, dh;

	int dx1, dy1, dw1, dh1;

	/** 判断用来显示自动移动到某个坐标　完了以后该站则站　该死则死　*/
	boolean autoMove;

	/**
	 * Glide target and remaining glide ticks used by setAutoMove and autoMove.
	 */
	int toX, toY, autoFrame;
	/**
	 * Armour overlay offsets, one row per armour level, indexed by UI.armouredLevel-1.
	 */
	static int[][] armouredXY = { { 22, 5 },{ 20, 10 }, { 0, 15 } };

	Event event;
	/**车辆爆炸金钱*/
	short money;
	/**车辆掉落物类型*/
	short dropType;
	/**掉落概率*/
	short dropPercent;
	
	short pathIndex;
	
	/**
	 * Scratch target reused by the AI routines before calling setAutoMove.
	 */
	short[] pos = new short[2];
	/**
	 * Lock marker state; reset and injure both clear it, restarting its zoom-in animation.
	 */
	boolean isLock;
	int lockIndex;
	
	boolean isRocketLock;
	int rocketLockIndex;
	static int FlashBombProbability = 100;
	
	/**
	 * Muzzle offset per weapon level, indexed by UI.weaponLevel-1; the x value is negated when
	 * facing left.
	 */
	int[][] bankCarFireXY = new int[][]{new int[]{-41,-74},new int[]{-41,-79},new int[]{-81,-73}};
	/**
	 * times alternates between 2 and 4 in runAPQ2 to vary burst length; stopx is the x at which a
	 * normal enemy stops and attacks.
	 */
	int times,stopx;

	/**
	 * With tmp[1]=100 and tmp[3]=40, x = 100+20 = 120; with tmp[2]=200 and tmp[4]=30, y =
	 * 200-30+16-15 = 171.
	 */
	public Sprite(short[] data) {
		id = Variable.getInt(data[0], Script.exp, Script.bInt);

		short[] tmp = Variable.getArray(data[1], Script.array);
		model = tmp[0];

		x = (short) (tmp[1] + tmp[3] / 2);
		y = (short) (tmp[2]-tmp[4] + 16-tmp[4]/2);

		dir = (byte) tmp[5];

		carTeam = (byte) Variable.getInt(data[2], Script.exp, Script.bInt);

		reset(id, model, x, y, carTeam, dir);

	}

	public Sprite() {

	}

	/**
	 * Enemies get a steeper rank bonus: at gameRank 25, 25/10+6 = 8 for an enemy and 5 for others.
	 */
	byte getHpPercent() {

		if (carTeam == CAR_ENEMY) {
			return (byte) (Engine.gameRank / 10 + 6);
		} else {
			return (byte) (Engine.gameRank / 10 + 3);
		}
	}

	/**
	 * 重置 精灵编号 模型 x，y坐标 敌我 方向
	 */
	void reset(int id, int model, int x, int y, int carTeam, int dir) {
		this.id = id;
		this.model = (short) model;
		this.x = (short) x;
		this.y = (short) y;

		this.carTeam = (byte) carTeam;
		nextStatus = ST_STOP;
		curStatus = ST_STOP;
		act = (short) Data.carsattribute[id][0];
		speed = (short) Data.carsattribute[id][1];
		frequency = frequencytemp = (short) Data.carsattribute[id][2];
		hp_max = Data.carsattribute[id][3];
		
		if(id!=0){
			// Example: base 100, gameRank 2 and an enemy percent of 6 give 100*(2*6+100)/100 =
			// 112.
			hp_max = hp_max*(Engine.gameRank*getHpPercent()+100)/100;
		}
		//车辆爆炸金钱
		money = (short) Data.carsattribute[id][4];
		type = (short) Data.carsattribute[id][5];
		dropType = (short) Data.carsattribute[id][6];
		dropPercent = (short) Data.carsattribute[id][7];
		AIType = (byte) Data.carsattribute[id][8];
		hp = hp_max;
	
		fireX = (short) Data.carsType[model][0];
		fireY = (short) Data.carsType[model][1];
		sound = (byte) Data.carsType[model][3];
		w = (short) Data.carsType[model][4];
		h = (short) Data.carsType[model][5];
		index = 0;
		frameTimes = 0;
		// A reset sprite is skipped by run and paint until something sets visible again.
		visible = false;

		// Must follow the model assignment, since the box comes from Data.defaultArea[model].
		initArea();

		isLock = false;
		lockIndex = 0;
	
		this.dir = (byte) dir;

	}

	boolean visible;
	
	short type;

	void run() {

		if (!visible) {
			return;
		}

		// A locked sprite is frozen: no death check, animation, movement or AI.
		if(isLock){
			return ;
		}
		// Runs before the status switch, so a death queued here becomes curStatus in this same
		// tick.
		checkDead();
		sx = 0;
		sy = 0;

		// Rewinding makes the new status's animation start at its first frame with a fresh hold
		// time.
		if (curStatus != nextStatus) {

			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}

		// Only left and right read frame values; for DIR_UP or DIR_DOWN, curIndex, trans and
		// motionLen keep last tick's values.
		switch (dir) {
		case DIR_RIGHT:
			setMotionVaules(curStatus, false);
			break;
		case DIR_LEFT:
			setMotionVaules(curStatus, true);
			break;
		}

		switch (curStatus) {
		case ST_STOP:
			break;

		case ST_MOVE:
		case ST_MOVE2:
			switch (dir) {
			case DIR_RIGHT:
				x += speed;
				break;

			case DIR_LEFT:
				x -= speed;
				break;
			}
			y += speedY;

			break;

		// Quarter speed uses integer division, so a speed of 3 gives no horizontal movement.
		case ST_ACTSPE:
			switch (dir) {
			case DIR_RIGHT:
				x += speed / 4;
				break;

			case DIR_LEFT:
				x -= speed / 4;
				break;
			}

			break;

		case ST_ACT:
			if(model == ROLEINDEX){
				roleCarshot();
			}
	
			break;
		}// end outSwitch

		// frameTimes holds a frame for several ticks: if M_FRAMETIMES is 3, setMotionVaules loads
		// 3, and index advances on the third tick.
		if (--frameTimes <= 0) {

			// End of the animation: dead sprites notify their event and hide; a non-player attack
			// goes to ST_WAIT; AI_TQ always returns to ST_MOVE2.
			if (++index >= motionLen) {
				index = 0;
				frameTimes = 0;

				if (curStatus == ST_DEAD) {
					finish();
					visible = false;
				}
				if(curStatus == ST_ACT && model != ROLEINDEX){
					setStatus(ST_WAIT);
				}
				
				if(AIType==AI_TQ){
					setStatus(ST_MOVE2);
				}
			}

		}

		sx += x;
		// Only the vertical camera offset is added here; x stays in map coordinates.
		sy += y+Map.setOffY;

		runAI();

		autoMove();

	}

	/**
	 * mir is true when facing left; the art faces left, so the stored mirror flag is XORed with 1
	 * to flip it.
	 */
	private void setMotionVaules(byte status, boolean mir) {
		curIndex = (byte) getMotinVaule(model, status, M_CURINDEX, index);
		// 注：当前的镜象全部是针对左方向的，也就是全部制作的素材中，车辆朝向左方，因此，当车辆的朝向是右方时，分析的方向刚好相反
		// 正常状态下，活动方向和镜象方向是相同的，车辆向左移动时，才是镜象的，因此不需要做任何处理
		trans = (byte) (mir ? (getMotinVaule(model, status, M_TRANS, index) ^ 1) : getMotinVaule(model,
				status, M_TRANS, index));
		// Mirrored frames use their own x adjustment; y uses M_ADJUSTY in both directions.
		sx += getMotinVaule(model, status, (mir ? M_ADJUSTXDGX : M_ADJUSTX), index) * -1;

		sy += getMotinVaule(model, status, M_ADJUSTY, index) * -1;

		if (frameTimes <= 0) {
			frameTimes = (byte) getMotinVaule(model, status, M_FRAMETIMES, index);
		}

		motionLen = getMotionLength(model, status);
		runFrameEvent(status, index, mir);
	}

	private int motionLen;

	/**
	 * A model without motion data yields 0; a status without data falls back to ST_STOP at the
	 * same index, which must then exist there.
	 */
	public static short getMotinVaule(short model, byte st, byte idx, int index) {
		return Data.spriteMotionData[model] != null ? Data.spriteMotionData[model][st] != null ? (short) Tools
				.getMotionValue(Data.spriteMotionData[model][st][index], idx) : getMotinVaule(model, ST_STOP, idx,
				index) : 0;
	}

	/**
	 * Uses the same fallback as getMotinVaule, so the frame count matches the data actually read.
	 */
	public static int getMotionLength(short model, byte st) {
		return Data.spriteMotionData[model] != null ? Data.spriteMotionData[model][st] != null ? Data.spriteMotionData[model][st].length
				: Data.spriteMotionData[model][ST_STOP].length
				: 0;
	}

	/**
	 * Takes effect on the next run(); if it is called several times in one tick, the last call
	 * wins.
	 */
	void setStatus(byte st) {
		nextStatus = st;
	}

	/**
	 * Drawing path: without clip data the whole image is drawn; with clips but no frame data, the
	 * clip at curIndex is drawn; otherwise the frame is composed, plus the player's armour and
	 * weapon overlays.
	 */
	void paint(int drawLevel) {
		if (!visible) {
			return;
		}

		
		if (Data.spriteClipData[model] == null) {

			Tools.addImage(0, model, sx, sy, (byte) 2, (byte) 0, drawLevel);
		} else {

			if (Data.spriteFrameData[model] == null) {
				Tools.addImage(0, model, sx, sy, Data.spriteClipData[model][curIndex], (byte) 2,
						(trans == 0 ? (byte) 0 : (byte) 1), drawLevel);
			} else {

				if (isRed) {
					Tools.setColor(0xffff0000);
				}

				Tools.addFrame(0, model, Data.spriteFrameData[model], Data.spriteClipData[model], sx, sy,
						curIndex, trans != 0, (byte) 2, drawLevel);

				// Example: armour level 2 facing right draws the 74x67 cell at source y 67, offset
				// 20 left and 10 up.
				if (model == ROLEINDEX && UI.armouredLevel >0) {
					if (dir == DIR_RIGHT) {
						Tools.addImage(5, 41, sx
										- (armouredXY[UI.armouredLevel-1][0]),
								sy - armouredXY[UI.armouredLevel-1][1], 0,
								67*(UI.armouredLevel-1), 74, 67, (byte) 2,
								(byte) 0, drawLevel);
					} else {
						Tools.addImage(5, 41, sx +w+
										armouredXY[UI.armouredLevel-1][0],
								sy - armouredXY[UI.armouredLevel-1][1], 0,
								67*(UI.armouredLevel-1), 74, 67, (byte) 8,
								(byte) 1, drawLevel);
					}
				}
				// The weapon overlay is a 140x26 strip per level; level 3 uses source y 52.
				if (model == ROLEINDEX && UI.weaponLevel >0) {
					if (dir == DIR_RIGHT) {
						Tools.addImage(5, 42, sx
										+w/2 -10,
								sy - 60, 0,
								26*(UI.weaponLevel-1), 140, 26, (byte) 5,
								(byte) 0, drawLevel);
					} else {
						Tools.addImage(5, 42, sx +w/2+
								10,
								sy - 60, 0,
								26*(UI.weaponLevel-1), 140, 26, (byte) 5,
								(byte) 1, drawLevel);
					}
				}
			}// end else

		}// end else

		// The hp bar uses world x,y rather than sx,sy, placed 14 pixels above the sprite's height.
		if (model != ROLEINDEX) {
			drawHpLine(x, y-h-14, hp, hp_max, drawLevel);
		}
		
		drawLock(drawLevel);
		// The boss bar is always drawn on layer 2000, whatever drawLevel is.
		drawBossHP(2000);

		isRed = false;

	}
	private void drawBossHP(int lev){
		if(isDrawHP){
			
			Tools.addImage(5, 24, Map.setOffX+175,Map.setOffY + 24, 0, 0, 240, 29, (byte) 13, (byte) 0, lev);
			// Fill width scales into 174 pixels: hp 500 of 1000 gives 87.
			Tools.addImage(5, 24, Map.setOffX+356,Map.setOffY + 38, 0, 30, hp*174/hp_max, 10, (byte) 6, (byte) 0, lev);
		}
	}
	/**
	 * Hidden at full health and at zero; the fill spans 54 pixels, so hp 30 of 120 gives 13.
	 */
	static void drawHpLine(int x, int y, int hp, int hpMax, int l) {
		if (hp >0&&hp < hpMax) {
			Tools.addImage(5, 18, x-28, y-1, 0, 0, 56, 5, (byte) 13, (byte) 0, l);
			Tools.addImage(5, 18, x-27, y, 1,5, hp*54/hpMax, 3, (byte) 13, (byte) 0, l);
		}
	}
	/**
	 * Zoom percentages for the lock marker's first 13 frames, settling at 100.
	 */
	static int[] scaleIn = new int[]{
		250, 200, 160, 130,110,90,105,95,100,100,100,100,100
	};
	void drawShandow() {
	}

	public static final byte DIR_UP = 0;
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;

	/**
	 * If data is missing, it only logs and keeps the previous box values.
	 */
	void initArea() {
		if (Data.defaultArea[model] == null) {
			Log.v("defaultArea==null", "!!!!!!!!!!!!!!!!!!");
		} else {

			dx = Data.defaultArea[model][0][0];
			dy = Data.defaultArea[model][0][1];
			dw = Data.defaultArea[model][0][2];
			dh = Data.defaultArea[model][0][3];
			dx1 = Data.defaultArea[model][1][0];
			dy1 = Data.defaultArea[model][1][1];
			dw1 = Data.defaultArea[model][1][2];
			dh1 = Data.defaultArea[model][1][3];
		}
	}

	/**
	 * Each event row is [code, params...]; the player and invisible sprites fire no events.
	 */
	void runFrameEvent(int status, int index, boolean isMirror) {
		
		if (!visible||model==ROLEINDEX) {
			return;
		}

		if (Data.defaultArea[model] == null) {
			Log.v("defaultArea==null", "!!!!!!!!!!!!!!!!!!");
		} else {

			if (Data.frameScript[model][status] != null) {
				short[][] fEvent = Data.frameScript[model][status][index];
				if (fEvent != null) {

					for (int i = 0; i < fEvent.length; i++) {

						switch (fEvent[i][0]) {
						case FE_DEFAREA:
							dw = fEvent[i][3];
							dh = fEvent[i][4];

							// Mirroring reflects the box about x: offset 10, width 20 becomes dx =
							// -30, spanning -30 to -10.
							dx = (isMirror) ? -fEvent[i][1] - dw : fEvent[i][1];
							dy = fEvent[i][2];

							break;

						case FE_ADDEFF:
							int index1 = fEvent[i][1];
							int index2 = fEvent[i][2];
							int offsetX = x + (isMirror ? -fEvent[i][3] : fEvent[i][3]);
							int offsetY = y + fEvent[i][4];
							// The effect's mirror flag is inverted with 1-f when the sprite faces
							// left.
							int mir = isMirror ? (1-fEvent[i][5]) : fEvent[i][5];			
							int dl = Map.getLayer(fEvent[i][6]);
						
							Effect.addEffect(offsetX, offsetY, index1, index2, mir,y+dl);
							break;

						case FE_SCALE:
							Tools.setScale(x, y, fEvent[i][1], fEvent[i][2]);
							break;
						case FE_MUSIC:

							GCanvas.sound.playMusicFromSoundPool(fEvent[i][1]);
							
							System.out.println("----------------------------------");
							break;

						case FE_ADDEFF2:
							index1 = fEvent[i][1];
							index2 = fEvent[i][2];
							offsetX = x + (isMirror ? -fEvent[i][3] : fEvent[i][3]);
							offsetY = y + fEvent[i][4];
							mir = isMirror ? (1-fEvent[i][5]) : (fEvent[i][5]);			
							dl = Map.getLayer(fEvent[i][6]);
							int delay = fEvent[i][7];
							
							Effect.addEffect(offsetX, offsetY, index1, index2, mir,y+dl, 1, -1,
							delay, 0);							

							break;
						// Melee hit: damages the player directly, adds to Rank.lossHP and restarts
						// the attack cooldown.
						case FE_ATTACK:
							Engine.sprite[ROLEINDEX].injure(act);
							Rank.lossHP+=act;
							frequencytemp = frequency;
							
							break;
						// The sign of the x offset chooses the target range: Tools.nextInt(280,
						// 423) for positive, Tools.nextInt(80, 240) otherwise; target y runs from
						// 10 below the muzzle to 220.
						case FE_SHOT:
							if(fEvent[i][1]>0){
								
								Rank.addShot(x+fEvent[i][1], y+fEvent[i][2], Tools.nextInt(280, 423), Tools.nextInt(y+fEvent[i][2]+10, 220), fEvent[i][3], 300);
							}else {
								Rank.addShot(x+fEvent[i][1], y+fEvent[i][2], Tools.nextInt(80, 240), Tools.nextInt(y+fEvent[i][2]+10, 220), fEvent[i][3], 300);
							}

							break;
						}

					}

				}// end if

			}// end if
		}

	}// end fun

	/**
	 * Dead sprites and sprites with runAI off get no AI decisions.
	 */
	public void runAI() {
		if (!runAI || hp<= 0) {
			return;
		}

		switch (AIType) {
		case AI_ROLE:
			runRole();
			break;
		case AI_NPC:
			runNpc();
			break;
		case AI_NORMAL:
			runNormalEnemy();
			break;
		case AI_APQ1:
			// hp only goes down after reset, so once under 800 this boss keeps the runAPQ2
			// pattern.
			if (hp < 800) {
				runAPQ2();
			} else {
				runAPQ1();
			}
			break;
		case AI_APQ2:
			runAPQ2();
			break;
		case AI_FLY:
			ai_flyBoss();
			break;
		case AI_TQ:
			ai_tq();
			break;
		case AI_JLF:
			ai_jlf();
			break;
		}
	}
	
	/**
	 * Waits for frequencytemp, then attacks; after more than 120 ticks it backs off at speed -3.
	 * Facing right, it retreats until x <= -290, reappears at 823 facing left with speed 3, and
	 * stops once x <= 548; the mirror case works the same way.
	 */
	private void ai_jlf() {
		switch (curStatus) {
		case ST_STOP:
		case ST_WAIT:
			if (frequencytemp > 0) {
				frequencytemp--;
				if (frequencytemp == 0) {
					setStatus(ST_ACT);
				}
			}
			attackWait++;
			if(attackWait>120){
				speed = -3;
				setStatus(ST_MOVE);
				attackWait=0;
			}
			break;
		case ST_MOVE:
			
			if(dir==DIR_RIGHT){
				if(speed<0){
					if(x<=-290){
						dir=DIR_LEFT;
						x=823;
						speed=3;
					}
				}else
				if(x>=-15){
					
					setStatus(ST_STOP);
				}
				
				
			}else {
				if(speed<0){
					if(x>=823){
						dir=DIR_RIGHT;
						x=-290;
						speed=3;
					}
				}else
				if(x<=548){
					setStatus(ST_STOP);
				}
			}
			
			break;
		case ST_ACT:
			break;
		}
	}


	public void runNpc() {
		switch (curStatus) {
		case ST_STOP:
			setStatus(ST_MOVE);

			break;

		case ST_MOVE:
			break;

		case ST_ACTSPE:
			break;

		case ST_ACT:
			break;
		}
	}

	/**
	 * Drives in until crossing stopx, then attacks; run() turns the finished attack into ST_WAIT,
	 * where frequencytemp counts down to the next attack. Map.mapMir flips which side is
	 * approached.
	 */
	private void runNormalEnemy() {
		switch (curStatus) {
		case ST_STOP:
			setStatus(ST_MOVE);

			break;

		case ST_MOVE:
			if(Map.mapMir){
				if(x<=stopx){
					setStatus(ST_ACT);
				}
			}else {
				if(x>=stopx){
					setStatus(ST_ACT);
				}
			}
		
			
			break;

		case ST_ACTSPE:
			break;

		case ST_WAIT:
			if (frequencytemp > 0) {
				frequencytemp--;
				if (frequencytemp == 0) {
					setStatus(ST_ACT);
				}
			}
			break;

		case ST_ACT:
			break;
		}

	}
	/**
	 * Patrols in ST_MOVE2, reversing at x 465 and 65; each time attackWait reaches 0 it queues
	 * ST_ACTSPE and rerolls the wait, and run() returns it to ST_MOVE2 afterwards.
	 */
	public void ai_tq(){
		switch (curStatus) {
		case ST_MOVE2:
			if(attackWait>0){
				attackWait--;
			}
			if(attackWait==0){
				setStatus(ST_ACTSPE);
				attackWait = Tools.nextInt(80,128);
			}
			if(x>=465){
				
				speed = -3;
			}
			if(x<=65){
				speed = 3;
			}
			break;


		default:
			break;
		}
	}
	/**
	 * Cycle: ST_STOP with no cooldown and on screen aims at the sprite at Engine.spriteIndex and
	 * attacks. The attack ends in ST_WAIT, where 36 ticks count down to ST_STOP with a new 64..96
	 * cooldown. While that is above 0, ST_STOP glides to a random point, and ST_MOVE spends the
	 * cooldown with a 2% chance per tick to fire.
	 */
	public void ai_flyBoss(){
		switch (curStatus) {
		case ST_STOP:
			if(attackWait<=0&&x>0&&x<GCanvas.SCREEN_WIDTH){
				dir = (Engine.sprite[Engine.spriteIndex].x<x?DIR_LEFT:DIR_RIGHT);
				 //定位攻击//
				setStatus(ST_ACT);
				attackWait=36;
			}else {
				//随机飞到屏幕一边
				pos[0] = (short) Tools.nextInt(25, 508);
				pos[1] = (short) Tools.nextInt(60, 210);
				// Rerolls until x lies outside 120..413, so the target is near a screen edge.
				while(pos[0]>=120&&pos[0]<=413){
					pos[0] = (short) Tools.nextInt(25, 508);
				}
				dir = (pos[0]<x?DIR_LEFT:DIR_RIGHT);
				
				speed = (short) Tools.nextInt(8, 16);
				setAutoMove(pos);
			}

			break;

		case ST_MOVE:
			if(attackWait>0){
				attackWait--;
				
				if(Tools.percent(2)){
					GCanvas.sound.playMusicFromSoundPool(17);
					Rank.addShot(x , y ,Tools.nextInt(180, 423), Tools.nextInt(y+10, 300), 1, 100);	
				}
			}
			break;
		case ST_WAIT:
			if (attackWait > 0) {
				attackWait--;
				if (attackWait == 0) {
					setStatus(ST_STOP);
					attackWait = Tools.nextInt(64, 96);
				}
			}
			break;
		case ST_ACTSPE:
			
			break;

		case ST_ACT:
			break;
		}
	}
	/**
	 * On screen: holds ST_ACT for 48..72 ticks, then charges at speed 15..30 until past 780 or
	 * -250, turns and stops. Off screen, it glides back to a point near its side.
	 */
	public void runAPQ1(){
		switch (curStatus) {
		case ST_STOP:
			if(x>=0&&x<=GCanvas.SCREEN_WIDTH){
				attackWait = Tools.nextInt(48,72);
				setStatus(ST_ACT);
			}else {
				switch (dir) {
				case DIR_RIGHT:
					pos[0] = (short) Tools.nextInt(18, 90);
					pos[1] = (short) Tools.nextInt(80, 128);
					break;
				case DIR_LEFT:
					pos[0] = (short) Tools.nextInt(443, 515);
					pos[1] = (short) Tools.nextInt(92, 128);
					break;
				}
		
				speed = (short) Tools.nextInt(6, 12);
				setAutoMove(pos);
			}

			break;

		case ST_MOVE:
			switch (dir) {
			case DIR_RIGHT:
				if(x>=800-20){
					dir = DIR_LEFT;
					setStatus(ST_STOP);
				}
				break;

			case DIR_LEFT:
				if(x<=-250){
					dir = DIR_RIGHT;
					setStatus(ST_STOP);	
				}
				break;
			}
			
			break;
		case ST_WAIT:
			setStatus(ST_ACT);
			break;
		case ST_ACTSPE:
			
			break;

		case ST_ACT:
			if(--attackWait<0){
				speed = (short) Tools.nextInt(15, 30);
				setStatus(ST_MOVE);
			}
			break;
		}
	}
	/**
	 * Burst length follows times: 0 gives (0+2)/2*12-1 = 11, 2 gives 23, 4 gives 35, capped at 35.
	 * Counting down from 23, shots fire at 12 and 0, and the boss moves off at -1.
	 */
	public void runAPQ2(){
		switch (curStatus) {
		case ST_WAIT:// an APQ1 attack can end here
		case ST_STOP:
			if(x>=0&&x<=GCanvas.SCREEN_WIDTH){
				attackWait = (times+2)/2*12-1;
				attackWait = Math.min(35, attackWait);
				setStatus(ST_ACTSPE);
			}else {
				pos[0] = (short) Tools.nextInt(80, 453);
				pos[1] = (short) Tools.nextInt(96, 144);
				speed = (short) Tools.nextInt(6, 10);
				setAutoMove(pos);
			}

			break;

		case ST_MOVE:
			switch (dir) {
			case DIR_RIGHT:
				if(x>=800-20){
					dir = DIR_LEFT;
					setStatus(ST_STOP);
				}
				break;

			case DIR_LEFT:
				if(x<=-250){
					dir = DIR_RIGHT;
					setStatus(ST_STOP);	
				}
				break;
			}
			
			break;
		case ST_ACTSPE:
			if(--attackWait<0){
				speed = (short) Tools.nextInt(6, 10);
				setStatus(ST_MOVE);
				// Alternates so successive bursts switch between 23 and 35 ticks.
				if(times==2){
					times = 4;
				}else {
					times = 2;
				}
			}
			if(attackWait%12==0&&hp>=400){
				
				 Rank.addShot(x , y-36 ,Tools.nextInt(180, 423), Tools.nextInt(y-26, 300), 0, 50);
				
				
					GCanvas.sound.playMusicFromSoundPool(17);
				}
			break;

		case ST_ACT:
			break;
		}
	}

	/**
	 * The player goes straight to ST_ACT; run() then fires through roleCarshot while in that
	 * status.
	 */
	public void runRole() {
	
		switch (curStatus) {
		case ST_STOP:
			setStatus(ST_ACT);
			break;

		case ST_MOVE:
			break;

		case ST_ACTSPE:
			break;

		case ST_ACT:
			break;
		}
	}

	/**
	 * Ignored once hp is 0 or below; hp may go negative, and checkDead clamps it.
	 */
	public void injure(int ack) {
		if (hp> 0) {
			hp -= ack; 
			isLock = false;
			lockIndex = 0;
			isRed = true;
			if (model == ROLEINDEX) {
				GCanvas.sound.playMusicFromSoundPool(Tools.nextInt(20, 23));
			}
		}
	}

	/**
	 * 与队伍ID绑定的 敌我。
	 */
	byte carTeam;

	/**
	 * Runs the death once: the guard plus the status switch later in the same run() keep it from
	 * repeating. Pays money, maybe drops an item, damages nearby cars, shakes the screen for
	 * models 0 and 1, and updates counters.
	 */
	void checkDead() {
		if (hp <= 0 && curStatus != ST_DEAD) {
			hp = 0;
			
			GCanvas.sound.playMusicFromSoundPool(7);
			if(money>0){
				Rank.addMoney(x ,y-h, money, 50, 12);
			}
			// A dropType of -1 or less means no drop; the last argument differs per drop type.
			if(dropType>-1&&Tools.percent(dropPercent)){
				switch (dropType) {
				case 0:					
					Rank.addDropList(x, y-h/2, 0, dropType, 0, 54, 47, 100);
					break;
				case 1:
					Rank.addDropList(x, y-h/2, 0, dropType, 0, 54, 47, 200);
					break;
				case 2:
					Rank.addDropList(x, y-h/2, 0, dropType, 0, 54, 47, 1);
					break;
				case 3:
					Rank.addDropList(x, y-h/2, 0, dropType, 0, 54, 47, 100);
					break;				
				}
			}
			checkNearCar();
			if(model==ROLEINDEX||model==1){
				
				Engine.setShake(5, 3);
			}
			Rank.killNum++;
			
			if(carTeam == CAR_ENEMY){
				Rank.enemyNum--;
			}
			// A glide ending now must not overwrite the death.
			autoMove = false;
			setStatus(ST_DEAD);
		}
	}

	/**
	 * hp is already 0 here, so the dying sprite fails the hp check and cannot damage itself. Other
	 * live sprites within 50 of sy whose boxes overlap this one take 8 damage, or 50 if this
	 * sprite's model is 8.
	 */
	void checkNearCar() {
		for (int i = ROLEINDEX + 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] == null) {
				continue;
			}
			if (Engine.sprite[i].hp > 0 
					&& Math.abs(Engine.sprite[i].sy - sy) < 50
					&& (Tools.hit(Engine.sprite[i].x + Engine.sprite[i].dx,
							Engine.sprite[i].y + Engine.sprite[i].dy,
							Engine.sprite[i].dw, Engine.sprite[i].dh, x + dx, y
									+ dy, dw, dh))) {
				if (model != 8) {
					Engine.sprite[i].injure(8);
				} else {
					Engine.sprite[i].injure(50);
				}
			}
		}
	}

	/**
	 * For the first 13 frames the marker zooms through scaleIn; after that it blinks on even
	 * values of GCanvas.gameTime.
	 */
	void drawLock(int lev){
		if(isLock){
			if(lockIndex<scaleIn.length){
				Tools.setScale(x, y-h/2, scaleIn[Math.min(lockIndex, scaleIn.length-1)], scaleIn[Math.min(lockIndex, scaleIn.length-1)]);
				Tools.addImage(5, 27, x, y-h/2, (byte)12, (byte)0, lev);
				
			}else {
				
				if(GCanvas.gameTime%2==0){
					
					Tools.addImage(5, 27, x, y-h/2, (byte)12, (byte)0, lev);
				}
			}
			
			lockIndex++;
		}
	}
	/**
	 * Twelve 100x100 cells, each shown for two frames, cycling right-to-left and back.
	 */
	static int[][] rocketLockClip = new int[][]{
		new int[]{300,0,100,100},
		new int[]{300,0,100,100},
		new int[]{200,0,100,100},
		new int[]{200,0,100,100},
		new int[]{100,0,100,100},
		new int[]{100,0,100,100},
		new int[]{0,0,100,100},
		new int[]{0,0,100,100},
		new int[]{100,0,100,100},
		new int[]{100,0,100,100},
		new int[]{200,0,100,100},
		new int[]{200,0,100,100},
	};
	void drawRocketLock(int lev){
		if(isRocketLock){
			Tools.addImage(5, 46, x, y-h/2, rocketLockClip[rocketLockIndex%rocketLockClip.length], (byte)12, (byte)0, lev);
			rocketLockIndex++;
		}
	}

	/**
	 * Registers the Event and path index that finish() reports to.
	 */
	public void sender(Event event,short pathIndex){
		this.event = event;
		this.pathIndex = pathIndex;
	}
	
	/**
	 * Clearing event makes the report happen at most once, whether the death animation or the end
	 * of a glide triggers it.
	 */
	public void finish(){
		if(event != null){
			event.setEnd(pathIndex);
			event = null;
		}
	}

	
	/**
	 * Duration is set by the horizontal distance: from x 100 to 400 at speed 10 takes 30 ticks,
	 * and a y gap of 60 gives speedY 2. run() moves x along dir, so the caller sets dir toward toX
	 * first.
	 */
	public void setAutoMove(short[] pos){		
		toX = pos[0];
		toY = pos[1];
		
		autoFrame = Math.max(Math.abs((toX - x)/speed), 2);
		
		speedY = (toY - y)/autoFrame;
		
		autoMove = true;
		setStatus(ST_MOVE);		
	}
	
	/**
	 * The glide ends by tick count, not position; then the sprite stops, vertical motion clears
	 * and the event is notified.
	 */
	public void autoMove(){
		if(autoMove){
			if(--autoFrame<=0){
				setStatus(ST_STOP);
				autoMove = false;
				speedY = 0;

				finish();
			}
		}	
	}
	/**
	 * Counts down the cooldown; once it is empty and act > 0, hits the nearest enemy with a muzzle
	 * effect at the weapon-level offset and a hit effect at a random point in the target's box.
	 */
	void roleCarshot(){
		if (Engine.sprite[ROLEINDEX].hp <= 0) {
			return;
		}

		if (frequencytemp > 0) {
			frequencytemp--;
		} else if(act>0){
			frequencytemp = frequency;
			int hitEnemyIndex = hitNearest();

			if (hitEnemyIndex >= 0) {
				Effect
						.addEffect(
								x
										+ (dir == DIR_RIGHT ? bankCarFireXY[UI.weaponLevel-1][0]
												: -bankCarFireXY[UI.weaponLevel-1][0]),
								y + bankCarFireXY[UI.weaponLevel-1][1], 9, 1, (dir == DIR_RIGHT ? 1
										: 0), y + fireY + 100 + h, 1,
										-1, 0, 0);
				
				Engine.sprite[hitEnemyIndex].injure(act);
				GCanvas.sound.playMusicFromSoundPool(20);
				Effect.addEffect(Engine.sprite[hitEnemyIndex].sx+Tools.nextInt(Engine.sprite[hitEnemyIndex].dw), Engine.sprite[hitEnemyIndex].sy-Engine.sprite[hitEnemyIndex].h+Tools.nextInt(Engine.sprite[hitEnemyIndex].dh), 8, 0, (dir == DIR_RIGHT ? 0
						: 1), 3999, 1, -1, 0, 0);
				
			}
			
		}		
	}
	
	/**
	 * Picks the visible, live enemy closest in x, within 533; the strict < keeps the lower index
	 * on ties. Enemies at distances 200 and 150 choose the second.
	 */
	int hitNearest(){
		if (Engine.sprite == null) {
			return -1;
		}
		int dTmp = 533;
		int index = -1;
		for (int i = ROLEINDEX + 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i].visible&&Engine.sprite[i].hp > 0&&Engine.sprite[i].carTeam == CAR_ENEMY && Math.min(dTmp, Math.abs(Engine.sprite[i].x-x)) < dTmp) {
				dTmp = Math.min(dTmp, Math.abs(Engine.sprite[i].x-x));
				index = i;
			}
		}
		return index;
	}
}// end class
