/*
 * Picks the name under which a file presentation is displayed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.presentation;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

/**
 * The name that a file presentation is shown under.
 */
public final class PresentationResolver {

    private PresentationResolver() {
    }

    /**
     * @return the presentation text, else the file name
     */
    public static String resolveName(final DataFilePresentation presentation) {
        // A null or empty presentation text falls back to the file name. A null presentation
        // throws NullPointerException.
        return presentation.aFilePresentation != null && presentation.aFilePresentation.length() > 0
                ? presentation.aFilePresentation : presentation.aFileName;
    }
}
