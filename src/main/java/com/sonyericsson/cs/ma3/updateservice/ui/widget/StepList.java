/*
 * Lays out steps in two columns, a number label and a wrapping styled text, numbering them in the
 * order they are added across calls to addStep and addSteps.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.widget;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A numbered list of steps.
 */
public class StepList extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Only twenty number labels exist; steps beyond them get an unnumbered row.
     */
    private static final String[] NUMBERS = { USMessages.Number_1, USMessages.Number_2, USMessages.Number_3,
            USMessages.Number_4, USMessages.Number_5, USMessages.Number_6, USMessages.Number_7, USMessages.Number_8,
            USMessages.Number_9, USMessages.Number_10, USMessages.Number_11, USMessages.Number_12,
            USMessages.Number_13, USMessages.Number_14, USMessages.Number_15, USMessages.Number_16,
            USMessages.Number_17, USMessages.Number_18, USMessages.Number_19, USMessages.Number_20 };

    private int count;

    public StepList() {
        super(new MigLayout("insets 0, wrap 2", "[][grow,fill]"));
        setOpaque(false);
    }

    /** Adds each of the steps. */
    public void addSteps(List<?> steps) {
        for (Object step : steps) {
            addStep(String.valueOf(step));
        }
    }

    /** Adds the step under the next number. */
    public void addStep(String step) {
        // From the 21st step on, count is 20 or more and the label gets null, so no text; top
        // aligns the number with the first line of a long step.
        add(new JLabel(count < NUMBERS.length ? NUMBERS[count] : null), "top");
        add(new StyledLabel(step));
        count++;
        revalidate();
    }
}
