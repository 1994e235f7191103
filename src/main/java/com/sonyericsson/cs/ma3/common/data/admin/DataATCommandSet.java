/*
 * Groups AT commands under a named set with a description, keeping id and last-update values from
 * DataObject. As with the single command record, equality and hashing look only at the name, so
 * the commands it holds play no part in comparisons. toString prints each field after a label from
 * a six-entry table built when the class loads, and uses the collection's own toString for the
 * commands.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.util.Collection;

public class DataATCommandSet extends DataObject {

    private static final long serialVersionUID = 1L;

    public String aName;

    public String aDescription;

    public Collection<DataATCommand> aDataATCommands;

    public DataATCommandSet(final String aName, final String aDescription, final Collection<DataATCommand> aDataATCommands) {
        // New sets get id 0 and zero last-update values, and in both constructors the record
        // status is 0 and the updater name is an empty string.
        this(0L, aName, aDescription, aDataATCommands, 0L, 0L);
    }

    public DataATCommandSet(final long aId, final String aName, final String aDescription, final Collection<DataATCommand> aDataATCommands,
            final long aLastUpdated, final long aLastUpdatedById) {
        super(aId, 0L, aLastUpdated, aLastUpdatedById, "");
        this.aName = aName;
        this.aDescription = aDescription;
        // The collection is stored by reference, so changes made later through the caller's
        // collection show in this set.
        this.aDataATCommands = aDataATCommands;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Labels are read in the order 2, 3, 5, 1, 4, 0, and this order must match the slot order
        // the static block fills.
        sb.append(DataATCommandSet.strings[2]).append(aId);
        sb.append(DataATCommandSet.strings[3]).append(aName);
        sb.append(DataATCommandSet.strings[5]).append(aDescription);
        sb.append(DataATCommandSet.strings[1]).append(aDataATCommands);
        sb.append(DataATCommandSet.strings[4]).append(aLastUpdated);
        sb.append(DataATCommandSet.strings[0]).append(aLastUpdatedById);
        sb.append("");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null name gives 31, the same hash as any other set with a null name.
        result = (prime * result) + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DataATCommandSet other = (DataATCommandSet) obj;
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!aName.equals(other.aName)) {
            return false;
        }
        return true;
    }

    /**
     * This table is filled once in the static initializer, and toString needs all six slots to be
     * set.
     */
    private static final String[] strings;
    static {
        final String[] obfuscated = new String[6];
        int obfuscatedIdx = 0;
        String deobfuscated = "";
        int strId = -1;
// Each pass XORs the chars of the current source string with a key chosen by index modulo 5,
// interns the result and writes the next slot. With strId starting at -1, the default branch fills
// slot 0, cases 0 to 3 fill slots 1 to 4, and case 4 fills slot 5, assigns the table and exits.
block0: do {
            final char[] charArray = deobfuscated.toCharArray();
            int i = 0;
            int deobfuscateLen;
            char[] chars;
            for (chars = charArray, deobfuscateLen = charArray.length; deobfuscateLen > i; ++i, chars = charArray, deobfuscateLen = deobfuscateLen) {
                final char[] array = charArray;
                final int n = i;
                array[n] ^= (char) ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 20 : 127) : 8) : 76) : 10);
            }
            final String intern = new String(chars).intern();
            switch (strId) {
                default: {
                    obfuscated[obfuscatedIdx] = intern;
                    deobfuscated = "";
                    ++obfuscatedIdx;
                    break;
                }
                case 0: {
                    obfuscated[obfuscatedIdx] = intern;
                    deobfuscated = "";
                    ++obfuscatedIdx;
                    break;
                }
                case 1: {
                    obfuscated[obfuscatedIdx] = intern;
                    deobfuscated = "";
                    ++obfuscatedIdx;
                    break;
                }
                case 2: {
                    obfuscated[obfuscatedIdx] = intern;
                    deobfuscated = "";
                    ++obfuscatedIdx;
                    break;
                }
                case 3: {
                    obfuscated[obfuscatedIdx] = intern;
                    deobfuscated = "";
                    ++obfuscatedIdx;
                    break;
                }
                case 4: {
                    obfuscated[obfuscatedIdx] = intern;
                    strings = obfuscated;
                    // break from loop
                    break block0;
                }
            }
            ++strId;
        } while (true);
    }
}
