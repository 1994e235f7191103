package com.sonyericsson.cs.ma.fc.core.files;

import com.sonyericsson.cs.ma.fc.core.provider.DeviceHandler;

/**
 * Store of the downloaded files, handed to the devices.
 */
public interface FileStore extends DeviceHandler {
}
