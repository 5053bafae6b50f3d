/*
 * Wraps an Android Bitmap as a MIDP-style image. Static factories build it blank, from an asset,
 * from bytes, from a stream, from ARGB ints or from a region of another image. Region copies can
 * carry one of eight rotate or mirror transforms, turned into a shared Matrix by
 * getTransformMatrix. getGraphics hands out one cached drawing context, and only for mutable
 * bitmaps.
 */
package gef.javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import gef.core.app.Main;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image 对MIDP接口的图像类的封装。
 * 
 * 
 */
public class Image {
	/**
	 * Marks every bit above the low three, so only transforms 0 to 7 pass: 8 & ~7 = 8, which is
	 * rejected.
	 */
	private static final int INVALID_TRANSFORM_BITS = ~7;
	/**
	 * Read directly by NativeUtil in the same package.
	 */
	Bitmap bitmap;
	/**
	 * Created on the first getGraphics call and reused after that, so all drawing on this image
	 * goes through one Canvas.
	 */
	private Graphics defaultGraphics;
	/**
	 * Shared by every image and reset on each getTransformMatrix call.
	 */
	private static Matrix defaultMatrix;
	/**
	 * Captured once in the constructor; the region factory checks bounds against these fields,
	 * while getWidth and getHeight ask the bitmap each time.
	 */
	int width;
	int height;
	int imgData;

	Image(Bitmap bmp) {
		bitmap = bmp;
		width = bmp.getWidth();
		height = bmp.getHeight();
	}

	public static Image createImage(int width, int height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}
		// A bitmap created blank like this is mutable, so getGraphics returns a usable context for
		// it.
		Bitmap buf = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		return new Image(buf);
	}

	public static Image createImage(Image source) {
		Bitmap buf = Bitmap.createBitmap(source.bitmap);
		return new Image(buf);
	}

	public static Image createImage(String name) throws IOException {
		try {
			// Asset paths are relative, so a leading slash is dropped: "/res/a.png" becomes
			// "res/a.png".
			InputStream in = Main
					.getAssetsStream(name.startsWith("/") ? name.substring(1)
							: name);
			Bitmap buf = BitmapFactory.decodeStream(in);
			in.close();
			return new Image(buf);
		} catch (IllegalArgumentException e) {
			throw new IOException();
		}
	}

	public static Image createImage(byte[] imageData, int imageOffset,
			int imageLength) {
		// The whole slice must lie inside the array: with length 10, offset 4 and length 6 pass,
		// but offset 4 and length 7 give 11 > 10 and throw.
		if (imageOffset < 0 || imageOffset >= imageData.length
				|| imageLength < 0
				|| imageOffset + imageLength > imageData.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
		Bitmap buf = BitmapFactory.decodeByteArray(imageData, imageOffset,
				imageLength);
		return new Image(buf);
	}

	public static Image createImage(Image image, int x, int y, int width,
			int height, int transform) {
		if ((transform & INVALID_TRANSFORM_BITS) != 0) {
			throw new IllegalArgumentException();
		}
		if (x < 0 || y < 0 || x + width > image.width || y + height > image.height || width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}
		Image img;
		// The full area with no transform returns the same instance, not a copy.
		if (x == 0 && y == 0 && width == image.width && height == image.height
				&& transform == 0) {
			img = image;
		} else {
			// Passing true turns on filtering when the matrix resamples the region.
			Bitmap buf = Bitmap.createBitmap(image.bitmap, x, y, width, height,
					getTransformMatrix(transform), true);
			img = new Image(buf);
		}
		return img;
	}

	public Graphics getGraphics() {
		// Immutable images give null instead of a context.
		if (!bitmap.isMutable()) {
			return null;
		} else {
			if (defaultGraphics == null) {
				android.graphics.Canvas canvas = new android.graphics.Canvas(
						bitmap);
				defaultGraphics = new Graphics(canvas);
			}
			return defaultGraphics;
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public boolean isMutable() {
		return bitmap.isMutable();
	}

	public static Image createImage(InputStream stream) throws IOException {
		try {
			Bitmap buf = BitmapFactory.decodeStream(stream);
			return new Image(buf);
		} catch (IllegalArgumentException e) {
			throw new IOException();
		}
	}

	public static Image createRGBImage(int[] rgb, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}
		// The array must hold width × height pixels; a 4 × 3 image needs at least 12 ints.
		if (width * height > rgb.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
		Bitmap buf = Bitmap.createBitmap(rgb, width, height,
				Bitmap.Config.ARGB_8888);
		return new Image(buf);
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	static Matrix getTransformMatrix(int transform) {
		// The matrix is shared and overwritten by the next call, so the caller must use it at
		// once, as the region factory does.
		if (defaultMatrix == null) {
			defaultMatrix = new Matrix();
		}
		defaultMatrix.reset();
		// transform 取值对应 MIDP Sprite 的 TRANS_* 常量
		switch (transform) {
		case 0: // TRANS_NONE
			break;
		case 1: // TRANS_MIRROR_ROT180
			// setScale mirrors first and postRotate then applies the rotation after the mirror.
			defaultMatrix.setScale(-1, 1);
			defaultMatrix.postRotate(180);
			break;
		case 2: // TRANS_MIRROR
			defaultMatrix.setScale(-1, 1);
			break;
		case 3: // TRANS_ROT180
			defaultMatrix.setRotate(180);
			break;
		case 4: // TRANS_MIRROR_ROT270
			defaultMatrix.setScale(-1, 1);
			defaultMatrix.postRotate(270);
			break;
		case 5: // TRANS_ROT90
			defaultMatrix.setRotate(90);
			break;
		case 6: // TRANS_ROT270
			defaultMatrix.setRotate(270);
			break;
		case 7: // TRANS_MIRROR_ROT90
			defaultMatrix.setScale(-1, 1);
			defaultMatrix.postRotate(90);
			break;
		}
		return defaultMatrix;
	}
}
