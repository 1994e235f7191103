/*
 * One step of a connection instruction, whose text getText returns.
 */
package com.sonyericsson.cs.ma.fc.core.instruction;

/**
 * One step of a connection instruction.
 */
public interface Instruction {

    String getText();
}
