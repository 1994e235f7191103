/*
 * Passes each device operation (open, command with or without a data phase, reading, writing,
 * event registration and close) straight to one NativeLayerInterface, returning its result and
 * letting any MTPException propagate unchanged. The delegate is chosen once at construction and
 * defaults to a NativeLayerImpl. Besides delegating, the class couples two static boolean flags,
 * NativeLayerImpl.enabled and MTPException.b, by flipping them in the injecting constructor and in
 * sendCommandDataOut. Because both flags are static, every instance in the process shares them.
 */
package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;
import com.sonyericsson.cs.mtp.api.b;

@a
public class MTPServiceImpl implements b
{
    /**
     * Assigned only in the constructors and never null afterwards, so each method can call it
     * without a check.
     */
    private NativeLayerInterface nativeLayer;

    /**
     * With no argument, calls go to the native methods of NativeLayerImpl.
     */
    public MTPServiceImpl()
    {
        this.nativeLayer = new NativeLayerImpl();
    }

    public MTPServiceImpl(NativeLayerInterface nativeLayerInterface)
    {
        // The flag is read before anything else, so the flip below inverts the value seen on
        // entry; for example, enabled false with MTPException.b true leaves enabled true.
        boolean aEnabled = NativeLayerImpl.enabled;
        // A null argument falls back to the native implementation instead of leaving the field
        // null.
        this.nativeLayer = (nativeLayerInterface != null ? nativeLayerInterface : new NativeLayerImpl());
        // Flip the shared flag when the exception flag is set
        if (MTPException.b) {
            NativeLayerImpl.enabled = !aEnabled;
        }
    }

    @Override
    public void closeDevice(final int handle) throws MTPException {
        this.nativeLayer.closeDevice(handle);
    }

    @Override
    public MTPResponse endReading(final int handle) throws MTPException {
        return this.nativeLayer.endReading(handle);
    }

    @Override
    public MTPResponse endWriting(final int handle) throws MTPException {
        return this.nativeLayer.endWriting(handle);
    }

    @Override
    public int openDevice(final String deviceId) throws MTPException {
        return this.nativeLayer.openDevice(deviceId);
    }

    @Override
    public byte[] readData(final int handle) throws MTPException {
        return this.nativeLayer.readData(handle);
    }

    @Override
    public void registerForEvents(final int handle, final EventCallback callback) throws MTPException {
        this.nativeLayer.registerForEvents(handle, callback);
    }

    @Override
    public MTPResponse sendCommand(final int handle, final short operation, final int[] parameters) throws MTPException {
        return this.nativeLayer.sendCommand(handle, operation, parameters);
    }

    @Override
    public long sendCommandDataIn(final int handle, final short operation, final int[] parameters) throws MTPException {
        return this.nativeLayer.sendCommandDataIn(handle, operation, parameters);
    }

    @Override
    public long sendCommandDataOut(final int handle, final short operation, final int[] parameters, final long length) throws MTPException {
        // Captured before the native call, so a change to the flag during the call does not affect
        // the flip; if the call throws, the flip is skipped.
        boolean enabled = NativeLayerImpl.enabled;
        final long sendCommandDataOut2 = this.nativeLayer.sendCommandDataOut(handle, operation, parameters, length);
        // Flip the exception flag when the shared flag was set
        if (enabled) {
            // For example, with enabled true and MTPException.b false, a successful call leaves
            // MTPException.b true.
            MTPException.b = !MTPException.b;
        }
        return sendCommandDataOut2;
    }

    @Override
    public void unregisterForEvents(final int handle) throws MTPException {
        this.nativeLayer.unregisterForEvents(handle);
    }

    @Override
    public long writeData(final int handle, final byte[] data) throws MTPException {
        return this.nativeLayer.writeData(handle, data);
    }

}
