/*
 * Ways an update can end.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * How an update ended.
 */
public enum UpdateResult {
    NoUpdates, UpdateFailed, UpdateSuccessful
}
