/*
 * Runs two steps in a fixed order. The image goes through FirmwareTransfer on acc, and only after
 * that returns does a ReadStatusRequest go on app; RequestSender checks its answer.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadStatusRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frames.RequestSender;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Session;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a loader to the running loader: the loader image goes on the accessory session, then the new loader is
 * asked for its status on the application session.
 */
public class DataTransfer {

    public void transfer(Session app, Session acc, InputStream stream, long timeout) throws IOException {
        new FirmwareTransfer().send(acc, stream, timeout);
        new RequestSender(app).send(new ReadStatusRequest(), timeout);
    }
}
