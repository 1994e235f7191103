/*
 * Part of the key under which DataStatisticExecution files software versions.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * When a software version was read: before the update, or as its target.
 */
public enum DeviceUpdateContext {
    BEFORE, TARGET
}
