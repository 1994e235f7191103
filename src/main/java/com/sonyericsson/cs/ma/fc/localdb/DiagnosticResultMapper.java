/*
 * Converts a list of diagnostic test results to and from flat string-map entries whose keys hold
 * each result's position. toList reverses toMap as long as the positions run from 0 without gaps.
 * An empty list gives an empty map, and a map without DIAGNOSTIC_0_ID gives an empty list.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the diagnostic test results of a statistic execution in its data map: three entries a result, numbered
 * from 0.
 */
final class DiagnosticResultMapper {

    private static final String PREFIX = "DIAGNOSTIC_";
    private static final String ID = "_ID";
    private static final String RESULT = "_RESULT";
    private static final String DESCRIPTION = "_DESCRIPTION";

    private DiagnosticResultMapper() {
    }

    static Map<String, String> toMap(final List<DiagnosticTestCaseResult> results) {
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < results.size(); i++) {
            final DiagnosticTestCaseResult result = results.get(i);
            // For the first result the keys are DIAGNOSTIC_0_ID, DIAGNOSTIC_0_RESULT and
            // DIAGNOSTIC_0_DESCRIPTION; the second result starts at DIAGNOSTIC_1_ID.
            map.put(PREFIX + i + ID, result.getId());
            map.put(PREFIX + i + RESULT, result.getResult());
            map.put(PREFIX + i + DESCRIPTION, result.getDescription());
        }
        return map;
    }

    static List<DiagnosticTestCaseResult> toList(final Map<String, String> map) {
        final List<DiagnosticTestCaseResult> results = new ArrayList<DiagnosticTestCaseResult>();
        // Stops at the first missing _ID key, so a gap ends the list: with entries for 0 and 2,
        // only result 0 is read. A missing RESULT or DESCRIPTION entry becomes a null field.
        for (int i = 0; map.containsKey(PREFIX + i + ID); i++) {
            results.add(new DiagnosticTestCaseResult(map.get(PREFIX + i + ID), map.get(PREFIX + i + RESULT),
                    map.get(PREFIX + i + DESCRIPTION)));
        }
        return results;
    }
}
