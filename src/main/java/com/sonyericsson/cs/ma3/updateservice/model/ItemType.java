/*
 * The wizard's steps as constants, from the welcome page to the finished page.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * The steps of the update wizard.
 */
public enum ItemType {
    Welcome, Product, Connect, Confirm, Install, Finished
}
