package com.sonyericsson.cs.ma.fc.core.service;

/**
 * Service interface.
 */
public interface SettingsStore {
}
