/*
 * Registration-session transfer that stores the operation parameters it receives; its constructor
 * is its only member.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.operation.OperationParameters;
import com.sonyericsson.cs.ma.fc.core.operation.Transfer;

/**
 * An operation of a registration session.
 */
public class RegistrationTransfer implements Transfer {

    private final OperationParameters parameters;

    public RegistrationTransfer(final OperationParameters parameters) {
        this.parameters = parameters;
    }
}
