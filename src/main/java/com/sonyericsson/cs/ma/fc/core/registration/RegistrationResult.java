/*
 * Outcomes that RegistrationService returns from checkRegistration and register: success or one of
 * several kinds of failure.
 */
package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * Result of a registration.
 */
public enum RegistrationResult {
    OK, NOT_UNIQUE, PWD_ALREADY_USED, UNRECOGNIZED_ERROR, COMMUNICATION_ERROR, RETRY, DENIED
}
