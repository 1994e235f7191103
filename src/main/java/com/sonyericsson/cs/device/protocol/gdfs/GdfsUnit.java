package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.generic.annotation.Keep;

/**
 * Class GDFSUnit contains a block of GDFS data.
 */
@Keep
public class GdfsUnit {
    private long blockNumber;

    private long unitNumber;

    private byte[] unitData;

    /**
     * Control-flow flag shared by the GDFS classes; non-zero selects their
     * alternate paths.
     */
    public static int count;

    /**
     * Initializes a new instance of the GdfsUnit class.
     * 
     * @param blockNumber The block number for this GdfsUnit.
     * @param unitNumber The unit number for this GdfsUnit.
     * @param unitData The data for this Gdfs Unit.
     */
    public GdfsUnit(long blockNumber, long unitNumber, byte[] unitData) {
        this.blockNumber = blockNumber;
        this.unitNumber = unitNumber;
        this.unitData = unitData;
        if (GenericCommunicationException.counter != 0) {
            GdfsUnit.count++;
        }
    }

    /**
     * Getter for the data associated with this GdfsUnit object.
     * 
     * @return The data.
     */
    public byte[] getUnitData() {
        return this.unitData;
    }

    /**
     * Getter for the Block number.
     * 
     * @return The block number for this GdfsUnit.
     */
    public long getBlockNumber() {
        return blockNumber;
    }

    /**
     * Setter for the Block number.
     * 
     * @param blockNumber The block number for this GdfsUnit.
     */
    public void setBlockNumber(long blockNumber) {
        this.blockNumber = blockNumber;
    }

    /**
     * Setter for the Unit number.
     * 
     * @param unitNumber The unit number for this GdfsUnit.
     */
    public void setUnitNumber(long unitNumber) {
        this.unitNumber = unitNumber;
    }

    /**
     * Getter for the Unit number.
     * 
     * @return The unit number for this GdfsUnit.
     */
    public long getUnitNumber() {
        return unitNumber;
    }

}
