package com.sonyericsson.cs.mtp.api;

/**
 * The MTP service: the MTP operations of the native layer, on a phone.
 */
public interface b extends NativeLayerInterface
{
}
