/*
 * Holds HandshakeCommand's three capabilities plus the identity reads. These cover IMEI, CID, PAF
 * and OTP lock status, and the version, ID, model and name queries, thirteen in all.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler that reads the phone's identity over the protocol.
 */
public class ProtocolCommand extends CommandSet {

    public ProtocolCommand() {
        super(EnumSet.of(Capability.HANDSHAKE, Capability.GETPROTOCOLVERSION, Capability.GETVERSIONRESPONSE, Capability.GETIMEI, Capability.GETCID, Capability.GETPAF, Capability.GETOTPLOCKSTATUS, Capability.GETEROMVERSION, Capability.GETLOADERVERSION, Capability.GETSOFTWAREVERSION, Capability.GETSOFTWAREID, Capability.GETMODELID, Capability.GETPHONENAME));
    }
}
