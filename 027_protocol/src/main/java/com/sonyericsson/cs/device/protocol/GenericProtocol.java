package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

@Exported
public interface GenericProtocol
{
    public GenericProtocol getNewInstance();

    public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation();
}
