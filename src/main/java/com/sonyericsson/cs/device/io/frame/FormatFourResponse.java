/*
 * Gives a ChecksummedFrame of format 4 request and response names, and each method only delegates
 * to the base class. buildCommand fills the frame and getRequest returns the bytes to send. Once a
 * reply has been read into the frame, verifyResponse checks it, and then getResponseData,
 * getResponseCode and getFunctionCode read it.
 */
package com.sonyericsson.cs.device.io.frame;

/**
 * A checksummed command of frame format 4 and the response read into it.
 */
public class FormatFourResponse extends ChecksummedFrame {

    public FormatFourResponse(int type, int id) {
        // Format 4 is fixed here. Subclasses choose their own format through the protected
        // constructor, as ValueResponse does with 3.
        this(type, id, (byte) 4);
    }

    protected FormatFourResponse(int type, int id, byte format) {
        super(type, id, format);
    }

    /**
     * Builds the command frame: the logical command code, its data, whether an acknowledge is required, the
     * sequence and the channel.
     */
    public void buildCommand(int command, byte[] data, boolean ackRequired, int sequence, int channel)
            throws FrameException {
        transmit(command, data, ackRequired, sequence, channel);
    }

    public byte[] getRequest() {
        return getEncodedFrame();
    }

    public boolean verifyResponse(String context) throws FrameException {
        return verify(context);
    }

    /**
     * @return The response body after its code: the status, then the data.
     */
    public byte[] getResponseData() {
        return getEncodedBody();
    }

    public int getResponseCode() {
        return getCommandCode();
    }

    public int getFunctionCode() throws FrameException {
        // The function code is whatever the base frame reports as its version.
        return getVersion();
    }

    @Override
    public String getFrameName() {
        // Uses the runtime class, so a ValueResponse reports its own name rather than
        // FormatFourResponse.
        return getClass().getSimpleName();
    }
}
