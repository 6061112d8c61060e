/*
 * Steps enemy sprites frame by frame on the loaded sprite, effect and car data. One enemy is
 * killed mid-glide and must die exactly once. A boss whose HP drops below 800 during its attack
 * must not fall back to waiting.
 */
package com.sg.cs2;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Enemies, frame by frame on the packed sprite data: a death and the boss's patterns. */
@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
	/**
	 * Makes a sprite of the given id at y 262 facing right, with drawing and AI turned on.
	 */
	static Sprite sprite(int id, int x) {
		Sprite s = new Sprite();
		s.reset(id, id, x, 262, 0, Sprite.DIR_RIGHT);
		s.visible = true;
		s.runAI = true;
		return s;
	}

	@Before
	public void setUp() {
		GMIDlet.context = RuntimeEnvironment.getApplication();
		GCanvas.sound = new Sound(GMIDlet.context);
		Data.loadSpriteData();
		Data.loadEffData();
		Data.loadDB();
		// Slot 0 holds a sprite at x 266, and each test fills slot 1.
		Engine.sprite = new Sprite[] { sprite(0, 266), null };
	}

	@Test
	public void killedWhileGlidingDiesOnce() {
		Sprite s = Engine.sprite[1] = sprite(1, 100);
		// The target x is 10 steps of the sprite's speed away, so the glide lasts 10 frames.
		s.setAutoMove(new short[] { (short) (100 + 10 * s.speed), 262 });// a 10-frame glide
		s.injure(s.hp);
		int kills = Rank.killNum, enemies = Rank.enemyNum, coins = Rank.vMoney.size();
		for (int i = 0; i < 40; i++)
			s.run();
		assertFalse(s.visible);
		assertEquals(kills + 1, Rank.killNum);
		assertEquals(enemies - 1, Rank.enemyNum);
		// Exactly one kill and one coin are counted, and the enemy count drops by one across 40
		// frames.
		assertEquals(coins + 1, Rank.vMoney.size());
	}

	@Test
	public void bossHitBelow800DuringItsAttackGoesOn() {
		Sprite s = Engine.sprite[1] = sprite(15, 266);
		// The boss gets at most three frames to enter its attack.
		for (int i = 0; i < 3 && s.curStatus != Sprite.ST_ACT; i++)
			s.run();
		assertEquals(Sprite.ST_ACT, s.curStatus);
		s.hp = 700;
		for (int i = 0; i < 40; i++)
			s.run();
		assertNotEquals(Sprite.ST_WAIT, s.curStatus);
	}
}
