/*
 * Sends a DataSearchActivationDongle filter as a ClientRequest. The constructor keeps the filter,
 * and getProcedureName gives the class's fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * SearchActivationDongleRequest
 */
public class SearchActivationDongleRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String PROCEDURE_NAME = "".intern();
    /**
     * The request shares this filter object with the caller. DataSearchActivationDongle has
     * setters, so changes made after construction show through the getter.
     */
    private final DataSearchActivationDongle aDataSearchActivationDongle;

    /**
     * Constructor
     *
     * @param aDataSearchActivationDongle
     *            The DataSearchActivationDongle object containing the search parameters
     */
    public SearchActivationDongleRequest(final DataSearchActivationDongle aDataSearchActivationDongle) {
        this.aDataSearchActivationDongle = aDataSearchActivationDongle;
    }

    /**
     * Gets the DataSearchActivationDongle
     *
     * @return DataSearchActivationDongle
     */
    public DataSearchActivationDongle getDataSearchActivationDongle() {
        // Returns the stored filter itself, not a copy.
        return this.aDataSearchActivationDongle;
    }

    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
}
