package com.sg.cs2;

/** 脚本事件: 条件成立后执行一次命令表 */
public final class Event {
	static final byte IDLE = 0;
	static final byte RUN = 1;
	static final byte WAIT = 2;
	static final byte DONE = 3;

	short cond;// 条件参数, 事件0不用
	short[][] cmd;// {opcode, params...}
	int pc;
	byte state = IDLE;
	int timer;// WAIT命令的剩余帧数

	Event(short cond, short[][] cmd) {
		this.cond = cond;
		this.cmd = cmd;
	}

	/**
	 * Ends the wait of the command at index path. A call for any other index (a stale
	 * registration) or while a timer runs is ignored. Touch input may call this from the UI thread.
	 */
	public synchronized void setEnd(short path) {
		if (state == WAIT && timer == 0 && path == pc) {
			pc++;
			state = RUN;
		}
	}
}
