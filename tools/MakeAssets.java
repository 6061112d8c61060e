import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes every binary file of the game: placeholder images, silent sounds and the data packs.
 * Run from the project root: java tools/MakeAssets.java
 */
public class MakeAssets {
	static final String ASSETS = "src/main/assets/", RAW = "src/main/res/raw/";

	public static void main(String[] args) throws Exception {
		writeImages();
		writeSounds();
		writeDb();
		writeSprites();
		writeEffects();
		writeMaps();
		writeScripts();
	}

	// ==== images (assets/img/<group>/<index>.png) ====
	static void writeImages() throws IOException {
	}

	// ==== sounds (res/raw) ====
	static void writeSounds() throws IOException {
		String[] names = new String[59];
		names[0] = "bgm_menu";
		names[1] = "bgm_boss";
		names[2] = "policewave";
		for (int i = 0; i < 56; i++)
			names[3 + i] = String.format("sfx_%02d", i);
		for (String n : names)
			write(RAW + n + ".wav", silentWav(800));
	}

	/** A mono 16-bit 8 kHz WAV of n silent samples. */
	static byte[] silentWav(int n) {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16);
		b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(n * 2);
		return b.array();
	}

	// ==== data/db.dat ====
	static void writeDb() throws IOException {
	}

	// ==== data/sprite.dat ====
	static void writeSprites() throws IOException {
	}

	// ==== data/effect.dat ====
	static void writeEffects() throws IOException {
	}

	// ==== data/Def_Obj.dat and data/tileIndices.dat ====
	static void writeMaps() throws IOException {
	}

	// ==== data/script/<rank>.dat ====
	static void writeScripts() throws IOException {
	}

	// ==== shared helpers ====
	/** A pack as Data.openPack reads it: 'A', names, cumulative end offsets, then the entries. */
	static byte[] pack(String[] names, byte[][] entries) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeShort('A');
		o.writeShort(names.length);
		for (String n : names) {
			byte[] b = n.getBytes("UTF-8");
			o.writeByte(b.length);
			o.write(b);
		}
		int end = 0;
		for (byte[] e : entries)
			o.writeInt(end += e.length);
		for (byte[] e : entries)
			o.write(e);
		return bo.toByteArray();
	}

	static void write(String path, byte[] data) throws IOException {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}
}
