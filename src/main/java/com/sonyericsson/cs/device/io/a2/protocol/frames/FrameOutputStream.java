package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

/**
 * Output stream that writes frame payloads. 
 * Splits the written data into frames of the maximum payload size and sends them over the session.
 */
public class FrameOutputStream extends OutputStream {

	private static LoggerInterface logger;
	private byte[] pending = new byte[0];
	private Session channel;
	private long sessionId;
	private final int maxFrameSize;
	private byte frameType;
	private byte frameSubtype;
	private boolean sequenced;
	private int sequenceNumber;
	private boolean closed = false;
	private static final String[] MESSAGES;

	// Log and exception messages are stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "", "" };
		String[] messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			messages[index] = decodeMessage(encoded[index]);
		}
		MESSAGES = messages;
		logger = LoggingHandler.createLogger();
	}

	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 73;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Creates a frame based output stream writing to a session.
	 * Outgoing frames will be tagged with the given type and subtype.
	 * 
	 * @param frameType the type of the frames to write.
	 * @param frameSubtype the subtype of the frames to write.
	 * @param channel the session to write to.
	 * @param sessionId the id of the session.
	 * @throws ProtocolException if the given type is not accepted on that channel.
	 */
	public FrameOutputStream(byte frameType, byte frameSubtype, Session channel, long sessionId) throws ProtocolException {
		this.frameType = frameType;
		this.frameSubtype = frameSubtype;
		this.channel = channel;
		this.sessionId = sessionId;
		this.sequenced = false;
		this.sequenceNumber = 0;

		this.maxFrameSize = PacketSizes.maxPayloadSize(channel.getMaxFrameSize());
		// If we can filter, check that this type can be accepted on the bounded channel
		if ((channel instanceof FilteredChannel) && (!((FilteredChannel) channel).accepts(frameType))) {
			String msg = MESSAGES[2] + Integer.toHexString(frameType & 0xFF) + MESSAGES[1];
			logger.warn(ErrorCodes.EC_F7_042, MESSAGES[0] + msg);
			throw new ProtocolException(msg);
		}
	}

	/**
	 * Closes the Stream. All pending frame data is sent before the stream gets closed. 
	 */
	@Override
	public synchronized void close() throws IOException {
		if (this.closed) {
			return;
		}
		sendFrame(this.pending, false, this.sessionId);
		this.closed = true;
	}

	/**
	 * Appends a chunk of byte data to the stream. 
	 */
	@Override
	public synchronized void write(byte[] data) throws IOException {
		checkOpen();

		byte[] tmp = new byte[pending.length + data.length];
		System.arraycopy(pending, 0, tmp, 0, pending.length);
		System.arraycopy(data, 0, tmp, pending.length, data.length);
		pending = tmp;

		flushChunks();
	}

	/**
	 * Appends a single byte to the stream. 
	 */
	@Override
	public void write(int b) throws IOException {
		write(new byte[] {(byte)b});
	}

	private synchronized void flushChunks() throws IOException {
		if (pending.length > maxFrameSize) {
			int pos = 0;
			// Full frames are sent while more data follows them; the rest stays pending
			while (pending.length > pos + maxFrameSize) {
				byte[] tmp = new byte[maxFrameSize];
				System.arraycopy(pending, pos, tmp, 0, maxFrameSize);
				sendFrame(tmp, true, this.sessionId);
				pos += maxFrameSize;
			}
			
			byte[] tmp = new byte[pending.length - pos];
			System.arraycopy(pending, pos, tmp, 0, pending.length - pos);
			pending = tmp;
		}
	}
	
	private void checkOpen() throws ClosedChannelException {
		if (closed) {
			logger.warn(ErrorCodes.EC_F7_043, MESSAGES[3]);
			throw new ClosedChannelException();
		}
	}

	private synchronized void sendFrame(byte[] data, boolean hasMore, long sessionId) throws IOException {
		PacketSizes frame;
		if (sequenced) {
			frame = new SequencedFrame(frameType, frameSubtype, hasMore, sequenceNumber, data);
			channel.send(frame, sessionId);
			return;
		}
		frame = new DataFrame(frameType, frameSubtype, hasMore, data);
		channel.send(frame, sessionId);
	}
}
