package com.sg.cs2;

import static com.sg.cs2.Jobs2.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The shop, and what activation opens in the armoury. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class ShopJobsTest {
	@Test
	public void activatedShopOffersItemsThroughConfirmations() {
		title();
		Message.PPData[0] = 0;// activated
		Engine.teachEvent[7] = 1;
		to(Engine.SM_WORLDMAP_WEAPON, 15);
		int m = Rank.money, r = Data.gun[9].bulletNum;
		Play.button(5);
		assertTrue(Play.waitStatus(18, 8000));
		assertEquals(1, UI.itemIndex);// item 0 (bullets) is the rank shop's
		Play.button(43);
		Play.button(66);
		confirm(2, 1);// 取消
		Play.drag(400, 130, 250, 130);
		assertTrue(Play.until(() -> UI.itemIndex == 2, 3000));
		Play.button(45);
		Play.button(68);
		confirm(5, 0);// unpaid
		Message.PPData[3] = 0;// unlimited ammo is bought once
		Play.button(43);
		Play.button(66);
		close("已购买，无须再购买！");
		assertNull(shown());
		assertEquals(m, Rank.money);
		assertEquals(r, Data.gun[9].bulletNum);
		Play.button(69);
		assertTrue(Play.waitStatus(15, 8000));
		Play.button(9);
		Play.tap(25, 254);// the part of 75 that 6 does not cover
		confirm(8, 1);
		// short of money: closing the box offers coins
		Play.button(8);
		Rank.money = 0;
		pick(15);
		Play.button(12);
		close("金钱不足！");
		confirm(1, 1);
	}

	@AfterClass
	public static void end() {
		Play.stop();
	}
}
