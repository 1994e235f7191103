package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel shown as a dialog.<br/>
 * Subclass this class to create a new dialog.
 * 
 */
public abstract class DialogPanel {
	/** The preferred width of a dialog panel, in pixels. */
	protected static final int preferredWidth = 620;
	/** The preferred height of a dialog panel, in pixels. */
	protected static final int preferredHeight = 490;
	/**
	 * This object should only be used for synchronization on
	 * {@link #awaitResult()}/{@link #setResult(DialogResult)}.
	 */
	private final Object lock;
	private final String title;
	private final String primaryLabel;
	private final String secondaryLabel;
	/**
	 * The button that will be shown first.
	 */
	protected JButton primaryButton;
	/**
	 * The second button, only created when a secondary label is given.
	 */
	protected JButton secondaryButton;
	private DialogResult result;
	private final List<JComponent> focusOrder = new LinkedList<>();

	public static boolean flipped = false;

	private static final String[] strings = new String[] {
			"\u337c\u7e3c\u5f6a\u28d5\u19f3\u02af\u037a".intern(),
			"\u6639\u558a\u1edc\u11c0\u6c47".intern(),
			"\u1a9f\u6eb9\u31bf\u2263\u295a\u7825\u3fa2\u471d\u6099\u2d3a\u11bd\u143e\u37cf\u75c4"
					.intern(),
			"\u1f9c\u5f91\u1708\u4800\u2715\u59af\u34f3"
					.intern(),
			"\u622e\u2bff\u019a\u679e\u0231\u4576\u7eed".intern(),
			"\ue968꧞\u0f21".intern()
	};

	/**
	 * Creates a DialogPanel with two buttons.
	 * 
	 * @param theTitle
	 *            The text displayed as a title for the dialogue.
	 * @param primaryButtonText
	 *            The text for the first button.
	 * @param secondaryButtonText
	 *            The text for the second button.
	 */
	protected DialogPanel(String theTitle, String primaryButtonText,
			String secondaryButtonText) {
		
		title = theTitle;
		primaryLabel = primaryButtonText;
		secondaryLabel = secondaryButtonText;
		lock = new Object();
	}

	/**
	 * Creates a DialogPanel with a title and a single button.
	 * 
	 * @param theTitle
	 *            The title of the dialog.
	 * @param primaryButtonText
	 *            The primary button text.
	 */
	protected DialogPanel(String theTitle, String primaryButtonText) {
		this(theTitle, primaryButtonText, null);
	}

	/**
	 * Builds the dialog panel and hooks it up to it's listeners.
	 * 
	 * @return A JPanel ready to be displayed.
	 */
	public JComponent buildPanel() {
		boolean localFlipped = flipped;
		JPanel content = new JPanel();
		content.setOpaque(false);
	
		JPanel buttonPanel = new JPanel(new MigLayout(strings[2]));
		buttonPanel.setOpaque(false);
	
		ArrowType secondaryArrow = (secondaryLabel == null) ? ArrowType.STOP
				: localFlipped ? ArrowType.STOP : ArrowType.FORWARD;
		primaryButton = new ActionButton(primaryLabel, secondaryArrow);
		primaryButton.setName(strings[1]);
		primaryButton.addActionListener(new PrimaryButtonListener(this));
		buttonPanel.add(primaryButton, strings[3]);
	
		if (secondaryLabel != null) {
			secondaryButton = new ActionButton(secondaryLabel, ArrowType.STOP);
			secondaryButton.setName(strings[5]);
			secondaryButton.addActionListener(new SecondaryButtonListener(
					this));
			buttonPanel.add(secondaryButton, strings[3]);
		}
	
		fillContent(content);
		JPanel dialogPanel = new JPanel();
		dialogPanel.setOpaque(false);
		dialogPanel.setBorder(new DialogBorder(title));
		dialogPanel.setLayout(new BorderLayout());
		dialogPanel.add(content, strings[4]);
		dialogPanel.add(buttonPanel, strings[0]);

		applySize(dialogPanel);

		primaryButton.requestFocusInWindow();
		focusOrder.add(primaryButton);
		if (secondaryButton != null)
			focusOrder.add(secondaryButton);

		ComponentListFocusPolicy focusPolicy = new ComponentListFocusPolicy(
				focusOrder);
		dialogPanel.setFocusCycleRoot(true);
		dialogPanel.setFocusable(true);
		dialogPanel.setFocusTraversalPolicy(focusPolicy);
		if (PageFlags.inverted) {
			flipped = !localFlipped;
		}
		return dialogPanel;
	}

	/**
	 * Changes the size of the panels container.
	 * 
	 * @param dialogPanel
	 *            The panel that should get it's size affected.
	 */
	protected void applySize(JComponent dialogPanel) {
		dialogPanel.setPreferredSize(new Dimension(preferredWidth,
				preferredHeight));
	}

	/**
	 * Fills in the contents of the dialog.
	 * 
	 * @param panel
	 *            The panel which should get it's content filled by this method.
	 */
	protected abstract void fillContent(JComponent panel);

	/**
	 * Waits on the lock until {@link #setResult(DialogResult)} is called.
	 * 
	 * @return The result given to {@link #setResult(DialogResult)}.
	 */
	public DialogResult awaitResult() {
		synchronized (lock) {
			try {
				while (result == null)
					lock.wait();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Called from subclasses, after a button has been pressed, to set the
	 * result and release the lock which {@link #awaitResult()} is waiting upon.
	 * 
	 * @param aResult
	 *            The result to set.
	 */
	protected void setResult(DialogResult aResult) {
		synchronized (lock) {
			result = aResult;
			lock.notify();
		}
	}

	/**
	 * Focuses the primary button.
	 */
	public void focusPrimary() {
		primaryButton.requestFocusInWindow();
	}

	/**
	 * Adds components to the focus order of this dialog.
	 * 
	 * @param theComponents
	 *            A variable amount of focusable components.
	 */
	protected void addFocusable(JComponent... theComponents) {
		for (JComponent component : theComponents) {
			focusOrder.add(component);
		}
	}

}
