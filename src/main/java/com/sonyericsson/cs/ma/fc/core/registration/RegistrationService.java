/*
 * Handles user registration: it lists the countries and user types on offer, looks up a user type
 * by name, fetches the existing registration info, checks and submits registrations, and stores
 * credentials. checkRegistration and register both answer with a RegistrationResult, and
 * storeCredentials signals failure with RegistrationException.
 */
package com.sonyericsson.cs.ma.fc.core.registration;

import com.sonyericsson.cs.ma.fc.core.session.DataProvider;
import com.sonyericsson.cs.ma.fc.core.user.Country;
import com.sonyericsson.cs.ma.fc.core.user.Password;
import com.sonyericsson.cs.ma.fc.core.user.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.user.UserType;

import java.util.List;

/**
 * Registration of users.
 */
public interface RegistrationService extends DataProvider {

    List<Country> listRegistrations();

    List<UserType> listServices();

    RegistrationResult checkRegistration(UserRegistration registration);

    UserRegistration fetchUserRegistrationInfo();

    RegistrationResult register(UserRegistration registration);

    void storeCredentials(Password credentials) throws RegistrationException;

    UserType lookupService(String name);

    boolean isRegistrationAllowed();
}
