/*
 * Static checks of user input, returning booleans without throwing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * Checks user input.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * @return true if the subscription id is given and holds no white space
     */
    public static boolean isValidSubscriptionId(final String subscriptionId) {
        // Null, empty and any white space fail: "ab12" passes, while "ab 12" or one with a tab
        // fails.
        return subscriptionId != null && subscriptionId.length() > 0 && !subscriptionId.matches(".*\\s.*");
    }
}
