/*
 * Service outcomes in declaration order, with SUCCESSFUL first, plus one static field shared by
 * the whole enum.
 */
package com.sonyericsson.cs.ma.tess.api.service;

/**
 * The resulting state of a service.
 */
public enum ServiceResultType {
    SUCCESSFUL,
    USER_CANCELED,
    NOT_APPLICABLE,
    SERVICE_FAILED,
    SERVICE_CORRUPT;

    /**
     * Shared flag, toggled by {@link ServiceResult#toString()}.
     */
    public static boolean a;
}
