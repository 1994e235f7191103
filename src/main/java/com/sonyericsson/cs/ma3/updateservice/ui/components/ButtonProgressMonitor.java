package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A progress monitor that displays progress in a {@link ProgressPanel} and handles cancelling with a {@link JButton}.
 */
public class ButtonProgressMonitor implements ProgressMonitor {

    /**
     * Constructs a {@link ButtonProgressMonitor} without a cancel button.
     * 
     * @param pOwner the {@link ProgressPanel} in which to show the progress
     */
    public ButtonProgressMonitor(final ProgressPanel pOwner) {
        this(pOwner, null);
    }

    /**
     * Constructs a {@link ButtonProgressMonitor} using a {@link JButton} for cancelation purposes.
     * 
     * @param pOwner the {@link ProgressPanel} in which to show the progress
     * @param pCancelButton a {@link JButton} for cancelling operation, can be null to disable
     */
    public ButtonProgressMonitor(final ProgressPanel pOwner, final JButton pCancelButton) {
        owner = pOwner;
        cancelButton = pCancelButton;
        if (cancelButton != null) {
            cancelButton.addActionListener(new CancelListener(this));
        }
        totalWorked = 0;
        owner.setValue(totalWorked);
    }

    /**
     * Returns the cancel button of the given monitor.
     */
    static JButton getCancelButton(final ButtonProgressMonitor pMonitor) {
        return pMonitor.cancelButton;
    }

    /**
     * Returns the {@link ProgressPanel} of the given monitor.
     */
    static ProgressPanel getOwner(final ButtonProgressMonitor pMonitor) {
        return pMonitor.owner;
    }

    /**
     * Returns the total work of the given monitor.
     */
    static int getTotalWorkFor(final ButtonProgressMonitor pMonitor) {
        return pMonitor.totalWork;
    }

    /**
     * {@inheritDoc} Lets the {@link ProgressPanel} know that the task has begun.
     */
    @Override
    public void beginTask(final String pName, final int pTotalWork, final boolean pCancelable) {
        totalWork = pTotalWork;
        SwingUtilities.invokeLater(new BeginTaskRunnable(this, pCancelable, pTotalWork));
    }

    @Override
    public void done() {
        SwingUtilities.invokeLater(new DoneRunnable(this));
    }

    public int getTotalWork() {
        return totalWork;
    }

    @Override
    public int getTotalWorked() {
        return totalWorked;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setCancelable(final boolean pCancelable) {
        cancelable = pCancelable;
        if (cancelButton != null) {
            cancelButton.setEnabled(pCancelable);
        }
    }

    @Override
    public void setCanceled(final boolean pCancelled) {
        canceled = pCancelled;
        setCancelable(false);
    }

    /**
     * {@inheritDoc} This implementation does nothing.
     */
    @Override
    public void subTask(final String pName) {
    }

    /**
     * {@inheritDoc} This implementation does nothing.
     */
    @Override
    public void timeLeft(final int pSeconds) {
    }

    /**
     * This implementation does nothing.
     */
    public void setTaskName(final String pName) {
    }

    @Override
    public void setWorkRemaining(final int pRemaining) {
        totalWork = totalWorked + pRemaining;
        SwingUtilities.invokeLater(new WorkRemainingRunnable(this, pRemaining));
    }

    @Override
    public void worked(final int pWork) {
        // Only update the panel once the change exceeds a small fraction of the total work.
        if (pWork > 0) {
            totalWorked += pWork;
            if ((float) (totalWorked - owner.getValue()) / totalWork > 0.0014) {
                owner.setValue(totalWorked);
            }
        }
    }

    // - Private data --------------------------------------------------------------------------------------------------

    private final JButton cancelButton;
    private int totalWork;
    private int totalWorked;
    private boolean canceled;
    private boolean cancelable;
    private final ProgressPanel owner;
}
