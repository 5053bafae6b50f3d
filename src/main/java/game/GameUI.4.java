/*
 * Animates sprite frames, derives collision rectangles from them, lays out wrapped or vertical
 * text inside rectangles, and keeps a stack of UI frames. Animation data lives in npcItem0 as
 * triples of module index and centre offsets. nDrawPos says whether each module is an image clip
 * or a marker block, and drawImg holds the images. getAllSignPos precomputes the marker blocks for
 * each packed frame position, and getBlocks returns them, while showFrameAt draws only the image
 * modules. Rectangles are int[5] arrays {type, x, y, w, h} shared by the drawing helpers, and
 * setCurrent, hideCurrent and paint maintain and render the frame stack, calling initFrame and
 * exitFrame on changes.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

// This file shows part of the class GameUI: frame drawing, block lookup and scrolling text helpers.
// The members below are declared elsewhere in the class and are used by the code shown here:
//   public static void initFrame(int frameName)
//   public static void exitFrame(int frameName)
//   private static int doFrame(int frameName)
//   private static void show(Graphics g, int frameName)
public class GameUI implements ICallBackHandle {
	/**
	 * Maps the decimal string of a packed frame position to that frame's marker blocks {type, x,
	 * y, w, h}. Only getAllSignPos fills it, and frames without markers have no entry.
	 */
	private static Hashtable htSignPos;
	/**
	 * One row per module. Slot [0] is an index into drawImg when it is zero or more, otherwise a
	 * marker type. Image rows continue with clip x, y, w, h and an optional transform at [5],
	 * while getAllSignPos reads marker width and height from [4] and [5].
	 */
	public static short[][] nDrawPos;
	/**
	 * Images indexed by nDrawPos[..][0]; releaseResource sets entries back to null.
	 */
	private static Image[] drawImg;
	/**
	 * Indexed [objID][action][frame]; each frame is a flat list of triples {module index into
	 * nDrawPos, x offset, y offset}, with offsets measured from the frame centre.
	 */
	public static short[][][][] npcItem0;
	// 碰撞矩形Debug
	private static int[][] curBlock;

	/**
	 * Extra offset added to every module drawn by showFrameAt until clearTransXY resets it to
	 * zero.
	 */
	private static short transX, transY;
	// /三个参数是为了获取帧数据用,objID 人物ID 和npc一样,state动作ID ,frameID 帧数据ID.
	public static void releaseResource(int objID, int state, int frameID) {
		// An argument of -1 matches every index at that level, so (-1, -1, -1) walks all frames.
		// Every image module referenced by a matched frame has its drawImg slot cleared, including
		// images that other frames still reference. Marker modules, which have a negative index,
		// are skipped.
		for (int i_objID = 0; i_objID < npcItem0.length; i_objID++) {
			if (i_objID == objID || objID == -1) {
				short[][][] npc_tInst = npcItem0[i_objID];
				for (int i_state = 0; i_state < npc_tInst.length; i_state++) {
					if (i_state == state || state == -1) {
						short[][] npc_tSprite = npc_tInst[i_state];
						for (int i_frame = 0; i_frame < npc_tSprite.length; i_frame++) {
							if (i_frame == frameID || frameID == -1) {
								short[] npc_tFrame = npc_tSprite[i_frame];
								// Steps by 3 because only the first element of each triple names a
								// module.
								for (int k = 0; k < npc_tFrame.length; k += 3) {
									int mi = npc_tFrame[k];
									int img_index = nDrawPos[mi][0];
									if (img_index >= 0 && drawImg[img_index] != null) {
										drawImg[img_index] = null;
									}
								}
							}

						}

					}
				}
			}
		}
	}

	/**
	 * Number of frames in one action; both indexes must exist or the array access throws.
	 */
	private static int getFrameCount(int objID,int actionID)
	{
		return npcItem0[objID][actionID].length;		
	}
	/**
	 * Unpacks framePos into object and action and ignores the frame byte.
	 */
	public static int getFrameCount(int framePos) {
		return getFrameCount(getObjID(framePos),getActionID(framePos));
	}

	/**
	 * Scratch rectangle reused by showFrameIn(g, framePos, x, y); only slots 1-4 are written, so
	 * those calls must not overlap.
	 */
	private static int[] BLOCK_POINT = new int[5];

	/**
	 * 这士4个字节非符号位(最高位0)的位排序
	 * @param framePos
	 * 				[0][0][0][0][0][0][0][0] [0][0][0][0][0][0][0][0]	[0][0][0][0][0][0][0][0] [0][0][0][0][0][0][0][0] 
	 */
	private static int getObjID(int framePos) {
		// Bits 16-23 of framePos. For example, 0x020301 gives object 2, action 3, frame 1, which
		// is the same layout getAllSignPos uses for its keys.
		return  (framePos >>16) & 0x000000ff; 

		
	}
	private static int getActionID(int framePos) {
		// Bits 8-15 of framePos.
		return  (framePos >>8) & 0x000000ff; 

		
	}
	private static int getFrameID(int framePos) {
		// Lowest byte of framePos.
		return  (framePos >>0) & 0x000000ff; 

		
	}
	
	
	

	/**
	 * @param framePos 帧位置（objID,stateID,frameID）
	 * @return 返回 {{blockType,x,y,w,h},{},.....}
	 */

	public static int[][] getBlocks(int framePos) {
		// Returns the cached array itself, not a copy, so a caller that changes it alters later
		// results; the result is null when the frame has no markers.
		return (int[][]) htSignPos.get(String.valueOf(framePos));
	}

	public static int[][] getBlocks(int framePos, int x, int y) {
		// Builds a fresh array of buf.length rows by 5; the frame must have a cached entry because
		// buf is dereferenced without a check.
		int[] dims = new int[] { 0, 5 };
		int[][] buf = (int[][]) htSignPos.get(String.valueOf(framePos));
		dims[0] = buf.length;
		int[][] re = (int[][]) Array.newInstance(int.class, dims);
		for (int i = 0; i < re.length; i++) {
			// Cached positions assume the frame is drawn at screen centre, so they are shifted by
			// the distance from centre to (x, y). Example: cached x 100, S_WIDTH_HALF 120 and x 50
			// give 100 + (50 - 120) = 30. The type in slot 0 is not copied and stays 0.
			re[i][1] = buf[i][1] + (x - dConfig.S_WIDTH_HALF);
			re[i][2] = buf[i][2] + (y - dConfig.S_HEIGHT_HALF);
			re[i][3] = buf[i][3];
			re[i][4] = buf[i][4];
		}
		return re;
	}

	/**
	 * 获得所有的标志碰撞框.
	 * 
	 */

	private static void getAllSignPos() {
		// Rebuilds the cache from scratch on each call, so it must run after nDrawPos and npcItem0
		// are loaded and before getBlocks is used.
		htSignPos=new Hashtable();
		
		// Collects only marker modules, keyed by their row index as a string, so frame triples can
		// be matched with a single lookup.
		Hashtable htIndexTemp = new Hashtable();
		for (int i = 0; i < nDrawPos.length; i++) {

			if (nDrawPos[i][0] < 0) {//索引出来即可属于非图像索引
				htIndexTemp.put(String.valueOf(i), nDrawPos[i]);
			}

		}
		// With no marker modules, htSignPos stays empty and every getBlocks lookup returns null.
		if (htIndexTemp.size() != 0) {
			for (int objID = 0; objID < npcItem0.length; objID++) {
				for (int state = 0; state < npcItem0[objID].length; state++) {
					for (int frameID = 0; frameID < npcItem0[objID][state].length; frameID++) {
						Vector vInfoTemp = new Vector();
						// Number of triples in this frame.
						int subImgNum=npcItem0[objID][state][frameID].length/3;
						if(subImgNum==0)//再此帧没有图片,但是可能有事件点或者碰撞点等信息,故包含此帧.
						{
							subImgNum=1;
						}
						for (int k = 0; k < subImgNum; k++) {
							String strKey = String
									.valueOf(npcItem0[objID][state][frameID][k * 3]);
							if (htIndexTemp.containsKey(strKey)) {
								short[] nDrawPosTemp = (short[]) htIndexTemp
										.get(strKey);
								int blockType = nDrawPosTemp[0];
								int w = nDrawPosTemp[4];
								int h = nDrawPosTemp[5];
								// Offsets give the marker centre. Subtracting half the size gives
								// its top-left corner, and the screen-centre constants then place
								// it as if the frame were drawn in the middle of the screen.
								// Example: xOff 10 and w 20 give 10 - 10 + S_WIDTH_HALF.
								int xOff = npcItem0[objID][state][frameID][k * 3 + 1];
								int yOff = npcItem0[objID][state][frameID][k * 3 + 2];
								xOff -= w >> 1;
								int sx = xOff + dConfig.S_WIDTH_HALF;// screemwidth
								yOff -= h >> 1;
								int sy = yOff + dConfig.S_HEIGHT_HALF;// screemHeight
								int[] blockInfo = new int[5];
								blockInfo[0] = blockType;
								blockInfo[1] = sx;
								blockInfo[2] = sy;
								blockInfo[3] = w;
								blockInfo[4] = h;
								vInfoTemp.addElement(blockInfo);
							}
						}
						// Frames with no matched markers get no key, so the table holds only
						// frames that carry blocks.
						if (vInfoTemp.size() != 0) {
							int[] sizes = new int[] { vInfoTemp.size(), 5 };
							int[][] aAryTemp = (int[][]) Array.newInstance(
									int.class, sizes);
							int i = 0;
							int elementIndex = 0;
							while (i < aAryTemp.length) {
								aAryTemp[i] = (int[]) vInfoTemp
										.elementAt(elementIndex++);
								i++;
							}
							// The key layout matches getObjID, getActionID and getFrameID, so the
							// framePos that callers pass reaches this entry.
							htSignPos.put(String.valueOf((objID << 16)
									| (state << 8) | frameID), aAryTemp);
						}
					}
				}

			}
		}
	}

	
	/**
	 * The offset persists across calls, so all drawing stays shifted until clearTransXY runs.
	 */
	private static void setTransXY(short tx, short ty) {
		transX = tx;
		transY = ty;
	}

	private static void clearTransXY() {
		transX = 0;
		transY = 0;
	}

	// ///////////////////////////绘制部分//////////////////////////////////////

	public static void showFrameAt(Graphics g, int framePos, int x,int y)
	{
		// (x, y) is the centre of the whole frame, not its top-left corner.
		int objID=(framePos >>16) & 0x000000ff;
		int state=(framePos >>8) & 0x000000ff;
		int frameID=(framePos >>0) & 0x000000ff;
		int xMid = x;
		int yMid = y;
		short[] framData = npcItem0[objID][state][frameID];
		short[] ss=null;
		int len = framData.length;
		int xIdx, yIdx;
		// each entry is {subImgID, xOff, yOff}
		for (int k = 0; k < len;) {
			int subImgID = framData[k++];
			short[] moduleData = nDrawPos[subImgID];
			// Marker modules have no image; skipping their two offsets keeps k aligned with the
			// next triple.
			if (moduleData[0] < 0) {
				k += 2;
				continue;
			}
			// Rows longer than five carry a transform in slot 5; shorter rows draw untransformed.
			int subImgTurnInfo =moduleData.length>5?moduleData[5]:0;			
			 xIdx =k++;
			 yIdx =k++;
			int xOff = framData[xIdx];
			int yOff = framData[yIdx];
			
			{
				Image image = drawImg[moduleData[0]];
				Image image1 = drawImg[moduleData[0]];
				short clipx= moduleData[1];
				short clipy= moduleData[2];
				short clipw= moduleData[3];
				short cliph= moduleData[4];
				int anchor=Graphics.LEFT | Graphics.TOP;
				// Subtracting half the clip size centres each module on its offset point, and the
				// transform value is passed through to CGame.drawImage.
				CGame.drawImage(g, image1, clipx, clipy,  
				clipw, cliph, transX + xOff +   xMid-(moduleData[3]>>1), transY+yOff+ yMid-(moduleData[4]>>1) , anchor,
				 subImgTurnInfo);
			}
		}	
	}
	private static void showFrameIn(Graphics g,int framePos, int x, int y) {
		// Zero width and height make the block centre equal to (x, y), so the frame is drawn
		// centred on that point.
		BLOCK_POINT[1] = x;
		BLOCK_POINT[2] = y;
		BLOCK_POINT[3] = 0;
		BLOCK_POINT[4] = 0;
		showFrameIn(g, framePos, BLOCK_POINT);
	}
	public static void showFrameIn(Graphics g, int framePos, int[] block) {
		// Centres the frame in the block. For example, a block with x 10, y 20, w 100 and h 40
		// puts the frame centre at (60, 40).
		showFrameAt(g,framePos, block[1] + (block[3] >> 1), block[2]+ (block[4] >> 1));
	}
	/**
	 * Read as {type, x, y, w, h} by showFrameIn, whose centring showFrameInScreenCenter relies on.
	 */
	public final static int[] BLOCK_SCREEN;

	public static void showFrameInScreenCenter(Graphics g, int pos) {
		showFrameIn(g, pos, BLOCK_SCREEN);
	}

	// 用于Debug 显示碰撞矩形
	private static void drawRectSigned(Graphics g) {
		// Draws each current block in a new random colour on every call and labels it by its
		// index; the previous colour is restored afterwards.
		if (curBlock != null) {
			int preColor = g.getColor();
			Random r = new Random();
			for (int i = 0; i < curBlock.length; i++) {
				int x = r.nextInt();
				g.setColor(x);
				g.drawRect(curBlock[i][1], curBlock[i][2], curBlock[i][3],
						curBlock[i][4]);
				g.drawString("B" + i, curBlock[i][1] + 2, curBlock[i][2] + 2,
						Graphics.LEFT | Graphics.TOP);
			}
			g.setColor(preColor);
		}

	}

	/**
	 * Maps an anchor to the matching point of a block, so drawString and drawImage can place
	 * content by that anchor. Anchor combinations not listed return (0, 0), and BASELINE|HCENTER
	 * uses the vertical centre shifted by dConfig.SF_DELTA_BASELINE.
	 */
	private static int[] getXY(int[] block, int anchor) {
		int[] p = new int[2];
		switch (anchor) {
		case Graphics.VCENTER | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2] + (block[4] >> 1);
		}
			break;
		case Graphics.VCENTER | Graphics.LEFT: {
			p[0] = block[1];
			p[1] = block[2] + (block[4] >> 1);
		}
			break;
		case Graphics.VCENTER | Graphics.RIGHT: {
			p[0] = block[1] + block[3];
			p[1] = block[2] + (block[4] >> 1);
		}
			break;
		case Graphics.TOP | Graphics.LEFT: {
			p[0] = block[1];
			p[1] = block[2];
		}
			break;
		case Graphics.TOP | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2];
		}
			break;
		case Graphics.TOP | Graphics.RIGHT: {
			p[0] = block[1] + block[3];
			p[1] = block[2];
		}
			break;
		case Graphics.BASELINE | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2] + (block[4] >> 1)+dConfig.SF_DELTA_BASELINE;
		}
			break;
		case Graphics.BOTTOM | Graphics.LEFT: {
			p[0] = block[1];
			p[1] = block[2] + (block[4]);
		}
			break;
		case Graphics.BOTTOM | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2] + (block[4]);
		}
			break;
		case Graphics.BOTTOM | Graphics.RIGHT: {
			p[0] = block[1] + block[3];
			p[1] = block[2] + (block[4]);
		}
			break;
		}
		return p;
	}

	public static void drawStringIn(Graphics g, String s, int[] block,
			int anchor, int color) {
		if (s != null) {
			// A null string draws nothing and leaves the colour unchanged.
			int[] p = getXY(block, anchor);
			g.setColor(color);
			g.drawString(s, p[0], p[1], anchor);
		}

	}

	public static void drawImageIn(Graphics g, Image img, int[] block,
			int anchor) {
		int[] p = getXY(block, anchor);
		g.drawImage(img, p[0], p[1], anchor);
	}

	/**
	 * 
	 * @param g
	 * @param str
	 *            欲绘制的字符串.
	 * @param x
	 *            x 锚点X.
	 * @param y
	 *            y 锚点Y.
	 * @param w
	 *            显示的范围宽.
	 * @param h
	 *            显示的范围高.
	 * @param anchor
	 *            锚点.
	 * @param charNum+counter
	 *            charNum 绘制到第几个字符 charNum==-1 表示全部绘制.
	 * @return 返回字符串绘制累计高度
	 */
	public static int drawScrollString(Graphics g, String str, int counter,
			int x, int y, int w, int h, int anchor, int charNum) {
		// Breaks the string into lines at each '&' or when the measured width passes w, using
		// widths from the Graphics font. Each line is drawn shifted down by counter, and the
		// result is the height of all lines, each one font height plus one pixel of spacing.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		// A charNum of -1, or one at least the string length, keeps the whole string.
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			cur_width += g.getFont().charWidth(str.charAt(i));
			// The '&' ends the current line and is itself left out: with cur_width set to 1, the
			// substring ends at i.
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				// Steps back one place so the character that overflowed is measured again as the
				// first of the next line. Example: with w 20 and six-pixel characters, the width
				// reaches 24 at i 3, so characters 0-2 form a line and scanning resumes at 3.
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				// Flushes the remaining characters from ps to the end.
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				// Each line is clipped to the box, so lines that counter scrolls outside are cut
				// off; the clip is reset to the full screen after drawing.
				g.setClip(x, y, w, h);
				// Only TOP|LEFT and TOP|HCENTER draw anything; other anchors still advance sy and
				// count toward the height.
				switch (anchor) {
				case Graphics.TOP | Graphics.LEFT:
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
					break;
				case Graphics.TOP | Graphics.HCENTER:
					sx = w / 2 + x;
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
					break;
				}
				sh = g.getFont().getHeight() + space;
				sy += sh;
				total_height = sy;
				line_buf = null;
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		// Equals the number of lines times the line height, whatever counter is.
		return total_height - y;
	}

	public static int getStringHeight(String str, int y, int w, int charNum) {
		// Measures without a Graphics by assuming 6 pixels for characters below 127, 12 for the
		// rest, and 13-pixel lines, so its heights agree with drawScrollString2 and the colour
		// overload. Example: "abcd" with w 20 gives two lines and returns 26.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 127) {
				cur_width += 6;
			} else {
				cur_width += 12;
			}
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				sh = 12 + space;
				sy += 13;
				total_height = sy;
				line_buf = null;
			}
		}
		return total_height - y;
	}

	/**
	 * 
	 * @param g
	 * @param str
	 *            欲绘制的字符串.
	 * @param x
	 *            x 锚点X.
	 * @param y
	 *            y 锚点Y.
	 * @param w
	 *            显示的范围宽.
	 * @param h
	 *            显示的范围高.
	 * @param anchor
	 *            锚点.
	 * @param charNum
	 *            绘制到第几个字符 charNum==-1 表示全部绘制.
	 * @return 返回字符串绘制累计高度
	 */
	public static int drawScrollString2(Graphics g, String str, int counter,
			int x, int y, int w, int h, int anchor, int charNum) {
		// Uses the same line breaking as getStringHeight but draws every line in white, so the
		// result matches getStringHeight for the same str, w and charNum.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 127) {
				cur_width += 6;
			} else {
				cur_width += 12;
			}
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				g.setClip(x, y, w, h);
				switch (anchor) {
				case Graphics.TOP | Graphics.LEFT: {
					g.setColor(0x00ffffff);
					g.drawString(line_buf, sx, sy + counter, anchor);
				}
					break;
				case Graphics.TOP | Graphics.HCENTER:
					sx = w / 2 + x;
					g.setColor(0x00ffffff);
					g.drawString(line_buf, sx, sy + counter, anchor);
					break;
				}
				sh = 12 + space;
				sy += 13;
				total_height = sy;
				line_buf = null;
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		return total_height - y;
	}

	/**
	 * 
	 * @param g
	 * @param str
	 *            欲绘制的字符串.
	 * @param x
	 *            x 锚点X.
	 * @param y
	 *            y 锚点Y.
	 * @param w
	 *            显示的范围宽.
	 * @param h
	 *            显示的范围高.
	 * @param anchor
	 *            锚点.
	 * @param charNum
	 *            绘制到第几个字符 charNum==-1 表示全部绘制.
	 * @return 返回字符串绘制累计高度
	 */
	public static int drawScrollString(Graphics g, String str, int counter,
			int x, int y, int w, int h, int anchor, int charNum, int color) {
		// Like drawScrollString2 but with a colour the caller chooses; it uses the fixed 6/12
		// widths rather than the font measurement of the first overload.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 127) {
				cur_width += 6;
			} else {
				cur_width += 12;
			}
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				g.setClip(x, y, w, h);
				switch (anchor) {
				case Graphics.TOP | Graphics.LEFT: {
					g.setColor(color);
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
				}
					break;
				case Graphics.TOP | Graphics.HCENTER:
					sx = w / 2 + x;
					g.setColor(color);
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
					break;
				}
				sh = 12 + space;
				sy += 13;
				total_height = sy;
				line_buf = null;
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		return total_height - y;
	}

	public static int drawScrollString(Graphics g, String str, int counter,int x, int y, int w, int h, int anchor) {
		// A charNum of -1 draws every character.
		return drawScrollString(g, str, counter,x, y, w, h, anchor, -1);
	}

	public static int drawScrollString(Graphics g, String str, int counter,int[] block, int anchor) {
		// Slots 1-4 of the block give x, y, w and h; slot 0 is ignored.
		return drawScrollString(g, str, counter,block[1], block[2], block[3], block[4], anchor);
	}

	public static int drawScrollString(Graphics g, String str, int counter,int[] block, int anchor, int charNum) {
		return drawScrollString(g, str, counter,
				block[1], block[2], block[3], block[4], anchor, charNum);
	}

	public static int drawScrollString(Graphics g, String str, int counter,int[] block, int anchor, int charNum, int color) {
		return drawScrollString(g, str, counter,block[1], block[2], block[3], block[4], anchor, charNum, color);
	}

	static public int drawScrollStringH(Graphics g, String str, int counter, int[] block, int space, int type, int c1, int c2) {

		// Lays characters out top to bottom in columns that start at the block's right edge, each
		// character taking 14 pixels of height. Returns -1 when the block is under 14 pixels high
		// or the string is empty. Otherwise it returns the summed width plus space of every column
		// change, so a single column returns 0.
		int total_w;
		if (block[4] < 14) {
			return -1;
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		int cur_h = 0;
		total_w = 0;

		int drawX = block[1] + block[3];
		int drawY = block[2] - 1;

		for (int i = 0; i < str.length(); i++) {

			// When the next character would pass the bottom, a new column starts and i-- retries
			// the same character. '&' is excluded here so that it is always handled as a forced
			// break.
			if (cur_h + 14 > block[4] && str.charAt(i) != '&') {
				drawY = block[2] - 1;
				drawX -= space;
				if (str.charAt(i) < 127) {
					drawX += 6;
					total_w = total_w + 6 + space;
				} else {
					drawX += 12;
					total_w = total_w + 12 + space;
				}
				cur_h = 0;
				i--;
			} else if (str.charAt(i) == '&') {

				// A forced break starts the new column 2 pixels lower than an overflow break,
				// which uses block[2] - 1, and moves it left by the character width plus space.
				drawY = block[2] + 2;
				drawX -= space;
				if (str.charAt(i) < 127) {
					drawX -= 6;
					total_w = total_w + 6 + space;
				} else {
					drawX -= 12;
					total_w = total_w + 12 + space;
				}
				cur_h = 0;
				continue;

			} else {
			
				g.setClip(block[1], block[2], block[3], block[4]);

				// Type 0 draws plain text in c1, type 1 draws a c2 shadow offset by 2 pixels under
				// c1, and type 2 hands both colours to Tools.drawArtFont. Other values draw
				// nothing but still advance the position.
				switch (type) {
				case 0:
				{
					g.setColor(c1);
					g.drawString(String.valueOf(str.charAt(i)), drawX + counter,drawY + cur_h, Graphics.TOP | Graphics.RIGHT);
				}
					break;
				case 1:
				{

					g.setColor(c2);
					g.drawString(String.valueOf(str.charAt(i)), drawX + 2+ counter,drawY + cur_h + 2, Graphics.TOP | Graphics.RIGHT);
					g.setColor(c1);
					g.drawString(String.valueOf(str.charAt(i)), drawX + counter,drawY + cur_h, Graphics.TOP | Graphics.RIGHT);
				}

					break;					
				case 2:
				{
					Tools.drawArtFont(g,String.valueOf(str.charAt(i)), drawX + counter,drawY + cur_h, Graphics.TOP | Graphics.RIGHT,c1,c2);
				}	
				}
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
				cur_h +=14;
			}
		
		}

		return total_w;
		
	}

	// ///////////////////////////流程控制//////////////////////////////////////
	private static int curFrame;
	/**
	 * Stack of frame names; slots 0..fmPointer are live and paint draws them from bottom to top.
	 */
	private static int[] frameManager;
	/**
	 * Index of the top frame; -1 when the stack is empty.
	 */
	private static int fmPointer;
	/**
	 * Frame most recently revealed or left; setPreFrame returns to it.
	 */
	private static int preFrame;
	public static int doLogic() {
		// Only the top frame runs logic, while paint draws every stacked frame.
		return doFrame(curFrame);
	}

	public static void paint(Graphics g) {
		// Iterating upward draws the top frame last, so it overlays the ones below.
		for (int i = 0; i <= fmPointer; i++) {
			show(g, frameManager[i]);
		}
	}

	public static void setCurrent(int frameName) {
		boolean exist = false;
		// If the frame is already stacked, the stack is cut back to it, and frames above it are
		// dropped without exitFrame calls.
		for (int i = 0; i <= fmPointer; i++) {
			if (frameManager[i] == frameName) {
				exist = true;
				fmPointer = i;
				curFrame = frameManager[fmPointer];
				if (fmPointer > 0) {
					preFrame = frameManager[fmPointer - 1];
				} else {
					preFrame = -1;
				}
				break;
			}
		}

		// Otherwise the frame is pushed; the array's length limits how deep the stack can grow.
		if (!exist) {
			preFrame = curFrame;
			curFrame = frameName;
			fmPointer++;
			frameManager[fmPointer] = curFrame;
		}
		// initFrame runs both when a frame is pushed and when an existing one is brought back to
		// the top.
		initFrame(curFrame);
	}

	public static void setPreFrame() {
		setCurrent(preFrame);
	}

	/**
	 * 伪事件机制，
	 */
	public static void hideCurrent() {
		// Pops the top frame and calls exitFrame on it only after the stack is updated, so
		// exitFrame already sees the new current frame.
		preFrame = curFrame;
		fmPointer--;
		if (fmPointer >= 0) {
			curFrame = frameManager[fmPointer];
		} else {
			curFrame = -1;
			// Keeps the pointer at -1 when an empty stack is hidden.
			if (fmPointer < -1) {
				fmPointer = -1;
			}
		}
		exitFrame(preFrame);
	}
	public static void hideAll() {
		// Pops one frame at a time so that every frame receives exitFrame, from top to bottom.
		while(fmPointer>-1)
		{
			hideCurrent();
		}
	}
	/**隐藏指定面板
	 * @param fmIndex 面板ID
	 */
	public static void hideIndex(int fmIndex)
	{
		// Removes the top slot whatever fmIndex is; fmIndex only decides which frame receives
		// exitFrame and becomes preFrame.
		preFrame = fmIndex;
		fmPointer--;
		if (fmPointer >= 0) {
			curFrame = frameManager[fmPointer];
		} else {
			curFrame = -1;
			if (fmPointer < -1) {
				fmPointer = -1;
			}
		}
		exitFrame(preFrame);
	}
}
