package com.sonyericsson.cs.misnative.a;

import com.sonyericsson.cs.generic.nativelayer.NativeLayers;
import com.sonyericsson.cs.misnative.api.MISNativeApi;
import com.sonyericsson.cs.misnative.impl.MISNativeImpl;

/**
 * Factory class to create instances of MISNative class.
 */
public class MISNativeFactory {

    public static int counter;

    /**
     * Creates a new instance of MISNative, or of the class that the system property named as MISNativeApi gives in
     * its place (a stand-in of the box).
     * @return a new instance of MISNative
     */
    public static MISNativeApi create() {
        return NativeLayers.choose(MISNativeApi.class, MISNativeImpl::new);
    }

}
