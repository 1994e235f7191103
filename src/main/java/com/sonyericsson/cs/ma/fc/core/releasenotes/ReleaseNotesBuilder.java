/*
 * Turns the differences between two release pairs into release note text.
 */
package com.sonyericsson.cs.ma.fc.core.releasenotes;

import com.sonyericsson.cs.ma.domain.release.ReleaseInfo;
import com.sonyericsson.cs.ma.domain.release.ReleaseInfoPair;

import java.util.Locale;
import java.util.Objects;

/**
 * Builds the release notes of a change of a phone's software.
 */
public class ReleaseNotesBuilder {

    /**
     * @param current the phone's releases
     * @param next the releases the update installs
     * @param locale the language of the notes
     * @return the notes: a line for each of the phone's two software parts that the update changes, its release
     *         before and after
     */
    public ReleaseNotes build(ReleaseInfoPair current, ReleaseInfoPair next, Locale locale) throws Exception {
        // The line for the current part comes first; if neither part changes, the text is empty
        // and ReleaseNotes.hasContent returns false.
        return new ReleaseNotes(change(current.getCurrent(), next.getCurrent(), locale)
                + change(current.getOther(), next.getOther(), locale));
    }

    private static String change(ReleaseInfo from, ReleaseInfo to, Locale locale) {
        // Objects.equals treats two nulls as equal; otherwise, with from A and to B, the result is
        // "A -> B" followed by the platform line separator from %n, and a null side is printed as
        // null.
        return Objects.equals(from, to) ? "" : String.format(locale, "%s -> %s%n", from, to);
    }
}
