/*
 * Declares every NativeLayerInterface operation as a native method, so each call crosses into code
 * bound through JNI and has no Java body here. If no native implementation is bound at call time,
 * the JVM throws UnsatisfiedLinkError rather than MTPException.
 */
package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;

@a
public class NativeLayerImpl implements NativeLayerInterface
{
    /**
     * Static and shared by all instances, it starts false; MTPServiceImpl reads it in
     * sendCommandDataOut and inverts it in its injecting constructor.
     */
    public static boolean enabled;

    @Override
    public native void closeDevice(final int handle) throws MTPException;

    @Override
    public native MTPResponse endReading(final int handle) throws MTPException;

    @Override
    public native MTPResponse endWriting(final int handle) throws MTPException;

    @Override
    public native int openDevice(final String deviceId) throws MTPException;

    @Override
    public native byte[] readData(final int handle) throws MTPException;

    @Override
    public native void registerForEvents(final int handle, final EventCallback callback) throws MTPException;

    @Override
    public native MTPResponse sendCommand(final int handle, final short operation, final int[] parameters) throws MTPException;

    @Override
    public native long sendCommandDataIn(final int handle, final short operation, final int[] parameters) throws MTPException;

    /**
     * The length argument and the returned long both come directly from the native side, with no
     * range check in Java.
     */
    @Override
    public native long sendCommandDataOut(final int handle, final short operation, final int[] parameters, final long length) throws MTPException;

    @Override
    public native void unregisterForEvents(final int handle) throws MTPException;

    /**
     * The data array is passed by reference, so the native code sees the caller's array as it is
     * at the time of the call.
     */
    @Override
    public native long writeData(final int handle, final byte[] data) throws MTPException;
}
