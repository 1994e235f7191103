/*
 * Adds only a static disabled flag, false until set, that every instance shares.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.service.SettingsStore;

/**
 * The settings store of the adapter.
 */
class ServiceSettings implements SettingsStore {

    static boolean disabled;
}
