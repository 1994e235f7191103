package com.sonyericsson.cs.ma.fc.core.operation;

/**
 * Parameters of an operation.
 */
public class OperationParameters {
}
