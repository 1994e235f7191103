package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.service.StatusProvider;

/**
 * The status provider of the adapter.
 */
class ServiceStatus implements StatusProvider {
}
