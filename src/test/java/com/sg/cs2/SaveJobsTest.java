package com.sg.cs2;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Progress survives a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class SaveJobsTest {

	@Test
	public void progressSurvivesRestart() {
		Play.start();
		assertTrue(Play.waitStatus(21, 8000));
		Play.button(51);
		assertTrue(Play.waitStatus(20, 5000));
		Play.button(57);
		Play.waitMs(300);
		assertEquals(1100, Rank.money);
		Play.tap(266, 160);
		Play.waitMs(300);
		Play.button(56);
		assertTrue(Play.waitStatus(16, 5000));
		// the armoury's tutorial buys the MP5; going to play saves
		Play.button(26);
		assertTrue(Play.waitStatus(15, 5000));
		Play.waitMs(600);
		Play.button(12);
		int money = Rank.money;
		assertTrue(money < 1100 && Data.gun[1].isBuy);
		Play.button(10);
		assertTrue(Play.waitStatus(14, 8000));
		Play.stop();

		// A new process starts from the splash with the game's defaults.
		Rank.money = 1000;
		Rank.gunList = new int[] { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		UI.isGet = new int[6];
		UI.haveGet = false;
		Rank.firstComing = true;
		GMIDlet.lastDay = 0;
		GCanvas.gameStatus = GCanvas.ST_SP;
		GCanvas.index = 0;
		GCanvas.isSkip = false;
		Play.start();
		assertTrue(Play.waitStatus(21, 8000));
		assertEquals(money, Rank.money);
		assertTrue(Data.gun[1].isBuy);
		assertEquals(1, UI.isGet[0]);
		// the reward was claimed today, and the map was seen: 51 goes to the menu
		Play.button(51);
		assertTrue(Play.waitStatus(GCanvas.ST_MENU, 5000));
		Play.stop();
	}
}
