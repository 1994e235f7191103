/*
 * Lists the phases of a phone connection for one connector type, and through its default methods
 * it also serves as an UpdateProcedure.
 */
package com.sonyericsson.cs.ma.fc.core.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.procedure.UpdateProcedure;

import java.util.List;

/**
 * The steps that connect a phone; as the update wizard's procedure, the notices before connecting are the
 * preparing steps, the instructions the connecting steps, the steps after the update the disconnecting steps.
 */
public interface InstructionSet extends UpdateProcedure {

    ConnectorType getConnectorType();

    List<Instruction> getPrepareSteps();

    List<Instruction> getConnectSteps();

    List<Instruction> getWaitSteps();

    List<Instruction> getDisconnectSteps();

    List<Instruction> getRestartSteps();

    /**
     * Only three of the five step lists reach the UpdateProcedure view; wait and restart steps are
     * seen only through their own getters, so a caller that uses only the procedure never gets
     * them.
     */
    default List<?> getConnectNotices() {
        return getPrepareSteps();
    }

    default List<?> getInstructions() {
        return getConnectSteps();
    }

    default List<?> getSteps() {
        return getDisconnectSteps();
    }
}
