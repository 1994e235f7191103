/*
 * Accepts a device node only when its VidPid matches one of three rules. The device service uses
 * this filter on every node it lists and on every node the native layer reports through a
 * callback.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.osdeviceservice.api.c;

/**
 * Device filter based on Vids and Pids.
 *
 */
public class VidPidFilter implements c {

    /**
     * {@inheritDoc}
     */
    public boolean a(final DeviceNode deviceNode) {
        boolean r = false;
        VidPid vidPid = deviceNode.d();
        if (vidPid != null) {
            // The checks run left to right and stop at the first match, and a node without a
            // VidPid (null) is rejected. 4046 is decimal and accepts any pid; for example, vid
            // 0x0403 with pid 0xfc83 passes at the second check.
            r = matchesVid4046(vidPid) ||
                    matchesFirstVidPid(vidPid) ||
                    matchesSecondVidPid(vidPid);
        }

        return r;
    }

    private boolean matchesFirstVidPid (final VidPid vidPid) {
        if (vidPid.getVid() == 0x0403
                && vidPid.getPid() == 0xfc83) {
           return true;
        }
        return false;
    }

    private boolean matchesVid4046(final VidPid vidPid) {
        if (vidPid.getVid() == 4046) {
            return true;
        }
        return false;
    }

    private boolean matchesSecondVidPid(final VidPid vidPid) {
        if (vidPid.getVid() == 0x0BDB
                && vidPid.getPid() == 0x100E) {
            return true;
        }
        return false;
    }
}
