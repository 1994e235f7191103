package com.sonyericsson.cs.ma.fc.core.adapter.lifecycle;

import com.sonyericsson.cs.ma.fc.core.lifecycle.LifecycleHandler;

/**
 * The life cycle handler.
 */
public class LifecycleHandlerImpl implements LifecycleHandler {
}
