/*
 * Forwards each device session start to ConnectPage.onDeviceSession; it keeps no state and runs on
 * whichever thread the device layer reports sessions from.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceSessionListener;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;

/**
 * Hands a phone's new session to the connect page.
 */
class ConnectSessionListener implements DeviceSessionListener {

    private final ConnectPage page;

    ConnectSessionListener(ConnectPage page) {
        this.page = page;
    }

    @Override
    public void sessionStarted(DeviceUnitSession session) {
        page.onDeviceSession(session);
    }
}
