/*
 * Its one method writes the value's own bytes into a protocol stream for sending.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A value that writes itself to a protocol stream.
 */
public interface StreamWritable {

    void writeTo(OutputStream protocolStream) throws IOException;
}
