package com.sg.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps shared by the armoury, shop and purchase tests. */
final class Jobs2 {
	static void title() {
		Play.start();
		assertTrue(Play.waitStatus(21, 8000));
	}

	static void to(byte sm, int st) {
		Engine.toNextStatus(sm);
		assertTrue(Play.waitStatus(st, 8000));
	}

	/** Closes the info box with the text, by a tap. */
	static void close(String text) {
		assertTrue(Play.until(() -> GCanvas.isInfo && GCanvas.infoStatus == 1, 3000));
		assertEquals(text, GCanvas.infoStr[0]);
		Play.tap(266, 160);
		assertTrue(Play.until(() -> !GCanvas.isInfo, 3000));
	}

	static AlertDialog shown() {
		Play.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Waits for the confirmation of item i and presses button n of it. */
	static void confirm(int i, int n) {
		AlertDialog d = shown();
		assertNotNull("no confirmation for " + i, d);
		assertTrue(shadowOf(d).getMessage().toString().startsWith(Message.PPName[i] + "\n"));
		Play.dialog(n);
	}

	/** Taps slot button id after the fade-in and waits for the part to slide in, as a player would. */
	static void pick(int id) {
		assertTrue(Play.until(() -> !GCanvas.isSkip, 3000));
		Play.button(id);
		assertTrue(Play.until(() -> UI.gunClipIndex == 0 && UI.carClipIndex == 0, 3000));
	}

	/** The pay screen's animation, then its button 74. */
	static void payButton() {
		assertTrue(Play.waitStatus(23, 8000));
		assertTrue(Play.waitStatus(24, 8000));
		assertTrue(Play.until(() -> Engine.bn != null, 8000));
		Play.button(74);
	}
}
