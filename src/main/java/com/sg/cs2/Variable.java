/*
 * Decodes 16-bit script params and evaluates the expression rows they can point into. A param's
 * top three bits choose how its low 13 bits are read: as a literal, a negated literal, a low bit,
 * an index into the big-int table bInt, or an index into the expression rows exp. getInt and eval
 * call each other, so a row's operands may themselves be other rows, and OP_VAR reads the static
 * scriptVar array.
 */
package com.sg.cs2;

/** 脚本变量与参数: 参数高3位为类型, 低13位为数值 */
public final class Variable {
	static final byte T_IEXP = 0;// 整型表达式
	static final byte T_BEXP = 1;// 布尔表达式
	static final byte T_STR = 2;
	static final byte T_ARRAY = 3;
	static final byte T_INT_B = 4;// 大整数表
	static final byte T_INT = 5;
	static final byte T_INT_M = 6;// 负整数
	static final byte T_BOOL = 7;

	// Expression rows are {op, a, b}; a and b are typed params.
	static final byte OP_VAR = 0;
	static final byte OP_LIVECAR = 1;
	static final byte OP_TEACH = 2;
	static final byte OP_ADD = 3;
	static final byte OP_SUB = 4;
	static final byte OP_EQ = 5;
	static final byte OP_LT = 6;
	static final byte OP_GT = 7;
	static final byte OP_AND = 8;
	static final byte OP_OR = 9;
	static final byte OP_NOT = 10;

	static int[] scriptVar = new int[10];

	static int getType(short p) {
		// The shift works on a sign-extended short, and the mask drops the extra bits, so a
		// negative p still gives 0..7; example: (short) 0xE001 is -8191, -8191 >> 13 is -1, and -1
		// & 7 is 7 (T_BOOL) with value 1.
		return (p >> 13) & 7;
	}

	static int getValue(short p) {
		return p & 0x1fff;
	}

	/** The value of a typed param. String and array params give Integer.MAX_VALUE. */
	static int getInt(short p, short[][] exp, int[] bInt) {
		int v = getValue(p);
		switch (getType(p)) {
		case T_IEXP:
			return eval(exp[v], exp, bInt);
		case T_BEXP:
			return eval(exp[v], exp, bInt) != 0 ? 1 : 0;
		case T_INT_B:
			return bInt[v];
		case T_INT:
			// Example: 0xA005 has type 5 and value 5, so it gives 5; the same value with type 6
			// gives -5.
			return v;
		case T_INT_M:
			return -v;
		case T_BOOL:
			return v & 1;
		default:
			return Integer.MAX_VALUE;
		}
	}

	static short[] getArray(short p, short[][] array) {
		return getType(p) == T_ARRAY ? array[getValue(p)] : null;
	}

	/** Operands are read only when the operator has them. */
	private static int eval(short[] e, short[][] exp, int[] bInt) {
		// Operators with no or one operand return here, so rows for them need no e[2].
		switch (e[0]) {
		case OP_VAR:
			return scriptVar[getInt(e[1], exp, bInt)];
		case OP_LIVECAR:
			return Rank.getLiveCar();
		case OP_TEACH:
			return Engine.teachEvent[getInt(e[1], exp, bInt)];
		case OP_NOT:
			return getInt(e[1], exp, bInt) == 0 ? 1 : 0;
		}
		// Both operands are evaluated before the operator is checked, so AND and OR never
		// short-circuit; example: {OP_SUB, literal 5, literal 2} gives 3.
		int a = getInt(e[1], exp, bInt);
		int b = getInt(e[2], exp, bInt);
		switch (e[0]) {
		case OP_ADD:
			return a + b;
		case OP_SUB:
			return a - b;
		case OP_EQ:
			return a == b ? 1 : 0;
		case OP_LT:
			return a < b ? 1 : 0;
		case OP_GT:
			return a > b ? 1 : 0;
		case OP_AND:
			return a != 0 && b != 0 ? 1 : 0;
		case OP_OR:
			return a != 0 || b != 0 ? 1 : 0;
		}
		// An unknown op code gives 0, after both its operands have been evaluated.
		return 0;
	}
}
