package com.sonyericsson.cs.device.protocol;

import org.osgi.framework.ServiceRegistration;

public interface ProtocolService
{
    /**
     * Looks up an implementation of <code>GenericProtocol</code>.
     *
     * @param protocolImplName
     *            name of implementation to look for.
     * @return a new instance of <code>GenericProtocol</code>, or null if none
     *         is registered
     */
    public GenericProtocol getProtocolService(String protocolImplName);

    /**
     * Registers a protocol as a service.
     *
     * @param protocolName
     * @param protocol
     */
    public ServiceRegistration addProtocolService(String protocolName, GenericProtocol protocol);
}
