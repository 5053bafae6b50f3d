/*
 * Loads one level of a tile map from the packed "map.bin" resource and keeps its three per-tile
 * layers as flat row-major byte arrays indexed by y * widthByTile + x: ground tile items, build
 * object ids and physics codes. loadMap walks nested offset tables to reach the chosen level, its
 * ground item set and its build item set. It then reads into the static mapMLGs array only the MLG
 * resources those sets name. Ground tiles are drawn into a wrapping off-screen buffer, and paint
 * copies the visible part to the screen in up to four pieces before queuing build objects to
 * ObjectDrawer. Camera and buffer state are static and shared by every instance; initMap, which
 * loadMap calls, sizes the buffer and sets redraw so the first paint fills it.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;

import java.io.DataInputStream;
import java.util.Vector;

public class Map
{

	/**
	 * Layer selectors accepted by getLayerData and the setLayerData variants; any other value
	 * reads as -1 and writes nothing.
	 */
	public static final byte	MAP_LAYER_GROUND					= 0;
													
	public static final byte	MAP_LAYER_BUILD						= 1;
													
	public static final byte	MAP_LAYER_DATA						= 2;
													
	/**
	 * Codes stored in phyData; isCollision translates them into its own return values.
	 */
	public static final byte	CELL_TYPE_COLLISION_THROUGH			= 2;	//遮蔽
														
	public static final byte	CELL_TYPE_COLLISION_NO_THROUGH		= 1;	//障碍
														
	public static final byte	CELL_TYPE_WATER						= 3;	//水域
														
	public static final byte	CELL_TYPE_REDRESS_LEFT				= 4;	//板向左
														
	public static final byte	CELL_TYPE_REDRESS_RIGHT				= 5;	//板向右
														
	public static final byte	CELL_TYPE_REDRESS_UP				= 6;	//板向上
														
	public static final byte	CELL_TYPE_REDRESS_DOWN				= 7;	//板向下
														
																			
	/**
	 * Return values of isCollision; each is a distinct power of two.
	 */
	public static final byte	COLLISION_CANT_STAND				= 1;	//不能站
														
	public static final byte	COLLISION_THIS_IS_WATER				= 4;	//是水
														
	public static final byte	COLLISION_THIS_IS_HEYE				= 8;	//海波
														
	public static final byte	COLLISION_CANT_THROUGH				= 2;	//遮蔽		
														
	public static final byte	OBJ_IN_BUILD_DATA_BASE				= -2;	//死亡物体在build中存放的值
														//----------------------------------------------------------------------------
	private byte[]		groundData;

	/**
	 * Signed build object id per tile; drawBuildLevel queues a tile only when its value is above
	 * -1.
	 */
	private byte[]		buildData;

	/**
	 * Physics code per tile, compared against the CELL_TYPE_ constants and searched by
	 * getSpecialCellGather.
	 */
	private byte[]		phyData;

	//地图基本信息---	
	private short		widthByTile;				//格子为单位的地图宽度

	private short		heightByTile;				//格子为单位的地图长度

	private byte		cellWidth;					//一个格子的宽度

	private byte		cellHeight;					//一个格子的高度

	private short		width;						//地图宽度

	private short		height;						//地图长度

	private byte		mapItemIndex;				//地图物件配置索引
												
	private byte		buildItemIndex;				//建筑物件配置索引
												
	private String		name;						//地图名称

	private byte		mi_mlgCount;				//物件管理集数量mi=map item			
												
	private short[]		mi_mlg;						//物件使用的MLG ID
												
	/**
	 * Per-MLG list of module ids, read in the same order as mi_mlg.
	 */
	private short[][]	mi_moduleID;

	/**
	 * Two bytes per module, the index into mapMLGs and the module offset inside that MLG, both
	 * read unsigned.
	 */
	private byte[]		mi_moduleData;

	/**
	 * Two bytes per ground item, the module id and the flip flag; a groundData value selects the
	 * pair at index value * 2.
	 */
	private byte[]		mi_itemData;

	private byte		bi_mlgCount;				//物件管理集数量bi=build item			
												
	private short[]		bi_mlg;						//物件使用的MLG ID
												
	private short[][]	bi_moduleID;

	private byte[]		bi_moduleData;

	/**
	 * One row per build item, four bytes per sprite in it: module id, flip, x offset, y offset.
	 */
	private byte[][]	bi_itemData;

	/**
	 * Indexed by global MLG id. loadMap fills only the slots the loaded map needs and never
	 * allocates the array, so other slots keep what earlier loads left.
	 */
	public static			ContractionMLG[]	mapMLGs;


	/**
	 * Draws ground tiles straight to g for the given tile range, positioned relative to
	 * rowStart/colStart plus the static sub-tile offsets set by paint. Rows are visited in
	 * increasing order, so the first row past the map ends the whole method, while a column past
	 * the map only ends that row.
	 */
	private void drawGroundLevel(Graphics g, int rowStart, int rowEnd, int colStart, int colEnd) {
		int moduleID;
		int flip;
		int row, col;

		for (row = rowStart; row < rowEnd; row++) {
			if (row < 0) {
				continue;
			} else if (row >= this.heightByTile) {
				return;
			}
			int rowPosIndex = row * this.widthByTile;
			for (col = colStart; col < colEnd; col++) {
				if (col < 0) {
					continue;
				} else if (col >= this.widthByTile) {
					break;
				}

				int tileIndex = this.groundData[rowPosIndex
						+ col] & 255;
				int tileTopX = (col - colStart) * this.cellWidth
						+ offsetX;
				int tileTopY = (row - rowStart) * this.cellHeight
						+ offsetY;
				// 255 marks an empty cell. Otherwise two lookups run: tile value to item pair,
				// then module id to MLG and offset pair.
				if (tileIndex != 255) {
					moduleID = this.mi_itemData[tileIndex << 1] & 255;
					flip = this.mi_itemData[(tileIndex << 1) + 1] & 255;

					int moduleIndex = moduleID << 1;
					int mlgId = this.mi_moduleData[moduleIndex++] & 255;
					int offsetId = this.mi_moduleData[moduleIndex] & 255;
					mapMLGs[mlgId].drawModule(g, offsetId,
							tileTopX, tileTopY, Graphics.TOP | Graphics.LEFT, flip);
				}
			}
		}
	}


	/**
	 * Widens the static visible range computed by paint by 16 tiles on every side, so objects
	 * anchored off-screen but large enough to reach into view are still queued. paint recomputes
	 * the range before each call, so the widening does not build up across frames.
	 */
	private void drawBuildLevel(Graphics g) {

		// The unwidened start is kept so the debug grid and value overlays stay screen-relative.
		int startRowBuile = startRow;
		int startColBuile = startCol;

		final int RANGE = 16;

		startRow = (startRow - RANGE);

		endRow += RANGE;


		startCol = startCol - RANGE;

		endCol += RANGE;

		for (int row = startRow; row < endRow; row++) {
			if (row < 0) {
				continue;
			} else if (row >= this.heightByTile) {
				return;
			}
			int rowPosIndex = row * this.widthByTile;
			for (int col = startCol; col < endCol; col++) {
				if (col < 0) {
					continue;
				} else if (col >= this.widthByTile) {
					break;
				}

				int posIndex = rowPosIndex + col;

				int buildID = this.buildData[posIndex];

				if (dDebug.drawMapGrid) {
					int tileTopX = (col - startColBuile) * this.cellWidth
							+ offsetX;
					int tileTopY = (row - startRowBuile)
							* this.cellHeight + offsetY;
					g.setColor(0xff);
					g.drawRect(tileTopX, tileTopY, cellWidth, cellHeight);
				}
				if (dDebug.drawDataValue) {
					int tileTopX = (col - startColBuile) * this.cellWidth
							+ offsetX;
					int tileTopY = (row - startRowBuile)
							* this.cellHeight + offsetY;
					byte v = this.phyData[this.widthByTile * row + col];
					if (v > 0) {
						g.setColor(65280);
						g.drawString(String.valueOf(v),
								tileTopX + 2, tileTopY + 2, 0);
					}
					
				}
				if (buildID > -1) {
					// Objects are queued at map pixel positions, unlike the screen-relative debug
					// overlays above.
					int tileTopX = col * CGame.curMap.getCellWidth();
					int tileTopY = row * CGame.curMap.getCellHeight();
					ObjectDrawer.insertDrawObject(	(short) buildID, 
													ObjectDrawer.NODE_TYPE_BUILD, 
													(short) tileTopX, 
													(short) tileTopY,
													(short) 1);
				}
			}
		}
	}
	

	
	/**
	 * 绘制拼装物件
	 * @param g
	 * @param x
	 * @param y
	 * @param bID
	 */
	public void drawBuild(Graphics g, int x, int y, int bID) {
		// Each sprite uses four bytes, so a 12-byte entry draws three modules. These bytes are not
		// masked, so the x and y offsets are signed, from -128 to 127.
		int moduleCount = this.bi_itemData[bID].length >> 2;
		for (int i = 0; i < moduleCount; i++) {
			int base = i << 2;
			int moduleID = this.bi_itemData[bID][base++];
			int flip = this.bi_itemData[bID][base++];
			
			int deltaX = this.bi_itemData[bID][base++];
			int deltaY = this.bi_itemData[bID][base++];

			int moduleIndex = moduleID << 1;
			int mlgId = this.bi_moduleData[moduleIndex++];
			int offsetId = this.bi_moduleData[moduleIndex];
			mapMLGs[mlgId].drawModule(g, offsetId, x + deltaX, y + deltaY,
					Graphics.TOP | Graphics.LEFT, flip);
		}
	}

	/**
	 * 读取地图
	 * @param newLevel 地图ID
	 * @return 地图类
	 */
	public static Map loadMap(int newLevel) {
		// Returns null if any read or lookup throws. Each skipBytes below is relative to the
		// current stream position, so every section must be consumed exactly for the next offset
		// table to line up.
		DataInputStream dis = null;
		Map m = null;
		// The bitset has one bit per global MLG id. With 70 MLGs, 70 / 64 + 1 gives two longs, and
		// id 67 sets bit 3 of word 1.
		try {
			//mapMLGFlag用位集合表明地图数据所需要的MLG
			long[] mapMlgFlag = new long[CGame.mapMLGCount / 64 + 1];
			dis = CGame.getFileStream("map.bin");

			// The file table is read only to move past it.
			int fileCount = dis.readByte();
			int[] fileOffset = new int[fileCount + 1];
			for (int i = 0; i < fileOffset.length; i++) {
				fileOffset[i] = dis.readInt();
			}

			int resCount = dis.readByte();
			int[] levelOffset = new int[resCount + 1];
			for (int i = 0; i < levelOffset.length; i++) {
				levelOffset[i] = dis.readInt();
			}

			// Offsets count from the end of the level table. The level record is read, then the
			// distance from the next level's start to the table's end is skipped.
			dis.skipBytes(levelOffset[newLevel]);
			m = new Map();
			//初始化地图基本信息
			m.widthByTile = (short) (dis.readByte() & 255);
			m.heightByTile = (short) (dis.readByte() & 255);
			m.cellWidth = dis.readByte();
			m.cellHeight = dis.readByte();
			m.width = (short) (m.widthByTile * m.cellWidth);
			m.height = (short) (m.heightByTile * m.cellHeight);

			m.mapItemIndex = dis.readByte();
			m.buildItemIndex = dis.readByte();

			//初始化地图数据
			m.groundData = new byte[m.widthByTile * m.heightByTile];
			dis.readFully(m.groundData);
			m.buildData = new byte[m.widthByTile * m.heightByTile];
			dis.readFully(m.buildData);

			m.phyData = new byte[m.widthByTile * m.heightByTile];
			dis.readFully(m.phyData);

			// This skip lands at the end of the level section only if the fields just read fill
			// exactly levelOffset[newLevel + 1] - levelOffset[newLevel] bytes.
			dis.skipBytes(levelOffset[resCount] - levelOffset[newLevel + 1]);

			int mapItemCount = dis.readByte() & 255;
			int[] mapItemOffset = new int[mapItemCount + 1];
			for (int i = 0; i < mapItemOffset.length; i++) {
				mapItemOffset[i] = dis.readInt();
			}

			// The same offset-table pattern selects the ground item set named by mapItemIndex.
			dis.skipBytes(mapItemOffset[m.mapItemIndex]);

			m.mi_mlgCount = dis.readByte();
			m.mi_mlg = new short[m.mi_mlgCount];
			m.mi_moduleID = new short[m.mi_mlgCount][];
			int j;
			for (j = 0; j < m.mi_mlgCount; j++) {
				m.mi_mlg[j] = dis.readShort();
				// Records each MLG the ground items use so the loop at the end loads it.
				mapMlgFlag[m.mi_mlg[j] / 64] |= 1L << (m.mi_mlg[j] % 64);
			}
			for (j = 0; j < m.mi_mlgCount; j++) {
				int mc = dis.readShort();
				m.mi_moduleID[j] = new short[mc];
				for (int k = 0; k < mc; k++) {
					m.mi_moduleID[j][k] = dis.readShort();
				}
			}

			int mapItemModuleCount = dis.readByte() & 255;
			m.mi_moduleData = new byte[mapItemModuleCount << 1];
			dis.readFully(m.mi_moduleData);

			int mapItemItemCount = dis.readByte() & 255;
			m.mi_itemData = new byte[mapItemItemCount << 1];
			dis.readFully(m.mi_itemData);

			// The build item set is chosen the same way, by buildItemIndex.
			dis.skipBytes(mapItemOffset[mapItemCount]
					- mapItemOffset[m.mapItemIndex + 1]);

			int buildItemCount = dis.readByte();
			int[] buildItemOffset = new int[buildItemCount + 1];
			for (int i = 0; i < buildItemOffset.length; i++) {
				buildItemOffset[i] = dis.readInt();
			}
			dis.skipBytes(buildItemOffset[m.buildItemIndex]);

			m.bi_mlgCount = dis.readByte();
			m.bi_mlg = new short[m.bi_mlgCount];
			m.bi_moduleID = new short[m.bi_mlgCount][];
			int j1;
			for (j1 = 0; j1 < m.bi_mlgCount; j1++) {
				m.bi_mlg[j1] = dis.readShort();
				mapMlgFlag[m.bi_mlg[j1] / 64] |= 1L << (m.bi_mlg[j1] % 64);
			}
			for (j1 = 0; j1 < m.bi_mlgCount; j1++) {
				int mc = dis.readShort();
				m.bi_moduleID[j1] = new short[mc];
				for (int k = 0; k < mc; k++) {
					m.bi_moduleID[j1][k] = dis.readShort();
				}
			}

			int biModuleCount = dis.readByte();
			m.bi_moduleData = new byte[biModuleCount << 1];
			dis.readFully(m.bi_moduleData);


			int buildItemItemCount = dis.readByte();
			m.bi_itemData = new byte[buildItemItemCount][];
			for (int itemIndex = 0; itemIndex < buildItemItemCount; itemIndex++) {
				int spriteCount = dis.readByte();
				m.bi_itemData[itemIndex] = new byte[spriteCount << 2];
				dis.readFully(m.bi_itemData[itemIndex]);
			}

			dis.skipBytes(buildItemOffset[buildItemCount]
					- buildItemOffset[m.buildItemIndex + 1]);

			// mapMLGCount + 1 offsets give each MLG's byte span as the difference of neighbouring
			// entries.
			int[] mlgOs = new int[CGame.mapMLGCount + 1];
			for (int i = 0; i < mlgOs.length; i++) {
				mlgOs[i] = dis.readInt();
			}
			boolean showDebugInfo = dDebug.showDebugInfo;
			
			for (int i = 0; i < CGame.mapMLGCount; i++) {
				// An MLG no set references is skipped by its span, so the stream reaches the next
				// MLG without parsing it.
				if ((mapMlgFlag[i / 64] & 1L << i % 64) == 0L) {
					dis.skipBytes(mlgOs[(i + 1)] - mlgOs[i]);
				} else {
					// ContractionMLG.read has to consume exactly this MLG's span, because later
					// skips assume the stream sits at the next MLG.
					mapMLGs[i] = ContractionMLG.read(dis);
					if (dDebug.showDebugInfo) {
						System.out.print(new StringBuilder().append(i).append(",").toString());
					}
				}
			}
			showDebugInfo = dDebug.showDebugInfo;

			dis.close();


			m.initMap();
		} catch (Exception e) {
			e.printStackTrace();
			m = null;
		}
		return m;
	}

	/**
	 * Computes the tile count needed to cover the screen: ceil(S_WIDTH / cellWidth) plus one,
	 * because a view not aligned to the grid shows a partial tile at both edges. A width of 250
	 * with 16-pixel cells gives 15, rounded up to 16, plus one for 17. The counts are stored in
	 * static bytes shared with paint.
	 */
	private void initMap() {
		//地图索引离散分区，为最大可显示数据
		screenWidthByTile = (byte) (dConfig.S_WIDTH / cellWidth);
		screenHeightByTile = (byte) (dConfig.S_HEIGHT / cellHeight);
		
		if (dConfig.S_WIDTH % cellWidth != 0)
		{
			screenWidthByTile++;
		}
		
		if (dConfig.S_HEIGHT % cellHeight != 0)
		{
			screenHeightByTile++;
		}
		screenWidthByTile++;
		screenHeightByTile++;

		//是否重绘背后画布
		redraw = true;
		// redraw must be set before the first paint so the whole buffer is filled, not just
		// scrolled edges.
		initBuffer();
	}

	/**
	 * With bPixel the coordinates are divided down to tiles. No bounds check is made, so positions
	 * must lie inside the map. Ground values are read unsigned, 0 to 255; build and data values
	 * are read signed.
	 */
	public int getLayerData(byte layerID, int x, int y, boolean bPixel) {
		if (bPixel) {
			y /= this.cellHeight;
			x /= this.cellWidth;
		}
		int value;
		int pos = this.widthByTile * y + x;
		
		switch (layerID) {
			case MAP_LAYER_GROUND:
				value = this.groundData[pos] & 255;
				break;
			case MAP_LAYER_BUILD:
				value = this.buildData[pos];
				break;
			case MAP_LAYER_DATA:
				value = this.phyData[pos];
				break;
			default:
				value = -1;
		}
		return value;
	}

	/**
	 * For the ground and build layers, values past the last item are refused with -1. With 10
	 * ground items, maxIndex is 10, so 10 is refused and 9 is written. Negative values pass the
	 * check. On success the tile index is returned.
	 */
	public short setLayerData(byte layerID, int x, int y, byte value,
			boolean bPixel) {
		int maxIndex = 0;
		if (layerID == MAP_LAYER_GROUND) {
			maxIndex = this.mi_itemData.length >> 1;
		} else if (layerID == MAP_LAYER_BUILD) {
			maxIndex = this.bi_itemData.length;
			if (dDebug.showDebugInfo) {
				this.getLayerData(MAP_LAYER_BUILD, x, y, bPixel);
			}
		}
		if (layerID == MAP_LAYER_GROUND || layerID == MAP_LAYER_BUILD) {
			if (value > maxIndex - 1) {
				return -1;
			}
		}
		if (bPixel) {
			y /= this.cellHeight;
			x /= this.cellWidth;
		}
		int pos = this.widthByTile * y + x;


		setLayer(layerID, value, pos);

		return (short) pos;
	}

	/**
	 * An unknown layer id writes nothing.
	 */
	private void setLayer(byte layerID, byte value, int pos) {
		switch (layerID) {
			case MAP_LAYER_GROUND:
				this.groundData[pos] = value;
				break;
			case MAP_LAYER_BUILD:
				this.buildData[pos] = value;
				break;
			case MAP_LAYER_DATA:
				this.phyData[pos] = value;
		}
	}

	/**
	 * Same check and write as setLayerData with bPixel false, but x and y are always tiles.
	 */
	public short setLayerDataByGrid(byte layerID, int x, int y, byte value) {
		int maxIndex = 0;
		if (layerID == MAP_LAYER_GROUND) {
			maxIndex = this.mi_itemData.length >> 1;
		} else if (layerID == MAP_LAYER_BUILD) {
			maxIndex = this.bi_itemData.length;
		}
		if ((layerID == MAP_LAYER_GROUND || layerID == MAP_LAYER_BUILD) && value > maxIndex - 1) {
			return -1;
		}
		int pos = this.widthByTile * y + x;

		setLayer(layerID, value, pos);
		return (short) pos;
	}

	/**
	 * 设置指定图层的某个值
	 * @param layerID 层ID
	 * @param pos 格子坐标
	 * @param value 要设置的值
	 * @return 设置的格子坐标
	 */
	public short setLayerData(byte layerID, short pos, byte value) {
		// The item range check runs only when dDebug.showErrorInfo is on; otherwise the value is
		// written unchecked.
		if (dDebug.showErrorInfo) {
			int maxIndex = 0;
			if (layerID == MAP_LAYER_GROUND) {
				maxIndex = this.mi_itemData.length >> 1;
			} else if (layerID == MAP_LAYER_BUILD) {
				maxIndex = this.bi_itemData.length;
			}
			if ((layerID == MAP_LAYER_GROUND || layerID == MAP_LAYER_BUILD) && value > maxIndex - 1) {
				pos = -1;
				return pos;
			}
		}

		setLayer(layerID, value, pos);
		return pos;
	}

	/**
	 * 从地图坐标获得格子单元属性
	 * @param x 像素x
	 * @param y 像素y
	 * @return 格子单元属性
	 */
	public byte isCollision(int x, int y) {
		// Points outside the map report CELL_TYPE_WATER. The index check catches y equal to the
		// map height.
		if ((x < 0) || (y < 0) || (x >= getMapWidth()) || (y > getMapHeight())) {
			return CELL_TYPE_WATER;
		}
		// The pixel position becomes a tile index. This check also rejects y equal to the map
		// height, which the test above lets through.
		int index = y / this.cellHeight * this.widthByTile + x / this.cellWidth;
		if ((index < 0) || (index >= this.groundData.length)) {
			return CELL_TYPE_WATER;
		}
		int phy = this.phyData[index];
		byte type = 0;
		// phy of 0 or below, or any code not listed, returns 0. The obstacle and the four board
		// codes report CELL_TYPE_WATER (3), water reports COLLISION_THIS_IS_WATER (4), and the
		// through code reports COLLISION_CANT_STAND (1). For example, a phyData value of 3 returns
		// 4.
		if (phy > 0) {
			switch (phy) {
				case CELL_TYPE_COLLISION_NO_THROUGH:
				case CELL_TYPE_REDRESS_DOWN:
				case CELL_TYPE_REDRESS_UP:
				case CELL_TYPE_REDRESS_LEFT:
				case CELL_TYPE_REDRESS_RIGHT:
					type = CELL_TYPE_WATER;
					break;
				case CELL_TYPE_WATER:
					type = COLLISION_THIS_IS_WATER;
					break;
				case CELL_TYPE_COLLISION_THROUGH:
					type = COLLISION_CANT_STAND;
			}
		}
		return type;
	}

	/**
	 * Only instance arrays are released; the static buffer and mapMLGs are left alone.
	 */
	public void destroy() {
		this.groundData = null;
		this.buildData = null;
		this.phyData = null;

		this.mi_mlg = null;
		this.mi_moduleID = null;
		this.mi_moduleData = null;
		this.mi_itemData = null;

		this.bi_mlg = null;
		this.bi_moduleID = null;
		this.bi_moduleData = null;
		this.bi_itemData = null;
	}

	private static final int	CAMERA_LEFT					= 0;
	private static final int	CAMERA_TOP					= 0;
									
	/**
	 * Tile range of the current view, recomputed by each paint and read by drawBuildLevel and
	 * drawGroundLevel.
	 */
	private static int			startRow					= 0;
											
	private static int			startCol					= 0;
											
	private static int			endRow						= 0;
											
	private static int			endCol						= 0;
											
	/**
	 * Negative sub-tile offset of the view: topLeftX 37 with 16-pixel cells gives -5.
	 */
	private static int			offsetX						= 0;
											
	private static int			offsetY						= 0;
											
	/**
	 * Tile counts set by initMap, used by paint to derive endRow and endCol.
	 */
	private static byte			screenWidthByTile;
												
	private static byte			screenHeightByTile;
												
	private static boolean		redraw						= false;
												
	/**
	 * Ground layer cache that wraps in both axes: tile (c, r) sits at (c * cellWidth mod
	 * bufferWidth, r * cellHeight mod bufferHeight).
	 */
	private static Image		buffer						= null;	
	private static int			bufferWidth					= 0;
												
	private static int			bufferHeight				= 0;
												
	private static Graphics 	bg							= null;
	/**
	 * Inclusive tile range currently held in the buffer; updateBuffer compares against it to
	 * redraw only new edges.
	 */
	private static int			m_prevX0;
	private static int			m_prevY0;
	private static int			m_prevX1;
	private static int			m_prevY1;

	
	/**
	 * Finds where the screen's edges fall in the wrapped buffer. The screen is then copied as one,
	 * two or four rectangles, depending on whether the view wraps horizontally, vertically or
	 * both.
	 */
	public void paint(Graphics g, int topLeftX, int topLeftY){
		
		startRow = topLeftY/cellHeight;
		startCol = topLeftX/cellWidth;
		endRow = startRow + screenHeightByTile;
		endCol = startCol + screenWidthByTile;
		
		offsetY = -(topLeftY%cellHeight);
		offsetX = -(topLeftX%cellWidth);
		// Example with bufferWidth 256, S_WIDTH 240 and topLeftX 100: modX0 is 100 and modX1 is
		// 340 % 256 = 84. The view wraps, so buffer x 100 with width 156 goes to screen x 0, and
		// buffer x 0 with width 84 goes to screen x 156.
		int modX0 = topLeftX%bufferWidth;
		int modY0 = topLeftY%bufferHeight;
		int modX1 = (dConfig.S_WIDTH+topLeftX)%bufferWidth;
		int modY1 = (dConfig.S_HEIGHT+topLeftY)%bufferHeight;
		
		// paint itself calls updateBuffer only while redraw is set, then clears it.
		if (redraw){
			updateBuffer(topLeftX, topLeftY, redraw);
			redraw = !redraw;
		}

		// modX1 > modX0 means the right screen edge has not wrapped past the buffer's end.
		if(modX1 > modX0){
			if(modY1 > modY0){
				copyFromBackImage(g,modX0,modY0,dConfig.S_WIDTH,dConfig.S_HEIGHT,0,0);
			}
			else{
				copyFromBackImage(g,modX0,modY0,dConfig.S_WIDTH,dConfig.S_HEIGHT-modY1,0,0);
				copyFromBackImage(g,modX0,0,dConfig.S_WIDTH,modY1,0,0+dConfig.S_HEIGHT-modY1);
			}
		}
		else{
			if(modY1 > modY0){
				copyFromBackImage(g,modX0,modY0,dConfig.S_WIDTH-modX1,dConfig.S_HEIGHT,0,0);
				copyFromBackImage(g,0,modY0,modX1,dConfig.S_HEIGHT,0+dConfig.S_WIDTH-modX1,0);
			}
			else{
				copyFromBackImage(g,modX0,modY0,dConfig.S_WIDTH-modX1,dConfig.S_HEIGHT-modY1,0,0);
				copyFromBackImage(g,modX0,0,dConfig.S_WIDTH-modX1,modY1,0,0+dConfig.S_HEIGHT-modY1);
				copyFromBackImage(g,0,modY0,modX1,dConfig.S_HEIGHT-modY1,0+dConfig.S_WIDTH-modX1,0);
				copyFromBackImage(g,0,0,modX1,modY1,0+dConfig.S_WIDTH-modX1,0+dConfig.S_HEIGHT-modY1);
			}
		}
		
		drawBuildLevel(g);
	}
	/**
	 * Each buffer side is at least one tile larger than the screen, so the partial tiles at both
	 * edges fit. A width of 240 with 16-pixel cells gives 256; a width of 250 gives (15 + 2) * 16
	 * = 272. When the height divides evenly, two extra tiles are added.
	 */
	private void initBuffer(){
		int bw;
		if ((dConfig.S_WIDTH % cellWidth) == 0){
			bw = dConfig.S_WIDTH+cellWidth;
		}
		else{
			bw = (dConfig.S_WIDTH/cellWidth + 2) * cellWidth;
		}
		int bh;
		if ((dConfig.S_HEIGHT % cellHeight) == 0){
			bh = dConfig.S_HEIGHT+cellHeight*2;
		}
		else{
			bh = (dConfig.S_HEIGHT/cellHeight + 2) * cellHeight;
		}
		// The static image is recreated only when the required size changes, so later maps with
		// the same cell size reuse it.
		if((bw != bufferWidth) || (bh != bufferHeight)){
			bufferWidth = bw;
			bufferHeight = bh;
			buffer = Image.createImage(bufferWidth, bufferHeight);
			bg = buffer.getGraphics();
		}
	}
	
	public void destoryBuffer(){
		bg = null;
		buffer = null;
	}
    /**
     * Works out the inclusive tile range that covers the view. With bRedraw the whole range is
     * drawn; otherwise only columns, then rows, that entered since the last call are drawn,
     * overwriting the wrapped slots of those that left.
     */
    public void updateBuffer(int cameraX, int cameraY, boolean bRedraw){
    	
		int alignedX0 = cameraX/cellWidth;
		int alignedX1 = alignedX0 + (dConfig.S_WIDTH+cellWidth-1)/cellWidth;
		int alignedY0 = cameraY/cellHeight;
		int alignedY1 = alignedY0 + (dConfig.S_HEIGHT/cellHeight) + 1;
		if(bRedraw){
			drawBuffer(alignedX0, alignedY0, alignedX1, alignedY1);
			m_prevX0 = alignedX0;
			m_prevY0 = alignedY0;
			m_prevX1 = alignedX1;
			m_prevY1 = alignedY1;
		}
		// Moving right from columns 0..15 to 1..16 draws from m_prevX1 + 1 to alignedX1, which is
		// column 16. Moving left from 1..16 to 0..15 draws from alignedX0 to m_prevX0 - 1, which
		// is column 0.
		if((m_prevX0 != alignedX0) || (m_prevX1 != alignedX1)){
			int start, end;
			if(m_prevX0 < alignedX0){
				start = m_prevX1+1;
				end = alignedX1;
			}
			else{
				start = alignedX0;
				end = m_prevX0-1;
			}
			drawBuffer(start, alignedY0, end, alignedY1);
			m_prevX0 = alignedX0;
			m_prevX1 = alignedX1;
		}
		if((m_prevY0 != alignedY0) || (m_prevY1 != alignedY1)){
			int start, end;
			if(m_prevY0 < alignedY0){
				start = m_prevY1+1;
				end = alignedY1;
			}
			else{
				start = alignedY0;
				end = m_prevY0-1;
			}
			drawBuffer(alignedX0, start, alignedX1, end);
			m_prevY0 = alignedY0;
			m_prevY1 = alignedY1;
		}
		
    }
	/**
	 * The inclusive range is clamped to the map, then each tile is drawn at its wrapped buffer
	 * position. Positions advance by one cell and wrap by a single subtraction, which works
	 * because a cell is smaller than the buffer.
	 */
	private void drawBuffer(int tileX0, int tileY0, int tileX1, int tileY1){
		int moduleID;
		int flip;
		if (tileX0 < 0 ){
			tileX0 = 0;
		}
		if (tileY0 < 0){
			tileY0 = 0;
		}
		if(tileX1 >= widthByTile){
			tileX1 = widthByTile-1;
		}
		if(tileY1 >= heightByTile){
			tileY1 = heightByTile-1;
		}
		int posX;
		// The start position comes from the same modulo as paint's, so the tiles land where paint
		// expects to read them.
		int posY = (tileY0*cellHeight)%bufferHeight;
		int id;
		for(int j = tileY0; j <= tileY1; ++j){
			posX = (tileX0*cellWidth)%bufferWidth;
			for(int i= tileX0; i <= tileX1; ++i){
				id = groundData[j*widthByTile+i]&255;
				if (id != 255){
       				// A failing tile is printed and skipped, so the rest of the range is still
       				// drawn.
       				try{
		    			moduleID = mi_itemData[id << 1] & 0xff;
		    			flip = mi_itemData[(id << 1) + 1] & 0xff;
		    			int moduleIndex = moduleID << 1;
	            		int mlgId = mi_moduleData[moduleIndex++] & 0xff;
	            		int offsetId = mi_moduleData[moduleIndex] & 0xff;
						mapMLGs[mlgId].drawModule(bg, offsetId, posX, posY, Graphics.TOP | Graphics.LEFT, flip);
       				}
       				catch(Exception e){
       					e.printStackTrace();
       				}
				}
				posX += cellWidth;
				if(posX >= bufferWidth){
					posX -= bufferWidth;
				}
			}
			posY += cellHeight;
			if(posY >= bufferHeight){
				posY -= bufferHeight;
			}
		}
	}
    /**
     * Clips to the target rectangle and shifts the whole buffer so that buffer point (modX, modY)
     * lands on (screenX, screenY). Afterwards the clip is reset to the full screen.
     */
    private void copyFromBackImage(Graphics g, int modX, int modY, int w, int h, int screenX, int screenY){
    		g.setClip(screenX, screenY, w, h);
    		g.drawImage(buffer, screenX-modX, screenY-modY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
    }
	public int getMapWidth(){
		return this.width;
	}
	
	public int getMapHeight(){
		return this.height;
	}

	public int getWidthByTile() {
		return this.widthByTile;
	}

	public int getHeightByTile() {
		return this.heightByTile;
	}

	/**
	 * 获得地图格子信息宽度
	 */
	public int getCellWidth() {
		return cellWidth;
	}

	/**
	 * 获得地图格子信息高度
	 */
	public int getCellHeight() {
		return cellHeight;
	}
	
	
	
	/**
	 * Returns the pixel centres of every cell whose physics code equals value, flattened as x0,
	 * y0, x1, y1 and so on; the array is empty when none match. With a map 20 tiles wide and
	 * 16-pixel cells, index 45 is column 5, row 2, which gives (88, 40).
	 */
	public int[] getSpecialCellGather(int value){
		Vector vector = new Vector();

		int buf_widthByTile = widthByTile;
		int buf_cellWidth = cellWidth;
		int buf_cellHeight = cellHeight;
		int buf_x;
		int buf_y;
	

		for(int i = 0; i<phyData.length; i++){
			// value is cut to a byte before comparing, matching how phyData stores codes.
			if (phyData[i] == (byte)value){
				buf_x = ((i%buf_widthByTile)*buf_cellWidth) + buf_cellWidth/2;
				buf_y = ((i/buf_widthByTile)*buf_cellHeight) + buf_cellHeight/2;
				
				vector.addElement(new int []{buf_x,buf_y});
			}
		}
		
		int data[] = new int[vector.size()*2];
		for(int i = 0 ; i<vector.size() ; i++){
			data[ i*2 + 0 ] = ((int[])vector.elementAt(i))[0];
			data[ i*2 + 1 ] = ((int[])vector.elementAt(i))[1];
		}
		
		
		return data;
	}

}
