package com.sonyericsson.cs.ma.fc.device.io;

/**
 * A channel that is read in segments no bigger than its buffer.
 */
public interface SegmentedReadChannel extends GenericCommunicationChannel {
}
