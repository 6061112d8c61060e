package com.sg.cs2;

/** 关卡脚本 (skeleton, to be completed) */
public final class Script {
	static short[][] exp;
	static int[] bInt;
	static short[][] array;
	static Event[] events;
	static boolean isUserCtrl = true;

	static void loadScript(int rank) throws Exception {}
	static boolean runInitEvent() { return true; }
	static void runScript() {}
}
