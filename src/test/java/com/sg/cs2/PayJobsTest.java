/*
 * Runs the pay screen on one game, in name order: a declines activation from the second cut scene,
 * b accepts it after Paid.set(true), and c pays from the armoury. The game keeps running between
 * tests, so each starts where the last ended; end sets billing back to unpaid and stops the draw
 * thread.
 */
package com.sg.cs2;

import static com.sg.cs2.Jobs2.*;
import static org.junit.Assert.*;

import billing.Paid;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pay screen: activation unpaid and paid, a paid armoury purchase, and where each goes on to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayJobsTest {
	/**
	 * Kept from a for b: an unpaid return keeps the same car sprite, while the paid path builds a
	 * new one.
	 */
	static Sprite car;

	/**
	 * Jumps to the second cut scene (status 22), whose button 64 opens the pay screen.
	 */
	static void payFromSecondCutScene() {
		to(Engine.SM_RANK_SECONDCG, 22);
		Play.button(64);
		payButton();
	}

	@Test
	public void a_unpaidActivationResumesRank0() {
		title();
		to(Engine.SM_TO_RANK, 14);
		car = Engine.sprite[0];
		payFromSecondCutScene();
		// Declining item 6 resumes the running rank with the same car, and PPData[0] stays 1.
		confirm(6, 0);
		assertTrue(Play.waitStatus(14, 8000));
		assertSame(car, Engine.sprite[0]);
		assertEquals(1, Message.PPData[0]);
	}

	@Test
	public void b_paidActivationPlaysFirstCutSceneThenRank() {
		payFromSecondCutScene();
		Paid.set(true);
		confirm(6, 0);
		// Paid: the first cut scene (status 19) plays and PPData[0] becomes 0; once cgInfoIndex[0]
		// passes 3, button 55 goes to the rank.
		assertTrue(Play.waitStatus(19, 8000));
		assertEquals(0, Message.PPData[0]);
		assertTrue(Play.until(() -> UI.cgInfoIndex[0] > 3, 5000));
		Play.button(55);
		assertTrue(Play.waitStatus(14, 8000));
		assertNotSame(car, Engine.sprite[0]);
	}

	@Test
	public void c_paidArmouryPurchaseGoesToRankThenPlayIsFree() {
		// PPData[0] is set back to 1 so the armoury's play button leads to the pay screen again.
		Message.PPData[0] = 1;
		UI.rankScore[0][1] = 0;
		Engine.gameRank = 1;
		Engine.teachEvent[7] = Engine.teachEvent[9] = 1;
		to(Engine.SM_RANK_WEAPON, 15);
		Play.button(10);
		payButton();
		confirm(0, 0);
		assertTrue(Play.waitStatus(14, 8000));
		assertEquals(0, Message.PPData[0]);
		// After that purchase the same play button goes straight to the rank.
		to(Engine.SM_RANK_WEAPON, 15);
		Play.button(10);
		assertTrue(Play.waitStatus(14, 8000));
		assertEquals(15, GCanvas.lastStatus);// no pay screen on the way
	}

	@AfterClass
	public static void end() {
		Paid.set(false);
		Play.stop();
	}
}
