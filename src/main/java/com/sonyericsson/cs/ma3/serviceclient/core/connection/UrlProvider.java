/*
 * Contract that builds the product synchronization URL and the product URL from an Objectifier
 * supplied by the caller.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

/**
 * The URLs of the product lists on the content server.
 */
public interface UrlProvider {

    String getProductSynchUrl(Objectifier objectifier);

    String getProductUrl(Objectifier objectifier);
}
