/*
 * Runs request and response exchanges over one session. A request is written into a
 * FrameOutputStream and sent when that stream closes. The answer is read through a
 * FrameInputStream, parsed by PacketParser and checked, and an ExtendedResponse counts as an
 * error.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.filesystem.ExtendedResponse;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends requests on a session and reads their responses.
 */
public class RequestSender {

    private final Session session;

    public RequestSender(Session session) {
        this.session = session;
    }

    /**
     * Sends the request and reads its response.
     *
     * @throws RemoteErrorException with the phone's error code if the phone answers with an error
     */
    public ProtocolMessage send(ProtocolMessage request, long timeout) throws IOException {
        OutputStream stream = openCommandStream(request.getCommand(), timeout);
        request.writeTo(stream);
        // Closing sends the request, so it has to happen before the response is read.
        stream.close();
        ProtocolMessage response = PacketParser.readPacket(receiveResponse(timeout));
        checkResponse(response, request.getCommand());
        return response;
    }

    /**
     * @return a stream whose bytes are sent, when it is closed, as the message of the code
     */
    public OutputStream openCommandStream(int command, long timeout) throws ProtocolException {
        // The command number is split into the code type and subtype of the A2 packet.
        return new FrameOutputStream(PacketSizes.codeType(command), PacketSizes.codeSubType(command), session, timeout);
    }

    public OutputStream startTransfer(int code, long timeout) throws ProtocolException {
        return openCommandStream(code, timeout);
    }

    /**
     * Returns a new stream on each call, reading from the session with the given timeout.
     */
    public FrameInputStream receiveResponse(long timeout) {
        return new FrameInputStream(session, timeout);
    }

    public static void checkResponse(ProtocolMessage response, int command) throws RemoteErrorException {
        // Any response other than an ExtendedResponse passes. The thrown error carries the
        // command, the response and the response's error code.
        if (response instanceof ExtendedResponse) {
            throw new RemoteErrorException(command + " " + response, ((ExtendedResponse) response).getErrorCode());
        }
    }
}
