/*
 * Loads the asset packs through Data's readers under Robolectric and checks table sizes, some
 * known values and rules that tie tables together. setUp sets GMIDlet.context before each test;
 * imagesListed reads the asset list through it. Most gun checks are bounds on what three upgrades
 * can reach, and one checks the tutorial's money covers gun 1 and one of each of its parts.
 */
package com.sg.cs2;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packs tools/MakeAssets.java writes, read back through the first commit's Data readers. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	@Before
	public void setUp() {
		GMIDlet.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void dbTables() {
		Data.loadDB();
		assertEquals(9, Message.PPName.length);
		assertEquals("正版激活", Message.PPName[0]);
		assertEquals(1, Message.reBuy[1]);
		assertEquals(0, Message.reBuy[3]);
		assertEquals(10, Data.gun.length);
		assertTrue(Data.gun[1].price <= 1000);
		assertEquals(25, Data.gun[9].imageIndex);
		assertEquals(22, Data.gun[8].imageIndex);
		for (Gun g : Data.gun) {
			// Each stat after three upgrade steps: attack at most 70, capacity at most 200, and
			// range shrunk three times by areaRangereduce not below areaRange_min.
			assertTrue(g.attack + 3 * g.attackadd <= 70 && g.capasity + 3 * g.capasityadd <= 200);
			assertTrue(g.areaRange_max <= 40 && g.areaRange_max - 3 * g.areaRangereduce >= g.areaRange_min);
			assertTrue(g.spearMax == 3 && g.gunbodyMax == 3 && g.muzzleLevelMax == 3);
		}
		// the tutorial buys gun 1, then one of each of its parts with what is left plus 200
		short[] p = Data.gunclip[1].gunclipPrice;
		assertTrue(1000 - Data.gun[1].price + 200 >= p[0] + p[1] + p[2]);
		assertEquals(10, Data.gunclip.length);
		assertEquals(20, Data.carsattribute.length);
		assertEquals(20, Data.carsType.length);
		assertEquals(0, Data.carsattribute[0][8]);
		assertEquals(2, Data.carsattribute[1][6]);// the tutorial enemy drops a grenade
		assertEquals(100, Data.carsattribute[1][7]);
		// Cars 8 through 14 all have 1 in column 8 and a negative column 1.
		for (int i = 8; i <= 14; i++)
			assertTrue(Data.carsattribute[i][8] == 1 && Data.carsattribute[i][1] < 0);
	}

	@Test
	public void spritesAndEffects() {
		Data.spriteClipData = null;
		Data.loadSpriteData();
		assertEquals(20, Data.spriteClipData.length);
		for (int m = 0; m < 20; m++) {
			assertEquals(3, Data.spriteFrameData[m].length);
			// Frame 0 of each sprite holds 11 shorts.
			assertEquals(1 * 9 + 2, Data.spriteFrameData[m][0].length);
			// States 5 and above 7 are not required; each listed state needs motion data, and a
			// frame script, if present, has an entry for every motion frame.
			for (int st : new int[] { 0, 1, 2, 3, 4, 6, 7 }) {
				assertNotNull(Data.spriteMotionData[m][st]);
				short[][][] s = Data.frameScript[m][st];
				assertTrue(s == null || s.length >= Data.spriteMotionData[m][st].length);
			}
		}
		short[][] a = Data.defaultArea[1];
		assertTrue(a[0][2] > 0 && a[0][3] > 0 && a[1][2] > 0 && a[1][3] > 0);
		assertEquals(0, a[0][1]);// area 0 ends at the foot (Rank.getHitEnemyIndex: y + dy - dh)
		assertTrue(hasCommand(Data.frameScript[1][3], Sprite.FE_ATTACK));
		assertTrue(hasCommand(Data.frameScript[6][3], Sprite.FE_SHOT));
		// The DB tables are loaded after the sprites so car type 1's width can be compared with
		// sprite 1's clip width.
		Data.loadDB();
		assertEquals(Data.spriteClipData[1][0][2], Data.carsType[1][4]);// cartype w = clip w

		Data.effectClipData = null;
		Data.loadEffData();
		assertEquals(20, Data.effectMotionData.length);
		for (int e = 0; e < 20; e++)
			assertNotNull(Data.effectMotionData[e][0]);
		// Effect 14's motion 0 has four frames, matching its four frame entries.
		assertEquals(4, Data.effectMotionData[14][0].length);
		assertEquals(4, Data.effectFrameData[14].length);
	}

	@Test
	public void maps() throws Exception {
		short[][] o = Data.readArray("data/Def_Obj.dat");
		assertEquals(10, o.length);
		assertEquals(5, o[0].length);
		assertEquals(7, o[7][1]);
		Data.curMapFileName = 3;
		assertTrue(Arrays.equals(new short[] { 6, 7 }, Data.getMIndex()));
		Data.curMapFileName = 0;
		assertTrue(Arrays.equals(new short[] { 0, 1 }, Data.getMIndex()));
	}

	@Test
	public void imagesListed() throws Exception {
		assertTrue(Arrays.asList(GMIDlet.context.getAssets().list("img/11")).contains("75.png"));
		assertTrue(Arrays.asList(GMIDlet.context.getAssets().list("img/10")).contains("130.png"));
	}

	/**
	 * Looks for cmd as the first short of any command in any frame, skipping null frames; the
	 * script itself must not be null.
	 */
	static boolean hasCommand(short[][][] script, int cmd) {
		for (short[][] f : script)
			if (f != null)
				for (short[] c : f)
					if (c[0] == cmd)
						return true;
		return false;
	}
}
