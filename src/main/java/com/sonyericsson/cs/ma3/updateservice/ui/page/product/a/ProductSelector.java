/*
 * Builds a row of toggle buttons that filters products by form factor: a preselected show-all
 * button, then one per form factor passed in, in the set's iteration order. The buttons share a
 * ButtonGroup, so one is selected at a time. A click stores the button's form factor and fires a
 * formFactor property change; listeners read the choice from getSelectedFormFactor, since the
 * event carries only fixed Boolean values.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.a;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.binder.ProductBinder;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;

import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * The form-factor filter: one button for all products, one for each form factor they come in. Choosing one fires a
 * property change.
 */
public class ProductSelector extends JComponent {

    private static final long serialVersionUID = 1L;

    /** The product choice the filter belongs to. */
    private final ProductBinder binder;

    /**
     * Null means show all, matching the button selected at construction.
     */
    private FormFactor selected;

    public ProductSelector(ProductBinder binder, Set<FormFactor> formFactors) {
        this.binder = binder;
        setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        ButtonGroup group = new ButtonGroup();
        addButton(group, null, USMessages.FormFactor_ShowAll).setSelected(true);
        for (FormFactor formFactor : formFactors) {
            addButton(group, formFactor, label(formFactor));
        }
    }

    private JToggleButton addButton(ButtonGroup group, final FormFactor formFactor, String text) {
        JToggleButton button = new JToggleButton(text);
        button.setFont(FontFactory.getFont(12));
        // Fires even when the clicked button is already selected, so listeners may be told twice
        // of the same choice.
        button.addActionListener(e -> select(formFactor));
        group.add(button);
        add(button);
        return button;
    }

    private void select(FormFactor formFactor) {
        selected = formFactor;
        // The old and new values always differ, so the event is never dropped as a non-change.
        firePropertyChange("formFactor", Boolean.FALSE, Boolean.TRUE);
    }

    private static String label(FormFactor formFactor) {
        switch (formFactor) {
        case Slider:
            return USMessages.FormFactor_ShowSlider;
        case Stick:
            return USMessages.FormFactor_ShowStick;
        case Clamshell:
            return USMessages.FormFactor_ShowClamshell;
        case Qwerty:
            return USMessages.FormFactor_ShowQwerty;
        case PcCard:
            return USMessages.FormFactor_PcCard;
        case Pda:
            return USMessages.FormFactor_ShowPda;
        case Accessories:
            return USMessages.FormFactor_ShowAccessories;
        // Any form factor not listed above, not just Swivel, gets the swivel label.
        default:
            return USMessages.FormFactor_ShowSwivel;
        }
    }

    /** @return the chosen form factor, null for all */
    public FormFactor getSelectedFormFactor() {
        return selected;
    }
}
