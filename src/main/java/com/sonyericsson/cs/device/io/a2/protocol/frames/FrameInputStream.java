package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.packets.Packet;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reads frame payloads. Only orders the reception of new frames, performs
 * corruption checks and inserts incoming bytes into a buffer to make it look as a continuous stream of bytes.
 */
public class FrameInputStream extends InputStream {
	
    private static LoggerInterface logger;

	private Session channel;
	private long sessionId;
	private byte[] buffer = null;
	private int position = 0;
	private boolean hasMore = true;

	// We must guarantee that no other data frame is associated with this stream, so we should check that
	// the type, subtype and sequence number of each frame we read is the same
	private byte frameType;
	private byte frameSubtype;
	private boolean sequenced;
	private int sequenceNumber;
	private boolean initialized = false;

	private static final String[] MESSAGES;

	// Log and exception messages are stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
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
				key = 15;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 36;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Creates a frame based input stream reading the frames of a session.
	 * Incoming frames will be checked for a consistent type and subtype.
	 * 
	 * @param channel the session to read frames from.
	 * @param sessionId the id of the session.
	 */
	protected FrameInputStream(Session channel, long sessionId) {
		this.channel = channel;
		this.sessionId = sessionId;
	}
	
	public long getSessionId() {
		return sessionId;
	}
	
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public synchronized int read() throws IOException {
		if ((buffer == null || position >= buffer.length) && hasMore) {
			fillBuffer();
		}

		if(position >= buffer.length) return -1;

		int retVal = buffer[position] & 0xFF;
		position ++;
		return retVal; 
	}

	public synchronized byte getFrameType() throws IOException {
		if (!this.initialized) fillBuffer();
		return this.frameType;
	}

	public synchronized byte getFrameSubtype() throws IOException {
		if (!this.initialized) fillBuffer();
		return this.frameSubtype;
	}

	public synchronized boolean isSequenced() throws IOException {
		if (!this.initialized) fillBuffer();
		return this.sequenced;
	}

	public synchronized int getSequenceNumber() throws IOException {
		if (!isSequenced()) {
			String msg = MESSAGES[9];
			logger.error(ErrorCodes.EC_F7_039, msg);
			throw new RuntimeException(msg);
		}
		if (!this.initialized) fillBuffer();
		return this.sequenceNumber;
	}

	private synchronized void fillBuffer() throws IOException {
		// Frames without payload are skipped as long as more frames are announced
		do {
			Packet frame = channel.nextFrame(sessionId);
			if (frame instanceof PacketSizes) {
				PacketSizes f = (PacketSizes) frame;
				byte tmpType = f.getCommand();
				byte tmpSubType = f.getFlags();
				boolean tmpSequenced = false;
				int tmpSequenceNumber = 0;

				if (f instanceof SequencedFrame) {
					tmpSequenced = true;
					tmpSequenceNumber = ((SequencedFrame) f).getTag();
				}

				if (!this.initialized) {
					// first frame we read on this stream
					this.initialized = true;
					this.frameType = tmpType;
					this.frameSubtype = tmpSubType;
					this.sequenced = tmpSequenced;
					this.sequenceNumber = tmpSequenceNumber;
				} else if ((frameType != tmpType) || (frameSubtype != tmpSubType)) {
					StringBuffer ssb = new StringBuffer();
            		ssb.append(MESSAGES[0]);
            		ssb.append(MESSAGES[6]);
            		ssb.append("" + (frameType & 0xFF) + MESSAGES[5]);
            		ssb.append((frameSubtype & 0xFF) + "");
            		ssb.append(MESSAGES[1]);
            		ssb.append(f.getCommand() & 0xFF);
            		ssb.append(MESSAGES[5]);
            		ssb.append(f.getFlags() & 0xFF);
            		ssb.append("");
            		ssb.append("");
					logger.warn(ErrorCodes.EC_F7_03A, MESSAGES[7] + frame);
            	    throw new RemoteErrorException(ssb.toString());
				} else if (sequenced != tmpSequenced) {
            	    String msg = MESSAGES[8];
            	    logger.warn(ErrorCodes.EC_F7_03B, MESSAGES[7] + frame);
            	    throw new RemoteErrorException(msg);
				} else if (sequenceNumber != tmpSequenceNumber) {
	        		String msg = MESSAGES[4] + Integer.toHexString(sequenceNumber) +
	        				MESSAGES[3] + Integer.toHexString(tmpSequenceNumber);
	        		logger.warn(ErrorCodes.EC_F7_03C, MESSAGES[7] + frame);
	        		throw new RemoteErrorException(msg);
				}

				buffer = f.getData();
				position = 0;
				hasMore = f.hasMore();
			} else {
				String msg = MESSAGES[2];
				logger.warn(ErrorCodes.EC_F7_03D, MESSAGES[7] + frame);
				throw new RemoteErrorException(msg);
			}
		} while (buffer.length == 0 && hasMore);
	}
}
