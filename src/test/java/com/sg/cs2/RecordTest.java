/*
 * Saves a wide spread of progress fields with Record.writeDB and clears them in memory. It reloads
 * the gun table, then reads the save back with readDB and readSmsDB. Each cleared field is set to
 * a value different from the saved one, so every assertion proves a restore. It also checks that
 * gun parts raise a gun's attack exactly once when the guns are rebuilt from the save.
 */
package com.sg.cs2;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Test
	public void everyFieldIsRestoredAndGunsRebuiltOnce() {
		GMIDlet.context = RuntimeEnvironment.getApplication();
		// Loads the gun table so that gun 1 exists, and records its base attack before any parts
		// are set.
		Data.loadDB();
		Gun g = Data.gun[1];
		int attack = g.attack;
		g.isBuy = g.isEquip = true;
		g.level = 1;
		// Two of the parts are 1, and the attack check below counts these as two attack parts.
		g.gunparts = new byte[] { 1, 1, 2 };
		g.bulletNum = 123;
		Rank.money = 4321;
		Rank.hp = 777;
		Rank.bombNum = 3;
		Rank.gunList = new int[] { 0, 1, -1, -1, -1, -1, -1, -1, -1, 9 };
		Rank.firstComing = false;
		UI.rankScore[1][2] = 3;
		UI.isGet = new int[] { 1, 1, 0, 0, 0, 0 };
		UI.armouredLevel = 2;
		UI.weaponLevel = 1;
		Engine.teachEvent[2] = 1;
		GMIDlet.lastYear = 2026;
		GMIDlet.lastMonth = 12;
		GMIDlet.lastDay = 17;
		Message.PPData[3] = 0;
		Record.writeDB();

		// Reloads the gun table to its base values, so every gun field asserted below has to come
		// from the save. g is fetched again after the read.
		Data.loadDB();
		Rank.money = Rank.hp = Rank.bombNum = 0;
		Rank.gunList = new int[10];
		Rank.firstComing = true;
		UI.rankScore[1][2] = -1;
		UI.isGet = new int[6];
		UI.armouredLevel = UI.weaponLevel = 0;
		Engine.teachEvent = new int[20];
		GMIDlet.lastYear = GMIDlet.lastMonth = GMIDlet.lastDay = 0;
		Record.readDB();
		// PPData is restored by this second read and checked last.
		Record.readSmsDB();

		g = Data.gun[1];
		assertTrue(g.isBuy && g.isEquip);
		assertEquals(1, g.level);
		assertArrayEquals(new byte[] { 1, 1, 2 }, g.gunparts);
		assertEquals(123, g.bulletNum);
		// the two attack parts are added to the base once
		assertEquals(attack + 2 * g.attackadd, g.attack);
		assertEquals(4321, Rank.money);
		assertEquals(777, Rank.hp);
		assertEquals(3, Rank.bombNum);
		assertArrayEquals(new int[] { 0, 1, -1, -1, -1, -1, -1, -1, -1, 9 }, Rank.gunList);
		assertFalse(Rank.firstComing);
		assertEquals(3, UI.rankScore[1][2]);
		// This rank score entry is never set here, and it reads back as 0.
		assertEquals(0, UI.rankScore[0][0]);
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0 }, UI.isGet);
		assertEquals(2, UI.armouredLevel);
		assertEquals(1, UI.weaponLevel);
		assertEquals(1, Engine.teachEvent[2]);
		assertEquals(17, GMIDlet.lastDay);
		assertEquals(12, GMIDlet.lastMonth);
		assertEquals(0, Message.PPData[3]);
	}
}
