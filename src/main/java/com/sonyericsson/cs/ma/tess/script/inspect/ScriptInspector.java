/*
 * Maps configuration value names to the fields that receive them for one service type. It walks
 * the class and each superclass in turn and keeps fields annotated with InjectConfigValue. When a
 * field also has IncludeFor, the field is kept only if the type is among the listed ones.
 */
package com.sonyericsson.cs.ma.tess.script.inspect;

import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the configuration attributes that a service class takes, from the annotations of its fields.
 */
public class ScriptInspector {

    private final Class<?> serviceClass;

    public ScriptInspector(final Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * @return the fields that take a configuration value for the service type, by the value's name.
     */
    public Map<String, Field> getAttributeDefinitions(final ServiceType type) {
        final Map<String, Field> definitions = new HashMap<String, Field>();
        // getDeclaredFields is called on each class, so private fields anywhere in the hierarchy
        // are included.
        for (Class<?> c = serviceClass; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                final InjectConfigValue value = field.getAnnotation(InjectConfigValue.class);
                final IncludeFor includeFor = field.getAnnotation(IncludeFor.class);
                // A field without IncludeFor applies to every service type.
                if (value != null && (includeFor == null || Arrays.asList(includeFor.value()).contains(type))) {
                    // Subclass fields are put first, so a superclass field declared under the same
                    // name overwrites them in the map.
                    definitions.put(value.value(), field);
                }
            }
        }
        return definitions;
    }
}
