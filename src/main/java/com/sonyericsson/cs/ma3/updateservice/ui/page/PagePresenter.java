package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.model.ItemType;

/**
 * Runs one step of the wizard.
 */
public interface PagePresenter {

    /**
     * Shows the step's page and waits until the user leaves it.
     *
     * @param host the window
     * @return the step to go to next, null to end
     */
    ItemType showStep(PageHost host);
}
