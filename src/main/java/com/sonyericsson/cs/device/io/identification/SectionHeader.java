/*
 * Holds one section header line of a memory map. The fields are filled one by one through setters,
 * and the object is read back as a section name, a numeric layer id, a trailing section number or
 * a line of text.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * A section header line of a memory map: layer id, load and run address, bank and the name of its section.
 */
public class SectionHeader {
    private String layerId;
    private int loadAddress;
    private int runAddress;
    private String bank;
    private String sectionName;

    public void setLayerId(final String layerId) {
        this.layerId = layerId;
    }

    public void setLoadAddress(final int loadAddress) {
        this.loadAddress = loadAddress;
    }

    public void setRunAddress(final int runAddress) {
        this.runAddress = runAddress;
    }

    public void setBank(final String bank) {
        this.bank = bank;
    }

    public void setSectionName(final String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * @return The layer id as a number, -1 if it is none.
     */
    public int getPid() {
        try {
            // Integer.decode accepts decimal, hex written with 0x or #, and octal with a leading
            // zero, so "0x10" gives 16 and "010" gives 8; any other text falls back to -1.
            return Integer.decode(layerId);
        } catch (final NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return The number that ends the section name, -1 if there is none.
     */
    public int getSectionId() {
        // Walks back from the end while the characters are digits: for "sect12" the index stops at
        // 4 and 12 is returned, while "sect" has no trailing digit and gives -1.
        int i = sectionName.length();
        while (i > 0 && Character.isDigit(sectionName.charAt(i - 1))) {
            i--;
        }
        // A run of digits too long for an int makes parseInt throw NumberFormatException.
        return i < sectionName.length() ? Integer.parseInt(sectionName.substring(i)) : -1;
    }

    @Override
    public String toString() {
        // Addresses are printed as unsigned hex, so a negative address shows as eight hex digits.
        return layerId + " " + Integer.toHexString(loadAddress) + " " + Integer.toHexString(runAddress) + " " + bank
                + " " + sectionName;
    }
}
