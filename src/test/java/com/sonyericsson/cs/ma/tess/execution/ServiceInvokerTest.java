/*
 * Drives ServiceInvoker end to end on a small annotated service class. Its fields are filled from
 * an InstanceRegistry, the method tagged with the requested ServiceType is run, and its result or
 * failure comes back to the caller. The second test hands that failure to
 * ServiceErrorInfo.categorize to check how exceptions map to a category, result type, result code
 * and error code. Each test builds its own registry, so the tests share no state.
 */
package com.sonyericsson.cs.ma.tess.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.inject.InjectRef;
import com.sonyericsson.cs.ma.tess.api.inject.ServiceClass;
import com.sonyericsson.cs.ma.tess.api.inject.ServiceMethod;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.errors.ErrorCodes;
import com.sonyericsson.cs.ma.tess.injection.InjectionException;
import com.sonyericsson.cs.ma.tess.injection.InjectionKey;
import com.sonyericsson.cs.ma.tess.injection.InstanceRegistry;
import com.sonyericsson.cs.ma.tess.invocation.ExecutionException;

import org.junit.jupiter.api.Test;

class ServiceInvokerTest {

    /**
     * The fields are never set by the test; only invokeService fills them, going by their
     * annotations.
     */
    @ServiceClass
    public static class Service {
        @InjectRef
        private StringBuilder log;
        @InjectConfigValue("retries")
        private int retries;
        /**
         * Bound in the registry but tagged for the refresh service only; customize appends it to
         * show that it stays null there.
         */
        @InjectRef
        @IncludeFor(ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH)
        private Thread notForCustomize;

        @ServiceMethod(ServiceType.CUSTOMIZE)
        public ServiceResultType customize() {
            log.append(retries).append(notForCustomize);
            return ServiceResultType.NOT_APPLICABLE;
        }

        @ServiceMethod(ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH)
        public void refresh() throws ServiceException {
            // Thrown with result code 42 and USER_CANCELED, so that categorize has known values to
            // carry over.
            throw new ServiceException("Flash", "write", 42, ServiceResultType.USER_CANCELED, null, null);
        }
    }

    /**
     * Binds one value per injection key: the log under no name, the Integer 3 under retries (which
     * fills the int field), and the current thread.
     */
    private static InstanceRegistry registry(StringBuilder log) {
        InstanceRegistry registry = new InstanceRegistry();
        registry.bind(new InjectionKey(StringBuilder.class, null), log);
        registry.bind(new InjectionKey(Integer.class, "retries"), Integer.valueOf(3));
        registry.bind(new InjectionKey(Thread.class, null), Thread.currentThread());
        return registry;
    }

    @Test
    void invokeServiceInjectsFieldsAndReturnsTheResultOfTheServiceMethod() throws Exception {
        StringBuilder log = new StringBuilder();
        ServiceResult result = new ServiceInvoker().invokeService(Service.class, registry(log), ServiceType.CUSTOMIZE);
        assertEquals(ServiceResultType.NOT_APPLICABLE, result.getType());
        // The 3 comes from the retries binding and the null from the Thread field that is skipped
        // for CUSTOMIZE, giving 3null.
        assertEquals("3null", log.toString());

        // With nothing bound, the fields cannot be filled, and the InjectionException names the
        // service class.
        InstanceRegistry empty = new InstanceRegistry();
        InjectionException missing = assertThrows(InjectionException.class,
                () -> new ServiceInvoker().invokeService(Service.class, empty, ServiceType.CUSTOMIZE));
        assertSame(Service.class, missing.getType());
    }

    @Test
    void categorizeMapsAFailedServiceToItsResultTypeAndCode() {
        ExecutionException failure = assertThrows(ExecutionException.class, () -> new ServiceInvoker()
                .invokeService(Service.class, registry(new StringBuilder()), ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH));
        // One ServiceErrorInfo is reused for both failures, so each categorize call must overwrite
        // everything the previous call set.
        ServiceErrorInfo info = new ServiceErrorInfo();
        info.categorize(failure);
        assertEquals(FailureCategory.EXECUTION, info.getCategory());
        assertEquals(ServiceResultType.USER_CANCELED, info.getResultType());
        assertEquals(Integer.valueOf(42), info.getResultCode());
        assertEquals(ErrorCodes.EC_D0_015, info.getErrorCode());
        // The cause is the ServiceException thrown inside refresh, taken out of the
        // ExecutionException that wraps it.
        assertTrue(info.getCause() instanceof ServiceException);

        info.categorize(new InjectionException(Service.class, "x"));
        assertEquals(FailureCategory.INJECTION, info.getCategory());
        assertEquals(ServiceResultType.SERVICE_CORRUPT, info.getResultType());
        assertEquals(ErrorCodes.EC_D0_010, info.getErrorCode());
        // The result code 42 from the first call is cleared, since an injection failure carries
        // none.
        assertNull(info.getResultCode());
    }
}
