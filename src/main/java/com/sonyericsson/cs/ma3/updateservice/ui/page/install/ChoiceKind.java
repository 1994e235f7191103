/*
 * The three kinds of choice dialog: INFO, CONFIRM and RADIO.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

/**
 * The dialog that asks the user a choice of the phone.
 */
public enum ChoiceKind {
    INFO, CONFIRM, RADIO
}
