/*
 * Keeps file-backed record stores: a name and id map to a private app file named name + id +
 * ".rms", and data streams over that file are handed out. init must supply the activity before any
 * other call, since every method reaches storage through it.
 */
package rms;

import android.app.Activity;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStoreManager {
	private static Activity curActivity = null;
	private static final String SUFFIX = ".rms";
	public static void init(Activity acitivty) {
		curActivity = acitivty;
	}

	/**
	 * When the file does not exist yet it is first created empty, so the following openFileInput
	 * finds it and the caller reads an empty stream instead of failing.
	 */
	public static DataInputStream readRecordStore(String fileName, int id) {
		FileInputStream in = null;
		try {
			if (RecordStoreManager.isRecordStoreExit(fileName, id) == false) {
				FileOutputStream out = null;
				try {
					out = curActivity.getBaseContext().openFileOutput(
							fileName +id+ SUFFIX, Context.MODE_PRIVATE);
				} catch (FileNotFoundException e) {
					 
					e.printStackTrace();
				}finally{
					try {
						out.close();
					} catch (IOException e) {
						 
						e.printStackTrace();
					}
				}
			}
			 in = curActivity.getBaseContext().openFileInput(
					fileName +id + SUFFIX);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return new DataInputStream(in);
	}

	/**
	 * MODE_PRIVATE replaces any existing file, so whatever the caller writes becomes the whole
	 * record.
	 */
	public static DataOutputStream writeRecordStore(String fileName, int id) {
		FileOutputStream out = null;
		try {
			out = curActivity.getBaseContext().openFileOutput(
					fileName + id +SUFFIX, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}

		return new DataOutputStream(out);
	}

	public static boolean isRecordStoreExit(String fileName, int id) {
		String []path = curActivity.getBaseContext().fileList();
		boolean isExit = false;
		for(int i = 0; i < path.length; i++) {
 
			// Matches the exact file name, so fileName "save" with id 3 looks for "save3.rms".
			if(path[i].equals(fileName + id +SUFFIX)) {
				isExit = true;
				break;
			}
		}
		return isExit;
	}
}
