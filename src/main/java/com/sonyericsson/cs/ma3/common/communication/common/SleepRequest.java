/*
 * Request carrying a duration in milliseconds. The value is final and unchecked, so zero or
 * negative values pass through unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class SleepRequest
        extends
            ClientRequest
{

    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final long aSleepInMills;

    public SleepRequest(long aSleepInMills) {
        this.aSleepInMills = aSleepInMills;
    }

    public long getSleepInMills() {
        return aSleepInMills;
    }

    // --- Inherited methods ---
    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
