/*
 * Turns a count of work units back into bytes and formats them. For example, 12595 units is
 * 12,897,280 bytes, which gives "12.3 MB".
 */
package com.sonyericsson.cs.generic.progress;

/**
 * Texts of progress amounts counted in {@link WorkUnits}.
 */
public final class ProgressFormatter {

    private ProgressFormatter() {
        // no instances
    }

    /** Returns the size text of the work units, such as "12.3 MB". */
    public static String format(int work) {
        // The cast to long comes before the multiplication, so large unit counts do not overflow
        // int.
        return SizeFormatter.format((long) work * WorkUnits.UNIT_SIZE);
    }
}
