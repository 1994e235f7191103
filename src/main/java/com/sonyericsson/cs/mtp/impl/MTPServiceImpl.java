package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;
import com.sonyericsson.cs.mtp.api.b;

/**
 * Every operation forwards its arguments and result unchanged to the native layer fixed at
 * construction.
 */
@a
public class MTPServiceImpl implements b
{
    private NativeLayerInterface nativeLayer;

    public MTPServiceImpl()
    {
        this.nativeLayer = new NativeLayerImpl();
    }

    /**
     * A null argument falls back to a new NativeLayerImpl, so nativeLayer is never null.
     */
    public MTPServiceImpl(NativeLayerInterface nativeLayerInterface)
    {
        // Read before the fallback instance is created. The write below stores the negation of
        // this earlier value.
        boolean aEnabled = NativeLayerImpl.enabled;
        this.nativeLayer = (nativeLayerInterface != null ? nativeLayerInterface : new NativeLayerImpl());
        // Flip the shared flag when the exception flag is set
        if (MTPException.b) {
            NativeLayerImpl.enabled = !aEnabled;
        }
    }

    @Override
    public void closeDevice(final int n) throws MTPException {
        this.nativeLayer.closeDevice(n);
    }

    @Override
    public MTPResponse endReading(final int n) throws MTPException {
        return this.nativeLayer.endReading(n);
    }

    @Override
    public MTPResponse endWriting(final int n) throws MTPException {
        return this.nativeLayer.endWriting(n);
    }

    @Override
    public int openDevice(final String s) throws MTPException {
        return this.nativeLayer.openDevice(s);
    }

    @Override
    public byte[] readData(final int n) throws MTPException {
        return this.nativeLayer.readData(n);
    }

    @Override
    public void registerForEvents(final int n, final EventCallback eventCallback) throws MTPException {
        this.nativeLayer.registerForEvents(n, eventCallback);
    }

    @Override
    public MTPResponse sendCommand(final int n, final short n2, final int[] array) throws MTPException {
        return this.nativeLayer.sendCommand(n, n2, array);
    }

    @Override
    public long sendCommandDataIn(final int n, final short n2, final int[] array) throws MTPException {
        return this.nativeLayer.sendCommandDataIn(n, n2, array);
    }

    @Override
    public long sendCommandDataOut(final int n, final short n2, final int[] array, final long n3) throws MTPException {
        // Read before the native call. If that call throws, MTPException.b stays unchanged. Both
        // flags are static, so this toggle is seen by all instances.
        boolean enabled = NativeLayerImpl.enabled;
        final long sendCommandDataOut2 = this.nativeLayer.sendCommandDataOut(n, n2, array, n3);
        // Flip the exception flag when the shared flag was set
        if (enabled) {
            MTPException.b = !MTPException.b;
        }
        return sendCommandDataOut2;
    }

    @Override
    public void unregisterForEvents(final int n) throws MTPException {
        this.nativeLayer.unregisterForEvents(n);
    }

    @Override
    public long writeData(final int n, final byte[] array) throws MTPException {
        return this.nativeLayer.writeData(n, array);
    }

}
