/*
 * A single callback, called once an update has been launched.
 */
package com.sonyericsson.cs.ma3.core.update.script;

/**
 * Told when an update has been launched.
 */
public interface UpdateCallback {

    void onUpdateLaunched();
}
