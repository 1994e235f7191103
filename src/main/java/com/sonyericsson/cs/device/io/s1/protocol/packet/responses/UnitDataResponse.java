/*
 * Holds the raw payload of a command 12 answer as one TA unit's data; UnitCommandClient pairs it
 * with the unit number it asked for.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The data of the TA unit the phone read (command 12).
 */
public class UnitDataResponse extends FrameCounter {

	private final byte[] unitData;

	private UnitDataResponse(byte[] unitData) {
		super(12, 1);
		this.unitData = unitData;
	}

	public static UnitDataResponse parse(byte[] payload) {
		return new UnitDataResponse(payload);
	}

	public byte[] getUnitData() {
		return unitData;
	}
}
