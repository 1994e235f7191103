package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.tess.api.TessFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * The files and values of a service that a {@link ServiceLogic} runs with.
 */
public interface ServiceLogicParameters {

    /**
     * @param type The type of the parameter.
     * @param name The name of the parameter.
     * @return The parameter, or null if the service has none of that type and name.
     */
    <T> T getParameter(Class<T> type, String name);

    /**
     * @param file A file of the service.
     * @return The content of the file.
     * @throws IOException if the file cannot be read.
     */
    InputStream openStream(TessFile file) throws IOException;
}
