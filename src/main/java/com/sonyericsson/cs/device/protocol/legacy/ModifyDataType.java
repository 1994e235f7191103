package com.sonyericsson.cs.device.protocol.legacy;

/**
 * What a {@link ModifyDataContent} changes in a unit: its unit number or its block number.
 */
public enum ModifyDataType
{
    UNIT_NUMBER, BLOCK_NUMBER
}
