/*
 * Storable pairing of a set name with its list of ATCommand entries, both fixed at construction.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.util.List;

/**
 * A named set of AT commands, as stored on the storage server.
 */
public class ATCommandSet implements Binarifiable {
    private static final long serialVersionUID = 1L;

    private final String aName;
    private final List<ATCommand> aCommands;

    public ATCommandSet(String pName, List<ATCommand> pCommands) {
        aName = pName;
        aCommands = pCommands;
    }

    public String getName() {
        return aName;
    }

    /**
     * Returns the list given to the constructor, so its contents stay mutable through this
     * reference.
     */
    public List<ATCommand> getCommands() {
        return aCommands;
    }
}
