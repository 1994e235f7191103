package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * This class is used for country's data storage and transportation. Instances of
 * the class include country's name and id as well as reference to
 * array of corresponding DataState type objects. 
 */
public class DataCountry implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;
    public long aCountryId;
    public String aName;
    public DataState[] aStates;

    public DataCountry(final long aCountryId, final String aName, final DataState[] aStates) {
        this.aCountryId = aCountryId;
        this.aName = aName;
        this.aStates = aStates;
    }

    /**
     * Implemented to make available the sorting of countries by name, ignoring case
     * @param aArg    Object to compare with the containing DataCountry instance
     * @return     An integer specifying the sort order, 0 for objects that are not countries
     */
    @Override
    public int compareTo(final Object aArg) {
        if (aArg instanceof DataCountry) {
            DataCountry country = (DataCountry) aArg;
            return this.aName.compareToIgnoreCase(country.aName);
        }

        return 0;
    }
}
