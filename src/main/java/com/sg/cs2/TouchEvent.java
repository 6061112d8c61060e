package com.sg.cs2;

/** 一个触点的状态: -1 空闲, 0 按下, 1 移动, 2 抬起 */
public class TouchEvent {
	static final byte IDLE = -1, PRESS = 0, MOVE = 1, RELEASE = 2;
	private int id, x, y;
	private byte state = IDLE;

	void press(int id, int x, int y) {
		this.id = id;
		set(x, y, PRESS);
	}

	void move(int x, int y) {
		set(x, y, MOVE);
	}

	// The id kept from press is reported with the release.
	void release(int x, int y) {
		set(x, y, RELEASE);
	}

	private void set(int x, int y, byte st) {
		this.x = x;
		this.y = y;
		state = st;
	}

	void executed() {
		state = IDLE;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	int getId() {
		return id;
	}

	int getState() {
		return state;
	}
}
