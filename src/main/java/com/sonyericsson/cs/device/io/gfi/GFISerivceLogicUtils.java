package com.sonyericsson.cs.device.io.gfi;

import com.sonyericsson.cs.device.servicelogic.GenericServiceLogicUtils;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.j;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * The steps that the service logics of GFI phones share.
 */
public interface GFISerivceLogicUtils extends GenericServiceLogicUtils {

    /** Stores the software of the file as the phone's software after the service. */
    void storeStatisticsAfter(StatisticsUtil statisticsUtil, TessFile tessFile);

    /** Shuts the phone down, reporting the progress of the shutdown. */
    void shutdown(ServiceLogicContext context, j progress, GFIProtocol gfiProtocol) throws IOException;

    /** Writes each entry of the application software zip to a flash stream of the phone. */
    void sendAPPSWZipFile(ServiceLogicContext context, ZipInputStream zipInputStream, GFIProtocol gfiProtocol)
            throws IOException;

    /** Erases the user data of the phone. */
    void eraseUserData(ServiceLogicContext context, GFIProtocol gfiProtocol) throws IOException;
}
