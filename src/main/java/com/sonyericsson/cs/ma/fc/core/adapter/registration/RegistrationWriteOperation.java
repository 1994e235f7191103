/*
 * Registration-session write operation that keeps the operation parameters given at construction
 * and declares no other members.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.operation.OperationParameters;
import com.sonyericsson.cs.ma.fc.core.operation.WriteOperation;

/**
 * An operation of a registration session.
 */
public class RegistrationWriteOperation implements WriteOperation {

    private final OperationParameters parameters;

    public RegistrationWriteOperation(final OperationParameters parameters) {
        this.parameters = parameters;
    }
}
