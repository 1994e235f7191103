package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * An object that is stored on and fetched from the storage server.
 */
public interface Binarifiable extends Serializable {
}
