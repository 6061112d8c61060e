/*
 * Reads the game's binary resource packs into static arrays and holds a few fixed lookup tables.
 * openPack reads a pack header into the shared files and offsetArray fields, giving each entry's
 * name and cumulative end offset. Each loader then walks the stream entry by entry, parsing or
 * skipping, and clears those two fields when done. Sprite and effect entries go through
 * getSpecialData, which dispatches on a char tag to the clip, frame, motion and script readers.
 * readFrameScript also leaves collision boxes in tempArea, which loadSpriteData must copy before
 * reading the next entry; the db pack routes named entries to readers that fill the message, car
 * and gun tables.
 */
package com.sg.cs2;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

/** 游戏数据相关类 */
public final class Data {
	/**
	 * Returns one row per clip, each of length 4 after conversion. On an exception it prints the
	 * error and returns the rows built so far, or null if allocation never happened.
	 */
	static short[][] readClipData(DataInputStream is) {
		short clip[][] = null;
		try {
			// //////////////////////////////// ImageClip
			// ///////////////////////////////////
			byte mark = is.readByte();
			// A mark of 0 means 4 bytes per clip; any other mark means 8 bytes, which are later
			// folded into pairs.
			int perlen = (mark == 0 ? 4 : 8);
			int clipLen = is.readShort();
			clip = new short[clipLen][perlen];
			for (int i = 0; i < clipLen; i++) {
				for (int j = 0; j < perlen; j++) {
					clip[i][j] = (short) Tools.bToi(is.readByte());
				}
			}

			// Each 8-byte row is folded into four 16-bit values as (bToi(high) << 8) + bToi(low).
			// If bToi gives 1 and 44 for a pair, the value is 256 + 44 = 300.
			int[] newClip = new int[4];
			for (int i = 0; i < clip.length; i++) {
				if (clip[i].length == 8) {
					for (int j = 0; j < newClip.length; j++) {
						newClip[j] = ((Tools.bToi(clip[i][j * 2]) << 8))
								+ Tools.bToi(clip[i][j * 2 + 1]);
					}
					// The 8-wide row is replaced by a fresh 4-wide row, so callers can rely on
					// every row having four entries.
					clip[i] = new short[4];
					for (int j = 0; j < newClip.length; j++) {
						clip[i][j] = (short) newClip[j];
					}
				}
			}
			return clip;
		} catch (Exception e) {
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clip;
	}

	static byte[][] readFrameData(DataInputStream is) {
		byte frame[][] = null;
		try {
			// //////////////////////////////// ImageFrame
			// ///////////////////////////////////
			int len = (int) is.readByte();
			frame = new byte[len][];
			for (int i = 0; i < len; i++) {
				// Each frame's length byte n expands to (n - 4) * 5 + 4 bytes. For example, n = 6
				// gives 14 bytes to read.
				int gLen = (((int) is.readByte() - 4) * 5) + 4;
				frame[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readByte();
				}
			}
			return frame;
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	static short[][] readFrame(DataInputStream is) {
		short frame[][] = null;
		try {
			// A leading short is read and discarded before the frame count.
			is.readShort();
			// //////////////////////////////// ImageFrame
			// ///////////////////////////////////
			int len = (int) is.readShort();
			frame = new short[len][];
			for (int i = 0; i < len; i++) {
				// Each frame's count n expands to n * 9 + 2 shorts. For example, n = 3 gives 29
				// shorts.
				int gLen = (((int) is.readShort() * 9) + 2);
				frame[i] = new short[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readShort();
				}
			}
			return frame;
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	static byte[][][] readMotionData(DataInputStream is) {
		byte motion[][][] = null;
		try {
			// ///////////////////////////////
			// ImageMotion ///////////////////////////////////
			int motionLen = is.readByte();
			
			// The table always has 20 slots indexed by the state byte, not by read order. States
			// absent from the stream stay null, and a state outside 0..19 throws, which the catch
			// turns into a partial result.
			motion = new byte[20][][];
			for (int i = 0; i < motionLen; i++) {
				byte state = is.readByte();
				byte count = is.readByte();
				motion[state] = new byte[count][7];
				for (int j = 0; j < count; j++) {
					for (int m = 0; m < 7; m++) {
						motion[state][j][m] = is.readByte();
					}
				}
			}
			return motion;
		} catch (Exception e) {
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return motion;
	}

	/*****************************************************************
	 * 文件名称 : readArray 功能描述 : 从数据文件的指定数据段中读取2级数组 参 数 : String
	 * fileName, 文件路径 : String name, 所在数据段 : 返 回 值：short[][] 待读数组
	 ****************************************************************/
	static short[][] readArray(String fileName, String name) {
		short dat[][] = null;
		// Returns null when the file cannot be opened or the named entry is not in the pack.
		DataInputStream is = Tools.openFile(fileName);
		if (is == null) {
			return dat;
		}
		// searchFile reads the pack header and skips to the start of the named entry. The rows
		// below are therefore read from that entry: a short row count, then per row a length byte
		// and that many shorts.
		if (Data.searchFile(is, name) != -1) {
			dat = null;
			try {
				int len = (int) is.readShort();
				dat = new short[len][];
				for (int i = 0; i < len; i++) {
					int gLen = (int) is.readByte();
					dat[i] = new short[gLen];
					for (int j = 0; j < gLen; j++) {
						dat[i][j] = is.readShort();
					}
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dat;
	}

	/*****************************************************************
	 * 文件名称 : readArray 功能描述 : 2级数组 参 数 : String filePath 文件路径 返 回 值：short[][]
	 *            读出的2级数组
	 ****************************************************************/
	static short[][] readArray(String filePath) {
		DataInputStream dis = Tools.openFile(filePath);
		short temp[][] = null;
		try {
			if (dis != null) {
				// Rows and columns are single bytes, followed by rows * cols shorts in row-major
				// order. For example, 2 and 3 are followed by 6 shorts.
				int rows = dis.readByte();
				int cols = dis.readByte();
				temp = new short[rows][cols];
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < cols; j++) {
						temp[i][j] = dis.readShort();
					}
				}
				dis.close();
			}
			return temp;
		} catch (IOException e) {
			// An I/O failure yields null rather than a partly filled table.
			temp = null;
		}
		return temp;
	}

	static void loadSpriteData() {
		DataInputStream is = Tools.openFile("data/sprite.dat");

		try {
			openPack(is);

			// The per-sprite tables are allocated only when spriteClipData is null, sized by the
			// largest numeric entry name plus one. Later calls reuse the existing arrays.
			if (spriteClipData == null) {
				int len = getPackLen(files);
				spriteClipData = new short[len][][];
				spriteFrameData = new short[len][][];
				spriteMotionData = new byte[len][][][];
				frameScript=new short[len][][][][];
				defaultArea=new short[len][][];
				System.out.println("len:::::  "+len);
				System.out.println("defaultArea:::::  "+defaultArea[0]);
				
			}

			String[] sprite = new String[spriteClipData.length];
			for (int i = 0; i < sprite.length; i++) {
				sprite[i] = i + "";
			}
			// strOrder returns the pack positions of ids 0..len-1 in ascending order, so the
			// stream is only ever moved forward.
			int[] oIndex = strOrder(files, sprite);
			int skip = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int index = oIndex[i];
				int pos = Integer.parseInt(files[index]);
				
				// The skip goes from the end of the previously read entry to the start of this
				// one. With offsets {100, 250, 400} and entries 0 and 2 wanted, it skips 0, then
				// 250 - 100 = 150 past entry 1. This assumes getSpecialData consumed exactly one
				// entry.
				is.skip((index == 0 ? 0 : offsetArray[index - 1]) - skip);
				Object n[] = getSpecialData(is);
				spriteClipData[pos] = (short[][]) (n[DATA_CLIP]);
				spriteFrameData[pos] = (short[][]) (n[DATA_FRAME]);
				spriteMotionData[pos] = (byte[][][]) (n[DATA_MOTION]);
				frameScript[pos] = (short[][][][]) (n[DATA_SCRIPT]);								
				// readFrameScript left this sprite's boxes in tempArea. Clearing it means a later
				// entry without a script section gets null instead of stale boxes.
				defaultArea[pos]=tempArea;
				tempArea=null;

				skip = offsetArray[index];
				
				System.out.println("BBBBdefaultArea:::::  "+defaultArea[i]);
			}
			is.close();
		} catch (Exception e) {
			System.out.println("read sprite.pak error!");
			e.printStackTrace();
		}
		// The shared pack header is dropped on both the success and failure paths.
		files = null;
		offsetArray = null;
	}

	static void loadEffData() {
		DataInputStream is = Tools.openFile("data/effect.dat");
		try {
			openPack(is);

			// Only the clip, frame and motion slots are kept for effects; script and offset
			// sections are read and discarded.
			if (effectClipData == null) {
				int len = getPackLen(files);
				effectClipData = new short[len][][];
				effectFrameData = new short[len][][];
				effectMotionData = new byte[len][][][];
			}

			// Entries are read back to back with no skipping, so each one must be consumed
			// completely by getSpecialData. Any exception is swallowed silently.
			for (int i = 0; i < files.length; i++) {
				Object n[] = getSpecialData(is);
				int index = Integer.parseInt(files[i]);
				effectClipData[index] = (short[][]) (n[DATA_CLIP]);
				effectFrameData[index] = (short[][]) (n[DATA_FRAME]);
				effectMotionData[index] = (byte[][][]) (n[DATA_MOTION]);
			}
			is.close();
		} catch (Exception e) {

		}
		files = null;
		offsetArray = null;
	}

	/*****************************************************************
	 * 文件名称 : loadDB 功能描述 : 读取data-array数据段 参 数 : 返 回 值： void
	 ****************************************************************/
	static void loadDB() {
		DataInputStream is = Tools.openFile("data/db.dat");
		try {			
			openPack(is);
			// Every entry is either parsed by a named reader or skipped. Parsed entries get no
			// skip afterwards, so those readers must consume exactly their entry's bytes.
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals("sms"))
					initSMS(is);
				else if (files[i].equals("gun"))
					initGun(is);
				else if (files[i].equals("carattribute"))
					loadCarattribute(is);
				else if (files[i].equals("cartype"))
					loadCarType(is);
				else if (files[i].equals("gunclip"))
					initGunClip(is);
				else {
					// An unknown entry is skipped by its size, the difference of cumulative
					// offsets. For example, with offsets {40, 90}, entry 1 skips 50 bytes.
					int offset = i == 0 ? 0 : offsetArray[i - 1];
					is.skip(offsetArray[i] - offset);
				}
			}
			is.close();
		} catch (Exception e) {
		}
		files = null;
		offsetArray = null;
	}

	public static final byte EMPTY = -1;

	/** 读取消息文本 */
	static void initSMS(DataInputStream dis) {
		try {
			short len = dis.readShort();
			Message.PPData = new byte[len];
			Message.PPContext = new String[len];
			Message.reBuy = new byte[len];
			Message.PPName = new String[len];
			Message.PPInfo = new String[len];
			// /购买配置///////////////////////////////////////////
			for (int i = 0; i < len; i++) {
				byte strBuff[] = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPContext[i] = new String(strBuff, "UTF-8");
				Message.reBuy[i] = (byte) dis.readInt();

				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPName[i] = new String(strBuff, "UTF-8");

				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPInfo[i] = new String(strBuff, "UTF-8");

				Message.PPData[i] = 1;
			}
		} catch (Exception e) {
			System.out.println("sms data error!");
		}
	}

	static int carsattribute[][]; // 车的属性
	/**
	 * Each car record holds nine fields in a fixed order: short, short, byte, int, four shorts,
	 * byte. That is 18 bytes per car.
	 */
	static void loadCarattribute(DataInputStream dis) {
		try {
			// 车辆属性
			carsattribute = new int[dis.readShort()][9];
			
			for (int i = 0; i < carsattribute.length; i++) {
				carsattribute[i][0] = dis.readShort();
				carsattribute[i][1] = dis.readShort();
				carsattribute[i][2] = dis.readByte();
				carsattribute[i][3] = dis.readInt();
				carsattribute[i][4] = dis.readShort();
				carsattribute[i][5] = dis.readShort();
				carsattribute[i][6] = dis.readShort();
				carsattribute[i][7] = dis.readShort();
				carsattribute[i][8] = dis.readByte();
			}
		} catch (Exception e) {
			System.out.println("carsattribute data error!!==" + e);
		}
	}

	static int carsType[][]; // 车的类型
	/**
	 * Each type record holds six fields: three shorts, a byte and two shorts, which is 11 bytes.
	 */
	static void loadCarType(DataInputStream dis) {
		try {
			carsType = new int[dis.readShort()][6];
		
			for (int i = 0; i < carsType.length; i++) {
				carsType[i][0] = dis.readShort();
				carsType[i][1] = dis.readShort();
				carsType[i][2] = dis.readShort();
				carsType[i][3] = dis.readByte();
				carsType[i][4] = dis.readShort();
				carsType[i][5] = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("carsType data error!!==" + e);
		}
	}

	/*****************************************************************
	 * 文件名称 : getMIndex 功能描述 : 地图Index 返 回 值：short[] 当前地图的图块索引
	 ****************************************************************/
	public static short[] getMIndex() throws IOException {
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");
		short tileIndices[] = null;
		try {
			short len = dis.readShort();
			int curOffset = 0;
			short offset = 0;
			int arrayLen = 0;
			for (int i = 0; i < len; i++) {
				short mapName = dis.readShort();
				// offset keeps the end of the last non-matching entry seen before the match, which
				// is the start of the matching block. For example, with (5, 120) and (7, 300) and
				// map 7, offset is 120, curOffset is 300 and arrayLen is 180.
				if (curMapFileName == mapName) {
					curOffset = dis.readShort();
					arrayLen = curOffset - offset;
				} else {
					offset = dis.readShort();
				}
			}
			// The skip is measured from the end of the pair table: start in shorts times two
			// bytes. In the example that is 240 bytes, then 180 shorts are read.
			dis.skip((curOffset - arrayLen) * 2);
			tileIndices = new short[arrayLen];
			for (int i = 0; i < arrayLen; i++) {
				tileIndices[i] = dis.readShort();
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("tileIndices error!!!!!");
			e.printStackTrace();
		}
		return tileIndices;
	}

	/** 当前获取数据的地图的名称 */
	static short curMapFileName;

	/** 素材文件包内文件名列表 */
	static String files[];

	/** 素材文件包内文件偏移量列表 */
	static int offsetArray[];

	/** 精灵Clip数据 */
	static short[][][] spriteClipData, effectClipData;

	/** 精灵Frame数据 */
	static short[][][] spriteFrameData, effectFrameData;

	/** 精灵Motion数据 */
	static byte[][][][] spriteMotionData, effectMotionData;

	/**
	 * Hands the four collision boxes from readFrameScript to loadSpriteData, which stores them per
	 * sprite.
	 */
	private static short[][] tempArea; // 临时的默认碰撞范围数据
	/**
	 * Indexed as [sprite][state][frame][command][parameter]. Frames with an empty script are null.
	 */
	static short[][][][][] frameScript; // 帧脚本

	static short[][][] defaultArea; // 默认碰撞范围数据

	/** 脚本参数类型 */
	private static final short T_IEXP = 0;
	private static final short T_BEXP = 1;
	private static final short T_STR = 2;
	private static final short T_ARRAY = 3;
	private static final short T_INT_B = 4;
	/**
	 * getInt decodes only T_INT and T_INT_M; every other type becomes Integer.MAX_VALUE.
	 */
	private static final short T_INT = 5;
	private static final short T_INT_M = 6;
	private static final short T_BOOL = 7;

	/** 分割字符串, 返回字符串数组 */
	static String[] splitString(String src, String key) {
		Vector vt = new Vector();
		int w = 0;
		boolean end = false;
		while (end != true) {
			int pos = src.indexOf(key, w);
			if (pos == -1) {
				pos = src.length();
				end = true;
			}
			int endIndex = pos;
			if (pos > 0 && src.charAt(pos - 1) == '\r')
				endIndex = pos - 1;
			String s = src.substring(w, endIndex).trim();
			if (!s.equals(""))
				vt.addElement(s);
			// The next search starts one character after the match, so the key is treated as one
			// character wide.
			w = pos + 1;
		}
		String cs[] = new String[vt.size()];
		vt.copyInto(cs);
		return cs;
	}

	/** 读取动作脚本, 同时读取默认碰撞范围到tempArea */
	static short[][][][] readFrameScript(DataInputStream dis) {
		short fs[][][][] = null;
		try {
			// The section must start with the char 'A', otherwise null is returned and tempArea is
			// left untouched.
			char flag = dis.readChar();
			if (flag != 'A') {
				System.out.println("\u9519\u8bef\u7684\u6570\u636e\u683c\u5f0f");
				return null;
			}
			short baseX = dis.readShort();
			short baseY = dis.readShort();
			dis.readShort();
			dis.readShort();
			tempArea = new short[4][4];
			for (int i = 0; i < tempArea.length; i++) {
				for (int j = 0; j < tempArea[i].length; j++) {
					tempArea[i][j] = dis.readShort();
				}
				// Boxes are made relative to the base point, and y is raised by the height in
				// index 3. With baseX 50, baseY 80 and box {60, 90, 20, 30}, x becomes 10 and y
				// becomes 90 - (80 - 30) = 40.
				tempArea[i][0] -= baseX;
				tempArea[i][1] -= baseY - tempArea[i][3];
			}
			byte motionLen = dis.readByte();
			// Scripts have 30 state slots, indexed by the state byte like the motion table.
			fs = new short[30][][][];
			for (int i = 0; i < motionLen; i++) {
				byte state = dis.readByte();
				byte count = dis.readByte();
				fs[state] = new short[count][][];
				for (int j = 0; j < count; j++) {
					short scriptLen = dis.readShort();
					// A zero-length script leaves that frame's entry null.
					if (scriptLen != 0) {
						fs[state][j] = new short[scriptLen][];
						for (int k = 0; k < scriptLen; k++) {
							short paramLen = dis.readShort();
							fs[state][j][k] = new short[paramLen];
							for (int m = 0; m < paramLen; m++) {
								int value = dis.readShort();
								// 第一个参数为指令, 其余为带类型的参数
								if (m != 0)
									value = getInt((short) value);
								fs[state][j][k][m] = (short) value;
							}
							// Commands 0 and 1 carry a position in parameters 1 and 2 and a height
							// in parameter 4. They get the same base-point shift as the collision
							// boxes.
							switch (fs[state][j][k][0]) {
							case 0:
							case 1:
								fs[state][j][k][1] -= baseX;
								fs[state][j][k][2] -= baseY - fs[state][j][k][4];
								break;
							}
						}
					}
				}
			}
			// Three trailing shorts close the section and are read only to move the stream past
			// them.
			dis.readShort();
			dis.readShort();
			dis.readShort();
		} catch (Exception e) {
			System.out.println("\u52a8\u4f5c\u811a\u672c\u8f7d\u5165\u9519\u8bef!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			// On any failure the whole script is null, but tempArea may already hold this entry's
			// boxes.
			fs = null;
		}
		return fs;
	}

	/** 参数的高3位为类型 */
	private static int getParamType(short param) {
		// The short is sign-extended before the shift, so masking with 7 is needed. 0xA00C gives
		// type 5, which is T_INT.
		return (param >> 13) & 7;
	}

	/** 参数的低13位为数值 */
	private static int getParamValue(short param) {
		// 0xA00C gives 12; the type bits are masked off.
		return param & 0x1fff;
	}

	/** 取整型参数的值, 非整型参数返回Integer.MAX_VALUE */
	static int getInt(short param) {
		int type = getParamType(param);
		int value = getParamValue(param);
		switch (type) {
		case T_INT:
			break;
		case T_INT_M:
			value = -value;
			break;
		default:
			value = Integer.MAX_VALUE;
			break;
		}
		return value;
	}

	/*****************************************************************
	 * 文件名称 : getSpecialData 功能描述 : 读取信息文件 参 数 : DataInputStream is
	 * 文件输入流 返 回 值: Object[] 读取数据
	 ****************************************************************/
	public static Object[] getSpecialData(DataInputStream is) throws Exception {
		// Slots are indexed by the DATA_* constants, and sections that are not present stay null.
		// An unrecognised tag consumes no body, so the following bytes are read as the next tag.
		Object[] obj = new Object[5]; 
		byte len = is.readByte();
		for (int i = 0; i < len; i++) {
			char flag = is.readChar();
			switch (flag) {
			case 'c':
				obj[DATA_CLIP] = Data.readClipData(is);
				break;
			case 'o':
				// The offset section uses the same layout as clip data.
				obj[DATA_OFFSET] = Data.readClipData(is);
				break;
			case 'f':
				obj[DATA_FRAME] = Data.readFrame(is);
				break;
			case 'm':
				obj[DATA_MOTION] = Data.readMotionData(is);
				break;
			case 's':
				obj[DATA_SCRIPT] = readFrameScript(is); //读取动作脚本
				break;
			}
		}
		return obj;
	}

	/*****************************************************************
	 * 文件名称 : strOrder 功能描述 : 文件排序 参 数 : String[] modle,模板 String[] str
	 *            待排文件 返 回 值: int[] rtb
	 ****************************************************************/
	static int[] strOrder(String[] modle, String[] str) {
		Vector v = new Vector();
		for (int i = 0; i < str.length; i++) {
			for (int j = 0; j < modle.length; j++) {
				if (Integer.parseInt(modle[j]) == Integer.parseInt(str[i])) {
					v.addElement("" + j);
				}
			}
		}
		int index[] = new int[v.size()];
		for (int i = 0; i < index.length; i++) {
			index[i] = Integer.parseInt(v.elementAt(i).toString());
		}
		// 排序
		for (int i = 0; i < index.length; i++) {
			for (int j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					// The swap uses XOR, which works here because j is always greater than i, so
					// an element is never swapped with itself.
					index[i] = index[i] ^ index[j];
					index[j] = index[i] ^ index[j];
					index[i] = index[i] ^ index[j];
				}
			}
		}
		return index;
	}

	/*****************************************************************
	 * 文件名称 : getPackLen 功能描述 : 获取素材文件包的长度 参 数 : String names[], 文件名列表
	 * 返 回 值: int len
	 ****************************************************************/
	static int getPackLen(String names[]) {
		int max = 0;
		for (int i = 0; i < names.length; i++) {
			int v = Integer.parseInt(names[i]);
			if (v > max)
				max = v;
		}
		return max + 1;
	}

	/*****************************************************************
	 * 文件名称 : openPack 功能描述 : 打开文件包, 读取文件名及偏移量列表 参 数 : DataInputStream is
	 * 输入流 返 回 值：int 文件数, 格式错误时为-1
	 ****************************************************************/
	public static int openPack(DataInputStream is) throws Exception {
		// //////////////////////////// 读取文件头 //////////////////////////
		if ((char) is.readShort() != 'A') {
			System.out.println("file format error");
			return -1;
		}

		// /////////////////////////// 读取文件名列表 ////////////////////////
		short len = is.readShort();

		files = new String[len];
		offsetArray = new int[len];
		for (int i = 0; i < len; i++) {
			// Each name length is one unsigned byte from read(), so a name can be at most 255
			// bytes of UTF-8.
			byte contentBuff[] = new byte[is.read()];
			is.read(contentBuff);
			files[i] = new String(contentBuff, "UTF-8");
		}

		for (int i = 0; i < len; i++) {
			offsetArray[i] = is.readInt();
		}
		return len;
	}

	/*****************************************************************
	 * 文件名称 : searchFile 功能描述 : 搜索一个文件 参 数 : DataInputStream is, 输入流
	 * String name 文件名 返 回 值：int 文件大小
	 ****************************************************************/
	public static int searchFile(DataInputStream is, String name) {
		int i = -1;
		try {
			openPack(is);
			i = -1;
			for (int k = 0; k < files.length; k++) {
				if (files[k].equals(name)) {
					i = k;
					break;
				}
			}
			if (i == -1)
				return -1;
			int start = (i == 0 ? 0 : offsetArray[i - 1]), sts = offsetArray[i]
					- start;
			is.skip(start);
			return sts;
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	/** 图片数据构成 */
	static final byte DATA_CLIP = 0, DATA_FRAME = 1, DATA_MOTION = 2,
			DATA_OFFSET = 3 , DATA_SCRIPT=4;
	/** 释放精灵数据 */
	static void freeSpriteData() {
		// frameScript and defaultArea are not cleared here. Because spriteClipData becomes null,
		// the next loadSpriteData reallocates all five tables.
		spriteClipData = null;
		spriteFrameData = null;
		spriteMotionData = null;
	}

	/** 释放特效数据 */
	static void freeEffectData() {
		// With effectClipData null, the next loadEffData reallocates the effect tables.
		effectClipData = effectFrameData= null;
		effectMotionData = null;
	}
	
	
/////////////////////////////////////////////////////////////////////////////////////////////////////	
	static final short L_BG = 0; // 0-100 背景层
	/**
	 * Each constant is the lower bound of a band; the band comments give the ranges.
	 */
	static final short L_DECOR = 100; // 100-1000 装饰层
	static final short L_ROLE = 1000; // 1000-1500 角色
	static final short L_GUN = 1500; // 1500-2000 枪支子弹
	static final short L_EFECT = 2000; // 2000-3000 特效
	static final short L_FG = 3000; // 3000-4000 前景
	static final short L_MASK = 4000; // 地图遮挡
	static final short L_INTERFACE = 5000; // 5000-6000 交互界面
	static final short L_TALK = 6000; // 6000-7000 对话
	static final short L_INFO = 7000; // 7000-8000 提示信息
	static final short L_MAX = 8000;

	static Gun[] gunclip;
	/**
	 * Each record supplies only three price shorts; the other Gun fields keep whatever new Gun()
	 * gives them.
	 */
	static void initGunClip(DataInputStream dis) {
		try { // 初始化枪材料
			short len = dis.readShort();
			gunclip = new Gun[len];
			for (int i = 0; i < len; i++) {
				gunclip[i] = new Gun();
				gunclip[i].gunclipPrice = new short[3];
				gunclip[i].gunclipPrice[0] = dis.readShort();
				gunclip[i].gunclipPrice[1] = dis.readShort();
				gunclip[i].gunclipPrice[2] = dis.readShort();
				System.out.println("gunclip[" + i + "].gunclipPrice[0]=="+ gunclip[i].gunclipPrice[0]);
				System.out.println("gunclip[" + i + "].gunclipPrice[1]=="+ gunclip[i].gunclipPrice[1]);
				System.out.println("gunclip[" + i + "].gunclipPrice[2]=="+ gunclip[i].gunclipPrice[2]);

			}
		} catch (IOException e) {
			System.out.println("gunclip   data error!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}
	

		static Gun gun[];
		

		/**
		 * Each record has a UTF-8 name with a short length prefix, then 17 shorts and 6 bytes in
		 * the order below. That is 42 bytes plus the name, so a 6-byte name makes 48. id is the
		 * record's position in the list.
		 */
		static void initGun(DataInputStream dis) {
			try {
				// ////////////////////////Gun
				short len = dis.readShort();
				gun = new Gun[len];
				for (int i = 0; i < len; i++) {
					gun[i] = new Gun();

					gun[i].id = i;
					byte strBuff[] = new byte[dis.readShort()];
					dis.read(strBuff);
					gun[i].name = new String(strBuff, "UTF-8");

					gun[i].attack = dis.readShort();
					gun[i].capasity = dis.readShort();
					// The magazine starts full, with cartridge equal to capasity.
					gun[i].cartridge = gun[i].capasity;
					gun[i].cx = dis.readShort();
					gun[i].cy = dis.readShort();
					gun[i].reloadTime = dis.readByte();
					gun[i].frequency = dis.readByte();
					gun[i].areaRange_max = dis.readShort();
					gun[i].areaRange_min = dis.readShort();
					gun[i].gunReload = dis.readShort();
					gun[i].imageIndex = dis.readShort();
					gun[i].sound = dis.readByte();

					gun[i].cartridgex = dis.readShort();
					gun[i].cartridgey = dis.readShort();
					
					gun[i].gunpointx = dis.readShort();
					gun[i].gunpointy = dis.readShort();
					gun[i].muzzleLevelMax = dis.readByte();
					gun[i].gunbodyMax= dis.readByte();
					gun[i].spearMax= dis.readByte();

					gun[i].attackadd= dis.readShort();
					gun[i].areaRangereduce= dis.readShort();
					gun[i].frequencyreduce= dis.readShort();
					gun[i].capasityadd= dis.readShort();

					gun[i].price = dis.readShort();

					// init runs only after every field of the record has been read.
					gun[i].init();
				}
				
					// The dump is skipped when any record fails, since the exception jumps past
					// it.
					print_gun();
			} catch (Exception e) {
				System.out.println("gun data error!");
			}

		}

		/**
		 * Prints most fields of every loaded gun to standard output. It needs gun to be non-null.
		 */
		private static void print_gun() {
			for (int i = 0; i < gun.length; i++) {
				
				System.out.println("gun["+i+"].name: "+gun[i].name);
				System.out.println("gun["+i+"].attack: "+gun[i].attack);
				System.out.println("gun["+i+"].capasity : "+gun[i].capasity);
				System.out.println("gun["+i+"].cx: "+gun[i].cx);
				System.out.println("gun["+i+"].cy: "+gun[i].cy);
				System.out.println("gun["+i+"].reloadTime: "+gun[i].reloadTime);
				System.out.println("gun["+i+"].frequency: "+gun[i].frequency);
				System.out.println("gun["+i+"].areaRange_max: "+gun[i].areaRange_max);
				System.out.println("gun["+i+"].areaRange_min: "+gun[i].areaRange_min);
				System.out.println("gun["+i+"].gunReload: "+gun[i].gunReload);
				System.out.println("gun["+i+"].imageIndex: "+gun[i].imageIndex);
				System.out.println("gun["+i+"].sound: "+gun[i].sound);
				System.out.println("gun["+i+"].cartridgex: "+gun[i].cartridgex);
				System.out.println("gun["+i+"].cartridgey: "+ gun[i].cartridgey);	
				System.out.println("gun["+i+"].gunpointx: "+gun[i].gunpointx);
				System.out.println("gun["+i+"].gunpointy: "+gun[i].gunpointy);
				System.out.println("gun["+i+"].price: "+gun[i].price);
				System.out.println("gun["+i+"].muzzleLevelMax: "+gun[i].muzzleLevelMax);
				System.out.println("gun["+i+"].gunbodyMax: "+gun[i].gunbodyMax);
				System.out.println("gun["+i+"].spearMax: "+gun[i].spearMax);
				System.out.println("-------------< next gun >---------------");
			}
		}
		
	public static final byte PERFRAME = 24;

	/**
	 * 按钮的数据
	 */
	static short buttonData[][] = {
			{ 282, 35, 168, 51 },
			{ 397, 285, 126, 32 },
			{ 443, 233, 92, 92 },
			{ 0, 0, 0, 0 },
			{ 12, 285, 51, 26 },
			{ 0, 0, 103, 75 },
			{ 38, 233, 73, 26 },
			{ 112, 233, 73, 26 },
			{ 65, 282, 75, 34 },
			{ 134, 282, 71, 33 },

			{ 397, 281, 127, 32 },
			{ 217, 286, 123, 30 },

			{ 283, 202, 73, 28 },
			{ 448, 27, 36, 16 },
			{ 448, 246, 36, 16 },
			{ 408, 48, 115, 58 },
			{ 408, 113, 115, 58 },
			{ 408, 178, 115, 58 },
			{ 300, 50, 70, 31 },
			{ 4, 4, 75, 40 },

			{ 764, 342, 21, 40 },
			{ 137, 60, 46, 42 },
			{ 293, 113, 46, 42 },
			{ 390, 91, 46, 42 },
			{ 318, 27, 46, 42 },
			{ 219, 23, 46, 42 },

			{ 57, 190, 57, 57 },
			{ 150, 190, 57, 57 },
			{ 239, 190, 57, 57 },
			{ 330, 190, 57, 57 },
			{ 420, 190, 57, 57 },
			{ 57, 255, 57, 57 },
			{ 150, 255, 57, 57 },
			{ 239, 255, 57, 57 },
			{ 330, 255, 57, 57 },
			{ 420, 255, 57, 57 },

			{ 122, 285, 110, 42 },
			{ 272, 285, 110, 42 },
			{ 421, 285, 110, 42 },
			{ 588, 285, 110, 42 },

			{ 43, 160, 58, 78 },
			{ 693, 160, 58, 78 },

			{ 57, 78, 87, 116 },
			{ 167, 78, 87, 116 },
			{ 277, 78, 87, 116 },
			{ 387, 78, 87, 116 },

			{ 95, 241, 99, 36 },
			{ 201, 241, 99, 36 },
			{ 307, 239, 132, 40 },

			{ 291, 74, 120, 30 },
			{ 307, 239, 132, 40 },
			{ 160, 265, 212, 51 },
			{ 282, 95, 184, 52 },
			{ 282, 155, 209, 52 },
			{ 10, 284, 127, 32 },
			{ 478, 290, 51, 26 },
			{ 486, 13, 32, 32 },

			{ 61, 142, 74, 34 },
			{ 173, 142, 74, 34 },
			{ 285, 142, 74, 34 },
			{ 397, 142, 74, 34 },
			{ 61, 264, 74, 34 },
			{ 173, 264, 74, 34 },
			{ 418, 205, 52, 76 },
			{ 478, 290, 51, 26 },

			{ 63, 211, 73, 28 },
			{ 173, 211, 73, 28 },
			{ 283, 211, 73, 28 },
			{ 393, 211, 73, 28 },
			{ 4, 4, 75, 40 },
			{ 214, 227, 95, 29 },
			{ 192, 127, 138, 28 },
			{ 192, 173, 135, 28 },
			{ 201, 241, 99, 36 },
			{ 337, 270, 196, 50 },
			{ 17, 240, 72, 28 },
			{ 488, 0, 45, 47 },
													};
}
