/*
 * Immutable record of a client event made of a type, a name, optional details and a timestamp. The
 * constructor refuses a null type or name but accepts null details. equals and hashCode both use
 * all four fields, so equal events hash alike. toString joins the fields with labels taken from a
 * static table.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Holds the type, name, details and timestamp of a client event.
 */
public class ClientEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String aDetails;

    private final String aName;

    private final long aTimestamp;

    private final String aType;

    /**
     * Message and label strings, indexed by the constructor and by toString. They are assigned
     * once in the static block at the end of the class.
     */
    private static final String[] labels;

    /**
     * @throws IllegalArgumentException if type or name is null
     */
    public ClientEvent(String type, String name, String details, long timestamp) {
        // Both checks run before any field is assigned. On failure, the exception message comes
        // from labels[0].
        if (type != null && name != null) {
            this.aType = type;
            this.aName = name;
            this.aDetails = details;
            this.aTimestamp = timestamp;
        } else {
            throw new IllegalArgumentException(ClientEvent.labels[0]);
        }
    }

    /**
     * @return the timestamp of the event.
     */
    public long getTimestamp() {
        return this.aTimestamp;
    }

    /**
     * @return the name of the event.
     */
    public String getName() {
        return this.aName;
    }

    /**
     * @return details, may be null.
     */
    public String getDetails() {
        return this.aDetails;
    }

    /**
     * @return the type of the event.
     */
    public String getType() {
        return this.aType;
    }

    /**
     * @see #getType()
     * @see #getName()
     * @see #getDetails()
     * @see #getTimestamp()
     */
    @Override
    public String toString() {
        // The output order is type, timestamp, name and details, each preceded by a label. Null
        // details print as the text null.
        return new StringBuilder(ClientEvent.labels[4]).append(
                this.aType).append(
                ClientEvent.labels[2]).append(
                this.aTimestamp).append(
                ClientEvent.labels[1]).append(
                this.aName).append(
                ClientEvent.labels[3]).append(
                this.aDetails).toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Only the details term is multiplied by 31; the hashes of the other fields are simply
        // added. The timestamp is folded from 64 to 32 bits by XOR of its halves. For example,
        // 0x100000002 becomes 1 ^ 2 = 3 in the low bits.
        result = 31 * result + (this.aDetails == null ? 0 : this.aDetails.hashCode());
        result = result + (this.aName == null ? 0 : this.aName.hashCode());
        result = result + (int)(this.aTimestamp ^ (this.aTimestamp >>> 32));
        result = result + (this.aType == null ? 0 : this.aType.hashCode());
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
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ClientEvent other = (ClientEvent)obj;
        // details may be null, so it is compared null-safely. The same pattern is repeated for
        // name and type, although the constructor rules out null for those two.
        if (this.aDetails == null) {
            if (other.aDetails != null) {
                return false;
            }
        } else if (!this.aDetails.equals(other.aDetails)) {
            return false;
        }
        if (this.aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!this.aName.equals(other.aName)) {
            return false;
        }
        if (this.aTimestamp != other.aTimestamp) {
            return false;
        }
        if (this.aType == null) {
            if (other.aType != null) {
                return false;
            }
        } else if (!this.aType.equals(other.aType)) {
            return false;
        }
        return true;
    }

    static {
        final String[] strings = new String[] {
                "",
                "",
                "",
                "",
                "" };
        labels = strings;
    }
}
