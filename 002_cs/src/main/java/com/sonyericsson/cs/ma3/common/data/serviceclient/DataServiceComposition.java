package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The composition of a service: the script that starts it and the scripts it is made of.
 */
public class DataServiceComposition implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aServiceId;
    public long aMainScriptId;
    public long[] aScriptIds;

    public DataServiceComposition(final long serviceId, final long mainScriptId, final long[] scriptIds) {
        aServiceId = serviceId;
        aMainScriptId = mainScriptId;
        aScriptIds = scriptIds;
    }
}
