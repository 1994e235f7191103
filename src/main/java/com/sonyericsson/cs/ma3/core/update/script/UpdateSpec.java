package com.sonyericsson.cs.ma3.core.update.script;

/**
 * Describes an update by its name and a flag; holds no update data.
 */

public class UpdateSpec {

    private final String name;

    private final boolean required;

    public UpdateSpec(final String name, final boolean required) {
        this.name = name;
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public static boolean testMode;
}
