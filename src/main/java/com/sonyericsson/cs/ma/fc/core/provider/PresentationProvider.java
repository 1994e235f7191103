package com.sonyericsson.cs.ma.fc.core.provider;

/**
 * Service interface of the presentation provider.
 */
public interface PresentationProvider {
}
