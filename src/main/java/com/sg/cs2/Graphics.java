/*
 * Byte anchor constants for horizontal and vertical alignment, with distinct values from 0 to 5.
 */
package com.sg.cs2;

public class Graphics {

	public static final byte LEFT=0;
	public static final byte RIGHT=5;
	public static final byte TOP=1;
	public static final byte BOTTOM=3;
	public static final byte VCENTER=4;
	public static final byte HCENTER=2;
}
