/*
 * Runs one service class for a service type. It logs the request, has a new Injector build an
 * instance from the registry, and passes that instance to a ResultConverter whose execute result
 * is returned. Injection, execution and platform exceptions pass to the caller unchanged; these
 * are among the types ServiceErrorInfo.categorize sorts.
 */
package com.sonyericsson.cs.ma.tess.execution;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.PlatformException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.injection.InjectionException;
import com.sonyericsson.cs.ma.tess.injection.InstanceRegistry;
import com.sonyericsson.cs.ma.tess.injection.Injector;
import com.sonyericsson.cs.ma.tess.invocation.ExecutionException;
import com.sonyericsson.cs.ma.tess.invocation.ResultConverter;

public class ServiceInvoker {

    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    /**
     * A single logger shared by all instances.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    public ServiceResult invokeService(Class<?> clazz, InstanceRegistry registry, ServiceType serviceType) throws InjectionException, ExecutionException, PlatformException {
        logger.debug(STRINGS[1] + clazz + STRINGS[0] + serviceType);
        // A fresh Injector is created for each call, working against the caller's registry.
        Object serviceInstance = new Injector(registry).inject(clazz, serviceType);

        ResultConverter preparer = new ResultConverter(serviceInstance);
        // The converter is bound to this one instance and runs it for the same service type that
        // was used for injection.
        return preparer.execute(serviceType);
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
        // Same position-modulo-5 XOR as the other tables, with this class's own keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
