package com.sonyericsson.cs.ma3.updateservice;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.sonyericsson.cs.ma.fc.core.busy.BusyIndicator;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.preferences.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.preferences.PreferenceStoreHolder;
import com.sonyericsson.cs.ma3.updateservice.status.ServiceStatus;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * The update wizard: opens the main window and runs the steps, each going to the step it returns, until one returns
 * none or the window is closed.
 */
public class UpdateServiceApplication implements IApplication {

    /** The presenter of each step, in the order of {@link ItemType}; loaded by name, a step not in the build ends. */
    private static final String[] PRESENTERS = {
            "com.sonyericsson.cs.ma3.updateservice.ui.intro.WelcomePresenter",
            "com.sonyericsson.cs.ma3.updateservice.ui.page.product.ProductPresenter",
            "com.sonyericsson.cs.ma3.updateservice.ui.page.connect.ConnectPresenter",
            "com.sonyericsson.cs.ma3.updateservice.ui.page.confirm.ConfirmPresenter",
            "com.sonyericsson.cs.ma3.updateservice.ui.page.install.InstallPresenter",
            "com.sonyericsson.cs.ma3.updateservice.ui.page.finished.FinishedPresenter",
    };

    /** The bindings of what the adapter gives; loaded by name, left out while it is not in the build. */
    private static final String ADAPTER_MODULE = "com.sonyericsson.cs.ma3.updateservice.UpdateServiceModule";

    private volatile Thread flow;

    private volatile MainWindow window;

    @Override
    public Object start(IApplicationContext context) throws Exception {
        flow = Thread.currentThread();
        SwingUtilities.invokeAndWait(() -> {
            window = new MainWindow();
            window.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    flow.interrupt();
                }
            });
            window.setVisible(true);
        });
        WindowPageHost host = new WindowPageHost(window);
        Module windowModule = binder -> {
            binder.bind(MainWindow.class).toInstance(window);
            binder.bind(PageHost.class).toInstance(host);
            binder.bind(BusyIndicator.class).toInstance(host);
            binder.bind(PreferenceStore.class).toInstance(PreferenceStoreHolder.getInstance().getStore());
        };
        Injector injector;
        try {
            injector = Guice.createInjector(windowModule,
                    (Module) Class.forName(ADAPTER_MODULE).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            injector = Guice.createInjector(windowModule);
        }
        ServiceStatus status = new ServiceStatus();
        status.start();
        try {
            ItemType step = ItemType.Welcome;
            while (step != null && !Thread.currentThread().isInterrupted()) {
                step = ((PagePresenter) injector.getInstance(Class.forName(PRESENTERS[step.ordinal()])))
                        .showStep(host);
            }
        } catch (ClassNotFoundException e) {
            System.err.println("Step not in the build: " + e.getMessage());
        } finally {
            // A close of the window interrupts the steps; the program goes on to its end.
            Thread.interrupted();
            status.stop();
            SwingUtilities.invokeLater(window::dispose);
        }
        return IApplication.EXIT_OK;
    }

    @Override
    public void stop() {
        Thread running = flow;
        if (running != null) {
            running.interrupt();
        }
    }
}
