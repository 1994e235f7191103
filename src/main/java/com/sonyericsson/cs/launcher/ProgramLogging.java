/*
 * Brings logging up when the bundle starts and takes it down when it stops. start first sets up
 * the log buffer and a log file in a logs folder under the folder named by the Launcher.DATA_DIR
 * property, then adds a LogManager MBean to the platform MBean server. Each step prints any
 * failure to standard error and carries on.
 */
package com.sonyericsson.cs.launcher;

import java.io.File;
import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.osgi.framework.BundleContext;

import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.logging.mbean.LogManager;

/**
 * Sets up the program's logging at start and shuts it down at stop: the buffer, the log file in the logs folder
 * under the program's data folder, and the {@link LogManager} MBean.
 */
final class ProgramLogging {

    /** The name of the {@link LogManager} MBean on the platform MBean server. */
    static final String MBEAN_NAME = "com.sonyericsson.cs.logging:type=LogManager";

    private ProgramLogging() {
        // Do nothing.
    }

    static void start(BundleContext context) {
        File logs = new File(context.getProperty(Launcher.DATA_DIR), "logs");
        try {
            LoggingHandler.initBuffer(LogLevel.INFO, 100, 30);
            // mkdirs returns false when the folder already exists, so its result is not checked.
            logs.mkdirs();
            LoggingHandler.initDestinationFile(context.getBundle().getSymbolicName(), logs.getPath(), null, true);
            LoggingHandler.applicationStarted();
        } catch (RuntimeException | LinkageError e) {
            // Catching LinkageError as well means a logging class missing at run time is reported
            // here and the bundle still starts.
            System.err.println("Logging to " + logs + " is not set up: " + e);
        }
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN_NAME);
            // The check keeps a second start in the same JVM from failing because the name is
            // already taken; the MBean registered first stays.
            if (!server.isRegistered(name)) {
                server.registerMBean(new LogManager(), name);
            }
        } catch (JMException e) {
            System.err.println("The log manager is not registered: " + e);
        }
    }

    /**
     * Only the LoggingHandler setup is undone; the MBean stays registered on the platform server.
     */
    static void stop() {
        LoggingHandler.shutdown();
    }
}
