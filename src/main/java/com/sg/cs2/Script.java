package com.sg.cs2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 关卡脚本: data/script/<rank>.dat. Event 0 is the init event; the others start once their
 * condition holds and run once. Command rows are {opcode, typed params...}.
 */
public final class Script {
	static final byte C_WAIT = 0;// n: wait n frames
	static final byte C_INFO = 1;// type: banner, waits for its end
	static final byte C_TAP = 2;// x y w h: waits for a tap in the area
	static final byte C_AIM = 3;// x y: waits for the aim to reach the point
	static final byte C_CLEAR = 4;// waits until no enemy is on the field
	static final byte C_WIN = 5;
	static final byte C_LOCK = 6;// id on
	static final byte C_LOCK_ALL = 7;// on
	static final byte C_TEACH_IMG = 8;// id x y angle
	static final byte C_TEACH_IMG_OFF = 9;// id
	static final byte C_GESTURE = 10;// x1 y1 x2 y2 type(0 tap, 1 slide)
	static final byte C_GESTURE_OFF = 11;
	static final byte C_MASK = 12;// x y w h on
	static final byte C_GOLD = 13;// x y w h open
	static final byte C_FLASH = 14;// times color(0..5)
	static final byte C_TEACH_DONE = 15;// id: Engine.teachEvent[id] = 1
	static final byte C_SHOW = 16;// sprite ai stopx hpbar
	static final byte C_MOVE = 17;// sprite x y speed wait
	static final byte C_BOMB = 18;// n: at least n grenades
	static final byte C_CG = 19;// the second cut-scene

	static final byte NEXT = 0;
	static final byte HOLD = 1;// the command waits
	static final byte RETRY = 2;// try again next frame

	static short[][] exp;
	static int[] bInt;
	static short[][] array;
	static Event[] events;
	static boolean isUserCtrl = true;

	/** Also resets the rank state that Rank.initRank leaves alone. Throws on a missing or short file. */
	static void loadScript(int rank) throws Exception {
		events = null;
		isUserCtrl = true;
		Rank.event = null;
		Rank.removeTeachArea();
		Rank.aimPos = null;
		Rank.removeGestrue();
		Rank.setPiercedMask(0, 0, 0, 0, false);
		Rank.vTeachImage.removeAllElements();
		Rank.openRankGold.removeAllElements();
		for (int i = 0; i < Variable.scriptVar.length; i++) {
			Variable.scriptVar[i] = 0;
		}

		DataInputStream is = Tools.openFile("data/script/" + rank + ".dat");
		if (is == null) {
			throw new GameException("no script " + rank);
		}
		try {
			bInt = new int[is.readShort()];
			for (int i = 0; i < bInt.length; i++) {
				bInt[i] = is.readInt();
			}
			exp = readRows(is);
			array = readRows(is);
			short[][] spr = readRows(is);
			Event[] evt = new Event[is.readShort()];
			for (int i = 0; i < evt.length; i++) {
				short cond = is.readShort();
				evt[i] = new Event(cond, readRows(is));
			}

			Rank.initSprite(spr);
			Rank.enemyNum = 0;
			for (int i = 1; i < spr.length; i++) {
				if (Engine.sprite[i].carTeam == Sprite.CAR_ENEMY) {
					Rank.enemyNum++;
				}
			}
			events = evt;
		} catch (IOException e) {
			throw new GameException("bad script " + rank + ": " + e);
		} finally {
			is.close();
		}
	}

	/** A short count, then rows of a byte length and that many shorts (as Data.readArray). */
	private static short[][] readRows(DataInputStream is) throws IOException {
		short[][] rows = new short[is.readShort()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new short[is.readByte()];
			for (int j = 0; j < rows[i].length; j++) {
				rows[i][j] = is.readShort();
			}
		}
		return rows;
	}

	/** One command of the init event per call; true when it is done. Waits are not registered. */
	static boolean runInitEvent() {
		if (events == null || events.length == 0) {
			return true;
		}
		Event e = events[0];
		if (e.pc < e.cmd.length) {
			exec(e, e.cmd[e.pc], true);
			e.pc++;
		}
		if (e.pc >= e.cmd.length) {
			e.state = Event.DONE;
			return true;
		}
		return false;
	}

	static void runScript() {
		Event[] evt = events;
		if (evt == null) {
			return;
		}
		for (int i = 1; i < evt.length; i++) {
			Event e = evt[i];
			synchronized (e) {
				run(e);
			}
		}
	}

	private static void run(Event e) {
		switch (e.state) {
		case Event.IDLE:
			if (Variable.getInt(e.cond, exp, bInt) == 0) {
				return;
			}
			e.state = Event.RUN;
			break;
		case Event.WAIT:
			if (e.timer <= 0 || --e.timer > 0) {
				return;
			}
			e.pc++;
			e.state = Event.RUN;
			break;
		case Event.DONE:
			return;
		}
		while (e.pc < e.cmd.length) {
			byte r = exec(e, e.cmd[e.pc], false);
			if (r == RETRY) {
				return;
			}
			if (r == HOLD) {
				e.state = Event.WAIT;
				return;
			}
			e.pc++;
		}
		e.state = Event.DONE;
	}

	private static int p(short[] c, int i) {
		return Variable.getInt(c[i], exp, bInt);
	}

	/** Waiting commands share the single Rank.event slot and must not start under a banner. */
	private static boolean rankBusy() {
		return Rank.event != null || Rank.isInfo;
	}

	private static byte exec(Event e, short[] c, boolean init) {
		short pc = (short) e.pc;
		switch (c[0]) {
		case C_WAIT:
			if (init || p(c, 1) <= 0) {
				return NEXT;
			}
			e.timer = p(c, 1);
			return HOLD;
		case C_INFO:
		case C_TAP:
		case C_AIM:
		case C_CLEAR:
			if (!init) {
				if (rankBusy()) {
					return RETRY;
				}
				e.timer = 0;
				Rank.sender(e, pc);
			}
			switch (c[0]) {
			case C_INFO:
				Rank.initInfo(p(c, 1));
				break;
			case C_TAP:
				Rank.setTeachArea(p(c, 1), p(c, 2), p(c, 3), p(c, 4));
				break;
			case C_AIM:
				Rank.setAimPos(p(c, 1), p(c, 2));
				break;
			default:
				Rank.isCheckClear = true;
				break;
			}
			return init ? NEXT : HOLD;
		case C_WIN:
			Rank.rankOver = true;
			break;
		case C_LOCK:
			Rank.locked(p(c, 1), p(c, 2) != 0);
			break;
		case C_LOCK_ALL:
			Rank.lockedAll(p(c, 1) != 0);
			break;
		case C_TEACH_IMG:
			Rank.addTeachImage(p(c, 1), p(c, 2), p(c, 3), p(c, 4));
			break;
		case C_TEACH_IMG_OFF:
			Rank.removeTeachImage(p(c, 1));
			break;
		case C_GESTURE:
			Rank.setGesture(p(c, 1), p(c, 2), p(c, 3), p(c, 4), p(c, 5) == 1 ? 1 : 0);
			break;
		case C_GESTURE_OFF:
			Rank.removeGestrue();
			break;
		case C_MASK:
			Rank.setPiercedMask(p(c, 1), p(c, 2), p(c, 3), p(c, 4), p(c, 5) != 0);
			break;
		case C_GOLD:
			Rank.addOpenRankGold(p(c, 1), p(c, 2), p(c, 3), p(c, 4), p(c, 5));
			break;
		case C_FLASH:
			Engine.setScreenFlash(p(c, 1), p(c, 2));
			break;
		case C_TEACH_DONE:
			Engine.teachEvent[p(c, 1)] = 1;
			break;
		case C_SHOW: {
			Sprite s = Engine.sprite[p(c, 1)];
			s.visible = true;
			s.runAI = p(c, 2) != 0;
			s.stopx = p(c, 3);
			s.isDrawHP = p(c, 4) != 0;
			break;
		}
		case C_MOVE: {
			Sprite s = Engine.sprite[p(c, 1)];
			boolean wait = !init && p(c, 5) != 0;
			if (wait && s.event != null) {
				return RETRY;
			}
			int x = p(c, 2);
			s.dir = x < s.x ? Sprite.DIR_LEFT : Sprite.DIR_RIGHT;
			s.speed = (short) Math.max(1, Math.abs(p(c, 4)));
			if (wait) {
				e.timer = 0;
				s.sender(e, pc);
			}
			s.setAutoMove(new short[] { (short) x, (short) p(c, 3) });
			return wait ? HOLD : NEXT;
		}
		case C_BOMB:
			if (Rank.bombNum < p(c, 1)) {
				Rank.bombNum = (short) p(c, 1);
			}
			break;
		case C_CG:
			Engine.toNextStatus(Engine.SM_RANK_SECONDCG);
			break;
		}
		return NEXT;
	}
}
