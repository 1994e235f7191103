package com.sonyericsson.cs.preferences;

/**
 * Receives reports on the synchronization of preferences.
 */
public interface Reporter {

    /**
     * Informs the user about all actions taken during synchronization of loaded preferences with
     * the default values given by the code.
     * 
     * @param description
     */
    void inform(String description);
}
