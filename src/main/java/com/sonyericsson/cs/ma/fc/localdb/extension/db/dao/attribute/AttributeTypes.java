package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute;

import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeType;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataBooleanAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataLongAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStringAttribute;

class AttributeTypes {

    private static final String invalidTypeMessage = decode("");

    private static final String fileTypeMessage = decode("");

    /**
     * Determine the attribute type of the DataConfigurationAttribute object.
     *
     * @param a Any attribute.
     * @return Enum value denoting its type in the storage format. Returns null if no matching
     * type is found.
     */
    static AttributeType typeOf(DataConfigurationAttribute a) {
        if (a instanceof DataStringAttribute) {
            return AttributeType.String;
        }
        else if (a instanceof DataBooleanAttribute) {
            return AttributeType.Boolean;
        }
        else if (a instanceof DataLongAttribute) {
            return AttributeType.Long;
        }
        else if (a instanceof DataFileAttribute) {
            return AttributeType.File;
        }
        return null;
    }

    /**
     * Determine the attribute type enum from its name. Null or blank names are handled as a
     * string.
     *
     * @param s Name of the attribute type stored in database.
     * @return Type enum matching.
     */
    static AttributeType parseType(String s) {
        if (s == null || s.trim().isEmpty()) {
            return AttributeType.String;
        }
        AttributeType t = AttributeType.valueOf(s);
        if (t == null)
            throw new IllegalArgumentException(invalidTypeMessage + s);
        return t;
    }

    /**
     * Create a new data attribute of the given type with the given string value.
     *
     * @param type Type of attribute
     * @param s Serialized value of the attribute
     * @return The attribute object
     */
    static DataConfigurationAttribute createAttribute(AttributeType type, String s) {
        DataConfigurationAttribute result = null;

        switch (type) {
            case Boolean: {
                boolean bv = Boolean.parseBoolean(s);
                result = new DataBooleanAttribute(bv);
                break;
            }
            case Hex:
            case Long: {
                long v = Long.parseLong(s);
                result = new DataLongAttribute(v);
                break;
            }
            case String: {
                result = new DataStringAttribute(s);
                break;
            }
            case File: {
                throw new IllegalArgumentException(fileTypeMessage);
            }
            default:
                break;
        }
        return result;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 54;
                    break;
                case 1:
                    k = 117;
                    break;
                case 2:
                    k = 40;
                    break;
                case 3:
                    k = 75;
                    break;
                default:
                    k = 120;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
