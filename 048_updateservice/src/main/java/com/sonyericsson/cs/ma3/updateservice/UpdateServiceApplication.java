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
import com.sonyericsson.cs.ma3.updateservice.ui.intro.WelcomePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.confirm.ConfirmPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.connect.ConnectPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.finished.FinishedPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.install.InstallPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.ProductPresenter;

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

    /** The presenter of each step, in the order of {@link ItemType}. */
    private static final Class<?>[] PRESENTERS = {WelcomePresenter.class, ProductPresenter.class,
        ConnectPresenter.class, ConfirmPresenter.class, InstallPresenter.class, FinishedPresenter.class};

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
        Injector injector = Guice.createInjector(windowModule, new UpdateServiceModule());
        ServiceStatus status = new ServiceStatus();
        status.start();
        try {
            ItemType step = ItemType.Welcome;
            while (step != null && !Thread.currentThread().isInterrupted()) {
                step = ((PagePresenter) injector.getInstance(PRESENTERS[step.ordinal()])).showStep(host);
            }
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
