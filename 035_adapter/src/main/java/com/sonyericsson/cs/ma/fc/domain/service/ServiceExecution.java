package com.sonyericsson.cs.ma.fc.domain.service;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A prepared run of a service on a device.
 */
public interface ServiceExecution {

    /** The product that the next service runs on. */
    AtomicLong PRODUCT_ID = new AtomicLong();

    static void setProductId(final long id) {
        PRODUCT_ID.set(id);
    }
}
