/*
 * An immutable value holding one partition's id, attribute, start address and size, as
 * Type21Response decodes them from four 4-byte fields, served through the Partition interface.
 */
package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.ma.tess.api.memory.Partition;

/**
 * One partition of a phone's memory volume, as the phone lists it.
 */
public class PartitionEntry implements Partition
{
    /**
     * Stored as long, which is wide enough to hold any unsigned 32-bit field without a sign
     * problem.
     */
    private final long partitionId;
    private final long partitionAttribute;
    private final long startAddress;
    private final long size;

    public PartitionEntry(long partitionId, long partitionAttribute, long startAddress, long size)
    {
        this.partitionId = partitionId;
        this.partitionAttribute = partitionAttribute;
        this.startAddress = startAddress;
        this.size = size;
    }

    @Override
    public long getPartitionId()
    {
        return partitionId;
    }

    @Override
    public long getPartitionAttribute()
    {
        return partitionAttribute;
    }

    @Override
    public long getStartAddress()
    {
        return startAddress;
    }

    @Override
    public long getSize()
    {
        return size;
    }
}
