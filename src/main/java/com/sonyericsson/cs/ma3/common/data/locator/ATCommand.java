/*
 * Holds a named AT command as an XStream-mapped pair of strings, written under the element names
 * atCommand, name and command. Both fields are final and set only by the constructor, and equals
 * and hashCode both use exactly these two fields, treating null as a value of its own. The text
 * from toString places the name and the command after two labels that the static initializer
 * builds once when the class loads.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class holds all data associated with the structure "ATCommand".
 * <p>
 */
@XStreamAlias(value = "atCommand")
public class ATCommand implements Binarifiable {

    /**
     * The serialVersionUID */
    private static final long serialVersionUID = 1L;
    @XStreamAlias(value = "name")
    private final String aName;
    @XStreamAlias(value = "command")
    private final String aCommand;

    public ATCommand(String pName, String pCommand) {
        aName = pName;
        aCommand = pCommand;
    }

    public String getName() {
        return aName;
    }

    public String getCommand() {
        return aCommand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // labels[0] goes before the name and labels[1] before the command, matching the order in
        // which the static initializer fills the two slots.
        return new StringBuilder(labels[0]).append(aName).append(labels[1])
                .append(aCommand).append("").toString(); //NON-NLS
    }

    private static final String[] labels;

    // Decodes the XOR-masked label strings.
    static {
        String encoded = "";
        String[] strings = new String[2];
        String[] target = strings;
        int i = 0;
        int sw = -1;
        // The loop runs exactly twice: sw starts at -1, so the first pass takes the default
        // branch, stores into slot 0 and moves i to 1; sw then becomes 0, so the second pass
        // stores into slot 1 and leaves through the labeled break.
        decoding:
        do {
            char c[] = encoded.toCharArray();
            int ld = c.length;
            int j = 0;
            while (j < ld) {
                // Each char is XORed with a key that repeats every five positions, picked by j %
                // 5; for example j = 7 gives 7 % 5 = 2 and so the key 0x2e.
                c[j] = (char)(c[j] ^ (j % 5 < 2 ? j % 5 == 0 ? 's' : 'u' : j % 5 == 2 ? 0x2e : j % 5 == 3 ? 0x2f : 0x11));
                ++j;
            }
            String decoded = new String(c).intern();
            switch (sw) {
                case 0x0: target[i] = decoded; break decoding;
                default: target[i] = decoded; target = strings; i = 1;
            }
            encoded = ""; sw = 0;
        }
        while (true);
        labels = strings;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-based combination where a null field adds 0, so an object with both fields
        // null hashes to 31 * 31 = 961.
        result = prime * result + ((aCommand == null) ? 0 : aCommand.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        ATCommand other = (ATCommand) obj;
        // Null-safe comparison: two null commands count as equal, while a null and a non-null
        // command do not.
        if (aCommand == null) {
            if (other.aCommand != null) {
                return false;
            }
        } else if (!aCommand.equals(other.aCommand)) {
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
