package com.sonyericsson.cs.network.proxy;

/**
 * Asked when a proxy needs the user.
 */
public interface ProxyListener {
}
