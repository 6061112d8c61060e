package com.sg.cs2;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rank 1 through Play: won by aim, fire and grenade; lost; the in-rank menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankPlayJobsTest {
	/** The game's own way into a rank (script, initRank), from the title when not started. */
	static void toRank(int rank) {
		if (GCanvas.me == null) {
			Play.start();
			assertTrue(Play.waitStatus(21, 15000));
		}
		Engine.gameRank = rank;
		Engine.toNextStatus(Engine.SM_TO_RANK);
		assertTrue(Play.waitStatus(14, 15000));
	}

	/** Drags on empty screen so the aim lands on (x, y). */
	static void aim(int x, int y) {
		Play.drag(200, 100, 200 + (x - Rank.aimX) * 100 / Rank.sensitivity,
				100 + (y - Rank.aimY) * 100 / Rank.sensitivity);
	}

	/** Aims at the sprite's hit box and holds fire until it dies. */
	static void kill(Sprite s) {
		for (int i = 0; i < 30 && s.hp > 0; i++) {
			aim(s.x + s.dx + s.dw / 2, s.y + s.dy - s.dh / 2);
			Play.touch(MotionEvent.ACTION_DOWN, 486, 274);
			Play.waitMs(1000);
			Play.touch(MotionEvent.ACTION_UP, 486, 274);
		}
		assertTrue(s.hp <= 0);
	}

	/** Living enemies on screen, n of them. */
	static boolean onScreen(int n) {
		int k = 0;
		for (Sprite s : Engine.sprite)
			if (s.visible && s.carTeam == 0 && s.hp > 0 && s.x > 20 && s.x < 513)
				k++;
		return k >= n;
	}

	static Sprite firstEnemy() {
		for (Sprite s : Engine.sprite)
			if (s.visible && s.carTeam == 0 && s.hp > 0 && s.x > 20)
				return s;
		return null;
	}

	static void buttons(int... ids) {
		assertTrue(Play.until(() -> Engine.bn != null, 10000));
		int[] got = new int[Engine.bn.length];
		for (int i = 0; i < got.length; i++)
			got[i] = Engine.bn[i].id;
		assertArrayEquals(ids, got);
	}

	static void grenade(int n) {
		Rank.bombNum++;// as the shop or a drop gives
		assertTrue(Play.until(() -> Rank.status == Rank.ST_RUN && onScreen(n), 20000));
		aim(266, 250);// a release in the last bomb left its key held until the next release
		Play.tap(393, 294);
		assertEquals(Rank.ST_BOMB, Rank.status);
	}

	@Test
	public void a_win() {
		toRank(1);
		int money = Rank.money;
		// a shot, then a manual reload fills the magazine
		assertTrue(Play.until(() -> Rank.status == Rank.ST_RUN, 10000));
		Play.touch(MotionEvent.ACTION_DOWN, 486, 274);
		assertTrue(Play.until(() -> Rank.shotNum > 0, 3000));
		Play.touch(MotionEvent.ACTION_UP, 486, 274);
		assertTrue(Rank.gun.cartridge < Rank.gun.capasity);
		Play.tap(488, 194);
		assertEquals(Rank.gun.capasity, Rank.gun.cartridge);
		// wave 1: aim and fire, then a grenade; wave 2: a grenade
		assertTrue(Play.until(() -> onScreen(2), 15000));
		kill(firstEnemy());
		grenade(1);
		grenade(2);
		assertTrue(Play.until(() -> Rank.status == Rank.ST_STATISTICS, 30000));
		buttons(46, 47, 48, 49);
		assertTrue(Rank.evaluate >= 1);
		assertEquals(Rank.evaluate, UI.rankScore[0][1]);
		assertEquals(0, UI.rankScore[0][2]);// next stage open
		assertTrue(Rank.money > money + 200);// kill coins, and the hint's 200
		// the first win's hint leaves only the armoury button working
		Play.button(47);
		Play.waitMs(300);
		assertEquals(14, GCanvas.gameStatus);
		Play.button(48);
		assertTrue(Play.waitStatus(15, 15000));
		assertEquals(2, Engine.gameRank);
	}

	@Test
	public void b_lose() {
		Rank.hp = 40;// a damaged car, as a failed rank leaves it
		toRank(1);
		assertTrue(Play.until(() -> Rank.status == Rank.ST_STATISTICS2, 60000));
		buttons(46, 73, 50, 49);
		int third = Engine.sprite[0].hp_max / 3;
		assertEquals(third, Rank.hp);
		Play.button(46);// replay
		assertTrue(Play.until(() -> GCanvas.gameStatus == 14 && Rank.status == Rank.ST_READY, 15000));
		assertEquals(third, Engine.sprite[0].hp);
	}

	@Test
	public void c_menu() {
		assertTrue(Play.until(() -> Rank.status == Rank.ST_RUN, 10000));
		Play.tap(24, 245);// the shop needs the activation
		Play.waitMs(300);
		assertEquals(14, GCanvas.gameStatus);
		Message.PPData[0] = 0;// activated, as a paid purchase 0 sets it
		Rank.gunList[1] = 2;// gun 2 owned
		Play.tap(474, 32);// change gun
		assertTrue(Play.until(() -> Rank.gun.id == 2, 5000));
		Play.tap(24, 245);
		assertTrue(Play.waitStatus(18, 15000));
		// bullets for less than 200: all the money goes to the gun in hand
		UI.gunIndex = 4;// gun 5 last seen in the armoury
		Rank.money = 100;
		int b = Rank.gun.bulletNum, other = Data.gun[5].bulletNum;
		Play.button(42);
		Play.button(65);
		assertEquals(b + 100, Rank.gun.bulletNum);
		assertEquals(other, Data.gun[5].bulletNum);
		assertEquals(0, Rank.money);
		Play.button(69);
		assertTrue(Play.waitStatus(14, 15000));
		Message.PPData[0] = 1;
		Play.tap(24, 296);// pause acts on release
		assertEquals(3, GCanvas.gameStatus);
		buttons(70, 71, 72);
		boolean music = Sound.isPlayBG;
		Play.button(70);
		assertEquals(!music, Sound.isPlayBG);
		Play.button(71);
		assertEquals(14, GCanvas.gameStatus);
		Play.tap(24, 296);
		Play.button(72);
		assertTrue(Play.waitStatus(21, 15000));
	}

	@AfterClass
	public static void end() {
		Play.stop();
	}
}
