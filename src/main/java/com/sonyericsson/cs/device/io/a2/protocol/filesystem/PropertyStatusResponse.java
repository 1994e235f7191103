/*
 * Parses a code-2 response by reading the whole stream and keeping only its first two bytes as the
 * two sizes.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The status of the loader: the sizes of the flash memory it does not show, of all and of the boot area.
 */
public class PropertyStatusResponse extends ProtocolMessage {

    /**
     * Both sizes are held as signed bytes, so stream values 128 to 255 read back as negative.
     */
    private final byte unviewableFlashSize;
    private final byte unviewableFlashSizeBootArea;

    private PropertyStatusResponse(byte unviewableFlashSize, byte unviewableFlashSizeBootArea) {
        super(2, true);
        this.unviewableFlashSize = unviewableFlashSize;
        this.unviewableFlashSizeBootArea = unviewableFlashSizeBootArea;
    }

    public byte getUnviewableFlashSize() {
        return unviewableFlashSize;
    }

    public byte getUnviewableFlashSizeBootArea() {
        return unviewableFlashSizeBootArea;
    }

    public static PropertyStatusResponse parse(InputStream protocolStream) throws IOException {
        byte[] data = readAll(protocolStream);
        // Missing bytes default to 0 and extra bytes are ignored: an empty stream gives 0 and 0,
        // and a single byte 7 gives 7 and 0.
        return new PropertyStatusResponse(data.length > 0 ? data[0] : 0, data.length > 1 ? data[1] : 0);
    }
}
