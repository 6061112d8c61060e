package com.sg.cs2;

import android.os.Handler;
import android.os.Looper;
import billing.SmsBilling;

/** 短信购买: PPData[i]==0 表示物品i已购买 */
public class Message {
	static Message me;
	static byte[] PPData = { 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	static String[] PPContext, PPName, PPInfo;
	static byte[] reBuy;
	static boolean isSeven;

	public Message() {
		me = this;
	}

	/** Shows the confirmation for item i; 确认 charges it, 取消 gives up. */
	static void send(final int i) {
		final String text = PPName[i] + "\n" + PPInfo[i];
		// posted, not run at once: a caller on the UI thread (Engine.toSend) goes on reading
		// GCanvas.infoStr, which the draw thread clears a few frames later
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				GMIDlet.me.smsMessage(text, i);
			}
		});
	}

	/** A one-time item can be bought only while it is not bought yet. */
	static boolean canSendAgian(int i) {
		return reBuy[i] != 0 || PPData[i] != 0;
	}

	void sendSucess(int i) {
		if (!SmsBilling.charge(PPContext[i])) {
			sendfaile(i);
			return;
		}
		PPData[i] = 0;
		switch (i) {
		case 1:
			Rank.money += 5000;
			break;
		case 2:
			Rank.money += 15000;
			break;
		case 4:
			Rank.bombNum += 10;
			break;
		case 5:
			Data.gun[9].bulletNum += 30;
			break;
		case 6:
			// the activation bought on the first stage
			PPData[0] = 0;
			break;
		case 7:
			Rank.money += 2000;
			break;
		case 8:
			UI.armouredLevel = 3;
			UI.weaponLevel = 3;
			break;
		}
		Record.writeDB();
		if (i == 0)
			Engine.toNextStatus(Engine.SM_PAYTO_RANK);
		else if (i == 6)
			Engine.toNextStatus(Engine.SM_PAYTO_FIRSTCG);
	}

	/** Leaves the pay screen back to where it was opened. */
	static void sendfaile(int i) {
		if (i == 0)
			Engine.toNextStatus(Engine.SM_PAY_WEAPON);
		else if (i == 6)
			Engine.toNextStatus(Engine.SM_PAY_RANK);
	}
}
