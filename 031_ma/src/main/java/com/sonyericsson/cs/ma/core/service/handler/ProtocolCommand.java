package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler that reads the phone's identity over the protocol.
 */
public class ProtocolCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.of(Capability.HANDSHAKE, Capability.GETPROTOCOLVERSION, Capability.GETVERSIONRESPONSE, Capability.GETIMEI, Capability.GETCID, Capability.GETPAF, Capability.GETOTPLOCKSTATUS, Capability.GETEROMVERSION, Capability.GETLOADERVERSION, Capability.GETSOFTWAREVERSION, Capability.GETSOFTWAREID, Capability.GETMODELID, Capability.GETPHONENAME);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
