/*
 * Fills a messages class reflectively. Each static String field that a ResourceBundle has a key
 * for gets that key's text.
 */
package com.sonyericsson.cs.generic.resource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ResourceBundle;

/**
 * Sets the static String fields of a messages class to the bundle's texts of the same names.
 */
public class ResourceFieldLoader {

    /** Sets each non-final static String field whose name the bundle holds; the others keep their value. */
    public void load(Class<?> type, ResourceBundle bundle) {
        // getDeclaredFields covers only fields declared in this class, not those it inherits.
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Final fields are skipped because reflection cannot set a static final field. Keys
            // that are missing leave the field's default in place.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == String.class
                    && bundle.containsKey(field.getName())) {
                try {
                    // Needed so that private fields can be set; the null receiver is valid because
                    // the field is static.
                    field.setAccessible(true);
                    field.set(null, bundle.getString(field.getName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
