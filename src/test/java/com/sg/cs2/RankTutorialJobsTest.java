package com.sg.cs2;

import static com.sg.cs2.RankPlayJobsTest.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rank 0 and rank 2 tutorials, and the second cut-scene. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankTutorialJobsTest {
	@Test
	public void a_rank0Tutorial() {
		toRank(0);
		assertEquals(7, Rank.enemyNum);// the lesson's three cars and the waves' four
		// aim: only dragging works, fire is locked
		assertTrue(Play.until(() -> Rank.aimPos != null, 15000));
		assertTrue(Rank.isGesture);
		Play.drag(486, 274, 487, 274);
		assertEquals(0, Rank.shotNum);
		Play.drag(100, 100, -15, 175);
		assertTrue(Play.until(() -> Rank.aimPos == null, 3000));
		assertEquals(150, Rank.aimX);
		assertEquals(235, Rank.aimY);
		// fire until the target is gone
		kill(Engine.sprite[1]);
		// grenade: the button under the mask
		assertTrue(Play.until(() -> Rank.teachArea != null && Rank.isPiercedMask, 15000));
		Play.tap(393, 294);
		assertEquals(Rank.ST_BOMB, Rank.status);
		assertFalse(Rank.isPiercedMask);
		// the gold box: its tap ends the tutorial and opens the second cut-scene
		assertTrue(Play.until(() -> Rank.teachArea != null && Rank.openRankGold.size() == 1, 15000));
		assertEquals(0, Engine.teachEvent[2]);
		Play.tap(266, 133);
		assertEquals(0, Rank.openRankGold.size());
		assertTrue(Play.waitStatus(22, 15000));
		assertEquals(1, Engine.teachEvent[2]);
	}

	@Test
	public void b_secondCg() {
		assertTrue(Play.until(() -> UI.cgInfoRowIndex > 0, 10000));// captions typed
		Play.button(64);
		assertTrue(Play.waitStatus(24, 15000));
		assertTrue(Play.until(() -> Engine.getButtonIndex(74) != -1, 15000));
		Play.button(74);
		Play.waitMs(200);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Play.dialog(1);// unpaid: back into rank 0
		assertTrue(Play.waitStatus(14, 15000));
	}

	@Test
	public void c_notAgain() {
		toRank(0);
		assertEquals(4, Rank.enemyNum);// the waves' cars only
		assertTrue(Play.until(() -> onScreen(2), 15000));// the normal wave, not the lesson's one target
		assertNull(Rank.aimPos);
		assertNull(Rank.teachArea);
		assertFalse(Rank.isGesture);
		assertTrue(Rank.vTeachImage.isEmpty());
		assertFalse(Rank.locked[0]);
		kill(firstEnemy());
		grenade(1);
		grenade(2);
		assertTrue(Play.until(() -> Rank.status == Rank.ST_STATISTICS, 30000));
		assertEquals(0, Rank.enemyNum);
	}

	@Test
	public void d_rank2Tutorial() {
		toRank(2);
		assertTrue(Play.until(() -> Rank.teachArea != null && Rank.teachArea[0] == 465, 15000));
		Play.tap(488, 194);// reload
		assertTrue(Play.until(() -> Rank.teachArea != null && Rank.teachArea[0] == 422, 3000));
		Play.tap(474, 32);// change gun
		assertTrue(Play.until(() -> Rank.teachArea == null, 3000));
		assertEquals(0, Engine.teachEvent[4]);
		kill(Engine.sprite[1]);
		assertTrue(Play.until(() -> Engine.teachEvent[4] == 1, 5000));
	}

	@AfterClass
	public static void end() {
		Play.stop();
	}
}
