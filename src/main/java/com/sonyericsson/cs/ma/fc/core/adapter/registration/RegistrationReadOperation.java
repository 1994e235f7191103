/*
 * Registration-session read operation that keeps the operation parameters given at construction
 * and declares no other members.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.operation.OperationParameters;
import com.sonyericsson.cs.ma.fc.core.operation.ReadOperation;

/**
 * An operation of a registration session.
 */
public class RegistrationReadOperation implements ReadOperation {

    private final OperationParameters parameters;

    public RegistrationReadOperation(final OperationParameters parameters) {
        this.parameters = parameters;
    }
}
