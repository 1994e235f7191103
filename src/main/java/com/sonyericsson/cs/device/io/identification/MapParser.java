/*
 * Turns a text memory map read from a stream into a MemoryMap. parse walks the input line by line.
 * It hands each section line to parseSection, which keeps consuming the region lines after it
 * through parseRegions, and each header line to parseHeader. All helpers advance the same
 * LineNumberReader, so each resumes where the last stopped and error messages carry the current
 * line number. Finally linkEntries pairs headers with sections by name, and a map with no pairs is
 * rejected.
 */
package com.sonyericsson.cs.device.io.identification;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class MapParser {
    public final static String marker = decode(""); //$NON-NLS-1$

    /**
     * Message fragments and line prefixes, looked up by index across the parser; reordering them
     * changes which text each check uses.
     */
    private static final String[] labels = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    };

    // Restores an XOR-masked string constant.
    private static String decode(final String s) {
        // Each char is XORed with a key picked by its index modulo 5, so the key sequence repeats
        // every five characters; since XOR undoes itself, masking and restoring are the same
        // operation.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 6;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 53;
                break;
            default:
                key = 8;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one instance.
        return new String(chars).intern();
    }

    /**
     * Reads a memory map.
     *
     * @param input The memory map file stream.
     * @return The parsed memory map contents.
     * @throws ParseException Any error while parsing.
     */
    public MemoryMap parse(final InputStream input) throws ParseException {

        // LineNumberReader counts lines as they are read, so after a readLine its line number is
        // the 1-based number of the line just returned; the helpers rely on this for messages.
        final LineNumberReader reader = new LineNumberReader(new BufferedReader(new InputStreamReader(input)));
        String line;

        Vector<MemorySection> sections = new Vector<MemorySection>();
        Vector<SectionHeader> headers = new Vector<SectionHeader>();
        try {
            while ((line = reader.readLine()) != null) {
                // A section line is consumed together with the region lines that follow it;
                // continue keeps it from also being tested as a header.
                if (line.startsWith(labels[5])) {
                    sections.add(parseSection(line, reader));
                    continue;
                }

                if (line.startsWith(labels[8])) {
                    headers.add(parseHeader(line, reader));
                }
            }
        } catch (IOException e) {
            // I/O failures are reported as ParseException, with a message suffix chosen by whether
            // the exception carried a message.
            String s = e.getMessage();
            s = labels[7] + (s != null ? labels[10] + s : labels[6]);
            throw new ParseException(s);
        }

        // An empty result means no header matched any section by name, which includes input that
        // had neither.
        MemoryMap map = linkEntries(headers, sections);
        if (map.getCount() < 1) {
            throw new ParseException(labels[9]);
        }

        return map;
    }

    private MemorySection parseSection(final String line, final LineNumberReader reader) throws ParseException {
        final MemorySection section = new MemorySection();
        final StringTokenizer st = new StringTokenizer(line);
        // At least two whitespace-separated tokens are needed: the first is the prefix and is
        // skipped, the second becomes the section name.
        if (st.countTokens() < 2) {
            throw new ParseException(labels[17] + st.countTokens() + labels[13]
                    + reader.getLineNumber());
        }

        st.nextToken();
        section.setName(st.nextToken());
        try {
            // The line after the section line must exist and pass the literal check below,
            // otherwise parsing fails with the current line number.
            final String l = reader.readLine();
            if (l == null) {
                throw new ParseException(labels[15] + reader.getLineNumber());
            }
            if (l.indexOf("") == -1) { //$NON-NLS-1$
                throw new ParseException(labels[16] + reader.getLineNumber());
            }
            // region lines follow until the closing line or the end of input
            String t;
            while ((t = reader.readLine()) != null && t.indexOf("") <= -1) { //$NON-NLS-1$
                try {
                    // A malformed region line fails the whole parse; the rethrow appends the
                    // number of that region line.
                    section.addRegions(parseRegions(t));
                } catch (ParseException e) {
                    throw new ParseException(e.getMessage() + labels[13]
                            + reader.getLineNumber());
                }
            }
        } catch (IOException e) {
            String s = e.getMessage();
            s = labels[7] + (s != null ? labels[10] + s : labels[6]);
            throw new ParseException(s);
        } catch (ParseException e) {
            // Rewraps with the same message, so the original exception is not kept as the cause.
            throw new ParseException(e.getMessage());
        }

        return section;
    }

    /**
     * Scans a line's tokens for address tokens, and each one consumes the following token as its
     * size. Tokens without the address prefix are ignored, and a line with none yields an empty
     * array.
     */
    private MemoryRegion[] parseRegions(final String t) throws ParseException {
        final Vector<MemoryRegion> v = new Vector<MemoryRegion>();
        StringTokenizer st = new StringTokenizer(t);
        while (st.hasMoreTokens()) {
            String u = st.nextToken();
            while (u.startsWith(labels[3])) {
                long address = 0, size = 0;
                try {
                    // The first two characters are the prefix and the rest is parsed as
                    // hexadecimal, so a tail of 1f00 gives address 7936.
                    address = Long.parseLong(u.substring(2, u.length()), 16);
                } catch (NumberFormatException e) {
                    throw new ParseException(labels[1] + u + "");
                }
                // get size
                u = st.nextToken();
                // The size token's last character is checked as a unit suffix; the digits before
                // it are decimal kilobytes.
                if ("".equalsIgnoreCase(u.substring(u.length() - 1))) {
                    final String digits = u.substring(0, u.length() - 1);
                    try {
                        size = Integer.parseInt(digits);
                    } catch (NumberFormatException e) {
                        throw new ParseException(labels[2] + u
                                + "");
                    }
                } else {
                    throw new ParseException(labels[0]
                            + u + "");
                }
                // ok we got address and size tokens
                v.add(new MemoryRegion(address, size * 1024L));
                // break makes the inner while act as an if, so each address token yields one
                // region.
                break;
            }
        }

        final MemoryRegion[] r = new MemoryRegion[v.size()];
        v.toArray(r);
        return r;
    }

    private SectionHeader parseHeader(final String line, final LineNumberReader reader) throws ParseException {
        final StringTokenizer header = new StringTokenizer(line);
        // Six tokens are required: prefix, layer id, load address, run address, bank and section
        // name, in that order; extra tokens are ignored.
        if (header.countTokens() < 6) {
            throw new ParseException(labels[12] + header.countTokens() + labels[13] + reader.getLineNumber());
        }

        header.nextToken();

        final SectionHeader sc = new SectionHeader();
        sc.setLayerId(header.nextToken());

        String t = header.nextToken();

        try {
            // Parsed as a long then cast to int, so only the low 32 bits are kept.
            sc.setLoadAddress((int) Long.parseLong(t.substring(2, t.length()), 16));
        } catch (NumberFormatException e) {
            throw new ParseException(labels[14]
                    + t + labels[13] + reader.getLineNumber());
        }

        t = header.nextToken();
        try {
            sc.setRunAddress((int) Long.parseLong(t.substring(2, t.length()), 16));
        } catch (NumberFormatException e) {
            throw new ParseException(labels[11] + t
                    + labels[13] + reader.getLineNumber());
        }

        t = header.nextToken();
        sc.setBank(t);
        t = header.nextToken();
        sc.setSectionName(t);

        return sc;
    }

    /**
     * Counts must match, but pairing is by name, not position. Each header is joined to every
     * section whose name equals its section name ignoring case, so duplicate names give several
     * entries and an unmatched header gives none. Entries follow header order.
     */
    private MemoryMap linkEntries(final Vector<SectionHeader> headers, final Vector<MemorySection> sections) throws ParseException {
        if (headers.size() != sections.size()) {
            throw new ParseException(labels[4]);
        }
        MemoryMap map = new MemoryMap();
        for (int i = 0; i < headers.size(); i++) {
            final SectionHeader h = (SectionHeader) headers.get(i);
            final String name = h.getSectionName();
            for (int j = 0; j < sections.size(); j++) {
                final MemorySection s = (MemorySection) sections.get(j);
                if (s.getName().equalsIgnoreCase(name)) {
                    final MapEntry entry = new MapEntry();
                    entry.setHeader(h);
                    entry.setSection(s);
                    map.addEntry(entry);
                }
            }
        }
        return map;
    }
}
