package com.sonyericsson.cs.ma.fc.domain.job;

import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecution;

/**
 * A prepared service execution.
 */
public interface Job extends ServiceExecution {
}
