package com.sonyericsson.cs.ma.fc.core.options;

/**
 * Service interface of the options.
 */
public interface OptionsProvider {
}
