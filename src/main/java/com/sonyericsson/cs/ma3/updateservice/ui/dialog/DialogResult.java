/*
 * The primary button sets Ok, the secondary one sets Cancel.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

/**
 * The button that closed a dialog.
 */
public enum DialogResult {
    Ok, Cancel
}
