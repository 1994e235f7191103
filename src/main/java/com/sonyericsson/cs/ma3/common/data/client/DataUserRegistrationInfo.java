/*
 * Serializable bean of registration details: seventeen string fields and one long stamp, each with
 * a plain getter and setter. It has no explicit constructor, so a new instance starts with every
 * string null and the stamp at 0 until the setters fill it. Setters store values without checks or
 * trimming, and getters return exactly what was last set. No method reads one field to compute
 * another, so the order of setter calls does not matter.
 */
package com.sonyericsson.cs.ma3.common.data.client;

import java.io.Serializable;

/**
 * The registration record of a user, as exchanged with the server.
 */
public class DataUserRegistrationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aBuilding;
    private String aCity;
    private String aCompany;
    private String aCountry;
    private String aEmail;
    private String aFirstName;
    private String aLastName;
    private String aMobilePhone;
    private String aOfficePhone;
    private String aState;
    private String aStreet;
    private String aTitle;
    private String aUserDescription;
    private String aUserName;
    private String aUserType;
    private String aZipCode;
    /**
     * Kept as a plain String and included in serialization like every other field, because it is
     * not marked transient.
     */
    private String aPassword;
    /**
     * The only field that is not a string; it stays 0 on a fresh instance until setLastUpdated is
     * called.
     */
    private long aLastUpdated;

    public String getBuilding() {
        return aBuilding;
    }

    /**
     * Like every setter here, it accepts null, which the matching getter then returns.
     */
    public void setBuilding(final String pBuilding) {
        aBuilding = pBuilding;
    }

    public String getCity() {
        return aCity;
    }

    public void setCity(final String pCity) {
        aCity = pCity;
    }

    public String getCompany() {
        return aCompany;
    }

    public void setCompany(final String pCompany) {
        aCompany = pCompany;
    }

    public String getCountry() {
        return aCountry;
    }

    public void setCountry(final String pCountry) {
        aCountry = pCountry;
    }

    public String getEmail() {
        return aEmail;
    }

    public void setEmail(final String pEmail) {
        aEmail = pEmail;
    }

    public String getFirstName() {
        return aFirstName;
    }

    public void setFirstName(final String pFirstName) {
        aFirstName = pFirstName;
    }

    public String getLastName() {
        return aLastName;
    }

    public void setLastName(final String pLastName) {
        aLastName = pLastName;
    }

    public String getMobilePhone() {
        return aMobilePhone;
    }

    public void setMobilePhone(final String pMobilePhone) {
        aMobilePhone = pMobilePhone;
    }

    public String getOfficePhone() {
        return aOfficePhone;
    }

    public void setOfficePhone(final String pOfficePhone) {
        aOfficePhone = pOfficePhone;
    }

    public String getState() {
        return aState;
    }

    public void setState(final String pState) {
        aState = pState;
    }

    public String getStreet() {
        return aStreet;
    }

    public void setStreet(final String pStreet) {
        aStreet = pStreet;
    }

    public String getTitle() {
        return aTitle;
    }

    public void setTitle(final String pTitle) {
        aTitle = pTitle;
    }

    public String getUserDescription() {
        return aUserDescription;
    }

    public void setUserDescription(final String pUserDescription) {
        aUserDescription = pUserDescription;
    }

    public String getUserName() {
        return aUserName;
    }

    /**
     * No uniqueness or format check is done here; any string or null is stored.
     */
    public void setUserName(final String pUserName) {
        aUserName = pUserName;
    }

    public String getUserType() {
        return aUserType;
    }

    public void setUserType(final String pUserType) {
        aUserType = pUserType;
    }

    public String getZipCode() {
        return aZipCode;
    }

    public void setZipCode(final String pZipCode) {
        aZipCode = pZipCode;
    }

    /**
     * Returns the stored string exactly as it was set, with no masking.
     */
    public String getPassword() {
        return aPassword;
    }

    public void setPassword(final String pPassword) {
        aPassword = pPassword;
    }

    public long getLastUpdated() {
        return aLastUpdated;
    }

    /**
     * The value is taken as given, and a stamp smaller than the current one is not rejected.
     */
    public void setLastUpdated(final long pLastUpdated) {
        aLastUpdated = pLastUpdated;
    }
}
