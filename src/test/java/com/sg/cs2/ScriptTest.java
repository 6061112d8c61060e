/*
 * Unit tests for the script interpreter. Parameters are shorts with a type in the bits from 13 up
 * and a value in the low 13 bits. Expressions are rows of Script.exp that reference each other,
 * and events pair a condition with commands that Script.runScript steps through. setUp builds car
 * tables and three sprites from Script.array through Rank.initSprite, and it resets the static
 * Rank, Variable and Engine state. Waits are registered on Rank.event and end only through setEnd
 * with the current command's index. The last test loads the 50 generated rank scripts and drives
 * each one to WIN by satisfying every wait.
 */
package com.sg.cs2;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {
	/**
	 * Example: p(1, 2) = 8192 | 2 = 8194. A value above 8191 would overflow into the type bits.
	 */
	static short p(int type, int v) {
		return (short) (type << 13 | v);
	}

	static short n(int v) {
		return p(Variable.T_INT, v);
	}

	/**
	 * A command row with the op code first, then each argument as an int literal parameter.
	 */
	static short[] c(int op, int... a) {
		short[] r = new short[a.length + 1];
		r[0] = (short) op;
		for (int i = 0; i < a.length; i++)
			r[i + 1] = n(a[i]);
		return r;
	}

	/**
	 * Evaluates a parameter against whatever Script.exp and Script.bInt currently hold.
	 */
	static int get(short p) {
		return Variable.getInt(p, Script.exp, Script.bInt);
	}

	/** Script.events = {init, one event with the condition and commands}. */
	static Event event(short cond, short[]... cmd) {
		Event e = new Event(cond, cmd);
		// Index 0 holds an init event with no commands. The event under test sits at index 1.
		Script.events = new Event[] { new Event(n(1), new short[0][]), e };
		return e;
	}

	@Before
	public void setUp() {
		Data.carsattribute = new int[20][9];
		for (int[] r : Data.carsattribute) {
			r[1] = 2;
			r[3] = 100;
			r[8] = 2;
		}
		Data.carsattribute[0][8] = 0;
		Data.carsType = new int[20][6];
		Data.defaultArea = new short[20][][];
		GMIDlet.context = RuntimeEnvironment.getApplication();
		GCanvas.sound = new Sound(GMIDlet.context);
		Script.exp = new short[0][];
		Script.bInt = new int[0];
		// a player and two enemies
		Script.array = new short[][] { { 0, 368, 332, 64, 32, 3 }, { 1, 0, 300, 64, 32, 1 } };
		Rank.initSprite(new short[][] { { n(0), p(Variable.T_ARRAY, 0), n(1) },
				{ n(1), p(Variable.T_ARRAY, 1), n(0) }, { n(2), p(Variable.T_ARRAY, 1), n(0) } });
		// Clears the wait, banner and win state and the script variables left behind by an earlier
		// test.
		Rank.event = null;
		Rank.isInfo = false;
		Rank.rankOver = false;
		Arrays.fill(Variable.scriptVar, 0);
		Engine.gameRank = 0;
	}

	@After
	public void tearDown() {
		Arrays.fill(Engine.teachEvent, 0);
		Script.events = null;
	}

	@Test
	public void paramTypes() {
		// exp[0] is 2 + 3 and exp[1] is 2 - 2. As booleans they give 1 and 0.
		Script.exp = new short[][] { { Variable.OP_ADD, n(2), n(3) }, { Variable.OP_SUB, n(2), n(2) } };
		Script.bInt = new int[] { 7, 100000 };
		assertEquals(5, get(p(Variable.T_IEXP, 0)));
		assertEquals(1, get(p(Variable.T_BEXP, 0)));
		assertEquals(0, get(p(Variable.T_BEXP, 1)));
		// String and array parameters read as int give Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, get(p(Variable.T_STR, 0)));
		assertEquals(Integer.MAX_VALUE, get(p(Variable.T_ARRAY, 0)));
		// bInt holds values too wide for the 13-bit field. Index 1 yields 100000, and 8191 is the
		// largest literal that fits.
		assertEquals(100000, get(p(Variable.T_INT_B, 1)));
		assertEquals(8191, get(n(8191)));
		assertEquals(-5, get(p(Variable.T_INT_M, 5)));
		assertEquals(1, get(p(Variable.T_BOOL, 1)));
		assertSame(Script.array[1], Variable.getArray(p(Variable.T_ARRAY, 1), Script.array));
		assertNull(Variable.getArray(n(1), Script.array));
		// the sprite took its place from the array: x = 0+64/2, y = 300-32+16-16
		assertEquals(32, Engine.sprite[1].x);
		assertEquals(268, Engine.sprite[1].y);
	}

	@Test
	public void expression() {
		// NOT(AND(EQ(VAR 3, 6), GT(TEACH 4, 0))) and OR(LT(LIVECAR, 2), 0)
		Script.exp = new short[][] { { Variable.OP_VAR, n(3) }, { Variable.OP_TEACH, n(4) },
				{ Variable.OP_EQ, p(0, 0), n(6) }, { Variable.OP_GT, p(0, 1), n(0) },
				{ Variable.OP_AND, p(1, 2), p(0, 3) }, { Variable.OP_NOT, p(0, 4) },
				{ Variable.OP_LIVECAR }, { Variable.OP_LT, p(0, 6), n(2) }, { Variable.OP_OR, p(0, 7), n(0) } };
		Variable.scriptVar[3] = 6;
		// With var 3 = 6, EQ gives 1, GT of teach 4 (still 0) gives 0, AND gives 0, and NOT gives
		// 1.
		assertEquals(1, get(p(0, 5)));
		Engine.teachEvent[4] = 1;
		// With teach 4 set to 1, AND gives 1 and NOT gives 0.
		assertEquals(0, get(p(0, 5)));
		// Both enemy sprites are alive, so LIVECAR counts 2. LT(2, 2) is 0, and OR with 0 is 0.
		assertEquals(2, get(p(0, 6)));
		assertEquals(0, get(p(0, 8)));
		Engine.sprite[2].hp = 0;
		// With sprite 2 dead, LIVECAR is 1, LT gives 1, and OR gives 1.
		assertEquals(1, get(p(0, 8)));
	}

	@Test
	public void conditionGatesAndFiresOnce() {
		Script.exp = new short[][] { { Variable.OP_VAR, n(0) }, { Variable.OP_EQ, p(0, 0), n(1) } };
		// The condition is exp[1], var 0 == 1, and the one command locks slot 3.
		Event e = event(p(Variable.T_BEXP, 1), c(Script.C_LOCK, 3, 1));
		Rank.locked[3] = false;
		Script.runScript();
		assertFalse(Rank.locked[3]);
		assertEquals(Event.IDLE, e.state);
		Variable.scriptVar[0] = 1;
		Script.runScript();
		assertTrue(Rank.locked[3]);
		assertEquals(Event.DONE, e.state);
		Rank.locked[3] = false;
		// A DONE event does not run again, so the lock stays cleared.
		Script.runScript();
		assertFalse(Rank.locked[3]);
	}

	@Test
	public void waitEndsOnlyForItsIndex() {
		Event e = event(p(Variable.T_BOOL, 1), c(Script.C_TAP, 0, 0, 10, 10), c(Script.C_AIM, 100, 100),
				c(Script.C_WIN));
		Rank.isInfo = true;// a banner holds rank-level waits back
		Script.runScript();
		assertNull(Rank.event);
		Rank.isInfo = false;
		Script.runScript();
		assertSame(e, Rank.event);
		assertNotNull(Rank.teachArea);
		// Index 1 is not the running command (pc 0), so the tap wait does not end.
		e.setEnd((short) 1);
		assertEquals(0, e.pc);
		Rank.finish();// as a tap in the area does
		Rank.removeTeachArea();
		Script.runScript();
		assertEquals(1, Rank.pathIndex);
		assertNotNull(Rank.aimPos);
		// The aim wait is still pending because aimPos is set, so WIN is not reached.
		e.setEnd((short) 0);// stale: the tap's index
		Script.runScript();
		assertFalse(Rank.rankOver);
		Rank.aimPos = null;
		Rank.finish();
		Script.runScript();
		assertTrue(Rank.rankOver);
	}

	@Test
	public void initEventThenTimedWaitThenWin() {
		Script.events = new Event[] {
				new Event(n(0), new short[][] { c(Script.C_SHOW, 1, 1, 200, 1), c(Script.C_CLEAR) }),
				new Event(p(Variable.T_BOOL, 1), new short[][] { c(Script.C_WAIT, 3), c(Script.C_WIN) }) };
		int calls = 0;
		// Counts the calls that return false before the init event reports it is done.
		while (!Script.runInitEvent())
			calls++;
		assertEquals(1, calls);
		assertNull(Rank.event);// init waits are not registered
		Sprite s = Engine.sprite[1];
		assertTrue(s.visible && s.runAI && s.isDrawHP);
		assertEquals(200, s.stopx);
		// WAIT 3 holds for three frames, and WIN runs on the fourth.
		for (int i = 0; i < 3; i++)
			Script.runScript();
		assertFalse(Rank.rankOver);
		Script.runScript();
		assertTrue(Rank.rankOver);
	}

	/** Every generated rank loads and reaches WIN when each wait is satisfied. */
	@Test
	public void generatedRanksReachWin() throws Exception {
		// Checks that the script assets resolve before the loop loads them.
		assertNotNull(Tools.openFile("data/script/0.dat"));
		for (int rank = 0; rank < 50; rank++) {
			Engine.gameRank = rank;
			Rank.rankOver = false;
			Script.loadScript(rank);
			Sprite[] spr = Engine.sprite;
			assertEquals(0, spr[0].model);
			assertEquals(1, spr[0].carTeam);
			assertTrue(Rank.enemyNum > 0);
			while (!Script.runInitEvent());
			assertTrue(spr[0].visible);
			boolean boss = false;
			// A rank is capped at 20000 frames. Each frame, a banner is dismissed after 60 frames,
			// every teach area, aim or gold box wait is ended, and every visible enemy is killed.
			for (int f = 0, info = 0; f < 20000 && !Rank.rankOver; f++) {
				Script.runScript();
				if (Rank.isInfo && ++info > 60) {
					info = 0;
					Rank.isInfo = false;
					Rank.finish();
				}
				if (Rank.teachArea != null || Rank.aimPos != null) {
					Rank.removeTeachArea();
					Rank.aimPos = null;
					Rank.openRankGold.clear();
					Rank.finish();
				}
				for (int i = 1; i < spr.length; i++) {
					if (spr[i].visible && spr[i].carTeam == 0) {
						boss |= spr[i].isDrawHP;
						spr[i].hp = 0;
						spr[i].finish();
					}
				}
				Rank.runCheckClear();
			}
			assertTrue("rank " + rank, Rank.rankOver);
			// Only ranks 9, 19, 29, 39 and 49 must show an enemy with an HP bar.
			assertEquals("rank " + rank, rank % 10 == 9, boss);
		}
		// Running ranks 0 and 2 sets these tutorial flags and leaves the second cut-scene queued.
		assertEquals(1, Engine.teachEvent[2]);
		assertEquals(1, Engine.teachEvent[4]);
		assertEquals(Engine.SM_RANK_SECONDCG, Engine.SM_type);
	}
}
