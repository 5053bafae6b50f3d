/*
 * Maps MIDP faces, style bits and sizes onto Android Typeface and Paint settings. At class load
 * the static block builds one font for every valid face, style and size, and stores it under a
 * bit-combined key, so getFont(face, style, size) only validates and looks the font up. Each font
 * owns a Paint that measures widths and supplies its height and baseline, which init reads once.
 * Graphics calls bindPainter to copy the typeface, underline and text size onto its own paint
 * before it draws text.
 */
package gef.javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Font {

    /** Constant specifying the "default" font face. */
    public static final int FACE_SYSTEM = 0;
    /** Constant specifying the "monoSpace" font face. */
    public static final int FACE_MONOSPACE = 32;
    /** Constant specifying the "proportional" font face. */
    public static final int FACE_PROPORTIONAL = 64;
    /** Constant specifying the "default" font style. */
    public static final int STYLE_PLAIN = 0;
    /** Constant specifying that Font is BOLD. */
    public static final int STYLE_BOLD = 1;
    /** Constant specifying that Font is ITALIC. */
    public static final int STYLE_ITALIC = 2;
    /** Constant specifying that Font is UNDERLINED. */
    public static final int STYLE_UNDERLINED = 4;
    /** Constant specifying the SMALL font size. */
    public static final int SIZE_SMALL = 8;
    /** Constant specifying the MEDIUM font size. */
    public static final int SIZE_MEDIUM = 0;
	/**
	 * Pixel text sizes that bindPainter applies to the three size constants: small 12, medium 16
	 * and large 20.
	 */
	private static final int SIZE_SMALL_VALUE = 12;
	private static final int SIZE_MEDIUM_VALUE = 16;
    /** Constant specifying the LARGE font size. */
    public static final int SIZE_LARGE = 16;
	private static final int SIZE_LARGE_VALUE = 20;
    /** Constant specifying that the appearance/appropiate color Font will be used for static text items and labels. */
    public static final int FONT_STATIC_TEXT = 0;
    /** Constant specifying that the appearance/appropiate color Font will be used for user editable text items. */
    public static final int FONT_INPUT_TEXT = 1;
    /**
     * Every face, every combination of the three style bits (eight in all) and every size; the
     * static block builds one font per triple, 3 × 8 × 3 = 72.
     */
    private static final int[] FONT_FACE = { FACE_SYSTEM, FACE_MONOSPACE, FACE_PROPORTIONAL };
    private static final int[] FONT_STYLE = { STYLE_PLAIN, STYLE_BOLD, STYLE_ITALIC, STYLE_UNDERLINED , STYLE_BOLD | STYLE_ITALIC, STYLE_UNDERLINED | STYLE_BOLD, STYLE_UNDERLINED | STYLE_ITALIC, STYLE_UNDERLINED | STYLE_BOLD | STYLE_ITALIC};
    private static final int[] FONT_SIZE = { SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE };
    /**
     * Keyed by face | size | style. The bits never overlap (face 0, 32 or 64; size 0, 8 or 16;
     * style 0 to 7), so each triple gets its own key. For example, monospace, bold and small is 32
     * | 8 | 1 = 41.
     */
    private static Hashtable<Integer,Font> fontSuit = new Hashtable<Integer,Font>();
    /**
     * A separate instance from the table entry under key 0, built with the same system face, plain
     * style and medium size.
     */
    private static final Font DEFAULT_FONT;

    static {
        fontSuit.clear();
        for (int i = 0; i < FONT_FACE.length; i++) {
            for (int j = 0; j < FONT_STYLE.length; j++) {
                for (int k = 0; k < FONT_SIZE.length; k++) {
                    Font f = new Font( FONT_FACE[i], FONT_STYLE[j], FONT_SIZE[k]);
                    // Same expression as the lookup in getFont(face, style, size), so every triple
                    // the validation accepts finds an entry.
                    Integer key = f.face | f.size | f.style;
                    fontSuit.put(key, f);
                }
            }
        }
        DEFAULT_FONT = new Font(FACE_SYSTEM, STYLE_PLAIN, 0);
    }

    /**
     * Both accepted specifiers return the shared default font; any other value throws
     * IllegalArgumentException.
     */
    public static Font getFont(int fontSpecifier) {
        Font font = null;
        switch (fontSpecifier) {
        case FONT_STATIC_TEXT:
        case FONT_INPUT_TEXT:
            font = DEFAULT_FONT;
            break;
        default:
            throw new IllegalArgumentException();
        }
        return font;
    }
    private int face;
    private int style;
    private int size;
    private Typeface typeface;
    private Paint fontPainter;
    private int height;
    private int baseline;
    private char[] charBuffer = new char[1];

    /**
     * Private, so fonts come only from the table built at class load or from DEFAULT_FONT.
     */
    private Font(int face, int style, int size) {
        this.face = face;
        this.style = style;
        this.size = size;
        init(face, style, size);
    }

    /**
     * Chooses the Android base typeface for the face, applies the style, and caches the height and
     * baseline from the font's own paint.
     */
    private void init(int face, int style, int size) {
        switch (face) {
        case FACE_SYSTEM:
            typeface = Typeface.create(Typeface.DEFAULT, getTypefaceStyle(style));
            break;
        case FACE_MONOSPACE:
            typeface = Typeface.create(Typeface.MONOSPACE, getTypefaceStyle(style));
            break;
        case FACE_PROPORTIONAL:
            typeface = Typeface.create(Typeface.SANS_SERIF, getTypefaceStyle(style));
            break;
        }
        fontPainter = new Paint();
        // The text size must be on the paint before its metrics are read, or they would describe
        // the Paint default size instead.
        bindPainter(fontPainter);
        Paint.FontMetrics metrics = fontPainter.getFontMetrics();
        // Android's metrics.top is negative, above the baseline. With top -14.8 and bottom 3.9,
        // height is (int) 18.7 = 18 and baseline, the distance from the top, is (int) 14.8 = 14.
        height = (int)(metrics.bottom - metrics.top);
        baseline = Math.abs( (int)metrics.top);
    }

    /**
     * setFlags replaces every existing flag with anti-aliasing alone. Underline is set both ways,
     * so a paint used earlier for an underlined font is cleared. Graphics passes its shared paint
     * here before each text draw. A null paint is ignored.
     */
    void bindPainter(Paint painter) {
        if(painter != null) {
            painter.setFlags(Paint.ANTI_ALIAS_FLAG);
            painter.setTypeface(typeface);
            if((style & STYLE_UNDERLINED) == STYLE_UNDERLINED) {
                painter.setUnderlineText(true);
            }
            else {
                painter.setUnderlineText(false);
            }
            switch(size) {
            case SIZE_SMALL:
            	painter.setTextSize(SIZE_SMALL_VALUE);
            	break;
            case SIZE_MEDIUM:
            	painter.setTextSize(SIZE_MEDIUM_VALUE);
            	break;
            case SIZE_LARGE:
            	painter.setTextSize(SIZE_LARGE_VALUE);
            	break;
            }
        }
    }

    /**
     * The underline bit does not change the typeface, because bindPainter draws it through the
     * paint. Plain style, and underline alone, fall through to NORMAL; for example, underline with
     * bold (5) gives BOLD.
     */
    private int getTypefaceStyle(int j2meStyle) {
        int typefaceStyle = Typeface.NORMAL;
        switch(j2meStyle) {
        case STYLE_BOLD:
            typefaceStyle = Typeface.BOLD;
            break;
        case STYLE_ITALIC:
            typefaceStyle = Typeface.ITALIC;
            break;
        case STYLE_BOLD | STYLE_ITALIC:
            typefaceStyle = Typeface.BOLD_ITALIC;
            break;
        case STYLE_UNDERLINED | STYLE_BOLD:
            typefaceStyle = Typeface.BOLD;
            break;
        case STYLE_UNDERLINED | STYLE_ITALIC:
            typefaceStyle = Typeface.ITALIC;
            break;
        case STYLE_UNDERLINED | STYLE_BOLD | STYLE_ITALIC:
            typefaceStyle = Typeface.BOLD_ITALIC;
            break;
        }
        return typefaceStyle;
    }

    public static Font getDefaultFont() {
        return DEFAULT_FONT;
    }

    /**
     * Each argument is validated before lookup. A style with any bit outside bold, italic and
     * underline fails; for example 8 & 7 = 0, which differs from 8, so it throws.
     */
    public static Font getFont(int face, int style, int size) {
        if(face != FACE_SYSTEM
                && face != FACE_MONOSPACE
                && face != FACE_PROPORTIONAL) {
            throw new IllegalArgumentException("Unsupported face");
        }
        if((style & (STYLE_BOLD | STYLE_ITALIC | STYLE_UNDERLINED)) != style) {
            throw new IllegalArgumentException("Illegal style");
        }
        if(size != SIZE_SMALL
                && size != SIZE_MEDIUM
                && size != SIZE_LARGE) {
            throw new IllegalArgumentException("Unsupported size");
        }
        Integer key = face | size | style;
        return fontSuit.get(key);
    }

    public int getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public int getFace() {
        return face;
    }

    public boolean isPlain() {
        return style == STYLE_PLAIN;
    }

    public boolean isBold() {
        return (style & STYLE_BOLD) == STYLE_BOLD;
    }

    public boolean isItalic() {
        return (style & STYLE_ITALIC) == STYLE_ITALIC;
    }

    public boolean isUnderlined() {
        return (style & STYLE_UNDERLINED) == STYLE_UNDERLINED;
    }

    public int getHeight() {
        return height;
    }

    public int getBaselinePosition() {
        return baseline;
    }

    /**
     * Reuses the one-element buffer, so no array is allocated per call; the float width is
     * truncated, so 7.8 becomes 7.
     */
    public int charWidth(char ch) {
        charBuffer[0] = ch;
        return (int) fontPainter.measureText(charBuffer, 0, 1);
    }

    /**
     * offset and length are passed straight to Paint, which takes a start and a count for char
     * arrays.
     */
    public int charsWidth(char[] ch, int offset, int length) {
        return (int) fontPainter.measureText(ch, offset, length);
    }

    public int stringWidth(String str) {
        return (int) fontPainter.measureText(str);
    }

    /**
     * Paint's String overload takes an end index, hence offset + len; "abcdef" with offset 2 and
     * len 3 measures "cde".
     */
    public int substringWidth(String str, int offset, int len) {
        return (int) fontPainter.measureText(str, offset, offset + len);
    }
}
