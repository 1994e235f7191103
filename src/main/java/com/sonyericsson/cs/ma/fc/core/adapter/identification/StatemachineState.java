/*
 * States of the script executor, each with a number used in the statistics.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

/**
 * The states of the script executor.
 */
enum StatemachineState {
    PREPARE_DEVICE_SESSION, IDENTIFICATION_EXECUTION, SERVICE_EXECUTION, FINISHED, SHUTDOWN;

    /**
     * @return the number of the state in the statistics
     */
    int getNumber() {
        // One-based: PREPARE_DEVICE_SESSION is 1 and SHUTDOWN is 5, so reordering the constants
        // changes the numbers.
        return ordinal() + 1;
    }
}
