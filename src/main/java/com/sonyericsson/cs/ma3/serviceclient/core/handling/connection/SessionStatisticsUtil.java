/*
 * Translates a service's statistics calls into the session statistics. Identity values go to their
 * setters, and anything without a field of its own is appended to other information. Every
 * software store goes through store, which picks the primary or secondary slot at index 1 for the
 * before or target context and overwrites it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

/**
 * Stores what a service run reports into the statistics of its session, which the statistics reporter submits. As
 * the identification notes them, SW1 is the primary software info and SW2, the customization, the secondary one;
 * before the update is the info read before it, after is its target, with the software in the number and the given
 * version or date in the version. The phone's product is the product id of the statistics; the target product and
 * the memory device go to their other information.
 */
class SessionStatisticsUtil implements StatisticsUtil {

    private final SessionStatistics statistics;

    SessionStatisticsUtil(final SessionStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void storeIMEI(final String imei) {
        statistics.setImei(imei);
    }

    @Override
    public void storeModel(final String modelName) {
        statistics.setModel(modelName);
    }

    @Override
    public void storeMiscData(final String miscData) {
        statistics.addOtherInformation(miscData);
    }

    @Override
    public void storeCustomizationBefore(final String customizationBefore, final String downloadDate) {
        // Customization is stored as SW2, so it lands in the secondary slot that
        // SessionIdentification.getCDA reads for the before context.
        storeSoftwareBefore(SoftwareComponent.SW2, customizationBefore, downloadDate);
    }

    @Override
    public void storeCustomizationAfter(final String customizationAfter, final String downloadDate) {
        storeSoftwareAfter(SoftwareComponent.SW2, customizationAfter, downloadDate);
    }

    @Override
    public void storeSoftwareBefore(final SoftwareComponent swType, final String softwareBefore,
            final String downloadDate) {
        store(swType, DeviceUpdateContext.BEFORE, softwareBefore, downloadDate);
    }

    @Override
    public void storeSoftwareAfter(final SoftwareComponent swType, final String softwareAfter,
            final String downloadDate) {
        store(swType, DeviceUpdateContext.TARGET, softwareAfter, downloadDate);
    }

    @Override
    public void storeProductIdBefore(final String productIdBefore) {
        // Must be a decimal long: "12345" sets 12345, while a null or non-numeric string throws
        // NumberFormatException to the service.
        statistics.setProductId(Long.valueOf(productIdBefore));
    }

    @Override
    public void storeProductIdTarget(final String productIdTarget) {
        // The target product id has no field of its own. It is appended as free text, like misc
        // data and memory info, with no label to tell them apart.
        statistics.addOtherInformation(productIdTarget);
    }

    @Override
    public void storeMemoryDeviceInfo(final String deviceInfo) {
        statistics.addOtherInformation(deviceInfo);
    }

    private void store(final SoftwareComponent swType, final DeviceUpdateContext context, final String software,
            final String version) {
        // Any component other than SW1 goes to the secondary slot.
        final DeviceSoftwareInfo info = swType == SoftwareComponent.SW1 ? statistics.getSoftwareInfo(1, context)
                : statistics.getSecondarySoftwareInfo(1, context);
        // Both fields are overwritten, so a second store for the same component and context
        // replaces the first.
        info.setSwNumber(software);
        info.setSwVersion(version);
    }
}
