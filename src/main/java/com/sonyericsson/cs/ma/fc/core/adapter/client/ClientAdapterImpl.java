package com.sonyericsson.cs.ma.fc.core.adapter.client;

import com.sonyericsson.cs.ma.fc.core.client.ClientAdapter;

/**
 * The client adapter.
 */
public class ClientAdapterImpl implements ClientAdapter {
}
