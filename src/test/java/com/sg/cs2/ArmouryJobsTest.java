/*
 * Plays one new game through the armoury and car screens by tapping buttons, checking money, gun
 * and car state after each step. The methods run in name order on one shared game: a starts it
 * from the title and buys gun 1 in the tutorial, b jumps to the armoury after stage 1-1 and leaves
 * through the pay screen unpaid, and c and d carry on from the screen the test before them left.
 * end stops the draw thread once, after all of them.
 */
package com.sg.cs2;

import static com.sg.cs2.Jobs2.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The armoury and the car screen (and an unpaid return from the pay screen), steps of one new game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArmouryJobsTest {
	static Gun g(int i) {
		return Data.gun[i];
	}

	/**
	 * Linear search; true if any slot of Rank.gunList holds gun index i.
	 */
	static boolean listed(int i) {
		for (int k : Rank.gunList)
			if (k == i)
				return true;
		return false;
	}

	@Test
	public void a_firstVisitTeachesBuyingThenPlays() {
		// From the title, 51 reaches status 20; 57 claims a reward whose box is closed, then 56
		// and 26 lead to status 15.
		title();
		Play.button(51);
		assertTrue(Play.waitStatus(20, 5000));
		Play.button(57);
		close("获得");
		Play.button(56);
		assertTrue(Play.waitStatus(16, 5000));
		Play.button(26);
		assertTrue(Play.waitStatus(15, 5000));
		Play.button(4);// locked by the tutorial
		Play.waitMs(300);
		assertEquals(15, GCanvas.gameStatus);
		// Buying gun 1 must take exactly its price and put index 1 into slot 1 of gunList.
		int m = Rank.money;
		Play.button(12);
		assertTrue(Play.until(() -> g(1).isBuy, 3000));
		assertEquals(m - g(1).price, Rank.money);
		assertEquals(1, Rank.gunList[1]);
		Play.button(10);// stage 1-1 not cleared: play
		assertTrue(Play.waitStatus(14, 8000));
	}

	@Test
	public void b_upgradeTutorialThenPayScreenUnpaidReturns() {
		// stage 1-1 won, 48 (as addGameRank) opens the armoury
		UI.rankScore[0][1] = 0;
		Engine.gameRank = 1;
		to(Engine.SM_RANK_WEAPON, 15);
		Play.button(7);
		// Slots 15, 16 and 17 hold parts 0, 1 and 2; each buy takes gunclipPrice[k], and once all
		// three are bought the gun's level is 1.
		for (int k = 0; k < 3; k++) {
			final int p = k;
			int m = Rank.money;
			pick(15 + k);
			Play.button(12);
			assertTrue(Play.until(() -> g(1).gunparts[p] == 1, 3000));
			assertEquals(m - Data.gunclip[1].gunclipPrice[k], Rank.money);
		}
		assertEquals(1, g(1).level);
		// Button 11 adds 200 bullets for 100 money.
		int m = Rank.money, b = g(1).bulletNum;
		Play.button(11);
		assertTrue(Play.until(() -> g(1).bulletNum == b + 200, 3000));
		assertEquals(m - 100, Rank.money);
		// Declining item 0 on the pay screen returns to the armoury with PPData[0] still 1.
		Play.button(10);
		payButton();
		confirm(0, 0);// unpaid
		assertTrue(Play.waitStatus(15, 8000));
		assertEquals(1, Message.PPData[0]);
	}

	@Test
	public void c_pagesBuysEquipsUpgradesAndLeaves() {
		// 13 and 14 page the gun list forward and back by one, and an upward drag of 100 also
		// pages forward.
		Play.button(13);
		assertTrue(Play.until(() -> UI.gunStart == 1, 3000));
		Play.drag(466, 200, 466, 100);
		assertTrue(Play.until(() -> UI.gunStart == 2, 3000));
		Play.button(14);
		assertTrue(Play.until(() -> UI.gunStart == 1, 3000));
		Play.button(15);
		assertEquals(3, UI.gunIndex);
		// With too little money the buy only shows the box; with 10000 it takes gun 4's price.
		int m = Rank.money;
		Play.button(12);
		close("金钱不足！");
		assertEquals(m, Rank.money);
		assertFalse(g(4).isBuy);
		Rank.money = 10000;
		Play.button(12);
		assertTrue(Play.until(() -> g(4).isBuy, 3000));
		assertEquals(10000 - g(4).price, Rank.money);
		// The bought gun is equipped in place of gun 1; pressing 12 again on an owned gun toggles
		// both its equip flag and its list entry.
		assertTrue(listed(4) && g(4).isEquip);
		assertFalse(listed(1) || g(1).isEquip);
		Play.button(12);
		assertTrue(Play.until(() -> !g(4).isEquip && !listed(4), 3000));
		Play.button(12);
		assertTrue(Play.until(() -> g(4).isEquip && listed(4), 3000));
		Play.button(7);
		pick(17);
		m = Rank.money;
		Play.button(12);
		assertTrue(Play.until(() -> g(4).gunparts[2] == 1, 3000));
		assertEquals(m - Data.gunclip[4].gunclipPrice[2], Rank.money);
		pick(17);
		Play.button(12);// gold before the silver set
		close("必须买齐白银套件，");
		assertEquals(1, g(4).gunparts[2]);
		assertEquals(m - Data.gunclip[4].gunclipPrice[2], Rank.money);
		// Button 4 leaves the armoury for status 16.
		Play.button(4);
		assertTrue(Play.waitStatus(16, 8000));
	}

	@Test
	public void d_carUpgradesAndRepairs() {
		Play.button(27);
		assertTrue(Play.waitStatus(15, 8000));
		// After button 9, slots 15 and 16 buy armour and weapon level 1.
		Play.button(9);
		int m = Rank.money;
		pick(15);
		Play.button(12);
		assertTrue(Play.until(() -> UI.armouredLevel == 1, 3000));
		pick(16);
		Play.button(12);
		assertTrue(Play.until(() -> UI.weaponLevel == 1, 3000));
		assertEquals(m - UI.armouredPrice[1] - UI.weaponPrice[1], Rank.money);
		// Repair sets hp to the base plus armouredAdd[1]; 1300 is what both upgrades and the
		// repair cost together.
		Play.button(18);
		assertTrue(Play.until(() -> Rank.hp == UI.hp + UI.armouredAdd[1], 3000));
		assertEquals(m - 1300, Rank.money);
		// not activated: 75 (its uncovered part) and 5 do nothing
		Play.tap(25, 254);
		Play.button(5);
		assertNull(shown());
		assertEquals(15, GCanvas.gameStatus);
	}

	@AfterClass
	public static void end() {
		Play.stop();
	}
}
