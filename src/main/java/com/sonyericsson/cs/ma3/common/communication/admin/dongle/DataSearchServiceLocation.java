package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.data.admin.DataSearch;

import java.util.Set;

/**
 * DataSearch for Service Location Search Request
 */

public class DataSearchServiceLocation extends DataSearch {

    private static final long serialVersionUID = 1L;

    private String aName;
    private String aProfileServiceId;
    private Set<Long> aCountries;
    private Set<Long> aUserIds;
    private Set<Long> aDongleResponsible;
    private Set<Long> aMarketAdminGroupId;

    /**
     * Constructor
     *
     * @param paramNumOfResults
     *            Number of results
     * @param paramMarketIds
     *            Market ids
     * @param paramOffset
     *            Offset
     * @param paramCreatedAfter
     *            Lower limit for created at
     * @param paramCreatedBefore
     *            Upper limit for created at
     * @param paramModifiedAfter
     *            Lower limit for modified at
     * @param paramStatuses
     *            Statuses
     * @param paramSortOrders
     *            Sort order
     * @param paramName
     *            Name for search
     * @param paramProfileServiceId
     *            Profile ServiceId for search
     * @param paramCountries
     *            Countries for search
     * @param paramUserIds
     *            User Ids for search
     * @param paramDongleResponsible
     *            Dongle responsible for search
     * @param paramMarketAdminGroupId
     *            MarketAdminGroup
     */

    public DataSearchServiceLocation(long paramNumOfResults, long[] paramMarketIds, long paramOffset,
            long paramCreatedAfter, long paramCreatedBefore, long paramModifiedAfter, long[] paramStatuses,
            long[] paramSortOrders, String paramName, String paramProfileServiceId, Set<Long> paramCountries,
            Set<Long> paramUserIds, Set<Long> paramDongleResponsible, Set<Long> paramMarketAdminGroupId) {
        super(paramNumOfResults, paramMarketIds, paramOffset, paramCreatedAfter, paramCreatedBefore, paramModifiedAfter,
                paramStatuses, paramSortOrders);

        this.aName = paramName;
        this.aProfileServiceId = paramProfileServiceId;
        this.aCountries = paramCountries;
        this.aUserIds = paramUserIds;
        this.aDongleResponsible = paramDongleResponsible;
        this.aMarketAdminGroupId = paramMarketAdminGroupId;
    }

    /**
     * Gets the name to search for
     *
     * @return The name for search
     */
    public String getName() {
        return this.aName;
    }

    /**
     * Sets the name to search for
     *
     * @param paramName
     *            Name for search
     */
    public void setName(final String paramName) {
        this.aName = paramName;
    }

    /**
     * Gets the profile service id to search for
     *
     * @return The profile service id for search
     */
    public String getProfileServiceId() {
        return this.aProfileServiceId;
    }

    /**
     * Sets profile service id to search for
     *
     * @param paramProfileServiceId
     *            Profile service id for search
     */
    public void setProfileServiceId(final String paramProfileServiceId) {
        this.aProfileServiceId = paramProfileServiceId;
    }

    /**
     * Gets the set of country ids to search for
     *
     * @return Set of country ids
     */
    public Set<Long> getCountries() {
        return this.aCountries;
    }

    /**
     * Sets the set of country ids to search for
     *
     * @param paramCountries
     *            Set of country ids for search
     */
    public void setCountries(final Set<Long> paramCountries) {
        this.aCountries = paramCountries;
    }

    /**
     * Gets the set of user ids to search for
     *
     * @return Set of user ids for search
     */
    public Set<Long> getUserIds() {
        return this.aUserIds;
    }

    /**
     * Sets the set of user ids for search
     *
     * @param paramUserIds
     *            Set of user ids for search
     */
    public void setUserIds(final Set<Long> paramUserIds) {
        this.aUserIds = paramUserIds;
    }

    /**
     * Gets the set of dongle responsible ids for search
     *
     * @return Set of dongle responsible ids for search
     */
    public Set<Long> getDongleResponsible() {
        return this.aDongleResponsible;
    }

    /**
     * Sets the set of dongle responsible ids for search
     *
     * @param paramDongleResponsible
     *            Set of dongle responsible ids for search
     */
    public void setDongleResponsible(final Set<Long> paramDongleResponsible) {
        this.aDongleResponsible = paramDongleResponsible;
    }

    /**
     * Gets the set of market admin group ids for search
     *
     * @return Set of market admin group ids for search
     */
    public Set<Long> getMarketAdminGroupId() {
        return this.aMarketAdminGroupId;
    }

    /**
     * Sets the set of market admin group ids for search
     *
     * @param paramMarketAdminGroupId
     *            Set of market admin group ids for search request
     */
    public void setMarketAdminGroupId(final Set<Long> paramMarketAdminGroupId) {
        this.aMarketAdminGroupId = paramMarketAdminGroupId;
    }

}
