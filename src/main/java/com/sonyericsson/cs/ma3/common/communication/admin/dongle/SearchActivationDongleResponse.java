/*
 * Holds the list of ActivationDongle search matches as a ServerResponse. The list passed in is
 * stored and returned as the same object.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

import java.util.List;

/**
 * SearchActivationDongleResponse
 */
public class SearchActivationDongleResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Not copied or wrapped, so changes made through the caller's reference appear here. An empty
     * list or null passes through unchecked.
     */
    private final List<ActivationDongle> aActivationDongleSearchResult;

    /**
     * Constructor
     *
     * @param aActivationDongleSearchResult
     *            The result of the search
     */
    public SearchActivationDongleResponse(final List<ActivationDongle> aActivationDongleSearchResult) {
        this.aActivationDongleSearchResult = aActivationDongleSearchResult;
    }

    /**
     * Gets the search results
     *
     * @return Search results
     */
    public List<ActivationDongle> getActivationDongleSearchResult() {
        return this.aActivationDongleSearchResult;
    }
}
