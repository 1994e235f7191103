package com.sonyericsson.cs.network.check;

import com.sonyericsson.cs.network.connectivity.ConnectivityCheck;

/**
 * A condition of the network.
 */
public interface NetworkCondition extends ConnectivityCheck {
}
