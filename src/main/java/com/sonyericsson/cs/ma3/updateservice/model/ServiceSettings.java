/*
 * Holds the preference for the last chosen product and exposes where it is stored, so other code
 * can open that scope and node directly.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.preferences.Preference;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Where the update wizard keeps its settings.
 */
public enum ServiceSettings {
    /**
     * Enum singleton: INSTANCE is the only instance, and its two methods only read the static
     * preference.
     */
    INSTANCE;

    /** The product chosen last; its default value is its key, meaning none. */
    public static final Preference<String> SELECTED_PRODUCT = new Preference<String>(
            ServiceSettings.class.getPackage().getName(), "SELECTED_PRODUCT", "SELECTED_PRODUCT", InstanceScope.INSTANCE);

    /**
     * @return the scope whose nodes hold the settings
     */
    public IScopeContext getPreferences() {
        // The scope comes from the preference itself, the Eclipse instance scope it was created
        // with.
        return SELECTED_PRODUCT.getScope();
    }

    /**
     * @return the name of the node that holds the settings
     */
    public String getNodeName() {
        // The node name is the preference's qualifier, so scope and node together locate the
        // storage the preference uses.
        return SELECTED_PRODUCT.getQualifier();
    }
}
