package com.sonyericsson.cs.ma3.serviceclient.core.service;

import com.sonyericsson.cs.ma3.serviceclient.core.api.SessionListener;

/**
 * Listener of the service state.
 */
public interface ServiceStateListener extends SessionListener {
}
