package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;

/**
 * Every operation is a native method. Calling one before its implementation is linked into the JVM
 * throws UnsatisfiedLinkError.
 */
@a
public class NativeLayerImpl implements NativeLayerInterface
{
    /**
     * Static, so one value is shared by all instances. MTPServiceImpl reads and toggles it. It
     * starts false until something sets it.
     */
    public static boolean enabled;

    @Override
    public native void closeDevice(final int p0) throws MTPException;

    @Override
    public native MTPResponse endReading(final int p0) throws MTPException;

    @Override
    public native MTPResponse endWriting(final int p0) throws MTPException;

    @Override
    public native int openDevice(final String p0) throws MTPException;

    @Override
    public native byte[] readData(final int p0) throws MTPException;

    @Override
    public native void registerForEvents(final int p0, final EventCallback p1) throws MTPException;

    @Override
    public native MTPResponse sendCommand(final int p0, final short p1, final int[] p2) throws MTPException;

    @Override
    public native long sendCommandDataIn(final int p0, final short p1, final int[] p2) throws MTPException;

    @Override
    public native long sendCommandDataOut(final int p0, final short p1, final int[] p2, final long p3) throws MTPException;

    @Override
    public native void unregisterForEvents(final int p0) throws MTPException;

    @Override
    public native long writeData(final int p0, final byte[] p1) throws MTPException;
}
