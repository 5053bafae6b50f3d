package gef.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

	@Test
	public void fillsClipsAndDrawsRegions() {
		Image img = Image.createImage(20, 10);
		Graphics g = img.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 20, 10);
		// setClip replaces the clip; only the clipped part turns green
		g.setClip(0, 0, 5, 5);
		g.setClip(10, 0, 5, 5);
		g.setColor(0x00ff00);
		g.fillRect(0, 0, 20, 10);
		Bitmap b = NativeUtil.getBitmap(img);
		assertEquals(0xffff0000, b.getPixel(2, 2));
		assertEquals(0xff00ff00, b.getPixel(12, 2));
		assertEquals(0xffff0000, b.getPixel(12, 7));

		// a mirrored region of the image drawn at a translated origin
		Image dst = Image.createImage(20, 10);
		Graphics d = dst.getGraphics();
		d.translate(2, 0);
		d.drawRegion(img, 10, 0, 10, 5, 2, 0, 0, Graphics.LEFT | Graphics.TOP);
		Bitmap c = NativeUtil.getBitmap(dst);
		assertEquals(0xff00ff00, c.getPixel(10, 2));
		assertEquals(0xffff0000, c.getPixel(4, 2));
	}
}
