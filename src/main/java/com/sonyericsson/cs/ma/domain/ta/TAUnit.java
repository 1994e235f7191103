/*
 * Holds one unit's number and raw data bytes. formatTaData writes out the number, the data length
 * and the data of each unit.
 */
package com.sonyericsson.cs.ma.domain.ta;

@com.sonyericsson.cs.generic.j.a
public class TAUnit {

    private long unitNumber;
    private byte[] unitData;

    public TAUnit(final long unitNumber, final byte[] unitData) {
        this.unitNumber = unitNumber;
        this.unitData = unitData;
    }

    public byte[] getUnitData() {
        return unitData;
    }

    public long getUnitNumber() {
        return unitNumber;
    }

}
