/*
 * Acts as the restart step that ContentRefreshLogic passes to ServiceLogicContext.restart. It puts
 * the device into flash mode over the logic's current channel and rethrows channel errors as a
 * ServiceException with the same message.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.sucr;

import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

class RestartCallback implements RestartOperation {
    final ContentRefreshLogic logic;

    RestartCallback(ContentRefreshLogic logic) {
        this.logic = logic;
    }

    public void execute() throws ServiceException {
        try {
            ContentRefreshLogic.protocolOf(this.logic).enterFlashMode(ContentRefreshLogic.channelOf(this.logic));
        } catch (ChannelException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
