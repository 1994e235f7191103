/*
 * A yes-or-no test that method a applies to a single DeviceNode.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Filter of device nodes.
 */
public interface c {
    boolean a( DeviceNode deviceNode );
}
