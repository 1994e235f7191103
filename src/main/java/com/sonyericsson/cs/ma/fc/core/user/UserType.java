/*
 * A user type with an id and a name, shown by its name and compared by identity since equals is
 * not overridden.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A type of user.
 */
public class UserType {

    private final long id;
    private final String name;

    public UserType(final long id, final String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
