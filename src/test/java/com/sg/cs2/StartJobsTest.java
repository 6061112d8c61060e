package com.sg.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 1-3 on a first run: start, title, daily reward. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class StartJobsTest {
	@Test
	public void firstRunFromSplashToWorldMap() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Play.start();
		assertEquals(-4, GCanvas.gameStatus);
		assertTrue(Play.waitStatus(-3, 3000));
		assertTrue(Play.waitStatus(21, 10000));
		// sm_open loaded the data; the logo started the menu music
		assertNotNull(Data.gun);
		assertNotNull(Map.objData);
		assertEquals(R.raw.bgm_menu, Sound.curMusic);
		assertTrue(Sound.player.isPlaying());
		Play.waitMs(700);
		try { Play.shot("jobs1_title"); } catch (Exception e) {}
		System.out.println("PIX " + Integer.toHexString(Play.holder().frame().getPixel(1060, 630)));

		Play.tap(120, 120);
		assertEquals(1, GCanvas.vBulletHole.size());
		Play.waitMs(100);
		assertTrue(shadowOf(Sound.pool).wasResourcePlayed(R.raw.sfx_11));

		Play.button(51);
		assertTrue(Play.waitStatus(20, 5000));
		int money = Rank.money, bombs = Rank.bombNum;
		Play.button(57);
		assertEquals(money + 100, Rank.money);
		assertArrayEquals(new String[] { "获得", "金币 X 100" }, GCanvas.infoStr);
		Play.waitMs(200);
		Play.tap(266, 160);
		Play.waitMs(300);
		assertEquals(0, GCanvas.systemEvent);
		// a second claim the same day is refused
		Play.button(57);
		Play.button(58);
		assertEquals(money + 100, Rank.money);
		assertEquals(bombs, Rank.bombNum);
		assertEquals(0, GCanvas.systemEvent);

		Play.button(56);
		assertTrue(Play.waitStatus(16, 5000));
		assertFalse(Rank.firstComing);
		Play.stop();
	}
}
