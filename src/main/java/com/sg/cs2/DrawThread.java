package com.sg.cs2;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/** 绘制线程: 每帧锁定画布, 由GCanvas绘制后提交 */
public class DrawThread extends Thread {
	static int repaintTimes;
	volatile boolean isViewOn;
	private final GCanvas gCanvas;
	private final SurfaceHolder holder;

	DrawThread(GCanvas gCanvas, SurfaceHolder holder) {
		this.gCanvas = gCanvas;
		this.holder = holder;
	}

	@Override
	public void run() {
		while (isViewOn) {
			long start = System.currentTimeMillis();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// GCanvas.paint scales the canvas, so each frame starts from a clean matrix.
					c.save();
					gCanvas.paint(c);
					c.restore();
					repaintTimes++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
						// the surface went away while this frame was drawn
					}
				}
			}
			long left = GMIDlet.sleepTime - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(left > 0 ? left : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
