package com.sonyericsson.cs.ma.fc.core.lifecycle;

/**
 * Service interface of the life cycle handler.
 */
public interface LifecycleHandler {
}
