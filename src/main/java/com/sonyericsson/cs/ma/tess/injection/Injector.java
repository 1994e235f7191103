/*
 * Creates an instance of a class and fills its annotated fields with values looked up in an
 * InstanceRegistry. For each field marked InjectRef or InjectConfigValue, an IncludeFor annotation
 * may exclude it for the given service type; otherwise a key of the field's type and the config
 * value name is looked up. A missing value is skipped if the field is marked Optional and is an
 * error otherwise. The registry is supplied at construction and only read here, so it must be
 * filled before inject is called.
 */
package com.sonyericsson.cs.ma.tess.injection;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.inject.InjectRef;
import com.sonyericsson.cs.ma.tess.api.inject.Optional;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.Field;

/** Makes injections into test cases of services. */
public class Injector {

    /**
     * Log and error text fragments, each built once when the class loads.
     */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Shared by every inject call; this class never adds entries to it.
     */
    private final InstanceRegistry registry;

    /** Reverses the XOR mask applied to the text constants. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public Injector(final InstanceRegistry registry) {
        this.registry = registry;
    }

    /**
     * Makes injections into a created instance of a class.
     *
     * @param clazz
     * @param type used to verify that we can inject a particular service based on a @IncludeFor annotation.
     * @return the object with injected properties.
     * @throws InjectionException
     */
    public <T> T inject(final Class<T> clazz, final ServiceType type) throws InjectionException {
        logger.debug(TEXT[5] + clazz);
        T instance;
        try {
            // Needs a no-argument constructor that this class can reach; any Throwable, errors
            // included, is wrapped with the class as its type.
            instance = clazz.newInstance();
        } catch (Throwable t) {
            throw new InjectionException(clazz, t);
        }

        /* Registry access in order to locate resources to inject. */

        try {
            // Only fields declared directly on clazz are examined; inherited fields are never
            // injected.
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                final boolean hasInjRef = field.isAnnotationPresent(InjectRef.class);
                final boolean hasConfValue = field.isAnnotationPresent(InjectConfigValue.class);
                // A field without either annotation is left at whatever the constructor set.
                if (!hasInjRef && !hasConfValue) {
                    continue;
                }

                // Stays null for a field with only InjectRef, so such a field is looked up by type
                // alone, under a key whose name is null.
                String confKey = null;
                if (hasConfValue) {
                    InjectConfigValue annotation = field.getAnnotation(InjectConfigValue.class);
                    confKey = annotation.value();
                }

                if (field.isAnnotationPresent(IncludeFor.class)) {
                    IncludeFor annotation = field.getAnnotation(IncludeFor.class);
                    logger.debug(TEXT[2] + annotation);
                    // When the value is null the service type is not checked and the field is
                    // processed as if IncludeFor were absent.
                    if (annotation.value() != null) {
                        boolean usableForServiceType = false;
                        for (ServiceType serviceType : annotation.value()) {
                            if (serviceType.equals(type)) {
                                usableForServiceType = true;
                                break;
                            }
                        }
                        // A field is excluded only when the list names no matching service type,
                        // and an excluded field keeps its constructed value.
                        if (!usableForServiceType) {
                            logger.debug(TEXT[4] + field + TEXT[8]);
                            continue;
                        }
                    }
                }

                /* Get the retrieved value */
                Class<?> rawType = field.getType();
                // Registry values are objects, so a primitive field is looked up under its
                // wrapper; an int field uses a key of Integer.class.
                if (rawType.isPrimitive()) {
                    rawType = toWrapperClass(rawType);
                }

                // The field's declared type and the name must both match a bound key exactly; a
                // value bound under a subclass or superclass of the field type is not found.
                final InjectionKey key = new InjectionKey(rawType, confKey);
                final Object value = registry.getValue(key);
                // A value bound as null is treated the same as no binding at all.
                if (value == null) {
                    if (field.isAnnotationPresent(Optional.class)) {
                        logger.debug(TEXT[7] + field.getName());
                        continue;
                    }
                    logger.debug(TEXT[1] + field.getName());
                    // Because this is thrown inside the try, the catch below wraps it, so callers
                    // receive it as the cause of another InjectionException.
                    throw new InjectionException(clazz, TEXT[6] + field.getName() + TEXT[3] + rawType);
                }

                /* We valued up the retrieved object, inject it! */
                field.setAccessible(true);
                // Any exception from the reflective set, such as one for a value of an
                // incompatible type, is wrapped by the catch below.
                field.set(instance, value);
                logger.debug(TEXT[0] + field);
            }
        } catch (Exception e) {
            // Fields handled before the failing one have already been set, but the instance is not
            // returned.
            throw new InjectionException(clazz, e);
        }
        return instance;
    }

    /**
     * Takes the given primitive class and returns it's wrapper.
     *
     * @param primitive
     * @return the corresponding wrapper class.
     */
    Class<?> toWrapperClass(final Class<?> primitive) {
        // Both checks reject their input before any mapping is tried.
        if (primitive == null) {
            throw new IllegalArgumentException(TEXT[10]);
        }
        if (!primitive.isPrimitive()) {
            throw new IllegalArgumentException(TEXT[12]);
        }

        if (boolean.class.equals(primitive)) {
            return Boolean.class;
        }

        if (char.class.equals(primitive)) {
            return Character.class;
        }

        if (byte.class.equals(primitive)) {
            return Byte.class;
        }

        if (short.class.equals(primitive)) {
            return Short.class;
        }

        if (int.class.equals(primitive)) {
            return Integer.class;
        }

        if (long.class.equals(primitive)) {
            return Long.class;
        }

        if (float.class.equals(primitive)) {
            return Float.class;
        }

        if (double.class.equals(primitive)) {
            return Double.class;
        }

        // void is primitive according to isPrimitive, so it also has a mapping here.
        if (void.class.equals(primitive)) {
            return Void.class;
        }

        throw new IllegalStateException(TEXT[11] + primitive + TEXT[9]);
    }

}
