/*
 * Base class of requests; it holds the command number, which getTypeId and getCommand both return,
 * and leaves the payload bytes to subclasses.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet;

/**
 * A request to the phone: its command number and its payload.
 */
public abstract class ProtocolElement {

	private final int typeId;

	protected ProtocolElement(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getCommand() {
		return typeId;
	}

	/**
	 * @return the payload of the request, empty when it has none
	 */
	public byte[] getPayload() {
		// A subclass that returns null from toBytes still yields a usable zero-length payload.
		byte[] bytes = toBytes();
		return bytes == null ? new byte[0] : bytes;
	}

	public abstract byte[] toBytes();
}
