/*
 * start runs on the application's thread. It fetches the adapter, opens the window on the Swing
 * thread, builds a Guice injector from the window's bindings, checks proxies for the update and
 * content servers, starts a session with auto login, and then loops over the presenters. stop only
 * interrupts the thread recorded in flow, so a window close, the adapter's shutdown callback and
 * the platform all end the loop the same way. The finally block clears flow, drops the interrupt,
 * and stops the status, the adapter and the window in that order.
 */
package com.sonyericsson.cs.ma3.updateservice;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.sonyericsson.cs.core.settings.DefaultSettings;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.Launcher;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.busy.BusyIndicator;
import com.sonyericsson.cs.ma.fc.core.server.ServerInfo;
import com.sonyericsson.cs.ma.fc.core.service.ServiceClientAdapter;
import com.sonyericsson.cs.ma.fc.core.session.AdapterFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.preferences.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.preferences.PreferenceStoreHolder;
import com.sonyericsson.cs.ma3.updateservice.status.ServiceStatus;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.intro.WelcomePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.confirm.ConfirmPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.connect.ConnectPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.finished.FinishedPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.install.InstallPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.ProductPresenter;
import com.sonyericsson.cs.network.proxy.ProxyListener;
import com.sonyericsson.cs.service.BundleServiceLocator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * The update wizard: drives the service client adapter of the program through its life, from its initialization
 * to its shutdown when the window closes; opens the main window and runs the steps, each going to the step it
 * returns, until one returns none or the window is closed.
 */
public class UpdateServiceApplication implements IApplication {

    /** The exit code of a wizard that can't start: the program registered no service client adapter. */
    private static final Integer EXIT_NO_ADAPTER = 1;

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    /** The presenter of each step, in the order of {@link ItemType}. */
    private static final Class<?>[] PRESENTERS = {WelcomePresenter.class, ProductPresenter.class,
        ConnectPresenter.class, ConfirmPresenter.class, InstallPresenter.class, FinishedPresenter.class};

    /**
     * Volatile because stop reads it on the Swing thread or in the adapter's callback while start
     * writes it on the wizard thread. Null means there is no loop to interrupt.
     */
    private volatile Thread flow;

    /**
     * Written inside invokeAndWait on the Swing thread and read afterwards on the wizard thread;
     * volatile makes the write visible there.
     */
    private volatile MainWindow window;

    @Override
    public Object start(IApplicationContext context) throws Exception {
        ServiceClientAdapter adapter = new BundleServiceLocator(Launcher.BUNDLE).getService(ServiceClientAdapter.class);
        if (adapter == null) {
            LOGGER.error(ErrorCodes.EC_B6_000, ServiceClientAdapter.class.getName());
            // Returned before any window or thread state exists, so nothing needs cleanup.
            return EXIT_NO_ADAPTER;
        }
        // Set before initialize, so a shutdown callback that arrives during initialization already
        // finds the thread to interrupt.
        flow = Thread.currentThread();
        // The adapter's shutdown, by the window or by the program, ends the wizard.
        adapter.initialize(this::stop, new NullProgressMonitor(), null);
        // invokeAndWait blocks until the window exists and is visible, so window is non-null for
        // the bindings below.
        SwingUtilities.invokeAndWait(() -> {
            window = new MainWindow();
            window.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    // Closing only interrupts the loop; the window is disposed in the finally
                    // block after the loop ends.
                    stop();
                }
            });
            window.setVisible(true);
        });
        WindowPageHost host = new WindowPageHost(window);
        // Binds the running window, its page host (which also serves as the busy indicator), the
        // preference store and the adapter as fixed instances, so every presenter gets the same
        // objects.
        Module windowModule = binder -> {
            binder.bind(MainWindow.class).toInstance(window);
            binder.bind(PageHost.class).toInstance(host);
            binder.bind(BusyIndicator.class).toInstance(host);
            binder.bind(PreferenceStore.class).toInstance(PreferenceStoreHolder.getInstance().getStore());
            binder.bind(ServiceClientAdapter.class).toInstance(adapter);
        };
        Injector injector = Guice.createInjector(windowModule, new UpdateServiceModule());
        ServiceStatus status = new ServiceStatus();
        // Once started, the status is stopped in the finally block whether the steps end normally
        // or by an exception.
        status.start();
        // Declared outside the try so the finally block can read it. It stays non-null when an
        // interrupt or an exception ends the loop early.
        ItemType step = ItemType.Welcome;
        try {
            ProxyListener proxies = new ProxyListener() {
            };
            // Checks both the update server and the content server. A failed proxy check only
            // shows an error and then carries on. Pattern.quote makes the host match literally, so
            // its dots are not wildcards.
            for (String server : new String[] {ServiceClientSettings.SERVER_URL, ServiceClientSettings.CONTENT_URL}) {
                URL url = new URL(new DefaultSettings().getString(server));
                ServerInfo info = new ServerInfo(url, Pattern.compile(Pattern.quote(url.getHost())), url.getHost());
                if (!adapter.checkProxy(info, proxies, false)) {
                    host.showError(USMessages.Startup_NoNetworkTitle, USMessages.Startup_NoNetworkMsg);
                }
            }
            AdapterFactory session = adapter.startSession();
            session.autoLogin(session.getServiceId());
            // The interrupt flag is checked only between steps, so a step in progress runs until
            // its showStep returns.
            while (step != null && !Thread.currentThread().isInterrupted()) {
                // Each presenter is found by the step's ordinal, so PRESENTERS must keep
                // ItemType's order; Welcome at ordinal 0 gets WelcomePresenter. The presenter
                // returns the next step, and null ends the loop.
                step = ((PagePresenter) injector.getInstance(PRESENTERS[step.ordinal()])).showStep(host);
            }
        } finally {
            // A close of the window interrupts the steps; the program goes on to its end.
            flow = null;
            // Clears the interrupt status, so blocking calls in the shutdown below are not met at
            // once by a pending interrupt.
            Thread.interrupted();
            status.stop();
            // True when the wizard ended early, by an interrupt or an exception, rather than by a
            // step returning null.
            adapter.shutdown(step != null);
            // Disposal is queued on the Swing thread and not awaited.
            SwingUtilities.invokeLater(window::dispose);
        }
        return IApplication.EXIT_OK;
    }

    @Override
    public void stop() {
        // Copied to a local, so flow being cleared between the check and the interrupt can't cause
        // a null dereference.
        Thread running = flow;
        if (running != null) {
            // Only interrupts and returns at once, without waiting for the wizard to finish.
            running.interrupt();
        }
    }
}
