package com.sg.cs2;

/** 脚本事件 (skeleton, to be completed) */
public final class Event {
	void setEnd(short path) {}
}
