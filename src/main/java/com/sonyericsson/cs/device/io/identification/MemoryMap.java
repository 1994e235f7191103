/*
 * Holds the header and section pairs built by the parser in insertion order and lets callers look
 * one up by the ids stored in its header.
 */
package com.sonyericsson.cs.device.io.identification;

import java.util.Vector;

public class MemoryMap {
    private Vector<MapEntry> entries = new Vector<MapEntry>();
    private static final String separator = decode(""); //$NON-NLS-1$

    // Restores an XOR-masked string constant.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 120;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 65;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void addEntry(final MapEntry o) {
        entries.add(o);
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * Linear scan returning the first entry whose header has both the given pid and section id, or
     * null when none matches; a later entry with the same ids is never returned.
     */
    public MapEntry findEntry(final int pid, final int sec) {
        for (int i = 0; i < entries.size(); i++) {
            final Object o = entries.get(i);
            // The instanceof test also skips null elements.
            if (o instanceof MapEntry) {
                if (((MapEntry) o).getHeader().getPid() == pid && ((MapEntry) o).getHeader().getSectionId() == sec) {
                    return (MapEntry) o;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        String s = ""; //$NON-NLS-1$
        for (int i = 0; i < entries.size(); i++) {
            MapEntry o = (MapEntry) entries.get(i);
            // The separator is placed before each entry, including the first.
            s += separator;
            s += o.toString();
        }
        return s;
    }
}
