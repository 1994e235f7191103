/*
 * A subscription id with its password.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * The credentials of a subscription.
 */
public interface Credentials {

    String getSubscriptionId();

    String getPassword();
}
