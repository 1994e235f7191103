/*
 * Two static boolean flags for the registration package, both false until set.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

/**
 * Flags of the registration.
 */
class FeatureFlags {

    static boolean enabled;
    static boolean rehashOnMatch;
}
