package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Marks admin records that can be leaves of a data tree.
 */
public interface InterfaceDataTreeLeafContainable {
}
