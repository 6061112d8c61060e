package com.sg.cs2;

import java.util.Vector;

/** 特效: short animations from data/effect.dat, drawn with image group 1 the way Sprite draws. */
public final class Effect {
	/** 当前特效 (cleared and added to from the loading Timer thread) */
	static Vector<Effect> EffectV = new Vector<Effect>();

	static final int G_EFFECT = 1;

	int x, y, id, motion, mir, level;
	/** 剩余播放次数, -1 = loop for ever */
	int times;
	/** removeEff key: 0 for tutorial pointers, -1 otherwise */
	int tag;
	/** frames to wait before the first frame */
	int delay;
	/** current motion frame and how long it is still held */
	int index, frameTimes;

	private Effect() {
	}

	static void addEffect(int x, int y, int id, int motion, int mir, int level) {
		addEffect(x, y, id, motion, mir, level, 1, -1, 0, 0);
	}

	static void addEffect(int x, int y, int id, int motion, int mir, int level, int times, int tag, int delay,
			int p10) {
		Effect e = new Effect();
		e.x = x;
		e.y = y;
		e.id = id;
		e.motion = motion;
		e.mir = mir;
		e.level = level;
		e.times = times;
		e.tag = tag;
		e.delay = delay;
		EffectV.addElement(e);
	}

	/** Removes every effect with this tag. */
	static void removeEff(int tag) {
		synchronized (EffectV) {
			for (int i = EffectV.size() - 1; i >= 0; i--) {
				if (EffectV.elementAt(i).tag == tag) {
					EffectV.removeElementAt(i);
				}
			}
		}
	}

	/** Called every frame on the draw thread: queues each effect and steps it on. */
	static void drawEffect() {
		Object[] all = EffectV.toArray();
		for (int i = 0; i < all.length; i++) {
			Effect e = (Effect) all[i];
			boolean alive;
			try {
				alive = e.run();
			} catch (RuntimeException ex) {
				alive = false;
			}
			if (!alive) {
				EffectV.removeElement(e);
			}
		}
	}

	/** The motion rows of this effect, or null when its data is missing. */
	private byte[][] motionRows() {
		byte[][][][] m = Data.effectMotionData;
		if (m == null || id < 0 || id >= m.length || m[id] == null || motion < 0 || motion >= m[id].length) {
			return null;
		}
		byte[][] rows = m[id][motion];
		return rows == null || rows.length == 0 ? null : rows;
	}

	/** One frame; false when the effect is over or cannot be drawn. */
	private boolean run() {
		if (delay > 0) {
			delay--;
			return true;
		}
		byte[][] rows = motionRows();
		if (rows == null || index >= rows.length) {
			return false;
		}
		byte[] row = rows[index];
		if (row == null || row.length < 7 || !paint(row)) {
			return false;
		}
		// Hold and advance as Sprite.run does; a wrap ends one play.
		if (frameTimes <= 0) {
			frameTimes = Tools.getMotionValue(row, Sprite.M_FRAMETIMES);
		}
		if (--frameTimes <= 0) {
			if (++index >= rows.length) {
				index = 0;
				frameTimes = 0;
				if (times > 0 && --times == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** Queues the frame like Sprite.paint; false when the clip or frame data does not fit. */
	private boolean paint(byte[] row) {
		int cur = Tools.getMotionValue(row, Sprite.M_CURINDEX);
		boolean m = mir != 0;
		byte trans = (byte) ((Tools.getMotionValue(row, Sprite.M_TRANS) ^ mir) != 0 ? 1 : 0);
		int sx = x - Tools.getMotionValue(row, m ? Sprite.M_ADJUSTXDGX : Sprite.M_ADJUSTX);
		int sy = y - Tools.getMotionValue(row, Sprite.M_ADJUSTY);
		short[][][] clipData = Data.effectClipData;
		short[][][] frameData = Data.effectFrameData;
		short[][] clips = clipData == null || id >= clipData.length ? null : clipData[id];
		short[][] frames = frameData == null || id >= frameData.length ? null : frameData[id];
		if (clips == null) {
			Tools.addImage(G_EFFECT, id, sx, sy, (byte) 2, (byte) 0, level);
		} else if (frames == null) {
			if (cur < 0 || cur >= clips.length || clips[cur] == null) {
				return false;
			}
			Tools.addImage(G_EFFECT, id, sx, sy, clips[cur], (byte) 2, trans, level);
		} else {
			if (cur < 0 || cur >= frames.length || frames[cur] == null) {
				return false;
			}
			Tools.addFrame(G_EFFECT, id, frames, clips, sx, sy, cur, trans != 0, (byte) 2, level);
		}
		return true;
	}
}
