/*
 * Reports ProductListing.Next to the finished page's update source when clicked; in
 * FinishedPresenter.callback that choice leads to the Product step, starting over with another
 * product.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts over to update another product.
 */
class UpdateMoreListener implements ActionListener {

    private final FinishedPage page;

    UpdateMoreListener(FinishedPage page) {
        this.page = page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e) {
        FinishedPage.getUpdateSource(page).callback(ProductListing.Next);
    }
}
