/*
 * Gives a product's update instructions as three lists of unspecified element type; InstructionSet
 * fills them from its step lists.
 */
package com.sonyericsson.cs.ma.fc.core.procedure;

import java.util.List;

/**
 * The instructions of a product's update: notices before it is connected, how to connect it, the steps after.
 */
public interface UpdateProcedure {

    List<?> getConnectNotices();

    List<?> getInstructions();

    List<?> getSteps();
}
