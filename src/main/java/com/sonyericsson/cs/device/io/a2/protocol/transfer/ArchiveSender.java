/*
 * Sends an archive as one stream request with code 15 and checks that request's answer. It then
 * sends a FinishPacket and checks that answer too, all on one session.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.FinishPacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.StreamOpener;
import com.sonyericsson.cs.device.io.a2.protocol.frames.PacketParser;
import com.sonyericsson.cs.device.io.a2.protocol.frames.RequestSender;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Session;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a signed file archive as one stream, which the loader checks and writes, then ends the transfer.
 */
public class ArchiveSender {

    public void send(Session session, InputStream stream, long timeout) throws IOException {
        RequestSender sender = new RequestSender(session);
        OutputStream output = new StreamOpener().open(sender.startTransfer(15, timeout));
        StreamUtils.inputToOutput(stream, output, PacketSizes.maxChunkSize(session.getMode()), false);
        // Closed before the answer is read, since the command stream sends its bytes when it is
        // closed.
        output.close();
        RequestSender.checkResponse(PacketParser.readPacket(sender.receiveResponse(timeout)), 15);
        // Sent only after the archive's answer has passed the check; a failed check throws before
        // this point.
        sender.send(new FinishPacket(), timeout);
    }
}
