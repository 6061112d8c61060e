/*
 * Buys each shop item twice through its confirmation and checks money, grenades, gun 9's bullets,
 * the armour and weapon levels, the purchase flags and the saved preferences. The first pass runs
 * unpaid and the second runs with Paid set. A cancelled item in between shows that nothing changes
 * when the purchase is not confirmed.
 */
package com.sg.cs2;

import static com.sg.cs2.Jobs2.*;
import static org.junit.Assert.*;

import billing.Paid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each item's confirmation; unpaid keeps everything, paid grants and saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class PurchaseTest {
	/**
	 * Item ids sent one by one, with 6 left out. Each one sends its message and answers the
	 * confirmation with choice 0.
	 */
	static final int[] IDS = { 1, 2, 3, 4, 5, 7, 8 };

	static void buyAll() {
		for (int i : IDS) {
			Message.send(i);
			confirm(i, 0);
		}
	}

	@Test
	public void unpaidKeepsAllPaidGrantsEachItem() {
		title();
		// The baseline values that every later check adds to.
		int m = Rank.money, b = Rank.bombNum, r = Data.gun[9].bulletNum;
		buyAll();
		Paid.set(true);
		Message.send(1);
		confirm(1, 1);// 取消 never charges
		assertEquals(m, Rank.money);
		assertEquals(b, Rank.bombNum);
		assertEquals(r, Data.gun[9].bulletNum);
		assertEquals(0, UI.armouredLevel + UI.weaponLevel);
		assertArrayEquals(new byte[] { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, Message.PPData);
		buyAll();
		// The second pass adds 22000 coins in all (5000 + 15000 + 2000).
		assertEquals(m + 5000 + 15000 + 2000, Rank.money);
		assertEquals(b + 10, Rank.bombNum);
		assertEquals(r + 30, Data.gun[9].bulletNum);
		assertEquals(3, UI.armouredLevel);
		assertEquals(3, UI.weaponLevel);
		// 3 (unlimited ammo) and the others are marked bought; activation is not
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0, 1, 0, 0 }, Message.PPData);
		// The saved money and the "sms" string must match the values in memory, with the flags
		// joined by commas in array order.
		assertEquals(Rank.money, Record.prefs().getInt("money", 0));
		assertEquals("1,0,0,0,0,0,1,0,0", Record.prefs().getString("sms", ""));
		assertEquals(21, GCanvas.gameStatus);
	}

	@After
	public void end() {
		// Resets Paid so the next test starts unpaid, then stops the running game.
		Paid.set(false);
		Play.stop();
	}
}
