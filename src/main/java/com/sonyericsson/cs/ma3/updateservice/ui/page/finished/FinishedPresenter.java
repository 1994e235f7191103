/*
 * Shows the finished page and returns the next step, acting itself as the page's ModelBinding so
 * the page's buttons report their choice back here. The _access$ methods give classes in this
 * package read access to the private flow, window and usage logger.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.google.inject.Inject;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;

/**
 * The finished step: shows the result; the user updates another product or ends the program.
 */
public class FinishedPresenter extends BasePresenter implements PagePresenter, ModelBinding<ProductListing> {

    static int branchFlag;

    private final UpdateFlow flow;

    private final MainWindow window;

    private final UsageLogger usageLogger;

    @Inject
    FinishedPresenter(UpdateFlow flow, MainWindow window, UsageLogger usageLogger) {
        this.flow = flow;
        this.window = window;
        this.usageLogger = usageLogger;
    }

    @Override
    public ItemType showStep(PageHost host) {
        // The page is built by FinishedPageFactory with this presenter passed in, and is shown
        // before nextStep is asked for.
        host.showPage(new PageBuilder<FinishedPage>().build(new FinishedPageFactory(this)), true);
        return nextStep();
    }

    @Override
    public void callback(ProductListing choice) {
        // Next leads to the Product step to update another product; any other choice, such as Back
        // from ExitListener, passes null to goTo.
        goTo(choice == ProductListing.Next ? ItemType.Product : null);
    }

    static UpdateFlow _access$1(FinishedPresenter presenter) {
        return presenter.flow;
    }

    static MainWindow _access$2(FinishedPresenter presenter) {
        return presenter.window;
    }

    static UsageLogger _access$3(FinishedPresenter presenter) {
        return presenter.usageLogger;
    }
}
