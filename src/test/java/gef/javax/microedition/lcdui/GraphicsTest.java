package gef.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void coloursArcsAndFontsFollowMidp() {
		Image img = Image.createImage(20, 20);
		Graphics g = img.getGraphics();
		Bitmap b = NativeUtil.getBitmap(img);
		// a grey level is the drawing colour
		g.setColor(0);
		g.setGrayScale(255);
		g.fillRect(0, 0, 20, 20);
		assertEquals(0xffffffff, b.getPixel(5, 5));
		// the high byte of a colour is not alpha
		g.setColor(0x80ff0000);
		g.fillRect(0, 0, 20, 20);
		assertEquals(0xffff0000, b.getPixel(5, 5));
		assertEquals(0xff0000, g.getColor());
		// angles run counter-clockwise from three o'clock: 0 to 90 is the upper right quarter
		g.setColor(0xffffff);
		g.fillArc(0, 0, 20, 20, 0, 90);
		assertEquals(0xffffffff, b.getPixel(15, 5));
		assertEquals(0xffff0000, b.getPixel(15, 15));
		// an outline arc has no radii
		g.setColor(0);
		g.fillRect(0, 0, 20, 20);
		g.setColor(0xffffff);
		g.drawArc(0, 0, 19, 19, 0, 90);
		assertEquals(0xff000000, b.getPixel(14, 9));
		// the baseline is measured from the top
		Font f = Font.getFont(0, 0, Font.SIZE_SMALL);
		assertTrue(f.getBaselinePosition() > f.getHeight() / 2);
	}
}
