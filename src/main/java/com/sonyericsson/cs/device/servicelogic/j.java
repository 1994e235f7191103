package com.sonyericsson.cs.device.servicelogic;

/**
 * Receives the progress of a step of a service logic.
 */
public interface j {

    /**
     * @param percent The progress of the step, 0 to 100.
     */
    void b(int percent);
}
