package com.sg.cs2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Vector;

/** 声音: 背景音乐用MediaPlayer, 音效用SoundPool */
public class Sound {
	static boolean isPlayBG = true;
	static boolean isPlayEffect = true;
	static String[] effectName = new String[56];
	static {
		for (int i = 0; i < effectName.length; i++)
			effectName[i] = (i < 10 ? "sfx_0" : "sfx_") + i;
	}
	static Context context;
	static SoundPool pool;
	/** SoundPool id of each effect, in load order; 0 when the name did not load. */
	static Vector<Integer> soundIds = new Vector<Integer>();
	/** Effects asked for during this frame. */
	static boolean[] pending = new boolean[effectName.length];
	static MediaPlayer player;
	static int curMusic;
	static boolean curLoop;

	public Sound(Context context) {
		Sound.context = context;
		// An activity made anew keeps the pool its effects were already loaded into.
		if (pool == null)
			pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	/** Switches to the track resId; it is only played while music is on. */
	static synchronized void playmusic(int resId, boolean loop) {
		release();
		curMusic = resId;
		curLoop = loop;
		if (isPlayBG)
			playCurMusic();
	}

	static synchronized void playCurMusic() {
		if (!isPlayBG || curMusic == 0)
			return;
		if (player == null) {
			player = MediaPlayer.create(context, curMusic);
			if (player == null)
				return;
			player.setLooping(curLoop);
		}
		if (!player.isPlaying())
			player.start();
	}

	static synchronized void pauseCurMusic() {
		if (player != null && player.isPlaying())
			player.pause();
		java.util.Arrays.fill(pending, false);
	}

	private static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** Effect id N is the N-th name loaded. */
	static void loadSoundPoolRes(String name) {
		int res = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		soundIds.addElement(res == 0 ? 0 : pool.load(context, res, 1));
	}

	/** Queues effect id; it plays once at the end of the frame. */
	void playMusicFromSoundPool(int id) {
		if (isPlayEffect && id >= 0 && id < soundIds.size() && id < pending.length)
			pending[id] = true;
	}

	/** Plays the effects queued this frame, each once. */
	static void playSoundEffect() {
		for (int i = 0; i < pending.length; i++) {
			if (pending[i]) {
				pending[i] = false;
				int sid = soundIds.elementAt(i);
				if (sid != 0 && isPlayEffect)
					pool.play(sid, 1, 1, 1, 0, 1);
			}
		}
	}
}
