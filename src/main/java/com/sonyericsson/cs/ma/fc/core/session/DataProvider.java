package com.sonyericsson.cs.ma.fc.core.session;

/**
 * Service interface of the registration data.
 */
public interface DataProvider {
}
