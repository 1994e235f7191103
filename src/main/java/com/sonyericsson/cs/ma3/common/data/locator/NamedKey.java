/*
 * Wraps a single validated name and compares instances by that name, so keys with equal names are
 * interchangeable as map keys.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

public class NamedKey {
    private final String name;

    public NamedKey(String name) {
        // Validation runs before assignment: the name must be non-null, pass the Preconditions
        // prefix-value check and be at least 1 character long.
        validate(name);
        this.name = name;
    }

    private void validate(String name) {
        Preconditions.requireNonNull((Object) name, NamedKey.class);
        Preconditions.requireNoPrefixValue(name);
        Preconditions.requireMinLength(name, 1, NamedKey.class);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        NamedKey other = (NamedKey) obj;
        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name)) return false;
        return true;
    }
}
