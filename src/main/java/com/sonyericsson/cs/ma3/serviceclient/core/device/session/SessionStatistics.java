/*
 * Declares the statistics of one device session: setters for the device's identity, free-text
 * other information, software info looked up by index and update context, and the execution record
 * that StatisticsReporter collects.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

/**
 * The statistics of a device session.
 */
public interface SessionStatistics {

    DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfo(int index, DeviceUpdateContext context);

    DataStatisticExecution.DeviceSoftwareInfo getSecondarySoftwareInfo(int index, DeviceUpdateContext context);

    void addOtherInformation(String information);

    void setProductId(Long id);

    void setImei(String imei);

    void setMeid(String meid);

    void setModel(String model);

    void setRunnerName(String name);

    DataStatisticExecution getStatistics();
}
