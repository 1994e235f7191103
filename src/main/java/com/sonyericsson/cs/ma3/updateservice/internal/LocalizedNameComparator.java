/*
 * Orders LocalizedName objects by the natural String order of their names alone, so equal names
 * from different locales compare as 0.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders localized names by their name.
 */
class LocalizedNameComparator implements Comparator<LocalizedName>, Serializable {

	@Override
	public int compare(LocalizedName o1, LocalizedName o2) {
		return o1.getName().compareTo(o2.getName());
	}
}
