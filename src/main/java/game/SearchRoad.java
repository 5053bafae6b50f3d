/*
 * Finds a shortest four-way path on a rectangular window of a tile map. search copies the window
 * with getSubMap, which turns each cell into either an obstacle (-1) or an open cell (0), and runs
 * a breadth-first search from the start. It then follows parent indices back from the destination
 * and turns each pair of adjacent cells into a direction code with getNextStep. The print helpers
 * write a step list or a map to standard output.
 */
package game;

import java.lang.reflect.Array;

public final class SearchRoad {
	public static final short OBSTRUCT = -1; //地图中的障碍类型值
	public static final short NO_OBSTRUCT = 0;
	private static int[] dirI = { -1, 1, 0, 0 };
	private static int[] dirJ = { 0, 0, -1, 1 };
	private static boolean is_show_info = false;
	/**
	 * Private constructor: only the static members are meant to be used.
	 */
	private SearchRoad(){};
	/**
	 * x is a column and y a row. (tlx, tly) is the window's top-left cell in smap, and tw, th are
	 * its width and height, so th must be at least 1. Returns one direction code per move from
	 * start to destination, or an empty array when the two are the same cell. Returns null when
	 * either lies outside the window or no open route joins them.
	 */
	public static byte[] search(short[][] smap, int tlx, int tly, int tw, int th, int sx, int sy, int dx, int dy, int collisionValue) {
        //set the map
        int tli = tly;
        int tlj = tlx;
        int si = sy - tli;
        int sj = sx - tlj;
        int di = dy - tli;
        int dj = dx - tlj;
        short map[][] = getSubMap(smap, tli, tlj, tw, th, (short)collisionValue);
        // Start and destination are already relative to the window when they are checked here.
        if(si >= map.length || sj >= map[0].length || si <0 || sj < 0) 
        	return null;
        if(di >= map.length || dj >= map[0].length ||di < 0 || dj < 0) 
        	return null;
        // breadth-first search; each entry holds row, column and the index of its parent entry
        short search_list[][] = new short[map.length*map[0].length][3];
        // Cell values become the distance from the start plus one, so obstacles (-1) and cells
        // already reached never pass the test below. The destination is reset to 0 first, so it
        // stays reachable even when it holds a blocking value, and a start on it keeps 1.
        map[di][dj] = 0;
        map[si][sj] = 1;
        int search_index = 0, cur_index = 0, d_index = 0;
        short cur_i = 0, cur_j = 0;
        search_list[search_index][0] = (short)si;
        search_list[search_index][1] = (short)sj;
        // The start's parent index of -1 is what ends the walk back from the destination.
        search_list[search_index][2] = -1;
        search_index ++;
        short inspect_data = 2;
        byte step_array[];
        while(cur_index < search_list.length){
        	// When the read position catches up with the write position, the queue is empty and
        	// the destination was never reached.
        	if(cur_index == search_index)
        		return null;
        	cur_i = search_list[cur_index][0];
        	cur_j = search_list[cur_index][1];
        	for(int i = 0; i < 4; i++){
        		if(dirI[i]+cur_i < 0 || dirI[i]+cur_i >= map.length || dirJ[i]+cur_j < 0 || dirJ[i]+cur_j >= map[0].length) continue;
        		if(map[dirI[i]+cur_i][dirJ[i]+cur_j] > map[cur_i][cur_j]+1 || map[dirI[i]+cur_i][dirJ[i]+cur_j] == 0){
        			map[dirI[i]+cur_i][dirJ[i]+cur_j] = (short)(map[cur_i][cur_j]+1);
        			if(search_index >= search_list.length) return null;
        			search_list[search_index][0] = (short)(dirI[i]+cur_i);
        			search_list[search_index][1] = (short)(dirJ[i]+cur_j);
        			search_list[search_index][2] = (short)(cur_index);
        			search_index++;
        		}
        	}
        	// The destination is tested after its neighbours are queued, so its list entry holds
        	// the parent chain used below.
        	if(cur_i == di && cur_j == dj){
        		d_index = cur_index;
        		break;
        	}
        	cur_index++;
        }
        // map[di][dj] is the number of cells on the path, counting both ends. Example: start (0,0)
        // and destination (0,2) give 3 cells and 2 steps.
        short road[][] = new short[map[di][dj]][2];
        step_array = new byte[map[di][dj]-1];
		road[0][0] = (short)di;
		road[0][1] = (short)dj;
		int next_index = search_list[d_index][2];
		int c = 1;
		// Each parent is one cell nearer the start, so steps are filled from the back of
		// step_array. In the example above, the first pass stores getNextStep(0,1, 0,2), which is
		// 1 (right), at index 1. The second pass stores 1 again at index 0, then reaches the
		// parent index -1.
		while(next_index >= 0){
			road[c][0] = search_list[next_index][0];
			road[c][1] = search_list[next_index][1];
			step_array[step_array.length-c] = getNextStep(road[c][0], road[c][1], 
					road[c-1][0], road[c-1][1]);
			next_index = search_list[next_index][2];
			c++;
		}
		map = null;
		search_list = null;
		return step_array;
	}
	/**
	 * Returns the code for a move from (cur_i, cur_j) to (pre_i, pre_j). Returns -1 when the two
	 * are the same cell or differ on both axes.
	 */
	public static byte getNextStep(short cur_i, short cur_j, short pre_i, short pre_j){
		int our_i = (int)cur_i;
		int our_j = (int)cur_j;
		int dis_i = our_i - (int)pre_i;
		int dis_j = our_j - (int)pre_j;
		// 0 = left, 1 = right, 2 = up, 3 = down
		if(dis_i == 0){
			// pre lies to the right of cur.
			if(dis_j < 0) return 1;
			if(dis_j > 0) return 0;
		}
		else if(dis_j == 0) {
			// pre lies below cur, since row numbers grow downward.
			if(dis_i < 0) return 3;
			if(dis_i > 0) return 2;
		}
		
		return -1;
	}
	
	/**
	 * The result has th rows and tw columns. A source cell outside smap, judged against the width
	 * of smap's first row, counts as an obstacle, and so does any cell equal to collisionValue.
	 * Every other value becomes NO_OBSTRUCT.
	 */
	public static short[][] getSubMap(short smap[][], int tli, int tlj, int tw, int th, short collisionValue){
		short sub_map[][] = new short[th][tw];
		int ti, tj;
		for(int i = 0; i < th; i++){
			for(int j = 0; j < tw; j++){
				ti = tli+i;
				tj = tlj+j;
				if(ti <0 || ti >= smap.length || tj < 0 || tj >= smap[0].length){
					sub_map[i][j] = OBSTRUCT;
					continue;
				}
				if(smap[ti][tj] == collisionValue)	
					sub_map[i][j] = OBSTRUCT;
				else 								
					sub_map[i][j] = NO_OBSTRUCT;
			}
		}
		return sub_map;
	}
	
	/**
	 * Prints the steps on one line joined by "->". With is_show_dir, codes 0 to 3 print as names
	 * and any other code prints nothing.
	 */
	public static void printStep(byte step[], boolean is_show_dir){
			for(int i = 0; i < step.length; i++){
				if(is_show_dir){
					switch(step[i]){
						case 0: System.out.print("LEFT->");break;
						case 1: System.out.print("RIGHT->");break;
						case 2:	System.out.print("UP->");break;
						case 3: System.out.print("DOWN->");break;
					}
				}
				else
					System.out.print(step[i]+"->");
			}
	}
	/**
	 * The start and destination markers take precedence over cell values. -100 marks a road cell
	 * written by printRoad, and values below 10, negatives included, get a leading space to keep
	 * the columns aligned.
	 */
	public static void printMap(short p[][], int si, int sj, int di, int dj){
		for(int i = 0; i < p.length; i++){
			for(int j = 0; j < p[i].length; j++){
				if(i == si && j == sj){
					System.out.print("+S ");
					continue;
				}
				if(i == di && j == dj){
					System.out.print("+D ");
					continue;
				}
				if(p[i][j] == -1) System.out.print("AA ");
				else if(p[i][j] == -100) System.out.print("** ");
				else if(p[i][j] < 10)
					System.out.print(" "+p[i][j]+" ");
				else System.out.print(p[i][j]+" ");
			}
			System.out.println();
		}
	}
	
	public static void printMap(short p[][]){
		for(int i = 0; i < p.length; i++){
			for(int j = 0; j < p[i].length; j++){
				if(p[i][j] == -1) System.out.print("AA ");
				else if(p[i][j] < 10)
					System.out.print(" "+p[i][j]+" ");
				else System.out.print(p[i][j]+" ");
			}
			System.out.println();
		}
	}
	
	/**
	 * Overwrites every road cell of p with -100 before printing, so the caller's array is changed.
	 * Each road row is {row, column}.
	 */
	public static void printRoad(short p[][], short road[][], int si, int sj, int di, int dj){
		for(int i = 0; i < road.length; i++){
			p[road[i][0]][road[i][1]] = -100;
		}
		printMap(p, si, sj, di, dj); 
	}
}
