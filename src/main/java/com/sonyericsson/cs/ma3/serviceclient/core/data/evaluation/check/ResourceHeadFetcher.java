/*
 * Static hook for a check result: a null result throws IllegalArgumentException, and any other
 * result returns at once with no request made.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.data.evaluation.check;

import com.sonyericsson.cs.ma.fc.domain.check.CheckResult;

/**
 * Fetches the heads of the resources that a check result needs from the server.
 */
public final class ResourceHeadFetcher {

    private ResourceHeadFetcher() {
    }

    /**
     * The formulas of the local database carry their resources; the result needs none more.
     */
    public static void fetchResourceHeadFC(final CheckResult result) {
        if (result == null) {
            throw new IllegalArgumentException();
        }
    }
}
