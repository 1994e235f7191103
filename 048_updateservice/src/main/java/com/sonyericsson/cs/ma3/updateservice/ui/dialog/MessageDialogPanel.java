package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class MessageDialogPanel extends DialogPanel {
	private final String message;

	private static final String[] strings = new String[] {
			"".intern(), "".intern(),
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern() };

	/**
	 * Creates a dialog showing a message.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param msg
	 *            The message displayed.
	 * @param primaryButtonText
	 *            The first button.
	 * @param secondaryButtonText
	 *            The second button.
	 */
	public MessageDialogPanel(String title, String msg,
			String primaryButtonText, String secondaryButtonText) {
		super(title, primaryButtonText, secondaryButtonText);
		message = msg;
	}

	@Override
	protected void fillContent(JComponent panel) {
		panel.setLayout(new MigLayout(strings[3], strings[0], ""));
		ImageIcon imageIcon = ImageLoader
				.loadIcon(strings[1]);
		panel.add(new JLabel(imageIcon), strings[4]);

		StyledLabel msgLabel = new StyledLabel(message);
		msgLabel.setBackground(UiColors.MESSAGE_BACKGROUND);
		msgLabel.setName(strings[2]);
		panel.add(msgLabel, strings[5]);
	}

	@Override
	public void focusPrimary() {
		if (secondaryButton != null) {
			secondaryButton.requestFocusInWindow();
			if (!flipped) {
				return;
			}
		}
		primaryButton.requestFocusInWindow();
	}

	@Override
	protected void applySize(JComponent dialogPanel) {
		dialogPanel.setPreferredSize(new Dimension(preferredWidth - 40, 250));
	}
}
