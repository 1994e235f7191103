// Stand-in for the factory of the SEPI box's native library.
package com.sonyericsson.cs.sepinative.factory;

import com.sonyericsson.cs.sepinative.api.NativeSerialApi;
import com.sonyericsson.cs.standin.SepiBoxStandIn;

/**
 * Stand-in for the factory of the SEPI box's native library, which is not part of this program: it hands out the
 * {@link SepiBoxStandIn}.
 */
public final class NativeSerialApiFactory {

    private NativeSerialApiFactory() {
    }

    public static NativeSerialApi getInstance() {
        return new SepiBoxStandIn();
    }
}
