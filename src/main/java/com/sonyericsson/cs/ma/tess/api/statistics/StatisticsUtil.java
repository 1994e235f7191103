package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * Implemented by the service that has statistics abilities inside {@link TessMobileProperties}.
 */
public interface StatisticsUtil {

    /**
     * The software components whose versions are stored.
     */
    enum SoftwareComponent {
        SW1, SW2
    }

    /**
     * Stores image IMEI to statistics.
     * @param imei IMEI to be stored.
     */
    void storeIMEI(String imei);

    /**
     * Stores image model name to statistics.
     * @param modelName Model name to be stored.
     */
    void storeModel(String modelName);

    /**
     * Stores misc data to statistics.
     * @param miscData Misc data to be stored.
     */
    void storeMiscData(String miscData);

    /**
     * Stores customization before update to statistics.
     * @param customizationBefore Customization before update to be stored.
     * @param downloadDate The date of the image.
     */
    void storeCustomizationBefore(String customizationBefore, String downloadDate);

    /**
     * Stores customization after update to statistics.
     * @param customizationAfter Customization after update to be stored.
     * @param downloadDate The date of the image.
     */
    void storeCustomizationAfter(String customizationAfter, String downloadDate);

    /**
     * Stores software before update to statistics.
     * @param swType Software component whose method is called.
     * @param softwareBefore Software before update to be stored.
     * @param downloadDate The date of the image.
     */
    void storeSoftwareBefore(SoftwareComponent swType, String softwareBefore, String downloadDate);

    /**
     * Stores software after update to statistics.
     * @param swType Software component whose method is called.
     * @param softwareAfter Software after update to be stored.
     * @param downloadDate The date of the image.
     */
    void storeSoftwareAfter(SoftwareComponent swType, String softwareAfter, String downloadDate);

    /**
     * Stores Product id before update to statistics.
     * @param productIdBefore Product id to be stored.
     */
    void storeProductIdBefore(String productIdBefore);

    /**
     * Stores target Product id to statistics.
     * @param productIdTarget Product id to be stored.
     */
    void storeProductIdTarget(String productIdTarget);

    /**
     * Stores device info to statistics.
     * @param deviceInfo Device information to be stored.
     */
    void storeMemoryDeviceInfo(String deviceInfo);
}
