/*
 * Immutable script description keeping its ServiceIdentity with a display name and text; only
 * getIdentity exposes a field, returning the identity as given.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * A script (service) as the program shows and chooses it.
 */
public class ScriptDescriptor {

    private final ServiceIdentity identity;

    private final String name;

    private final String description;

    public ScriptDescriptor(final ServiceIdentity identity, final String name, final String description) {
        this.identity = identity;
        this.name = name;
        this.description = description;
    }

    public ServiceIdentity getIdentity() {
        return identity;
    }
}
