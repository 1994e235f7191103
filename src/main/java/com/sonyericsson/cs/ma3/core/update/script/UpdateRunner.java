/*
 * Applies one update by building an InstallScriptUpdate from the spec's name and running it on the
 * configured directory, with the spec's required flag as read-only. It then tells the callback the
 * update was launched.
 */
package com.sonyericsson.cs.ma3.core.update.script;

import com.sonyericsson.cs.ma3.core.update.UpdateSettings;

import java.io.File;

public class UpdateRunner {

    private final String directoryPath;

    private final UpdateCallback callback;

    private final UpdateSpec spec;

    public UpdateRunner(final UpdateSpec spec, final String directoryPath, final UpdateCallback callback) {
        this.spec = spec;
        this.directoryPath = directoryPath;
        this.callback = callback;
    }

    public void applyUpdate() {
        final boolean b = UpdateSpec.testMode;
        final File directory = new File(this.directoryPath);
        new InstallScriptUpdate(spec.getName()).run(directory, this.spec.isRequired());
        // This is reached once the process has started or its failure has been logged, not after
        // the script finishes.
        this.callback.onUpdateLaunched();
        if (UpdateSettings.toggleFlag) {
            UpdateSpec.testMode = !b;
        }
    }
}
