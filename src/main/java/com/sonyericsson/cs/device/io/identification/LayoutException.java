/*
 * A checked exception thrown by MemoryBlock.applyLayout, with the region and block size in its
 * message.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * A memory region that doesn't fit the block layout.
 */
public class LayoutException extends Exception {
    private static final long serialVersionUID = 1L;

    public LayoutException(final String message) {
        super(message);
    }
}
