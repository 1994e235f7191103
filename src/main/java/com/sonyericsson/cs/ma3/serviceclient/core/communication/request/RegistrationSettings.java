/*
 * A serializable pair of country and user-type arrays, carried in the settings response.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

import java.io.Serializable;

/**
 * The countries and user types that a registration offers.
 */
public class RegistrationSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable, so whoever holds the object can replace either array.
     */
    public DataCountry[] countries;
    public DataUserType[] userTypes;

    public RegistrationSettings(final DataCountry[] countries, final DataUserType[] userTypes) {
        this.countries = countries;
        this.userTypes = userTypes;
    }
}
