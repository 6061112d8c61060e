package com.sg.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A first run: start, title, daily reward. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class StartJobsTest {
	/** Waits up to 5 s for c, then asserts it. */
	static void await(BooleanSupplier c) {
		assertTrue(Play.until(c, 5000));
	}

	@Test
	public void firstRunFromSplashToWorldMap() {
		Play.start();
		assertEquals(-4, GCanvas.gameStatus);
		assertTrue(Play.waitStatus(-3, 10000));
		assertTrue(Play.waitStatus(21, 10000));
		// sm_open loaded the data; the logo started the menu music
		assertNotNull(Data.gun);
		assertNotNull(Map.objData);
		assertEquals(R.raw.bgm_menu, Sound.curMusic);
		// the title's own button (51) shows over the background once the fade ends
		await(() -> {
			Bitmap f = Play.holder().frame();
			return f.getPixel(1060, 630) != f.getPixel(330, 540);
		});

		Play.tap(120, 120);
		assertEquals(1, GCanvas.vBulletHole.size());
		await(() -> shadowOf(Sound.pool).wasResourcePlayed(R.raw.sfx_11));

		Play.button(51);
		assertTrue(Play.waitStatus(20, 10000));
		int money = Rank.money, bombs = Rank.bombNum;
		Play.button(57);
		assertEquals(money + 100, Rank.money);
		assertArrayEquals(new String[] { "获得", "金币 X 100" }, GCanvas.infoStr);
		Jobs2.close("获得");
		// a second claim the same day is refused
		Play.button(57);
		Play.button(58);
		assertEquals(money + 100, Rank.money);
		assertEquals(bombs, Rank.bombNum);
		assertEquals(0, GCanvas.systemEvent);

		Play.button(56);
		assertTrue(Play.waitStatus(16, 10000));
		assertFalse(Rank.firstComing);
		Play.stop();
	}
}
