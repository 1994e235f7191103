package com.sonyericsson.cs.ma.tess.api.protocols.s1;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.memory.Partition;
import com.sonyericsson.cs.ma.tess.api.protocols.DataArea;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;
import com.sonyericsson.cs.ma.tess.api.protocols.VersionResponse;
import com.sonyericsson.cs.ma.tess.api.secs.SECSUnitData;

import java.io.InputStream;

/**
 * S1 commands interface
 * 
 * This interface handles the communication to the Boot Loader using the S1 protocol.
 * 
 * 
 */
public interface S1Protocol extends Protocol {

    /**
     * Modes passed to shutdownDevice. A nested enum is implicitly static, so the static modifier
     * changes nothing. Beyond power-off and reboot, several modes select what happens next, such
     * as user data reset, test mode, charging or a partition reset. The mode is the only argument,
     * so no extra data travels with it.
     */
    public static enum ShutdownMode {
        /**
         * Names such as OFFLINE_CHARGINGERROR stand as declared, and callers that use valueOf must
         * match them exactly. Adding constants is safe, but reordering changes ordinal() for any
         * code relying on positions. The trailing comma before the semicolon is legal.
         */
        POWER_OFF, REBOOT, RESET_USER_DATA, TEST_MODE, OFFLINE_CHARGING, ALARM, OFFLINE_CHARGINGERROR,
        RESET_PARTITION, BOOT, ;
    }

    /**
     * Sends the specified file using S1 protocol.
     * 
     * @param image TessFile containing the file to be sent.
     * @throws ServiceException in case of protocol error
     */
    public void sendFile(TessFile image) throws ServiceException;

    /**
     * Sends the specified tracks of a zip file using S1 protocol.
     * 
     * @param zipFile TessFile containing the zip file to be sent.
     * @param tracks String array containing names of the tracks that will be brought from the
     *            zipfile TessFile and sent to the BootLoader
     * @throws ServiceException in case of protocol error
     */
    public void sendZipFile(TessFile zipFile, String[] tracks) throws ServiceException;

    /**
     * Sends the specified file from a ZipFile using S1 protocol.
     * 
     * @param zipFile TessFile of type TessFile containing the zip file to be sent.
     * @param track String containing the name of the track that will be brought from the zipfile
     *            and sent to the BootLoader
     * @throws ServiceException in case of protocol error
     */
    public void sendFileInZipFile(TessFile zipFile, String track) throws ServiceException;

    /**
     * Gets the SIM lock signature for the given message.
     * 
     * @param message SECSUnitData array with the message to be sent.
     * @param command the command to use
     * @return The response as SECSUnitData array
     * @throws ServiceException in case of protocol error
     */
    public SECSUnitData[] getS1SIMLockSignature(SECSUnitData[] message, String command)
            throws ServiceException;

    /**
     * Shutdown phone/emulator in specified mode.
     * 
     * @param mode the shutdown mode
     * @throws ServiceException in case of protocol error
     */
    public void shutdownDevice(ShutdownMode mode) throws ServiceException;

    /**
     * Method to open a data area in the eROM
     * 
     * @param type DataArea containing the type of data area
     * @throws ServiceException in case of protocol error
     */
    public void openDataArea(DataArea type) throws ServiceException;

    /**
     * Method to write data to the opened data area.
     * <p>
     * This method shall be used in sequence with openDataArea() and closeDataArea()
     * </p>
     * 
     * @param unit long containing the unit -indexed address
     * @param data byte[] - the data to be sent to the unit
     * @throws ServiceException in case of protocol error
     */
    public void writeToDataArea(long unit, byte[] data) throws ServiceException;

    /**
     * Method to read data from one of the data areas
     * <p>
     * The area must have previously been opened using openDataArea()
     * </p>
     * 
     * @param unit long containing the unit - indexed address
     * @return byte[] - the data read from the unit
     * @throws ServiceException in case of protocol error
     */
    public byte[] readDataArea(long unit) throws ServiceException;

    /**
     * Request to close current data area
     * 
     * @throws ServiceException in case of protocol error
     */
    public void closeDataArea() throws ServiceException;

    /**
     * Method to set the loader configuration values.
     * 
     * @param data byte[] containing the loader configuration data
     * @param challenge byte[] containing the challenge data
     * @throws ServiceException in case of protocol error
     */
    public void setLoaderConfiguration(byte[] data, byte[] challenge) throws ServiceException;

    /**
     * Method for Hardware binding
     * 
     * @param data byte[] containing the data to bind
     * @return byte[] - the encrypted key for hardware binding
     * @throws ServiceException in case of protocol error
     */
    public byte[] bindToHardware(byte[] data) throws ServiceException;

    /**
     * Method to backup a data area and save to a file.
     * 
     * @param filename String containing the file to save the data to
     * @throws ServiceException in case of protocol error or if not implemented
     */
    public void backupDataArea(String filename) throws ServiceException;

    /**
     * Method to restore a data area from a file on disk.
     * 
     * @param filename String containing the file to restore the data from
     * @throws ServiceException in case of protocol error
     */
    public void restoreDataArea(String filename) throws ServiceException;

    /**
     * Get current lock status of the phone.
     * 
     * @return true if device is locked. False otherwise
     * @throws ServiceException in case of protocol error
     */
    public boolean readSIMLockStatus() throws ServiceException;

    /**
     * Get version response as an object.
     * 
     * @return Protocol (object) version response
     */
    public VersionResponse getVersionResponse();

    /**
     * Sends whole image as one big stream over s1.
     * 
     * @param image inputstream of the TA image
     * @throws ServiceException in case of protocol error
     */
    public void sendTAFileFromStream(InputStream image) throws ServiceException;

    /**
     * Create a list of Partitions.
     * 
     * @param volumeType the type of partitions to return
     * @return Partition[] - the List of partitions matching the type of input parameter
     * @throws ServiceException in case of protocol error
     */
    public Partition[] getPartitionList(int volumeType) throws ServiceException;

    /**
     * Reads a memory image from one of the device's memories in one big chunk.
     * 
     * @param start_address start address of the memory to be read
     * @param flashMemorySize size of the flash memory
     * @param columnsize column size in bytes
     * @param memoryType the type of memory to read
     * @return the memory image read from the device
     * @throws ServiceException in case of protocol error
     */
    public byte[] readMemoryImage(long start_address, long flashMemorySize, int columnsize, long memoryType)
            throws ServiceException;

}
