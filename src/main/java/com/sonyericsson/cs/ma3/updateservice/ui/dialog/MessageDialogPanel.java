/*
 * Message dialog: fillContent, called while the base class builds the panel, lays out an icon
 * beside a styled message label, and applySize replaces the base preferred size with a smaller
 * fixed one. focusPrimary picks which button gets initial focus using the shared static flipped
 * flag.
 */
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
			"\ueda4ڮ\u1c13".intern(), "\u013f\u1f30".intern(),
			"\u6c30\u3c6c\u1a2e\u5c61\u0673\u42e5\u7244\u2fe3\u522b\u5322\u101b"
					.intern(),
			"\u340a\u0699\u493a\u3415".intern(),
			"\u668b\u3df9\u0c19\u1f12\u58e7".intern(),
			"\u144e\u65a2\u0e78\u137a\u6583\u2587\u60d8"
					.intern() };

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
		// With a secondary button, that button is focused; only if flipped is set does focus then
		// move on to the primary button, which is also what happens when no secondary button
		// exists.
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
		// Gives 580 by 250: the base width of 620 minus 40, and a fixed height instead of the base
		// 490.
		dialogPanel.setPreferredSize(new Dimension(preferredWidth - 40, 250));
	}
}
