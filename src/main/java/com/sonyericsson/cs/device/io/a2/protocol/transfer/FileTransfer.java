/*
 * Sends an image as a code 15 stream on the data session and checks the answer, then sends a
 * FinishPacket on the command session. Finally it takes the next protrom message and requires it
 * to be a ReadyMessage. The three sessions are used in this order, each for one step.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.FinishPacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.StreamOpener;
import com.sonyericsson.cs.device.io.a2.protocol.frames.PacketParser;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ReadyMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frames.RequestSender;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Session;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a protrom image to the boot ROM: the image as one stream on the data session, the end of the transfer on
 * the command session, then waits for the boot ROM's ready message.
 */
public class FileTransfer {

    public void sendFile(Session protrom, Session data, Session command, InputStream stream, long timeout)
            throws IOException {
        RequestSender sender = new RequestSender(data);
        OutputStream output = new StreamOpener().open(sender.startTransfer(15, timeout));
        StreamUtils.inputToOutput(stream, output, PacketSizes.maxChunkSize(data.getMode()), false);
        // The stream has to be closed here, because the command stream sends its bytes on close
        // and only then can the answer be read.
        output.close();
        RequestSender.checkResponse(PacketParser.readPacket(sender.receiveResponse(timeout)), 15);
        new RequestSender(command).send(new FinishPacket(), timeout);
        // Any other message, an ErrorMessage included, ends the transfer with an error that names
        // it.
        Message message = protrom.receive(timeout);
        if (!(message instanceof ReadyMessage)) {
            throw new RemoteErrorException(String.valueOf(message));
        }
    }
}
