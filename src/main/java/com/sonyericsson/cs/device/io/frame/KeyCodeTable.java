/*
 * Translates raw key codes to key indices and back through fixed 256-entry tables held in static
 * fields. The static initializer first fills the name and message strings, then allocates and
 * fills the tables, so every lookup sees finished tables from the first call. Mode 1 uses one flat
 * table per key type (2 or 3), and modes 2 and 3 use one row per frame index from 1 to 5. The
 * forward lookups throw FrameException on input they cannot place. The reverse lookups scan a
 * table for the first matching slot and return 0 when none is found, and getKeyName maps that
 * result to a name constant.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Tables that translate raw key codes into key indices, per key type, key
 * mode and frame, and back again.
 */

public class KeyCodeTable {

	private static LoggerInterface logger;
	private static String prefix;
	/**
	 * Length of every table row; a key code is valid from 0 to tableSize - 1.
	 */
	private static int tableSize;
	/**
	 * Highest frame index. The per-frame tables get maxMode + 1 rows so that frame indices 1 to 5
	 * can index them directly, and the lookups never read row 0.
	 */
	private static int maxMode;
	/**
	 * Mode 1 table for key type 2, indexed by key code; unset slots hold 0.
	 */
	private static int[] tableA;
	/**
	 * Mode 2 table for key type 2, indexed first by frame and then by key code.
	 */
	private static int[][] tableAMode2;
	private static int[][] tableAMode3;
	/**
	 * Mode 1 table for key type 3, with the same layout as tableA.
	 */
	private static int[] tableB;
	private static int[][] tableBMode2;
	private static int[][] tableBMode3;
	/**
	 * Fragments joined into FrameException messages: indices 0 to 2 serve lookupSingle and 3 to 5
	 * serve lookup.
	 */
	private static final String[] errorMessages;
	public static final boolean DEBUG = false;

	static {
		// The name constants are blank finals declared further down. Each must be assigned exactly
		// once here, and Java allows that before the textual declaration because the initializer
		// only assigns them and never reads them.
		CODE_18_NAME = unmask(unmask(""));
		CODE_4_NAME = unmask(unmask(""));
		CODE_8_NAME = unmask(unmask(""));
		CODE_28_NAME = unmask(unmask(""));
		CODE_80_NAME = unmask(unmask(""));
		CODE_43_NAME = unmask(unmask(""));
		CODE_85_NAME = unmask(unmask(""));
		CODE_42_NAME = unmask(unmask(""));
		CODE_83_NAME = unmask(unmask(""));
		CODE_51_NAME = unmask(unmask(""));
		CODE_27_NAME = unmask(unmask(""));
		CODE_88_NAME = unmask(unmask(""));
		CODE_41_NAME = unmask(unmask(""));
		CODE_36_NAME = unmask(unmask(""));
		CODE_31_NAME = unmask(unmask(""));
		CODE_3_NAME = unmask(unmask(""));
		CODE_15_NAME = unmask(unmask(""));
		CODE_21_NAME = unmask(unmask(""));
		CODE_14_NAME = unmask(unmask(""));
		CODE_16_NAME = unmask(unmask(""));
		CODE_30_NAME = unmask(unmask(""));
		CODE_0_NAME = unmask(unmask(""));
		CODE_11_NAME = unmask(unmask(""));
		CODE_24_NAME = unmask(unmask(""));
		CODE_22_NAME = unmask(unmask(""));
		CODE_12_NAME = unmask(unmask(""));
		CODE_89_NAME = unmask(unmask(""));
		CODE_25_NAME = unmask(unmask(""));
		CODE_53_NAME = unmask(unmask(""));
		CODE_87_NAME = unmask(unmask(""));
		CODE_29_NAME = unmask(unmask(""));
		CODE_32_NAME = unmask(unmask(""));
		CODE_54_NAME = unmask(unmask(""));
		CODE_60_NAME = unmask(unmask(""));
		CODE_81_NAME = unmask(unmask(""));
		CODE_255_NAME = unmask(unmask(""));
		CODE_40_NAME = unmask(unmask(""));
		CODE_26_NAME = unmask(unmask(""));
		CODE_86_NAME = unmask(unmask(""));
		CODE_9_NAME = unmask(unmask(""));
		CODE_84_NAME = unmask(unmask(""));
		CODE_82_NAME = unmask(unmask(""));
		CODE_7_NAME = unmask(unmask(""));
		CODE_19_NAME = unmask(unmask(""));
		CODE_13_NAME = unmask(unmask(""));
		CODE_10_NAME = unmask(unmask(""));
		CODE_34_NAME = unmask(unmask(""));
		CODE_61_NAME = unmask(unmask(""));
		CODE_37_NAME = unmask(unmask(""));
		CODE_33_NAME = unmask(unmask(""));
		CODE_17_NAME = unmask(unmask(""));
		CODE_50_NAME = unmask(unmask(""));
		CODE_23_NAME = unmask(unmask(""));
		CODE_39_NAME = unmask(unmask(""));
		CODE_20_NAME = unmask(unmask(""));
		CODE_5_NAME = unmask(unmask(""));
		CODE_1_NAME = unmask(unmask(""));
		CODE_35_NAME = unmask(unmask(""));
		CODE_2_NAME = unmask(unmask(""));
		CODE_38_NAME = unmask(unmask(""));
		CODE_52_NAME = unmask(unmask(""));
		CODE_6_NAME = unmask(unmask(""));
		CODE_55_NAME = unmask(unmask(""));
		// Messages are gathered in a local array and published to the final field in one
		// assignment.
		String[] messages = new String[6];
		messages[0] = unmask(unmask(""));
		messages[1] = unmask(unmask(""));
		messages[2] = unmask(unmask(""));
		messages[3] = unmask(unmask(""));
		messages[4] = unmask(unmask(""));
		messages[5] = unmask(unmask(""));
		errorMessages = messages;
		logger = LoggingHandler.createLogger();
		// Common lead-in placed before every FrameException message.
		prefix = unmask(unmask(""));
		// Sizes are set before allocation, so the arrays below get 256 slots and 6 frame rows.
		tableSize = 256;
		maxMode = 5;
		tableA = new int[tableSize];
		tableAMode2 = new int[maxMode + 1][tableSize];
		tableAMode3 = new int[maxMode + 1][tableSize];
		tableB = new int[tableSize];
		tableBMode2 = new int[maxMode + 1][tableSize];
		tableBMode3 = new int[maxMode + 1][tableSize];
		// The init methods write into the arrays allocated just above, so they must run after the
		// allocations. The CODE_n values they use are compile-time constants and are already
		// usable here.
		initTableA();
		initTableAMode2();
		initTableAMode3();
		initTableB();
		initTableBMode2();
		initTableBMode3();
	}

	/**
	 * Forward lookup for any mode. Mode 1 goes to lookupSingle. Modes 2 and 3 need keycode in
	 * 0..255 and frameIndex in 1..5, and read that frame row of the table for key type 2 or 3.
	 * Example: lookup(20, 2, 2, 1) reads tableAMode2[1][20] and returns 8, while lookup(20, 2, 2,
	 * 2) returns 0 because frame row 2 is never filled.
	 */
	public static int lookup(int keycode, int keytype, int mode, int frameIndex)throws FrameException{
		// Built before the branch so every failure message starts with the same prefix.
		String messagePrefix = prefix + errorMessages[3];
	    
		// Mode 1 is checked before the range test, so frameIndex is never validated for it.
		if (mode == 1) {
		    return lookupSingle(keycode, keytype, mode);
		}
		else if (keycode<tableSize&&keycode>-1&&frameIndex>0&&frameIndex<=maxMode){
			if(keytype==2){
				if(mode==2){
					return tableAMode2[frameIndex][keycode];
				}else if(mode==3){
					return tableAMode3[frameIndex][keycode];
				}
			}else if(keytype==3){
				if(mode==2){
					return tableBMode2[frameIndex][keycode];
				}else if(mode==3){
					return tableBMode3[frameIndex][keycode];
				}
			}
		}
		
		// Reached by an out-of-range keycode or frameIndex, by a key type other than 2 or 3, or by
		// a mode other than 1, 2 or 3. For example, lookup(20, 2, 4, 1) throws.
		throw new FrameException(messagePrefix+errorMessages[4]+frameIndex+errorMessages[5]+keycode);
	}
	/**
	 * Mode 1 forward lookup that returns tableA or tableB at keycode for key type 2 or 3. It
	 * throws for any other key type, any mode other than 1, or a keycode outside 0..255. A code
	 * set in initTableA maps to itself, so 18 gives 18, and an unset code such as 2 gives 0.
	 */
	public static int lookupSingle(int keycode, int keytype, int mode)throws FrameException{
		String messagePrefix = prefix + errorMessages[3];
		if (keycode < tableSize && keycode > -1) {
		    if (keytype == 2 && mode == 1) {
			return tableA[keycode];
		    }
		    else if (keytype == 3 && mode == 1) {
			return tableB[keycode];
		    }
		}
		// The message carries the key code, then the key type, then the mode, using fragments 2
		// and then 1 as separators.
		throw new FrameException(messagePrefix + errorMessages[0] + keycode + errorMessages[2] + keytype + errorMessages[1] + mode);
	}
	/**
	 * Inverse of lookup: finds the key code whose slot holds the given index. Mode 1 goes to
	 * reverseLookupSingle. For modes 2 and 3 it picks the frame row for key type 2 or 3 and scans
	 * it upward. It never throws: bad arguments and misses both return 0, the same value as a
	 * match at key code 0.
	 */
	public static int reverseLookup(int index, int keytype, int mode, int frameIndex){
	    if (mode == 1) {
			return reverseLookupSingle(index, keytype, mode);
		}else if (index < tableSize && index > -1 && frameIndex > 0 && frameIndex <= maxMode){
	    	// Stays null for a key type other than 2 or 3, or a mode other than 2 or 3, and that
	    	// skips the scan.
	    	int[][] tmpTable = null;
	    	if(keytype==2){
	    		if(mode==2){
	    			tmpTable = tableAMode2;
	    		} else if (mode == 3) {
	    			tmpTable = tableAMode3;
	    		}
			}
			if(keytype==3){
	    		if(mode==2){
	    			tmpTable = tableBMode2;
	    		} else if (mode == 3) {
	    			tmpTable = tableBMode3;
	    		}
			}
	    	if (tmpTable != null) {
	    		// The scan returns the lowest key code holding that index. In tableAMode3 frame 4,
	    		// both 29 and 255 hold 255, so a reverse lookup of 255 there returns 29. An index
	    		// of 0 matches the first cleared slot.
	    		for (int i = 0; i < tmpTable[frameIndex].length; i++) {
	    			if (tmpTable[frameIndex][i] == index) {
	    				return i;
	    			}
	    		}
	    	}
	    }
		return 0;
	}
	/**
	 * Mode 1 inverse of lookupSingle that scans tableA or tableB for the first slot equal to index
	 * and returns its position. It returns 0 if the mode is not 1, the key type is not 2 or 3, or
	 * no slot matches. Listed codes map to themselves, so reverseLookupSingle(37, 2, 1) returns
	 * 37.
	 */
	public static int reverseLookupSingle(int index, int keytype, int mode){
		if(mode==1){
			if (index < tableSize && tableSize > -1) {
				int[] tmpTable = null;
				if (keytype == 2 && mode == 1) {
				    tmpTable = tableA;
				}
				else if (keytype == 3 && mode == 1) {
				    tmpTable = tableB;
				}
				if (tmpTable != null) {
					for (int i = 0; i < tmpTable.length; i++) {
						if (tmpTable[i] == index) {
							return i;
						}
					}
				}
			}
		}
		return 0;
	}
	/**
	 * Fills the key type 2 mode 1 table so that each listed code maps to its own value; every
	 * other slot stays 0.
	 */
	private static void initTableA(){
		clearArray(tableA);
		tableA[CODE_1] = 1;
		tableA[CODE_7] = 7;
		tableA[CODE_8] = 8;
		tableA[CODE_9] = 9;
		tableA[CODE_10] = 10;
		tableA[CODE_11] = 11;
		tableA[CODE_13] = 13;
		tableA[CODE_14] = 14;
		tableA[CODE_15] = 15;
		tableA[CODE_16] = 16;
		tableA[CODE_17] = 17;
		tableA[CODE_18] = 18;
		tableA[CODE_19] = 19;
		tableA[CODE_20] = 20;
		tableA[CODE_23] = 23;
		tableA[CODE_24] = 24;
		tableA[CODE_25] = 25;
		tableA[CODE_26] = 26;
		tableA[CODE_27] = 27;
		tableA[CODE_28] = 28;
		tableA[CODE_29] = 29;
		tableA[CODE_30] = 30;
		tableA[CODE_32] = 32;
		tableA[CODE_33] = 33;
		tableA[CODE_34] = 34;
		tableA[CODE_36] = 36;
		tableA[CODE_37] = 37;
		tableA[CODE_38] = 38;
		tableA[CODE_39] = 39;
		tableA[CODE_42] = 42;
		tableA[CODE_43] = 43;
		tableA[CODE_50] = 50;
		tableA[CODE_51] = 51;
		tableA[CODE_52] = 52;
		tableA[CODE_53] = 53;
		tableA[CODE_54] = 54;
		tableA[CODE_55] = 55;
		tableA[CODE_60] = 60;
		tableA[CODE_61] = 61;
		tableA[CODE_255] = 255;
	}
	/**
	 * Fills frames 1, 3 and 4 of the key type 2 mode 2 table, and each filled frame maps 255 to
	 * 255. Frames 2 and 5 and every unset slot stay 0.
	 */
	private static void initTableAMode2(){
		clearTable(tableAMode2);
		tableAMode2[1][8] = 6;
		tableAMode2[1][20] = 8;
		tableAMode2[1][13] = 9;
		tableAMode2[1][255] = 255;
		tableAMode2[3][85] = 6;
		tableAMode2[3][86] = 7;
		tableAMode2[3][87] = 12;
		tableAMode2[3][88] = 15;
		tableAMode2[3][89] = 17;
		tableAMode2[3][21] = 18;
		tableAMode2[3][82] = 19;
		tableAMode2[3][255] = 255;
		tableAMode2[4][33] = 1;
		tableAMode2[4][54] = 2;
		tableAMode2[4][32] = 3;
		tableAMode2[4][80] = 5;
		tableAMode2[4][81] = 6;
		tableAMode2[4][255] = 255;
	}
	/**
	 * Same entries as the mode 2 table, plus codes 83 and 84 in frame 3 and code 29 in frame 4.
	 * Code 29 shares index 255 with code 255.
	 */
	private static void initTableAMode3(){
		clearTable(tableAMode3);
		tableAMode3[1][8] = 6;
		tableAMode3[1][20] = 8;
		tableAMode3[1][13] = 9;
		tableAMode3[1][255] = 255;
		tableAMode3[3][85] = 6;
		tableAMode3[3][86] = 7;
		tableAMode3[3][87] = 12;
		tableAMode3[3][88] = 15;
		tableAMode3[3][89] = 17;
		tableAMode3[3][21] = 18;
		tableAMode3[3][82] = 19;
		tableAMode3[3][83] = 20;
		tableAMode3[3][84] = 21;
		tableAMode3[3][255] = 255;
		tableAMode3[4][33] = 1;
		tableAMode3[4][54] = 2;
		tableAMode3[4][32] = 3;
		tableAMode3[4][80] = 5;
		tableAMode3[4][81] = 6;
		tableAMode3[4][29] = 255;
		tableAMode3[4][255] = 255;
	}
	/**
	 * Same identity mapping as initTableA, except that codes 42 and 43 are left at 0, so key type
	 * 3 has no index for them.
	 */
	private static void initTableB(){
		clearArray(tableB);
		tableB[CODE_1] = 1;
		tableB[CODE_7] = 7;
		tableB[CODE_8] = 8;
		tableB[CODE_9] = 9;
		tableB[CODE_10] = 10;
		tableB[CODE_11] = 11;
		tableB[CODE_13] = 13;
		tableB[CODE_14] = 14;
		tableB[CODE_15] = 15;
		tableB[CODE_16] = 16;
		tableB[CODE_17] = 17;
		tableB[CODE_18] = 18;
		tableB[CODE_19] = 19;
		tableB[CODE_20] = 20;
		tableB[CODE_23] = 23;
		tableB[CODE_24] = 24;
		tableB[CODE_25] = 25;
		tableB[CODE_26] = 26;
		tableB[CODE_27] = 27;
		tableB[CODE_28] = 28;
		tableB[CODE_29] = 29;
		tableB[CODE_30] = 30;
		tableB[CODE_32] = 32;
		tableB[CODE_33] = 33;
		tableB[CODE_34] = 34;
		tableB[CODE_36] = 36;
		tableB[CODE_37] = 37;
		tableB[CODE_38] = 38;
		tableB[CODE_39] = 39;
		tableB[CODE_50] = 50;
		tableB[CODE_51] = 51;
		tableB[CODE_52] = 52;
		tableB[CODE_53] = 53;
		tableB[CODE_54] = 54;
		tableB[CODE_55] = 55;
		tableB[CODE_60] = 60;
		tableB[CODE_61] = 61;
		tableB[CODE_255] = 255;
	}
	/**
	 * Holds the same entries as tableAMode2, in a separate array.
	 */
	private static void initTableBMode2(){
		clearTable(tableBMode2);
		tableBMode2[1][8] = 6;
		tableBMode2[1][20] = 8;
		tableBMode2[1][13] = 9;
		tableBMode2[1][255] = 255;
		tableBMode2[3][85] = 6;
		tableBMode2[3][86] = 7;
		tableBMode2[3][87] = 12;
		tableBMode2[3][88] = 15;
		tableBMode2[3][89] = 17;
		tableBMode2[3][21] = 18;
		tableBMode2[3][82] = 19;
		tableBMode2[3][255] = 255;
		tableBMode2[4][33] = 1;
		tableBMode2[4][54] = 2;
		tableBMode2[4][32] = 3;
		tableBMode2[4][80] = 5;
		tableBMode2[4][81] = 6;
		tableBMode2[4][255] = 255;
	}
	/**
	 * Holds the same entries as tableAMode3, except that code 29 is not set in frame 4.
	 */
	private static void initTableBMode3(){
		clearTable(tableBMode3);
		tableBMode3[1][8] = 6;
		tableBMode3[1][20] = 8;
		tableBMode3[1][13] = 9;
		tableBMode3[1][255] = 255;
		tableBMode3[3][85] = 6;
		tableBMode3[3][86] = 7;
		tableBMode3[3][87] = 12;
		tableBMode3[3][88] = 15;
		tableBMode3[3][89] = 17;
		tableBMode3[3][21] = 18;
		tableBMode3[3][82] = 19;
		tableBMode3[3][83] = 20;
		tableBMode3[3][84] = 21;
		tableBMode3[3][255] = 255;
		tableBMode3[4][33] = 1;
		tableBMode3[4][54] = 2;
		tableBMode3[4][32] = 3;
		tableBMode3[4][80] = 5;
		tableBMode3[4][81] = 6;
		tableBMode3[4][255] = 255;
	}
	/**
	 * Zeroes every slot so the init method starts from an all-zero table before writing.
	 */
	private static void clearArray(int[] tab){
		for(int i=0;i<tab.length;i++){
			tab[i]=0;
		}
	}
	/**
	 * Zeroes every row, including row 0 and the frames the init methods leave unset.
	 */
	private static void clearTable(int[][] tab){
		for(int i=0;i<tab.length;i++){
			for(int j=0;j<tab[i].length;j++){
				tab[i][j]=0;
			}
		}
	}
	// Returns the name of the key found by a single-mode reverse lookup.
	public static String getKeyName(byte keycode, int keytype, int mode){
		// The byte keycode widens with its sign, so raw values from 0x80 to 0xFF arrive as
		// negative numbers, match no slot and come back as 0. A value absent from the chosen
		// table, such as 2, also comes back as 0. A result with no case, such as 61, falls to
		// default and likewise gives the code-0 name.
		switch (reverseLookupSingle(keycode, keytype, mode)) {
			case 0:
				return CODE_0_NAME;
			case 1:
				return CODE_1_NAME;
			case 2:
				return CODE_2_NAME;
			case 3:
				return CODE_3_NAME;
			case 4:
				return CODE_4_NAME;
			case 5:
				return CODE_5_NAME;
			case 6:
				return CODE_6_NAME;
			case 7:
				return CODE_7_NAME;
			case 8:
				return CODE_8_NAME;
			case 9:
				return CODE_9_NAME;
			case 10:
				return CODE_10_NAME;
			case 11:
				return CODE_11_NAME;
			case 12:
				return CODE_12_NAME;
			case 13:
				return CODE_13_NAME;
			case 14:
				return CODE_14_NAME;
			case 15:
				return CODE_15_NAME;
			case 16:
				return CODE_16_NAME;
			case 17:
				return CODE_17_NAME;
			case 18:
				return CODE_18_NAME;
			case 19:
				return CODE_19_NAME;
			case 20:
				return CODE_20_NAME;
			case 21:
				return CODE_21_NAME;
			case 22:
				return CODE_22_NAME;
			case 23:
				return CODE_23_NAME;
			case 24:
				return CODE_24_NAME;
			case 25:
				return CODE_25_NAME;
			case 26:
				return CODE_26_NAME;
			case 27:
				return CODE_27_NAME;
			case 28:
				return CODE_28_NAME;
			case 29:
				return CODE_29_NAME;
			case 30:
				return CODE_30_NAME;
			case 31:
				return CODE_31_NAME;
			case 32:
				return CODE_32_NAME;
			case 33:
				return CODE_33_NAME;
			case 34:
				return CODE_34_NAME;
			case 35:
				return CODE_35_NAME;
			case 36:
				return CODE_36_NAME;
			case 37:
				return CODE_37_NAME;
			case 38:
				return CODE_38_NAME;
			case 39:
				return CODE_39_NAME;
			case 40:
				return CODE_40_NAME;
			case 41:
				return CODE_41_NAME;
			case 50:
				return CODE_50_NAME;
			case 51:
				return CODE_51_NAME;
			case 52:
				return CODE_52_NAME;
			case 53:
				return CODE_53_NAME;
			case 54:
				return CODE_54_NAME;
			case 55:
				return CODE_55_NAME;
			case 60:
				return CODE_60_NAME;
			case 80:
				return CODE_80_NAME;
			case 81:
				return CODE_81_NAME;
			case 83:
				return CODE_83_NAME;
			case 84:
				return CODE_84_NAME;
			case 85:
				return CODE_85_NAME;
			case 86:
				return CODE_86_NAME;
			case 87:
				return CODE_87_NAME;
			case 255:
				return CODE_255_NAME;
			default:
				return CODE_0_NAME;
		}
	}
	// A single-character constant has its only character XORed with 0x79.
	private static char[] unmask(String value){
		// Converts the string to a fresh character array, which the char[] overload then XORs in
		// place.
		char[] chars = value.toCharArray();
		// Strings of any other length pass through this step unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x79;
		}
		return chars;
	}
	// XORs each character with a repeating five-value key and interns the result.
	private static String unmask(char[] chars){
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key repeats every five characters: position 7 uses the key for 7 % 5 = 2, which
			// is 108.
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	/**
	 * Each CODE_n int constant equals n, and its CODE_n_NAME partner is assigned in the static
	 * initializer.
	 */
	public static final int CODE_0 = 0;
	public static final String CODE_0_NAME;
	public static final int CODE_1 = 1;
	public static final String CODE_1_NAME;
	public static final int CODE_2 = 2;
	public static final String CODE_2_NAME;
	public static final int CODE_3 = 3;
	public static final String CODE_3_NAME;
	public static final int CODE_4 = 4;
	public static final String CODE_4_NAME;
	public static final int CODE_5 = 5;
	public static final String CODE_5_NAME;
	public static final int CODE_6 = 6;
	public static final String CODE_6_NAME;
	public static final int CODE_7 = 7;
	public static final String CODE_7_NAME;
	public static final int CODE_8 = 8;
	public static final String CODE_8_NAME;
	public static final int CODE_9 = 9;
	public static final String CODE_9_NAME;
	public static final int CODE_10 = 10;
	public static final String CODE_10_NAME;
	public static final int CODE_11 = 11;
	public static final String CODE_11_NAME;
	public static final int CODE_12 = 12;
	public static final String CODE_12_NAME;
	public static final int CODE_13 = 13;
	public static final String CODE_13_NAME;
	public static final int CODE_14 = 14;
	public static final String CODE_14_NAME;
	public static final int CODE_15 = 15;
	public static final String CODE_15_NAME;
	public static final int CODE_16 = 16;
	public static final String CODE_16_NAME;
	public static final int CODE_17 = 17;
	public static final String CODE_17_NAME;
	public static final int CODE_18 = 18;
	public static final String CODE_18_NAME;
	public static final int CODE_19 = 19;
	public static final String CODE_19_NAME;
	public static final int CODE_20 = 20;
	public static final String CODE_20_NAME;
	public static final int CODE_21 = 21;
	public static final String CODE_21_NAME;
	public static final int CODE_22 = 22;
	public static final String CODE_22_NAME;
	public static final int CODE_23 = 23;
	public static final String CODE_23_NAME;
	public static final int CODE_24 = 24;
	public static final String CODE_24_NAME;
	public static final int CODE_25 = 25;
	public static final String CODE_25_NAME;
	public static final int CODE_26 = 26;
	public static final String CODE_26_NAME;
	public static final int CODE_27 = 27;
	public static final String CODE_27_NAME;
	public static final int CODE_28 = 28;
	public static final String CODE_28_NAME;
	public static final int CODE_29 = 29;
	public static final String CODE_29_NAME;
	public static final int CODE_30 = 30;
	public static final String CODE_30_NAME;
	public static final int CODE_31 = 31;
	public static final String CODE_31_NAME;
	public static final int CODE_32 = 32;
	public static final String CODE_32_NAME;
	public static final int CODE_33 = 33;
	public static final String CODE_33_NAME;
	public static final int CODE_34 = 34;
	public static final String CODE_34_NAME;
	public static final int CODE_35 = 35;
	public static final String CODE_35_NAME;
	public static final int CODE_36 = 36;
	public static final String CODE_36_NAME;
	public static final int CODE_37 = 37;
	public static final String CODE_37_NAME;
	public static final int CODE_38 = 38;
	public static final String CODE_38_NAME;
	public static final int CODE_39 = 39;
	public static final String CODE_39_NAME;
	public static final int CODE_40 = 40;
	public static final String CODE_40_NAME;
	public static final int CODE_41 = 41;
	public static final String CODE_41_NAME;
	public static final int CODE_42 = 42;
	public static final String CODE_42_NAME;
	public static final int CODE_43 = 43;
	public static final String CODE_43_NAME;
	public static final int CODE_50 = 50;
	public static final String CODE_50_NAME;
	public static final int CODE_51 = 51;
	public static final String CODE_51_NAME;
	public static final int CODE_52 = 52;
	public static final String CODE_52_NAME;
	public static final int CODE_53 = 53;
	public static final String CODE_53_NAME;
	public static final int CODE_54 = 54;
	public static final String CODE_54_NAME;
	public static final int CODE_55 = 55;
	public static final String CODE_55_NAME;
	public static final int CODE_60 = 60;
	public static final String CODE_60_NAME;
	public static final int CODE_61 = 61;
	public static final String CODE_61_NAME;
	public static final int CODE_80 = 80;
	public static final String CODE_80_NAME;
	public static final int CODE_81 = 81;
	public static final String CODE_81_NAME;
	public static final int CODE_82 = 82;
	public static final String CODE_82_NAME;
	public static final int CODE_83 = 83;
	public static final String CODE_83_NAME;
	public static final int CODE_84 = 84;
	public static final String CODE_84_NAME;
	public static final int CODE_85 = 85;
	public static final String CODE_85_NAME;
	public static final int CODE_86 = 86;
	public static final String CODE_86_NAME;
	public static final int CODE_87 = 87;
	public static final String CODE_87_NAME;
	public static final int CODE_88 = 88;
	public static final String CODE_88_NAME;
	public static final int CODE_89 = 89;
	public static final String CODE_89_NAME;
	public static final int CODE_255 = 255;
	public static final String CODE_255_NAME;
}
