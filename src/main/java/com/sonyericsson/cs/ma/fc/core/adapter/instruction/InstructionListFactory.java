/*
 * Turns text strings into instruction objects, one per text, keeping their order.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes lists of instructions of texts.
 */
class InstructionListFactory {

    /**
     * @return the instructions of the texts, in order
     */
    static List<InstructionText> create(final String... texts) {
        final List<InstructionText> instructions = new ArrayList<InstructionText>();
        // An empty varargs call yields an empty list; a null array would throw here.
        for (String text : texts) {
            instructions.add(new InstructionText(text));
        }
        return instructions;
    }

    static List<Instruction> asList(final String... texts) {
        // Copies into a list typed as Instruction, because a List of InstructionText cannot be
        // returned where a List of Instruction is expected.
        return new ArrayList<Instruction>(create(texts));
    }
}
