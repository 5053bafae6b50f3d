/*
 * Builds a Player from an InputStream by first copying the stream into an app-private file and
 * then pointing a new MediaPlayer at that file. If anything other than a missing file fails, the
 * result is null.
 */
package gef.javax.microedition.media;

import android.media.MediaPlayer;
import android.util.Log;

import gef.core.app.Main;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Manager 是一个实现多媒体音频的类
 * 
 * 
 */
public class Manager {
	static private MediaPlayer media = new MediaPlayer();

	private Manager(MediaPlayer media) {
	}

	public static Player createPlayer(InputStream is, String type) {
		FileInputStream fileStream = null;
		// The file name comes from the stream's hash code, so a stream that was cached earlier
		// reopens its existing file instead of being copied again.
		String fileName = ("infun" + is.hashCode() + ".tmp");
		Player player = null;
		try {
			fileStream = Main.getInstance().openFileInput(fileName);
			// Each call replaces the shared static player with a fresh one.
			media = new MediaPlayer();
			media.setDataSource(fileStream.getFD());
			fileStream.close();
			player = new Player(media);
		} catch (FileNotFoundException e) {
			// 先把流写入临时文件，再重新创建播放器
			try {
				FileOutputStream os = Main.getInstance().openFileOutput(
						fileName, 0);
				DataOutputStream dos = new DataOutputStream(os);
				byte[] buffer = null;
				while (true) {
					buffer = new byte[1024];
					int count = is.read(buffer);
					if (count <= 0)
						break;

					dos.write(buffer, 0, count);
				}
				os.close();
				dos.close();
				// Once the file is written, the call recurses; the open now succeeds and goes down
				// the normal path.
				return createPlayer(is, type);
			} catch (final Exception ioe) {
				Log.e("Manager",ioe.getMessage());
				player = null;
			}
		} catch (Exception e) {
			player = null;
		}
		return player;
	}
}
