/*
 * One step of applying an update, run on a target file with a read-only switch.
 */
package com.sonyericsson.cs.ma3.core.update.script;

import java.io.File;

/**
 * One step of applying an update to an installation folder.
 */
interface UpdateStep {

    void run(File targetFile, boolean readOnly);
}
