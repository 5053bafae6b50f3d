/*
 * Carries out MIDP drawing calls on an Android Canvas through one shared Paint. Colour setters
 * keep the MIDP colour and gray value in fields and set the paint opaque. Shape calls set the
 * paint to fill or stroke each time. Text calls bind the current font onto the paint and place the
 * text through one of the getAnchorDrawPos overloads, which all fill and return the same Point.
 * translate moves the canvas and keeps running offsets, so that reset can undo them before it
 * restores the default font, solid stroke, black fields and a clip.
 */
package gef.javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class Graphics {

    public static final int SOLID = 0;
    public static final int DOTTED = 1;
    /**
     * Anchor bits, combined with |. The getAnchorDrawPos methods test each bit in turn, and a
     * later test overrides an earlier one.
     */
    public static final int BASELINE = 64;
    public static final int BOTTOM = 32;
    public static final int VCENTER = 2;
    public static final int TOP = 16;
    public static final int RIGHT = 8;
    public static final int HCENTER = 1;
    public static final int LEFT = 4;
    /**
     * One-character buffer that drawChar reuses for each call.
     */
    private char[] charBuffer = new char[1];
    android.graphics.Canvas canvas;
    /**
     * Shared by shapes, images and text. The colour set by the setters persists across calls,
     * while style and font settings are set again by each call that needs them.
     */
    Paint painter;
    /**
     * Reset and refilled by every fillTriangle call.
     */
    private Path defaultPath = new Path();
    private Font currentFont;
    private int gray;
    private int rgbColor;
    private int style;
    /**
     * Running totals of translate calls; reset uses them to move the canvas back by the same
     * amount.
     */
    private int transX;
    private int transY;
    private short[] clip = new short[4];

	private int translatedX1;
	private int translatedY1;
	private int translatedX2;
	private int translatedY2;
	private boolean clipped = false;
	
	/**
	 * The single point that every getAnchorDrawPos overload fills and returns. Each call
	 * overwrites it, so callers must read x and y before the next call.
	 */
	private Point anchorDrawPos = new Point();

	private short clipX1;
	private int clipX2;
	private short clipY1;
	private int clipY2;
	
	Image destination;

	/**
	 * Canvas width and height as shorts; reset() uses them as the default clip.
	 */
	private short maxWidth;

	private short maxHeight;

	private int pixel;

    /**
     * maxWidth and maxHeight must be read before reset(), because reset() clips to them.
     */
    Graphics(android.graphics.Canvas canvas) {
        this.canvas = canvas;
        painter = new Paint();
        maxWidth = (short)canvas.getWidth();
        maxHeight = (short)canvas.getHeight();
        reset();
    }

    /**
     * Only swaps the canvas and records its size. Translation totals, font and colour fields stay,
     * and the new canvas is neither translated nor clipped here.
     */
    void setBaseCanvas(android.graphics.Canvas bc) {
        this.canvas = bc;
        maxWidth = (short)canvas.getWidth();
        maxHeight = (short)canvas.getHeight();
    }

    /**
     * Example: translate(10, 5) then translate(-3, 0) leaves transX 7 and transY 5, and reset
     * later translates the canvas by (-7, -5).
     */
    public void translate(int x, int y) {
        canvas.translate(x, y);
        transX += x;
        transY += y;
    }

    public int getTranslateX() {
        return transX;
    }

    public int getTranslateY() {
        return transY;
    }

    public int getColor() {
        return rgbColor;
    }

    /**
     * Example: for 0x123456, red is 0x12, green 0x34 and blue 0x56.
     */
    public int getRedComponent() {
        return (rgbColor >> 16) & 0x000000FF;
    }

    public int getGreenComponent() {
        return (rgbColor >> 8) & 0x000000FF;
    }

    public int getBlueComponent() {
        return rgbColor & 0x000000FF;
    }

    public int getGrayScale() {
        return gray;
    }

    /**
     * Each channel must lie in 0 to 255 or the call throws. The gray value comes from grayVal, and
     * the paint receives the colour with full alpha.
     */
    public void setColor(int R, int G, int B) {
        if (R < 0 || R > 255 || G < 0 || G > 255
                || B < 0 || B > 255) {
            throw new IllegalArgumentException("Value out of range");
        }
        rgbColor = (R << 16) | (G << 8) | B;
        gray = grayVal(R, G, B);
        // rgbColor never exceeds 0xFFFFFF, so adding 0xFF000000 sets full alpha without carrying
        // into the colour bits.
        painter.setColor(0xFF000000 + rgbColor);
    }

    /**
     * Accepts any int without a range check; the gray value is derived from the low three bytes.
     */
    public void setColor(int RGB) {
        int r = (RGB >> 16) & 0x000000FF;
        int g = (RGB >> 8) & 0x000000FF;
        int b = RGB & 0x000000FF;
        // The high byte is dropped, as in MIDP, so getColor returns 0x00RRGGBB and the colour
        // stays opaque.
        rgbColor = RGB & 0x00FFFFFF;
        gray = grayVal(r, g, b);
        painter.setColor(0xFF000000 + rgbColor);
    }

    /**
     * Writes the same value into all three channels, so getColor returns 0x808080 for 128.
     */
    public void setGrayScale(int value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("Gray value out of range");
        }
        rgbColor = (value << 16) | (value << 8) | value;
        gray = value;
        painter.setColor(0xFF000000 + rgbColor);
    }

    public Font getFont() {
        return currentFont;
    }

    public void setStrokeStyle(int style) {
        if (style != SOLID && style != DOTTED) {
            throw new IllegalArgumentException("Invalid line style");
        }
        this.style = style;
    }

    public int getStrokeStyle() {
        return style;
    }

    /**
     * A null font falls back to the default font instead of being stored.
     */
    public void setFont(Font font) {
        currentFont = (font == null) ? Font.getDefaultFont() : font;
    }

    /**
     * The clip getters read the canvas's current clip bounds each time, in the canvas's current
     * coordinates, rather than any stored copy.
     */
    public int getClipX() {
    	Rect r = canvas.getClipBounds();
        return r.left;
    }

    public int getClipY() {
    	Rect r = canvas.getClipBounds();
        return r.top;
    }

    public int getClipWidth() {
    	Rect r = canvas.getClipBounds();
        return (r.right - r.left);
    }

    public int getClipHeight() {
    	Rect r = canvas.getClipBounds();
        return (r.bottom - r.top);
    }

    /**
     * INTERSECT narrows the existing clip, whereas setClip below uses REPLACE to set the clip
     * outright.
     */
    public void clipRect(int x, int y, int width, int height) {
        canvas.clipRect(new Rect(x, y, x + width, y + height), Region.Op.INTERSECT);
    }

    public void setClip(int x, int y, int width, int height) {
        canvas.clipRect(new Rect(x, y, x + width, y + height), Region.Op.REPLACE);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, painter);
    }

    public void fillRect(int x, int y, int width, int height) {
        // The style is set on every call because the paint is shared with stroke and text calls.
        painter.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(x, y, x + width, y + height), painter);//x1 < x2 to be perfered
    }

    public void drawRect(int x, int y, int width, int height) {
        painter.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect(x, y, x + width, y + height), painter);//x1 < x2 to be perfered
    }

    /**
     * MIDP passes the full arc width and height, while Android takes corner radii, so each is
     * halved; arcWidth 10 gives a radius of 5.
     */
    public void drawRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        painter.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f,
                arcHeight / 2f, painter);
    }

    public void fillRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        painter.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f,
                arcHeight / 2f, painter);
    }

    /**
     * useCenter is true, so the arc is filled as a wedge to the centre. For example, start 0 and
     * arc 90 become start 0 and sweep -90, a quarter running up from the 3 o'clock point.
     */
    public void fillArc(int x, int y, int width, int height, int startAngle,
            int arcAngle) {
        painter.setStyle(Paint.Style.FILL);
        // MIDP angles run counter-clockwise and Android's clockwise, so both are negated.
        canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle,
                -arcAngle, true, painter);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle,
            int arcAngle) {
        painter.setStyle(Paint.Style.STROKE);
        // useCenter is false, so only the arc is stroked, not the radii to the center.
        canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle,
                -arcAngle, false, painter);
    }

    /**
     * The position is measured with the font's own paint; binding the shared paint before drawText
     * makes the drawn size and typeface match that measurement. drawText treats pos.y as the
     * baseline.
     */
    public void drawString(String str, int x, int y, int anchor) {
    	Point pos = getAnchorDrawPos( str, 0, str.length(), x, y, anchor);
        currentFont.bindPainter(painter);
        canvas.drawText(str, pos.x, pos.y, painter);
    }

    public void drawSubstring(String str, int offset, int len, int x, int y,
            int anchor) {
        // substring throws if offset or offset + len falls outside the string. The anchor is then
        // measured on the extracted text from index 0.
        String sub = str.substring(offset, offset + len);
        Point pos = getAnchorDrawPos(sub, 0, len, x, y, anchor);
        currentFont.bindPainter(painter);
        canvas.drawText(sub, pos.x, pos.y, painter);
    }

    /**
     * Places one character with the same anchor rules as strings, drawing it from the reused
     * buffer.
     */
    public void drawChar(char character, int x, int y, int anchor) {
    	Point pos = getAnchorDrawPos( character, x, y, anchor);
        charBuffer[0] = character;
        currentFont.bindPainter(painter);
        canvas.drawText(charBuffer, 0, 1, pos.x, pos.y, painter);
    }

    /**
     * Measures and draws only the slice from offset for length characters.
     */
    public void drawChars(char [] data, int offset, int length, int x, int y, int anchor) {
    	Point pos = getAnchorDrawPos(data, offset, length, x, y, anchor);
        currentFont.bindPainter(painter);
        canvas.drawText(data, offset, length, pos.x, pos.y, painter);
    }

    /**
     * Images use top-left placement from the image-specific getAnchorDrawPos, unlike text, which
     * is placed by baseline.
     */
    public void drawImage(Image img, int x, int y, int anchor) {
    	Point pos = getAnchorDrawPos( img, x, y, anchor);
        canvas.drawBitmap(img.bitmap, pos.x, pos.y, painter);
    }

    /**
     * Draws a width × height region of src, starting at (x_src, y_src), under one of eight
     * transforms, positioned by anchor. The transform is applied around the destination corner,
     * and the result is clipped to the region.
     */
    public void drawRegion(Image src, int x_src, int y_src, int width,
            int height, int transform, int x_dest, int y_dest, int anchor) {
    	// A zero-sized region draws nothing and returns before the canvas is saved.
    	if(width == 0 || height == 0) {
    		return;
    	}
        Point pos = getAnchorDrawPos(x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
        // Saves the canvas so that the scale, rotation and clip below are dropped by restore and
        // do not affect later drawing.
        canvas.save();
        int x = pos.x;
        int y = pos.y;
        int ix = 0;
        int iy = 0;
        // Each transform scales or rotates about (x, y). ix and iy then shift the region so it
        // lands back inside the destination box. For rotate 180, the box from (x - width, y -
        // height) to (x, y) maps onto (x, y) to (x + width, y + height), so both shifts are used.
        switch(transform) {
        case 1: //--- mirror, rotate 180
        	canvas.scale(-1, 1, x, y);
        	canvas.rotate(180, x, y);
        	iy = height;
        	break;
        case 2: //--- mirror
        	canvas.scale(-1, 1, x, y);
        	ix = width;
        	break;
        case 3: //--- rotate 180
        	canvas.rotate(180, x, y);
        	iy = height;
        	ix = width;
        	break;
        case 4: //--- mirror, rotate 90
        	canvas.scale(-1, 1, x, y);
        	canvas.rotate(90, x, y);
        	break;
        case 5: //--- rotate 90
        	canvas.rotate(90, x, y);
        	iy = height;
        	break;
        case 6: //--- rotate 270
        	canvas.rotate(270, x, y);
        	ix = width;
        	break;
        case 7: //--- mirror, rotate 270
        	canvas.scale(-1, 1, x, y);
        	canvas.rotate(270, x, y);
        	ix = width;
        	iy = height;
        	break;
        default: //---normal
        	break;
        }
        // The clip is in transformed coordinates and limits drawing to exactly the width × height
        // region.
        canvas.clipRect(x - ix, y - iy, x - ix + width, y - iy + height );
        // The bitmap is shifted by the source offset so the chosen region meets the clip origin.
        // With no transform, x_src 16 and a destination of (100, 50), it is drawn at (84, 50), so
        // columns 16 to 31 show in (100, 50) to (116, 66).
        canvas.drawBitmap(src.bitmap, x - ix - x_src, y - iy - y_src, painter);
        // Undoes the save above, dropping the transform and the clip.
        canvas.restore();
    }

    /**
     * Copies nothing; it prints a stack trace and returns normally.
     */
    public void copyArea(int x_src, int y_src, int width, int height,
            int x_dest, int y_dest, int anchor) {
    	try {
			throw new Exception("Graphics.copyArea() is not support!");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
    	// Clears the previous triangle, then traces a closed three-sided outline to fill.
    	defaultPath.reset();
        defaultPath.moveTo(x1, y1);
        defaultPath.lineTo(x2, y2);
        defaultPath.lineTo(x3, y3);
        defaultPath.lineTo(x1, y1);
        painter.setStyle(Paint.Style.FILL);
        canvas.drawPath(defaultPath, painter);
    }

    /**
     * Passes the pixel array straight to Canvas; with processAlpha false, the alpha bytes of
     * rgbData are ignored.
     */
    public void drawRGB(int[] rgbData, int offset, int scanlength,
            int x, int y, int width, int height, boolean processAlpha) {
        canvas.drawBitmap(rgbData, offset, scanlength,
            x, y, width, height, processAlpha, painter);
    }
    
    public int getDisplayColor(int color) {//TODO not implement,leave it be
        return color;
    }

    /**
     * Returns null for a null image instead of throwing.
     */
    static Graphics getGraphics(Image img) {
        return (img == null) ? null : img.getGraphics();
    }

    /**
     * Takes corner coordinates, not a size: the clip becomes x1, y1 with width x2 - x1 and height
     * y2 - y1.
     */
    void reset(int x1, int y1, int x2, int y2) {
    	// The translation is undone first, so the clip below is set in untranslated coordinates.
    	canvas.translate(-transX, -transY);
    	transX = transY = 0;
        currentFont = Font.getDefaultFont();
        style = SOLID;
        gray = rgbColor = 0;
        setClip(x1, y1, x2 - x1, y2 - y1);
    }
    
    /**
     * Resets to a clip covering the whole canvas, from 0, 0 to maxWidth, maxHeight.
     */
    void reset() {
        reset(0, 0, maxWidth, maxHeight);
    }

    /**
     * Weights 76, 150 and 29 sum to 255, and >> 8 divides by 256, so white gives 65025 >> 8 = 254
     * and pure red gives 19380 >> 8 = 75.
     */
    private static int grayVal(int red, int green, int blue) {
        return (red * 76 + green * 150 + blue * 29) >> 8;
    }
    
    /**
     * The text anchor rules: pos.y is the baseline for drawText. TOP puts it one font height below
     * y; BOTTOM and BASELINE put it at y; VCENTER puts it half a height below. With height 18 and
     * y 10, TOP gives a baseline of 28.
     */
    Point getAnchorDrawPos( char ch, int x, int y, int anchor) {
    	int posX = 0, posY = 0;
    	int fw = currentFont.charWidth(ch);
		int fh = currentFont.getHeight();
		
		// An anchor of 0 is treated as LEFT | TOP.
		if( anchor == 0) { 
			anchor = Graphics.LEFT | Graphics.TOP; 
		}
		
		if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
			posX = x;
		}
		
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			posX = x - fw;
		}
		
		if ((anchor & Graphics.TOP) == Graphics.TOP) {
			posY = y + fh;
		}
		
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			posY = y;
		}
		
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			posY = y + fh / 2;
		}
		
		// HCENTER is tested after LEFT and RIGHT, so it wins if combined with them; x - fw / 2
		// centres the character on x.
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			posX = x - fw / 2;
		}
		
		// BASELINE is tested last, so it overrides any other vertical bit.
		if ((anchor & Graphics.BASELINE) == Graphics.BASELINE) {
			posY = y;
		}
		
		anchorDrawPos.x = posX;
		anchorDrawPos.y = posY;
		
		return anchorDrawPos;
    }
    
    /**
     * Same rules as the single-character version, with the width measured over the slice from
     * offset for len characters.
     */
    Point getAnchorDrawPos( char[] chs, int offset, int len, int x, int y, int anchor) {
    	int posX = 0, posY = 0;
    	int fw = currentFont.charsWidth(chs, offset, len);
		int fh = currentFont.getHeight();
		
		if( anchor == 0) { 
			anchor = Graphics.LEFT | Graphics.TOP; 
		}
		
		if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
			posX = x;
		}
		
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			posX = x - fw;
		}
		
		if ((anchor & Graphics.TOP) == Graphics.TOP) {
			posY = y + fh;
		}
		
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			posY = y;
		}
		
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			posY = y + fh / 2;
		}
		
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			posX = x - fw / 2;
		}
		
		if ((anchor & Graphics.BASELINE) == Graphics.BASELINE) {
			posY = y;
		}
		
		anchorDrawPos.x = posX;
		anchorDrawPos.y = posY;
		
		return anchorDrawPos;
    }
    
    Point getAnchorDrawPos( String str, int offset, int len, int x, int y, int anchor) {
    	// Copies the requested range into a new array and delegates, so strings and char arrays
    	// are placed identically.
    	char[] charBuffer = new char[len];
		str.getChars(offset, offset + len, charBuffer, 0);
		
		return getAnchorDrawPos(charBuffer, 0, len, x, y, anchor);
    }
    
    /**
     * For images, y marks the top edge, so BOTTOM and BASELINE both lift the image by its full
     * height. A 20 × 10 image anchored HCENTER | VCENTER at (50, 50) gets (40, 45).
     */
    Point getAnchorDrawPos( Image img, int x, int y, int anchor) {
    	// A null image yields null instead of a point.
    	if(img == null ) {
    		return null;
    	}
    	
    	if( anchor == 0) {
    		anchor = Graphics.LEFT | Graphics.TOP;
    	}
			
		int posX = 0, posY = 0;
		int fw = img.getWidth(); 
		int fh = img.getHeight();
		
		if( (anchor & Graphics.LEFT) == Graphics.LEFT ) {
			posX = x;
		}
		if( (anchor & Graphics.RIGHT) == Graphics.RIGHT ) {
			posX = x - fw;
		}
		if( (anchor & Graphics.TOP) == Graphics.TOP) {
			posY = y;
		}
		if( (anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			posY = y - fh;
		}
		if( (anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			posY = y - fh / 2;
		}
		if( (anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			posX = x - fw / 2;
		}
		if( (anchor & Graphics.BASELINE) == Graphics.BASELINE) {
			posY = y - fh;
		}

		anchorDrawPos.x = posX;
		anchorDrawPos.y = posY;
		
		return anchorDrawPos;
    }
    /**
	 * Computes the top left drawing position of a region after the given transform.
	 * Transforms 0 to 3 keep the region's width and height, 4 to 7 swap them.
	 *  
	 * @param x_src	: The x coordinate of the top left corner of the source region to be copied
	 * @param y_src	: The y coordinate of the top left corner of the source region to be copied
	 * @param transform	: The transform to be used 
	 * @param x_dest	: The x coordinate of the anchor point in the destination
	 * @param y_dest	: The y coordinate of the anchor point in the destination
	 * @param anchor	: The anchor point used to position the region
	 * @return	: x y
	 */
    Point getAnchorDrawPos(int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
    	// Same placement as images, but applied to the transformed size of the region.
    	if(anchor == 0) {
    		anchor = Graphics.LEFT | Graphics.TOP;
    	}
			
		int posX = 0, posY = 0; 
		int fw = 0, fh = 0;
		
		// Transforms 4 to 7 swap the sizes. A 30 × 10 region under transform 5, anchored RIGHT |
		// BOTTOM at (100, 100), has fw 10 and fh 30, giving (90, 70). Any other transform value
		// leaves both at 0, so the region sits at the anchor point.
		switch(transform) {
		case 0:
		case 1:
		case 2:
		case 3:
			fw = width;
			fh = height;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			fw = height;
			fh = width;
			break;
		}
		
		if( (anchor & Graphics.LEFT) == Graphics.LEFT ) {
			posX = x_dest;
		}
		if( (anchor & Graphics.RIGHT) == Graphics.RIGHT ) {
			posX = x_dest - fw;
		}
		if( (anchor & Graphics.TOP) == Graphics.TOP) {
			posY = y_dest;
		}
		if( (anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			posY = y_dest - fh;
		}
		if( (anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			posY = y_dest - fh / 2;
		}
		if( (anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			posX = x_dest - fw / 2;
		}
		if( (anchor & Graphics.BASELINE) == Graphics.BASELINE) {
			posY = y_dest - fh;
		}
		
		anchorDrawPos.x = posX;
		anchorDrawPos.y = posY;
		
		return anchorDrawPos;
    }
    
}
