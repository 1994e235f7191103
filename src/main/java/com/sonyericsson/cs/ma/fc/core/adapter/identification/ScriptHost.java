/*
 * Callback contract that receives the device session once a script's session has started.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;

/**
 * Told when the device session of a script starts.
 */
interface ScriptHost {

    void onSessionStarted(DeviceSession session);
}
