/*
 * Defines the security command set by handing CommandSet a fixed EnumSet of capabilities:
 * password, security mode, SIM-lock status and root, TA access, hardware binding and public-key
 * hash.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler of the phone's security data: SIM lock, trim area and binding.
 */
public class SecurityCommand extends CommandSet {

    public SecurityCommand() {
        super(EnumSet.of(Capability.PASSWORD, Capability.GETSECMODE, Capability.GETSIMLOCKSTATUS, Capability.GETS1SIMLOCKSTATUS, Capability.GETSIMLOCKROOT, Capability.READTA, Capability.WRITETA, Capability.READENTIRETA, Capability.CLOSETA, Capability.AUTOSTARTTA, Capability.FORCESTARTTA, Capability.BINDTOHARDWARE, Capability.GETPUBLICKEYHASH));
    }
}
