/*
 * Holds secured entries and errors in two lists that subclasses decide how to judge through
 * hasErrors.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;

import java.util.ArrayList;

/**
 * Result of icon synching
 */
public abstract class IconSynchResult
{

    protected ArrayList<DataIconSynchSecure> secures;
    protected ArrayList<DataIconSynchError> errors;


    /**
     * Must be called before addSecure, addError, getErrorCount or getSecures; until then both
     * lists are null and those calls throw NullPointerException.
     */
    protected void init()
    {
        secures = new ArrayList<DataIconSynchSecure>();
        errors = new ArrayList<DataIconSynchError>();
    }

    /**
     * Add a secured entry
     *
     * @param aSecure the entry to add
     */
    public void addSecure(final DataIconSynchSecure aSecure)
    {
        secures.add(aSecure);
    }

    public abstract boolean hasErrors();

    public void addError(final DataIconSynchError aError)
    {
        errors.add(aError);
    }

    public int getErrorCount()
    {
        return errors.size();
    }

    /**
     * @return the secured entries
     */
    public DataIconSynchSecure[] getSecures()
    {
        // Builds a fresh array on each call in the order of insertion, so callers cannot change
        // the list through it.
        final DataIconSynchSecure[] result = new DataIconSynchSecure[secures.size()];
        secures.toArray(result);
        return result;
    }

}
