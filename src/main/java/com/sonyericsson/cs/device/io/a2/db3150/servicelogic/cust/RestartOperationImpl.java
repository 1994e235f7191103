package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

/** Enables USB high speed on the channel of the service logic when the device is restarted. */
class RestartOperationImpl implements RestartOperation {

    final ServiceLogic outer;

    RestartOperationImpl(ServiceLogic outer) {
        this.outer = outer;
    }

    @Override
    public void execute() throws ServiceException {
        try {
            ServiceLogic.getA2Protocol(outer).enableUSBHighSpeed(ServiceLogic.getChannel(outer));
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
