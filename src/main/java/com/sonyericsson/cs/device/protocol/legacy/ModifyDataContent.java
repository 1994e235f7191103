package com.sonyericsson.cs.device.protocol.legacy;

/**
 * A change to apply to one unit of a GDF file before it is sent: the unit of file <code>fileId</code> numbered
 * <code>unitNo</code> gets a new unit number or a new block number.
 */
public class ModifyDataContent
{
    private final long fileId;
    private final ModifyDataType option;
    private final long unitNo;
    private final long newUnitNo;
    private final long newBlockNo;

    public ModifyDataContent(long fileId, ModifyDataType option, long unitNo, long newUnitNo, long newBlockNo)
    {
        this.fileId = fileId;
        this.option = option;
        this.unitNo = unitNo;
        this.newUnitNo = newUnitNo;
        this.newBlockNo = newBlockNo;
    }

    public long getFileId()
    {
        return fileId;
    }

    public ModifyDataType getOption()
    {
        return option;
    }

    public long getUnitNo()
    {
        return unitNo;
    }

    public long getNewUnitNo()
    {
        return newUnitNo;
    }

    public long getNewBlockNo()
    {
        return newBlockNo;
    }
}
