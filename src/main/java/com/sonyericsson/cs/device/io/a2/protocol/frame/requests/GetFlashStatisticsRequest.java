/*
 * Sends command 74 with no payload. The class adds nothing beyond the number it gives to
 * ProtocolMessage.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Asks for the statistics of the flash memory.
 */
public class GetFlashStatisticsRequest extends ProtocolMessage {

    public GetFlashStatisticsRequest() {
        super(74, false);
    }
}
