/*
 * Tests Map.init, Map.getLayer and Effect's frame stepping on small tables built in place. setUp
 * installs one effect whose only motion has two frames, each row being ROW with a hold count of 1
 * in column 2, and empties the effect list; tearDown resets those tables, the map data and the
 * rank so each test starts alike. Each Effect.drawEffect call moves listed effects on by one tick
 * and drops those that finish or lack data.
 */
package com.sg.cs2;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapEffectTest {
	private static final byte[] ROW = { 0, 0, 1, 0, 0, 0, 0 };

	@Before
	public void setUp() {
		// Effect 0: whole image (no clips), motion 0 of two frames held one frame each.
		Data.effectClipData = new short[1][][];
		Data.effectFrameData = new short[1][][];
		Data.effectMotionData = new byte[][][][] { { { ROW, ROW } } };
		Effect.EffectV.removeAllElements();
	}

	@After
	public void tearDown() {
		Data.effectClipData = Data.effectFrameData = null;
		Data.effectMotionData = null;
		Effect.EffectV.removeAllElements();
		Map.objData = null;
		Engine.gameRank = 0;
		Data.curMapFileName = 0;
	}

	@Test
	public void mapPerChapterAndBossMusic() {
		// The expected map files for ranks 19, 20 and 49 are 1, 2 and 4, matching gameRank / 10;
		// init also resets setOffY and mapMir.
		Map.objData = new short[][] { { 1, 4, 10, 20, 100 }, { 2, 5, 0, 0, 100 }, { 1, 6, 0, 0, 3000 } };
		Map.setOffY = 7;
		Map.mapMir = true;
		Engine.gameRank = 19;
		Map.init();
		assertEquals(1, Data.curMapFileName);
		assertEquals(3, Map.BGM);
		assertEquals(0, Map.setOffY);
		assertFalse(Map.mapMir);
		assertEquals(2, Map.objs.length);
		assertEquals(4, Map.objs[0][1]);

		Engine.gameRank = 20;
		Map.init();
		assertEquals(2, Data.curMapFileName);
		assertEquals(1, Map.BGM);
		assertEquals(1, Map.objs.length);
		// drawMap is called only to show it does not throw after init.
		Map.drawMap();
	}

	@Test
	public void mapInitSurvivesMissingData() {
		// A null row and a one-short row must not make init throw, and no objects are kept.
		Map.objData = new short[][] { null, { 1 } };
		Engine.gameRank = 49;
		Map.init();
		assertEquals(4, Data.curMapFileName);
		assertEquals(0, Map.objs.length);
		Map.drawMap();
	}

	@Test
	public void layerBehindOrInFront() {
		// Layer 0 draws just below 1000 and layer 1 just above it.
		assertEquals(999, Map.getLayer(0));
		assertEquals(1001, Map.getLayer(1));
	}

	@Test
	public void effectEndsAfterOnePlay() {
		// With a hold of 1 on both frames, the first draw moves to frame 1 and the second ends the
		// play and removes the effect.
		Effect.addEffect(10, 20, 0, 0, 0, 2000);
		Effect.drawEffect();
		assertEquals(1, Effect.EffectV.size());
		assertEquals(1, Effect.EffectV.get(0).index);
		Effect.drawEffect();
		assertEquals(0, Effect.EffectV.size());
	}

	@Test
	public void holdCountKeepsFrame() {
		// One frame held for 3 ticks: the effect lasts two draws and is removed on the third.
		Data.effectMotionData[0][0] = new byte[][] { { 0, 0, 3, 0, 0, 0, 0 } };
		Effect.addEffect(0, 0, 0, 0, 0, 2000);
		Effect.drawEffect();
		Effect.drawEffect();
		assertEquals(1, Effect.EffectV.size());
		Effect.drawEffect();
		assertEquals(0, Effect.EffectV.size());
	}

	@Test
	public void loopingEffectRemovedByTag() {
		// A seventh argument of -1 keeps both effects through ten draws; removeEff matches the
		// eighth argument, the tag, so only the tag-0 effect goes.
		Effect.addEffect(0, 0, 0, 0, 0, 2000, -1, 0, 0, 0);
		Effect.addEffect(0, 0, 0, 0, 0, 2000, -1, 5, 0, 0);
		for (int i = 0; i < 10; i++) {
			Effect.drawEffect();
		}
		assertEquals(2, Effect.EffectV.size());
		Effect.removeEff(0);
		assertEquals(1, Effect.EffectV.size());
		assertEquals(5, Effect.EffectV.get(0).tag);
	}

	@Test
	public void delayedEffectWaits() {
		// A ninth argument of 3 holds frame 0 for three extra draws: the fourth draw moves to
		// frame 1 and the fifth ends it.
		Effect.addEffect(0, 0, 0, 0, 0, 2000, 1, -1, 3, 0);
		Effect.drawEffect();
		Effect.drawEffect();
		Effect.drawEffect();
		assertEquals(0, Effect.EffectV.get(0).index);
		Effect.drawEffect();
		assertEquals(1, Effect.EffectV.get(0).index);
		Effect.drawEffect();
		assertEquals(0, Effect.EffectV.size());
	}

	@Test
	public void missingDataDropsEffect() {
		// Effects asking for effect 7 or motion 3, which do not exist, and one whose row has 5 in
		// column 0 while effectFrameData is null are all dropped on the first draw; with
		// effectMotionData null a new effect is dropped too.
		Effect.addEffect(0, 0, 7, 0, 0, 2000);
		Effect.addEffect(0, 0, 0, 3, 0, 2000);
		Data.effectClipData = new short[][][] { { { 0, 0, 1, 1 } } };
		Data.effectFrameData = null;
		Data.effectMotionData[0][0] = new byte[][] { { 5, 0, 1, 0, 0, 0, 0 } };
		Effect.addEffect(0, 0, 0, 0, 0, 2000);
		Effect.drawEffect();
		assertEquals(0, Effect.EffectV.size());
		Data.effectMotionData = null;
		Effect.addEffect(0, 0, 0, 0, 0, 2000);
		Effect.drawEffect();
		assertEquals(0, Effect.EffectV.size());
	}
}
