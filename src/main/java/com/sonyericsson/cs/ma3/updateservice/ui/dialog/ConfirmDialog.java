/*
 * Abstract base that passes the title and both button texts straight to DialogPanel; subclasses
 * such as ListDialog supply the content.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

/**
 * A dialog whose primary button the Enter key presses.
 */
public abstract class ConfirmDialog extends DialogPanel {

    protected ConfirmDialog(String title, String primaryButtonText, String secondaryButtonText) {
        super(title, primaryButtonText, secondaryButtonText);
    }
}
