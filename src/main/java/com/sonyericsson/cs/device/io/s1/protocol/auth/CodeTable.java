/*
 * Splits the phone's two comma lists once, at construction, and pairs names with entries by
 * position. Each lookup trims both sides, then splits the matched entry into its AID and its two
 * trailing certificate digits.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * The table the phone sends as two property values: the part names, and for each part in the same order its entry,
 * the AID followed by one digit per root certificate ('1' when the part is signed by it). Both lists are separated by
 * commas.
 */
public class CodeTable implements CodeLookup {

    private final String[] names;
    private final String[] entries;

    public CodeTable(final String dirData, final String fileList) {
        // The -1 limit keeps trailing empty fields, so positions stay aligned; a null file list
        // throws here, while a null dir list simply yields no entries.
        names = fileList.split(",", -1);
        entries = dirData == null ? new String[0] : dirData.split(",", -1);
    }

    private String entry(final String name) {
        // Only positions present in both lists are searched, and the first matching name wins when
        // a name repeats.
        for (int i = 0; i < names.length && i < entries.length; i++) {
            if (names[i].trim().equals(name)) {
                return entries[i].trim();
            }
        }
        return null;
    }

    private boolean hasRootCert(final String name, final int fromEnd) {
        final String entry = entry(name);
        // fromEnd 2 reads the next-to-last character and 1 reads the last; for the entry "ABC10"
        // the first certificate is set and the second is not.
        return entry != null && entry.length() >= 2 && entry.charAt(entry.length() - fromEnd) == '1';
    }

    @Override
    public String lookup(final String name) {
        final String entry = entry(name);
        // Drops the two certificate digits, so "ABC10" gives "ABC"; an entry shorter than two
        // characters is returned as it stands, and an unknown name gives null.
        return entry == null || entry.length() < 2 ? entry : entry.substring(0, entry.length() - 2);
    }

    @Override
    public boolean hasFirstRootCert(final String name) {
        return hasRootCert(name, 2);
    }

    @Override
    public boolean hasSecondRootCert(final String name) {
        return hasRootCert(name, 1);
    }
}
