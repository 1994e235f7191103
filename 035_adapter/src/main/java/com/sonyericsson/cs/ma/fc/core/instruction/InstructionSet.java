package com.sonyericsson.cs.ma.fc.core.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;

import java.util.List;

/**
 * The steps that connect a phone.
 */
public interface InstructionSet {

    ConnectorType getConnectorType();

    List<Instruction> getPrepareSteps();

    List<Instruction> getConnectSteps();

    List<Instruction> getWaitSteps();

    List<Instruction> getDisconnectSteps();

    List<Instruction> getRestartSteps();
}
