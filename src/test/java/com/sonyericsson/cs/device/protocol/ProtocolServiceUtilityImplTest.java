/*
 * Registers an anonymous GenericProtocol in the running program's bundle context through
 * ProtocolServiceUtilityImpl. It then checks that the framework returns the same object for the
 * registration handed back. The lookup by name is expected to fail with an InvalidSyntaxException
 * as its cause. The registration is removed in finally, so later tests in the shared program do
 * not see it.
 */
package com.sonyericsson.cs.device.protocol;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.launcher.RunningProgram;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceRegistration;

/**
 * PROTO-REG: a protocol registered in the running program, and its lookup by name.
 */
class ProtocolServiceUtilityImplTest {

    @Test
    void registersProtocolAndStopsOnItsEmptyLookupFilter() throws Exception {
        BundleContext context = RunningProgram.context();
        GenericProtocol protocol = new GenericProtocol() {
            @Override
            public GenericProtocol getNewInstance() {
                // Returns itself, so the object taken from the registry can be compared with the
                // registered one by assertSame.
                return this;
            }

            @Override
            public PROTOCOL_IMPL getProtocolImplementation() {
                return PROTOCOL_IMPL.PROTOCOL_A2;
            }
        };
        ProtocolService service = new ProtocolServiceUtilityImpl(context);
        ServiceRegistration registration = service.addProtocolService("A2", protocol);
        try {
            // Going through the registration's reference skips the name lookup, showing that the
            // service is registered even though lookup by name fails.
            assertSame(protocol, context.getService(registration.getReference()));
            // The lookup filter's text is hidden (empty), so the name alone is no valid filter (README).
            RuntimeException stop = assertThrows(RuntimeException.class, () -> service.getProtocolService("A2"));
            // The utility wraps the filter's syntax error in a RuntimeException instead of
            // returning null.
            assertTrue(stop.getCause() instanceof InvalidSyntaxException);
        } finally {
            registration.unregister();
        }
    }
}
