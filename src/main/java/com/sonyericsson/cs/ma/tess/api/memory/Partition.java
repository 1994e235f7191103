package com.sonyericsson.cs.ma.tess.api.memory;

/**
 * Used for the result class in the getPartitionList() S1 protocol method.
 * 
 * 
 */
public interface Partition {
    /**
     * Get the partition id.
     * 
     * @return The partition ID.
     */
    public long getPartitionId();

    /**
     * Get the partition attribute.
     * 
     * @return The partition attribute.
     */
    public long getPartitionAttribute();

    /**
     * Get the partition startaddress.
     * 
     * @return The start address of the partition
     */
    public long getStartAddress();

    /**
     * Get the partition size
     * 
     * @return The size of the partition in bytes
     */
    public long getSize();
}
