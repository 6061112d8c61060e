/*
 * Starts the game with a saved last-play date of yesterday and checks the next daily reward and
 * each main-menu button. The saved statics are set before Play.start. After the reward, buttons 52
 * to 54 and 76 are tried in turn from the menu, status 2, which each must return to.
 */
package com.sg.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A player back the next day claims the next reward, then uses the main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class MenuJobsTest {
	@Test
	public void nextDayRewardThenMenu() {
		// the saved state: last played yesterday, first reward taken, map already seen
		Calendar y = Calendar.getInstance();
		// Yesterday's date; the month is stored from 1, while Calendar.MONTH counts from 0.
		y.add(Calendar.DAY_OF_MONTH, -1);
		GMIDlet.lastYear = y.get(Calendar.YEAR);
		GMIDlet.lastMonth = y.get(Calendar.MONTH) + 1;
		GMIDlet.lastDay = y.get(Calendar.DAY_OF_MONTH);
		UI.isGet[0] = 1;
		Rank.firstComing = false;
		Play.start();
		assertTrue(Play.waitStatus(21, 10000));
		Play.button(51);
		assertTrue(Play.waitStatus(20, 10000));
		int money = Rank.money, bombs = Rank.bombNum;
		// Reward 0 is marked taken, so 57 gives no money, while 58 adds one bomb; then the box is
		// closed and 56 goes to the menu.
		Play.button(57);
		assertEquals(money, Rank.money);
		Play.button(58);
		assertEquals(bombs + 1, Rank.bombNum);
		Jobs2.close("获得");
		Play.button(56);
		assertTrue(Play.waitStatus(2, 10000));

		// 52 opens status 5, and any tap returns to the menu.
		Play.button(52);
		assertTrue(Play.waitStatus(5, 10000));
		Play.tap(100, 100);
		assertTrue(Play.waitStatus(2, 10000));

		// 53 shows the about dialog; its negative button closes it.
		Play.button(53);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("关于", shadowOf(about).getTitle().toString());
		Play.dialog(1);
		assertFalse(about.isShowing());

		// 54 shows a new quit dialog, not the about one; declining keeps the menu.
		Play.button(54);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(about, exit);
		assertTrue(exit.isShowing());
		assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
		Play.dialog(1);
		assertFalse(exit.isShowing());
		assertEquals(2, GCanvas.gameStatus);

		// 76 starts a view intent that carries data.
		Play.button(76);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertNotNull(i.getData());
		Play.stop();
	}
}
