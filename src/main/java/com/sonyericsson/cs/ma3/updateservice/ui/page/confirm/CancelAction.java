/*
 * Button listener on the confirm page that sends ProductListing.Back to the listener the page
 * holds.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leaves the confirm page without installing.
 */
class CancelAction implements ActionListener {

    private final ConfirmPage page;

    CancelAction(ConfirmPage page, ServiceInfo service) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The listener is fetched through ConfirmPage.getListener on every click, not when the
        // action is created.
        ConfirmPage.getListener(page).callback(ProductListing.Back);
    }
}
