/*
 * Sends a DataSearchServiceLocation as a ClientRequest. The constructor keeps the search object,
 * and getProcedureName returns the class's fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Search Service Location Request
 */
public class SearchServiceLocationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String PROCEDURE_NAME = "".intern();
    /**
     * This is the caller's own object. DataSearchServiceLocation has setters, so edits made after
     * construction are seen by whoever reads this request.
     */
    private final DataSearchServiceLocation aDataSearchServiceLocation;

    /**
     * Constructor
     *
     * @param paramDataSearchServiceLocation
     *            DataSeach for service location search
     */
    public SearchServiceLocationRequest(final DataSearchServiceLocation paramDataSearchServiceLocation) {
        this.aDataSearchServiceLocation = paramDataSearchServiceLocation;
    }

    /**
     * Gets the DataSearchServiceLocation parameters for search
     *
     * @return DataSearchServiceLocation
     */
    public DataSearchServiceLocation getDataSearchServiceLocation() {
        return this.aDataSearchServiceLocation;
    }

    /**
     * Reads a static constant, so the name is the same for every instance, whatever search is
     * stored.
     */
    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }

}
