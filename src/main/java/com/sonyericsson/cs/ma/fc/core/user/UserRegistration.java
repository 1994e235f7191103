/*
 * Immutable record of a user's registration data, set once through the constructor and read
 * through getters. No argument is checked, so any field may be null. Besides the direct getters it
 * gives derived views: the login id and the nickname both come from the user name, the phone
 * prefers the mobile number, several getters return the same field, and some return fixed values.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * The registration data of a user.
 */
public class UserRegistration {

    private final UserName userName;
    private final Password password;
    private final Email email;
    private final String company;
    private final Country country;
    private final State state;
    private final String street;
    private final String city;
    private final ZipCode zipCode;
    private final String firstName;
    private final String lastName;
    private final String officePhone;
    private final String mobilePhone;
    private final String userDescription;
    private final UserType userType;

    public UserRegistration(final UserName userName, final Password password, final Email email,
            final String company, final Country country, final State state, final String street,
            final String city, final ZipCode zipCode, final String firstName, final String lastName,
            final String officePhone, final String mobilePhone, final String userDescription,
            final UserType userType, final long lastUpdated) {
        this.userName = userName;
        this.password = password;
        this.email = email;
        this.company = company;
        this.country = country;
        this.state = state;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.officePhone = officePhone;
        this.mobilePhone = mobilePhone;
        this.userDescription = userDescription;
        this.userType = userType;
    }

    public UserName getUserName() {
        return userName;
    }

    public Password getPassword() {
        return password;
    }

    public Email getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public Country getCountry() {
        return country;
    }

    public State getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public ZipCode getZipCode() {
        return zipCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public UserType getUserType() {
        return userType;
    }

    /**
     * @return the login id: the user name
     */
    public String getLoginId() {
        // Unwraps the user name's text, giving null when there is no user name rather than
        // failing.
        return userName == null ? null : userName.getValue();
    }

    /**
     * @return the nickname: the user name
     */
    public String getNickname() {
        // Same value as getLoginId, including null.
        return getLoginId();
    }

    /**
     * @return the phone: the mobile phone, else the office phone
     */
    public String getPhone() {
        // Falls back to the office phone only when the mobile phone is null; an empty mobile
        // string is still returned. E.g. mobile null and office "123" gives "123".
        return mobilePhone != null ? mobilePhone : officePhone;
    }

    /**
     * Returns the user type, the same object as getUserType and getServiceInfo.
     */
    public UserType getService() {
        return userType;
    }

    /**
     * Also the user type.
     */
    public UserType getServiceInfo() {
        return userType;
    }

    public MiddleName getMiddleName() {
        // Always null; no middle name is kept.
        return null;
    }

    public String getGender() {
        // Always null.
        return null;
    }

    public Country getCountryInfo() {
        // Same country as getCountry.
        return country;
    }

    public String getReferral() {
        // Always null.
        return null;
    }

    public boolean isRoaming() {
        // Always false.
        return false;
    }
}
