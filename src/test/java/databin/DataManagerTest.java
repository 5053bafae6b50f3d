/*
 * Checks that DataManager.loadData turns an in-memory data blob into tables whose data arrays
 * match each declared type, and that one unknown type rejects the whole set. set() writes the blob
 * header, then one table per requested kind through table(), which fixes every table to one row of
 * two cells. The tests cast getData() to that kind's array type and index it [row][cell][value].
 */
package databin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class DataManagerTest {

	/** One table of one row with cells {2 values} and {0 values}, written as the format says. */
	private static void table(DataOutputStream out, String name, String type, Object[] cell0) throws IOException {
		out.writeUTF(name);
		out.writeUTF(type);
		// These three shorts come before the cells; with them the reader yields one row of two
		// cells, as the [0][0] and [0][1] lookups show.
		out.writeShort(1);
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(cell0.length);
		for (Object v : cell0) {
			// Each value is written with the DataOutputStream method for its boxed type; anything
			// unmatched is cast to Long, so only these six types may be passed.
			if (v instanceof String) out.writeUTF((String) v);
			else if (v instanceof Boolean) out.writeBoolean((Boolean) v);
			else if (v instanceof Byte) out.writeByte((Byte) v);
			else if (v instanceof Short) out.writeShort((Short) v);
			else if (v instanceof Integer) out.writeInt((Integer) v);
			else out.writeLong((Long) v);
		}
		// Second cell with zero values; the String test checks that its length is 0.
		out.writeShort(0);
	}

	private static DataInputStream set(String... tables) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("set");
		// The table count is written as a single byte.
		out.writeByte(tables.length);
		for (String t : tables) {
			switch (t) {
			case "string": table(out, "s", "String", new Object[] { "回春丹", "desc" }); break;
			case "boolean": table(out, "z", "boolean", new Object[] { true, false }); break;
			// "BYTE" in upper case is the type name the reader has to accept for byte tables.
			case "byte": table(out, "b", "BYTE", new Object[] { (byte) -3, (byte) 7 }); break;
			case "short": table(out, "h", "short", new Object[] { (short) -300, (short) 700 }); break;
			case "int": table(out, "i", "int", new Object[] { 70000, -1 }); break;
			case "long": table(out, "l", "long", new Object[] { 1L << 40, 5L }); break;
			// Any other kind becomes a table of that type name with no values, so only the type
			// differs; "float" uses this.
			default: table(out, "x", t, new Object[0]);
			}
		}
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void readsEveryTypeByTableName() throws IOException {
		DataSet ds = DataManager.loadData(set("string", "boolean", "byte", "short", "int", "long"));
		assertArrayEquals(new String[] { "回春丹", "desc" }, ((String[][][]) ds.getTable("s").getData())[0][0]);
		assertEquals(0, ((String[][][]) ds.getTable("s").getData())[0][1].length);
		assertEquals(false, ((boolean[][][]) ds.getTable("z").getData())[0][0][1]);
		assertArrayEquals(new byte[] { -3, 7 }, ((byte[][][]) ds.getTable("b").getData())[0][0]);
		assertArrayEquals(new short[] { -300, 700 }, ((short[][][]) ds.getTable("h").getData())[0][0]);
		assertArrayEquals(new int[] { 70000, -1 }, ((int[][][]) ds.getTable("i").getData())[0][0]);
		assertArrayEquals(new long[] { 1L << 40, 5L }, ((long[][][]) ds.getTable("l").getData())[0][0]);
		// An unknown table name gives null rather than an exception.
		assertNull(ds.getTable("missing"));
	}

	@Test
	public void unknownTypeGivesNull() throws IOException {
		// The valid short table before it does not help: one unknown type makes the whole load
		// return null.
		assertNull(DataManager.loadData(set("short", "float")));
	}
}
