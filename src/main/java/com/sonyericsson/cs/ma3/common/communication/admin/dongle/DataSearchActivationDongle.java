package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.EnumCodec;
import com.sonyericsson.cs.ma.domain.dongle.DongleLocation;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearch;

import java.util.Set;

/**
 * DataSearch for Activation Dongle Search Request
 */
public class DataSearchActivationDongle extends DataSearch {

    private static final long serialVersionUID = 1L;

    private String aDongleId;
    private Set<String> aDongleLocations;
    private Boolean aDisabled;
    private Boolean aBlacklisted;
    private Set<Long> aMarketAdminGroupIds;
    private Set<Long> aServiceLocationIds;
    private Set<Long> aInternalUserIds;
    private Set<Long> aCountryIds;
    private String aCaseSensitiveDongleId;
    private Long aNotUsedAfter;

    /**
     * Get dongle location set
     *
     * @return Dongle location set
     */
    public Set<DongleLocation> getDongleLocation() {
        return EnumCodec.decode(DongleLocation.class, this.aDongleLocations);
    }

    /**
     * Get disabled
     *
     * @return return the disabled
     */
    public Boolean isDisabled() {
        return this.aDisabled;
    }

    /**
     * Get Blackisted
     *
     * @return return the Blacklisted
     */
    public Boolean isBlacklisted() {
        return this.aBlacklisted;
    }

    /**
     * Get market admin group id's
     *
     * @return Market admin group id's
     */
    public Set<Long> getMarketAdminGroupIds() {
        return this.aMarketAdminGroupIds;
    }

    /**
     * Get service location id's
     *
     * @return Service location id's
     */
    public Set<Long> getServiceLocationIds() {
        return this.aServiceLocationIds;
    }

    /**
     * Get dongle id
     *
     * @return Dongle id
     */
    public String getDongleId() {
        return this.aDongleId;
    }

    /**
     * Get internal user id
     *
     * @return Internal user id's
     */
    public Set<Long> getInternalUserIds() {
        return this.aInternalUserIds;
    }

    /**
     * Get the country ids
     *
     * @return Country ids
     */
    public Set<Long> getCountryIds() {
        return this.aCountryIds;
    }

    /**
     * Set the dongle id
     *
     * @param paramDongleId
     *            Dongle Id
     */
    public void setDongleId(final String paramDongleId) {
        this.aDongleId = paramDongleId;
    }

    /**
     * Set Dongle Location
     *
     * @param paramDongleLocationIds
     *            Dongle Locations
     */
    public void setDongleLocations(final Set<DongleLocation> paramDongleLocationIds) {
        this.aDongleLocations = EnumCodec.encode(paramDongleLocationIds);
    }

    /**
     * Set disabled
     *
     * @param paramDisabled
     *            Disabled
     */
    public void setDisabled(final Boolean paramDisabled) {
        this.aDisabled = paramDisabled;
    }

    /**
     * Set blacklisted
     *
     * @param aBlacklisted
     *            Blacklisted
     */
    public void setBlacklisted(final Boolean aBlacklisted) {
        this.aBlacklisted = aBlacklisted;
    }

    /**
     * Set market admin group ids
     *
     * @param paramMarketAdminGroupId
     *            Market Admin Groups Roups
     */
    public void setMarketAdminGroupIds(final Set<Long> paramMarketAdminGroupId) {
        this.aMarketAdminGroupIds = paramMarketAdminGroupId;
    }

    /**
     * Set internal user ids
     *
     * @param paramInternalUserId
     *            Internal User Ids
     */
    public void setInternalUserIds(final Set<Long> paramInternalUserId) {
        this.aInternalUserIds = paramInternalUserId;
    }

    /**
     * Set service location ids
     *
     * @param paramServiceLocationId
     *            Service Location Ids
     */
    public void setServiceLocationIds(final Set<Long> paramServiceLocationId) {
        this.aServiceLocationIds = paramServiceLocationId;
    }

    /**
     * Set country ids
     *
     * @param paramCountryId
     *            Country Ids
     */
    public void setCountryIds(final Set<Long> paramCountryId) {
        this.aCountryIds = paramCountryId;
    }

    /**
     * @return the caseSensitiveDongleId
     */
    public String getCaseSensitiveDongleId() {
        return this.aCaseSensitiveDongleId;
    }

    /**
     * @param paramCaseSensitiveDongleId
     *            the caseSensitiveDongleId to set
     */
    public void setCaseSensitiveDongleId(final String paramCaseSensitiveDongleId) {
        this.aCaseSensitiveDongleId = paramCaseSensitiveDongleId;
    }

    /**
     * Set not used after
     *
     * @param paramNotUsedAfter
     *            Date from which the "not used" filtering is done
     */
    public void setNotUsedAfter(Long paramNotUsedAfter) {
        this.aNotUsedAfter = paramNotUsedAfter;
    }

    /**
     * Get not used after
     *
     * @return Date from which the "not used" filtering is done
     */
    public Long getNotUsedAfter() {
        return this.aNotUsedAfter;
    }
}
