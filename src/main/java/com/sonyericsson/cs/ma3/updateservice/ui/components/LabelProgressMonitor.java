package com.sonyericsson.cs.ma3.updateservice.ui.components;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.sonyericsson.cs.generic.progress.ProgressFormatter;

/**
 * A progress monitor that displays progress in a {@link ProgressPanel}, a {@link JLabel} and handles cancelling with an
 * optional {@link JButton}.
 */
public class LabelProgressMonitor extends ButtonProgressMonitor {
    private static final String[] strings;
    private final JLabel label;
    private String lastTotalText;
    private String lastWorkText;
    private long lastUpdateTime;

    // Static part
    static {
        final String[] s = new String[2];
        int i = 0;
        s[i++] = decode("");
        s[i++] = decode("");
        strings = s;
    }

    /**
     * Reverses the XOR masking of the stored texts.
     */
    private static String decode(final String pMasked) {
        final char[] chars = pMasked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 115;
                break;
            case 1:
                mask = 90;
                break;
            case 2:
                mask = 94;
                break;
            case 3:
                mask = 81;
                break;
            default:
                mask = 52;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a {@link LabelProgressMonitor}, displaying the progress in a {@link JLabel} and using a
     * {@link JButton} for cancelling.
     * 
     * @param pOwner the {@link ProgressPanel} in which to show the progress bar
     * @param pLabel the {@link JLabel} in which to show the progress label
     * @param pCancelButton a {@link JButton} for cancelling operation, can be null to disable
     */
    public LabelProgressMonitor(final ProgressPanel pOwner, final JLabel pLabel, final JButton pCancelButton) {
        super(pOwner, pCancelButton);
        label = pLabel;
        lastTotalText = strings[1];
        lastWorkText = "";
    }

    /**
     * Extends inherited behavior by preparing the total work label.
     */
    @Override
    public void beginTask(final String pName, final int pTotalWork, final boolean pCancelable) {
        super.beginTask(pName, pTotalWork, pCancelable);
        if (refreshWorkText()) {
            scheduleLabelUpdate();
        }
    }

    @Override
    public void worked(final int pWork) {
        super.worked(pWork);
        if (refreshTotalText()) {
            scheduleLabelUpdate();
        }
    }

    /**
     * Extends inherited behavior by preparing the total work label.
     */
    @Override
    public void setWorkRemaining(final int pRemaining) {
        super.setWorkRemaining(pRemaining);
        if (refreshWorkText()) {
            scheduleLabelUpdate();
        }
    }

    private boolean refreshWorkText() {
        if (getTotalWork() > 0) {
            final String s = ProgressFormatter.format(getTotalWork());
            if (!lastWorkText.equals(s)) {
                lastWorkText = s;
                return true;
            }
        }
        return false;
    }

    private boolean refreshTotalText() {
        if (getTotalWork() > 0) {
            final String s = ProgressFormatter.format(getTotalWorked());
            if (!lastTotalText.equals(s)) {
                lastTotalText = s;
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the current texts together into an useful progress text. Override this to create a more elaborate message.
     * 
     * @return the label content string
     */
    protected String buildLabelText() {
        return lastTotalText + strings[0] + lastWorkText;
    }

    private void scheduleLabelUpdate() {
        final long now = System.currentTimeMillis();
        if (now > lastUpdateTime) {
            final String s = buildLabelText();
            lastUpdateTime = System.currentTimeMillis() + 200;
            SwingUtilities.invokeLater(new LabelUpdater(this, s));
        }
    }

    /**
     * Returns the progress label of the given monitor.
     */
    static JLabel getLabel(final LabelProgressMonitor pMonitor) {
        return pMonitor.label;
    }
}
