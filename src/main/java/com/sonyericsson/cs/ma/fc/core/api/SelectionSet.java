/*
 * Contract exposing the names of the files a set offers for selection.
 */
package com.sonyericsson.cs.ma.fc.core.api;

import java.util.List;

/**
 * A set of files that can be selected.
 */
public interface SelectionSet {

    List<String> getFileNames();
}
