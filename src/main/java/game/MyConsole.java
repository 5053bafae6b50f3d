/*
 * Keeps a debug text log in one static string and paints it in red inside a screen rectangle that
 * can be set. print appends raw text, and println appends text followed by the '&' line marker.
 * paint passes the whole string to drawScrollString, which wraps it to the rectangle's width and
 * returns the pixel height drawn. paint then uses that height to scroll the view so the newest
 * lines sit at the bottom, and it trims old text once the string grows past twice
 * console_capability.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public final class MyConsole {
    /**
     * Vertical pixel offset added to every line's y. It is zero or negative and is set by paint.
     */
    private static int str_counter = 0 ;
    private static String string = "";
    public static int tl_x = 0;
    public static int tl_y = 0;
    public static int tl_w = 240;
    public static int tl_h = 320;
    public static int console_capability = 400 ;


    public static void setConsoleScreen(int sx, int sy, int sw,int sh){
        tl_x = sx ;
        tl_y = sy ;
        tl_w = sw ;
        tl_h = sh ;
    }
    public static void setConsoleCapabilty(int capa){
        console_capability = capa ;
    }
    public static void print(String str){
        string += str ;
    }

    public static void println(String str){
        string += str + "&" ;
    }

    public static void clear(){
        string = "" ;
    }

    public static void paint(Graphics g){
        g.setFont(dConfig.F_SMALL_DEFAULT);
        g.setColor(0xff0000);
        int total_h = drawScrollString(g, string, str_counter, tl_x, tl_y, tl_w, tl_h, Graphics.TOP | Graphics.LEFT);
        if(total_h > tl_h){
            // The offset is computed after drawing, so it takes effect on the next paint. Example:
            // with tl_h 320 and 400 px of text the offset is -80, which lifts all lines so the
            // last one ends at the rectangle's bottom.
            str_counter = - (total_h-tl_h);
            if(string.length() > (console_capability*2)){
                // With the default capacity of 400, an 801-char log keeps its last 401 chars, and
                // the cut can fall inside a line.
                string = string.substring(console_capability,string.length());
            }
        }
    }


     /**
      * Wraps str at '&' markers and wherever the summed char width passes w. Each line is drawn at
      * y plus counter plus the heights of the earlier lines. Returns the total line height,
      * counting each line as the font height plus 1 pixel; for example, three lines in a 12-pixel
      * font return 39. Only the TOP|LEFT and TOP|HCENTER anchors draw anything, but other anchors
      * still add height.
      */
     public static int drawScrollString(Graphics g, String str,
                                      int counter, int x, int y,
                                      int w, int h, int anchor) {
        char separator = '&';
        String lineBuf = null;
        int cur_width = 0;
        int sx = x;
        int sy = y;
        int max_width = w;
        int total_height = 0;
        int line_pixel_space = 1;
        int lineStart = 0;
        int i=0;
        for (i=0; i<str.length() ; i++) {
            cur_width += g.getFont().charWidth(str.charAt(i));
            if (str.charAt(i) == separator) {
                cur_width = 1;
                // cur_width is set to 1 so that end equals i, which ends the line just before the
                // '&'. The '&' is then dropped because lineStart skips past it.
                int cut = i-cur_width;
                int end = cut+1;
                lineBuf = str.substring(lineStart, end);
                lineStart = i + 1;
                cur_width = 0;
            } else if (cur_width >max_width) {
                // Steps back so the line ends before the char that overflowed; the loop's i++ then
                // revisits that char as the first char of the next line.
                i--;
                lineBuf = str.substring(lineStart, i +1);
                cur_width = 0;
                lineStart = i+1;

            } else if (i == str.length()-1){
                 int end=i;
                // cur_width briefly holds i+1 as an end index, so the last partial line includes
                // the final char.
                cur_width = end+1;
                lineBuf = str.substring(lineStart, cur_width);
                cur_width = 0;
            }

            if (lineBuf != null) {
                // The clip hides lines that have been scrolled outside the rectangle.
                g.setClip(x, y, w, h);
                switch(anchor) {
                    case Graphics.TOP | Graphics.HCENTER:
                        sx = w / 2 + x;
                        total_height = sy + counter;
                        g.drawString(lineBuf, sx, total_height, anchor);
                        break;
                    case Graphics.TOP | Graphics.LEFT:
                        total_height = sy + counter;
                        g.drawString(lineBuf, sx, total_height, anchor);
                        break;
                }
                sy += g.getFont().getHeight() + line_pixel_space;
                total_height = sy;
                lineBuf = null;
            }
        }
        return total_height - y;
    }
}
