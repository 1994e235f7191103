/*
 * Runs the confirm step. It builds a ConfirmPage on the event thread with the window, the update
 * flow, itself as the callback and the usage logger, shows the page with focus, and then waits in
 * nextStep for the choice made on the page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.google.inject.Inject;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;

/**
 * The confirm step: shows the confirm page and goes where the user's choice leads.
 */
public class ConfirmPresenter extends ConfirmCallback implements PagePresenter {

    public static boolean controlFlag;

    private final MainWindow window;

    private final UpdateFlow flow;

    private final UsageLogger usageLogger;

    @Inject
    ConfirmPresenter(MainWindow window, UpdateFlow flow, UsageLogger usageLogger) {
        this.window = window;
        this.flow = flow;
        this.usageLogger = usageLogger;
    }

    @Override
    public ItemType showStep(PageHost host) {
        // Passing this lets the choice made on the page reach the nextStep call that this
        // presenter waits in.
        host.showPage(new PageBuilder<ConfirmPage>().build(() -> new ConfirmPage(window, flow, this, usageLogger)),
                true);
        // Blocks the step thread; the result names the next step, or null to end the wizard.
        return nextStep();
    }
}
