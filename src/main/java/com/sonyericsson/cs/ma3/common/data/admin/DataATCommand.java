/*
 * Describes a named AT command with a description and the command text, keeping id and last-update
 * values from DataObject. Equality and hashing use only the name, so two commands with the same
 * name but different text or ids count as equal and collide in hash sets. toString writes each
 * field after a label from a six-entry table built once when the class loads.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataATCommand extends DataObject {

    private static final long serialVersionUID = 1L;

    public String aName;

    public String aDescription;

    public String aCommand;

    public DataATCommand(final String aName, final String aDescription, final String aCommand) {
        // A new command gets id 0 and zero last-update values, and the full constructor then fixes
        // record status at 0 and the updater name at an empty string.
        this(0L, aName, aDescription, aCommand, 0L, 0L);
    }

    public DataATCommand(final long aId, final String aName, final String aDescription, final String aCommand,
            final long aLastUpdated, final long aLastUpdatedById) {
        super(aId, 0L, aLastUpdated, aLastUpdatedById, "");
        this.aId = aId;
        this.aName = aName;
        this.aDescription = aDescription;
        this.aCommand = aCommand;
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Labels are read by fixed indexes in the order 2, 1, 5, 0, 4, 3, so reordering the slots
        // filled in the static block changes which label comes before which field.
        sb.append(DataATCommand.strings[2]).append(aId);
        sb.append(DataATCommand.strings[1]).append(aName);
        sb.append(DataATCommand.strings[5]).append(aDescription);
        sb.append(DataATCommand.strings[0]).append(aCommand);
        sb.append(DataATCommand.strings[4]).append(aLastUpdated);
        sb.append(DataATCommand.strings[3]).append(aLastUpdatedById);
        sb.append("");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the name feeds the hash, matching equals, and a null name gives 31 * 1 + 0 = 31.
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
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain DataATCommand.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DataATCommand other = (DataATCommand) obj;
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
     * Holds the six toString labels and is filled by the static block below.
     */
    private static final String[] strings;
    static {
        final String[] obfuscated = new String[6];
        int obfuscatedIdx = 0;
        String deobfuscated = "";
        int strId = -1;
// Each pass XORs every char of the current source string with a key picked by its index modulo 5,
// interns the result and stores it in the next slot. Because strId starts at -1, the default
// branch fills slot 0, cases 0 to 3 fill slots 1 to 4, and case 4 fills slot 5, publishes the
// array and leaves the loop.
block0: do {
            final char[] charArray = deobfuscated.toCharArray();
            int i = 0;
            int deobfuscateLen;
            char[] chars;
            for (chars = charArray, deobfuscateLen = charArray.length; deobfuscateLen > i; ++i, chars = charArray, deobfuscateLen = deobfuscateLen) {
                final char[] array = charArray;
                final int n = i;
                array[n] ^= (char) ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 111 : 66) : 36) : 24) : 1);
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
