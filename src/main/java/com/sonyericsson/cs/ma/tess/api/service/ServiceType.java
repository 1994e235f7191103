/*
 * Two service kinds, which ResultConverter compares by identity against the type named in each
 * ServiceMethod annotation.
 */
package com.sonyericsson.cs.ma.tess.api.service;

/**
 * The kinds of TESS services; a service logic is registered for one, and a service method serves one.
 */
public enum ServiceType {
    CUSTOMIZE,
    SOFTWARE_UPDATE_CONTENT_REFRESH
}
