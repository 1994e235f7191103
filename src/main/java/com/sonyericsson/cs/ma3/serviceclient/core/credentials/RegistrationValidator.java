/*
 * Checks that user name, email, first name, last name and country are all filled in before a
 * registration is sent. It returns a Result whose code is OK or ERROR.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.credentials;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

/**
 * Checks a registration before it is sent.
 */
public final class RegistrationValidator {

    /** The registration may be sent. */
    public static final int OK = 0;

    /** A field that the registration needs is missing. */
    public static final int ERROR = 3;

    private RegistrationValidator() {
    }

    public static Result validate(final DataUserRegistrationInfo info) {
        // All five getters run up front, so a null info throws NullPointerException here.
        final String[] required = {info.getUserName(), info.getEmail(), info.getFirstName(), info.getLastName(),
            info.getCountry()};
        for (String value : required) {
            // Blank counts as missing: a last name of three spaces trims to length 0 and gives
            // ERROR. The loop stops at the first such field.
            if (value == null || value.trim().length() == 0) {
                return new Result(ERROR);
            }
        }
        return new Result(OK);
    }

    /**
     * Result of a check.
     */
    public static final class Result {

        private final int code;

        Result(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
