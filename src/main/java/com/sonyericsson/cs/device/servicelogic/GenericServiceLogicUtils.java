package com.sonyericsson.cs.device.servicelogic;

/**
 * Steps that service logics of one kind of device share, registered with {@link ServiceLogicUtilsUtility}.
 */
public interface GenericServiceLogicUtils {

    /**
     * @return A new instance of these utilities, for one run.
     */
    GenericServiceLogicUtils getNewInstance();
}
