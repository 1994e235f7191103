/*
 * Holds two immutable values for a transfer step, whether more blocks may follow and the next
 * address, both returned as given.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

/**
 * Where a firmware transfer stands: whether more blocks may follow, and the address the next block continues at.
 */
public class StepState {

    private final boolean more;
    private final long nextAddress;

    public StepState(boolean more, long nextAddress) {
        this.more = more;
        this.nextAddress = nextAddress;
    }

    public boolean hasMore() {
        return more;
    }

    public long nextAddress() {
        return nextAddress;
    }
}
