package com.sg.cs2;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class Jobs3ProbeTest {
	static void dump(long t0) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Engine.sprite.length; i++) {
			Sprite s = Engine.sprite[i];
			if (s.visible && s.carTeam != 2) sb.append(" [" + i + " m" + s.model + " " + s.x + "," + s.y + " box" + s.dx + "," + s.dy + "," + s.dw + "," + s.dh + " stop" + s.stopx + " hp" + s.hp + " st" + s.curStatus + "]");
		}
		System.out.println((System.currentTimeMillis() - t0) + " st" + Rank.status + " gs" + GCanvas.gameStatus + " aim" + Rank.aimX + "," + Rank.aimY + " gun" + Rank.gun.id + " cart" + Rank.gun.cartridge + sb);
	}

	@Test
	public void probe() throws Exception {
		Play.start();
		System.out.println("title " + Play.waitStatus(21, 10000));
		Engine.gameRank = 1;
		Engine.toNextStatus(Engine.SM_TO_RANK);
		System.out.println("rank " + Play.waitStatus(14, 10000));
		long t0 = System.currentTimeMillis();
		while (System.currentTimeMillis() - t0 < 90000 && Rank.status < 2) {
			dump(t0);
			Sprite tgt = null;
			for (int i = 1; i < Engine.sprite.length; i++) {
				Sprite s = Engine.sprite[i];
				if (s.visible && s.carTeam == 0 && s.hp > 0 && s.x > 0 && s.x < 533) { tgt = s; break; }
			}
			if (tgt == null) { Play.waitMs(300); continue; }
			int tx = tgt.x + tgt.dx + tgt.dw / 2, ty = tgt.y + tgt.dy - tgt.dh / 2;
			int dx = (tx - Rank.aimX) * 100 / Rank.sensitivity, dy = (ty - Rank.aimY) * 100 / Rank.sensitivity;
			Play.drag(200, 100, 200 + dx, 100 + dy);
			System.out.println("aim to " + tx + "," + ty + " now " + Rank.aimX + "," + Rank.aimY);
			Play.touch(MotionEvent.ACTION_DOWN, 486, 274);
			Play.waitMs(1000);
			Play.touch(MotionEvent.ACTION_UP, 486, 274);
		}
		for (int i = 0; i < 10; i++) { dump(t0); Play.waitMs(1000); }
		Play.shot("probe");
		Play.stop();
	}
}
