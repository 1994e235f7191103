/*
 * Callback a hover button calls when it is clicked.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * Is told when its hover button is clicked.
 */
interface ButtonOwner {

    void buttonClicked();
}
