/*
 * Pairs a SectionHeader with its MemorySection. Either can be unset, and toString prints both on
 * two lines, with "null" for an unset one.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * A section header of a memory map joined with the section it names.
 */
public class MapEntry {
    private SectionHeader header;
    private MemorySection section;

    public SectionHeader getHeader() {
        return header;
    }

    public void setHeader(final SectionHeader header) {
        this.header = header;
    }

    public void setSection(final MemorySection section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return header + "\n" + section;
    }
}
