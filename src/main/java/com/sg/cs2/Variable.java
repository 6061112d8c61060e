package com.sg.cs2;

/** 脚本变量与参数 (skeleton, to be completed) */
public final class Variable {
	static int[] scriptVar = new int[10];

	static int getInt(short p, short[][] exp, int[] bInt) { return 0; }
	static short[] getArray(short p, short[][] array) { return null; }
}
