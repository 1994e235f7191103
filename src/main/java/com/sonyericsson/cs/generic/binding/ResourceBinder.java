package com.sonyericsson.cs.generic.binding;

import java.util.ResourceBundle;

import com.sonyericsson.cs.generic.resource.ResourceFieldLoader;

/**
 * Sets the static String fields of a messages class from a bundle, taking a default bundle's texts where it has none.
 */
public class ResourceBinder {

    /** Sets each field to the bundle's text of its name, else to the fallback's. */
    public void bind(Class<?> type, ResourceBundle bundle, ResourceBundle fallback) {
        ResourceFieldLoader loader = new ResourceFieldLoader();
        loader.load(type, fallback);
        loader.load(type, bundle);
    }
}
