/*
 * Immutable record of one event on a dongle. It holds the event type, the time, the admin user,
 * and a copy of the dongle's location, comment, validity bounds, market group, assignment and
 * flags at that moment. Every field is final and is set once by the constructor, and each has a
 * getter but no setter. The constructor checks nothing, so every object field can be null.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 *         DongleEvent captures a state change of the ActivationDongle domain object,
 *         together with the dongle properties at the time of the event.
 */
public class DongleEvent implements DomainSerializable {
    private static final long serialVersionUID = 1L;

    /* The kind of event */
    private final DongleEventType aEventType;

    /* Time at which the event occurred */
    private final long aTimeStamp;

    //The admin user behind the event
    private final UserIdAndNames aAdminUser;

    private final DongleLocation aDongleLocation;

    private final String aComment;

    /**
     * Boxed Long rather than a Period, so either bound can be null, which the primitive timestamp
     * cannot.
     */
    private final Long aValidFrom;

    private final Long aValidTo;

    private final MarketGroupIdAndName aMarketAdminGroup;

    private final UserIdAndNames aAssignedInternalUser;

    private final ServiceLocationIdAndName aAssignedServiceLocation;

    /**
     * Primitive flags, so they are always present and read exactly what the caller passed.
     */
    private final boolean aBlacklisted;

    private final boolean aDisabled;

    public DongleEvent(
            DongleEventType aEventType,
            long aTimeStamp,
            UserIdAndNames aAdminUser,
            DongleLocation aDongleLocation,
            String aComment,
            Long aValidFrom,
            Long aValidTo,
            MarketGroupIdAndName aMarketAdminGroup,
            UserIdAndNames aAssignedInternalUser,
            ServiceLocationIdAndName aAssignedServiceLocation,
            boolean aBlacklisted,
            boolean aDisabled
            ) {
        this.aEventType = aEventType;
        // Stored exactly as passed; the unit is whatever the caller used.
        this.aTimeStamp = aTimeStamp;
        this.aAdminUser = aAdminUser;
        this.aDongleLocation = aDongleLocation;
        this.aComment = aComment;
        this.aValidFrom = aValidFrom;
        this.aValidTo = aValidTo;
        this.aMarketAdminGroup = aMarketAdminGroup;
        // Both assignment fields are copied as given, without the exclusivity check that
        // ActivationDongle makes.
        this.aAssignedInternalUser = aAssignedInternalUser;
        this.aAssignedServiceLocation = aAssignedServiceLocation;
        this.aBlacklisted = aBlacklisted;
        this.aDisabled = aDisabled;
    }

    public DongleEventType getEventType() {
        return aEventType;
    }

    public long getTimeStamp() {
        return aTimeStamp;
    }

    public UserIdAndNames getAdminUser() {
        return aAdminUser;
    }

    public DongleLocation getDongleLocation() {
        return aDongleLocation;
    }

    public String getComment() {
        return aComment;
    }

    public Long getValidFrom() {
        return aValidFrom;
    }

    public Long getValidTo() {
        return aValidTo;
    }

    public MarketGroupIdAndName getMarketAdminGroup() {
        return aMarketAdminGroup;
    }

    public UserIdAndNames getAssignedInternalUser() {
        return aAssignedInternalUser;
    }

    public ServiceLocationIdAndName getAssignedServiceLocation() {
        return aAssignedServiceLocation;
    }

    public boolean isBlacklisted() {
        return aBlacklisted;
    }

    public boolean isDisabled() {
        return aDisabled;
    }

}
