/*
 * A single run through the game's sound. It checks the menu and boss music and the sound toggle
 * button. It checks that effect 20, queued five times between two frames, plays once. It also
 * checks that an effect is silent while effects are off, and that the volume-up key turns music
 * and effects back on.
 */
package com.sg.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Music per screen, the toggle, volume keys, effects once per frame and none while off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class SoundJobsTest {
	/**
	 * Asks the Robolectric shadow of the SoundPool whether the resource was played.
	 */
	static boolean played(int res) {
		return shadowOf(Sound.pool).wasResourcePlayed(res);
	}

	@Test
	public void musicAndEffects() {
		Play.start();
		assertTrue(Play.waitStatus(21, 10000));
		assertEquals(R.raw.bgm_menu, Sound.curMusic);
		assertTrue(Sound.player.isPlaying());
		Engine.toNextStatus(Engine.SM_WAIT_MENU);
		assertTrue(Play.waitStatus(2, 10000));

		// queued five times between two frames: played once
		Thread dt = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof DrawThread).findFirst().get();
		// Holds the lock until the draw thread is blocked on it, so all five requests land before
		// its next frame.
		synchronized (Play.holder()) {
			while (dt.getState() != Thread.State.BLOCKED)
				Thread.yield();
			for (int i = 0; i < 5; i++)
				GCanvas.sound.playMusicFromSoundPool(20);
		}
		StartJobsTest.await(() -> played(R.raw.sfx_20));
		// The extra wait gives time for any second playback to show before the count is checked.
		Play.waitMs(200);
		assertEquals(1, shadowOf(Sound.pool).getResourcePlaybacks(R.raw.sfx_20).size());

		// The first press turns music and effects off and stops the player. The second press turns
		// both back on with effect 34, and the third turns them off again.
		Play.button(1);
		assertFalse(Sound.isPlayBG || Sound.isPlayEffect || Sound.player.isPlaying());
		Play.button(1);
		assertTrue(Sound.player.isPlaying());
		StartJobsTest.await(() -> played(R.raw.sfx_34));
		Play.button(1);
		// START's shot is not heard while effects are off
		Play.button(0);
		assertTrue(Play.waitStatus(16, 10000));
		assertFalse(played(R.raw.sfx_11));

		// The volume-up key turns music and effects back on.
		Play.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(Sound.isPlayBG && Sound.isPlayEffect && Sound.player.isPlaying());
		Play.button(19);
		assertTrue(Play.waitStatus(21, 10000));
		Play.tap(120, 120);
		StartJobsTest.await(() -> played(R.raw.sfx_11));

		// Rank 9 uses the boss music.
		Engine.gameRank = 9;
		Engine.toNextStatus(Engine.SM_TO_RANK);
		assertTrue(Play.waitStatus(14, 10000));
		assertEquals(R.raw.bgm_boss, Sound.curMusic);
		assertTrue(Sound.player.isPlaying());
		Play.stop();
	}
}
