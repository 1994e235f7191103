/*
 * Keeps the confirm page's selected service in step with the radio buttons, choosing between the
 * update and the repair service.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Selects the update or the reinstall service as the user chooses.
 */
class ServiceChoiceListener implements ActionListener {

    private final ConfirmPage page;

    private final JRadioButton updateButton;

    private final ServiceInfo updateService;

    private final ServiceInfo repairService;

    ServiceChoiceListener(ConfirmPage page, JRadioButton updateButton, ServiceInfo updateService,
            ServiceInfo repairService) {
        this.page = page;
        this.updateButton = updateButton;
        this.updateService = updateService;
        this.repairService = repairService;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the update button's state rather than the event source, so one listener can serve
        // both buttons: whenever the update button is not selected, the repair service is set.
        ConfirmPage.setSelectedService(page, updateButton.isSelected() ? updateService : repairService);
    }
}
