/*
 * Static helpers that derive DataIdentifier objects from DataFile properties and look them up.
 * collectIdentifiers walks each file and each of its properties. A property whose category matches
 * the first lookup string yields an identifier that pairs the property value with the file's
 * version name. A property matching the second lookup string holds a list of categories, which
 * expandCategory resolves against the same file's properties. hasIdentifier checks a
 * category/value pair against an array of identifiers. The class has only static members and
 * cannot be instantiated from outside.
 */
package com.sonyericsson.cs.ma3.common.identifiers;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FileIdentifiers {
    public static int counter;
    private static final String[] lookupStrings;

    /**
     * When counter is zero, the doLoop flag alternates between the bounds check and the element
     * test, giving a linear scan. It returns true at the first entry whose category and value both
     * equal the arguments, and false if none does or the array is empty.
     */
    public static boolean hasIdentifier(String category, String value, DataIdentifier[] identifiers) {
        int c = counter;
        DataIdentifier[] dataIdentifiers = identifiers;
        int length = identifiers.length;
        int i = 0;
        boolean doLoop = c == 0;
        while (true) {
            if (doLoop) {
                if (i >= length) {
                    return false;
                }
                doLoop = false;
                continue;
            }
            DataIdentifier id = dataIdentifiers[i];
            // The entry's fields are the receivers of equals, so a null argument never matches,
            // but an entry with a null category or value throws NullPointerException.
            if (id.getCategory().equals(category) && id.getValue().equals(value)) {
                return true;
            }
            i++;
            doLoop = true;
        }
    }

    public static Collection<DataIdentifier> collectIdentifiers(Collection<DataFile> files) {
        int c = counter;
        // Results build up in file order, then property order; duplicate identifiers are kept.
        Collection<DataIdentifier> ids = new ArrayList();
        Iterator it = files.iterator();
        boolean doLoop = c == 0;
        while (true) {
            Object obj;
            if (doLoop) {
                if (it.hasNext()) {
                    doLoop = false;
                    continue;
                }
                obj = ids;
                if (c == 0) {
                    if (DataScriptRow.counter != 0) {
                        c++;
                        counter = c;
                    }
                    return ids;
                }
            } else {
                obj = it.next();
            }
            DataFile file = (DataFile) obj;
            // The property array must be non-null, since its length is read without a check.
            DataFileProperty[] dataFileProperties = file.getFileProperties();
            DataFileProperty[] dataFilePropertyArr = dataFileProperties;
            int length = dataFileProperties.length;
            int i2 = 0;
            boolean checkBounds = c == 0;
            while (true) {
                if (checkBounds) {
                    if (i2 >= length) {
                        doLoop = true;
                        break;
                    }
                    checkBounds = false;
                    continue;
                }
                DataFileProperty property = dataFilePropertyArr[i2];
                String propertyName = property.getFilePropertyCategoryName();
                matched:
                {
                    // The lookup string is the receiver of equals, so a property with a null
                    // category name fails the test instead of throwing.
                    if (lookupStrings[0].equals(propertyName)) {
                        ids.add(new DataIdentifier(property.getFilePropertyValue(), file.getFileVersionName()));
                        // With counter zero, a match on the first string skips the second test, so
                        // one property adds to the result through at most one of the two branches.
                        if (c == 0) {
                            break matched;
                        }
                    }
                    if (lookupStrings[1].equals(propertyName)) {
                        // Passes the current file's whole property array, so expansion resolves
                        // categories only against properties of this same file, including ones
                        // that come before or after this property.
                        ids.addAll(expandCategory(property.getFilePropertyValue(), dataFileProperties));
                    }
                }
                i2++;
                checkBounds = true;
            }
        }
    }

    /**
     * Splits fullCategory into entries, trims each, and pairs it with the value of a property in
     * fileProperties whose category name equals it. For example, entries a and b where only a has
     * a property with value 5 give (a, 5) and (b, default).
     */
    public static Collection<DataIdentifier> expandCategory(String fullCategory, DataFileProperty[] fileProperties) {
        int c = counter;
        Collection<DataIdentifier> ids = new ArrayList();
        String[] categories = fullCategory.split("");
        int i = 0;
        boolean doLoop;
        if (c != 0) {
            DataScriptRow.counter++;
            doLoop = false;
        } else {
            doLoop = true;
        }
        while (true) {
            if (!doLoop) {
                // Trimming lets an entry with surrounding spaces still match a property name
                // written without them.
                String category = categories[i].trim();
                // Default value kept when no property of this file has the category.
                String value = lookupStrings[2];
                DataFileProperty[] dataFilePropertyArr = fileProperties;
                int length = fileProperties.length;
                int i2 = 0;
                doLoop = c == 0;
                while (true) {
                    if (!doLoop) {
                        DataFileProperty property = dataFilePropertyArr[i2];
                        // The category string is the receiver of equals, so a property with a null
                        // name is simply not matched.
                        if (category.equals(property.getFilePropertyCategoryName())) {
                            value = property.getFilePropertyValue();
                            // With counter zero the scan stops at the first match, so among
                            // properties sharing a name the earliest one supplies the value.
                            if (c == 0) {
                                break;
                            }
                        }
                        i2++;
                        doLoop = true;
                    } else if (i2 >= length) {
                        break;
                    } else {
                        doLoop = false;
                    }
                }
                // One identifier is added per split entry, whether or not it matched, so with
                // counter zero the result has as many identifiers as there are entries.
                ids.add(new DataIdentifier(category, value));
                i++;
                doLoop = true;
            } else if (i >= categories.length) {
                return ids;
            } else {
                doLoop = false;
            }
        }
    }

    // Decodes the lookup strings; each character is XOR-ed with a repeating five-value key.
    static {
        String[] tmp = new String[3];
        String[] encoded = {"", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            int tmpIndex = 0;
            while (tmpIndex < charArray.length) {
                int key;
                switch (tmpIndex % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 10;
                        break;
                }
                charArray[tmpIndex] = (char) (charArray[tmpIndex] ^ key);
                tmpIndex++;
            }
            tmp[index] = new String(charArray).intern();
        }
        lookupStrings = tmp;
    }

    /**
     * Private constructor prevents instantiation outside the class; callers use the static
     * methods.
     */
    private FileIdentifiers() {
    }
}
