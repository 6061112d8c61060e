import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes every binary file of the game: placeholder images, silent sounds and the data packs.
 * Run from the project root: java tools/MakeAssets.java
 */
public class MakeAssets {
	static final String ASSETS = "src/main/assets/", RAW = "src/main/res/raw/";

	public static void main(String[] args) throws Exception {
		writeImages();
		writeSounds();
		writeDb();
		writeSprites();
		writeEffects();
		writeMaps();
		writeScripts();
	}

	// ==== images (assets/img/<group>/<index>.png) ====
	/**
	 * Placeholder images: each is one solid rectangle (strips whose cells are different states give
	 * each state cell its own colour), with its word drawn in every cell. Sizes cover every clip
	 * the code takes from the image.
	 */
	static void writeImages() throws IOException {
		System.setProperty("java.awt.headless", "true");
		deleteTree(new File(ASSETS + "img"));
		// 0: sprite models (one clip each, see writeSprites), 1: effects (see writeEffects)
		for (int m = 0; m < SPR_W.length; m++)
			img(0, m, SPR_W[m], SPR_H[m], SPR_RGB[m], SPR_NAME[m]);
		for (int e = 0; e < EFF_W.length; e++)
			img(1, e, EFF_W[e], EFF_H[e], EFF_RGB[e], EFF_NAME[e]);
		// 3: map backgrounds, chapter c = {2c, 2c+1} side by side; 14: map objects {2c, 2c+1}
		for (int c = 0; c < 5; c++) {
			img(3, 2 * c, 267, 320, MAP_RGB[c][0], "");
			img(3, 2 * c + 1, 267, 320, MAP_RGB[c][1], "");
			img(14, 2 * c, OBJ_W[0], OBJ_H[0], OBJ_RGB[c][0], OBJ_NAME[0]);
			img(14, 2 * c + 1, OBJ_W[1], OBJ_H[1], OBJ_RGB[c][1], OBJ_NAME[1]);
		}
		menuImages();
		rankImages();
		hudImages();
		armouryImages();
		otherImages();
	}

	/** Darker: the pressed state of a button colour. */
	static int dk(int rgb) {
		int r = Math.max(0, (rgb >> 16 & 255) - 0x40), g = Math.max(0, (rgb >> 8 & 255) - 0x40);
		int b = Math.max(0, (rgb & 255) - 0x40);
		return r << 16 | g << 8 | b;
	}

	/** Group 4 (title/menu), 6 (splash, logo), 7 (common UI). */
	static void menuImages() throws IOException {
		int bt = 0xD84315;
		img(4, 0, 533, 320, 0x4A1010, "");
		img(4, 1, 212, 51, bt, "ENTER");
		img(4, 2, 300, 110, 0xFFC107, "LOGO");
		img(4, 3, 168, 51, bt, "START");
		img(4, 4, 184, 52, bt, "HELP");
		img(4, 5, 209, 52, bt, "ABOUT");
		cells(4, 9, 127, 64, 127, 32, new int[] { bt, dk(bt) }, "QUIT");
		img(4, 11, 45, 47, bt, "MORE");
		img(6, 0, 300, 120, 0x1976D2, "SPLASH");
		img(6, 1, 300, 120, 0xFAFAFA, "LOGO");
		int ui = 0x00838F;
		img(7, 0, 260, 110, 0x102A43, "");// info box; the game writes white text on it
		img(7, 1, 18, 12, 0xFFFFFF, "v");
		img(7, 2, 14, 14, 0x212121, "");// bullet hole
		cells(7, 3, 127, 64, 127, 32, new int[] { 0x757575, dk(0x757575) }, "MUSIC OFF");
		cells(7, 4, 51, 52, 51, 26, new int[] { ui, dk(ui) }, "BACK\nSKIP");
		cells(7, 5, 168, 39, 42, 39, new int[] { ui }, ">");
		img(7, 6, 180, 36, ui, "PAUSED");
		img(7, 7, 320, 150, 0x263238, "");
		img(7, 8, 138, 28, ui, "CONTINUE");
		cells(7, 9, 126, 64, 126, 32, new int[] { 0x2E7D32, dk(0x2E7D32) }, "MUSIC ON");
	}

	/** Group 5: in-rank overlays, results, drops, shots. */
	static void rankImages() throws IOException {
		int b = 0x1565C0;
		img(5, 0, 266, 100, 0x7F0000, "");// banner halves: wave, warning, success
		img(5, 11, 266, 100, 0x0D47A1, "");// stage, failure
		img(5, 1, 56, 34, 0x76FF03, "");// machine-gun sight (aimCilp)
		img(5, 2, 99, 9, 0xFFEB3B, "");// shot line
		img(5, 3, 110, 40, b, "STAGE");
		img(5, 4, 260, 60, 0x2E7D32, "MISSION CLEAR");
		img(5, 5, 420, 230, 0x102040, "");// results panel
		img(5, 6, 36, 36, 0xFFD600, "STAR");
		cells(5, 7, 48, 13, 12, 13, new int[] { b }, "+", "-", "%", "/");
		cells(5, 8, 132, 120, 132, 40, new int[] { b, dk(b), 0x616161 }, "SHOP", "SHOP", "NO NEXT");
		cells(5, 9, 99, 72, 99, 36, new int[] { b, dk(b) }, "REPLAY");
		cells(5, 10, 99, 72, 99, 36, new int[] { b, dk(b) }, "NEXT");
		img(5, 12, 150, 50, 0xFF6F00, "WARNING");
		img(5, 13, 240, 60, 0xB71C1C, "FAILED");
		digits(5, 14, 12, 18, 10, b, null);
		cells(5, 15, 57, 21, 19, 21, new int[] { 0xFFD600, 0xFFAB00, 0xFFE57F }, "*");
		cells(5, 16, 120, 120, 120, 30, new int[] { 0x2E7D32, dk(0x2E7D32), 0xF9A825, 0xC62828 }, "FIX");
		img(5, 17, 70, 70, 0xFFF59D, "");// star burst
		bands(5, 18, 56, new int[] { 5, 3 }, new int[] { 0x212121, 0xE53935 });// hp frame, fill
		img(5, 19, 220, 50, SPR_RGB[0], "YOUR CAR");
		digits(5, 20, 29, 40, 11, b, "-");
		img(5, 21, 220, 60, 0xD50000, "ENEMY WAVE");
		img(5, 22, 106, 30, 0xFFD600, "");// warning stripe
		digits(5, 23, 16, 23, 11, 0xF9A825, "$");
		bands(5, 24, 240, new int[] { 30, 10 }, new int[] { 0x212121, 0xD50000 }, "BOSS", "");
		img(5, 25, 30, 30, 0xFF3D00, "");// missile core
		img(5, 26, 12, 12, 0x76FF03, "");// pistol sight corner
		img(5, 27, 60, 60, 0xFF1744, "LOCK");
		img(5, 28, 246, 316, 0xB0BEC5, "");// flash-bomb cloud (fogCilpData)
		img(5, 29, 327, 362, 0xFF7043, "");// missile (shotCilpData)
		img(5, 30, 30, 30, 0xECEFF1, "");
		for (int k = 0; k < 10; k++)
			img(5, 31 + k, 105, 49, 0x37474F, GUN_LABEL[k]);// HUD gun icon, by gun id
		bands(5, 41, 74, new int[] { 67, 67, 67 }, LEVEL_RGB, "ARMOR 1", "ARMOR 2", "ARMOR 3");
		bands(5, 42, 140, new int[] { 26, 26, 26 }, LEVEL_RGB, "TURRET 1", "TURRET 2", "TURRET 3");
		bands(5, 43, 39, rep(12, 10), new int[] { 0x263238, 0x37474F }, GUN_LABEL);
		img(5, 44, 54, 47, 0xE53935, "HP");
		img(5, 45, 54, 47, 0xF9A825, "$");
		cells(5, 46, 188, 47, 47, 47, new int[] { 0xFFC107, 0xFFB300, 0xFFA000, 0xFFB300 }, "GOLD");
		img(5, 47, 8, 14, 0xFFFFFF, "");// reload ring segment
		img(5, 49, 50, 12, 0x263238, "");// drop shadow
		img(5, 50, 54, 47, 0x558B2F, "GRENADE");
		img(5, 51, 50, 12, 0x263238, "");
		img(5, 52, 44, 24, 0xE53935, "+HP");
		img(5, 54, 54, 47, 0x795548, "AMMO");
		img(5, 55, 50, 24, 0x795548, "+AMMO");
		img(5, 56, 50, 24, 0x558B2F, "+GRN");
		img(5, 57, 70, 70, 0xFF6D00, "");// rocket launch corner
		img(5, 58, 210, 320, 0xB71C1C, "");// hit edge
		img(5, 59, 135, 28, b, "MENU");
		img(5, 60, 30, 30, 0xAB47BC, "");
		cells(5, 61, 243, 80, 81, 80, new int[] { 0xFF6D00, 0xFF9100, 0xFFAB40 }, "");// rocket
		cells(5, 62, 243, 80, 81, 80, new int[] { 0xFFCC80, 0xFFE0B2, 0xFFCC80 }, "");// its trail
		img(5, 63, 70, 22, 0xFFC107, "TAP");
	}

	/** Group 9: the rank HUD. */
	static void hudImages() throws IOException {
		int h = 0x283593;
		img(9, 1, 110, 24, h, "");
		cells(9, 2, 94, 47, 47, 47, new int[] { h, dk(h) }, "II");
		img(9, 3, 47, 47, 0x558B2F, "GRN");
		img(9, 24, 47, 47, 0x9CCC65, "GRN!");// grenade just picked up
		cells(9, 4, 226, 57, 113, 57, new int[] { h, 0x5C6BC0 }, "");// gun frame: idle, changing
		cells(9, 5, 174, 88, 87, 88, new int[] { 0xC62828, 0xFF5252 }, "FIRE");
		cells(9, 6, 94, 47, 47, 47, new int[] { h, dk(h) }, "RELOAD");
		img(9, 7, 20, 26, 0x1A237E, "");
		digits(9, 8, 10, 14, 10, 0xB71C1C, null);// reserve running low
		img(9, 9, 36, 22, 0xD50000, "ENEMY");
		img(9, 10, 34, 16, h, "INF");
		digits(9, 11, 10, 14, 10, 0xD50000, null);
		img(9, 12, 30, 16, 0xE53935, "LIFE");
		digits(9, 13, 10, 14, 10, h, null);
		cells(9, 14, 92, 46, 46, 46, new int[] { 0x6A1B9A, dk(0x6A1B9A) }, "SHOP");
		img(9, 15, 70, 30, 0x1A237E, "");
		bands(9, 16, 240, new int[] { 26, 26 }, new int[] { 0x1A237E, 0x311B92 });
		bands(9, 17, 183, new int[] { 9, 9 }, new int[] { 0xE53935, 0xFFCDD2 });// hp, low-hp flash
		digits(9, 18, 8, 10, 10, 0x1A237E, null);
		img(9, 19, 8, 12, 0x1A237E, "/");
		digits(9, 20, 10, 14, 10, h, null);
		img(9, 21, 20, 20, 0xF9A825, "$");
		img(9, 22, 210, 13, 0x66BB6A, "");// health being added (clip from x 4, up to ~200 wide)
		img(9, 23, 24, 24, 0x66BB6A, "+");
	}

	/** Groups 10 (armoury UI) and 11 (gun art, 3-frame part strips). */
	static void armouryImages() throws IOException {
		int o = 0xEF6C00, on = 0xFFB300, off = 0x6D4C41, tabOn = 0x0277BD, tabOff = 0x37474F;
		cells(10, 4, 51, 52, 51, 26, new int[] { o, dk(o) }, "BACK");
		img(10, 8, 533, 320, 0x1C262B, "");
		img(10, 9, 362, 215, 0x263238, "");// gun panel
		cells(10, 11, 78, 13, 26, 13, new int[] { 0x546E7A }, "ATK", "RNG", "CAP");
		cells(10, 12, 49, 32, 49, 16, new int[] { on, off }, "BUY");// row 0 active tab, row 1 not
		cells(10, 13, 66, 32, 66, 16, new int[] { on, off }, "UPGRADE");
		cells(10, 15, 73, 52, 73, 26, new int[] { tabOn, tabOff }, "");
		cells(10, 16, 44, 40, 44, 20, new int[] { on, off }, "GUN");
		cells(10, 17, 43, 38, 43, 19, new int[] { on, off }, "CAR");
		cells(10, 18, 75, 68, 75, 34, new int[] { tabOn, tabOff }, "");
		cells(10, 19, 71, 66, 71, 33, new int[] { tabOn, tabOff }, "");
		img(10, 21, 44, 14, 0x1976D2, "IN USE");
		img(10, 22, 28, 14, 0x2E7D32, "OWN");
		img(10, 23, 90, 28, tabOn, "WEAPONS");
		img(10, 24, 90, 28, 0x00695C, "UPGRADE");
		img(10, 58, 90, 28, 0x4527A0, "CAR");
		img(10, 25, 70, 20, 0x263238, "");
		img(10, 27, 55, 16, 0x455A64, "");// price tag
		img(10, 28, 115, 58, 0x455A64, "");// list slot
		img(10, 30, 30, 16, o, "UP");// page up; drawn flipped for page down
		digits(10, 31, 9, 13, 10, 0x37474F, null);
		digits(10, 32, 9, 13, 10, 0x5D4037, null);
		img(10, 33, 10, 10, 0xF9A825, "$");
		cells(10, 34, 114, 20, 19, 20, new int[] { 0xF9A825, 0xFFD54F }, "$");
		cells(10, 35, 127, 224, 127, 32, new int[] { o, o, o, o, o, o, dk(o) }, "PLAY");
		cells(10, 36, 123, 60, 123, 30, new int[] { 0x8D6E63, dk(0x8D6E63) }, "BUY AMMO");
		img(10, 37, 10, 12, 0x37474F, ">");
		digits(10, 38, 9, 13, 10, 0x2E7D32, null);
		cells(10, 40, 109, 210, 73, 28, new int[] { o, o, o, o, dk(o), o, o }, "BUY");
		img(10, 41, 73, 28, 0x1976D2, "EQUIP");
		img(10, 42, 73, 28, 0x2E7D32, "EQUIPPED");
		cells(10, 47, 335, 84, 67, 42, new int[] { 0x6A1B9A, 0x7B1FA2, 0x8E24AA, 0x7B1FA2, 0x6A1B9A, 0x7B1FA2, 0x8E24AA,
				0x7B1FA2, 0x6A1B9A, dk(0x6A1B9A) }, "SHOP");
		img(10, 53, 135, 10, 0x43A047, "");// stat bar
		img(10, 54, 135, 10, 0xFFEB3B, "");// next-level gain
		img(10, 55, 230, 22, 0x263238, "");
		cells(10, 56, 50, 13, 25, 13, new int[] { 0x546E7A }, "HP", "ATK");
		cells(10, 57, 70, 62, 70, 31, new int[] { o, dk(o) }, "FIX");
		img(10, 59, 362, 215, 0x2B2F3A, "");// car panel
		img(10, 60, 60, 14, 0xC62828, "MAX LV");
		img(10, 61, 8, 13, 0x37474F, "/");
		img(10, 62, 40, 18, 0xE53935, "HP");
		img(10, 63, 40, 14, 0x2E7D32, "INF");
		cells(10, 64, 72, 168, 72, 28, new int[] { o, o, o, o, o, dk(o) }, "GET");
		for (int l = 0; l < 3; l++) {
			img(10, 116 + 2 * l, 60, 40, LEVEL_RGB[l], "ARMOR " + (l + 1));// list thumb
			img(10, 117 + 2 * l, 70, 44, LEVEL_RGB[l], "TURRET " + (l + 1));// thumb and on the car
			img(10, 122 + 2 * l, 140, 90, LEVEL_RGB[l], "ARMOR " + (l + 1));// on the car
		}
		img(10, 130, 170, 20, 0x263238, "");
		// 11: parts of gun 1..8 (big and small), one frame per part level; list thumbs; names
		String[] part = { "SIGHT", "MAG", "BARREL" };
		for (int g = 0; g < 8; g++)
			for (int k = 0; k < 3; k++) {
				String[] w = new String[3];
				for (int l = 0; l < 3; l++)
					w[l] = GUN_LABEL[g + 1] + "\n" + part[k] + " " + (l + 1);
				cells(11, g * 3 + k, 84, 150, 84, 50, LEVEL_RGB, w);
				cells(11, g * 3 + k + 52, 50, 60, 50, 20, LEVEL_RGB, part[k] + " 1", part[k] + " 2", part[k] + " 3");
			}
		for (int i = 0; i < 9; i++)
			img(11, 24 + i, 100, 40, 0x455A64, GUN_LABEL[i + 1]);
		img(11, 41, 200, 100, 0x33691E, "RPG");
		String[] names = new String[9];
		System.arraycopy(GUN_LABEL, 1, names, 0, 9);
		bands(11, 42, 57, rep(11, 9), new int[] { 0x263238, 0x37474F }, names);
		// 8: guns in the hand. Pistol: idle and firing frames; gun k at 1+3(k-1)+level
		cells(8, 0, 302, 127, 151, 127, new int[] { 0x5D4037, 0x8D6E63 }, "PISTOL", "BANG");
		for (int k = 1; k <= 7; k++)
			for (int l = 0; l < 3; l++)
				img(8, 1 + 3 * (k - 1) + l, 160, 64, LEVEL_RGB[l], GUN_LABEL[k] + "\n" + LEVEL_NAME[l]);
		int[] cw = { 208, 227, 226 };
		for (int l = 0; l < 3; l++)
			cells(8, 22 + l, 454, 164, cw[l], 164, new int[] { LEVEL_RGB[l], 0xFFB74D, LEVEL_RGB[l] },
					GUN_LABEL[8] + "\n" + LEVEL_NAME[l], "FIRE", "");
		img(8, 25, 180, 64, 0x33691E, "RPG");
	}

	/** Groups 12 (world map), 13 (shop), 15 (tutorial), 16/18 (cut-scenes), 17 (reward), 21/22 (pay), 24 (help). */
	static void otherImages() throws IOException {
		img(12, 0, 533, 320, 0x1B3A1B, "");
		img(12, 1, 80, 40, 0x43A047, "^OPEN");// over the chapter's centre; the marker 12/3 sits below the word
		img(12, 2, 80, 40, 0x616161, "^LOCKED");
		img(12, 3, 8, 8, 0xFFFFFF, "");
		String[] ch = new String[5];
		for (int i = 0; i < 5; i++) {
			ch[i] = "CHAPTER " + (i + 1);
			img(12, 10 + i, 180, 130, MAP_RGB[i][0], "^" + ch[i]);
		}
		cells(12, 4, 146, 150, 146, 30, new int[] { 0x2E7D32 }, ch);
		rects(12, 5, 92, 11, new int[][] { { 0, 0, 83, 11, 0x2E7D32 }, { 83, 0, 9, 9, 0xFFFFFF } });
		cells(12, 6, 378, 57, 54, 57, new int[] { 0xFFB300, 0xFFCA28 }, "^NEW");
		cells(12, 7, 216, 57, 54, 57, new int[] { 0x616161, 0x43A047, 0x388E3C, 0x2E7D32 }, "^LOCK", "^1 STAR", "^2 STARS",
				"^3 STARS");
		digits(12, 8, 8, 12, 10, 0x1B5E20, null);
		int s = 0x4527A0;
		img(13, 0, 200, 36, s, "SHOP");
		img(13, 1, 533, 320, 0x1A1033, "");
		img(13, 3, 87, 12, 0xFFEB3B, "SELECTED");
		String[] item = { "200\nAMMO", "5000\nCOINS", "15000\nCOINS", "INFINITE\nAMMO", "GRENADE\nx10", "ROCKET\nx30" };
		for (int i = 0; i < 6; i++)
			img(13, 4 + i, 87, 140, 0x5E35B1, item[i]);
		img(13, 15, 300, 24, s, "DRAG TO BROWSE");
		cells(13, 16, 73, 140, 73, 28, new int[] { 0xEF6C00, 0xEF6C00, 0xEF6C00, 0xEF6C00, dk(0xEF6C00) }, "BUY");
		img(13, 31, 40, 60, s, ">");
		for (int i = 0; i < TEACH.length; i++)
			if (i == 0)
				img(15, 0, 40, 50, 0xFFE0B2, "HAND");
			else
				img(15, i, 150, 36, 0xFFF176, TEACH[i]);
		img(16, 0, 533, 320, 0x263238, "");
		img(16, 1, 36, 24, 0xF9A825, "$");
		img(16, 2, 30, 20, 0xFBC02D, "$");
		img(16, 3, 60, 90, 0x6D4C41, "ROBBER");
		img(16, 4, 60, 90, 0x4E342E, "ROBBER");
		img(18, 0, 533, 320, 0x1A237E, "");
		img(18, 1, 150, 70, SPR_RGB[0], "CAR");
		int r = 0x8D6E63;
		digits(17, 0, 8, 10, 11, 0x4E342E, "x");
		cells(17, 1, 176, 127, 88, 127, new int[] { r, 0x5D4037 }, "");// the day to claim, the others
		cells(17, 2, 396, 127, 198, 127, new int[] { r, 0x5D4037 }, "");
		cells(17, 3, 208, 76, 52, 76, new int[] { 0xEF6C00, 0xEF6C00, 0xEF6C00, dk(0xEF6C00) }, "GET");
		cells(17, 4, 370, 34, 74, 34, new int[] { 0xEF6C00, 0xEF6C00, 0xEF6C00, dk(0xEF6C00), 0x757575 }, "GET", "GET", "GET",
				"GET", "GOT");
		cells(17, 5, 64, 32, 32, 32, new int[] { 0xEF6C00, dk(0xEF6C00) }, "OK");
		img(17, 6, 523, 320, 0x3E2723, "");
		img(17, 7, 50, 40, 0xF9A825, "$");
		img(17, 8, 50, 40, 0x558B2F, "GRN");
		img(17, 9, 50, 40, 0x455A64, "AK47");
		img(17, 10, 50, 40, 0x455A64, "SCAR");
		img(17, 12, 50, 40, 0x33691E, "RPG");
		String[] day = new String[12];
		for (int i = 0; i < 12; i++)
			day[i] = "DAY " + (i / 2 + 1);
		cells(17, 11, 78, 72, 39, 12, new int[] { 0x795548, 0x2E7D32 }, day);
		int p = 0x880E4F;
		img(21, 0, 200, 120, p, "21/0");
		img(21, 1, 300, 100, 0x6A1B4D, "21/1");
		img(21, 2, 160, 100, 0xAD1457, "21/2");
		img(21, 3, 140, 40, 0xC2185B, "FULL GAME");
		img(21, 4, 200, 40, 0xC2185B, "ALL STAGES");
		img(21, 5, 200, 50, 0xC2185B, "ALL GUNS");
		img(21, 6, 340, 90, 0xD81B60, "UNLOCK NOW");
		img(21, 7, 533, 60, 0x4A0072, "");
		img(22, 0, 533, 320, 0x3B0A2A, "");
		cells(22, 1, 533, 380, 533, 95, new int[] { 0x6A1B4D, 0x7B1F5A, 0x8C2367, 0x9D2774 }, "");
		img(22, 2, 196, 50, 0xEF6C00, "GET");
		img(22, 3, 200, 40, 0xAD1457, "SPECIAL OFFER");
		img(22, 4, 140, 30, 0xAD1457, "22/4");
		for (int i = 5; i <= 9; i++)
			img(22, i, 150, 60, 0x455A64, "GUN " + (i - 4));
		img(22, 10, 40, 40, 0x76FF03, "");
		img(24, 0, 533, 320, 0x004D40, "HELP\nDRAG: AIM   FIRE: SHOOT\nSHOOT DROPS TO PICK THEM UP\nGRENADE, RELOAD, CHANGE GUN");
		img(24, 1, 200, 24, 0x00796B, "TAP TO RETURN");
	}

	/** Levels 0 (normal), 1 (silver), 2 (gold). */
	static final int[] LEVEL_RGB = { 0x5D4037, 0x90A4AE, 0xC9A227 };
	static final String[] LEVEL_NAME = { "", "SILVER", "GOLD" };
	static final String[] GUN_LABEL = { "PISTOL", "MP5", "SCAR", "UMP", "AK47", "M4A1", "AUG", "M249", "MINIGUN", "RPG" };
	/** Tutorial images 15/i (0 is the gesture hand); where the code and rank scripts show them. */
	static final String[] TEACH = { "HAND", "DRAG TO AIM", "HOLD FIRE", "USE A GRENADE", "TAP THE GOLD BOX", "WELL DONE!",
			"AIM HERE", "TIP", "TAP GRENADE", "GOLD BOX", "GO TO ARMOURY", "SELECT MP5", "TAP BUY", "TAP TO EQUIP",
			"TAP UPGRADE", "PICK THE SIGHT", "PICK THE MAG", "PICK THE BARREL", "TAP PLAY", "TAP RELOAD", "PICK A STAGE",
			"BUY AMMO", "CHANGE GUN" };
	static final int[][] MAP_RGB = { { 0x5D6D7E, 0x52606F }, { 0xB08D57, 0xA3814D }, { 0x4E7D4A, 0x446F40 },
			{ 0x3F3560, 0x372E55 }, { 0x9FB3C2, 0x92A6B5 } };
	static final int[] OBJ_W = { 90, 60 }, OBJ_H = { 130, 90 };
	static final String[] OBJ_NAME = { "BUILDING", "TREE" };
	static final int[][] OBJ_RGB = { { 0x34495E, 0x2E7D32 }, { 0x8D6E63, 0x827717 }, { 0x3E2723, 0x1B5E20 },
			{ 0x212121, 0x4A148C }, { 0x607D8B, 0xE0E0E0 } };

	static int[] rep(int v, int n) {
		int[] a = new int[n];
		java.util.Arrays.fill(a, v);
		return a;
	}

	/** One solid rectangle with its word. */
	static void img(int g, int i, int w, int h, int rgb, String word) throws IOException {
		rects(g, i, w, h, new int[][] { { 0, 0, w, h, rgb } }, word);
	}

	/** A grid of cw x ch cells in reading order; cell k gets rgb[k % n] and word[k % m]. */
	static void cells(int g, int i, int w, int h, int cw, int ch, int[] rgb, String... word) throws IOException {
		java.util.List<int[]> r = new java.util.ArrayList<>();
		for (int y = 0; y + ch <= h; y += ch)
			for (int x = 0; x + cw <= w; x += cw)
				r.add(new int[] { x, y, cw, ch, rgb[r.size() % rgb.length] });
		String[] words = new String[r.size()];
		for (int k = 0; k < words.length; k++)
			words[k] = word.length == 0 ? "" : word[k % word.length];
		r.add(0, new int[] { 0, 0, w, h, rgb[0] });// whatever the grid leaves over
		String[] all = new String[words.length + 1];
		all[0] = "";
		System.arraycopy(words, 0, all, 1, words.length);
		rects(g, i, w, h, r.toArray(new int[0][]), all);
	}

	/** Full-width rows of the given heights (e.g. a bar's frame and fill). */
	static void bands(int g, int i, int w, int[] hs, int[] rgb, String... word) throws IOException {
		int[][] r = new int[hs.length][];
		String[] words = new String[hs.length];
		int y = 0;
		for (int k = 0; k < hs.length; k++) {
			r[k] = new int[] { 0, y, w, hs[k], rgb[k % rgb.length] };
			words[k] = word.length == 0 ? "" : word[k % word.length];
			y += hs[k];
		}
		rects(g, i, w, y, r, words);
	}

	/** A digit strip for Tools.addNum: cells of cw, digits 0-9, then the glyph of cell 10 if any. */
	static void digits(int g, int i, int cw, int h, int n, int rgb, String last) throws IOException {
		String[] d = new String[n];
		for (int k = 0; k < n; k++)
			d[k] = k < 10 ? "" + k : last;
		cells(g, i, cw * n, h, cw, h, new int[] { rgb }, d);
	}

	/** Paints rectangles {x, y, w, h, rgb} with their words (a leading '^' puts it in the top half). */
	static void rects(int g, int i, int w, int h, int[][] r, String... word) throws IOException {
		java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g2 = im.createGraphics();
		g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		for (int k = 0; k < r.length; k++) {
			g2.setColor(new java.awt.Color(r[k][4]));
			g2.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
			String s = k < word.length && word[k] != null ? word[k] : "";
			if (s.isEmpty())
				continue;
			int x = r[k][0], y = r[k][1], cw = r[k][2], ch = r[k][3];
			if (s.startsWith("^")) {
				s = s.substring(1);
				ch = Math.max(8, ch / 2);
			}
			drawWord(g2, s, x, y, cw, ch, r[k][4]);
		}
		g2.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(im, "png", bo);
		write(ASSETS + "img/" + g + "/" + i + ".png", bo.toByteArray());
	}

	/** The largest bold font (up to 28 px) that fits the lines in the cell, centred, black or white. */
	static void drawWord(java.awt.Graphics2D g2, String s, int x, int y, int cw, int ch, int bg) {
		String[] lines = s.split("\n");
		java.awt.FontMetrics fm = null;
		for (int size = Math.min(28, ch); size >= 5; size--) {
			fm = g2.getFontMetrics(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, size));
			int wMax = 0;
			for (String l : lines)
				wMax = Math.max(wMax, fm.stringWidth(l));
			if (wMax <= cw - 2 && lines.length * (fm.getAscent() + fm.getDescent()) <= ch)
				break;
		}
		g2.setFont(fm.getFont());
		int lum = (bg >> 16 & 255) * 299 + (bg >> 8 & 255) * 587 + (bg & 255) * 114;
		g2.setColor(lum > 150000 ? java.awt.Color.BLACK : java.awt.Color.WHITE);
		int lh = fm.getAscent() + fm.getDescent();
		int top = y + (ch - lines.length * lh) / 2;
		for (int k = 0; k < lines.length; k++)
			g2.drawString(lines[k], x + (cw - fm.stringWidth(lines[k])) / 2, top + k * lh + fm.getAscent());
	}

	static void deleteTree(File f) {
		File[] in = f.listFiles();
		if (in != null)
			for (File c : in)
				deleteTree(c);
		f.delete();
	}

	// ==== sounds (res/raw) ====
	static void writeSounds() throws IOException {
		String[] names = new String[59];
		names[0] = "bgm_menu";
		names[1] = "bgm_boss";
		names[2] = "policewave";
		for (int i = 0; i < 56; i++)
			names[3 + i] = String.format("sfx_%02d", i);
		for (String n : names)
			write(RAW + n + ".wav", silentWav(800));
	}

	/** A mono 16-bit 8 kHz WAV of n silent samples. */
	static byte[] silentWav(int n) {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16);
		b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(n * 2);
		return b.array();
	}

	// ==== data/db.dat ====
	/** Entries sms, gun, carattribute, cartype, gunclip: Data.loadDB reads them in this order. */
	static void writeDb() throws IOException {
		String[] names = { "sms", "gun", "carattribute", "cartype", "gunclip" };
		byte[][] e = new byte[5][];
		Dos o = new Dos();
		o.writeShort(SMS.length);
		for (int i = 0; i < SMS.length; i++) {
			o.utf("PAY-0" + i);// pay code
			o.writeInt(i == 1 || i == 2 || i == 4 || i == 5 || i == 7 ? 1 : 0);// reBuy: consumables
			o.utf(SMS[i][0]);
			o.utf(SMS[i][1]);
		}
		e[0] = o.bytes();
		o = new Dos();
		o.writeShort(GUN.length);
		for (int i = 0; i < GUN.length; i++) {
			int[] g = GUN[i];
			int img = i == 0 ? 0 : i == 9 ? 25 : 1 + 3 * (i - 1);
			o.utf(GUN_NAME[i]);
			o.writeShort(g[0]);// attack
			o.writeShort(g[1]);// capasity
			o.writeShort(0);// cx
			o.writeShort(0);// cy
			o.writeByte(g[2]);// reloadTime
			o.writeByte(g[3]);// frequency
			o.writeShort(g[4]);// areaRange_max
			o.writeShort(g[5]);// areaRange_min
			o.writeShort(g[6]);// gunReload (sound)
			o.writeShort(img);// imageIndex
			o.writeByte(g[7]);// sound
			o.writeShort(40);// cartridgex
			o.writeShort(10);// cartridgey
			o.writeShort(i == 8 ? 60 : 40);// gunpointx: the pivot inside the image (top-left part)
			o.writeShort(i == 0 ? 30 : i == 8 ? 40 : 20);// gunpointy
			o.writeByte(3);// muzzleLevelMax
			o.writeByte(3);// gunbodyMax
			o.writeByte(3);// spearMax
			o.writeShort(g[8]);// attackadd
			o.writeShort(g[9]);// areaRangereduce
			o.writeShort(0);// frequencyreduce
			o.writeShort(g[10]);// capasityadd
			o.writeShort(g[11]);// price
		}
		e[1] = o.bytes();
		o = new Dos();
		o.writeShort(CAR.length);
		for (int[] c : CAR) {
			o.writeShort(c[0]);// act
			o.writeShort(c[1]);// speed
			o.writeByte(c[2]);// frequency
			o.writeInt(c[3]);// hp_max
			o.writeShort(c[4]);// money
			o.writeShort(c[5]);// type
			o.writeShort(c[6]);// dropType
			o.writeShort(c[7]);// dropPercent
			o.writeByte(c[8]);// AIType
		}
		e[2] = o.bytes();
		o = new Dos();
		o.writeShort(SPR_W.length);
		for (int m = 0; m < SPR_W.length; m++) {
			o.writeShort(0);// fireX
			o.writeShort(0);// fireY
			o.writeShort(0);
			o.writeByte(0);// sound
			o.writeShort(SPR_W[m]);// w
			o.writeShort(SPR_H[m]);// h
		}
		e[3] = o.bytes();
		o = new Dos();
		o.writeShort(GUNCLIP.length);
		for (int[] c : GUNCLIP)
			for (int v : c)
				o.writeShort(v);
		e[4] = o.bytes();
		write(ASSETS + "data/db.dat", pack(names, e));
	}

	/** sms items: name, price text (Message shows them as the confirmation). */
	static final String[][] SMS = { { "正版激活", "信息费6元，解锁全部关卡" }, { "5000金币", "信息费2元" },
			{ "15000金币", "信息费4元" }, { "子弹无限", "信息费4元，所有枪支子弹无限（火箭筒除外）" },
			{ "手雷X10", "信息费2元" }, { "火箭弹X30", "信息费2元" }, { "正版激活", "信息费6元，解锁全部关卡" },
			{ "金币宝箱(获得2000金币)", "信息费2元" }, { "运钞车满级", "信息费4元，装甲与车载武器升到满级" } };
	static final String[] GUN_NAME = { "手枪", "MP5", "SCAR", "UMP", "AK47", "M4A1", "AUG", "M249", "加特林", "火箭筒" };
	/**
	 * Guns 0 pistol, 1..8, 9 rocket: attack, capasity, reloadTime, frequency, areaRange_max,
	 * areaRange_min, gunReload, sound, attackadd, areaRangereduce, capasityadd, price. Even three
	 * part levels keep attack <= 70, capasity <= 200 and areaRange_max >= areaRange_min.
	 */
	static final int[][] GUN = { { 12, 12, 30, 8, 20, 6, 19, 4, 2, 2, 2, 0 }, { 14, 30, 36, 4, 26, 8, 18, 5, 4, 3, 10, 600 },
			{ 20, 30, 40, 5, 28, 8, 18, 6, 5, 3, 10, 1500 }, { 18, 40, 40, 4, 30, 9, 18, 8, 5, 3, 10, 3000 },
			{ 26, 30, 44, 5, 30, 9, 18, 10, 6, 3, 10, 5000 }, { 30, 40, 44, 4, 28, 8, 18, 12, 6, 3, 15, 8000 },
			{ 34, 42, 46, 4, 26, 7, 18, 13, 7, 3, 15, 12000 }, { 36, 100, 60, 3, 34, 10, 18, 14, 7, 4, 25, 16000 },
			{ 40, 150, 70, 2, 36, 12, 18, 15, 8, 4, 15, 20000 }, { 70, 1, 50, 20, 10, 4, 27, 16, 0, 0, 0, 6000 } };
	/** Part prices {sight, magazine, barrel} by gun row; row 1 is cheap for the tutorial. */
	static final int[][] GUNCLIP = { { 0, 0, 0 }, { 100, 120, 150 }, { 300, 300, 400 }, { 500, 500, 600 }, { 800, 800, 1000 },
			{ 1200, 1200, 1500 }, { 1600, 1600, 2000 }, { 2000, 2000, 2500 }, { 2500, 2500, 3000 }, { 0, 0, 0 } };
	/**
	 * carattribute by sprite id (= model): act, speed, frequency, hp_max, money, type, dropType
	 * (-1 none, 0 ammo, 1 health, 2 grenade, 3 money), dropPercent, AIType (0 player, 1 traffic,
	 * 2 normal, 3/4 APQ, 5 fly, 6 grenadier, 7 jet). Traffic spawns right of the screen facing
	 * right (Rank.refreshNPC), so its speed is negative.
	 */
	static final int[][] CAR = { { 20, 0, 30, 1000, 0, 0, -1, 0, 0 }, { 20, 4, 90, 150, 50, 1, 2, 100, 2 },
			{ 25, 4, 80, 200, 60, 1, 0, 30, 2 }, { 30, 3, 80, 260, 80, 1, 1, 25, 2 }, { 35, 3, 80, 320, 100, 1, 3, 40, 2 },
			{ 30, 3, 100, 300, 120, 1, 2, 30, 6 }, { 60, 2, 120, 800, 200, 2, 2, 50, 2 }, { 40, 8, 90, 600, 150, 2, 0, 40, 5 },
			{ 0, -3, 0, 220, 0, 3, -1, 0, 1 }, { 0, -5, 0, 120, 0, 3, -1, 0, 1 }, { 0, -6, 0, 120, 0, 3, 3, 20, 1 },
			{ 0, -3, 0, 260, 0, 3, -1, 0, 1 }, { 0, -4, 0, 150, 0, 3, -1, 0, 1 }, { 0, -5, 0, 120, 0, 3, 0, 20, 1 },
			{ 0, -7, 0, 80, 0, 3, -1, 0, 1 }, { 30, 8, 60, 2000, 1000, 4, 1, 100, 3 }, { 30, 8, 60, 2500, 1200, 4, 1, 100, 4 },
			{ 40, 3, 90, 1200, 300, 2, 3, 100, 2 }, { 40, 10, 90, 3000, 1500, 4, 1, 100, 5 },
			{ 45, 3, 100, 3500, 2000, 4, 1, 100, 7 } };

	/** DataOutputStream over a byte buffer. */
	static final class Dos extends DataOutputStream {
		Dos() {
			super(new ByteArrayOutputStream());
		}

		void utf(String s) throws IOException {
			byte[] b = s.getBytes("UTF-8");
			writeShort(b.length);
			write(b);
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	// ==== data/sprite.dat ====
	/**
	 * Models 0..19 ("0".."19"), sections c, f, m, s. Clip 0 is the whole image, clip 1 its lower
	 * half (the wreck). A frame row is {0, 0} and one part {clip, dx, dy, trans, 0,0,0,0,0} drawn
	 * with its top-left at (x+dx, y+dy) from the foot point: frame 0 whole car centred on x, frame 1
	 * the wreck, frame 2 the car 2 px up (bounce). Motions (7 bytes {frame, trans, hold, adjX,
	 * adjXmirror, adjY, adjYmirror}): 0 stop, 1 move, 2 actspe, 3 act, 4 dead, 6 wait, 7 move2.
	 */
	static void writeSprites() throws IOException {
		String[] names = new String[SPR_W.length];
		byte[][] e = new byte[names.length][];
		for (int m = 0; m < names.length; m++) {
			names[m] = "" + m;
			int w = SPR_W[m], h = SPR_H[m];
			Dos o = new Dos();
			o.writeByte(4);
			clips(o, new int[][] { { 0, 0, w, h }, { 0, h / 2, w, h - h / 2 } });
			frames(o, new int[][] { { 0, -w / 2, -h }, { 1, -w / 2, -(h - h / 2) }, { 0, -w / 2, -h - 2 } });
			int t = m == 0 ? 1 : 0;// the player faces left; its flip makes its word readable
			int[][] still = { { 0, t, 4 } }, move = { { 0, t, 3 }, { 2, t, 3 } }, act = { { 0, t, 3 }, { 2, t, 1 }, { 0, t, 6 } };
			motions(o, new int[] { 0, 1, 2, 3, 4, 6, 7 },
					new int[][][] { still, move, act, act, { { 1, t, 1 }, { 1, t, 8 }, { 1, t, 8 } }, still, move });
			// 's': hit boxes (area 0 the body, area 1 the cab above it) and the frame scripts
			o.writeChar('s');
			o.writeChar('A');
			o.writeShort(0);// baseX
			o.writeShort(0);// baseY
			o.writeShort(0);
			o.writeShort(0);
			int body = h * 3 / 5;
			int[][] area = { { -w / 2, -body, w, body }, { -w / 4, -h, w / 2, h - body }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
			for (int[] a : area)
				for (int v : a)
					o.writeShort(v);
			java.util.List<int[][][]> states = new java.util.ArrayList<>();
			java.util.List<Integer> ids = new java.util.ArrayList<>();
			if (m != 0) {
				// dead: an explosion on the first frame (held 1 tick: scripts run every tick)
				int boom = m >= 15 ? 13 : 3;
				ids.add(4);
				states.add(new int[][][] { { { FE_ADDEFF, boom, 0, 0, -h / 2, 0, 1 } }, {}, {} });
			}
			boolean enemy = m >= 1 && m <= 7 || m >= 15;
			if (enemy) {
				int[] flash = { FE_ADDEFF, 10, 0, w / 2, -h / 2, 0, 1 }, sound = { FE_MUSIC, 28 };
				int[][] hit = m == 6 ? new int[][] { { FE_SHOT, w / 2, -h - 10, 0 }, flash, sound }
						: new int[][] { { FE_ATTACK }, flash, sound };
				ids.add(3);
				states.add(new int[][][] { {}, hit, {} });
				if (m == 5) {// the grenadier throws a flash bomb in ACTSPE
					ids.add(2);
					states.add(new int[][][] { {}, { { FE_SHOT, w / 2, -h - 10, 1 }, flash }, {} });
				}
			}
			o.writeByte(ids.size());
			for (int k = 0; k < ids.size(); k++) {
				int[][][] st = states.get(k);
				o.writeByte(ids.get(k));
				o.writeByte(st.length);
				for (int[][] frame : st) {
					o.writeShort(frame.length);
					for (int[] cmd : frame) {
						o.writeShort(cmd.length);
						o.writeShort(cmd[0]);
						for (int j = 1; j < cmd.length; j++)
							o.writeShort(cmd[j] < 0 ? 0xC000 | -cmd[j] : 0xA000 | cmd[j]);
					}
				}
			}
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			e[m] = o.bytes();
		}
		write(ASSETS + "data/sprite.dat", pack(names, e));
	}

	static final int FE_ADDEFF = 2, FE_MUSIC = 5, FE_ATTACK = 7, FE_SHOT = 8;
	/**
	 * Sprite models: 0 player, 1..7 enemies (5 grenadier, 6 tank, 7 helicopter), 8..14 traffic,
	 * 15..19 bosses (17 the armoured truck of the menu).
	 */
	static final String[] SPR_NAME = { "YOUR CAR", "JEEP", "SEDAN", "PICKUP", "VAN", "GRENADIER", "TANK", "HELI", "TRUCK", "CAR",
			"TAXI", "BUS", "VAN", "CAR", "BIKE", "APACHE", "GUNSHIP", "ARMORED", "BOSS", "JET" };
	static final int[] SPR_W = { 120, 96, 100, 104, 110, 116, 130, 110, 120, 90, 96, 130, 104, 92, 60, 150, 160, 130, 170, 180 };
	static final int[] SPR_H = { 70, 56, 52, 60, 66, 68, 72, 60, 64, 48, 50, 66, 56, 48, 44, 80, 84, 74, 90, 70 };
	static final int[] SPR_RGB = { 0x2E7D32, 0xC62828, 0xD32F2F, 0xB71C1C, 0xE53935, 0xAD1457, 0x5D4037, 0x880E4F, 0x607D8B,
			0x78909C, 0xF9A825, 0x0277BD, 0x546E7A, 0x90A4AE, 0x455A64, 0x4A148C, 0x6A1B9A, 0x311B92, 0x7B1FA2, 0x4527A0 };

	/** 'c': mark 1 (each value a big-endian u16), n clips {x, y, w, h}. */
	static void clips(Dos o, int[][] c) throws IOException {
		o.writeChar('c');
		o.writeByte(1);
		o.writeShort(c.length);
		for (int[] r : c)
			for (int v : r)
				o.writeShort(v);
	}

	/** 'f': one part per frame, rows {clip, dx, dy}. */
	static void frames(Dos o, int[][] f) throws IOException {
		o.writeChar('f');
		o.writeShort(0);
		o.writeShort(f.length);
		for (int[] r : f) {
			o.writeShort(1);
			o.writeShort(0);
			o.writeShort(0);
			int[] part = { r[0], r[1], r[2], 0, 0, 0, 0, 0, 0 };
			for (int v : part)
				o.writeShort(v);
		}
	}

	/** 'm': per state its frames {frame, trans, hold} (no adjustments). */
	static void motions(Dos o, int[] states, int[][][] rows) throws IOException {
		o.writeChar('m');
		o.writeByte(states.length);
		for (int k = 0; k < states.length; k++) {
			o.writeByte(states[k]);
			o.writeByte(rows[k].length);
			for (int[] r : rows[k])
				o.write(new byte[] { (byte) r[0], (byte) r[1], (byte) r[2], 0, 0, 0, 0 });
		}
	}

	// ==== data/effect.dat ====
	/**
	 * Effects 0..19, stored in directory order (Data.loadEffData reads them back to back): clips
	 * 0 whole, 1 three quarters, 2 half, each centred on the effect's point; motions 0, 1 and 2 of
	 * a few frames so every effect ends. 11 (tutorial pointer, played in a loop) pulses below and
	 * right of its point; 14 (title, added at (0, 0)) glints at (300, 40) on the logo's corner; 1
	 * and 6 (casings) fly off to the right.
	 */
	static void writeEffects() throws IOException {
		String[] names = new String[EFF_W.length];
		byte[][] e = new byte[names.length][];
		for (int id = 0; id < names.length; id++) {
			names[id] = "" + id;
			int w = EFF_W[id], h = EFF_H[id];
			Dos o = new Dos();
			o.writeByte(3);
			int[][] c = { { 0, 0, w, h }, { w / 8, h / 8, w - w / 4, h - h / 4 }, { w / 4, h / 4, w / 2, h / 2 } };
			clips(o, c);
			int[][] f = new int[3][];
			for (int k = 0; k < 3; k++)
				f[k] = new int[] { k, -c[k][2] / 2, -c[k][3] / 2 };
			int[][] m0 = { { 2, 0, 1 }, { 1, 0, 1 }, { 0, 0, 2 }, { 1, 0, 1 } }, m1 = { { 1, 0, 1 }, { 0, 0, 2 }, { 2, 0, 1 } },
					m2 = { { 2, 0, 2 }, { 1, 0, 2 }, { 0, 0, 3 }, { 0, 0, 3 }, { 1, 0, 2 } };
			if (id == 14) {
				f = new int[][] { { 2, 300 - w / 4, 40 - h / 4 }, { 1, 300 - 3 * w / 8, 40 - 3 * h / 8 }, { 0, 300 - w / 2, 40 - h / 2 },
						{ 1, 300 - 3 * w / 8, 40 - 3 * h / 8 } };
				m0 = m1 = m2 = new int[][] { { 0, 0, 2 }, { 1, 0, 2 }, { 2, 0, 2 }, { 3, 0, 2 } };
			} else if (id == 1 || id == 6) {
				f = new int[][] { { 0, 0, -6 }, { 0, 6, -14 }, { 0, 12, -8 } };
				m0 = m1 = m2 = new int[][] { { 0, 0, 2 }, { 1, 0, 2 }, { 2, 0, 2 } };
			} else if (id == 11) {// just below and right of the point, so the target stays visible
				f = new int[][] { { 0, 6, 6 }, { 1, 6 + w / 8, 6 + h / 8 } };
				m0 = m1 = m2 = new int[][] { { 0, 0, 4 }, { 1, 0, 4 } };
			}
			frames(o, f);
			motions(o, new int[] { 0, 1, 2 }, new int[][][] { m0, m1, m2 });
			e[id] = o.bytes();
		}
		write(ASSETS + "data/effect.dat", pack(names, e));
	}

	/**
	 * Effects: 0 gun muzzle, 1 casing, 2 ground hit, 3 explosion, 4 burst, 5 bullet hit, 6 pistol
	 * casing, 7 pistol muzzle, 8 car hit, 9 car-gun flash, 10 enemy muzzle (frame scripts), 11
	 * tutorial pointer, 12 coin, 13 boss explosion (frame scripts), 14 title glint, 15 smoke and
	 * 16 fire (spare), 17 rocket muzzle, 18 pickup, 19 grenade pickup.
	 */
	static final String[] EFF_NAME = { "", "", "", "BOOM", "", "", "", "", "", "", "", "TAP", "$", "BOOM", "", "", "", "", "+", "+1" };
	static final int[] EFF_W = { 36, 6, 30, 80, 50, 18, 6, 30, 24, 30, 24, 30, 30, 130, 16, 40, 40, 50, 50, 50 };
	static final int[] EFF_H = { 36, 12, 20, 80, 50, 18, 10, 30, 24, 20, 24, 30, 30, 110, 16, 40, 40, 50, 50, 50 };
	static final int[] EFF_RGB = { 0xFFEB3B, 0xFFC107, 0x8D6E63, 0xFF6D00, 0xFFAB40, 0xFFFFFF, 0xFFD54F, 0xFFF176, 0xFFE082,
			0xFFFF8D, 0xFF8A65, 0xFF4081, 0xFFD600, 0xFF3D00, 0xFFF9C4, 0x9E9E9E, 0xFF7043, 0xFFAB00, 0x69F0AE, 0xB2FF59 };

	// ==== data/Def_Obj.dat and data/tileIndices.dat ====
	/**
	 * Def_Obj.dat: byte rows, byte cols 5, rows {map, image of group 14, x, y, level}: per chapter a
	 * building and a tree standing on the road top (y 192), on level 100 (under drops and sprites).
	 * tileIndices.dat: short n, n pairs {map, cumulative end}, then the indices: chapter c draws
	 * group-3 images {2c, 2c+1} side by side.
	 */
	static void writeMaps() throws IOException {
		Dos o = new Dos();
		o.writeByte(10);
		o.writeByte(5);
		for (int c = 0; c < 5; c++) {
			int[][] rows = { { c, 2 * c, 40 + 30 * c, 192 - OBJ_H[0], 100 }, { c, 2 * c + 1, 400 - 20 * c, 192 - OBJ_H[1], 100 } };
			for (int[] r : rows)
				for (int v : r)
					o.writeShort(v);
		}
		write(ASSETS + "data/Def_Obj.dat", o.bytes());
		o = new Dos();
		o.writeShort(5);
		for (int c = 0; c < 5; c++) {
			o.writeShort(c);
			o.writeShort(2 * c + 2);
		}
		for (int t = 0; t < 10; t++)
			o.writeShort(t);
		write(ASSETS + "data/tileIndices.dat", o.bytes());
	}

	// ==== data/script/<rank>.dat ====
	static void writeScripts() throws IOException {
		for (int rank = 0; rank < 50; rank++)
			write(ASSETS + "data/script/" + rank + ".dat", Scripts.rankScript(rank));
	}

	// ==== scripts begin ====
	/** Rank scripts; a nested class so its names stay apart from the other writers. */
	static class Scripts {
		// File: short nInt, int[nInt]; then exp, array and sprite tables (short count, rows of a byte
		// length and shorts); then short nEvt, each {short cond; short nCmd; rows}. Event 0 is init.
		// Params: type << 13 | value (0 IEXP, 1 BEXP, 3 ARRAY, 5 INT, 6 INT_M, 7 BOOL).
		static final int X_TEACH = 2, X_EQ = 5, X_NOT = 10;// expression ops
		static final int C_WAIT = 0, C_INFO = 1, C_TAP = 2, C_AIM = 3, C_CLEAR = 4, C_WIN = 5,
				C_LOCK = 6, C_LOCK_ALL = 7, C_TEACH_IMG = 8, C_TEACH_IMG_OFF = 9, C_GESTURE = 10,
				C_GESTURE_OFF = 11, C_MASK = 12, C_GOLD = 13, C_FLASH = 14, C_TEACH_DONE = 15,
				C_SHOW = 16, C_MOVE = 17, C_BOMB = 18, C_CG = 19;
		static final int RIGHT = 1, LEFT = 3;
		static final short TRUE = (short) (7 << 13 | 1);
		// Enemy ids (model = id) per chapter, and each chapter's boss.
		static final int[][] POOL = { { 1, 2 }, { 1, 2, 3 }, { 2, 3, 4, 5 }, { 3, 4, 5, 6, 7 }, { 4, 5, 6, 7, 17 } };
		static final int[] BOSS = { 16, 15, 18, 19, 19 };

		/** A constant param: T_INT, or T_INT_M when negative. */
		static short num(int v) {
			return (short) (v < 0 ? 6 << 13 | -v : 5 << 13 | v);
		}

		/** One rank file under construction. */
		static class Rs {
			java.util.List<short[]> exp = new java.util.ArrayList<>(), arr = new java.util.ArrayList<>(),
					spr = new java.util.ArrayList<>();
			java.util.List<Short> cond = new java.util.ArrayList<>();
			java.util.List<java.util.List<short[]>> evt = new java.util.ArrayList<>();
			java.util.List<short[]> cur;
			short enemy = num(0);// the team param of team 0

			/** An expression row; returns it as a T_IEXP param. */
			short exp(int op, short... a) {
				short[] r = new short[a.length + 1];
				r[0] = (short) op;
				System.arraycopy(a, 0, r, 1, a.length);
				exp.add(r);
				return (short) (exp.size() - 1);
			}

			/** A sprite whose foot is at (x, y); the 64x32 box gives x = bx+32, y = by-32 (Sprite). */
			int sprite(int id, int x, int y, int dir, int team) {
				arr.add(new short[] { (short) id, (short) (x - 32), (short) (y + 32), 64, 32, (short) dir });
				spr.add(new short[] { num(id), (short) (3 << 13 | arr.size() - 1), team == 0 ? enemy : num(team) });
				return spr.size() - 1;
			}

			void event(short c) {
				cond.add(c);
				evt.add(cur = new java.util.ArrayList<>());
			}

			void cmd(int op, int... a) {
				short[] r = new short[a.length + 1];
				r[0] = (short) op;
				for (int i = 0; i < a.length; i++)
					r[i + 1] = num(a[i]);
				cur.add(r);
			}

			byte[] bytes() throws IOException {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream o = new DataOutputStream(bo);
				o.writeShort(0);// no big ints
				rows(o, exp);
				rows(o, arr);
				rows(o, spr);
				o.writeShort(evt.size());
				for (int i = 0; i < evt.size(); i++) {
					o.writeShort(cond.get(i));
					rows(o, evt.get(i));
				}
				return bo.toByteArray();
			}

			static void rows(DataOutputStream o, java.util.List<short[]> rows) throws IOException {
				o.writeShort(rows.size());
				for (short[] r : rows) {
					o.writeByte(r.length);
					for (short v : r)
						o.writeShort(v);
				}
			}
		}

		/**
		 * The player car (slot 0), then per wave an INFO banner, enemies driving in from the left to
		 * their stop line, and a CLEAR wait; the last stage of a chapter ends with a boss; then WIN.
		 * Ranks 0 and 2 hold their tutorial first, and their normal event waits for it.
		 */
		static byte[] rankScript(int rank) throws IOException {
			Rs s = new Rs();
			int c = rank / 10, st = rank % 10;
			int teach = rank == 0 ? 2 : rank == 2 ? 4 : -1;
			s.sprite(0, 400, 300, LEFT, 1);
			s.event(TRUE);
			// In a tutorial the car does not shoot until the lesson is over.
			s.cmd(C_SHOW, 0, teach < 0 ? 1 : 0, 0, 0);
			short normal = TRUE;
			if (teach > 0) {
				short undone = s.exp(X_EQ, s.exp(X_TEACH, num(teach)), num(0));
				normal = (short) (1 << 13 | s.exp(X_NOT, undone));
				s.event((short) (1 << 13 | undone));
				// its cars are enemies (0) only while it is undone; else 1: not counted, never targets
				s.enemy = normal;
				if (rank == 0)
					tutorial0(s);
				else
					tutorial2(s);
				s.enemy = num(0);
			}
			s.event(normal);
			if (teach > 0)
				s.cmd(C_SHOW, 0, 1, 0, 0);
			s.cmd(C_WAIT, 10);// the stage banner ends a wait registered now
			int waves = 2 + (c + 1) / 2;
			for (int w = 0; w < waves; w++) {
				s.cmd(C_INFO, 0);
				int n = Math.min(6, 2 + (c + st / 3 + w) / 2);
				for (int j = 0; j < n; j++)
					enemy(s, POOL[c][(j + w + st) % POOL[c].length], j, w);
				s.cmd(C_CLEAR);
			}
			if (st == 9) {
				s.cmd(C_INFO, 2);
				s.cmd(C_FLASH, 3, 1);
				int b = BOSS[c];
				s.cmd(C_SHOW, s.sprite(b, -120, b == 15 ? 130 : 262, RIGHT, 0), 1, 200, 1);
				for (int j = 0; j < 1 + c / 2; j++)
					enemy(s, POOL[c][j % POOL[c].length], j + 1, waves);
				s.cmd(C_CLEAR);
			}
			s.cmd(C_WIN);
			return s.bytes();
		}

		/** Enemy j of wave w: off screen left, on a lane (helicopters in the air), AI on, a stop line. */
		static void enemy(Rs s, int id, int j, int w) {
			int y = id == 7 ? 110 + j % 2 * 30 : 254 + j % 3 * 13;
			int stop = 40 + (j * 5 + w * 3) % 7 * 40;
			s.cmd(C_SHOW, s.sprite(id, -40 - 70 * j, y, RIGHT, 0), 1, stop, 0);
		}

		/** Rank 0: aim, fire, grenade, gold box; then done, and the second cut-scene. */
		static void tutorial0(Rs s) {
			int t = s.sprite(1, -40, 262, RIGHT, 0);
			int g1 = s.sprite(1, -40, 256, RIGHT, 0), g2 = s.sprite(1, -100, 278, RIGHT, 0);
			s.cmd(C_WAIT, 10);
			s.cmd(C_LOCK_ALL, 1);
			s.cmd(C_SHOW, t, 0, 0, 0);
			s.cmd(C_MOVE, t, 150, 262, 4, 1);
			// aim: drag onto the target
			s.cmd(C_LOCK, 7, 0);
			s.cmd(C_TEACH_IMG, 1, 266, 70, 0);
			s.cmd(C_TEACH_IMG, 6, 150, 195, 0);
			s.cmd(C_GESTURE, 266, 160, 150, 235, 1);
			s.cmd(C_AIM, 150, 235);
			s.cmd(C_GESTURE_OFF);
			s.cmd(C_TEACH_IMG_OFF, 6);
			s.cmd(C_TEACH_IMG_OFF, 1);
			// fire: hold the fire button until the target is gone
			s.cmd(C_LOCK, 0, 0);
			s.cmd(C_TEACH_IMG, 2, 400, 190, 0);
			s.cmd(C_GESTURE, 486, 274, 0, 0, 0);
			s.cmd(C_CLEAR);
			s.cmd(C_GESTURE_OFF);
			s.cmd(C_TEACH_IMG_OFF, 2);
			// grenade: two cars drive in, everything but the grenade button is locked and masked
			s.cmd(C_SHOW, g1, 0, 0, 0);
			s.cmd(C_SHOW, g2, 0, 0, 0);
			s.cmd(C_MOVE, g1, 120, 256, 4, 0);
			s.cmd(C_MOVE, g2, 210, 278, 4, 1);
			s.cmd(C_BOMB, 1);
			s.cmd(C_LOCK_ALL, 1);
			s.cmd(C_TEACH_IMG, 3, 266, 70, 0);
			s.cmd(C_TEACH_IMG, 8, 393, 240, 0);// removed by the throw, with the mask
			s.cmd(C_MASK, 370, 271, 47, 47, 1);
			s.cmd(C_GESTURE, 393, 294, 0, 0, 0);
			s.cmd(C_LOCK, 5, 0);
			s.cmd(C_TAP, 370, 271, 47, 47);
			s.cmd(C_LOCK, 5, 1);// no second press ("not enough grenades")
			s.cmd(C_GESTURE_OFF);
			s.cmd(C_TEACH_IMG_OFF, 3);
			s.cmd(C_CLEAR);
			// gold box: tap it
			s.cmd(C_WAIT, 20);
			s.cmd(C_TEACH_IMG, 4, 266, 70, 0);
			s.cmd(C_TEACH_IMG, 9, 266, 180, 0);
			s.cmd(C_GOLD, 243, 110, 47, 47, 0);
			s.cmd(C_GESTURE, 266, 133, 0, 0, 0);
			s.cmd(C_TAP, 243, 110, 47, 47);
			s.cmd(C_GESTURE_OFF);
			s.cmd(C_TEACH_IMG_OFF, 9);
			s.cmd(C_TEACH_IMG_OFF, 4);
			s.cmd(C_TEACH_IMG, 5, 266, 140, 0);
			s.cmd(C_WAIT, 45);
			s.cmd(C_TEACH_IMG_OFF, 5);
			s.cmd(C_LOCK_ALL, 0);
			s.cmd(C_TEACH_DONE, 2);
			s.cmd(C_CG);
		}

		/** Rank 2: reload and change gun (no gesture: its hand image is loaded for rank 0 only). */
		static void tutorial2(Rs s) {
			int t = s.sprite(2, -40, 262, RIGHT, 0);
			s.cmd(C_WAIT, 10);
			s.cmd(C_LOCK_ALL, 1);
			s.cmd(C_SHOW, t, 0, 0, 0);
			s.cmd(C_MOVE, t, 160, 262, 4, 1);
			s.cmd(C_MASK, 465, 171, 47, 47, 1);
			s.cmd(C_TEACH_IMG, 19, 380, 130, 0);
			s.cmd(C_LOCK, 6, 0);
			s.cmd(C_TAP, 465, 171, 47, 47);
			s.cmd(C_TEACH_IMG_OFF, 19);
			s.cmd(C_LOCK, 6, 1);
			s.cmd(C_MASK, 422, 8, 105, 49, 1);
			s.cmd(C_TEACH_IMG, 22, 380, 100, 0);
			s.cmd(C_LOCK, 1, 0);
			s.cmd(C_TAP, 422, 8, 105, 49);
			s.cmd(C_MASK, 0, 0, 0, 0, 0);
			s.cmd(C_TEACH_IMG_OFF, 22);
			s.cmd(C_LOCK_ALL, 0);
			s.cmd(C_CLEAR);
			s.cmd(C_TEACH_DONE, 4);
		}
	}
	// ==== scripts end ====

	// ==== shared helpers ====
	/** A pack as Data.openPack reads it: 'A', names, cumulative end offsets, then the entries. */
	static byte[] pack(String[] names, byte[][] entries) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeShort('A');
		o.writeShort(names.length);
		for (String n : names) {
			byte[] b = n.getBytes("UTF-8");
			o.writeByte(b.length);
			o.write(b);
		}
		int end = 0;
		for (byte[] e : entries)
			o.writeInt(end += e.length);
		for (byte[] e : entries)
			o.write(e);
		return bo.toByteArray();
	}

	static void write(String path, byte[] data) throws IOException {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}
}
