package com.sonyericsson.cs.ma.fc.core.service;

import com.sonyericsson.cs.ma.fc.core.context.ServiceStopListener;

/**
 * Callback of the client.
 */
public interface ClientCallback extends ServiceStopListener {
}
