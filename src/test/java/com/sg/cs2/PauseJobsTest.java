package com.sg.cs2;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Leaving the app and BACK pause a running screen; a tap resumes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class PauseJobsTest {
	@Test
	public void pauseAndBack() {
		Play.start();
		// the splash is not paused: the game still reaches the title
		Play.controller.pause();
		Play.controller.resume();
		assertTrue(Play.waitStatus(21, 15000));
		RankPlayJobsTest.toRank(1);
		Play.until(() -> !GCanvas.isSkip, 3000);// a pause during the fade-in is lost
		// leaving the app freezes the rank in its banner; coming back keeps the pause
		Play.controller.pause();
		assertEquals(9, GCanvas.gameStatus);
		int index = Rank.index;
		Play.controller.resume();
		Play.waitMs(2500);
		assertEquals(9, GCanvas.gameStatus);
		assertEquals(Rank.ST_READY, Rank.status);
		assertEquals(index, Rank.index);
		Play.tap(266, 160);
		assertEquals(14, GCanvas.gameStatus);
		assertTrue(Play.until(() -> Rank.status == Rank.ST_RUN, 5000));
		// BACK: paused, the exit dialog; 取消 keeps the pause until a tap
		Play.key(KeyEvent.KEYCODE_BACK);
		assertEquals(9, GCanvas.gameStatus);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Play.dialog(1);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(9, GCanvas.gameStatus);
		Play.tap(266, 160);
		assertEquals(14, GCanvas.gameStatus);
		Play.stop();
	}
}
