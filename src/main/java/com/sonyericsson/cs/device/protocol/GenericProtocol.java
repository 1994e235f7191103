/*
 * Declares a protocol handler that can produce fresh instances of itself and report which
 * enumerated protocol implementation it is.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

@Exported
public interface GenericProtocol
{
    public GenericProtocol getNewInstance();

    public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation();

    public enum PROTOCOL_IMPL
    {
        PROTOCOL_A2, PROTOCOL_BHQ, PROTOCOL_DFU, PROTOCOL_HTC, PROTOCOL_PROTROM, PROTOCOL_S1, PROTOCOL_SFI
    }
}
