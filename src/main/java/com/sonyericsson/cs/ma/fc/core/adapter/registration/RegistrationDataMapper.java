/*
 * Converts between the service-side registration record and the core user model. The constructor
 * builds a sorted list of countries, each holding its own sorted read-only states, and a list of
 * user types from the service data. The instance lookups search those lists by id, and
 * fromRegistrationInfo uses them to turn the record's id strings back into model objects.
 * toRegistrationInfo is static and needs no lookup data: it copies model fields into a new record,
 * encodes the password and then encrypts the fields. A string table built once when the class
 * loads supplies the default user type name, chosen by language.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.user.Country;
import com.sonyericsson.cs.ma.fc.core.user.Email;
import com.sonyericsson.cs.ma.fc.core.user.Password;
import com.sonyericsson.cs.ma.fc.core.user.State;
import com.sonyericsson.cs.ma.fc.core.user.UserName;
import com.sonyericsson.cs.ma.fc.core.user.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.user.UserType;
import com.sonyericsson.cs.ma.fc.core.user.ZipCode;
import com.sonyericsson.cs.ma3.common.communication.common.UserRegistrationInfoCipher;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;
import com.sonyericsson.cs.ma3.common.security.DigestKeyedCipher;
import com.sonyericsson.cs.ma3.common.security.PasswordEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts registration data between the service format and the core model.
 */
class RegistrationDataMapper {
    /**
     * Filled once by the static initializer; the constructor uses index 1 for language 1 and index
     * 0 for any other language.
     */
    private static final String[] STRINGS;

    static {
        final String[] masked = {"", ""};
        STRINGS = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            // Each entry is decoded at the same position, so STRINGS[i] always comes from
            // masked[i].
            STRINGS[index] = decode(masked[index]);
        }
    }

    private final List<Country> countries;
    private final List<UserType> userTypes;
    private final String defaultTypeName;

    RegistrationDataMapper(final int language, final DataCountry[] dataCountries, final DataUserType[] dataUserTypes) {
        // Only the value 1 selects STRINGS[1]; 0, negative numbers and any other value fall back
        // to STRINGS[0]. The chosen name is the one findUserTypeByName matches against.
        if (language == 1) {
            defaultTypeName = STRINGS[1];
        } else {
            defaultTypeName = STRINGS[0];
        }

        countries = new ArrayList<Country>();
        userTypes = new ArrayList<UserType>();

        // Both input arrays and each country's aStates must be non-null, or the for-each loop
        // throws NullPointerException.
        for (final DataCountry dataCountry : dataCountries) {
            final String countryName = dataCountry.aName;
            final long countryId = dataCountry.aCountryId;
            final List<State> states = new ArrayList<State>();

            for (final DataState dataState : dataCountry.aStates) {
                states.add(new State(dataState.aStateId, dataState.aName));
            }

            // Sorting uses State's natural ordering, so states come out in the same order whatever
            // order the service sent them in.
            Collections.sort(states);

            // Callers of a country's state list get a read-only view and cannot reorder or change
            // it.
            final List<State> unmodifiableList = Collections.unmodifiableList(states);
            final Country country = new Country(countryId, countryName, unmodifiableList);
            countries.add(country);
        }

        // Sorting runs after every country is added, so getCountries and findStateById see
        // countries in Country's natural order.
        Collections.sort(countries);

        // User types are not sorted and keep the order the service sent them in.
        for (final DataUserType dataUserType : dataUserTypes) {
            final String typeName = dataUserType.aName;
            final long typeId = dataUserType.aUserTypeId;
            final UserType userType = new UserType(typeId, typeName);
            userTypes.add(userType);
        }
    }

    /** Undoes the XOR masking of the string table entries. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2 and uses the third
            // key, the same as index 2.
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the live field rather than a copy, so changes made by callers also change what the
     * lookups find.
     */
    List<Country> getCountries() {
        return countries;
    }

    List<UserType> getUserTypes() {
        return userTypes;
    }

    /**
     * The user name, email, user type, zip code and country must be non-null or a
     * NullPointerException is thrown; only the password and state may be missing.
     */
    static DataUserRegistrationInfo toRegistrationInfo(final UserRegistration userRegistration) {
        final DataUserRegistrationInfo userRegistrationInfo = new DataUserRegistrationInfo();
        final String password;

        userRegistrationInfo.setFirstName(userRegistration.getFirstName());
        userRegistrationInfo.setLastName(userRegistration.getLastName());
        userRegistrationInfo.setUserName(userRegistration.getUserName().getValue());

        // With no password, setPassword is never called, and the record keeps whatever password
        // value a new instance starts with.
        if (userRegistration.getPassword() != null) {
            password = userRegistration.getPassword().getValue();
            userRegistrationInfo.setPassword(PasswordEncoder.encode(password));
        }

        userRegistrationInfo.setEmail(userRegistration.getEmail().getValue());
        userRegistrationInfo.setOfficePhone(userRegistration.getOfficePhone());
        userRegistrationInfo.setMobilePhone(userRegistration.getMobilePhone());
        userRegistrationInfo.setTitle("");
        // Ids are sent as decimal text; a user type id of 3 becomes "3", and toId parses it back
        // on the return path.
        userRegistrationInfo.setUserType(String.valueOf(userRegistration.getUserType().getId()));
        userRegistrationInfo.setCompany(userRegistration.getCompany());
        userRegistrationInfo.setStreet(userRegistration.getStreet());
        userRegistrationInfo.setZipCode(userRegistration.getZipCode().getValue());
        userRegistrationInfo.setCity(userRegistration.getCity());

        final State state = userRegistration.getState();
        if (state != null) {
            userRegistrationInfo.setState(String.valueOf(state.getId()));
        }

        userRegistrationInfo.setCountry(String.valueOf(userRegistration.getCountry().getId()));
        userRegistrationInfo.setBuilding("");
        userRegistrationInfo.setUserDescription(userRegistration.getUserDescription());
        userRegistrationInfo.setLastUpdated(0L);
        // Encryption runs after every setter, so it works on the final field values.
        UserRegistrationInfoCipher.encryptFields(userRegistrationInfo, new DigestKeyedCipher());

        return userRegistrationInfo;
    }

    /**
     * The password is not read from the record; the caller supplies it. Any of the three lookups
     * may return null when the record holds an unknown id.
     */
    UserRegistration fromRegistrationInfo(final DataUserRegistrationInfo registrationInfo, final Password password) {
        // Decryption must run before the getters below read the field values.
        UserRegistrationInfoCipher.decryptFields(registrationInfo, new DigestKeyedCipher());

        final String userFirstName = registrationInfo.getFirstName();
        final String userLastName = registrationInfo.getLastName();
        final UserName userName = new UserName(registrationInfo.getUserName());
        final String emailString = registrationInfo.getEmail();
        Email email = null;

        // A missing email or zip code stays null instead of being wrapped.
        if (emailString != null) {
            email = new Email(emailString);
        }

        final String officePhone = registrationInfo.getOfficePhone();
        final String mobilePhone = registrationInfo.getMobilePhone();
        final long userTypeId = toId(registrationInfo.getUserType());
        final String company = registrationInfo.getCompany();
        final String street = registrationInfo.getStreet();
        final String zipcodeValue = registrationInfo.getZipCode();
        ZipCode zipCode = null;
        
        if (zipcodeValue != null) {
            zipCode = new ZipCode(zipcodeValue);
        }

        final String city = registrationInfo.getCity();
        // A missing state gives id 0, which resolves to null unless some state really has id 0.
        final long stateId = toId(registrationInfo.getState());
        final long countryId = toId(registrationInfo.getCountry());
        final String userDescription = registrationInfo.getUserDescription();
        final long lastUpdated = registrationInfo.getLastUpdated();

        return new UserRegistration(
                userName,
                password,
                email,
                company,
                findCountryById(countryId),
                findStateById(stateId),
                street,
                city,
                zipCode,
                userFirstName,
                userLastName,
                officePhone,
                mobilePhone,
                userDescription,
                findUserTypeById(userTypeId),
                lastUpdated);
    }

    /**
     * @return the id that the text of a record holds, 0 for none
     */
    private static long toId(final String text) {
        // For example, null and "" both give 0, and "42" gives 42. Text that is not a number
        // throws NumberFormatException, which passes up through fromRegistrationInfo.
        return text == null || text.length() == 0 ? 0 : Long.parseLong(text);
    }

    /**
     * Linear search that returns the first country with a matching id, or null if there is none.
     */
    Country findCountryById(final long idCountry) {
        for (Country country : countries) {
            if (country.getId() == idCountry) {
                return country;
            }
        }

        return null;
    }

    /**
     * Searches the states of every country, so if two countries share a state id, the state of the
     * country that sorts first wins.
     */
    State findStateById(final long idState) {
        for (Country country : countries) {
            for (State state : country.getStates()) {
                if (state.getId() == idState) {
                    return state;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first user type with a matching id in input order, or null.
     */
    UserType findUserTypeById(final long idUserType) {
        for (UserType userType : userTypes) {
            if (userType.getId() == idUserType) {
                return userType;
            }
        }

        return null;
    }

    /** The argument is not used; the type is matched against the default type name. */
    UserType findUserTypeByName(final String name) {
        // Returns the first type whose name equals the language-chosen default, or null when no
        // type has that name.
        for (UserType userType : userTypes) {
            if (defaultTypeName.equals(userType.getName())) {
                return userType;
            }
        }

        return null;
    }
}
