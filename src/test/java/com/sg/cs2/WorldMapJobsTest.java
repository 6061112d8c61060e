package com.sg.cs2;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The world map, reached from the title on the first visit (the title's other branches). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class WorldMapJobsTest {
	@Test
	public void chaptersStagesAndBack() {
		// the saved state: reward taken today, chapter 2 reached (stages 2-1, 2-2 open)
		Calendar c = Calendar.getInstance();
		GMIDlet.lastYear = c.get(Calendar.YEAR);
		GMIDlet.lastMonth = c.get(Calendar.MONTH) + 1;
		GMIDlet.lastDay = c.get(Calendar.DAY_OF_MONTH);
		UI.rankScore[1][0] = 3;
		UI.rankScore[1][1] = 0;
		Play.start();
		assertTrue(Play.waitStatus(21, 10000));
		Play.button(51);
		assertTrue(Play.waitStatus(16, 10000));
		assertEquals(1, UI.bigRank);

		Play.drag(400, 100, 100, 100);
		StartJobsTest.await(() -> UI.bigRank == 2 && !UI.resetWorldMap);
		Play.tap(20, 100);
		StartJobsTest.await(() -> UI.bigRank == 1 && !UI.resetWorldMap);

		Play.button(28);
		assertArrayEquals(new String[] { "未开启" }, GCanvas.infoStr);
		Jobs2.close("未开启");
		assertEquals(16, GCanvas.gameStatus);

		Play.button(19);
		assertTrue(Play.waitStatus(21, 10000));
		// not the first visit any more: the title leads to the menu
		Play.button(51);
		assertTrue(Play.waitStatus(2, 10000));
		Play.button(0);
		assertTrue(Play.waitStatus(16, 10000));

		Play.button(27);
		assertTrue(Play.waitStatus(15, 10000));
		assertEquals(11, Engine.gameRank);
		Play.stop();
	}
}
