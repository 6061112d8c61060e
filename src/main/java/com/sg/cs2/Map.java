package com.sg.cs2;

/** 关卡地图: one background per chapter, drawn behind the sprites. */
public final class Map {
	/** 地图偏移, setOffY carries the screen shake (Engine.screenShake) */
	static int setOffX, setOffY;
	/** 地图镜像 (no rank mirrors its map) */
	static boolean mapMir;
	/** 地图物件 {map, image of group 14, x, y, level}, read at startup from data/Def_Obj.dat */
	static short[][] objData;
	/** 关卡音乐, see Rank.playBGM */
	static int BGM;

	static final int G_TILE = 3;
	static final int G_OBJ = 14;
	static final int COL_MAP = 0, COL_IMG = 1, COL_X = 2, COL_Y = 3, COL_LEVEL = 4;

	/** group-3 images of the background and their x positions */
	static short[] tiles = new short[0];
	static int[] tileX = new int[0];
	/** the rows of objData that belong to the current map */
	static short[][] objs = new short[0][];

	private Map() {
	}

	/**
	 * Runs on the loading Timer thread (Rank.initRank): it must never throw, or the game stays on the
	 * loading screen.
	 */
	static void init() {
		int chapter = Engine.gameRank / 10;
		BGM = Engine.gameRank % 10 == 9 ? 3 : 1;
		mapMir = false;
		setOffX = 0;
		setOffY = 0;
		tiles = new short[0];
		tileX = new int[0];
		objs = new short[0][];
		try {
			Data.curMapFileName = (short) chapter;
			short[] t = null;
			try {
				t = Data.getMIndex();
			} catch (Exception e) {
				System.out.println("map index error " + e);
			}
			if (t == null) {
				t = new short[0];
			}
			short[][] o = mapObjects(chapter);

			// A replay calls init again without Rank.free, so replace what the groups hold.
			Tools.removeImageGroup(G_TILE);
			Tools.removeImageGroup(G_OBJ);
			String[] tileNames = new String[t.length];
			for (int i = 0; i < t.length; i++) {
				tileNames[i] = t[i] + "";
			}
			String[] objNames = new String[o.length];
			for (int i = 0; i < o.length; i++) {
				objNames[i] = o[i][COL_IMG] + "";
			}
			Tools.loadImages(G_TILE, tileNames);
			Tools.loadImages(G_OBJ, objNames);

			// Each background image starts at the previous one's right edge.
			int[] xs = new int[t.length];
			int x = 0;
			for (int i = 0; i < t.length; i++) {
				xs[i] = x;
				android.graphics.Bitmap b = Tools.getImage(G_TILE, t[i]);
				if (b != null) {
					x += b.getWidth();
				}
			}
			tileX = xs;
			tiles = t;
			objs = o;
		} catch (Throwable e) {
			System.out.println("map init error " + e);
		}
	}

	/** The rows of objData whose map is the given one. */
	static short[][] mapObjects(int map) {
		java.util.Vector<short[]> v = new java.util.Vector<short[]>();
		for (int i = 0; objData != null && i < objData.length; i++) {
			if (objData[i].length > COL_LEVEL && objData[i][COL_MAP] == map) {
				v.addElement(objData[i]);
			}
		}
		return v.toArray(new short[v.size()][]);
	}

	/**
	 * Queues the background on level 0 (over the black rect Rank queues just before) and the objects
	 * on their own levels, moved with the shake.
	 */
	static void drawMap() {
		short[] t = tiles;
		int[] xs = tileX;
		short[][] o = objs;
		int n = Math.min(t.length, xs.length);
		for (int i = 0; i < n; i++) {
			Tools.addImage(G_TILE, t[i], xs[i] + setOffX, setOffY, (byte) 0, (byte) 0, Data.L_BG);
		}
		for (int i = 0; i < o.length; i++) {
			short[] r = o[i];
			Tools.addImage(G_OBJ, r[COL_IMG], r[COL_X] + setOffX, r[COL_Y] + setOffY, (byte) 0, (byte) 0,
					r[COL_LEVEL]);
		}
	}

	/**
	 * Frame-script layer code to the level offset Sprite adds to its y (sprites are drawn at
	 * y+1000): 0 puts the effect just behind the sprite, anything else just in front.
	 */
	static int getLayer(int code) {
		return code == 0 ? Data.L_ROLE - 1 : Data.L_ROLE + 1;
	}
}
