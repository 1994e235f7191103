/*
 * Read-only accessors for one service record: a LongPair key, title and subtitle, labels,
 * StringPair entries, an enabled flag, path, date, url and flags.
 */
package com.sonyericsson.cs.ma.domain.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ServiceDetails {

    LongPair getPair();

    String getTitle();

    String getSubtitle();

    b getStatus();

    List<String> getLabels();

    List<StringPair> getEntries();

    boolean isEnabled();

    String getPath();

    Date getDate();

    String getUrl();

    Set<a> getFlags();

}
