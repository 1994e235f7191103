package com.sonyericsson.cs.ma.fc.core.releasenotes;

import com.sonyericsson.cs.ma.domain.release.ReleaseInfoPair;

import java.util.Locale;

/**
 * Builds the release notes of a change of a phone's software.
 */
public class ReleaseNotesBuilder {

    /**
     * @param current the phone's releases
     * @param next the releases the update installs
     * @param locale the language of the notes
     * @return the notes, null when none are known: no source of release notes is in the program
     */
    public ReleaseNotes build(ReleaseInfoPair current, ReleaseInfoPair next, Locale locale) throws Exception {
        return null;
    }
}
