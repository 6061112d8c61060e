package com.sg.cs2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;

/** 绘制队列与工具方法 (skeleton, to be completed) */
public final class Tools {
	static Bitmap[][] imgGroup = new Bitmap[25][];
	static final short[] SIN = new short[91];

	static void loadImages(int group) {}
	static void loadImages(int group, String[] names) {}
	static void removeImageGroup(int group) {}
	static Bitmap getImage(int group, int index) { return null; }
	static void addImage(int g, int i, int x, int y, byte anchor, byte trans, int level) {}
	static void addImage(int g, int i, int x, int y, byte[] clip, byte anchor, byte trans, int level) {}
	static void addImage(int g, int i, int x, int y, short[] clip, byte anchor, byte trans, int level) {}
	static void addImage(int g, int i, int x, int y, int[] clip, byte anchor, byte trans, int level) {}
	static void addImage(int g, int i, int x, int y, int cx, int cy, int cw, int ch, byte anchor, byte trans, int level) {}
	static void addFrame(int g, int i, short[][] frames, short[][] clips, int x, int y, int frame, boolean mirror, byte anchor, int level) {}
	static void addNum(int num, int g, int i, int x, int y, int cells, int gap, byte anchor, int level) {}
	static void addString(String s, int x, int y, byte anchor, int size, int style, int argb, int level) {}
	static void addString(String s, int x, int y, byte anchor, int argb, int level) {}
	static void addRect(int x, int y, int w, int h, boolean fill, byte anchor, int argb, int level) {}
	static void addARC(int x, int y, int w, int h, int start, int sweep, boolean fill, byte anchor, int argb, int level) {}
	static void addClip(int x, int y, int w, int h, int level) {}
	static void restore(int level) {}
	static void drawPiercedMask(int x, int y, int w, int h, int argb, int level) {}
	static void setScale(int px, int py, int sx, int sy) {}
	static void setRotate(int px, int py, int degrees) {}
	static void setAlpha(int percent) {}
	static void setColor(int argb) {}
	static void drawAll(Canvas g, Paint p) {}
	static int nextInt(int n) { return 0; }
	static int nextInt(int min, int max) { return min; }
	static boolean percent(int p) { return false; }
	static boolean hit(int px, int py, int x, int y, int w, int h) { return false; }
	static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) { return false; }
	static boolean inArea(int[] rect, int[] pt) { return false; }
	static DataInputStream openFile(String path) { return null; }
	static int bToi(int b) { return b & 0xff; }
	static char[][] changeString(String[] s) { return null; }
	static int getMotionValue(byte[] row, int idx) { return row[idx]; }
}
