/*
 * Every operation takes the int handle that openDevice returns, and reports failure as
 * MTPException. Plain commands return their response at once. Commands with a data phase return a
 * long from the send call, move bytes with readData or writeData, and get their response from
 * endReading or endWriting. Delivery of events to an EventCallback is switched on and off for each
 * handle.
 */
package com.sonyericsson.cs.mtp.api;

/**
 * The native MTP layer of the operating system.
 */
public interface NativeLayerInterface
{
    void closeDevice(int handle) throws MTPException;

    MTPResponse endReading(int handle) throws MTPException;

    MTPResponse endWriting(int handle) throws MTPException;

    int openDevice(String deviceId) throws MTPException;

    byte[] readData(int handle) throws MTPException;

    void registerForEvents(int handle, EventCallback callback) throws MTPException;

    MTPResponse sendCommand(int handle, short operation, int[] parameters) throws MTPException;

    long sendCommandDataIn(int handle, short operation, int[] parameters) throws MTPException;

    long sendCommandDataOut(int handle, short operation, int[] parameters, long length) throws MTPException;

    void unregisterForEvents(int handle) throws MTPException;

    long writeData(int handle, byte[] data) throws MTPException;
}
