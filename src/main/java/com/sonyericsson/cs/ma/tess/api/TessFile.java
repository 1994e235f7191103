package com.sonyericsson.cs.ma.tess.api;

import java.util.Map;

/**
 * Special Interface to interact with Tess Files.
 * <p>
 * Tess Files are service request and information specific and therefore they
 * can be enumerated via getProperties. When Specific implementation of this
 * Interface will be created for one request it's aimed to implement otherwise
 * the fallback must be used (getProperties and getProperty).
 *
 */
public interface TessFile {

    /**
     * @return The size of File content.
     */
    long getFileSize();

    /**
     * Identifies the uploaded FileName.
     *
     * @return The resulting FileName that the tess service will deliver.
     */
    String getFileName();

    /**
     * Returns the Version as String. In case of the firmware file it could be
     * IAT formatted string or Engineering string, depending on the specific
     * value.
     *
     * @return The version of the firmware in the form of a String.
     */
    String getVersion();

    /**
     * This method returns all properties that are available for this file. The
     * map is immutable.
     *
     * @return all the properties that are available for this file.
     */
    Map<String, String> getProperties();

    /**
     * This method returns the property that has the specified name or null if
     * there is no property with the specified name.
     *
     * This call is equivalent to: getProperties().get(name)
     *
     * @param name of the Property.
     * @return the property that has the specified name.
     */
    String getProperty(String name);

    /**
     * Inject modifications to the data. Depending on the Service, this modification
     * will be injected either at download time or during the P&D prepare phase.
     * The user must ensure that the provided modification are actually possible
     * for the provided file (the file offset used).
     * Multiple modifications may be added if needed. There is no verification if
     * the file is big enough to modify those values.
     * <p>
     * The modification is performed in the file and in the script/checksum if
     * the download service is going to verify the content after the download.
     *
     * If multiple modification are added for the same offset then only the last
     * modification will be applied.
     *
     * @param offset or the new data i.e. offset in destImage
     * @param value of the new data, can't be more than Integer value (32bit).
     */
    void modifyData(long offset, long value);

    /**
     * Removes all the previous entries done via method modifyData().
     * The operation can be applied if we want to restart from scratch the process
     * of adding entries.
     * 
     */
    void removeModifyDataContent();

    /**
     * Return the unique file id. This may be used if client need to access cache properties.
     *
     * @return the unique file ID.
     */
    long getId();

}
