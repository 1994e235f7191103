package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.Marker;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

@Marker
public abstract class GenericCommunicationChannelImpl implements
    GenericCommunicationChannel {

	private DeviceNode device;
	private byte[] rxBuffer;
	private int rxPos;
	private boolean opened;
	private long readTimeout;

	private static LoggerInterface logger;
	private static boolean sniffEnabled;
	private static boolean sniffHex;
	private static BufferedWriter writer;


	static {
		logger = LoggingHandler.createLogger();
		SniffConfig CONFIG = new SniffConfig();
		sniffEnabled = CONFIG.isEnabled();
		if (sniffEnabled) {
			sniffHex = CONFIG.isHexFormat();
			try {
				if (CONFIG.getSniffFile().exists()) {
					CONFIG.getSniffFile().delete();
				}
				CONFIG.getSniffFile().createNewFile();
				writer = new BufferedWriter(new FileWriter(CONFIG.getSniffFile()));
			}
			catch (IOException e) {
				e.printStackTrace();
				sniffEnabled = false;
			}
		}
	}


	public GenericCommunicationChannelImpl(DeviceNode device) {
		this.device = device;
		this.rxBuffer = null;
		this.rxPos = 0;
		this.readTimeout = 30000L;
	}

	/**
	 * Implement layer specific open method
	 */
	protected abstract void internalOpen() throws IOException;

	/**
	 * Implement layer specific close method
	 */
	protected abstract boolean internalClose() throws IOException;

	/**
	 * Return underlying channels max buffer size
	 * 
	 */
	protected abstract int channelMaxBufferSize() throws IOException;

	/**
	 * Implement layer specific rx buffer flushing method
	 */
	protected abstract boolean internalEmptyRxBuffer();

	/**
	 * Implement layer specific low-level receiver code
	 * 
	 * @param timeout
	 *            read timeout
	 */
	protected abstract byte[] internalReadBytes(long timeout) throws IOException;

	/**
	 * Implement layer specific transmitter code
	 */
	protected abstract boolean internalWriteBytes(byte[] data);

	@Override
	public void open() throws IOException {
		opened = true;
		internalOpen();
	}

	@Override
	public boolean close() throws IOException {
		if (opened) {
			opened = false;
			return internalClose();
		}
		logger.info(LANG[6] + device.getUniqueDeviceId());
		return true;
	}

	@Override
	public synchronized boolean emptyRxBuffer() throws IOException {
		verifyOpen();
		rxBuffer = null;
		return internalEmptyRxBuffer();
	}

	@Override
	public int getMaxBufferSize() throws IOException {
		verifyOpen();
		return channelMaxBufferSize();
	}

	@Override
	public final UniqueDeviceId getDeviceID() {
		return device.getUniqueDeviceId();
	}

	@Override
	public final String getDeviceDescription() {
		return device.getDescription();
	}

	@Override
	public String getDeviceName() {
		return device.getName();
	}

	@Override
	public USBLocation getUSBLocation() {
		return device.getUSBLocation();
	}

	@Override
	public VidPid getVidPid() {
		return device.getVidPid();
	}

	@Override
	public synchronized void setReadTimeout(long timeoutMs)
			throws IOException {
		verifyOpen();
		readTimeout = timeoutMs > 0 ? timeoutMs : 30000L;
	}

	@Override
	public synchronized byte[] readBytes(int nBytes) throws IOException {
		verifyOpen();
		byte data[] = new byte[nBytes];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) readNextByte();
		}
		sniff(true, data);
		return data;
	}

	@Override
	public synchronized boolean writeBytes(byte[] data)
			throws IOException {
		verifyOpen();
		sniff(false, data);
		if (data.length <= channelMaxBufferSize()) {
			return internalWriteBytes(data);
		}
		else {
			return splitAndWrite(data);
		}
	}

	/**
	 * This will attempt to fill the internal buffer reading a full rxBuffer from the wire. After that is done it will
	 * pick a single byte out of the buffer to deliver to calling method. Clients should not use this method directly
	 * 
	 * @return single element from the internal buffer
	 */
	private synchronized int readNextByte() throws IOException {
		if (rxBuffer == null || rxBuffer.length == rxPos) {
			rxBuffer = internalReadBytes(readTimeout);
			rxPos = 0;
		}

		if (rxBuffer != null && rxBuffer.length != rxPos) {
			return rxBuffer[rxPos++] & 0xFF;
		}
		else {
			throw new IOException(LANG[2]);
		}
	}

	/**
	 * Splits a data buffer to pieces that are no bigger than channelMaxBufferSize()
	 * 
	 * @param data
	 *            Actual data to send
	 */
	private boolean splitAndWrite(byte[] data) throws IOException {
		byte preData[] = new byte[channelMaxBufferSize()];
		byte afterData[] = new byte[data.length - channelMaxBufferSize()];

		System.arraycopy(data, 0, preData, 0, preData.length);
		System.arraycopy(data, preData.length, afterData, 0, afterData.length);

		if (writeBytes(preData) && writeBytes(afterData)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Verifies that open has been called and the interface is really open
	 * 
	 * @throws IOException
	 */
	private void verifyOpen() throws IOException {
		if (!opened) {
			throw new IOException(LANG[0] + device.getUniqueDeviceId() + LANG[1]);
		}
	}

	/*
	 * Writes the bytes to the sniff file when sniffing is enabled
	 */
	private void sniff(boolean inward, byte[] data) throws IOException {
		if (sniffEnabled) {
			writer.write(((inward) ? LANG[3] : LANG[5]));
			if (sniffHex) {
				writer.write(ByteUtils.encodeHex(data));
			}
			else {
				for (int j = 0; j < data.length; j++) {
					writer.write(((j == 0) ? "" : LANG[4]) + data[j]);
				}
			}
			writer.newLine();
			writer.flush();
		}
	}

	public static boolean sharedFlag = false;

	private static final String[] LANG;

	static {
		// XOR-decodes the message table with a five-value cycling key
		String[] strings = new String[7];
		{
			int i = -1;
			String str = "";
			while (true) {
				final int step = i++;
				final char[] chars = str.toCharArray();
				final int length = chars.length;
				int pos = 0;
				if (length > 0) do {
					int key = pos % 5 == 0 ? 109 : pos % 5 == 1 ? 43 : pos % 5 == 2 ? 105 : pos % 5 == 3 ? 67 : 91;
					chars[pos] = (char) (chars[pos] ^ key);
				} while (++pos < length);
				switch (step) {
				default:
					strings[0] = new String(chars).intern();
					{
						i = 0;
						str = "";
					}
					continue;
				case 0:
					strings[1] = new String(chars).intern();
					{
						i = 1;
						str = "";
					}
					continue;
				case 1:
					strings[2] = new String(chars).intern();
					{
						i = 2;
						str = "";
					}
					continue;
				case 2:
					strings[3] = new String(chars).intern();
					{
						i = 3;
						str = "";
					}
					continue;
				case 3:
					strings[4] = new String(chars).intern();
					{
						i = 4;
						str = "";
					}
					continue;
				case 4:
					strings[5] = new String(chars).intern();
					{
						i = 5;
						str = "";
					}
					continue;
				case 5:
					strings[6] = new String(chars).intern();
					LANG = strings;
					break;
				}
				break;
			}
		}
	}
}
