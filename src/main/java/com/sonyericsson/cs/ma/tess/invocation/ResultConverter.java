/*
 * Runs a service object's method for a given service type and converts what it returns. execute
 * scans the public methods, picks the first whose ServiceMethod annotation names the type and
 * invokes it without arguments. A returned ServiceResult passes through, a ServiceResultType is
 * wrapped, and anything else counts as success. Exceptions thrown inside the method become
 * ExecutionException; reflection problems and a missing method become PlatformException.
 */
package com.sonyericsson.cs.ma.tess.invocation;

import com.sonyericsson.cs.ma.common.PlatformException;
import com.sonyericsson.cs.ma.tess.api.inject.ServiceMethod;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Runs the service method of a service instance and turns what it returns into a {@link ServiceResult}. */
public class ResultConverter {

    private final Object service;

    public ResultConverter(final Object service) {
        this.service = service;
    }

    /**
     * Runs the method annotated with {@link ServiceMethod} for the type. A method that returns nothing (or null)
     * gives a successful result, one that returns a {@link ServiceResultType} gives a result of that type.
     *
     * @param type the service to run.
     * @return the result of the service.
     * @throws ExecutionException if the service method throws.
     * @throws PlatformException if the service has no method for the type, or it cannot be called.
     */
    public ServiceResult execute(final ServiceType type) throws ExecutionException, PlatformException {
        // getMethods includes inherited public methods in no fixed order, so when two methods
        // carry the same type, which one runs is not fixed.
        for (Method method : service.getClass().getMethods()) {
            ServiceMethod annotation = method.getAnnotation(ServiceMethod.class);
            if (annotation == null || annotation.value() != type) {
                continue;
            }
            Object result;
            try {
                // Invoked with no arguments, so an annotated method that takes parameters fails
                // here and ends as PlatformException.
                result = method.invoke(service);
            } catch (InvocationTargetException e) {
                // Only exceptions thrown from inside the service method arrive here.
                throw new ExecutionException(method, e);
            } catch (Exception e) {
                throw new PlatformException(method.toString(), e);
            }
            if (result instanceof ServiceResult) {
                return (ServiceResult) result;
            }
            if (result instanceof ServiceResultType) {
                return new ServiceResult((ServiceResultType) result);
            }
            // Any other return, such as null or a String, is treated as success.
            return ServiceResult.SUCCESSFUL;
        }
        // Reached only when no public method carries an annotation for the type.
        throw new PlatformException(service.getClass().getName() + " " + type, null);
    }

}
