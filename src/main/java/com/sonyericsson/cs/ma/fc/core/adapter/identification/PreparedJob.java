/*
 * Wraps a job that the service search prepared and hands execution straight to it, keeping the
 * identification session the job belongs to. Constructing one marks the owning search step as
 * having found a service, under that step's lock. The flag is therefore set before the wrapper can
 * be used.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.DownloadException;
import com.sonyericsson.cs.ma.fc.domain.execution.UserInteraction;
import com.sonyericsson.cs.ma.fc.domain.job.Job;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The job that the service search prepared for the selected service; the search counts as one that found it.
 */
class PreparedJob implements Job {

    private final Job job;
    private final IdentificationSession session;

    PreparedJob(final ServiceSearchStep step, final Job job, final IdentificationSession session) {
        this.job = job;
        this.session = session;
        // The lock comes from the step itself, so this write is serialized with everything else
        // the step guards with it; finally releases it even if the setter throws.
        final ReentrantLock lock = ServiceSearchStep.getLock(step);
        lock.lock();
        try {
            ServiceSearchStep.setServiceFound(step, true);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void execute(final UserInteraction interaction, final ProgressMonitor monitor)
            throws UserCanceledException, DownloadException, DeviceDisconnectedException {
        // Pure delegation: the interaction, the monitor and every exception pass through
        // unchanged.
        job.execute(interaction, monitor);
    }

    IdentificationSession getSession() {
        return session;
    }
}
