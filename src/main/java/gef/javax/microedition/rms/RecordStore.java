/*
 * Keeps MIDP record stores in a single SQLite file in the app's files directory. Each store is a
 * table named after the store. A registry table holds one row per store name, and listRecordStores
 * reads those rows. A store opened through openRecordStore holds its database until
 * closeRecordStore sets db to null. After that, instance methods either return a sentinel (-1, 0
 * or nothing) or throw. All stores share one file, so getSize reports the size of every store
 * together.
 */
package gef.javax.microedition.rms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gef.core.app.Main;

import java.io.File;

/**
 * RecordStore类中使用SQLite作为存储工具。最大可达到数据库大小限制
 * 
 * 
 */
public class RecordStore {

	final static public int AUTHMODE_ANY = 0;

	final static public int AUTHMODE_PRIVATE = 1;

	/**
	 * Set when the class loads, so Main must already have its instance by then.
	 */
	private static String DataPath;

	private static final String TABLE_NAME_BUFFER = "NAME";

	private static final String ID = "id";

	private static final String VALUE = "value";

	/**
	 * The registry table, with a single TEXT column named by TABLE_NAME_BUFFER.
	 */
	private static final String TABLE = "dragon3"; // 记录数据库的表

	/**
	 * Put straight into SQL text, so it must be a valid SQLite table name.
	 */
	private String m_tableName = null;

	private SQLiteDatabase db = null;

	private static final String DB_NAME = "infun.db";

	private static String TAG = "RecordStore";

	static {
		init();
	}

	static public void init() {

		DataPath = Main.getInstance().getFilesDir().getPath();
	}

	static public RecordStore openRecordStore(String rmsName, boolean bCreate) {
		try {
			// Any exception from the constructor becomes a null return.
			return new RecordStore(rmsName, bCreate);
		} catch (Exception e) {
			return null;
		}
	}

	static public RecordStore openRecordStore(String rmsName, boolean bCreate,
			int wAnthomde, boolean writable) {
		RecordStore record = null;
		try {
			record = openRecordStore(rmsName, bCreate);
		} catch (Exception e) {
			e.printStackTrace();
			return record;
		}
		return record;
	}

	static public RecordStore openRecordStore(String sName,
			String sVendorName, String sSuiteName) {
		// Always returns null.
		return null;
	}

	static public void deleteRecordStore(String sRecordStore) {
		SQLiteDatabase db = null;
		createDir();
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DataPath + "/" + DB_NAME,
					null);
			// The registry row is deleted only if DROP succeeds; a missing table jumps to the
			// catch.
			db.execSQL("DROP TABLE " + sRecordStore);
			db.execSQL("DELETE FROM " + TABLE + " WHERE NAME=?", new Object[] { sRecordStore });
		} catch (Exception e) {
			Log.e(TAG, "RecordStoreNotFound");
		} finally {
			if (db != null)
				db.close();
		}
	}

	public int addRecord(byte[] data, int offset, int length) {
		int id = -1;
		if (db == null)
			return id;
		// Also rejects length 0, so an empty record is never stored.
		if (offset < 0 || length <= 0)
			return id;
		byte[] m_data;
		// The array is used as is when the slice covers all of it; otherwise the slice is copied,
		// e.g. offset 2 and length 3 copy data[2..4].
		if (offset == 0 && length == data.length)
			m_data = data;
		else {
			m_data = new byte[length];
			for (int i = 0; i < length; i++)
				m_data[i] = data[offset + i];
		}
		ContentValues cv = new ContentValues();
		cv.put(VALUE, m_data);
		Cursor cursor = null;
		try {
			db.insert(m_tableName, null, cv);
			cursor = db.rawQuery("SELECT * FROM " + m_tableName, null);
			// The new id is taken from the last row that SELECT * returns.
			cursor.moveToLast();
			
			// The id column is INTEGER PRIMARY KEY, so SQLite fills it in on insert.
			id = cursor.getInt(cursor.getColumnIndex(ID));
		} catch (Exception e) {
			return id;
		}
		
		finally {
			// The store stays open until closeRecordStore.
			if (cursor != null)
				cursor.close();
		}
		
		return id;
	}

	public void setRecord(int recordId, byte[] data, int offset, int length)
			throws Exception {
		if (db == null)
			throw new Exception();

		if (data == null || offset < 0 || length <= 0)
			return;
		ContentValues cv = new ContentValues();
		// The whole data array is stored.
		cv.put(VALUE, data);
		db.update(m_tableName, cv, "id=" + recordId, null);
	}

	public void closeRecordStore() {
		if (db != null) {
			db.close();
			// Clearing db makes later calls on this store take their no-database branches.
			db = null;
		}
	}

	public void deleteRecord(int wRecordId) {
		if (db == null)
			return;
		db.execSQL("DELETE FROM " + m_tableName + " WHERE id=" + wRecordId);
	}

	public int getNextRecordID() {
		
		int nextId = 0;
		if (db != null) {
			try {
				Cursor oCursor = db.rawQuery("SELECT * FROM " + m_tableName,
						null);
				// An empty table gives 1; otherwise the last row's id plus one. A missing db or a
				// failed query gives 0.
				if (oCursor.moveToLast()) {
					nextId = oCursor.getInt(oCursor.getColumnIndex(ID)) + 1;
				} else
					nextId = 1;
			} catch (Exception e) {
				return nextId;
			}
		}
		return nextId;
	}

	public int getNumRecords() throws Exception {
		if (db == null)
			throw new Exception();
		try {
			Cursor oCursor = db.rawQuery("SELECT * FROM " + m_tableName, null);
			return oCursor.getCount();
		} catch (Exception e) {
			throw new Exception();
		}
	}

	public byte[] getRecord(int wRecordId) throws RecordStoreException {
		byte[] buffer = null;
		if (db == null)
			throw new RecordStoreException();
		// Ids start at 1, so zero and negative ids are rejected before any query.
		if (wRecordId <= 0)
			throw new RecordStoreException();
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + m_tableName + " WHERE id=" + wRecordId, null);
			// A missing row leaves buffer null instead of throwing.
			if (cursor.moveToFirst()) {
				buffer = cursor.getBlob(cursor.getColumnIndex(VALUE));
			}
			cursor.close();
		} catch (Exception e) {
			throw new RecordStoreException();
		}

		return buffer;
	}

	public int getRecord(int recordId, byte[] buf, int offset)
			throws RecordStoreException {
		if (buf == null)
			throw new RecordStoreException();
		if (offset < 0)
			throw new ArrayIndexOutOfBoundsException();
		byte[] buffer = getRecord(recordId);
		// A missing id fails like any other bad id.
		if (buffer == null)
			throw new RecordStoreException();
		// Copies min(buf.length, record length − offset) bytes from record[offset] into buf from
		// index 0. A 10-byte record, offset 4 and an 8-byte buf copy record[4..9] into buf[0..5].
		int wCount = buf.length;
		if (wCount > (buffer.length - offset))
			wCount = buffer.length - offset;
		for (int i = 0; i < wCount; i++)
			buf[i] = buffer[offset + i];
		// Always returns 0 once the copy is done.
		return 0;
	}

	public int getRecordSize(int recordId) throws Exception {
		byte[] buffer = getRecord(recordId);
		// A missing record gives size 0.
		return buffer != null ? buffer.length : 0;
	}

	public long getSize() throws Exception {
		long size = 0;
		if (db == null)
			throw new Exception();
		// Measures the whole shared database file, not only this store's table.
		File oFile = new File(DataPath + "/" + DB_NAME);
		size = oFile.length();
		return size;
	}

	public long getSizeAvailable() throws Exception {
		long size = 0;
		if (db == null)
			throw new Exception();
		size = db.getMaximumSize();
		return size;
	}

	public int getVersion() {

		if (db == null)
			return -1;
		else
			return db.getVersion();

	}

	public String getName() {
		return m_tableName;
	}

	private RecordStore(String rmsName, boolean bCreate) throws Exception {
		// With an empty name the method returns early, so db stays null and the store is unusable.
		if (rmsName == null || rmsName.length() <= 0) {
			Log.e(TAG, "tableName is null");
			return;
		}
		createDir();
		db = SQLiteDatabase.openOrCreateDatabase(DataPath + "/" + DB_NAME, null);
		m_tableName = rmsName;
		try {
			// 判断表是否存在
			db.rawQuery("SELECT * FROM " + TABLE, null);
		} catch (Exception e) {
			// 创建rms表,执行sql
			db.execSQL("CREATE TABLE " + TABLE + " (" + TABLE_NAME_BUFFER + " TEXT)");
		}
		try {
			// 判断rms表是否存在
			db.rawQuery("SELECT * FROM " + m_tableName, null);
		} catch (Exception e) {
			// Without bCreate the method returns with db open and no table. Later queries then
			// fail inside each method's own handling.
			if (!bCreate) {
				Log.e(TAG, "there is no rms named " + rmsName);
				return;
			}
			try {
				// 创建rms表
				db.execSQL("CREATE TABLE " + m_tableName + " (id INTEGER PRIMARY KEY,value COLLATE BINARY)");
				// Records the new store in the registry so listRecordStores can find it.
				db.execSQL("INSERT INTO " + TABLE + "(" + TABLE_NAME_BUFFER + ") VALUES(?)", new Object[] { m_tableName });
			} catch (Exception e2) {
				Log.e(TAG, e2.getMessage());
			}

		}
	}

	private static void createDir() {
		File oDir = new File(DataPath);
		// mkdir creates only the last directory level.
		if (oDir.exists() == false) {
			oDir.mkdir();
		}
	}

	public static String[] listRecordStores() throws Exception {
		SQLiteDatabase db = null;
		createDir();
		String buffer[] = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DataPath + "/" + DB_NAME,
					null);
			Cursor oCursor = db.rawQuery("SELECT * FROM " + TABLE, null);
			// An empty registry leaves the result null instead of an empty array.
			if (oCursor.getCount() > 0) {
				buffer = new String[oCursor.getCount()];
				int i = 0;
				if (oCursor.moveToFirst()) {
					do {
						// Names come back in the order the cursor gives the registry rows.
						buffer[i++] = oCursor.getString(oCursor.getColumnIndex(TABLE_NAME_BUFFER));
					} while (oCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (db != null)
				db.close();
		}
		return buffer;
	}
}
