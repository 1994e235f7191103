/*
 * Callbacks a running service uses to ask the user for a choice or for text, show information,
 * report progress and add log lines.
 */
package com.sonyericsson.cs.ma.fc.domain.execution;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;

import java.util.List;

/**
 * What a service running on a phone asks of the user.
 */
public interface UserInteraction {

    /** @return the choice the user made, null if none */
    String askChoice(String caption, String text, List<String> choices, String initialValue, boolean cancelAllowed);

    /**
     * May throw UserCanceledException; askChoice declares no checked exception and signals no
     * choice with null.
     */
    String askText(String caption, String text, String defaultValue) throws UserCanceledException;

    void showInfo(String caption, String text);

    /** @return a monitor for the next part of the service */
    ProgressMonitor getMonitor();

    /** Adds a line to the service's log. */
    void appendLine(String line);
}
