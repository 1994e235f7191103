/*
 * The two choices a listing page reports: go on or go back.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * What the user chose on a page that lists products or results: go on, or go back.
 */
public enum ProductListing {
    Next, Back
}
