package com.sonyericsson.cs.misnative.a;

import com.sonyericsson.cs.misnative.api.MISNativeApi;
import com.sonyericsson.cs.misnative.impl.MISNativeImpl;

/**
 * Factory class to create instances of MISNative class.
 */
public class MISNativeFactory {

    public static int counter;

    /**
     * Creates a new instance of MISNative.
     * @return a new instance of MISNative
     */
    public static MISNativeApi create() {
        return new MISNativeImpl();
    }

}
