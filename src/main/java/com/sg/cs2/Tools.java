package com.sg.cs2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * 绘制队列与工具方法. Every add* queues one item on a level; drawAll paints them in a stable
 * level order and clears the queue. Queue and pending state are guarded by Tools.class.
 */
public final class Tools {
	/** Images by [group][index]; a null row or entry means not loaded. */
	static Bitmap[][] imgGroup = new Bitmap[25][];
	/** sin(k°)*1024 for k = 0..90. */
	static final short[] SIN = new short[91];
	static {
		for (int k = 0; k < SIN.length; k++)
			SIN[k] = (short) Math.round(Math.sin(Math.toRadians(k)) * 1024);
	}

	// anchor byte -> horizontal / vertical position in halves (0 start, 1 centre, 2 end)
	static final byte[] AH = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 0, 1, 0 };
	static final byte[] AV = { 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 0, 0, 1, 0 };
	static final byte T_IMG = 0, T_RECT = 1, T_ARC = 2, T_TEXT = 3, T_MASK = 4, T_CLIP = 5, T_RESTORE = 6;
	static final Random rnd = new Random();
	private static final Object LOAD = new Object();
	private static final ArrayList<Item> list = new ArrayList<Item>();
	private static final Comparator<Item> BY_LEVEL = new Comparator<Item>() {
		public int compare(Item a, Item b) {
			return Integer.compare(a.level, b.level);
		}
	};
	private static final Rect src = new Rect(), dst = new Rect();
	private static final RectF oval = new RectF();

	// pending one-shot state, used up by the next add*
	private static Matrix pMatrix;
	private static int pAlpha = -1;
	private static ColorFilter pFilter;
	private static boolean hold; // addNum/addFrame: keep the state for all their parts

	static final class Item {
		byte type, trans; // trans holds the anchor for text
		int level, x, y, w, h, sx, sy, argb, alpha;
		boolean fill;
		float start, sweep;
		String s;
		Bitmap img;
		Matrix m;
		ColorFilter cf;

		Item(byte type, int level, int x, int y, int w, int h) {
			this.type = type;
			this.level = level;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}

	// ---------------------------------------------------------------- images

	static AssetManager assets() {
		return GCanvas.res != null ? GCanvas.res.getAssets() : GMIDlet.context.getAssets();
	}

	/** Loads every <n>.png of assets img/<group>. Never throws. */
	static void loadImages(int group) {
		try {
			String[] f = assets().list("img/" + group);
			for (int k = 0; k < f.length; k++)
				f[k] = f[k].endsWith(".png") ? f[k].substring(0, f[k].length() - 4) : "";
			loadImages(group, f);
		} catch (Throwable e) {
		}
	}

	/** Loads the named indices into the group, keeping what it already holds. Never throws. */
	static void loadImages(int group, String[] names) {
		synchronized (LOAD) {
			try {
				int[] idx = new int[names.length];
				Bitmap[] old = imgGroup[group];
				int len = old == null ? 0 : old.length;
				for (int k = 0; k < names.length; k++) {
					try {
						idx[k] = Integer.parseInt(names[k].trim());
					} catch (Exception e) {
						idx[k] = -1;
					}
					len = Math.max(len, idx[k] + 1);
				}
				Bitmap[] b = new Bitmap[len];
				if (old != null)
					System.arraycopy(old, 0, b, 0, old.length);
				AssetManager am = assets();
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inScaled = false;
				for (int n : idx) {
					if (n < 0 || b[n] != null)
						continue;
					try {
						InputStream in = am.open("img/" + group + "/" + n + ".png");
						try {
							b[n] = BitmapFactory.decodeStream(in, null, o);
						} finally {
							in.close();
						}
					} catch (Throwable e) {
					}
				}
				imgGroup[group] = b;
			} catch (Throwable e) {
			}
		}
	}

	/** Drops the group; no recycle, queued items may still use its bitmaps. */
	static void removeImageGroup(int group) {
		synchronized (LOAD) {
			if (group >= 0 && group < imgGroup.length)
				imgGroup[group] = null;
		}
	}

	static Bitmap getImage(int group, int index) {
		Bitmap[][] a = imgGroup;
		Bitmap[] r = group < 0 || group >= a.length ? null : a[group];
		return r == null || index < 0 || index >= r.length ? null : r[index];
	}

	// ---------------------------------------------------------------- queue

	static void addImage(int g, int i, int x, int y, byte anchor, byte trans, int level) {
		Bitmap b = getImage(g, i);
		addImage(g, i, x, y, 0, 0, b == null ? 0 : b.getWidth(), b == null ? 0 : b.getHeight(), anchor, trans, level);
	}

	static void addImage(int g, int i, int x, int y, byte[] c, byte anchor, byte trans, int level) {
		if (c == null || c.length < 4)
			put(null);
		else
			addImage(g, i, x, y, c[0] & 0xff, c[1] & 0xff, c[2] & 0xff, c[3] & 0xff, anchor, trans, level);
	}

	static void addImage(int g, int i, int x, int y, short[] c, byte anchor, byte trans, int level) {
		if (c == null || c.length < 4)
			put(null);
		else
			addImage(g, i, x, y, c[0], c[1], c[2], c[3], anchor, trans, level);
	}

	static void addImage(int g, int i, int x, int y, int[] c, byte anchor, byte trans, int level) {
		if (c == null || c.length < 4)
			put(null);
		else
			addImage(g, i, x, y, c[0], c[1], c[2], c[3], anchor, trans, level);
	}

	/** Draws the source rect (cx,cy,cw,ch) of image (g,i); trans bit0 mirrors, bit1 flips. */
	static void addImage(int g, int i, int x, int y, int cx, int cy, int cw, int ch, byte anchor, byte trans, int level) {
		Bitmap b = getImage(g, i);
		if (b == null || cw <= 0 || ch <= 0) {
			put(null);
			return;
		}
		Item t = new Item(T_IMG, level, x - cw * ah(anchor) / 2, y - ch * av(anchor) / 2, cw, ch);
		t.img = b;
		t.sx = cx;
		t.sy = cy;
		t.trans = trans;
		put(t);
	}

	/**
	 * Frame row: 2 header shorts, then 9 shorts per part {clip, dx, dy, trans, 0...}. The part's
	 * top-left is (x+dx, y+dy), or (x-dx-w, y+dy) mirrored. anchor: x,y is the frame origin.
	 */
	static synchronized void addFrame(int g, int i, short[][] frames, short[][] clips, int x, int y, int frame, boolean mirror, byte anchor, int level) {
		short[] f = frames == null || frame < 0 || frame >= frames.length ? null : frames[frame];
		hold = true;
		for (int k = 2; f != null && clips != null && k + 3 < f.length; k += 9) {
			short[] c = f[k] >= 0 && f[k] < clips.length ? clips[f[k]] : null;
			if (c == null || c.length < 4)
				continue;
			int tr = mirror ? f[k + 3] ^ 1 : f[k + 3];
			addImage(g, i, mirror ? x - f[k + 1] - c[2] : x + f[k + 1], y + f[k + 2], c[0], c[1], c[2], c[3], (byte) 0, (byte) tr, level);
		}
		hold = false;
		put(null);
	}

	/** Number from a strip of equal cells (digits 0-9 in cells 0..9); gap = extra px between digits. */
	static synchronized void addNum(int num, int g, int i, int x, int y, int cells, int gap, byte anchor, int level) {
		Bitmap b = getImage(g, i);
		if (b == null || cells <= 0) {
			put(null);
			return;
		}
		String s = String.valueOf(Math.abs((long) num));
		int w = b.getWidth() / cells, h = b.getHeight(), n = s.length();
		int l = x - (n * (w + gap) - gap) * ah(anchor) / 2, t = y - h * av(anchor) / 2;
		hold = true;
		for (int k = 0; k < n; k++)
			addImage(g, i, l + k * (w + gap), t, (s.charAt(k) - '0') * w, 0, w, h, (byte) 0, (byte) 0, level);
		hold = false;
		put(null);
	}

	/** Text placed by its box for the anchor; style is unused. */
	static void addString(String s, int x, int y, byte anchor, int size, int style, int argb, int level) {
		if (s == null) {
			put(null);
			return;
		}
		Item t = new Item(T_TEXT, level, x, y, 0, size > 0 ? size : 16);
		t.s = s;
		t.trans = anchor;
		t.argb = argb;
		put(t);
	}

	static void addString(String s, int x, int y, byte anchor, int argb, int level) {
		addString(s, x, y, anchor, 16, 0, argb, level);
	}

	static void addRect(int x, int y, int w, int h, boolean fill, byte anchor, int argb, int level) {
		Item t = new Item(T_RECT, level, x - w * ah(anchor) / 2, y - h * av(anchor) / 2, w, h);
		t.fill = fill;
		t.argb = argb;
		put(t);
	}

	/** Arc of the oval in (x,y,w,h), angles in degrees. */
	static void addARC(int x, int y, int w, int h, int start, int sweep, boolean fill, byte anchor, int argb, int level) {
		Item t = new Item(T_ARC, level, x - w * ah(anchor) / 2, y - h * av(anchor) / 2, w, h);
		t.fill = fill;
		t.argb = argb;
		t.start = start;
		t.sweep = sweep;
		put(t);
	}

	/** Replaces the clip from this point of the level order on. */
	static synchronized void addClip(int x, int y, int w, int h, int level) {
		list.add(new Item(T_CLIP, level, x, y, w, h));
	}

	/** Ends the clip. */
	static synchronized void restore(int level) {
		list.add(new Item(T_RESTORE, level, 0, 0, 0, 0));
	}

	/** A veil of argb over everything but the hole (x,y,w,h). */
	static void drawPiercedMask(int x, int y, int w, int h, int argb, int level) {
		Item t = new Item(T_MASK, level, x, y, w, h);
		t.argb = argb;
		put(t);
	}

	/** Scale in percent about (px,py) for the next item. */
	static synchronized void setScale(int px, int py, int sx, int sy) {
		if (pMatrix == null)
			pMatrix = new Matrix();
		pMatrix.preScale(sx / 100f, sy / 100f, px, py);
	}

	/** Rotation in degrees (clockwise) about (px,py) for the next item. */
	static synchronized void setRotate(int px, int py, int degrees) {
		if (pMatrix == null)
			pMatrix = new Matrix();
		pMatrix.preRotate(degrees, px, py);
	}

	/** Opacity 0..100 for the next item. */
	static synchronized void setAlpha(int percent) {
		pAlpha = Math.max(0, Math.min(100, percent));
	}

	/** Multiply tint for the next item (0 gives a black silhouette). */
	static synchronized void setColor(int argb) {
		pFilter = new LightingColorFilter(argb & 0xFFFFFF, 0);
	}

	/** Queues t (if not null) with the pending state, then clears the state unless held. */
	private static synchronized void put(Item t) {
		if (t != null) {
			t.m = pMatrix;
			t.alpha = pAlpha;
			t.cf = pFilter;
			list.add(t);
		}
		if (!hold) {
			pMatrix = null;
			pAlpha = -1;
			pFilter = null;
		}
	}

	static int ah(byte a) {
		return a >= 0 && a < AH.length ? AH[a] : 0;
	}

	static int av(byte a) {
		return a >= 0 && a < AV.length ? AV[a] : 0;
	}

	// ---------------------------------------------------------------- paint

	/** Paints the queue by level (ties in queue order), then clears it and the pending state. */
	static void drawAll(Canvas g, Paint p) {
		Item[] a;
		synchronized (Tools.class) {
			Collections.sort(list, BY_LEVEL);
			a = list.toArray(new Item[list.size()]);
			list.clear();
			hold = false;
			put(null);
		}
		int base = g.getSaveCount();
		int color = p.getColor();
		Paint.Style style = p.getStyle();
		float size = p.getTextSize();
		ColorFilter cf = p.getColorFilter();
		try {
			for (Item t : a) {
				if (t.type == T_CLIP) {
					g.restoreToCount(base);
					g.save();
					g.clipRect(t.x, t.y, t.x + t.w, t.y + t.h);
				} else if (t.type == T_RESTORE) {
					g.restoreToCount(base);
				} else {
					int sc = g.save();
					paint(g, p, t);
					g.restoreToCount(sc);
					p.setColor(color);
					p.setStyle(style);
					p.setTextSize(size);
					p.setColorFilter(cf);
				}
			}
		} finally {
			g.restoreToCount(base);
		}
	}

	private static void paint(Canvas g, Paint p, Item t) {
		if (t.m != null)
			g.concat(t.m);
		p.setColorFilter(t.cf);
		if (t.type == T_IMG) {
			if ((t.trans & 1) != 0)
				g.scale(-1, 1, t.x + t.w / 2f, 0);
			if ((t.trans & 2) != 0)
				g.scale(1, -1, 0, t.y + t.h / 2f);
			p.setAlpha(t.alpha < 0 ? 255 : t.alpha * 255 / 100);
			src.set(t.sx, t.sy, t.sx + t.w, t.sy + t.h);
			dst.set(t.x, t.y, t.x + t.w, t.y + t.h);
			g.drawBitmap(t.img, src, dst, p);
			return;
		}
		p.setColor(t.argb);
		if (t.alpha >= 0)
			p.setAlpha(p.getAlpha() * t.alpha / 100);
		p.setStyle(t.fill || t.type == T_TEXT || t.type == T_MASK ? Paint.Style.FILL : Paint.Style.STROKE);
		switch (t.type) {
		case T_RECT:
			if (t.fill)
				g.drawRect(t.x, t.y, t.x + t.w, t.y + t.h, p);
			else
				g.drawRect(t.x + .5f, t.y + .5f, t.x + t.w - .5f, t.y + t.h - .5f, p);
			break;
		case T_ARC:
			oval.set(t.x, t.y, t.x + t.w, t.y + t.h);
			g.drawArc(oval, t.start, t.sweep, t.fill, p);
			break;
		case T_MASK:
			g.clipOutRect(t.x, t.y, t.x + t.w, t.y + t.h);
			g.drawPaint(p);
			break;
		case T_TEXT:
			p.setTextSize(t.h);
			Paint.FontMetrics fm = p.getFontMetrics();
			float l = t.x - p.measureText(t.s) * ah(t.trans) / 2;
			float top = t.y - (fm.descent - fm.ascent) * av(t.trans) / 2;
			g.drawText(t.s, l, top - fm.ascent, p);
			break;
		}
	}

	// ---------------------------------------------------------------- utilities

	/** [0, n), 0 when n <= 0. */
	static int nextInt(int n) {
		return n <= 0 ? 0 : rnd.nextInt(n);
	}

	/** [min, max] inclusive; min when max <= min. */
	static int nextInt(int min, int max) {
		return max <= min ? min : min + rnd.nextInt(max - min + 1);
	}

	/** True with probability p %. */
	static boolean percent(int p) {
		return nextInt(0, 99) < p;
	}

	/** Point (px,py) inside rect (x,y,w,h). */
	static boolean hit(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Two rects overlap. */
	static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** pt {x,y} inside rect {x,y,w,h}. */
	static boolean inArea(int[] rect, int[] pt) {
		return hit(pt[0], pt[1], rect[0], rect[1], rect[2], rect[3]);
	}

	/** The whole asset in memory, or null when missing. */
	static DataInputStream openFile(String path) {
		try {
			InputStream in = assets().open(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	static int bToi(int b) {
		return b & 0xff;
	}

	static char[][] changeString(String[] s) {
		char[][] c = new char[s.length][];
		for (int i = 0; i < s.length; i++)
			c[i] = s[i] == null ? new char[0] : s[i].toCharArray();
		return c;
	}

	static int getMotionValue(byte[] row, int idx) {
		return row[idx];
	}
}
