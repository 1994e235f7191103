/*
 * Registers a ServiceLogic under a name and a ServiceType and looks it up again through
 * ServiceLogicUtility. Lookup hands out a fresh instance made by createInstance, not the
 * registered object, and it returns null when either the name or the type differs.
 */
package com.sonyericsson.cs.device.servicelogic;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.junit.jupiter.api.Test;
import org.osgi.framework.ServiceRegistration;

class ServiceLogicUtilityTest {

    /**
     * createInstance builds a new Logic on every call, which lets the test tell the registered
     * object from the one that lookup returns.
     */
    static class Logic implements ServiceLogic {
        @Override
        public ServiceLogic createInstance() {
            return new Logic();
        }

        @Override
        public ServiceResult execute(ServiceLogicContext context, ServiceLogicParameters parameters) {
            return ServiceResult.SUCCESSFUL;
        }
    }

    @Test
    void aRegisteredLogicIsFoundByNameAndTypeAsANewInstance() throws Exception {
        ServiceLogicUtility utility = new ServiceLogicUtility(RunningProgram.context());
        Logic logic = new Logic();
        ServiceRegistration<?> registration = utility.addServiceLogic("flash", ServiceType.CUSTOMIZE, logic);
        try {
            ServiceLogic found = utility.getServiceLogic("flash", ServiceType.CUSTOMIZE);
            assertTrue(found instanceof Logic);
            // Together with the instanceof check, this shows that lookup goes through
            // createInstance.
            assertNotSame(logic, found);
            // The same name with another type gives null, so both keys must match; the next line
            // checks the same with another name.
            assertNull(utility.getServiceLogic("flash", ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH));
            assertNull(utility.getServiceLogic("other", ServiceType.CUSTOMIZE));
        } finally {
            // Unregistered in finally because every test in the run shares the one running
            // program.
            registration.unregister();
        }
    }
}
