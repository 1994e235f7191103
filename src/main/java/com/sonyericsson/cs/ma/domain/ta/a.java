/*
 * Three SIM-lock statuses, listed with UNKNOWN first so its ordinal is 0.
 */
package com.sonyericsson.cs.ma.domain.ta;

/**
 * SIM-lock status read from TA data.
 */
@com.sonyericsson.cs.generic.j.a
public enum a {
    UNKNOWN, CUSTOMIZED, GENERIC
}
