package com.sonyericsson.cs.ma.fc.device.io;

/**
 * A channel that is read in pieces no bigger than its buffer.
 */
public interface BlockReadChannel extends GenericCommunicationChannel {
}
