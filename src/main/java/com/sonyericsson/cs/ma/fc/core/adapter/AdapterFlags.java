/*
 * One static flag shared across the whole package; it starts false.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

/**
 * Flags of the adapter's flow.
 */
class AdapterFlags {

    static boolean flowFlag;
}
