/*
 * A confirm dialog with OK and Cancel buttons that shows the choices as radio buttons in one group
 * under a wrapping text. Each button's action stores its own text in selectedChoice, which starts
 * as initialChoice, so getSelectedChoice returns the initial choice when the user picks nothing.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Asks the user to choose one of a list of texts.
 */
public class ListDialog extends ConfirmDialog {

    private final String text;

    private final List<String> choices;

    private final String initialChoice;

    private final ButtonGroup group = new ButtonGroup();

    private String selectedChoice;

    public ListDialog(String caption, String text, List<String> choices, String initialChoice) {
        super(caption, USMessages.Button_Ok, USMessages.Button_Cancel);
        this.text = text;
        this.choices = choices;
        this.initialChoice = initialChoice;
        // Seeded with the initial choice so it holds a value even if no button is clicked, and
        // also when the initial choice matches none of the list.
        this.selectedChoice = initialChoice;
    }

    @Override
    protected void fillContent(JComponent panel) {
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new StyledLabel(text));
        for (final String choice : choices) {
            // Preselected only when its text equals initialChoice, so a null initialChoice leaves
            // every button unselected.
            JRadioButton button = new JRadioButton(choice, choice.equals(initialChoice));
            button.setOpaque(false);
            // The lambda captures this button's own text, so every button writes a different
            // value; clicking the button that is already selected writes the same text again.
            button.addActionListener(e -> selectedChoice = choice);
            button.addKeyListener(new EnterKeyListener(this));
            group.add(button);
            panel.add(button);
            addFocusable(button);
        }
    }

    /**
     * @return the choice selected when the dialog closed
     */
    public String getSelectedChoice() {
        return selectedChoice;
    }
}
