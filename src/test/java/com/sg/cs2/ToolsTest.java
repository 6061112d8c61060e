/*
 * Tests the queued drawing layer: each test stages items with Tools.addRect, addImage, addFrame,
 * addNum and addClip, plus pending state from setAlpha, setScale and restore, then draw() flushes
 * the queue through Tools.drawAll onto a black 100x100 bitmap and reads pixels back. setUp puts
 * two small test images in group G before each test and tearDown removes that group after it. A
 * black pixel means nothing was drawn there, so every assertion checks both coverage and colour.
 */
package com.sg.cs2;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	/**
	 * Group slot the test images occupy; tearDown removes it again.
	 */
	static final int G = 24;
	static final int W = Color.WHITE, R = Color.RED, B = Color.BLUE, K = Color.BLACK;
	Bitmap bmp;

	@Before
	public void setUp() {
		bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Black is the background, so K at a pixel proves no item reached it.
		bmp.eraseColor(K);
		// image 0: 4x2, left half red, right half blue
		Bitmap lr = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		lr.eraseColor(R);
		for (int y = 0; y < 2; y++)
			for (int x = 2; x < 4; x++)
				lr.setPixel(x, y, B);
		// image 1: digit strip of 10 cells 4x4, cell d has red = d*20+10
		Bitmap strip = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
		// Column x belongs to cell x / 4: x 13 falls in cell 3, so it gets red 3*20+10 = 70.
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 4; y++)
				strip.setPixel(x, y, digit(x / 4));
		Tools.imgGroup[G] = new Bitmap[] { lr, strip };
	}

	@After
	public void tearDown() {
		Tools.removeImageGroup(G);
	}

	/**
	 * Gives each digit cell 0..9 a different red (10 to 190), so one pixel tells which cell was
	 * drawn.
	 */
	static int digit(int d) {
		return Color.rgb(d * 20 + 10, 0, 0);
	}

	void draw() {
		Tools.drawAll(new Canvas(bmp), new Paint());
	}

	int px(int x, int y) {
		return bmp.getPixel(x, y);
	}

	@Test
	public void levelOrderKeepsInsertionOrderOnTies() {
		// Level 1 blue still ends up under both level-5 rects, and white, queued after red on the
		// same level, covers red where they overlap (x 5..9).
		Tools.addRect(0, 0, 10, 10, true, (byte) 0, R, 5);
		Tools.addRect(0, 0, 20, 20, true, (byte) 0, B, 1);
		Tools.addRect(5, 0, 10, 10, true, (byte) 0, W, 5);
		draw();
		assertEquals(R, px(2, 2));
		assertEquals(W, px(7, 2));
		assertEquals(B, px(15, 15));
		bmp.eraseColor(K);
		// Drawing the same frame again leaves black, so drawAll emptied the queue.
		draw(); // the queue was cleared
		assertEquals(K, px(2, 2));
	}

	@Test
	public void alphaAndScaleApplyToNextItemOnly() {
		Tools.setAlpha(50);
		Tools.addRect(0, 0, 10, 10, true, (byte) 0, W, 0);
		Tools.addRect(10, 0, 10, 10, true, (byte) 0, W, 0);
		// Scale 200 anchored at (0, 20) makes the next 5x5 rect cover 10x10 (y 20..29); the rect
		// after it stays 5x5.
		Tools.setScale(0, 20, 200, 200);
		Tools.addRect(0, 20, 5, 5, true, (byte) 0, W, 0);
		Tools.addRect(20, 20, 5, 5, true, (byte) 0, W, 0);
		Tools.setAlpha(-50); // clamped to 0
		Tools.addRect(40, 0, 5, 5, true, (byte) 0, W, 0);
		draw();
		// Half-alpha white over black gives about 127; the range leaves room for rounding in the
		// blend.
		int gray = Color.red(px(5, 5));
		assertTrue("half alpha " + gray, gray > 110 && gray < 145);
		assertEquals(W, px(15, 5));
		assertEquals(W, px(8, 28));
		assertEquals(K, px(8, 32));
		assertEquals(W, px(24, 24));
		assertEquals(K, px(26, 26));
		assertEquals(K, px(42, 2));
	}

	@Test
	public void pendingStateLeftOverIsDroppedAtFrameEnd() {
		// Alpha is set with no item after it, so drawAll must discard it or the next frame's rect
		// would be drawn faint.
		Tools.setAlpha(0);
		draw();
		Tools.addRect(0, 0, 5, 5, true, (byte) 0, W, 0);
		draw();
		assertEquals(W, px(2, 2));
	}

	@Test
	public void clipReplacesAndRestoreEndsIt() {
		Tools.addClip(0, 0, 10, 10, 0);
		// The second clip replaces the first rather than intersecting it, so only x 20..29 of the
		// top rect shows.
		Tools.addClip(20, 0, 10, 10, 0);
		Tools.addRect(0, 0, 40, 10, true, (byte) 0, W, 0);
		Tools.restore(0);
		Tools.addRect(0, 20, 40, 10, true, (byte) 0, W, 0);
		draw();
		assertEquals(K, px(5, 5));
		assertEquals(W, px(25, 5));
		assertEquals(K, px(35, 5));
		assertEquals(W, px(5, 25));
		assertEquals(W, px(35, 25));
	}

	@Test
	public void anchorsAndMirror() {
		// Anchor 8 puts the 4x2 image's bottom-right at (50, 50); anchor 12 centres it: 20-2 = 18,
		// 20-1 = 19.
		Tools.addImage(G, 0, 50, 50, (byte) 8, (byte) 0, 0); // box 46..49 x 48..49
		Tools.addImage(G, 0, 20, 20, (byte) 12, (byte) 0, 0); // box 18..21 x 19..20
		Tools.addImage(G, 0, 0, 0, (byte) 0, (byte) 1, 0); // mirrored at 0..3 x 0..1
		Tools.addImage(G, 9, 0, 0, (byte) 0, (byte) 0, 0); // missing: skipped
		draw();
		assertEquals(R, px(46, 48));
		assertEquals(B, px(49, 49));
		assertEquals(K, px(50, 50));
		assertEquals(K, px(45, 48));
		assertEquals(R, px(18, 19));
		assertEquals(B, px(21, 20));
		assertEquals(K, px(20, 21));
		assertEquals(B, px(0, 0));
		assertEquals(R, px(3, 1));
	}

	@Test
	public void frameDrawsPartsAndMirrors() {
		// Index 2 of a row picks the clip and 3, 4 give its offset, so frame 0 draws the blue half
		// at (15, 16).
		short[][] frames = { { 0, 0, 0, 5, 6, 0, 0, 0, 0, 0, 0 }, { 0, 0, 1, 5, 6, 0, 0, 0, 0, 0, 0 } };
		short[][] clips = { { 2, 0, 2, 2 }, { 0, 0, 4, 2 } }; // blue half, whole image
		Tools.setAlpha(50); // used up by the first frame
		Tools.addFrame(G, 0, frames, clips, 10, 10, 0, false, (byte) 2, 0);
		// Mirrored, the part's 4 px sit left of the point: 50-5-4 = 41, blue now on the left.
		Tools.addFrame(G, 0, frames, clips, 50, 10, 1, true, (byte) 2, 0); // at 41..44, mirrored
		Tools.addFrame(G, 0, frames, clips, 10, 30, 5, false, (byte) 2, 0); // no such frame
		draw();
		int b = Color.blue(px(15, 16));
		assertTrue("half alpha " + b, b > 100 && b < 160);
		assertEquals(K, px(17, 16));
		assertEquals(B, px(41, 16));
		assertEquals(B, px(42, 17));
		assertEquals(R, px(43, 16));
		assertEquals(R, px(44, 17));
		assertEquals(K, px(45, 16));
		assertEquals(K, px(40, 16));
	}

	@Test
	public void numberFromDigitStrip() {
		Tools.addNum(305, G, 1, 50, 50, 10, 0, (byte) 12, 0); // 12x4, box 44..55 x 48..51
		// A negative value is drawn without a sign; gap 1 puts the 2 at x 5..8, leaving x 4 black.
		Tools.addNum(-72, G, 1, 0, 80, 10, 1, (byte) 0, 0); // "72" with 1 px gap
		draw();
		assertEquals(digit(3), px(44, 48));
		assertEquals(digit(0), px(49, 50));
		assertEquals(digit(5), px(55, 51));
		assertEquals(K, px(56, 50));
		assertEquals(K, px(43, 50));
		assertEquals(digit(7), px(3, 80));
		assertEquals(K, px(4, 80));
		assertEquals(digit(2), px(5, 83));
	}

	@Test
	public void scaleAppliesToAllDigits() {
		Tools.setScale(0, 0, 200, 200);
		Tools.addNum(305, G, 1, 0, 0, 10, 0, (byte) 0, 0); // 24x8
		Tools.addNum(9, G, 1, 0, 40, 10, 0, (byte) 0, 0); // unscaled 4x4
		draw();
		// At 200% each 4 px cell becomes 8 px, so cells start at 0, 8 and 16.
		assertEquals(digit(3), px(4, 4)); // cell centres: scaled edges are filtered
		assertEquals(digit(0), px(12, 4));
		assertEquals(digit(5), px(20, 4));
		assertEquals(K, px(25, 4));
		assertEquals(digit(9), px(3, 43));
		assertEquals(K, px(5, 43));
	}

	@Test
	public void nextIntRangeIsInclusive() {
		boolean lo = false, hi = false;
		for (int k = 0; k < 500; k++) {
			int v = Tools.nextInt(3, 5);
			assertTrue(v >= 3 && v <= 5);
			lo |= v == 3;
			hi |= v == 5;
		}
		assertTrue(lo && hi);
		assertEquals(4, Tools.nextInt(4, 4));
		// With the bounds reversed the lower argument, 9, is returned.
		assertEquals(9, Tools.nextInt(9, 2));
		assertEquals(0, Tools.nextInt(0));
	}
}
