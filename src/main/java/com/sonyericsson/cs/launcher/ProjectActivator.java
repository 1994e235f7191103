/*
 * Runs the whole program from one OSGi bundle, in a fixed order. start brings up logging, sets the
 * system properties that choose each native layer's class, and adds the A2, protrom, DFU and S1
 * protocols to a protocol utility. It then starts each part activator found on the class path,
 * opens the local databases, and registers the services built on them. The started list is the
 * only state kept between start and stop. stop walks that list backwards, so parts stop in the
 * reverse of their start order, then closes the databases and, last, the logging.
 */
package com.sonyericsson.cs.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sonyericsson.cs.device.io.accessory.protocol.A2ProtocolImpl;
import com.sonyericsson.cs.device.io.accessory.protocol.ProtromProtocolImpl;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BHQFlashNativeLayer;
import com.sonyericsson.cs.device.io.dfu.protocol.DFUProtocolImpl;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DFUNativeLayerImpl;
import com.sonyericsson.cs.device.io.s1.protocol.S1ProtocolImpl;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.SFIFlashNativeLayer;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.misnative.api.MISNativeApi;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;
import com.sonyericsson.cs.mtp.api.b;
import com.sonyericsson.cs.mtp.impl.MTPServiceImpl;
import com.sonyericsson.cs.osdeviceservice.api.e;
import com.sonyericsson.cs.osdeviceservice.api.f;
import com.sonyericsson.cs.osdeviceservice.impl.OSDeviceServiceImpl;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.nativelayer.NativeLayers;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.download.DownloadInjectorHolder;
import com.sonyericsson.cs.ma.fc.core.services.DeviceService;
import com.sonyericsson.cs.ma.fc.core.services.LocalDeviceService;
import com.sonyericsson.cs.ma.fc.core.services.NetworkService;
import com.sonyericsson.cs.ma.fc.core.services.ScriptNetworkService;
import com.sonyericsson.cs.ma.fc.localdb.DbSettings;
import com.sonyericsson.cs.ma.fc.localdb.LocalDb;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.LocalDbContext;
import com.sonyericsson.cs.ma.fc.localdb.internal.sql.DbConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.handling.connection.ConnectionService;
import com.sonyericsson.cs.ma3.serviceclient.core.handling.connection.ServiceConnection;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The project bundle's activator: starts the logging, then each part's activator that is in the build on this
 * bundle's context, as each part did as a bundle of its own, then registers the services that no part registers.
 */
public class ProjectActivator implements BundleActivator {

    /** The revision of the local database files this program writes; LocalDb deletes older ones. */
    private static final int LOCAL_DB_REVISION = 16;

    /** The activators of the parts, started in this order; one whose class is not in the build is skipped. */
    private static final String[] PARTS = {
            "com.sonyericsson.cs.activator.Activator",
            "com.sonyericsson.cs.driverinstaller.win32.x86.internal.Activator",
            "com.sonyericsson.cs.network.proxy.win32.Activator",
            "com.sonyericsson.cs.device.protocol.Activator",
            "com.sonyericsson.cs.device.identification.Activator",
            "com.sonyericsson.cs.device.io.identification.HandshakeActivator",
            "com.sonyericsson.cs.misnative.Activator",
            "com.sonyericsson.cs.memstick.Activator",
            "com.sonyericsson.cs.device.io.bhq.protocol.Activator",
            "com.sonyericsson.cs.device.io.htc.protocol.Activator",
            "com.sonyericsson.cs.device.io.sfi.protocol.Activator",
            "com.sonyericsson.cs.device.io.s1.identification.Activator",
            "com.sonyericsson.cs.device.io.s1.open.identification.Activator",
            "com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.bhq.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.gfi.servicelogic.Activator",
            "com.sonyericsson.cs.device.io.htc.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.sfi.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.ma.fc.core.adapter.Activator",
    };

    /**
     * The stand-ins of the native layers (stubs/): the system property named as the layer's type names the class used
     * in place of its native one; the program sets it to the stand-in unless it is given.
     */
    private static final String[][] NATIVE_STAND_INS = {
            { MISNativeApi.class.getName(), "com.sonyericsson.cs.standin.MisBoxStandIn" },
            { NativeLayer.class.getName(), "com.sonyericsson.cs.standin.RemovableDriveStandIn" },
            { e.class.getName(), "com.sonyericsson.cs.standin.OsDevicesStandIn" },
            { NativeLayerInterface.class.getName(), "com.sonyericsson.cs.standin.MtpStandIn" },
            { BHQFlashNativeLayer.class.getName(), "com.sonyericsson.cs.standin.BhqNativeStandIn" },
            { SFIFlashNativeLayer.class.getName(), "com.sonyericsson.cs.standin.SfiNativeStandIn" },
    };

    /**
     * Holds the part activators whose start returned normally, in start order. stop reverses this
     * list in place and then clears it, so a later start begins with an empty list.
     */
    private final List<BundleActivator> started = new ArrayList<BundleActivator>();

    @Override
    public void start(BundleContext context) throws Exception {
        // Logging is set up before anything else, so it is in place before any part starts.
        ProgramLogging.start(context);
        for (String[] standIn : NATIVE_STAND_INS) {
            // A property that is already set, for example by a -D option, is kept; only unset ones
            // are filled in, before any part or service below is created.
            if (System.getProperty(standIn[0]) == null) {
                System.setProperty(standIn[0], standIn[1]);
            }
        }
        // The A2, protrom, DFU and S1 protocols have no activator of their own; the service logics look them up.
        ProtocolServiceUtilityImpl protocols = new ProtocolServiceUtilityImpl(context);
        for (GenericProtocol protocol : new GenericProtocol[] { new A2ProtocolImpl(), new ProtromProtocolImpl(),
                new DFUProtocolImpl(new DFUNativeLayerImpl()), new S1ProtocolImpl() }) {
            // Each protocol is keyed by the name() of its implementation value. The protocols are
            // added before any part starts, so the service logics can find them.
            protocols.addProtocolService(protocol.getProtocolImplementation().name(), protocol);
        }
        for (String name : PARTS) {
            Class<?> type;
            try {
                // Class.forName loads and initializes the class. A name that is not in the build
                // throws ClassNotFoundException and is skipped without a message.
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            // This needs a public no-argument constructor. Unlike a failing start below, a failure
            // here is not caught and ends this start method with the exception.
            BundleActivator part = (BundleActivator) type.getDeclaredConstructor().newInstance();
            try {
                part.start(context);
            } catch (Exception | LinkageError failure) {
                // As the framework does with a bundle whose activator fails: this part stays out, the others start.
                System.err.println(name + " did not start: " + failure);
                // A part whose start failed is never added to started, so stop is never called on
                // it.
                continue;
            }
            // Only parts whose start returned normally are recorded, in the order they started.
            started.add(part);
        }
        // The databases open only after all parts have started. The network service gets the same
        // download that startLocalDatabases registered.
        registerServices(context, startLocalDatabases(context));
    }

    /**
     * Registers the services that the program itself creates; the network service finds services through the
     * download.
     */
    private static void registerServices(BundleContext context, DownloadInjectorHolder download) {
        // A null native layer is the service's own one.
        context.registerService(f.class.getName(), new OSDeviceServiceImpl(NativeLayers.choose(e.class, () -> null)),
                null);
        context.registerService(b.class.getName(),
                new MTPServiceImpl(NativeLayers.choose(NativeLayerInterface.class, () -> null)), null);
        // Each registration passes null as its properties, so the services are registered with no
        // properties of their own.
        context.registerService(ConnectionService.class.getName(),
                new ServiceConnection(new ServiceLogicUtility(context)), null);
        // This uses the DownloadInjectorHolder instance already registered under its own class, so
        // the network service and any lookup share one download.
        context.registerService(NetworkService.class.getName(), new ScriptNetworkService(download), null);
        context.registerService(DeviceService.class.getName(), new LocalDeviceService(), null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Reversing in place and then iterating stops the last-started part first; for example,
        // parts started as A, B, C stop as C, B, A.
        Collections.reverse(started);
        for (BundleActivator part : started) {
            // An exception from one part's stop is not caught. It ends this method: later parts
            // are not stopped, the list is not cleared, and the databases and logging stay open.
            part.stop(context);
        }
        started.clear();
        stopLocalDatabases();
        // Logging is stopped last, after everything that ran with it.
        ProgramLogging.stop();
    }

    /**
     * Opens the local databases of the data folder through their own open and rebuild code, and registers the
     * download of scripts and products with its file downloader.
     *
     * @return the download
     */
    private static DownloadInjectorHolder startLocalDatabases(BundleContext context) {
        // Both databases and the download's connection use a localdb folder under the folder named
        // by Launcher.DATA_DIR.
        File folder = new File(context.getProperty(Launcher.DATA_DIR), "localdb");
        // The path is passed as a string ending in the separator; for example, a data folder /data
        // gives /data/localdb/ on a Unix-like system.
        String directory = folder.getPath() + File.separator;
        try {
            // Opens the scripts database at LOCAL_DB_REVISION. A failure is printed and startup
            // goes on, so the extension database and the download are still set up.
            LocalDb.init(new DbSettings(directory, "scripts", LOCAL_DB_REVISION), new byte[16],
                    new NullProgressMonitor(), null);
        } catch (Exception | LinkageError failure) {
            System.err.println("The local database did not open: " + failure);
        }
        try {
            // The extension database is named extension and is given the HSQLDB JDBC driver class.
            LocalDbManager.getInstance().initialize(new LocalDbContext(directory, "extension",
                    "org.hsqldb.jdbc.JDBCDriver"), new NullProgressMonitor(), null);
        } catch (Exception | LinkageError failure) {
            System.err.println("The extension database did not open: " + failure);
        }
        // The download is built even when either open above failed. It gets a connection on the
        // localdb folder and a FileDownloader constructor reference as its downloader factory.
        DownloadInjectorHolder download = new DownloadInjectorHolder(new DbConnection(folder), FileDownloader::new);
        // Registered under its own class for lookups, and also returned for registerServices.
        context.registerService(DownloadInjectorHolder.class, download, null);
        return download;
    }

    /**
     * Closes the local databases.
     */
    private static void stopLocalDatabases() {
        // Both closes share one try, so if LocalDb.shutdown throws, the extension database is not
        // closed.
        try {
            LocalDb.shutdown();
            LocalDbManager.getInstance().close();
        } catch (Exception | LinkageError failure) {
            System.err.println("The local databases did not close: " + failure);
        }
    }
}
