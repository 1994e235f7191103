/*
 * Callback contract through which a listener is handed the identification runner of the device.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationRunner;

/**
 * Told of the identification runner of the device.
 */
interface ScriptListener {

    void setIdentificationRunner(IdentificationRunner runner);
}
