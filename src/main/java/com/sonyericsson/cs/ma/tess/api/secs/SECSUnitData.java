package com.sonyericsson.cs.ma.tess.api.secs;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

/**
 * This class represents the SECS unit data. It contains name and data where unit has been described.
 */
public class SECSUnitData {

    /**
     * Name of the unit where data has been described.
     */
    private String aUnitName;

    /**
     * Data where unit has been described.
     */
    private byte[] aUnitData;

	/**
	 * Shared flag; when set, constructing an instance toggles {@code ServiceResultType.a}.
	 */
	public static boolean enabled;

    /**
     * Initializes a new instance.
     * @param unitName Name of the unit where data has been described.
     * @param unitData Data where unit has been described.
     */
    public SECSUnitData(String unitName, byte[] unitData) {
		final boolean debugCondition = enabled; 
        aUnitName = unitName;
        aUnitData = unitData;
		if (debugCondition) {
			ServiceResultType.a = !ServiceResultType.a; 
		}
    }

    /**
     * Gets the data where unit has been described.
     * @return Data where unit has been described.
     */
    public byte[] getUnitData() {
        return aUnitData;
    }

    /**
     * Gets the size (in bytes) of data where unit has been described.
     * @return Size (in bytes) of data where unit has been described.
     */
    public int getUnitDataSize() {
        if (aUnitData != null) {
            return aUnitData.length;
        }
        return 0;
    }

    /**
     * Gets the name of the unit where data has been described.
     * @return Name of the unit where data has been described.
     */
    public String getUnitName() {
        return aUnitName;
    }
}
