/*
 * Converts tracking identifiers to and from a flat string map, putting TRACKING_ in front of each
 * name so the identifiers can share a map with other keys. toList takes back only the prefixed
 * keys and ignores the rest.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.TrackingIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tracking identifiers of a statistic execution in its data map, one entry each under its name.
 */
final class TrackingIdentifierMapper {

    private static final String PREFIX = "TRACKING_";

    private TrackingIdentifierMapper() {
    }

    static Map<String, String> toMap(final List<TrackingIdentifier> identifiers) {
        final Map<String, String> map = new HashMap<String, String>();
        for (TrackingIdentifier identifier : identifiers) {
            // Duplicate names collapse into one key, and the later identifier's value wins; for
            // example, name "a" becomes key "TRACKING_a".
            map.put(PREFIX + identifier.aName, identifier.aValue);
        }
        return map;
    }

    static List<TrackingIdentifier> toList(final Map<String, String> map) {
        final List<TrackingIdentifier> identifiers = new ArrayList<TrackingIdentifier>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Only prefixed keys are taken, so "TRACKING_a" gives back the name "a". The order
            // follows the HashMap's iteration, not the order of the original list.
            if (entry.getKey().startsWith(PREFIX)) {
                identifiers.add(new TrackingIdentifier(entry.getKey().substring(PREFIX.length()), entry.getValue()));
            }
        }
        return identifiers;
    }
}
