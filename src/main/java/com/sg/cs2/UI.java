/*
 * Keeps the state of the game's upgrade menus, cut-scenes, world map and shop in static fields,
 * and queues their drawing through Tools image, number, clip and text calls tagged with a layer.
 * Each draw method advances its own frame counters on every call, so every screen animates by
 * being called repeatedly. Touch handlers only store offsets and flags such as moveY, tempMapx,
 * tempShopX, resetWorldMap and resetShop. The next draw or run call turns these into scrolling and
 * snapping. replaceStatus, waitID and restID coordinate the part-swap slide animations shared by
 * the car and big-gun drawing routines.
 */
package com.sg.cs2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class UI {
	/**
	 * Scroll states for the weapon purchase list; curstatus holds one of them and runBuyWeaponUI
	 * moves the list according to it, with ST_STOP having no case there so the list rests.
	 */
	static final byte ST_STOP = 0;
	static final byte ST_UP = 1;
	static final byte ST_DOWN = 2;
	static final byte ST_RETURN = 3;
	static final byte ST_AUTOUP = 4;
	static final byte ST_AUTODOWN = 5;
	static final byte ST_AUTOLEFT = 6;
	static final byte ST_AUTORIGHT = 7;
	/**
	 * Number of shop items: drawShop loops up to it, info holds this many descriptions, and
	 * resetShop and ctrlPressed_shop clamp itemIndex to length - 4, which is 2.
	 */
	static final int length = 6;
	/**
	 * Caption characters built by Tools.changeString for the cut-scenes; drawCGWord reveals
	 * cgInfoIndex[row] characters of each row and types into row cgInfoRowIndex.
	 */
	static char[][] cgInfo;
	static int cgInfoRowIndex;
	static int[] cgInfoIndex;
	/**
	 * Frame counter of drawPay; it rises by one per call and the sequence hands over to ST_PAY1
	 * once it passes 50.
	 */
	static int payIndex;
	static byte gunPage;
	/**
	 * Frame counter of the car part slide: the moving pictures shift 40 px per step, so steps 0 to
	 * 5 cover the 200 px between off-picture and resting place.
	 */
	static int carClipIndex;
	/**
	 * Same six-step counter for the big gun part slide in drawBigGunclip.
	 */
	static int gunClipIndex;
	/**
	 * Selected slot on the car screen: 0 is the armour slot and 1 the weapon slot, each 65 px
	 * below the previous one.
	 */
	static byte carChooseIndex;
	/**
	 * Selected part slot in the modification view; 0 previews range with gunparts[0], 1 capacity
	 * with gunparts[1], 2 attack with gunparts[2].
	 */
	static byte gunChooseIndex;
	static int temp1;
	/**
	 * temp2 accumulates the distance scrolled by runBuyWeaponUI in 20 px steps, and temp3 keeps
	 * the drag distance stored by checkUIclip to compute how far is left.
	 */
	static int temp2;
	static int temp3;
	/**
	 * Page of the weapon purchase list, from 0 to 2; each page is pageH pixels and holds three 65
	 * px rows, so three pages show the nine guns.
	 */
	static byte gunStart;
	static byte gunNum = 9;
	static byte gunListCurstatus = ST_STOP;
	static byte gunListPAGEUP = 0;
	/**
	 * Current state from the ST_ constants, written only through setBuyWeaponuistatus.
	 */
	static byte curstatus;
	/**
	 * Step counter for ST_RETURN, which finishes after five steps.
	 */
	static int index = 0;
	/**
	 * When true, the selection frame and the pulsing preview bar for the selected slot are drawn.
	 */
	static boolean isChoosegun = false;
	/**
	 * Part slot queued for a swap animation, or -1; checkreplaceStatus starts it once no slot is
	 * in status 3.
	 */
	static byte waitID = -1;
	/**
	 * Slot found in status 2 by resetreplaceStatus; it stays set until nowIsbuy is 2 and the slot
	 * is sent back.
	 */
	static byte restID = -1;
	/**
	 * Cleared whenever a part slide reaches its sixth step, in both the car and the big gun
	 * animations.
	 */
	static boolean isChanging = false;
	/**
	 * resetreplaceStatus sends an installed part back only when this equals 2.
	 */
	static byte nowIsbuy = 0;
	static byte setScalePercentage;
	/**
	 * Grow-in counter for the stat bars in the purchase view: drawing with isDrawWeapon 0 raises
	 * it once per call, and while it is below 5 each bar shows width / 4 * attributeIndex; for
	 * attack 28 the full width 28 * 135 / 70 = 54 becomes 13, 26, 39, 52 over four calls.
	 */
	static short attributeIndex;
	/**
	 * HP bonus for armour levels 0 to 3; drawn HP is hp + armouredAdd[armouredLevel], e.g. 1000 +
	 * 750 = 1750 at level 2.
	 */
	static short[] armouredAdd = { 0, 250, 750, 1500 };
	/**
	 * Highest armour level; every read of armouredLevel + 1 is guarded by armouredLevel <
	 * armouredLevelMax so the four-entry tables stay in range.
	 */
	static byte armouredLevelMax = 3;
	static byte armouredLevel = 0;
	/**
	 * Price of reaching each armour level; the car screen shows armouredPrice[armouredLevel + 1].
	 */
	static short[] armouredPrice = { 0, 500, 1500, 2500 };
	static short priceAdd = 0;
	/**
	 * HP value that fills the whole 135 px bar: 1750 HP gives 1750 * 135 / 2500 = 94 px.
	 */
	static short drawArmoureMax = 2500;
	/**
	 * Attack value that fills the 135 px bar; weaponAdd tops out at 30, so attack 0 at level 3
	 * fills it.
	 */
	static short drawAttackMax = 30;
	static short attack = 0;
	static short hp = 1000;
	/**
	 * Price and attack bonus for weapon levels 0 to 3, indexed like the armour tables.
	 */
	static short[] weaponPrice = { 0, 500, 1500, 2500 };
	static byte[] weaponAdd = { 0, 8, 18, 30 };
	static byte weaponLevelMax = 3;
	static byte weaponLevel = 0;
	/**
	 * Values used by the draw code: 1 runs a six-step slide and becomes 2, 2 keeps the new picture
	 * at rest, 3 runs the reverse slide and becomes 0, and 0 or 4 draw the resting picture.
	 */
	static byte[] replaceStatus = new byte[3];// 3个位置的状态
	/**
	 * drawWeaponAndCar switches on this value; 0 and 1 both go through isDrawWeaponCus0, which
	 * branches on it again.
	 */
	static byte isDrawWeapon = 0;// 0武器购买 1武器改装 2车
	/**
	 * Direction of the alpha pulse: false raises GCanvas.alfIndex each call, true lowers it, and
	 * it flips at alfCol.length and at 0.
	 */
	static boolean isLight = false;
	/**
	 * Frame counter of drawSecondCg; its caption box appears from 20 on.
	 */
	static int cg2Carindex;
	/**
	 * Car positions of the second scene; drawSecondCg moves row 1 in place, so initAndIntoCg2
	 * builds a fresh copy.
	 */
	int[][] cg2CarXy = { { 299, 104 }, { 178, 120 } };
	/**
	 * One row per level: columns 0 to 3 offset the list icons of slots 0 and 1, columns 4 and 5
	 * place the armour picture on the car and 6 and 7 the weapon picture.
	 */
	static short[][] carClipXY = {
			{ 40, 33, 57, 20, 63, 85, 177, 33 },
			{ 40, 33, 57, 20, 93, 83, 173, 30 },
			{ 40, 33, 57, 20, 110, 75, 177, 33 },
			{ 40, 33, 57, 20, 53, 83, 173, 27 },
			{ 40, 33, 57, 20, 53, 83, 173, 27 } };
	/**
	 * Base position of the big gun picture for each of the nine guns, indexed by gunIndex.
	 */
	static short[][] gunPlace = { { 56, 56 }, { 56, 56 }, { 56, 56 },
			{ 56, 56 }, { 56, 56 }, { 56, 56 }, { 56, 56 }, { 56, 56 },
			{ 56, 56 } };
	/**
	 * Offsets subtracted from the icon position of each gun row in the purchase list.
	 */
	static short[][] gunCXY = { { 78, 26 }, { 78, 26 }, { 78, 26 },
			{ 78, 26 }, { 78, 26 }, { 78, 26 }, { 78, 26 }, { 78, 26 },
			{ 78, 26 } };
	/**
	 * Per-gun icon offsets in the modification list: columns 0 and 1 for part 0, 4 and 5 for part
	 * 1, 2 and 3 for part 2.
	 */
	static short[][] littlegunCXY = {

	{ 0, 0, -10, 3, 10, 2 }, { 0, 0, -10, 8, 0, 2 }, { 0, 0, -10, 3, 0, 2 },
			{ 0, 0, 0, 3, 10, 7 }, { 0, 0, -10, 3, 10, 2 },
			{ 0, 0, -10, 3, 0, 2 }, { 0, 0, -10, 3, 0, 2 },
			{ 0, 0, -10, 3, -3, 2 }, { 0, 0, -10, 3, 0, 2 }, };
	/**
	 * Per-gun offsets of the three parts inside the big picture: columns 0 and 1 for part 0, 2 and
	 * 3 for part 1, 4 and 5 for part 2.
	 */
	static short[][] gunBigCXY = { { 54, 55, 136, 65, 225, 46 },
			{ 45, 53, 141, 55, 244, 30 }, { 39, 53, 143, 60, 257, 38 },
			{ 43, 51, 141, 68, 249, 32 }, { 55, 51, 126, 51, 236, 29 },
			{ 45, 70, 146, 51, 233, 52 }, { 46, 75, 141, 50, 222, 62 },
			{ 12, 58, 151, 50, 270, 38 }, { 43, 51, 141, 55, 248, 29 }, };
	/**
	 * Selected gun, 0 to 8; Data.gun and Data.gunclip are read at gunIndex + 1.
	 */
	static byte gunIndex = 0;
	/**
	 * Scales for the gun bars: attack against 70, capacity against 200, and range as drawAreaMAX -
	 * areaRange_max against 40, so a smaller areaRange_max gives a longer bar.
	 */
	static short drawGunAttackMax = 70;
	static short drawCAPMAX = 200;
	static short drawAreaMAX = 40;
	/**
	 * moveY is the vertical list offset added to every row; the temp fields keep the last touch
	 * start.
	 */
	static int moveX;
	static int moveY;
	static int moveXtemp;
	static int moveYtemp;
	/**
	 * Drag length stored by checkUIclip; ST_RETURN takes moveLen / 5 off moveY on each of its five
	 * steps.
	 */
	static int moveLen = 0;
	static int startY = 0;
	/**
	 * Read by releasePressed when it prepares a downward page turn.
	 */
	static int tempy = 47;
	static int nextY = 0;
	/**
	 * Height of one list page, three rows of 65 px.
	 */
	static int pageH = 195;
	/**
	 * Set on release; the next drawWorldMap snaps the drag to the nearest chapter and clears it.
	 */
	static boolean resetWorldMap;
	/**
	 * X of the touch that began a drag, shared by the world map and the shop handlers.
	 */
	static int pressedX;
	/**
	 * Flipped, not set, by each press inside the active band and cleared on release.
	 */
	static boolean isPressed;
	/**
	 * True once the map has been dragged at least 5 px; it hides the centre overlay until the
	 * snap.
	 */
	static boolean mapMove;
	/**
	 * Current horizontal drag offset of the world map, applied to every chapter icon.
	 */
	static int tempMapx;
	/**
	 * Chapter centred on the world map, kept between 0 and rankScore.length - 1.
	 */
	static int bigRank;
	// 关卡分数，-1 表示未开启
	static int[][] rankScore = new int[5][10];
	static {
		// Marks all 50 levels locked before the first one is opened.
		for (int i = 0; i < rankScore.length; i++) {
			for (int j = 0; j < rankScore[i].length; j++) {
				rankScore[i][j] = -1;
			}
		}
		// Opens chapter 0 level 0 with score 0, which makes isRankOpen(0) true from the start.
		rankScore[0][0] = 0;
	}
	/**
	 * Frame counter of drawFirstCg; it is raised before any drawing, so the first frame sees 1.
	 */
	static int robberIndex;
	/**
	 * Positions of the two figures after frame 5; drawFirstCg moves them, so initFirstCGData
	 * rebuilds the array.
	 */
	static int[] robberXY = { 294, 144, 386, 114 };
	/**
	 * Seven x, y pairs for the money bags of the first scene; drawFirstCg moves them every frame
	 * and initFirstCGData resets them.
	 */
	static int[] robMoneyXY = { 395, 136, 353, 120, 145, 28, 199, 62, 352, 102,
			274, 34, 446, 200 };
	/**
	 * Twelve-step horizontal sway indexed by gameTime, added to the x of the swaying bags.
	 */
	static int[] moneyX = { 0, 3, 5, 6, 3, 1, 0, -3, -5, -6, -3, -1 };
	/**
	 * Figure positions for frames 1 to 5, read at robberIndex after it has been raised.
	 */
	static int[][] robberTempXY = { { 461, 182, 89, 173 },
			{ 394, 148, 216, 128 }, { 361, 143, 307, 118 },
			{ 343, 140, 355, 118 }, { 319, 142, 375, 116 },
			{ 304, 146, 370, 117 } };
	/**
	 * Captions of the first scene; '@' characters are not drawn but still take a 20 px cell and a
	 * reveal step.
	 */
	static String[] cg1Info = {
			"2015年5月29日 10：04AM@@@@@",
			"纽约证券交易中心被劫1.2亿美元@@@@@",
			"所有一切仅在两分钟之内完成@@@@@",
			"该犯罪团伙只有4人@@代号@@霸金" };
	/**
	 * Frame counters of the five stages of drawPay1, reset by initPay1.
	 */
	static int drawPayWordIndex;
	static int drawPayLineIndex;
	static int drawPayGiveIndex;
	static int drawPayGunIndex;
	static int drawPayGetIndex;
	static int drawPayAimIndex;
	/**
	 * Rows 0 to 5 place the three images of the first group, rows 6 to 12 the second group, and
	 * rows 13 to 19 only use columns 0 and 1 for the third group's last image.
	 */
	int[][] payXY = { { 120, 193, 254, 41, 492, 286 },
			{ 145, 123, 218, 134, 492, 197 }, { 177, 77, 181, 173, 519, 182 },
			{ 190, 41, 147, 268, 521, 107 }, { 206, 14, 125, 306, 525, 77 },
			{ 217, 3, 113, 312, 526, 61 }, { -8, 18, 146, 51, 298, 256 },
			{ 2, 18, 156, 51, 310, 256 }, { 8, 17, 164, 51, 299, 255 },
			{ 10, 17, 166, 51, 295, 255 }, { 11, 17, 167, 51, 294, 255 },
			{ 10, 17, 166, 51, 295, 255 }, { 11, 17, 167, 51, 294, 255 },
			{ 64, 150, 0, 0, 0, 0 }, { 77, 143, 0, 0, 0, 0 },
			{ 85, 137, 0, 0, 0, 0 }, { 93, 133, 0, 0, 0, 0 },
			{ 98, 130, 0, 0, 0, 0 }, { 97, 131, 0, 0, 0, 0 },
			{ 98, 130, 0, 0, 0, 0 }, };
	static String[] cg2Info = { "据最新消息报道@@", "纽约市警方第一次抓捕行动宣告失败@@",
			"警方表示将会不惜一切代价@@", "继续追捕“霸金”团伙" };
	/**
	 * Last fetched part images of the modification list; only their sizes are read to cut the
	 * three stacked frames.
	 */
	Bitmap clip1, clip2, clip3;

	public UI() {
	}

	/**
	 * Draws the shared background, then the purchase, modification or car view picked by
	 * isDrawWeapon, then the marked-words strip for each of them.
	 */
	public void drawWeaponAndCar(Canvas canvas) {
		Tools.addImage(10, 8,(Map.setOffX) ,(Map.setOffY) , (byte)0,(byte) 0, 0);
		switch (isDrawWeapon) {
		case 0:
			isDrawWeaponCus0(canvas, Map.setOffX, Map.setOffY);// 画武器购买;
			Engine.drawMarkedWords(115, 0, 233, 24, 2);
			break;
		case 1:
			isDrawWeaponCus0(canvas, Map.setOffX, Map.setOffY);
			Engine.drawMarkedWords(115, 0, 233, 24, 2);
			break;
		case 2:
			isDrawWeaponCus2(canvas, Map.setOffX, Map.setOffY);// 画车;
			Engine.drawMarkedWords(115, 0, 233, 24, 2);
			break;
		default:
			break;
		}

	}

	/**
	 * Shows current HP from Rank.hp next to the maximum hp plus the bonus of the current armour
	 * level.
	 */
	void drawHpAndHpMax(int x, int y, int lev) {
		Tools.addImage(10, 62, x + 244, y + 27, (byte)0,(byte) 0, lev);
		Tools.addNum(Rank.hp, 10, 38, x + 290, y + 31, 10, 0,
				(byte) 0, lev);
		Tools.addImage(10, 61, x + 330, y + 31, (byte)0,(byte) 0, lev);
		Tools.addNum(hp + armouredAdd[armouredLevel], 10, 31, x + 340, y
				+ 31, 10, 0, (byte) 0, lev);
	}

	/**
	 * Draws the car screen: the armour and weapon pictures on the car with their swap slides, the
	 * two upgrade slots with the next level's icon and price, and the HP and attack bars with a
	 * pulsing preview of the next level.
	 */
	public void isDrawWeaponCus2(Canvas canvas, int x, int y) {

		Tools.addImage(10, 59, x + 17, y + 21, (byte)0,(byte) 0, 2);
		drawHpAndHpMax(x, y, 3);

		Tools.addImage(10, 58, x + 439, y + 11, (byte)0,(byte) 0, 2);
		Tools.addNum(Rank.money, 10, 32, x + 323, y
				+ 249, 10, 0, (byte) 0, 2);
		// Animated coin: gameTime % 12 / 2 gives frames 0 to 5, each 19 px wide, so gameTime 7
		// shows frame 3 at source x 57.
		Tools.addImage(10, 34, x + 299, y + 242, GCanvas.gameTime % 12 / 2 * 19, 0, 19,
				20, (byte)0,(byte) 0, 2);
		// Starts a queued swap before drawing so the slide shows in this same call.
		checkreplaceStatus();
		// Clips to the car picture so parts shifted up to 200 px out of place are cut off.
		Tools.addClip(x + 19, y + 22, 360, 213, 2);
		// Animates the armour only while it is below its top level; otherwise the else branch
		// draws the picture (armouredLevel - 1) * 2 + 122, or nothing at level 0.
		if (replaceStatus[0] != 0 && replaceStatus[0] != 4
				&& armouredLevel != armouredLevelMax) {
			if (replaceStatus[0] == 1) {
				// Status 1: the previous picture moves 40 px left per step and the picture for
				// armouredLevel comes in from 200 px left, reaching its place at step 5.
				if (armouredLevel > 0)
					Tools.addImage(10, (armouredLevel - 1) * 2 + 122,
							x + 17 + carClipXY[armouredLevel - 1][4]
									- carClipIndex * 40, y + 21
									+ carClipXY[armouredLevel - 1][5], (byte) 12, (byte) 0, 2);
				Tools.addImage(10, armouredLevel * 2 + 122, x + 17
						+ carClipXY[armouredLevel][4] - 200 + carClipIndex
						* 40, y + 21 + carClipXY[armouredLevel][5],(byte) 12, (byte) 0, 2);
				// The sixth step ends the slide, leaving status 2 to draw the new picture at rest.
				if (++carClipIndex >= 6) {
					replaceStatus[0] = 2;
					isChanging = false;
					carClipIndex = 0;
				}
			} else if (replaceStatus[0] == 2) {
				Tools.addImage(10, armouredLevel * 2 + 122, x + 17
						+ carClipXY[armouredLevel][4], carClipXY[armouredLevel][5]
						+ y + 21, (byte) 12, (byte) 0, 2);
			} else if (replaceStatus[0] == 3) {
				// Status 3 mirrors status 1: the armouredLevel picture leaves to the left and the
				// previous one comes back from 200 px left.
				if (armouredLevel > 0)
					Tools.addImage(10, (armouredLevel - 1) * 2 + 122,
							x + 17 + carClipXY[armouredLevel - 1][4] - 200
									+ carClipIndex * 40, y + 21
									+ carClipXY[armouredLevel - 1][5], (byte) 12, (byte) 0, 2);
				Tools.addImage(10, armouredLevel * 2 + 122, x + 17
						+ carClipXY[armouredLevel][4] - carClipIndex * 40, y
						+ 21 + carClipXY[armouredLevel][5],(byte) 12, (byte) 0, 2);
				// The reverse slide returns the slot to status 0, where the resting branch draws
				// again.
				if (++carClipIndex >= 6) {
					replaceStatus[0] = 0;
					isChanging = false;
					carClipIndex = 0;
				}
			}
		} else{
			if (armouredLevel > 0){
				Tools.addImage(10, (armouredLevel - 1) * 2 + 122, x + 17
						+ carClipXY[armouredLevel - 1][4], y + 21
						+ carClipXY[armouredLevel - 1][5], (byte) 12, (byte) 0, 2);}
		}
		// Same sequence for the weapon picture on slot 1, but it moves vertically using columns 6
		// and 7 and image base 117.
		if (replaceStatus[1] != 0 && replaceStatus[1] != 4
				&& weaponLevel !=  weaponLevelMax) {
			if (replaceStatus[1] == 1) {
				if (weaponLevel > 0)
					Tools.addImage(10, (weaponLevel - 1) * 2 + 117, x + 17
							+ carClipXY[weaponLevel - 1][6], y + 21
							+ carClipXY[weaponLevel - 1][7] - carClipIndex * 40, (byte) 12, (byte) 0, 2);
				Tools.addImage(10, weaponLevel * 2 + 117, x + 17
						+ carClipXY[weaponLevel][6], y + 21
						+ carClipXY[weaponLevel][7] - 200 + carClipIndex * 40, (byte) 12,
								(byte) 0, 2);
				if (++carClipIndex >= 6) {
					replaceStatus[1] = 2;
					isChanging = false;
					carClipIndex = 0;
				}
			} else if (replaceStatus[1] == 2) {
				Tools.addImage(10, weaponLevel * 2 + 117, x + 17
						+ carClipXY[weaponLevel][6], y + 21
						+ carClipXY[weaponLevel][7], (byte) 12,  (byte) 0, 2);
			} else if (replaceStatus[1] == 3) {
				if (weaponLevel > 0)
					Tools.addImage(10, (weaponLevel - 1) * 2 + 117, x + 17
							+ carClipXY[weaponLevel - 1][6], y + 21
							+ carClipXY[weaponLevel - 1][7] - 200 + carClipIndex * 40,
									(byte) 12,  (byte) 0, 2);
				Tools.addImage(10, weaponLevel * 2 + 117, x + 17
						+ carClipXY[weaponLevel][6], y + 21
						+ carClipXY[weaponLevel][7] - carClipIndex * 40, (byte) 12, 
								(byte) 0, 2);
				if (++carClipIndex >= 6) {
					replaceStatus[1] = 0;
					isChanging = false;
					carClipIndex = 0;
				}
			}
		}else
			if (weaponLevel > 0){
				Tools.addImage(10, (weaponLevel - 1) * 2 + 117, x + 17
						+ carClipXY[weaponLevel - 1][6], y + 21
						+ carClipXY[weaponLevel - 1][7], (byte) 12,  (byte) 0, 2);}
			
		
		// Restores the full-screen clip for the list and the bars.
		Tools.addClip(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 2);
		// Row 0 is the armour slot and row 1 the weapon slot, 65 px apart.
		for (int i = 0; i < 2; i++) {
			Tools.addImage(10, 28, x + 409, y + 49 + i * 65, (byte)0,(byte) 0, 2);

			switch (i) {
			case 0:
				// Shows the icon of the next armour level, or the top level's icon once the
				// maximum is reached.
				if (armouredLevel < armouredLevelMax) {
					Tools.addImage(10, armouredLevel * 2 + 116, x + 465
							- carClipXY[i][0], y + 78 + i * 65
							- carClipXY[i][1], (byte)0,(byte) 0, 2);
				} else {
					Tools.addImage(10, (armouredLevelMax - 1) * 2 + 116, x
							+ 465 - carClipXY[i][0], y + 78 + i * 65
							- carClipXY[i][1], (byte)0,(byte) 0, 2);
				}
				break;

			case 1:
				if (weaponLevel  < weaponLevelMax) {
					Tools.addImage(10, weaponLevel * 2 + 116 + 1, x + 465 - carClipXY[i][2],
							y + 78 + i * 65 - carClipXY[i][3], (byte)0,(byte) 0, 2);
				} else {
					Tools.addImage(10, (weaponLevelMax - 1) * 2 + 116 + 1, x + 465
							- carClipXY[i][2], y + 78 + i * 65 - carClipXY[i][3],
							(byte)0,(byte) 0, 2);
				}
				break;
		
			}
			// Below the top level the price of the next level is drawn, otherwise two marker
			// images replace it.
			if (i == 0) {
				if (armouredLevel < armouredLevelMax) {
					Tools.addImage(10, 27, x + 465, y + 91 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 93 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addNum(i ==0? armouredPrice[armouredLevel + 1]:weaponPrice[weaponLevel+1], 10, 32, x
							+ 483, y + 93 + i * 65, 10, 0, (byte) 0, 2);}

				else {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addImage(10, 60, x + 414, y + 86 + i * 65, (byte)0,(byte) 0, 2);
				}
			}

			if (i == 1) {
				if (weaponLevel < weaponLevelMax) {
					Tools.addImage(10, 27, x + 465, y + 91 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 93 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addNum(i ==0?armouredPrice[armouredLevel + 1]:weaponPrice[weaponLevel+1], 10, 32, x
							+ 483, y + 93 + i * 65, 10, 0, (byte) 0, 2);}

				else {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addImage(10, 60, x + 414, y + 86 + i * 65, (byte)0,(byte) 0, 2);
				}
			}
			// Stat rows 27 px apart: row 0 shows total HP and row 1 total attack.
			Tools.addImage(10, 55, x + 25, y + 182 + i * 27, (byte)0,(byte) 0, 2);
			Tools.addImage(10, 56, x + 30, y + 184 + i * 27, i * 25, 0, 25, 13,
					(byte)0,(byte) 0, 2);
			Tools.addNum(i == 0 ? hp + armouredAdd[armouredLevel] : attack + weaponAdd[weaponLevel], 10, 31, x + 198,
					y + 184 + i * 27, 10, 0, (byte) 0, 2);
		}
		// HP bar width is total HP * 135 / drawArmoureMax.
		Tools.addImage(10, 53, x + 61, y + 186, 0, 0,
				((hp + armouredAdd[armouredLevel])  * 135 / drawArmoureMax), 10, (byte)0, (byte)0, 2);

		// Preview for the armour slot: a pulsing segment after the bar for the next level's gain,
		// 250 * 135 / 2500 = 13 px from level 0 to 1, cut from the right end of image 54 at source
		// x 135 - 13 = 122.
		if (isChoosegun && carChooseIndex == 0 && armouredLevel < armouredLevelMax) {
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 61 + (hp + armouredAdd[armouredLevel]) * 135 / drawArmoureMax,
					y + 186, 135 - (armouredAdd[armouredLevel + 1] - armouredAdd[armouredLevel]) * 135
							/ drawArmoureMax, 0, (armouredAdd[armouredLevel + 1] - armouredAdd[armouredLevel])
							* 135 / drawArmoureMax, 10, (byte)0, (byte)0, 2);
			// Bounces alfIndex between 0 and alfCol.length so the preview fades in and out.
			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if (--GCanvas.alfIndex <= 0) {
					isLight = !isLight;
				}
			}
			Tools.addImage(10, 37, x + 232 + 2, y + 187, (byte)0,(byte) 0, 2);
			// Total HP the next armour level would give.
			Tools.addNum(hp + armouredAdd[armouredLevel + 1], 10, 38, x + 243, y
					+ 184, 10, 0, (byte) 0, 2);
		}
		// Attack bar: weapon level 1 adds 8, giving 8 * 135 / 30 = 36 px.
		Tools.addImage(10, 53, x + 61, y + 213, 0, 0, (attack + weaponAdd[weaponLevel])
				* 135 / drawAttackMax, 10, (byte)0, (byte)0, 2);
		if (isChoosegun && carChooseIndex == 1&& weaponLevel < weaponLevelMax) {
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 61 + (attack + weaponAdd[weaponLevel])
					* 135 / drawAttackMax, y + 213, 135 - (weaponAdd[weaponLevel + 1] - weaponAdd[weaponLevel])
							* 135 / drawAttackMax, 0, (weaponAdd[weaponLevel + 1] - weaponAdd[weaponLevel])
							* 135 / drawAttackMax, 10,(byte)0, (byte)0, 2);

			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if (--GCanvas.alfIndex <= 0) {
					isLight = !isLight;
				}
			}
			Tools.addImage(10, 37, x + 232, y + 213, (byte)0,(byte) 0, 2);
			Tools.addNum(attack + weaponAdd[weaponLevel + 1], 10, 38, x + 243, y + 211, 10, 0,
					(byte) 0, 2);
		}
		// Frames the selected slot, 65 px per row.
		if (isChoosegun)
			Tools.addRect(x + 408, y + 48 + carChooseIndex * 65, 115, 58, false, (byte)0,
					0xff4decee, 2);
	}

	/**
	 * Draws the purchase or modification view: the gun list or part list, the bullet count, money,
	 * the big gun picture, the name strip and the attack, range and capacity rows with their bars.
	 */
	public void isDrawWeaponCus0(Canvas canvas, int x, int y) {

		Tools.addImage(10, 9, x + 17, y + 21, (byte)0,(byte) 0, 2);
		drawWeaponBuy(x, y);
		drawWeaponGrade(x, y);

		// When Message.PPData[3] is 0 and the gun's id is not 9, image 63 is drawn in place of the
		// bullet count.
		if (Message.PPData[3] == 0 && Data.gun[gunIndex + 1].id != 9) {
			Tools.addImage(10, 63, x + 325, y + 35, (byte)0,(byte) 0, 2);
		} else {
			Tools.addNum(Data.gun[gunIndex + 1].bulletNum, 10, 31, x + 325, y + 35, 10,
					0, (byte) 0, 2);
		}

		Tools.addNum(Rank.money, 10, 32, x + 323, y
				+ 249, 10, 0, (byte) 0, 2);
		Tools.addImage(10, 34, x + 299, y + 242, GCanvas.gameTime % 12 / 2 * 19, 0, 19,
				20, (byte)0,(byte) 0, 2);
		drawBigGunclip(x, y);
		

		Tools.addImage(10, 25, x + 71, y + 29, (byte)0,(byte) 0, 2);
		// Name strip of the selected gun: one 11 px band of image 42 per gun, at source y gunIndex
		// * 11.
		Tools.addImage(11, 42, x + 78, y + 33, 0, gunIndex * 11, 57, 11,
				(byte)0, (byte)0, 2);
		// Three value rows 22 px apart: attack, range as drawAreaMAX - areaRange_max, and
		// capacity.
		for (int i = 0; i < 3; i++) {
			Tools.addImage(10, 130, x + 32, y + 171 + i * 22, (byte)0,
					(byte) 0, 2);
			Tools.addImage(10, 11, x + 47, y + 178 + i * 22, i * 26,
					0, 26, 13, (byte)12, (byte) 0, 2);
			Tools.addNum(i == 0 ? (int) Data.gun[gunIndex + 1].attack :
				i ==1 ?drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max:(int) Data.gun[gunIndex + 1].capasity, 10, 31,
					x + 210, y + 173 + i * 22, 10, 0, (byte) 0, 2);
		}

			// 攻击点
			if (isDrawWeapon == 0 && ++attributeIndex < 5)
				Tools.addImage(
						10,
						53,
						x + 71,
						y + 173,
						0,
						0,
						Data.gun[gunIndex + 1].attack * 135
								/ drawGunAttackMax / 4 * attributeIndex, 10, (byte)0, (byte)0,
						2);
			else
				Tools.addImage(
						10,
						53,
						x + 71,
						y + 173,
						0,
						0,
						Data.gun[gunIndex + 1].attack * 135
								/ drawGunAttackMax, 10, (byte)0, (byte)0, 2);

			// Attack preview only in the modification view with part 2 selected and below its last
			// level; the pulsing segment is attackadd * 135 / drawGunAttackMax wide.
			if (isChoosegun && gunChooseIndex == 2 && isDrawWeapon == 1
					&& Data.gun[gunIndex+1].gunparts[2] < (Data.gun[gunIndex+1].muzzleLevelMax -1)) {
				Tools.setAlpha(GCanvas.alfIndex * 100/ GCanvas.alfCol.length);
				Tools.addImage(
						10,
						54,
						x + 71 + Data.gun[gunIndex + 1].attack * 135
								/ drawGunAttackMax,
						y + 173,
						135 - Data.gun[gunIndex + 1].attack * 135
								/ drawGunAttackMax,
						0,
						Data.gun[gunIndex + 1].attackadd * 135
								/ drawGunAttackMax, 10, (byte)0, (byte)0, 2);
				if (!isLight) {
					if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
						isLight = !isLight;
					}
				} else {
					if (--GCanvas.alfIndex <= 0) {
						isLight = !isLight;
					}
				}
				Tools.addImage(10, 37, x + 229, y + 175, (byte)0,(byte) 0, 2);
				Tools.addNum(Data.gun[gunIndex + 1].attack + Data.gun[gunIndex + 1].attackadd, 10,
						38, x + 240, y + 173, 10, 0, (byte) 0, 2);

			}
			// 弹夹
			if (isDrawWeapon == 0 && attributeIndex < 5)
				Tools.addImage(10, 53, x + 71, y + 217, 0, 0,
						Data.gun[gunIndex + 1].capasity * 135 / drawCAPMAX / 4
								* attributeIndex, 10, (byte)0, (byte)0, 2);
			else
				Tools.addImage(10, 53, x + 71, y + 217, 0, 0,
						Data.gun[gunIndex + 1].capasity * 135 / drawCAPMAX,
						10, (byte)0, (byte) 0, 2);

			// Capacity preview for part 1, shown while it is below gunbodyMax - 1.
			if (isChoosegun && gunChooseIndex == 1
					&& isDrawWeapon == 1
					&& Data.gun[gunIndex+1].gunparts[1] < Data.gun[gunIndex+1].gunbodyMax -1) {
				Tools.setAlpha(GCanvas.alfIndex * 100
						/ GCanvas.alfCol.length);
				Tools.addImage(10, 54, x + 71 + Data.gun[gunIndex + 1].capasity
						* 135 / drawCAPMAX, y + 217, 135
						- Data.gun[gunIndex + 1].capasity * 135
						/ drawCAPMAX, 0,Data.gun[gunIndex + 1].capasityadd
						* 135 / drawCAPMAX, 10, (byte)0, (byte)0, 2);
				if (!isLight) {
					if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
						isLight = !isLight;
					}
				} else {
					if (--GCanvas.alfIndex <= 0) {
						isLight = !isLight;
					}
				}
				Tools.addImage(10, 37, x + 239, y + 219, (byte)0,(byte) 0, 2);
				Tools.addNum(Data.gun[gunIndex + 1].capasity + Data.gun[gunIndex + 1].capasityadd, 10,
						38, x + 250, y + 217, 10, 0, (byte) 0, 2);
			}

			// 射程
			if (isDrawWeapon == 0 && attributeIndex < 5)
				Tools.addImage(10, 53, x + 71, y + 195, 0, 0,
						(drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max) * 135
								/ drawAreaMAX / 4 * attributeIndex, 10, (byte)0, (byte)0, 2);
			else
				Tools.addImage(10, 53, x + 71, y + 195, 0, 0,
						(drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max) * 135
								/ drawAreaMAX, 10, (byte)0, (byte)0, 2);
			// Range preview for part 0, shown while it is below spearMax - 1; the gain drawn is
			// areaRangereduce.
			if (isChoosegun && gunChooseIndex == 0 && isDrawWeapon == 1
					&& Data.gun[gunIndex + 1].gunparts[0] < Data.gun[gunIndex + 1].spearMax -1) {
				Tools.setAlpha(GCanvas.alfIndex * 100
						/ GCanvas.alfCol.length);
				Tools.addImage(10, 54, x + 71
						+ (drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max)
						* 135 / drawAreaMAX, y + 195,
						135
								- (drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max)
								* 135 / drawAreaMAX, 0, Data.gun[gunIndex + 1].areaRangereduce * 135
								/ drawAreaMAX, 10, (byte)0, (byte)0, 2);
				if (!isLight) {
					if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
						isLight = !isLight;
					}
				} else {
					if (--GCanvas.alfIndex <= 0) {
						isLight = !isLight;
					}
				}
				Tools.addImage(10, 37, x + 229, y + 197, (byte)0,(byte) 0, 2);
				Tools.addNum(drawAreaMAX
						- Data.gun[gunIndex + 1].areaRange_max + Data.gun[gunIndex + 1].areaRangereduce, 10,
						38, x + 240, y + 195, 10, 0, (byte) 0, 2);
			}
	}

	/**
	 * In the modification view, draws the three part slots with the next level's part picture, its
	 * price and the selection frame.
	 */
	void drawWeaponGrade(int x, int y) { // 添加零件

		if (isDrawWeapon == 1) {
			Tools.addImage(10, 24, x + 439, y + 11, (byte)0,(byte) 0, 2);
			for (int i = 0; i < 3; i++) {
				Tools.addImage(10, 28, x + 408, y + 48 + i * 65, (byte)0,(byte) 0, 2);
				switch (i) {
				case 0:
					// Each part image holds three stacked frames; the slot shows frame gunparts +
					// 1 capped at max - 1, so with spearMax 3, level 0 shows frame 1 and level 1
					// shows frame 2.
					clip1 = Tools.getImage(11, gunIndex * 3 + 0 + 52);
					Tools.addImage(
							11,
							gunIndex * 3 + 52,
							x + 460 - littlegunCXY[gunIndex][0],
							y + 78 + i * 65 - littlegunCXY[gunIndex][1],
							0,
							(Data.gun[gunIndex + 1].gunparts[0] + 1 < Data.gun[gunIndex+1].spearMax -1 ?Data.gun[gunIndex + 1].gunparts[0] + 1: 
								Data.gun[gunIndex+1].spearMax -1 ) * (clip1.getHeight() / 3),
							clip1.getWidth(), clip1.getHeight() / 3,
							(byte) 12, (byte)0, 2);
					break;
				case 1:
					clip2 = Tools.getImage(11, gunIndex * 3 + 1 + 52);
					Tools.addImage(
							11,
							gunIndex * 3 + 1 + 52,
							x + 460 - littlegunCXY[gunIndex][4],
							y + 78 + i * 65 - littlegunCXY[gunIndex][5],
							0,
							(Data.gun[gunIndex + 1].gunparts[1] + 1 < Data.gun[gunIndex+1].gunbodyMax -1 ? Data.gun[gunIndex + 1].gunparts[1] + 1:
								Data.gun[gunIndex + 1].gunbodyMax -1)* (clip2.getHeight() / 3),
							clip2.getWidth(), clip2.getHeight() / 3,
							(byte) 12, (byte)0, 2);
					break;
				case 2:
					clip3 = Tools.getImage(11, gunIndex * 3 + 2 + 52);
					Tools.addImage(
							11,
							gunIndex * 3 + 2 + 52,
							x + 460 - littlegunCXY[gunIndex][2],
							y + 78 + i * 65 - littlegunCXY[gunIndex][3],
							0,
							(Data.gun[gunIndex + 1].gunparts[2] + 1 < Data.gun[gunIndex+1].muzzleLevelMax -1 ? Data.gun[gunIndex + 1].gunparts[2] + 1:
								Data.gun[gunIndex + 1].muzzleLevelMax -1) * (clip3.getHeight() / 3),
							clip3.getWidth(), clip3.getHeight() / 3,
							(byte) 12,  (byte) 0, 2);
					break;
				}

				// While the part is below its last level the slot shows its Data.gunclip price,
				// otherwise two marker images.
				if (Data.gun[gunIndex + 1].gunparts[i] < (i==0?Data.gun[gunIndex+1].spearMax -1:i == 1?Data.gun[gunIndex+1].gunbodyMax -1:
																Data.gun[gunIndex+1].muzzleLevelMax-1)) {
					Tools.addImage(10, 27, x + 465, y + 90 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 93 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addNum(Data.gunclip[gunIndex + 1].gunclipPrice[i], 10, 32, x + 483,
							y + 93 + i * 65, 10, 0, (byte) 0, 2);
				} else {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65, (byte)0,(byte) 0, 2);
					Tools.addImage(10, 60, x + 414, y + 86 + i * 65, (byte)0,(byte) 0, 2);
				}
			}
			if (isChoosegun)
				Tools.addRect(x + 408, y + 48 + gunChooseIndex * 65, 115, 58,
						false, (byte)0, 0xff4decee, 2);
		}
	}

	/**
	 * In the purchase view, draws the nine gun rows in a clipped scrolling viewport with prices,
	 * bought and equipped marks; runBuyWeaponUI is called whatever view is shown, so a scroll in
	 * progress keeps advancing.
	 */
	void drawWeaponBuy(int x, int y) {       // 枪的购买
		if (isDrawWeapon == 0) {
			Tools.addImage(10, 23, x + 439, y + 11, (byte)0,  (byte) 0, 2);
			// The top arrow is hidden on the last page and the bottom arrow, drawn with flag 2, on
			// the first page.
			if (gunStart != 2)
				Tools.addImage(10, 30, x + 452, y + 29,(byte)0, (byte) 0, 2);
			if (gunStart != 0)
				Tools.addImage(10, 30, x + 452, y + 248,(byte)0,(byte)2,  2);
			// Clips to the 120 x 193 list viewport so rows of other pages stay hidden.
			Tools.addClip(x + 407, y + 47, 120, 193, 2);
			for (int i = 0; i < 9; i++) {
				// Row y is 48 + i * 65 + moveY - gunStart * pageH; gun 4 on page 1 with no drag
				// lands at 48 + 260 - 195 = 113, the second row.
				Tools.addImage(10, 28, x + 409, y + 48 + i * 65 + moveY - gunStart * pageH,
						(byte)0,(byte) 0, 2);
				Tools.addImage(11, i + 24, x + 490 - gunCXY[i][0], y + 78 + i * 65
						- gunCXY[i][1] + moveY - gunStart * pageH,(byte)0,( byte) 0, 2);
				// Unbought guns show their price; bought guns show a mark instead.
				if (Data.gun[i + 1].isBuy == false) {
					Tools.addImage(10, 27, x + 465, y + 90 + i * 65 + moveY - gunStart * pageH,
							(byte)0,(byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 92 + i * 65 + moveY - gunStart * pageH,
							(byte)0,(byte) 0, 2);
					Tools.addNum(Data.gun[i + 1].price, 10, 32, x + 483,
							y + 92 + i * 65 + moveY - gunStart * pageH, 10, 0,
							(byte) 0, 2);
				}
				if (Data.gun[i + 1].isBuy) {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65 + moveY - gunStart * pageH,
							(byte)0,(byte) 0, 2);
				}
				if (Data.gun[i + 1].isEquip) {
					Tools.addImage(10, 21, x + 414, y + 86 + i * 65 + moveY - gunStart * pageH,
							(byte)0,(byte) 0, 2);
				}
			}
			// Frames the row of gunIndex with the same scroll offset as the rows.
			if (isChoosegun)
				Tools.addRect(x + 408, y + 48 + gunIndex * 65 + moveY - gunStart * pageH, 115,
						58, false, (byte)0, 0xff4decee, 2);
			Tools.addClip(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 2);
		}
		 runBuyWeaponUI();
	}

	/**
	 * Draws the big picture of the selected gun with its three parts, each cut from a three-frame
	 * strip at the part's level; gun 8 uses one fixed image instead.
	 */
	static void drawBigGunclip(int x, int y) {
		// Starts a queued swap so its animation begins in this call.
		checkreplaceStatus();
		if (gunIndex == 8) {
			Tools.addImage(11, 41, gunPlace[gunIndex][0] + x - 34,
					gunPlace[gunIndex][1] + y - 2, (byte)0,(byte) 0, 2);
		} else {
		
			
			Tools.addClip(x + 19, y + 22, 360, 213, 2);
			// Part 0 animates only while below its last level; otherwise it rests at frame
			// gunparts[0].
			if (replaceStatus[0] != 0 && replaceStatus[0] != 4
					&& Data.gun[gunIndex+1].gunparts[0]  != Data.gun[gunIndex+1].spearMax -1) {
				// Status 1: frame gunparts[0] moves 40 px left per step while frame gunparts[0] +
				// 1 comes in from 200 px left.
				if (replaceStatus[0] == 1) {
					Tools.addImage(
							11,
							gunIndex * 3 + 0,
							gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0]
									- gunClipIndex * 40,
							gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1],
							0,
							Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3 * Data.gun[gunIndex+1].gunparts[0],
							Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3,(byte) 12, (byte) 0, 2);
					Tools.addImage(11,
							gunIndex * 3 + 0,
							gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0]
									- 200 + gunClipIndex * 40, gunPlace[gunIndex][1]
									+y+ gunBigCXY[gunIndex][1],
							0,
							Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3 * (Data.gun[gunIndex+1].gunparts[0]+1), 
							Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3,
							 (byte) 12, (byte) 0, 2);
					// After six steps the part holds at status 2.
					if (++gunClipIndex >= 6) {
						replaceStatus[0] = 2;
						isChanging = false;
						gunClipIndex = 0;
					}
				} else if (replaceStatus[0] == 2) {
					// Status 2 shows frame gunparts[0] + 1 in place.
					Tools.addImage(11, gunIndex * 3 + 0, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][0], gunPlace[gunIndex][1]
							+ y + gunBigCXY[gunIndex][1], 0,
							Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3 * (Data.gun[gunIndex+1].gunparts[0]+1),
							Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3,(byte) 12, (byte) 0, 2);
				} else if (replaceStatus[0] == 3) {
					// Status 3 reverses: frame gunparts[0] + 1 leaves to the left and frame
					// gunparts[0] returns from 200 px left.
					Tools.addImage(
							11,
							gunIndex * 3 + 0,
							gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0]
									- gunClipIndex * 40, gunPlace[gunIndex][1]
									+ y + gunBigCXY[gunIndex][1],
							0,
							Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3 *(Data.gun[gunIndex+1].gunparts[0]+1),
							Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3,(byte) 12, (byte) 0, 2);
					Tools.addImage(11, gunIndex * 3 + 0, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][0] - 200 + gunClipIndex
							* 40, gunPlace[gunIndex][1] + y
							+ gunBigCXY[gunIndex][1], 0,
							Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3 * Data.gun[gunIndex+1].gunparts[0],
							Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3,(byte) 12, (byte) 0, 2);
					// The reverse slide ends in status 0, back to the resting frame.
					if (++gunClipIndex >= 6) {
						replaceStatus[0] = 0;
						isChanging = false;
						gunClipIndex = 0;
					}
				}
			} else {
				// Resting part 0 at frame gunparts[0].
				Tools.addImage(11, gunIndex * 3 + 0,
						gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0],
						gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0,
						Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3  * Data.gun[gunIndex+1].gunparts[0], 
						Tools.getImage(11, gunIndex * 3 + 0).getWidth(),  Tools.getImage(11, gunIndex * 3 + 0).getHeight()/3 ,(byte) 12, (byte) 0, 2);
			}
			// Part 1 has no slide here: status 2 shows frame gunparts[1] + 1, and statuses 1 and 3
			// draw nothing for it.
			if (replaceStatus[1] != 0 && replaceStatus[1] != 4
					&& Data.gun[gunIndex+1].gunparts[1] != (Data.gun[gunIndex+1].gunbodyMax-1)) {
				if (replaceStatus[1] == 2) {
					Tools.addImage(
							11,
							gunIndex * 3 + 1,
							gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][2],
							gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][3],
							0,
							Tools.getImage(11, gunIndex * 3 + 1).getHeight()/3 *(Data.gun[gunIndex+1].gunparts[1]+1),
							Tools.getImage(11, gunIndex * 3 + 1).getWidth(), Tools.getImage(11, gunIndex * 3 + 1).getHeight()/3,(byte) 12, (byte) 0, 2);
				}
			} else {
				// Resting part 1 at frame gunparts[1].
				Tools.addImage(
						11,
						gunIndex * 3 + 1,
						gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][2],
						gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][3],
						0,
						Tools.getImage(11, gunIndex * 3 + 1).getHeight()/3  * Data.gun[gunIndex+1].gunparts[1],
						Tools.getImage(11, gunIndex * 3 + 1).getWidth(), Tools.getImage(11, gunIndex * 3 + 1).getHeight()/3,(byte) 12, (byte) 0, 2);
			}
			// Part 2 slides horizontally like part 0 but from the right side, using columns 4 and
			// 5.
			if (replaceStatus[2] != 0 && replaceStatus[2] != 4
					&& Data.gun[gunIndex + 1].gunparts[2] != (Data.gun[gunIndex+1].muzzleLevelMax -1)) {
				if (replaceStatus[2] == 1) {
					// Status 1: the current frame moves 40 px right per step while frame
					// gunparts[2] + 1 comes in from 200 px right.
					Tools.addImage(
							11,
							gunIndex * 3 + 2,
							gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4]
									+ gunClipIndex * 40, gunPlace[gunIndex][1]
									+ y + gunBigCXY[gunIndex][5],
							0,
							Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3 * Data.gun[gunIndex+1].gunparts[2],
							Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3,(byte) 12, (byte) 0, 2);
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][4] + 200
							- gunClipIndex * 40, gunPlace[gunIndex][1] + y
							+ gunBigCXY[gunIndex][5], 0,
							Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3 * (Data.gun[gunIndex+1].gunparts[2]+1),
							Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3,(byte) 12, (byte) 0, 2);
					// After six steps part 2 holds at status 2.
					if (++gunClipIndex >= 6) {
						replaceStatus[2] = 2;
						isChanging = false;
						gunClipIndex = 0;
					}
				} else if (replaceStatus[2] == 2) {
					// Status 2 shows frame gunparts[2] + 1 in place.
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][4], gunPlace[gunIndex][1]
							+ y + gunBigCXY[gunIndex][5], 0,
							Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3 * (Data.gun[gunIndex+1].gunparts[2]+1),
							Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3,(byte) 12, (byte) 0, 2);
				} else if (replaceStatus[2] == 3) {
					// Status 3: frame gunparts[2] + 1 moves right and out while frame gunparts[2]
					// returns from 200 px right.
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][4] + gunClipIndex * 40,
							gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5],
							0, Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3 * (Data.gun[gunIndex+1].gunparts[2]+1),
							Tools.getImage(11, gunIndex * 3 + 2).getWidth(),
							Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3, (byte) 12, (byte) 0, 2);
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][4] + 200 - gunClipIndex
							* 40, gunPlace[gunIndex][1] + y
							+ gunBigCXY[gunIndex][5], 0, Tools.getImage(11,gunIndex * 3 + 2).getHeight()/3 * Data.gun[gunIndex+1].gunparts[2],
							Tools.getImage(11, gunIndex * 3 + 2).getWidth(),
							Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3, (byte) 12, (byte) 0, 2);
					// The reverse slide ends in status 0.
					if (++gunClipIndex >= 6) {
						replaceStatus[2] = 0;
						isChanging = false;
						gunClipIndex = 0;
					}
				}
			} else {
				{System.out.println("");
					// Resting part 2 at frame gunparts[2].
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0]
							+ x + gunBigCXY[gunIndex][4], gunPlace[gunIndex][1]
							+ y + gunBigCXY[gunIndex][5], 0,
							Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3 * (Data.gun[gunIndex+1].gunparts[2]),
							Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight()/3,(byte) 12, (byte) 0, 2);
				}
			}
			// Restores the full-screen clip after the picture clip.
			Tools.addClip(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 2);
		}
	}

	/**
	 * Starts the queued swap waitID only when no slot is in status 3, so a new swap waits for any
	 * reverse slide; slots 0 and 2 go to status 1 with sounds 37 and 38, slot 1 jumps to status 2
	 * with sound 39.
	 */
	static void checkreplaceStatus() {

		boolean isMoving = false;
		for (int i = 0; i < replaceStatus.length; i++) {
			if (replaceStatus[i] == 3) {
				isMoving = true;
			}
		}

		if (waitID != -1 && !isMoving) {
			replaceStatus[waitID] = 1;
			if (waitID == 1) {
				replaceStatus[waitID] = 2;
				GCanvas.sound.playMusicFromSoundPool(39);
			} else {
				GCanvas.sound.playMusicFromSoundPool(waitID == 0 ? 37
						: 38);
			}
			waitID = -1;
		}
	}

	static void resetreplaceStatus() {
		boolean isputon = false;
		// Picks the highest-index slot in status 2; with statuses {2, 0, 2} restID becomes 2.
		for (int i = 0; i < replaceStatus.length; i++) {
			if (replaceStatus[i] == 2) {
				restID = (byte) i;
				isputon = true;
			}
		}
		if (restID != -1) {
			if (isputon) {
				// With nowIsbuy 2 the installed slot goes to status 3 for the reverse slide,
				// except slot 1, which has no slide and goes straight to 0.
				if (nowIsbuy == 2) {
					replaceStatus[restID] = 3;
					if (restID == 1) {
						replaceStatus[restID] = 0;
					}
					restID = -1;
				}

			}
		}
	}

	/**
	 * Returns the index of the first rectangle containing pos, so earlier entries win where areas
	 * overlap, or -1 when none does.
	 */
	static int getTouchArea(int[][] touchArea, int[] pos) {
		for (int i = 0; i < touchArea.length; i++) {
			if (Tools.inArea(touchArea[i], pos))
				return i;
		}
		return -1;

	}

	/**
	 * Sets the state that runBuyWeaponUI acts on at its next call.
	 */
	void setBuyWeaponuistatus(byte id) {
		UI.curstatus = id;
	}

	/**
	 * In ST_WEAPONANDCAR, a touch outside the list viewport with no horizontal move is rejected as
	 * all -1. Otherwise the drag delta is stored for the list scroll.
	 */
	public static int[] checkUIclip(int x, int y, int x1, int y1) {
		if (GCanvas.gameStatus == GCanvas.ST_WEAPONANDCAR
				&& (x < 409 || x > 524 || y < 47 || y > 240)  && moveX == 0) {
			return  new int[]{ -1, -1, -1, -1};
		}
		// moveX tested above is the value stored by the previous call, since it is reassigned
		// here; moveY is also copied into temp3 and moveLen for the scroll code.
		moveYtemp = y;
		moveXtemp = x;
		moveX = x1 - x;
		moveY = y1 - y;
		nextY = y1;
		UI.temp3 = moveY;
		UI.moveLen = moveY;
		return  new int[]{ x, y, x1, y1};
	}

	void pressed(int x, int y) {
		// Records the press only inside the same list viewport that checkUIclip tests.
		if (x >= 409 && x <= 524 && y >= 47 && y <= 240) {
			GCanvas.pressX = x;
			GCanvas.pressY = y;
		}
	}

	void releasePressed() {
		// Drags of 29 px or less return to the page; downward drags also return on page 0, where
		// there is no earlier page.
		if (moveY > 0 && (gunStart == 0 || moveY <= 29)) {
			setBuyWeaponuistatus(ST_RETURN);
		} else if (moveY < 0 && moveY >= -29) {
			setBuyWeaponuistatus(ST_RETURN);
		}
		// An upward drag over 29 px turns to the next page, or returns on the last page.
		if (moveY < 0 && moveY < -29) {
			if (gunStart < 2) {
				temp1 = pageH - moveY;
				temp2 = 0;
				setBuyWeaponuistatus(ST_UP);
			} else
				setBuyWeaponuistatus(ST_RETURN);
		}
		// A downward drag over 29 px on a later page turns back one page.
		if (moveY > 0 && moveY > 29 && gunStart > 0) {
			temp1 = tempy - moveY;
			temp2 = 0;
			setBuyWeaponuistatus(ST_DOWN);
		}
	}

	/**
	 * Moves the list 20 px per call for the current state and, on arrival, clears the offset,
	 * changes gunStart and stops.
	 */
	void runBuyWeaponUI() {
		switch (curstatus) {
		case ST_UP:
			// Upward drag shorter than a page: scrolls the rest of the page, e.g. a 60 px drag
			// leaves 135 px, reached after seven steps of 20, then gunStart goes up by 60 / 195 +
			// 1 = 1.
			if (Math.abs(temp3) < pageH) {
				temp2 += 20;
				moveY -= 20;
				if (Math.abs(temp2) >= (pageH - Math.abs(temp3))) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart = (byte) (gunStart + (Math.abs(temp3) / pageH) + 1);
					setBuyWeaponuistatus(ST_STOP);
				}
				break;
			}
			// Drag longer than a page: off page 0 it scrolls back and lands on page 2; on page 0
			// it finishes the second page, e.g. a 250 px drag leaves 195 - 55 = 140 px and
			// gunStart rises by 250 / 195 + 1 = 2.
			if (Math.abs(temp3) > pageH) {
				if (gunStart != 0) {
					temp2 += 20;
					moveY += 20;
					if (temp2 > (Math.abs(temp3) - pageH)) {
						index = 0;
						moveY = 0;
						nextY = 0;
						gunStart = 2;
						setBuyWeaponuistatus(ST_STOP);
					}
					break;
				}
				temp2 += 20;
				moveY -= 20;
				if (Math.abs(temp2) >= (pageH - (Math.abs(temp3) - pageH))) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart = (byte) (gunStart + (Math.abs(temp3) / pageH) + 1);
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		case ST_DOWN:
			// Downward drag shorter than a page: scrolls down the remaining pageH - |temp3| and
			// goes back one page.
			if (Math.abs(temp3) < pageH) {
				temp2 += 20;
				moveY += 20;
				if (temp2 >= (pageH - Math.abs(temp3))) {
					index = 0;
					moveY = 0;
					nextY = 0;
					--gunStart;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			// Longer downward drag: from page 2 it finishes the second page and drops two pages;
			// from page 1 it scrolls back up the excess and lands on page 0.
			if (Math.abs(temp3) > pageH) {
				if (gunStart == 2) {
					temp2 += 20;
					moveY += 20;
					if (temp2 >= (pageH - (Math.abs(temp3) - pageH))) {
						index = 0;
						moveY = 0;
						nextY = 0;
						gunStart -= 2;
						setBuyWeaponuistatus(ST_STOP);
					}
					break;
				}
				temp2 += 20;
				moveY -= 20;
				if (temp2 >= (Math.abs(temp3) - pageH)) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart = 0;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		case ST_RETURN:
			// Takes a fifth of the drag back per step; with moveLen 27 that is 5 per step, leaving
			// 2, which the fifth step clears by setting moveY to 0.
			moveY -= moveLen / 5;
			if (++index >= 5) {
				index = 0;
				moveY = 0;
				setBuyWeaponuistatus(ST_STOP);
			}
			break;
		case ST_AUTOUP:
			// Full-page turn without a drag: 20 px per call until temp2 reaches pageH, ten calls
			// from temp2 = 0, then one page up.
			if (gunStart != 2) {
				temp2 += 20;
				moveY -= 20;
				if (Math.abs(temp2) >= pageH) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart++;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		case ST_AUTODOWN:
			// Full-page turn the other way, one page down, only when not already on page 0.
			if (gunStart != 0) {
				temp2 += 20;
				moveY += 20;
				if ((temp2) >= pageH) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart--;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		}
	}

	/**
	 * Splits a string into characters and per-character colour codes: '#' and the character after
	 * it are dropped from the text and that character becomes the colour for what follows,
	 * starting at 'A'; "ab#Bc" gives characters a, b, c with colours A, A, B. A '#' at the very
	 * end makes charAt throw StringIndexOutOfBoundsException.
	 */
	public static void changeString(String str,char [][] outPut){
		int strLen = str.length();
		int i = strLen;
		for(int j = 0; j < strLen; ++j){
			if(str.charAt(j) == '#'){
				i -=2;
			}
		}
		outPut[0] = new char[i];
		outPut[1] = new char[i];
		i = 0;
		char col = 'A';
		for(int j = 0;j < strLen;++j){
			char c = str.charAt(j);
			if(c == '#'){
				c = str.charAt(++j);
				col = c;
			}else{
				outPut[0][i] = c;
				outPut[1][i] = col;
				++i;
			}
		}
	
	}

	/**
	 * Resets the first scene's counter and positions, which drawFirstCg changes while playing, and
	 * builds the caption rows with nothing revealed.
	 */
	public static void initFirstCGData() {
		robberIndex = 0;
		robberXY = new int[] { 294, 144, 386, 114 };
		robMoneyXY = new int[] { 395, 136, 353, 120, 145, 28, 199, 62, 352,
				102, 274, 34, 446, 200 };
		cgInfo = Tools.changeString(cg1Info);
	    cgInfoIndex = new int[cgInfo.length];
	    cgInfoRowIndex = 0;
	   
	}

	/**
	 * Plays the first scene by robberIndex: frames 1 to 5 show the figures at robberTempXY, from 6
	 * they move and three bags fall diagonally, from 7 two swaying bags fall, from 13 two more,
	 * and from 20 the captions type out.
	 */
	public void drawFirstCg(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage( 16, 0, x, y, (byte) 0,(byte) 0, lev);
		robberIndex++;
		// 钱袋
		if (robberIndex > 12) {
			// Adds 3 here and 1 more by the post-increment in addImage, so these two bags fall 4
			// px per frame.
			robMoneyXY[5] += 3;
			robMoneyXY[7] += 3;
			// Rotation is set at the point where the bag is then drawn, its angle stepping with
			// gameTime % 36 so it repeats every 36 frames.
			Tools.setRotate(
					robMoneyXY[4]
							+ x
							+ moneyX[(GCanvas.gameTime + 1)
									% moneyX.length], robMoneyXY[5] + y,
					GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 2, robMoneyXY[4] + x
					+ moneyX[(GCanvas.gameTime + 1) % moneyX.length],
					robMoneyXY[5]++ + y, (byte) 12,(byte) 0, lev);
			Tools.setRotate(
					robMoneyXY[6]
							+ x
							+ moneyX[(GCanvas.gameTime + 6)
									% moneyX.length], robMoneyXY[7] + y,
					GCanvas.gameTime % 36 * 20);
			Tools.addImage(16, 1, robMoneyXY[6] + x
					+ moneyX[(GCanvas.gameTime + 6) % moneyX.length],
					robMoneyXY[7]++ + y, (byte) 12, (byte) 0, lev);

		}
		// 小偷
		if (robberIndex < 6) {
			Tools.addImage(
					16,
					3,
					x + robberTempXY[robberIndex][0],
					y
							+ robberTempXY[robberIndex][1],(byte) 12, (byte) 0, lev);
			Tools.addImage(
					16,
					4,
					x + robberTempXY[robberIndex][2],
					y
							+ robberTempXY[robberIndex][3],(byte) 12, (byte) 0, lev);
		}
		if (robberIndex > 5) {
			// The first figure walks left to x 274; the second moves up and right until x 406,
			// twenty frames from 386.
			if (robberXY[0] > 274)
				robberXY[0]--;
			if (robberXY[2] < 406) {
				robberXY[2]++;
				robberXY[3]--;
			}
			Tools.addImage(16, 3, x + robberXY[0],
					y + robberXY[1], (byte) 12,(byte) 0, lev);
			Tools.addImage(16, 4, x + robberXY[2],
					y + robberXY[3], (byte) 12, (byte) 0, lev);
			// These three bags move 3 px right and 3 px down each frame.
			robMoneyXY[8] += 3;
			robMoneyXY[9] += 3;
			Tools.setRotate(robMoneyXY[8] + x, robMoneyXY[9] + y, GCanvas.gameTime
					% 36 * 10);
			Tools.addImage(16, 1, x + robMoneyXY[8], y + robMoneyXY[9],
					(byte) 12,(byte) 0, lev);
			robMoneyXY[10] += 3;
			robMoneyXY[11] += 3;
			Tools.setRotate(robMoneyXY[10] + x, robMoneyXY[11] + y,
					GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, x + robMoneyXY[10], y + robMoneyXY[11],
					(byte) 12, (byte) 0, lev);
			robMoneyXY[12] += 3;
			robMoneyXY[13] += 3;
			Tools.setRotate(robMoneyXY[12] + x, robMoneyXY[13] + y,
					GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, x + robMoneyXY[12], y + robMoneyXY[13],
					(byte) 12, (byte) 0, lev);
		}
		if (robberIndex > 6) {
			robMoneyXY[1] += 3;
			robMoneyXY[3] += 3;
			Tools.setRotate(robMoneyXY[0] + x
					+ moneyX[GCanvas.gameTime % moneyX.length], robMoneyXY[1] + y,
					GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, robMoneyXY[0] + x
					+ moneyX[GCanvas.gameTime % moneyX.length], y + robMoneyXY[1],
					(byte) 12,(byte) 0, lev);
			Tools.setRotate(robMoneyXY[2]
					+ x
					+ moneyX[(GCanvas.gameTime + 8) % moneyX.length], y
					+ robMoneyXY[3], GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 2, robMoneyXY[2]
					+ x
					+ moneyX[(GCanvas.gameTime + 8) % moneyX.length], robMoneyXY[3]
					+ y, (byte) 12,(byte) 0, lev);
		}
		if (robberIndex >= 20) {
			
			// Dark translucent band over the bottom 96 px behind the captions.
			Tools.addRect(x, y+224, 533, 96, true, (byte) 13, 0x88000000, lev);
			drawCGWord(x+20, y+226, lev);
		}
		Engine.drawButton(0);

	}
	
	/**
	 * Draws the revealed characters 20 px apart in rows 22 px apart, each twice with a 1 px offset
	 * for a shadow, skipping '@' cells.
	 */
	static void drawCGWord(int x,int y,int lev){
		for(int i = 0;i < cgInfo.length;++i){
			for(int j = 0;j < cgInfoIndex[i];++j){
				if(cgInfo[i][j] != '@'){
					Tools.addString(""+cgInfo[i][j], j*20+x, i*22+y, (byte)13, 18, 0, -1, lev);
					Tools.addString(""+cgInfo[i][j], j*20+x+1, i*22+y+1, (byte)13, 18, 0, 0, lev);
				}
			}
		}
		// One more character of the current row appears every second frame, with a typing sound
		// unless it is '@'.
		int speed = 2;
		if(GCanvas.gameTime%speed == 0 && cgInfoIndex[cgInfoRowIndex] < cgInfo[cgInfoRowIndex].length){
			cgInfoIndex[cgInfoRowIndex]++;
			if(cgInfo[cgInfoRowIndex][cgInfoIndex[cgInfoRowIndex]-1] != '@')
				GCanvas.sound.playMusicFromSoundPool(41);
		}
		// A completed row moves typing to the next one; the last row stays current.
		if(cgInfoIndex[cgInfoRowIndex] >= cgInfo[cgInfoRowIndex].length ){
			if(cgInfoRowIndex < cgInfo.length - 1)
				cgInfoRowIndex++;
		}
	}

	/**
	 * Per-card flags read by drawGet; haveGet switches it to drawing every card in the same frame.
	 */
	static int[] isGet = new int[6];
	static boolean haveGet = false;

	/**
	 * Draws the reward screen of seven cards: with haveGet all use the second frame, otherwise
	 * slot 0 depends on isGet[0], slots 1 to 5 show the first frame only when the previous flag is
	 * set and their own is not, and the wide slot on isGet[5]; labels, icons and fixed amounts
	 * follow.
	 */
	public void drawGet(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage(17, 6, x + 5, y, (byte) 0, (byte) 0, lev);
		// 卡片
		if (haveGet) {
			Tools.addImage(17, 1, x + 54, y + 59, 88, 0, 88, 127, (byte) 0,
					(byte) 0, lev);
			Tools.addImage(17, 1, x + 166, y + 59, 88, 0, 88, 127, (byte) 0,
					(byte) 0, lev);
			Tools.addImage(17, 1, x + 278, y + 59, 88, 0, 88, 127, (byte) 0,
					(byte) 0, lev);
			Tools.addImage(17, 1, x + 390, y + 59, 88, 0, 88, 127, (byte) 0,
					(byte) 0, lev);
			Tools.addImage(17, 1, x + 54, y + 181, 88, 0, 88, 127, (byte) 0,
					(byte) 0, lev);
			Tools.addImage(17, 1, x + 166, y + 181, 88, 0, 88, 127, (byte) 0,
					(byte) 0, lev);
			Tools.addImage(17, 2, x + 278, y + 181, 0, 0, 198, 127,
					(byte) 0,(byte) 0, lev);
		} else {
			Tools.addImage(17, 1, x + 54, y + 59,
					isGet[0] > 0 ? 88 : 0, 0, 88, 127, (byte) 0, (byte) 0, lev);
			Tools.addImage(17, 1, x + 166, y + 59, isGet[0] > 0
					&& isGet[1] == 0 ? 0 : 88, 0, 88, 127, (byte) 0, (byte) 0,
					lev);
			Tools.addImage(17, 1, x + 278, y + 59, isGet[1] > 0
					&& isGet[2] == 0 ? 0 : 88, 0, 88, 127, (byte) 0, (byte) 0,
					lev);
			Tools.addImage(17, 1, x + 390, y + 59, isGet[2] > 0
					&& isGet[3] == 0 ? 0 : 88, 0, 88, 127, (byte) 0, (byte) 0,
					lev);
			Tools.addImage(17, 1, x + 54, y + 181, isGet[3] > 0
					&& isGet[4] == 0 ? 0 : 88, 0, 88, 127, (byte) 0, (byte) 0,
					lev);
			Tools.addImage(17, 1, x + 166, y + 181, isGet[4] > 0
					&& isGet[5] == 0 ? 0 : 88, 0, 88, 127, (byte) 0, (byte) 0,
					lev);
			Tools.addImage(17, 2, x + 278, y + 181,
					isGet[5] == 0 ? 0 : 198, 0, 198, 127, (byte) 0, (byte) 0,
					lev);
		}
		// 字
		Tools.addImage(17, 11, x + 98, y + 73, isGet[0] == 0 ? 0
				: 39, 0, 39, 12, (byte) 12, (byte) 0, lev);
		Tools.addImage(17, 11, x + 210, y + 73, isGet[1] == 0 ? 0
				: 39, 12, 39, 12, (byte) 12, (byte) 0, lev);
		Tools.addImage(17, 11, x + 322, y + 73, isGet[2] == 0 ? 0
				: 39, 24, 39, 12, (byte) 12, (byte) 0, lev);
		Tools.addImage(17, 11, x + 434, y + 73, isGet[3] == 0 ? 0
				: 39, 36, 39, 12, (byte) 12, (byte) 0, lev);
		Tools.addImage(17, 11, x + 98, y + 195, isGet[4] == 0 ? 0
				: 39, 48, 39, 12, (byte) 12, (byte) 0, lev);
		Tools.addImage(17, 11, x + 210, y + 195, isGet[5] == 0 ? 0
				: 39, 60, 39, 12, (byte) 12, (byte) 0, lev);
		Tools.addImage(17, 7, x + 68, y + 85, (byte) 0, (byte) 0, lev);
		Tools.addImage(17, 8, x + 180, y + 85, (byte) 0, (byte) 0, lev);
		Tools.addImage(17, 10, x + 292, y + 85, (byte) 0, (byte) 0, lev);
		Tools.addImage(17, 7, x + 404, y + 85, (byte) 0, (byte) 0, lev);
		Tools.addImage(17, 12, x + 68, y + 207, (byte) 0, (byte) 0, lev);
		Tools.addImage(17, 9, x + 180, y + 207, (byte) 0, (byte) 0, lev);
		Tools
				.addImage(17, 0, x + 83, y + 131, 80, 0, 8, 10, (byte) 0,
						(byte) 0, lev);
		Tools.addNum(100, 17, 0, x + 94, y + 131, 10, 0,
				(byte) 0,  lev);
		Tools.addImage(17, 0, x + 202, y + 131, 80, 0, 8, 10, (byte) 0,
				(byte) 0, lev);
		Tools.addNum(1, 17, 0, x + 213, y + 131, 10, 0, (byte) 0, lev);
		Tools.addImage(17, 0, x + 418, y + 131, 80, 0, 8, 10, (byte) 0,
				(byte) 0, lev);
		Tools.addNum(300, 17, 0, x + 429, y + 131, 10, 0,
				(byte) 0, lev);
		Tools
				.addImage(17, 0, x + 88, y + 254, 80, 0, 8, 10, (byte) 0,
						(byte) 0, lev);
		Tools.addNum(5, 17, 0, x + 99, y + 254, 10, 0,
				(byte) 0,  lev);
		Tools.addImage(17, 0, x + 305, y + 258, 80, 0, 8, 10, (byte) 0,
				(byte) 0, lev);
		Tools.addNum(300, 17, 0, x + 316, y + 258, 10, 0,
				(byte) 0, lev);
		Tools.addImage(17, 0, x + 379, y + 258, 80, 0, 8, 10, (byte) 0,
				(byte) 0, lev);
		Tools.addNum(5, 17, 0, x + 390, y + 258, 10, 0,
				(byte) 0, lev);
	}

	/**
	 * Centres the map on the count of open chapters among 1 to 4, so with chapters 0 and 1 open
	 * bigRank is 1; then clears the drag state and installs the back and level buttons.
	 */
	public static void initWorldMap() {
		int temp = 0;
		for (int i = 1; i < rankScore.length; i++) {
			if (isRankOpen(i))
				temp++;
		}
		bigRank = temp;
		tempMapx = 0;
		resetWorldMap = false;
		mapMove = false;
		isPressed = false;
		Engine.initButton(new short[]{Button.BUTTON_WORLDMAPBACK, Button.BUTTON_SMALLRANK0,
				Button.BUTTON_SMALLRANK1, Button.BUTTON_SMALLRANK2, Button.BUTTON_SMALLRANK3,
				Button.BUTTON_SMALLRANK4, Button.BUTTON_SMALLRANK5, Button.BUTTON_SMALLRANK6,
				Button.BUTTON_SMALLRANK7, Button.BUTTON_SMALLRANK8, Button.BUTTON_SMALLRANK9});
	}

	public static boolean isRankOpen(int id) {
		// A chapter counts as open once its first level holds a score above -1.
		return rankScore[id][0] > -1;
	}

	/**
	 * Snaps any pending drag, then draws the five chapter icons in a clipped strip spaced MAPGAP
	 * apart with the centred chapter at x 267, followed by the title, page marker, arrows and
	 * buttons.
	 */
	public static void drawWorldMap(int lev) {
		resetWorldMap();
		Tools.addImage(12, 0, 0, 0, (byte) 0, (byte) 0, lev);
		Tools.addClip(34, 13, 464, 167, lev);
		int y = 99;
		for (int i = 0; i < rankScore.length; i++) {
			// With bigRank 1 and no drag, chapter 1 sits at 267, chapter 0 at 18 and chapter 2 at
			// 516.
			int x = 267 + tempMapx + i * MAPGAP - bigRank * MAPGAP;
			Tools.setScale(x, y, getMapScale(x), getMapScale(x));
			// Locked chapters get setColor(0) before their icon and a different frame over it.
			if (!isRankOpen(i))
				Tools.setColor(0);
			Tools.addImage(12, i + 10, x, y, (byte) 12, (byte) 0, lev);
			Tools.setScale(x, y, getMapScale(x), getMapScale(x));
			Tools.addImage(12, isRankOpen(i) ? 1 : 2, x, y, (byte) 12,(byte) 0, lev);
		}
		Tools.restore(lev);
		// The centre frame and the chapter title, row bigRank * 30 of image 4, appear only when
		// the map is not being dragged.
		if (!mapMove) {
			Tools.addImage(12, 4, 267, 18, 0, bigRank * 30, 146, 30,(byte)12, (byte) 0, lev+1);
		    Tools.addImage(12, 3, 267, y, (byte) 12, (byte) 0, lev);
		}
		Tools.addImage(12, 5, 226, 162, 0, 0, 83, 11, (byte) 13, (byte) 0, lev);
		// Page marker moves 18 px per chapter along the dot strip.
		Tools.addImage(12, 5, 226 + bigRank * 18, 162, 83, 0, 9, 9, (byte)13,(byte) 0, lev);
		// Arrows show only when there is a chapter to that side.
		if (bigRank > 0) {
			drawArrow(20, y, lev, false);
		}
		if (bigRank < rankScore.length - 1) {
			drawArrow(534 - 20, y, lev, true);
		}
		Engine.drawButton(lev);
	}

	public static void drawArrow(int x, int y, int lev, boolean mir) {
		// Four 42 px frames advance every two frames; mir selects the mirrored copy for the right
		// arrow.
		Tools.addImage(7, 5, x, y, GCanvas.gameTime % 8 / 2 * 42, 0, 42, 39,(byte)12, 
				mir ? (byte) 1 : (byte) 0, lev);
	}

	/**
	 * 根据X获得放大倍率
	 */
	public static int getMapScale(int x) {
		// Full size within 9 px of the centre, then 40 points less per 240 px, never below 60; x
		// 147 is 120 px away and gives 100 - 111 * 40 / 240 = 82, and x 18 gives 60.
		int dis = Math.abs(267 - x);
		return dis <= 9 ? 100 : Math.max(100 - (dis - 9) * 40 / 240, 60);
	}

	/**
	 * 重置大地图
	 */
	public static void resetWorldMap() {
		// Turns the drag into whole chapters, rounding at 124 px: 300 px right gives 1 and -130 px
		// gives -1; dragging right moves to lower chapters, and the result is clamped to 0..4.
		if (resetWorldMap) {
			int temp = 0;
			if (tempMapx > 0) {
				temp = tempMapx / MAPGAP + ((tempMapx % MAPGAP) >= 124 ? 1 : 0);
			} else
				temp = tempMapx / MAPGAP + ((tempMapx % MAPGAP) <= -124 ? -1 : 0);
			bigRank -= temp;
			bigRank = Math.max(0, bigRank);
			bigRank = Math.min(rankScore.length - 1, bigRank);
			tempMapx = 0;
			resetWorldMap = false;
			mapMove = false;
			GCanvas.sound.playMusicFromSoundPool(35);
		}
	}

	/**
	 * 点击大地图
	 */
	public static void ctrlPressed_worldMap(int x, int y) {
		// Inside the map band, unless Engine.isTeach is set, taps on the left or right edge step
		// one chapter and any tap toggles isPressed, starting a drag at x when it turns true.
		if (y >= 38 && y <= 168 && !Engine.isTeach) {
			if (x < 42) {
				bigRank = Math.max(0, --bigRank);
			} else if (x > 496 && x < 533) {
				bigRank = Math.min(rankScore.length - 1, ++bigRank);
			}
			isPressed = !isPressed;
			if (isPressed) {
				pressedX = x;
				tempMapx = 0;
			}
		}
	}

	/**
	 * 拖拽大地图
	 */
	public static void ctrlMove_worldMap(int x, int y) {
		// Moves under 5 px leave tempMapx as it was, so small jitter does not start a drag.
		if (y >= 38 && y <= 168 && !Engine.isTeach && isPressed) {
			int moveX = x - pressedX;
			if (Math.abs(moveX) >= 5) {
				tempMapx = moveX;
				mapMove = true;
			}
		}
	}

	/**
	 * 释放大地图
	 */
	public static void ctrlReleased_worldMap(int x, int y) {
		// The snap happens in the next drawWorldMap call through resetWorldMap.
		isPressed = false;
		resetWorldMap = true;
	}

	/**
	 * 设置分数
	 * 
	 * @param score
	 */
	public static void setRankSocre(int score) {
		// Engine.gameRank encodes chapter * 10 + level; the best score is kept, and the next level
		// is opened with 0 if still locked, so finishing rank 19 opens chapter 2.
		int big = Engine.gameRank / 10;
		int small = Engine.gameRank % 10;
		if (rankScore[big][small] < score) {
			rankScore[big][small] = score;
		}
		if (Engine.gameRank < 49) {
			big = (Engine.gameRank + 1) / 10;
			small = (Engine.gameRank + 1) % 10;
			if (rankScore[big][small] == -1) {
				rankScore[big][small] = 0;
			}
		}
	}

	/**
	 * 关卡+1
	 */
	public static void addGameRank() {
		// Rank 49 is the last of the 5 x 10 levels in rankScore.
		if (Engine.gameRank < 49)
			Engine.gameRank++;
	}

	/**
	 * Shows the car at its first position on the first frame only, then moves it 2 px left and 1
	 * px down per frame from (178, 120); after 13 frames it reaches y 133 and is held at (152,
	 * 133), with captions from frame 20.
	 */
	public void drawSecondCg(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage( 18, 0, x, y,(byte) 0, (byte) 0,lev);
		if (cg2Carindex < cg2CarXy.length - 1) {
			Tools.addImage(18, 1, x + cg2CarXy[cg2Carindex][0], y
					+ cg2CarXy[cg2Carindex][1], (byte) 0, (byte) 0, lev);
		} else {
			// 车
			if (cg2CarXy[1][1] >= 133) {
				Tools.addImage(18, 1, x + 152, y + 133,(byte)12, (byte) 0, lev);
			} else {
				Tools.addImage(18, 1, x + (cg2CarXy[1][0] -= 2), y + ++cg2CarXy[1][1],(byte)12, (byte) 0, lev);
			}
		}
		cg2Carindex++;
		if (cg2Carindex >= 20) {
			
			Tools.addRect(x, y+224, 533, 96, true, (byte) 13, 0x88000000, lev);
			drawCGWord(x+20, y+226, lev);
		}
		Engine.drawButton(lev);
	}

	/**
	 * Resets the second scene, switches to ST_SECONDCG with only a skip button, and builds its
	 * caption rows with nothing revealed.
	 */
	void initAndIntoCg2() {
		cg2Carindex = 0;
		cg2CarXy = new int[][] { { 299, 104 }, { 178, 120 } };
		GCanvas.setST(GCanvas.ST_SECONDCG, 0);
		Engine.initButton(new short[] { Button.BUTTON_SECONDCGSKIP });
		cgInfo = Tools.changeString(cg2Info);
	    cgInfoIndex = new int[cgInfo.length];
	    cgInfoRowIndex = 0;
	}

	/**
	 * Restarts the pay sequence and switches to its state.
	 */
	void initPay() {
		payIndex = 0;
		GCanvas.setST(GCanvas.ST_PAY, 0);
	}

	/**
	 * Timeline in frames: 0..5 the first group moves through payXY rows 0..5 and then holds at row
	 * 5. 6..12 the second group fades in through rows 6..12. 18..24 the third fades in through
	 * rows 13..19. After 50 frames the sequence moves to ST_PAY1.
	 */
	public void drawPay(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		// Black background, then the first group at its moving row or held at row 5.
		Engine.drawColorScreenBG(0xff000000, lev);
		if (payIndex < 6) {
			Tools
			.addImage(21, 0, payXY[payIndex][0] + x, payXY[payIndex][1] + y,
					(byte) 6, (byte) 0, lev);
			Tools.addImage(21, 1, x + payXY[payIndex][2], y + payXY[payIndex][3], (byte) 2, (byte) 0, 
					lev);
			Tools.addImage(21, 2, x + payXY[payIndex][4], y + payXY[payIndex][5],(byte)  6,(byte)  0, lev);
		} else {
			Tools.addImage(21, 0, payXY[5][0] + x, payXY[5][1] + y,
					(byte) 6, (byte) 0, lev);
			Tools.addImage(21, 1, x + payXY[5][2], y + payXY[5][3], (byte) 2, (byte) 0, lev);
			Tools.addImage(21, 2, x + payXY[5][4], y + payXY[5][5], (byte) 6, (byte) 0, lev);
			
		}
		if (payIndex > 5 && payIndex < 13) {
			// Fade-in alpha (payIndex - 5) * 7 + 50 runs from 57 at frame 6 to 99 at frame 12.
			Tools.setAlpha((payIndex - 5) * 7 + 50);
			Tools.addImage(21, 3, x + payXY[payIndex][0], y + payXY[payIndex][1],
					(byte) 0, (byte) 0, lev);
			Tools.setAlpha((payIndex - 5) * 7 + 50);
			Tools.addImage(21, 4, x + payXY[payIndex][2], y + payXY[payIndex][3],
					(byte) 0, (byte) 0, lev);
			Tools.setAlpha((payIndex - 5) * 7 + 50);
			Tools.addImage(21, 5, x + payXY[payIndex][4], y + payXY[payIndex][5],
					(byte) 0, (byte) 0, lev);
		}else if(payIndex > 12){
			Tools.addImage(21, 3, x + payXY[12][0], y + payXY[12][1],
					(byte) 0, (byte) 0, lev);
			Tools.addImage(21, 4, x + payXY[12][2], y + payXY[12][3],
					(byte) 0, (byte) 0, lev);
			Tools.addImage(21, 5, x + payXY[12][4], y + payXY[12][5],
					(byte) 0, (byte) 0, lev);
		}
		
		// The third group fades in the same way over frames 18 to 24, reading rows 13 to 19 as
		// payIndex - 5.
		if(payIndex > 17 && payIndex < 25){
			Tools.setAlpha((payIndex - 17) * 7 + 50);
			Tools.addImage(21, 7, x, y + 260, (byte) 2, (byte) 0, lev);
			Tools.setAlpha((payIndex - 17) * 7 + 50);
			Tools.addImage(21, 6, x + payXY[payIndex - 5][0], y + payXY[payIndex - 5][1],
					(byte) 0, (byte) 0, lev);
		}else if(payIndex > 24){
			Tools.addImage(21, 7, x, y + 260, (byte) 2, (byte) 0, lev);
			Tools.addImage(21, 6, x + payXY[19][0], y + payXY[19][1],
					(byte) 0, (byte) 0, lev);
		}
		 payIndex++;
		// After 51 calls the sequence moves to ST_PAY1 and resets its counters.
		if(payIndex > 50){
			GCanvas.setST(GCanvas.ST_PAY1, 0);
			initPay1();
		}
		
	}

	/**
	 * The && chain short-circuits, so each stage starts only after the previous one returns true,
	 * while finished stages keep redrawing their last frame; the skip button is added once every
	 * stage is done and no button set exists.
	 */
	void drawPay1(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		if(drawPay_word(x, y, lev)&&
		 drawPay_Line(x, y ,lev+1)&&
		 drawPay_Give(x, y, lev)&&
		 drawPay_Gun(x, y, lev+1)&&
		 drawPay_Get(x, y, lev+1)&&
		 drawPay_Aim(x, y, lev+1)
		 ){
			if(Engine.bn == null)
				Engine.initButton(new short[] { Button.BUTTON_PAYSKIP});
			
		 }
			
			
		
	}

	/**
	 * Clears the buttons left by earlier screens and restarts every stage of drawPay1.
	 */
	void initPay1() {
		Engine.clearButton();
		drawPayWordIndex = 0;
		drawPayLineIndex = 0;
		drawPayGiveIndex = 0;
		drawPayGunIndex = 0;
		drawPayGetIndex = 0;
		drawPayAimIndex = 0;
	}

	boolean drawPay_Aim(int x, int y, int lev) {
		// Loops over these eleven positions, so this stage keeps moving and always reports done.
		int[][] moveXY = { { 432, 283 }, { 435, 279 }, { 444, 279 },
				{ 450, 282 }, { 443, 288 }, { 437, 286 }, { 427, 282 },
				{ 426, 278 }, { 418, 276 }, { 413, 279 }, { 424, 283 }, };
		Tools.addImage( 22, 10, moveXY[drawPayAimIndex][0] + x,
				moveXY[drawPayAimIndex][1] + y, (byte) 12, (byte) 0, lev);
		if (++drawPayAimIndex >= moveXY.length) {
			drawPayAimIndex = 0;
		}// 移动
		return true;
	}

	boolean drawPay_Get(int x, int y, int lev) {
		boolean over = false;
		// The first two calls set scale 150 then 120 and alpha 60 then 80; from the second call
		// the stage reports done and later calls draw at alpha 100.
		if (drawPayGetIndex == 0) {
			Tools.setScale(x + 533, y + 320, 150, 150);
		} else if (drawPayGetIndex == 1) {
			Tools.setScale(x + 533, y + 320, 120, 120);
		} // 缩小
		
		Tools.setAlpha(drawPayGetIndex * 20 + 60);

		Tools.addImage(22,  2, x + 533, y + 320, (byte) 8, (byte) 0,  lev);
		if (++drawPayGetIndex >= 2) {
			drawPayGetIndex = 2;
			over =  true;
		}
		return over;
	}// 提成

	boolean drawPay_word(int x, int y, int lev) {
		// Five positions for the title; it holds at the last one, and the fifth call is the first
		// to report done.
		int[] wordX = { 0, 158, 310, 416, 417 };
		Tools.addImage( 22,  0, x, y, (byte) 0,(byte) 0, lev);
		Tools.addImage(22, 3, wordX[drawPayWordIndex] + x, y + 6,
				 (byte) 6,(byte) 0, lev);
		Tools.addImage(22, 4,
				new int[] { 533, 376, 177, 141, 140 }[drawPayWordIndex] + x, y
						+ 47, (byte) 0, (byte) 0, lev);
		
		boolean over = false;

		if (++drawPayWordIndex >= wordX.length) {
			drawPayWordIndex = wordX.length - 1;
			over = true;
		}

		return over;
	}

	boolean drawPay_Line(int x, int y, int lev) {
		boolean over = true;
		

		// Draws band drawPayLineIndex * 95 of image 1; the stage reports done from the third call,
		// and from the fourth it holds band 3.
		Tools
				.addImage( 22, 1,
						 x, y + 116, 0, drawPayLineIndex * 95, 533, 95,
						 (byte) 1, (byte) 0, lev);
		if (++drawPayLineIndex >= 3) {
			drawPayLineIndex = 3;
		} else
			over = false;

		return over;
	}// 线

	boolean drawPay_Gun(int x, int y, int lev) {

		int[][] GunXY = { { 193, 129, 274, 188, 262, 261 },
				{ 220, 112, 300, 181, 281, 262 }, { 235, 102, 322, 168, 304, 262 } };
		
		// Three parts fade in at alpha 60, 80, 100: the first on calls 0 to 2, the second on 4 to
		// 6, the third on 9 to 11, each then held at row 2.
		if (drawPayGunIndex < 3) {
			Tools.setAlpha(drawPayGunIndex * 20 + 60);
			Tools.addImage(22, 6, GunXY[drawPayGunIndex][0] + x,
					GunXY[drawPayGunIndex][1] + y, (byte) 6, (byte) 0, lev);
		} else {
			Tools.addImage(22, 6, GunXY[2][0] + x,
					GunXY[2][1] + y, (byte) 6, (byte) 0, lev);
		}
		if (drawPayGunIndex > 3 && drawPayGunIndex < 7) {
			Tools.setAlpha((drawPayGunIndex - 4) * 20 + 60);
			Tools.addImage(22, 5, GunXY[drawPayGunIndex - 4][2] + x,
					GunXY[drawPayGunIndex - 4][3] + y, (byte) 6, (byte) 0, lev);
		} else if (drawPayGunIndex > 6) {
			Tools.addImage(22, 5, GunXY[2][2] + x,
					GunXY[2][3] + y, (byte) 6, (byte) 0, lev);
		}
		if (drawPayGunIndex > 8 && drawPayGunIndex < 12) {
			Tools.setAlpha((drawPayGunIndex - 9) * 20 + 60);
			Tools.addImage(22, 8, GunXY[drawPayGunIndex - 9][4] + x,
					GunXY[drawPayGunIndex - 9][5] + y, (byte) 6, (byte) 0, lev);
		} else if (drawPayGunIndex > 11) {
			Tools.addImage(22, 8, GunXY[2][4] + x,
					GunXY[2][5] + y, (byte) 6, (byte) 0, lev);
		}
		boolean over = false;
		// Done on the fifteenth call, after which the counter stays at 14 and every part rests.
		if (++drawPayGunIndex >= 15) {
			drawPayGunIndex = 14;
			
			over = true;
		}
		return over;
	}// 枪

	boolean drawPay_Give(int x, int y, int lev) {
		boolean over = false;

		int[][] moveXY = { { -60, 385, 139, 232 }, { -23, 344, 151, 213 },
				{ 0, 320, 161, 204 }, { 0, 320, 168, 195 } };
		// The hand moves through four positions and holds on the last.
		if (drawPayGiveIndex < 4) {
			Tools.addImage(22, 7,
					moveXY[drawPayGiveIndex][0] + x,
			moveXY[drawPayGiveIndex][1] + y, (byte) 2,(byte) 0,
			lev);
		} else {
			Tools.addImage(22, 7,
					moveXY[3][0] + x,
			moveXY[3][1]+ y, (byte) 2, (byte) 0, lev);
		}
		// Image 9 fades in at alpha 70, 80, 90, 100 during calls 3 to 6, then rests at row 3; the
		// stage is done on the tenth call.
		if (drawPayGiveIndex > 2 && drawPayGiveIndex < 7) {
			Tools.setAlpha((drawPayGiveIndex - 3) * 10 + 70);
			Tools.addImage(22, 9,
					moveXY[drawPayGiveIndex - 3][2] + x,
					moveXY[drawPayGiveIndex - 3][3] + y, (byte) 6, (byte) 0, lev);
		} else if (drawPayGiveIndex > 6) {
			Tools.addImage(22, 9,
					moveXY[3][2] + x,
			moveXY[3][3] + y, (byte) 6, (byte) 0, lev);
		}
		if (++drawPayGiveIndex >= 10) {
			drawPayGiveIndex = 9;
			over = true;
		}

		return over;
	}// 手

	
	/**
	 * Draws the shop as a clipped strip of items SHOPGAP apart, starting at itemIndex, with a
	 * frame on the selected slot, its description, arrows and buttons.
	 */
	public void drawShop(int x, int y ,int lev) {
		Tools.addImage(13, 1, x, y, (byte) 13, (byte) 0, lev);
		Tools.addImage(13, 0, x+267, y+26, (byte) 12, (byte) 0, lev);
		Tools.addClip(57, 52, 417, 196, lev);
		resetShop();
		for(int i = startItemIndex;i < length;++i){
			// With itemIndex 1 and no drag, item 1 sits at x 57 and item 2 at 167.
			int itemX = 57+tempShopX+ i * SHOPGAP-itemIndex*SHOPGAP;
			Tools.addImage( 13, i+4, itemX, 78, (byte) 13, (byte) 0, lev);
			Tools.addImage( 13, 16, itemX+43, 225, 0, 56, 73, 28, (byte) 12, (byte) 0,  lev);
		}
		if(touchID > -1){//selected 框框
			Tools.addImage( 13, 3, Map.setOffX+57 + touchID * SHOPGAP, Map.setOffY+77, (byte) 13, (byte) 0, lev);
		}
		
		Tools.restore(lev);
		Tools.addImage( 13, 15, x+267, y+284, (byte) 12, (byte) 0, lev);
		if(touchID > -1){
			drawString(info[itemIndex+touchID], x + 125,y + 256, 20, 0xffffff00,lev, 15,  (byte)0,  18);//描述
		}
		if(itemIndex > startItemIndex){
			drawArrow(20, y+130, lev, false);
		}
		// The right arrow shows while more items lie to the right, itemIndex below length - 4.
		if(itemIndex < 2){
			drawArrow(514, y+130, lev, true);
		}
		Engine.drawButton(lev);
	}

	/**
	 * Cuts str into pieces of maxNum characters, each drawn off pixels lower, and returns the line
	 * count; 40 characters with maxNum 15 give 3 lines, and an empty string still draws one empty
	 * line and returns 1.
	 */
	static int drawString(String str,int x,int y,int off,int col,int lev,int maxNum,byte anchor,int size){
		int start = 0;
		int count = 0;
		int len = str.length();
		int end ;
		do{
			end = Math.min(start + maxNum, len);
			String content = str.substring(start, end);
			Tools.addString(content, x, y+count*off, anchor, size, 0, col, lev);
			start = end;
			count++;
		}while(end < len);
		return count;
	}
	
	
	//商店部分
	
	static int touchID = -1;
	static int startItemIndex = 0;// 初始itemIndex
	static int itemIndex = startItemIndex;// 商品index
	/**
	 * Drag offset of the shop strip, turned into whole items by resetShop.
	 */
	static int tempShopX;
	static boolean resetShop;
	static final int MAPGAP = 249; // 大地图移动间隔
	static final int SHOPGAP = 110; // 商店移动间隔
	/**
	 * Description per item, read at itemIndex + touchID.
	 */
	static String[] info = new String[]{
		//是商店的品
		"200金钱购买200发子弹",		
		"立即获得5000金币",		
		"立即获得15000金币，买大枪，改豪车不再是梦想",		
		"所有枪支子弹无限（火箭筒除外）！",		
		"立即获得手雷X10",		
		"立即获得火箭弹X30",		
	};
	
	/**
	 * Opens the shop at the first item with slot 0 selected and installs the slot, buy and back
	 * buttons.
	 */
	void initShop(){
		itemIndex = startItemIndex;
		isPressed = false;
		touchID = 0;
		tempShopX = 0;
		resetShop = false;
		GCanvas.setST(GCanvas.ST_SHOP, 0);
		Engine.initButton(new short[] { Button.BUTTON_SHOPCLIP1, Button.BUTTON_SHOPCLIP2,
				Button.BUTTON_SHOPCLIP3, Button.BUTTON_SHOPCLIP4, Button.BUTTON_FSHOPBUY,
				Button.BUTTON_SSHOPBUY, Button.BUTTON_TSHOPBUY, Button.BUTTON_FORSHOPBUY,
				Button.BUTTON_SHOPBACK });
		
	}
	
	/**
	 * Rounds the drag to whole items at SHOPGAP / 2 = 55 px: -170 px gives -1 plus -1 for the -60
	 * remainder, moving itemIndex two items right, then clamps to 0..length - 4.
	 */
	public static void resetShop(){
		if(resetShop){
			int temp = 0;
			if(tempShopX > 0){
				temp = tempShopX / SHOPGAP + ((tempShopX % SHOPGAP) >= SHOPGAP/2 ? 1 : 0);
			} else
				temp = tempShopX / SHOPGAP + ((tempShopX % SHOPGAP) <= - SHOPGAP/2? -1 : 0);
			itemIndex -= temp;
			itemIndex = Math.max(startItemIndex, itemIndex);
			itemIndex = Math.min(length - 4, itemIndex);
			tempShopX = 0;
			resetShop = false;
			GCanvas.sound.playMusicFromSoundPool(35);
		}
	}
	/**
	 * Inside the item band, edge taps step one item and every tap toggles isPressed, starting a
	 * drag at x when it becomes true.
	 */
	public static void ctrlPressed_shop(int x, int y){
		if(y >= 52 && y <= 202){
			if(x < 42){ // 箭头
				itemIndex = Math.max(startItemIndex, --itemIndex);
			} else if(x > 497 && x < 533){
				itemIndex = Math.min(length - 4, ++itemIndex);
			} 
			isPressed = !isPressed;
			if(isPressed){
				pressedX = x;
				tempShopX = 0;
			}
		}
	}
	public static void ctrlReleased_shop(int x, int y){
		isPressed = false;
		resetShop = true;
	}
	/**
	 * Dragging clears the selection; moves under 5 px keep the old offset.
	 */
	public static void ctrlMove_shop(int x, int y){
		if(y >= 52 && y <= 202 && isPressed){
			touchID = -1;
			int moveX = x - pressedX;
			if(Math.abs(moveX) >= 5){
				tempShopX = moveX;
			}
		}
		
	}
	/**
	 * Acts only when the tapped slot is already selected, and buys item itemIndex + touchID.
	 */
	static void shouBuy(int id){
		if(touchID == id)
        switch(itemIndex + touchID){
		// Item 0 trades 200 money for 200 bullets unless Engine.isBulletTop(); with 3 to 199 money
		// it instead turns all money into bullets one for one unless Engine.isBulletTop2(), with
		// no message; guns with id 0 or 9 are refused with a message.
		case 0:
			if(Rank.gun.id == 0){
				GCanvas.setInfo(new String[]{"无需购买！"});
			}else if(Rank.gun.id == 9){
				GCanvas.setInfo(new String[]{"不可购买！"});
			}else	if(Rank.money >= 200){
				if(!Engine.isBulletTop()){
					Rank.money -= 200;
					Rank.gun.bulletNum += 200;	
					GCanvas.setInfo(new String[]{"获得200子弹！"});
				}
			}else if(Rank.money > 2){
				if(!Engine.isBulletTop2()){
					Rank.gun.bulletNum += Rank.money;
					Rank.money -= Rank.money;
				}
			}else
				GCanvas.setInfo(new String[]{"金钱不足！"});
			break;
		case 1:Message.send(1);
			break;
		case 2:Message.send(2);
			break;
		// Item 3 can only be sent once Message.canSendAgian(3) allows it; items 1, 2, 4 and 5 are
		// passed straight to Message.send.
		case 3:
			if(Message.canSendAgian(3)){
				Message.send(3);
			}else
				GCanvas.setInfo(new String[]{"已购买，无须再购买！"});
			break;
		case 4:Message.send(4);
			break;
		case 5:Message.send(5);
			break;
		
        }
	}
	
	public void drawHelp(int lev){
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage( 24, 0, x, y, (byte) 0, (byte) 0, lev);
		// The prompt blinks, shown for 5 of every 10 frames.
		if(GCanvas.gameTime%10/5 == 0)
		Tools.addImage( 24, 1, x + 250, y + 296, (byte) 12, (byte) 0,  lev);
	}
	
	public static void ctrlPressed_help(int x,int y){
		// Any touch on the help screen moves on to the help menu state.
		Engine.toNextStatus(Engine.SM_HELP_MENU);
	}
	public void drawAbout(){       //关于界面
		// Shows a modal dialog with the game information text and a back button that only
		// dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(GMIDlet.me);
		builder.setMessage("游戏名称:CS反恐精英2-穿越火线\n游戏类型:射击\n开发商:示例游戏公司\n客服电话：000-00000000\n本游戏的版权归示例游戏公\n司所有。游戏中的文字、图片等内容均为游\n戏版权所有者的个人态度或立场，中国电\n信对此不承担任何法律责任。\n version:1.0");
		builder.setTitle("关于");
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener(){
			public void onClick(final DialogInterface dialog,final int which){
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
