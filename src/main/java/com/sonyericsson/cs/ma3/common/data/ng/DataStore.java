package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A store of data of the application; held by the application file store.
 */
public class DataStore {
}
