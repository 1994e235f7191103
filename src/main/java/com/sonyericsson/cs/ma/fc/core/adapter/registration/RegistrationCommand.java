/*
 * Registration-session command that stores the operation parameters it is built with; it declares
 * nothing beyond its constructor.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.operation.OperationParameters;
import com.sonyericsson.cs.ma.fc.core.operation.Command;

/**
 * An operation of a registration session.
 */
public class RegistrationCommand implements Command {

    private final OperationParameters parameters;

    public RegistrationCommand(final OperationParameters parameters) {
        this.parameters = parameters;
    }
}
