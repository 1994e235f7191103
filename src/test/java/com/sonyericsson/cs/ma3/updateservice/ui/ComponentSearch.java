/*
 * A test helper that collects every component of a given type beneath a root component, which the
 * page tests use to find buttons and panels.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the components of a type in a window's component tree, in the order they are laid out.
 */
public final class ComponentSearch {

    private ComponentSearch() {
    }

    /**
     * Searches depth first. A component that matches is added and its children are not searched;
     * otherwise a container's children are searched in getComponents order. A component that
     * neither matches nor is a container gives an empty list.
     */
    public static <T> List<T> all(Component component, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        } else if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }
}
