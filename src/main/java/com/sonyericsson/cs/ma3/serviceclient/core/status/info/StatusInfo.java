/*
 * Lets the caller cancel a running identification through its status object.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.status.info;

/**
 * Status of a running identification, which can be canceled.
 */
public interface StatusInfo {

    void cancel();
}
