package com.sonyericsson.cs.ma.fc.domain.identification;

/**
 * What the identification of a device found.
 */
public interface IdentificationInfo {
}
