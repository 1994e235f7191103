package com.sonyericsson.cs.mtp.api;

/**
 * Receives the MTP events of a device; called by the native layer.
 */
public interface EventCallback
{
}
