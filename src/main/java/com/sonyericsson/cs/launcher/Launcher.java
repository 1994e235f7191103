/*
 * Boots an Equinox framework through ClasspathBundles. It starts the class path's non-fragment
 * bundles, then the project bundle, and runs one Eclipse application on the main thread through an
 * ApplicationLauncher service it registers itself. The JVM exits with the application's code. Data
 * goes under a folder taken from the updateservice.data property, or .updateservice in the user's
 * home. A failure to boot exits with 1 before any application runs.
 */
package com.sonyericsson.cs.launcher;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.osgi.service.runnable.ApplicationLauncher;
import org.eclipse.osgi.service.runnable.ParameterizedRunnable;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.connect.ConnectFrameworkFactory;
import org.osgi.framework.launch.Framework;
import org.osgi.service.application.ApplicationDescriptor;

/**
 * The program's start: boots Equinox with the project bundle and the Equinox bundles of the class path, then runs
 * the application chosen by <code>-application &lt;id&gt;</code> (the update wizard by default) and exits with its
 * exit code, or 1 when it fails.
 */
public final class Launcher {

    /** The symbolic name of the project bundle. */
    public static final String BUNDLE = "com.sonyericsson.cs.ma3.updateservice";

    /** The update wizard application. */
    public static final String WIZARD = BUNDLE + ".wizard";

    /** The driver installer application. */
    public static final String DRIVER_INSTALLER = BUNDLE + ".driverinstaller";

    /** The framework property, and system property, naming the program's data folder. */
    public static final String DATA_DIR = "updateservice.data";

    private Launcher() {
        // Do nothing.
    }

    /**
     * Starts the program.
     * 
     * @param args <code>-application &lt;id&gt;</code>, then the application's arguments.
     */
    public static void main(String[] args) throws Exception {
        // The application id is taken only when -application is followed by an id. For example,
        // ["-application", DRIVER_INSTALLER, "-q"] runs the driver installer with ["-q"], while a
        // lone "-application" is passed to the wizard as an argument.
        String application = WIZARD;
        String[] applicationArgs = args;
        if (args.length > 1 && "-application".equals(args[0])) {
            application = args[1];
            applicationArgs = Arrays.copyOfRange(args, 2, args.length);
        }
        File data = new File(System.getProperty(DATA_DIR, new File(System.getProperty("user.home"),
                ".updateservice").getPath()));
        Framework framework;
        try {
            framework = start(data);
        } catch (Exception e) {
            // The framework never started here, so there is nothing to stop before exiting.
            e.printStackTrace();
            System.exit(1);
            return;
        }
        // Stays 1 if runApplication throws.
        int exitCode = 1;
        try {
            exitCode = runApplication(framework.getBundleContext(), application, applicationArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The framework is stopped even after a failure, and the launcher waits up to 30
            // seconds for it to end before System.exit.
            framework.stop();
            framework.waitForStop(30000);
        }
        System.exit(exitCode);
    }

    /**
     * Boots the framework with the class path's bundles and starts them, the project bundle last.
     * 
     * @param data The program's data folder.
     * @return The started framework.
     */
    public static Framework start(File data) throws BundleException {
        Map<String, String> config = new HashMap<String, String>();
        // The framework storage lives under the data folder and is wiped only on the first init of
        // that storage, so later runs reuse it.
        config.put("org.osgi.framework.storage", new File(data, "configuration").getAbsolutePath());
        config.put("org.osgi.framework.storage.clean", "onFirstInit");
        config.put("osgi.instance.area", new File(data, "workspace").toURI().toString());
        // Keeps the application container from starting an application by itself; runApplication
        // picks the application instead.
        config.put("eclipse.application.launchDefault", "false");
        config.put(DATA_DIR, data.getAbsolutePath());
        // putIfAbsent keeps a value set with -D and otherwise publishes the folder to code that
        // reads system properties.
        System.getProperties().putIfAbsent(DATA_DIR, data.getAbsolutePath());
        // Uses the first ConnectFrameworkFactory found by ServiceLoader; next() throws
        // NoSuchElementException if there is none.
        ConnectFrameworkFactory factory = ServiceLoader.load(ConnectFrameworkFactory.class).iterator().next();
        Framework framework = factory.newFramework(config, new ClasspathBundles());
        // init gives a bundle context, so bundles can be installed before the framework starts.
        framework.init();
        BundleContext context = framework.getBundleContext();
        Bundle project = null;
        java.util.List<Bundle> bundles = new java.util.ArrayList<Bundle>();
        for (String location : ClasspathBundles.locations()) {
            Bundle bundle = context.installBundle(location);
            // Recorded right after install, so getBundle works before any bundle starts.
            ClasspathBundles.installed(location, bundle);
            if (BUNDLE.equals(bundle.getSymbolicName())) {
                project = bundle;
            } else {
                bundles.add(bundle);
            }
        }
        framework.start();
        try {
            for (Bundle bundle : bundles) {
                // Fragments are skipped because a fragment cannot be started; it attaches to its
                // host instead.
                if (bundle.getHeaders().get("Fragment-Host") == null) {
                    // START_TRANSIENT starts the bundle without marking it for autostart in the
                    // stored framework state.
                    bundle.start(Bundle.START_TRANSIENT);
                }
            }
            // The project bundle starts last, after the bundles it needs are active.
            if (project != null) {
                project.start(Bundle.START_TRANSIENT);
            }
        } catch (BundleException | RuntimeException e) {
            // Stops the partly started framework before rethrowing, so main does not need to clean
            // it up.
            framework.stop();
            throw e;
        }
        return framework;
    }

    /**
     * Runs an application declared in a plugin.xml on this thread, the application container handing it to the
     * launcher registered here.
     * 
     * @return The application's exit code: its result if it is an <code>Integer</code>, 0 otherwise.
     */
    static int runApplication(BundleContext context, String id, String[] args) throws Exception {
        // A one-element array, because the anonymous launcher cannot assign a local variable but
        // can write into an array.
        final Object[] result = new Object[1];
        ServiceRegistration<?> launcher = context.registerService(ApplicationLauncher.class, new ApplicationLauncher() {
            @Override
            public void launch(ParameterizedRunnable runnable, Object applicationContext) {
                try {
                    // Runs the application on the thread that calls launch and stores its result
                    // for the return below. A checked exception from the application is wrapped in
                    // an IllegalStateException.
                    result[0] = runnable.run(applicationContext);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void shutdown() {
                // The application ends when its runnable returns.
            }
        }, null);
        try {
            // Finds the application by its service.pid. For example, WIZARD gives the filter
            // "(service.pid=com.sonyericsson.cs.ma3.updateservice.wizard)". getServiceReferences
            // returns null when nothing matches.
            ServiceReference<?>[] references = context.getServiceReferences(ApplicationDescriptor.class.getName(),
                    "(" + ApplicationDescriptor.APPLICATION_PID + "=" + id + ")");
            if (references == null) {
                throw new IllegalArgumentException("No application " + id);
            }
            ApplicationDescriptor descriptor = (ApplicationDescriptor) context.getService(references[0]);
            Map<String, Object> arguments = new HashMap<String, Object>();
            arguments.put(IApplicationContext.APPLICATION_ARGS, args);
            descriptor.launch(arguments);
            // result[0] is read only after launch returns, so the value depends on the runnable
            // having run inside that call. A null or non-Integer result gives 0.
            return result[0] instanceof Integer ? (Integer) result[0] : 0;
        } finally {
            // the container hands the next application to the next launcher
            launcher.unregister();
        }
    }
}
