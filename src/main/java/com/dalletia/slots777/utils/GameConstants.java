/*
 * Holds fixed game tables in public static arrays: an eleven-by-four int table, and fifteen jagged
 * tables LINES1 to LINES15, where LINESn has n rows of five indices from 0 to 14. Each LINESn
 * repeats the rows of the previous table in the same order and appends one row, so row k holds the
 * same values in every table that has it. Static initializer blocks fill the jagged arrays when
 * the class loads, and no methods are declared.
 */
package com.dalletia.slots777.utils;

public class GameConstants {
	/**
	 * Eleven rows of four values each. Every row is nondecreasing from left to right, and only the
	 * last two rows start with a nonzero value, 5 and 1, while the others start at 0. Rows are
	 * read by position, so reordering them changes what each index returns.
	 */
	public static int COINS[][] = new int[][]{{0, 50, 250, 1000}, {0, 15, 75, 500}, {0, 10, 50, 250}, 
		{0, 10, 50, 250}, {0, 25, 100, 500},{0, 5, 25, 100}, {0, 5, 15, 75}, 
		{0, 25, 100, 500}, {0, 5, 15, 75},{5, 100, 2000, 10000},{1, 4, 50, 400}};
	
	/**
	 * Entry k of every row in every LINES table satisfies index % 5 == k. Reading index as row * 5
	 * + column, each row therefore picks one cell per column of a three-row, five-column grid, and
	 * {5,6,7,8,9} runs straight across row 1.
	 */
	public static int LINES1[][] = new int[][]{{5, 6, 7, 8, 9}};
	/**
	 * Only the row count is allocated here, and the rows are null until the static block below
	 * fills them. Static initializers run in textual order, so each block has to stay after its
	 * array's declaration.
	 */
	public static int LINES2[][] = new int[2][];
	static{
		LINES2[0] = new int[]{5, 6, 7, 8, 9};
		LINES2[1] = new int[]{0, 1, 2, 3, 4};
	}
	public static int LINES3[][] = new int[3][];
	static {
		LINES3[0] = new int[]{5, 6, 7, 8, 9};
		LINES3[1] = new int[]{0, 1, 2, 3, 4};
		LINES3[2] = new int[]{10, 11, 12, 13, 14};
	}
	public static int LINES4[][] = new int[4][];
	static {
		LINES4[0] = new int[]{5, 6, 7, 8, 9};
		LINES4[1] = new int[]{0, 1, 2, 3, 4};
		LINES4[2] = new int[]{10, 11, 12, 13, 14};
		// With row = index / 5, this traces rows 0,1,2,1,0; the row that LINES5 adds is its
		// mirror, 2,1,0,1,2.
		LINES4[3] = new int[]{0, 6, 12, 8, 4};
	}
	
	public static int LINES5[][] = new int[5][];
	static {
		LINES5[0] = new int[]{5, 6, 7, 8, 9};
		LINES5[1] = new int[]{0, 1, 2, 3, 4};
		LINES5[2] = new int[]{10, 11, 12, 13, 14};
		LINES5[3] = new int[]{0, 6, 12, 8, 4};
		LINES5[4] = new int[]{10, 6, 2, 8, 14};
	}
	public static int LINES6[][] = new int[6][];
	static {
		LINES6[0] = new int[]{5, 6, 7, 8, 9};
		LINES6[1] = new int[]{0, 1, 2, 3, 4};
		LINES6[2] = new int[]{10, 11, 12, 13, 14};
		LINES6[3] = new int[]{0, 6, 12, 8, 4};
		LINES6[4] = new int[]{10, 6, 2, 8, 14};
		// This traces rows 1,0,0,0,1, the middle at both ends and the top across the centre three;
		// LINES7 adds the bottom counterpart, 1,2,2,2,1.
		LINES6[5] = new int[]{5, 1, 2, 3, 9};
	}
	
	public static int LINES7[][] = new int[7][];
	static {
		LINES7[0] = new int[]{5, 6, 7, 8, 9};
		LINES7[1] = new int[]{0, 1, 2, 3, 4};
		LINES7[2] = new int[]{10, 11, 12, 13, 14};
		LINES7[3] = new int[]{0, 6, 12, 8, 4};
		LINES7[4] = new int[]{10, 6, 2, 8, 14};
		LINES7[5] = new int[]{5, 1, 2, 3, 9};
		LINES7[6] = new int[]{5, 11, 12, 13, 9};
	}
	public static int LINES8[][] = new int[8][];
	static {
		LINES8[0] = new int[]{5, 6, 7, 8, 9};
		LINES8[1] = new int[]{0, 1, 2, 3, 4};
		LINES8[2] = new int[]{10, 11, 12, 13, 14};
		LINES8[3] = new int[]{0, 6, 12, 8, 4};
		LINES8[4] = new int[]{10, 6, 2, 8, 14};
		LINES8[5] = new int[]{5, 1, 2, 3, 9};
		LINES8[6] = new int[]{5, 11, 12, 13, 9};
		// This traces rows 0,0,1,2,2, stepping from top to bottom; LINES9 adds 2,2,1,0,1.
		LINES8[7] = new int[]{0, 1, 7, 13, 14};
	}
	
	
	public static int LINES9[][] = new int[9][];
	static {
		LINES9[0] = new int[]{5, 6, 7, 8, 9};
		LINES9[1] = new int[]{0, 1, 2, 3, 4};
		LINES9[2] = new int[]{10, 11, 12, 13, 14};
		LINES9[3] = new int[]{0, 6, 12, 8, 4};
		LINES9[4] = new int[]{10, 6, 2, 8, 14};
		LINES9[5] = new int[]{5, 1, 2, 3, 9};
		LINES9[6] = new int[]{5, 11, 12, 13, 9};
		LINES9[7] = new int[]{0, 1, 7, 13, 14};
		LINES9[8] = new int[]{10, 11, 7, 3, 9};
	}
	public static int LINES10[][] = new int[10][];
	static {
		LINES10[0] = new int[]{5, 6, 7, 8, 9};
		LINES10[1] = new int[]{0, 1, 2, 3, 4};
		LINES10[2] = new int[]{10, 11, 12, 13, 14};
		LINES10[3] = new int[]{0, 6, 12, 8, 4};
		LINES10[4] = new int[]{10, 6, 2, 8, 14};
		LINES10[5] = new int[]{5, 1, 2, 3, 9};
		LINES10[6] = new int[]{5, 11, 12, 13, 9};
		LINES10[7] = new int[]{0, 1, 7, 13, 14};
		LINES10[8] = new int[]{10, 11, 7, 3, 9};
		LINES10[9] = new int[]{5, 11, 7, 3, 9};
	}
	
	public static int LINES11[][] = new int[11][];
	static {
		LINES11[0] = new int[]{5, 6, 7, 8, 9};
		LINES11[1] = new int[]{0, 1, 2, 3, 4};
		LINES11[2] = new int[]{10, 11, 12, 13, 14};
		LINES11[3] = new int[]{0, 6, 12, 8, 4};
		LINES11[4] = new int[]{10, 6, 2, 8, 14};
		LINES11[5] = new int[]{5, 1, 2, 3, 9};
		LINES11[6] = new int[]{5, 11, 12, 13, 9};
		LINES11[7] = new int[]{0, 1, 7, 13, 14};
		LINES11[8] = new int[]{10, 11, 7, 3, 9};
		LINES11[9] = new int[]{5, 11, 7, 3, 9};
		LINES11[10] = new int[]{5, 1, 7, 13, 9};
	}
	public static int LINES12[][] = new int[12][];
	static {
		LINES12[0] = new int[]{5, 6, 7, 8, 9};
		LINES12[1] = new int[]{0, 1, 2, 3, 4};
		LINES12[2] = new int[]{10, 11, 12, 13, 14};
		LINES12[3] = new int[]{0, 6, 12, 8, 4};
		LINES12[4] = new int[]{10, 6, 2, 8, 14};
		LINES12[5] = new int[]{5, 1, 2, 3, 9};
		LINES12[6] = new int[]{5, 11, 12, 13, 9};
		LINES12[7] = new int[]{0, 1, 7, 13, 14};
		LINES12[8] = new int[]{10, 11, 7, 3, 9};
		LINES12[9] = new int[]{5, 11, 7, 3, 9};
		LINES12[10] = new int[]{5, 1, 7, 13, 9};
		LINES12[11] = new int[]{0, 6, 7, 8, 4};
	}
	
	public static int LINES13[][] = new int[13][];
	static {
		LINES13[0] = new int[]{5, 6, 7, 8, 9};
		LINES13[1] = new int[]{0, 1, 2, 3, 4};
		LINES13[2] = new int[]{10, 11, 12, 13, 14};
		LINES13[3] = new int[]{0, 6, 12, 8, 4};
		LINES13[4] = new int[]{10, 6, 2, 8, 14};
		LINES13[5] = new int[]{5, 1, 2, 3, 9};
		LINES13[6] = new int[]{5, 11, 12, 13, 9};
		LINES13[7] = new int[]{0, 1, 7, 13, 14};
		LINES13[8] = new int[]{10, 11, 7, 3, 9};
		LINES13[9] = new int[]{5, 11, 7, 3, 9};
		LINES13[10] = new int[]{5, 1, 7, 13, 9};
		LINES13[11] = new int[]{0, 6, 7, 8, 4};
		LINES13[12] = new int[]{10, 6, 7, 8, 14};
	}
	
	public static int LINES14[][] = new int[14][];
	static {
		LINES14[0] = new int[]{5, 6, 7, 8, 9};
		LINES14[1] = new int[]{0, 1, 2, 3, 4};
		LINES14[2] = new int[]{10, 11, 12, 13, 14};
		LINES14[3] = new int[]{0, 6, 12, 8, 4};
		LINES14[4] = new int[]{10, 6, 2, 8, 14};
		LINES14[5] = new int[]{5, 1, 2, 3, 9};
		LINES14[6] = new int[]{5, 11, 12, 13, 9};
		LINES14[7] = new int[]{0, 1, 7, 13, 14};
		LINES14[8] = new int[]{10, 11, 7, 3, 9};
		LINES14[9] = new int[]{5, 11, 7, 3, 9};
		LINES14[10] = new int[]{5, 1, 7, 13, 9};
		LINES14[11] = new int[]{0, 6, 7, 8, 4};
		LINES14[12] = new int[]{10, 6, 7, 8, 14};
		LINES14[13] = new int[]{0, 6, 2, 8, 4};
	
	}
	/**
	 * This is the full set of fifteen distinct rows, and every smaller LINESn equals its first n
	 * rows.
	 */
	public static int LINES15[][] = new int[15][];
	
	static {
		LINES15[0] = new int[]{5, 6, 7, 8, 9};
		LINES15[1] = new int[]{0, 1, 2, 3, 4};
		LINES15[2] = new int[]{10, 11, 12, 13, 14};
		LINES15[3] = new int[]{0, 6, 12, 8, 4};
		LINES15[4] = new int[]{10, 6, 2, 8, 14};
		LINES15[5] = new int[]{5, 1, 2, 3, 9};
		LINES15[6] = new int[]{5, 11, 12, 13, 9};
		LINES15[7] = new int[]{0, 1, 7, 13, 14};
		LINES15[8] = new int[]{10, 11, 7, 3, 9};
		LINES15[9] = new int[]{5, 11, 7, 3, 9};
		LINES15[10] = new int[]{5, 1, 7, 13, 9};
		LINES15[11] = new int[]{0, 6, 7, 8, 4};
		LINES15[12] = new int[]{10, 6, 7, 8, 14};
		LINES15[13] = new int[]{0, 6, 2, 8, 4};
		LINES15[14] = new int[]{10, 6, 12, 8, 14};
	}
	/**
	 * Non-final, like the tables, so an assignment anywhere would change the value for every
	 * reader; its value is its own name.
	 */
	public static String SOUND = "SOUND";
	public static String applicationID = "YOUR_APP_ID";
}
