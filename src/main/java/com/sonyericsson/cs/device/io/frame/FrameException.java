/*
 * An unchecked exception, so frame errors pass through callers that declare only IOException.
 */
package com.sonyericsson.cs.device.io.frame;

/**
 * A frame that can't be built, sent, received or checked.
 */
public class FrameException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FrameException(String message) {
        super(message);
    }
}
