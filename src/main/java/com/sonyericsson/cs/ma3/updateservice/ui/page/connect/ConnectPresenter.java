/*
 * Runs the connect step: picks the update procedure for the flow's product, makes sure the device
 * manager is active, shows a fresh connect panel and then lets a ConnectPage drive the step,
 * returning the item that page chooses as next.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.google.inject.Inject;
import com.sonyericsson.cs.ma.fc.core.context.EquipmentContext;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesBuilder;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;

/**
 * The connect step: activates the device manager, waits for the phone, identifies it and finds its update services.
 */
public class ConnectPresenter implements PagePresenter {

    private final UpdateFlow flow;

    private final EquipmentContext context;

    private final ReleaseNotesBuilder releaseNotesBuilder;

    @Inject
    ConnectPresenter(UpdateFlow flow, EquipmentContext context, ReleaseNotesBuilder releaseNotesBuilder) {
        this.flow = flow;
        this.context = context;
        this.releaseNotesBuilder = releaseNotesBuilder;
    }

    @Override
    public ItemType showStep(PageHost host) {
        // Set before the ConnectPage is created from the same flow, so the page sees the procedure
        // for this product.
        flow.setUpdateProcedure(context.getProcedureRegistry().findProcedure(flow.getProduct()));
        if (!context.getDeviceManager().isActive()) {
            // Activated only when inactive, so passing through this step again leaves a running
            // manager alone.
            context.getDeviceManager().activate(false, true, false);
        }
        ConnectPanel view = new PageBuilder<ConnectPanel>().build(ConnectPanel::new);
        host.showPage(view, true);
        return new ConnectPage(host, flow, view, context, releaseNotesBuilder).show();
    }
}
