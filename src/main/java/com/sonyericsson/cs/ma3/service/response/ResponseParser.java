/*
 * Turns a comma-separated response text into ResponseItem objects, one per part, in order.
 */
package com.sonyericsson.cs.ma3.service.response;

/**
 * Reads a service response text: items separated by commas, each a name, an equals sign and an integer code.
 */
public class ResponseParser {

    public static ResponseItem[] parse(String text) throws ResponseException {
        // Null or blank text yields null, not an empty array, so callers must check for null.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // String.split drops trailing empty parts, so "a=1," gives one item, but "a=1,,b=2" has an
        // empty middle part with no '=' and fails.
        String[] parts = text.split(",");
        ResponseItem[] items = new ResponseItem[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // The first '=' splits name from code: "x = 5" gives "x" and 5, while "x=a=5" fails
            // because "a=5" is no integer.
            int separator = parts[i].indexOf('=');
            if (separator < 0) {
                throw new ResponseException(parts[i]);
            }
            try {
                items[i] = new ResponseItem(parts[i].substring(0, separator).trim(),
                        Integer.parseInt(parts[i].substring(separator + 1).trim()));
            } catch (NumberFormatException e) {
                throw new ResponseException(parts[i]);
            }
        }
        return items;
    }
}
