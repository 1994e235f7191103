package com.sonyericsson.cs.ma.fc.core.instruction;

/**
 * Service interface of the instruction provider.
 */
public interface InstructionHandler {
}
