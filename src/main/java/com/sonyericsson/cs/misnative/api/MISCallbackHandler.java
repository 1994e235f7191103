package com.sonyericsson.cs.misnative.api;

/**
 * Receives MIS events while polling is running.
 */
@com.sonyericsson.cs.generic.j.a
public interface MISCallbackHandler {

    /**
     * Called from native code with the current input signals.
     * @param currentInputSignals current input stats (bit mask)
     */
    void callbackHandleMISEvent(int currentInputSignals);
}
