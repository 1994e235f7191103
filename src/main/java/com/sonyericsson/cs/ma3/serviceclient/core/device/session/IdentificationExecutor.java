/*
 * Runs the identification of a session's device, reporting progress to the monitor and returning
 * the IdentificationInfo, or failing with StatusException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationInfo;
import com.sonyericsson.cs.ma.status.StatusException;

/**
 * Identifies the device of a session.
 */
public interface IdentificationExecutor {

    IdentificationInfo execute(ProgressMonitor monitor) throws StatusException;
}
