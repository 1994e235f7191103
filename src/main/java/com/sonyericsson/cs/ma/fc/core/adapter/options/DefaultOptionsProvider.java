package com.sonyericsson.cs.ma.fc.core.adapter.options;

import com.sonyericsson.cs.ma.fc.core.options.OptionsProvider;

/**
 * The options provider.
 */
public class DefaultOptionsProvider implements OptionsProvider {
}
