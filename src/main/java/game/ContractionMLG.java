package game;

import java.io.DataInputStream;
import java.io.IOException;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;

/**
 * 图块库 (module library): one image and the rectangles ("modules") cut from it. The map's tiles
 * and build items (map.bin) and the parts of animation frames (Animation) are drawn from these.
 * <p>
 * 数据格式 (one blob, big-endian as DataInputStream reads it):
 * <pre>
 * s16 moduleCount
 * moduleCount × { s16 x, s16 y, s16 w, s16 h }   // module rectangle in the image
 * s32 imageLength
 * imageLength bytes                              // the image, a PNG file
 * </pre>
 * read() consumes exactly these bytes, so map.bin can skip a blob by its offset difference.
 * <p>
 * flip of drawModule is a MIDP transform 0..7 (Sprite.TRANS_*: 0 none, 2 mirror, 3 rotate 180, 1
 * mirror + rotate 180 = vertical flip, 5 / 6 rotate 90 / 270, 4 / 7 mirror + rotate 270 / 90),
 * which Graphics.drawRegion applies; other bits are ignored.
 */
public class ContractionMLG {

	/** 模块矩形: 每个模块 x, y, w, h */
	private short[] modules;

	private Image image;

	/**
	 * 读取一个图块库
	 */
	public static ContractionMLG read(DataInputStream dis) throws IOException {
		ContractionMLG mlg = new ContractionMLG();
		int count = dis.readShort();
		mlg.modules = new short[count << 2];
		for (int i = 0; i < mlg.modules.length; i++) {
			mlg.modules[i] = dis.readShort();
		}
		byte[] data = new byte[dis.readInt()];
		dis.readFully(data);
		mlg.image = Image.createImage(data, 0, data.length);
		return mlg;
	}

	/**
	 * 模块宽度 (before the transform)
	 */
	public int getModuleWidth(int moduleIndex) {
		return modules[(moduleIndex << 2) + 2];
	}

	public int getModuleHeight(int moduleIndex) {
		return modules[(moduleIndex << 2) + 3];
	}

	/**
	 * 绘制一个模块
	 * 
	 * @param flip MIDP transform 0..7
	 */
	public void drawModule(Graphics g, int moduleIndex, int x, int y, int anchor, int flip) {
		int m = moduleIndex << 2;
		g.drawRegion(image, modules[m], modules[m + 1], modules[m + 2], modules[m + 3], flip & 7, x, y, anchor);
	}
}
