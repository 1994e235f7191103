package com.sonyericsson.cs.ma3.core.update.remote;

/**
 * What the update server answers for an update bundle.
 */
public interface BundleResult {
}
