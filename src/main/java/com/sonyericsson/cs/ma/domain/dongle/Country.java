/*
 * Immutable value for a country, identified by id and name together: equals and hashCode both use
 * those two fields, while toString shows only the name.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 *         Domain object for Country.
 *
 */
public class Country implements DomainSerializable{
    private static final long serialVersionUID = 1L;

    private final long aId;

    private final String aName;

    public Country(long aId, String aName) {
        this.aId = aId;
        this.aName = aName;
    }
    /**
     * @return the id
     */
    public long getId() {
        return aId;
    }

    /**
     * @return Country name
     */
    public String getName() {
        return aName;
    }

    @Override
    public String toString() {
        // Returns null when the name is null.
        return aName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves. For id 5 this gives
        // 5, so result becomes 31 * 1 + 5 = 36 before the name is mixed in.
        result = prime * result + (int) (aId ^ (aId >>> 32));
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass never equals a Country, even with
        // the same id and name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Country other = (Country) obj;
        if (aId != other.aId) {
            return false;
        }
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!aName.equals(other.aName)) {
            return false;
        }
        return true;
    }

}
