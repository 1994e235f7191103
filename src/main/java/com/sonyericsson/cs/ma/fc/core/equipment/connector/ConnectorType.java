/*
 * The two connector kinds a phone can have: USB or MIS.
 */
package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Kind of connector of a phone.
 */
public enum ConnectorType {
    USB, MIS
}
