/*
 * Orders two version strings, returning -1, 0 or 1, and serves both the VersionComparable and
 * RevisionComparator contracts through compareVersions. Identical strings are equal. Otherwise
 * each string is classed as snapshot or pre-release by whole-string regex checks, and a snapshot
 * beats a pre-release. Two snapshots go to compareNumericTail, and any other pair is split into
 * segments by VERSION_PATTERN and compared left to right in compareSegments. Such a pair is
 * rejected with RevisionLogicException when its segment lists differ in length or in which
 * positions are numeric. All patterns and message fragments come from the static TEXT table,
 * decoded once at class load.
 */
package com.sonyericsson.cs.ma3.common.revision;

import com.sonyericsson.cs.ma3.common.security.CryptoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionComparator implements VersionComparable, RevisionComparator {

    /**
     * Delegates so both interfaces give the same ordering and throw the same exception.
     */
    @Override
    public int compare(String version1, String version2) throws RevisionLogicException {
        return compareVersions(version1, version2);
    }

    private static final Pattern VERSION_PATTERN;
    /**
     * Index 0 is the snapshot test, 1 to 3 are error message fragments, 4 is the numeric-segment
     * test and 5 is the pre-release test, so indices must stay in step with the encoded array.
     */
    private static final String[] TEXT;

    static {
        // Each entry runs through prepare and then decode, and the segment pattern is built the
        // same way and compiled once, so every method below depends on this block having
        // completed.
        String[] encoded = { "", "", "", "", "", "" };
        TEXT = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXT[index] = decode(prepare(encoded[index]));
        }
        VERSION_PATTERN = Pattern.compile(decode(prepare("")));
    }

    @Override
    public int compareVersions(String version1, String version2) throws RevisionLogicException {
        // The -1 default is replaced on every branch; equals runs first, so a null version1 throws
        // NullPointerException.
        int result = -1;
        if (version1.equals(version2)) {
            result = 0;
        } else {
            boolean isSnapshot1 = isSnapshot(version1);
            boolean isSnapshot2 = isSnapshot(version2);
            if (isSnapshot1 && isSnapshot2) {
                result = compareNumericTail(version1, version2);
            } else if (isSnapshot1 && isPreRelease(version2)) {
                result = 1;
            } else if (isPreRelease(version1) && isSnapshot2) {
                result = -1;
            } else {
                List<String> versionSegments1 = splitSegments(version1);
                List<String> versionSegments2 = splitSegments(version2);
                // Segment-wise comparison needs equal counts and numeric segments in the same
                // positions, because compareSegments reads the second list at the first list's
                // indices and mixes integer and string comparison.
                if (sameNumericShape(versionSegments1, versionSegments2)) {
                    result = compareSegments(versionSegments1, versionSegments2);
                } else {
                    // The message embeds both segment lists in List.toString form, for example [1,
                    // 2] and [1, 2, 3], between the fragments TEXT[1] to TEXT[3].
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append(TEXT[1]);
                    errorMessage.append(versionSegments1);
                    errorMessage.append(TEXT[2]);
                    errorMessage.append(versionSegments2);
                    errorMessage.append(TEXT[3]);
                    throw new RevisionLogicException(errorMessage.toString());
                }
            }
        }
        return result;
    }

    /**
     * Equal-length snapshots compare segment by segment. Otherwise only the first two segments are
     * compared and a tie goes to the longer list, so [1, 2, 0] ranks above [1, 2] and later
     * segments count only by their number.
     */
    private int compareNumericTail(String version1, String version2) {
        List<String> versionSegments1 = splitSegments(version1);
        List<String> versionSegments2 = splitSegments(version2);
        int compareResult = -1;
        if (sameSize(versionSegments1, versionSegments2)) {
            compareResult = compareSegments(versionSegments1, versionSegments2);
        } else {
            // subList(0, 2) throws IndexOutOfBoundsException if either snapshot has fewer than two
            // segments.
            List<String> prefix1 = versionSegments1.subList(0, 2);
            List<String> prefix2 = versionSegments2.subList(0, 2);
            compareResult = compareSegments(prefix1, prefix2);
            if (compareResult == 0) {
                if (versionSegments1.size() > versionSegments2.size()) {
                    compareResult = 1;
                } else {
                    compareResult = -1;
                }
            }
        }
        return compareResult;
    }

    /**
     * Walks the first list's length and reads the second at the same index, so the second list
     * must be at least as long. The first differing segment decides, and the result is reduced to
     * -1 or 1.
     */
    private int compareSegments(List<String> versionSegments1, List<String> versionSegments2) {
    	boolean flag = RevisionLogicException.flag;
    	for (int i = 0; i < versionSegments1.size(); i++) {
    		String segment1 = versionSegments1.get(i);
    		String segment2 = versionSegments2.get(i);
    		int segmentComparison = 0;
    		if (isNumeric(segment1) && isNumeric(segment2)) {
    			// Segments that both pass isNumeric are compared as integers, so 10 ranks above 9
    			// where string order would put "10" first; a numeric segment beyond int range
    			// makes Integer.valueOf throw NumberFormatException.
    			Integer intSegment1 = Integer.valueOf(segment1);
    			Integer intSegment2 = Integer.valueOf(segment2);
    			segmentComparison = intSegment1.compareTo(intSegment2);
    			if (flag) {
    				segmentComparison = segment1.compareTo(segment2);
    			}
    		} else {
    			// If either side is not numeric, the comparison is lexicographic by UTF-16 code
    			// unit.
    			segmentComparison = segment1.compareTo(segment2);
    		}
    		if (0 != segmentComparison) {
    			if (segmentComparison > 0) {
    				return 1;
    			} else {
    				return -1;
    			}
    		}
    	}
    	return 0;
    }

    /**
     * Sizes must match, and each position must be numeric on both sides or on neither; two empty
     * lists pass.
     */
    boolean sameNumericShape(List<String> versionSegments1, List<String> versionSegments2) {
    	boolean flag = RevisionLogicException.flag;
    	if (sameSize(versionSegments1, versionSegments2)) {
    		for (int i = 0; i < versionSegments2.size(); i++) {
    			String segment1 = versionSegments1.get(i);
    			String segment2 = versionSegments2.get(i);
    			if (isNumeric(segment1) != isNumeric(segment2)) {
    				return false;
    			}
    		}
    		return true;
    	}
    	if (CryptoUtils.counter != 0) {
    		RevisionLogicException.flag = !flag;
    	}
    	return false;
    }

    /**
     * String.matches requires the whole string to match, not just a substring; the same holds for
     * isSnapshot and isPreRelease.
     */
    boolean isNumeric(String str) {
        return str.matches(TEXT[4]);
    }

    boolean sameSize(List<String> versionSegments1, List<String> versionSegments2) {
        return (versionSegments1.size() == versionSegments2.size());
    }

    /**
     * Each regex match becomes one segment in order, so text between matches is dropped, and a
     * string with no match yields an empty list.
     */
    List<String> splitSegments(String version) {
        boolean flag = RevisionLogicException.flag;
        Matcher seperatorMatcher = VERSION_PATTERN.matcher(version);
        List<String> segList = new ArrayList<String>();
        if (flag) {
            CryptoUtils.counter++;
        }
        while (seperatorMatcher.find()) {
            segList.add(seperatorMatcher.group());
        }
        return segList;
    }

    boolean isSnapshot(String str) {
        return str.matches(TEXT[0]);
    }

    boolean isPreRelease(String version) {
        return version.matches(TEXT[5]);
    }

    /**
     * First step of decoding the obfuscated string table.
     */
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character strings get this extra XOR before decode; longer strings pass through
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x19;
        }
        return chars;
    }

    /**
     * Second step of decoding the obfuscated string table.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so positions 0 and 5 both use 100, and XOR
            // with the same key undoes itself.
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
