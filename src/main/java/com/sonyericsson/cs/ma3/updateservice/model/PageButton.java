/*
 * Buttons a page can report to its callback.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * The buttons a page reports to its callback.
 */
public enum PageButton {
    Back
}
