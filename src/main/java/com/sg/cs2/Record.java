/*
 * Saves and restores game progress in a private SharedPreferences file. writeDB copies money,
 * health, grenades, the gun list, scores, upgrade levels, tutorial flags, the last date, each
 * gun's state and the purchase flags into keys, storing arrays as comma-joined strings. readDB and
 * readSmsDB parse those strings back with split; purchases are restored only by readSmsDB.
 */
package com.sg.cs2;

import android.content.Context;
import android.content.SharedPreferences;

/** 存档: 进度保存在SharedPreferences中 */
public final class Record {
	static final String NAME = "cs2record";

	static SharedPreferences prefs() {
		return GMIDlet.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two saves cannot interleave their edits; commit writes before returning.
	 */
	static synchronized void writeDB() {
		SharedPreferences.Editor e = prefs().edit();
		e.putInt("money", Rank.money);
		e.putInt("hp", Rank.hp);
		e.putInt("bomb", Rank.bombNum);
		e.putString("gunList", join(Rank.gunList));
		e.putBoolean("firstComing", Rank.firstComing);
		// Rows use the same comma as their cells, so the scores read back as one flat list.
		StringBuilder score = new StringBuilder();
		for (int i = 0; i < UI.rankScore.length; i++)
			score.append(i == 0 ? "" : ",").append(join(UI.rankScore[i]));
		e.putString("rankScore", score.toString());
		e.putString("isGet", join(UI.isGet));
		e.putInt("armouredLevel", UI.armouredLevel);
		e.putInt("weaponLevel", UI.weaponLevel);
		e.putString("teach", join(Engine.teachEvent));
		e.putString("lastDate", join(new int[] { GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay }));
		if (Data.gun != null)
			for (int i = 0; i < Data.gun.length; i++) {
				Gun g = Data.gun[i];
				e.putString("gun" + i, join(new int[] { g.isBuy ? 1 : 0, g.isEquip ? 1 : 0, g.level,
						g.gunparts[0], g.gunparts[1], g.gunparts[2], g.bulletNum }));
			}
		e.putString("sms", join(Message.PPData));
		e.commit();
	}

	static void readDB() {
		SharedPreferences p = prefs();
		// Every save writes "money", so without it there is no save yet and all defaults stay.
		if (!p.contains("money"))
			return;
		Rank.money = p.getInt("money", Rank.money);
		Rank.hp = p.getInt("hp", Rank.hp);
		Rank.bombNum = (short) p.getInt("bomb", Rank.bombNum);
		Rank.gunList = split(p.getString("gunList", ""), Rank.gunList.length);
		Rank.firstComing = p.getBoolean("firstComing", Rank.firstComing);
		int[] score = split(p.getString("rankScore", ""), 50);
		// The flat list fills a 5 by 10 table: value 23 goes to rankScore[2][3].
		for (int i = 0; i < 50; i++)
			UI.rankScore[i / 10][i % 10] = score[i];
		UI.isGet = split(p.getString("isGet", ""), UI.isGet.length);
		UI.armouredLevel = (byte) p.getInt("armouredLevel", 0);
		UI.weaponLevel = (byte) p.getInt("weaponLevel", 0);
		Engine.teachEvent = split(p.getString("teach", ""), Engine.teachEvent.length);
		int[] date = split(p.getString("lastDate", ""), 3);
		GMIDlet.lastYear = date[0];
		GMIDlet.lastMonth = date[1];
		GMIDlet.lastDay = date[2];
		if (Data.gun != null)
			for (int i = 0; i < Data.gun.length; i++) {
				// A gun with no saved key keeps the state it was loaded with.
				if (!p.contains("gun" + i))
					continue;
				// Seven values in the order writeDB wrote them: bought, equipped, level, three
				// parts, bullets.
				int[] v = split(p.getString("gun" + i, ""), 7);
				Gun g = Data.gun[i];
				g.isBuy = v[0] != 0;
				g.isEquip = v[1] != 0;
				g.level = (byte) v[2];
				for (int k = 0; k < 3; k++)
					g.gunparts[k] = (byte) v[3 + k];
				g.bulletNum = (short) v[6];
				// the part bonuses are added to the base stats once
				g.getPropertyFromDB();
			}
	}

	/** Restores which purchases were made. */
	static void readSmsDB() {
		String s = prefs().getString("sms", null);
		if (s == null)
			return;
		int[] v = split(s, Message.PPData.length);
		for (int i = 0; i < v.length; i++)
			Message.PPData[i] = (byte) v[i];
	}

	static String join(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++)
			sb.append(i == 0 ? "" : ",").append(a[i]);
		return sb.toString();
	}

	static String join(byte[] a) {
		int[] v = new int[a.length];
		for (int i = 0; i < a.length; i++)
			v[i] = a[i];
		return join(v);
	}

	/** Reads len numbers; missing ones are 0. */
	static int[] split(String s, int len) {
		int[] v = new int[len];
		String[] parts = s.split(",");
		for (int i = 0; i < len && i < parts.length; i++)
			if (parts[i].length() > 0)
				v[i] = Integer.parseInt(parts[i]);
		return v;
	}
}
