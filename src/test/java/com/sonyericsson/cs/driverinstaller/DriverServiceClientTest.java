/*
 * Checks how DriverServiceClient folds several install results into one. ERROR wins over
 * NEED_RESTART, which wins over SUCCESS, whatever their order in the list.
 */
package com.sonyericsson.cs.driverinstaller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.driverinstaller.api.InstallResult;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DriverServiceClientTest {

    @Test
    void errorOutranksRestartWhichOutranksSuccessAndNoResultIsAnError() {
        DriverServiceClient client = new DriverServiceClient();
        assertEquals(InstallResult.SUCCESS, client.combineResults(Arrays.asList(InstallResult.SUCCESS)));
        assertEquals(InstallResult.NEED_RESTART,
                client.combineResults(Arrays.asList(InstallResult.SUCCESS, InstallResult.NEED_RESTART)));
        assertEquals(InstallResult.ERROR, client.combineResults(Arrays.asList(InstallResult.NEED_RESTART,
                InstallResult.ERROR, InstallResult.SUCCESS)));
        // An empty list yields ERROR and not SUCCESS, so a run that reported no result counts as
        // failed.
        assertEquals(InstallResult.ERROR, client.combineResults(Collections.<InstallResult>emptyList()));
    }
}
