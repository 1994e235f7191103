/*
 * Holds the mutable state of one activation dongle, with an id and a last-updated value fixed at
 * construction. The constructor and the two setAssignedTo overloads keep the rule that at most one
 * of a service location and an internal user is assigned. The constructor and setValidPeriod keep
 * the valid period non-null. Location changes go through setDongleLocation, which asks the current
 * location for its allowed transitions before it accepts the new one. Exception and toString texts
 * come from the TEXTS table, built once when the class initialises.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

import java.util.Map;

/**
 *         Domain object for an activation dongle.
 *
 */
public class ActivationDongle implements DomainSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * Final and without a setter, so the identifier cannot change after construction.
     */
    private final long aId;

    private DongleName aDongleName;

    private DongleLocation aDongleLocation;

    private boolean aDisabled;

    private boolean aBlacklisted;

    /**
     * Exclusive with aAssignedInternalUser: at most one of the two is non-null. The constructor
     * checks this, and each setAssignedTo overload keeps it by clearing the other field.
     */
    private ServiceLocationIdAndName aAssignedServiceLocation;

    private UserIdAndNames aAssignedInternalUser;

    private MarketGroupIdAndName aMarketAdminGroup;

    /**
     * Never null once the object exists, because only the constructor and setValidPeriod write it
     * and both reject null.
     */
    private Period aValidPeriod;

    private PINCode aPINCode;

    private PUKCode aPUKCode;

    private String aComment;

    /**
     * Final like aId, so a changed dongle keeps the value it was built with until a new instance
     * is created.
     */
    private final long aLastUpdated;

    /* Encoded text constants, decoded at class initialisation */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructor with Id needed, comment is not mandatory.
     */
    public ActivationDongle(long aId,
                            DongleName aDongleName,
                            DongleLocation aDongleLocation,
                            boolean aDisabled,
                            boolean aBlacklisted,
                            ServiceLocationIdAndName aAssignedServiceLocation,
                            UserIdAndNames aAssignedInternalUser,
                            MarketGroupIdAndName aMarketAdminGroup,
                            Period aValidPeriod, PINCode aPINCode,
                            PUKCode aPUKCode, String aComment,
                            long aLastUpdated) {
        this.aId = aId;
        this.aDongleName = aDongleName;
        this.aDongleLocation = aDongleLocation;
        this.aDisabled = aDisabled;
        this.aBlacklisted = aBlacklisted;
        this.aMarketAdminGroup = aMarketAdminGroup;
        // The period is checked before the assignment conflict, so when both are wrong the caller
        // gets the period error (TEXTS[18]) first.
        if(aValidPeriod == null){
            throw new IllegalArgumentException(TEXTS[18]);
        }
        this.aValidPeriod = aValidPeriod;
        this.aPINCode = aPINCode;
        this.aPUKCode = aPUKCode;
        this.aComment = aComment;
        this.aLastUpdated = aLastUpdated;
        // Setting both assignments at once is rejected. Both null is allowed and gives an
        // unassigned dongle, for which both is-assigned methods return false.
        if(aAssignedServiceLocation != null && aAssignedInternalUser != null){
            throw new IllegalArgumentException(TEXTS[17]);
        }
        this.aAssignedServiceLocation = aAssignedServiceLocation;
        this.aAssignedInternalUser = aAssignedInternalUser;
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters. Each index i is XORed with the key chosen by i % 5,
        // so indices 0, 5 and 10 share the first key; index 7 gives 7 % 5 = 2 and is XORed with
        // 77. Running the same keys again restores the input, since XOR is its own inverse.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public boolean isAssigedToInternalUser(){
        // True whenever an internal user is set, which under the class rule means no service
        // location is set.
        return aAssignedInternalUser != null ? true : false;
    }

    public boolean isAssignedToServiceLocation(){
        return aAssignedServiceLocation != null ? true : false;
    }

    public DongleName getDongleName() {
        return aDongleName;
    }

    public void setDongleName(DongleName aDongleName) {
        this.aDongleName = aDongleName;
    }

    /**
     * Assigning a service location clears any internal user so the two stay exclusive; passing
     * null leaves the dongle unassigned.
     */
    public void setAssignedTo(ServiceLocationIdAndName aAssignedServiceLocation) {
        this.aAssignedServiceLocation = aAssignedServiceLocation;
        this.aAssignedInternalUser = null;
    }

    /**
     * Mirror of the other overload: the internal user replaces any service location.
     */
    public void setAssignedTo(UserIdAndNames aAssignedInternalUser) {
        this.aAssignedInternalUser = aAssignedInternalUser;
        this.aAssignedServiceLocation = null;
    }

    /**
     * Returns the active dongle location.
     */
    public DongleLocation getDongleLocation() {
        return aDongleLocation;
    }

    /**
     * Sets the location. Requires that, for the given admin role and owner type, a transition from the
     * current location to the new one is allowed.
     *
     * @throws IllegalStateException if the transition is not allowed
     */
    public void setDongleLocation(DongleLocation aDongleLocation,
                                  Role aAdminRole,
                                  DongleOwnerType aOwnerType) {
        // Allowed targets depend on the admin role and owner type. The current location must be
        // non-null, because getTransitions is called on it. Only the map's values are compared
        // with the request, so the keys play no part in the check.
        Map<?, ?> locations = this.aDongleLocation.getTransitions(aAdminRole,
                                                                  aOwnerType);
        // contains compares elements with equals. An empty map rejects every target, including the
        // current location.
        if (!locations.values().contains(aDongleLocation)) {
            // The message joins the current location, the requested one and the allowed values;
            // the field keeps its old value when this is thrown.
            throw new IllegalStateException(TEXTS[15] + this.aDongleLocation
                    + TEXTS[13] + aDongleLocation
                    + TEXTS[14] + locations.values());
        }
        this.aDongleLocation = aDongleLocation;
    }

    public boolean isDisabled() {
        return aDisabled;
    }

    public boolean isBlacklisted() {
        return aBlacklisted;
    }

    public ServiceLocationIdAndName getAssignedServiceLocation() {
        return aAssignedServiceLocation;
    }

    public UserIdAndNames getAssignedInternalUser() {
        return aAssignedInternalUser;
    }

    public MarketGroupIdAndName getMarketAdminGroup() {
        return aMarketAdminGroup;
    }

    public Period getValidPeriod() {
        return aValidPeriod;
    }

    public void setValidPeriod(Period aValidPeriod) {
        // Same non-null rule as the constructor, with its own message (TEXTS[16]).
        if(aValidPeriod == null){
            throw new IllegalArgumentException(TEXTS[16]);
        }
        this.aValidPeriod = aValidPeriod;
    }

    public PINCode getPINCode() {
        return aPINCode;
    }

    public PUKCode getPUKCode() {
        return aPUKCode;
    }

    public String getComment() {
        return aComment;
    }

    public long getLastUpdated() {
        return aLastUpdated;
    }

    /**
     * @return unique identifier
     */
    public long getId() {
        return aId;
    }

    public void setDisabled(boolean aDisabled) {
        this.aDisabled = aDisabled;
    }

    public void setBlacklisted(boolean aBlacklisted) {
        this.aBlacklisted = aBlacklisted;
    }

    /**
     * Any value, including null, is stored as given.
     */
    public void setMarketAdministratorGroup(MarketGroupIdAndName aMarketAdminGroup) {
        this.aMarketAdminGroup = aMarketAdminGroup;
    }

    public void setComment(String aComment) {
        this.aComment = aComment;
    }

    public void setPINCode(PINCode aPINCode) {
        this.aPINCode = aPINCode;
    }

    public void setPUKCode(PUKCode aPUKCode) {
        this.aPUKCode = aPUKCode;
    }

    @Override
    public String toString() {
        // Joins labels from TEXTS with every field. Null fields print as "null" through string
        // concatenation.
        return TEXTS[3]
            + aAssignedInternalUser + TEXTS[10]
            + aAssignedServiceLocation + TEXTS[4] + aBlacklisted
            + TEXTS[6] + aComment + TEXTS[7] + aDisabled
            + TEXTS[12] + aDongleLocation + TEXTS[5]
            + aDongleName + TEXTS[0] + aId + TEXTS[11]
            + aLastUpdated + TEXTS[2] + aMarketAdminGroup
            + TEXTS[1] + aPINCode + TEXTS[9] + aPUKCode
            + TEXTS[8] + aValidPeriod;
    }

}
