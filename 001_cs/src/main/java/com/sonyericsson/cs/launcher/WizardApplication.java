package com.sonyericsson.cs.launcher;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * The update wizard application, the program's default. The logging is set up when the project bundle starts.
 */
public class WizardApplication implements IApplication {

    @Override
    public Object start(IApplicationContext context) {
        return IApplication.EXIT_OK;
    }

    @Override
    public void stop() {
        // Nothing runs that must be stopped.
    }
}
