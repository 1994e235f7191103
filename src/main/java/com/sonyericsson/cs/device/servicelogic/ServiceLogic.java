package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;

import org.osgi.framework.InvalidSyntaxException;

/**
 * The steps of one service (customization, software update and content refresh) for one kind of device. It is
 * registered by its bundle with {@link ServiceLogicUtility} and run on a connected device with the files of the
 * service.
 */
public interface ServiceLogic {

    /**
     * @return A new instance of this service logic, for one run.
     * @throws InvalidSyntaxException if a service that the logic uses cannot be looked up.
     */
    ServiceLogic createInstance() throws InvalidSyntaxException;

    /**
     * Runs the service.
     *
     * @param context The connected device and what the run may do with it.
     * @param parameters The files and values of the service.
     * @return The result of the service.
     */
    ServiceResult execute(ServiceLogicContext context, ServiceLogicParameters parameters);
}
