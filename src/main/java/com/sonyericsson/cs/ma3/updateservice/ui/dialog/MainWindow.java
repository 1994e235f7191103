/*
 * Builds the wizard frame: a header with an icon, a title, a subtitle and one label for each step
 * after Welcome; a page area whose single page setPage swaps; and a button bar that always starts
 * with a hidden, indeterminate progress bar. A translucent glass pane is also the dialog layer.
 * showDialog builds a dialog into it on the event thread, while a cached worker pool waits for the
 * result and then clears the layer. setLocked shows the empty layer to block input, and dispose
 * shuts the pool down.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The wizard's window: a header with the step path, the page area, the button bar with a busy indicator, and a
 * layer over the page for in-window dialogs. Its methods run on the event thread.
 */
public class MainWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    private final JLabel icon = new JLabel();

    private final JLabel title = new JLabel();

    private final JLabel subtitle = new JLabel();

    /**
     * The EnumMap keeps the labels in ItemType order, so setHeader walks them in the order they
     * were added.
     */
    private final Map<ItemType, JLabel> path = new EnumMap<ItemType, JLabel>(ItemType.class);

    private final JPanel pageArea = new JPanel(new BorderLayout());

    private final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    private final JProgressBar busy = new JProgressBar();

    /**
     * Paints white at alpha 160 of 255 over the whole frame, which dims the page behind a dialog
     * or a lock.
     */
    private final JPanel dialogLayer = new JPanel(new GridBagLayout()) {

        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(new Color(255, 255, 255, 160));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    };

    /**
     * Each waiting dialog and each submitted action takes a thread of its own; idle threads are
     * reused.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DialogPanel releaseNotes;

    public MainWindow() {
        super(USMessages.USFrame_UpdateService);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel header = new JPanel(new BorderLayout(10, 0));
        header.setBackground(UiColors.BACKGROUND);
        header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiColors.BORDER_OUTER));
        JPanel texts = new JPanel(new BorderLayout());
        texts.setOpaque(false);
        title.setFont(FontFactory.getBoldFont(18));
        title.setForeground(UiColors.TEXT);
        subtitle.setFont(FontFactory.getFont(13));
        subtitle.setForeground(UiColors.LABEL_FOREGROUND);
        texts.add(title, BorderLayout.NORTH);
        texts.add(subtitle, BorderLayout.CENTER);
        JPanel steps = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 2));
        steps.setOpaque(false);
        // Indexed by ordinal minus one in the loop below, which depends on Welcome being the first
        // ItemType and on exactly these five steps following it in this order.
        String[] names = { USMessages.PathStep_Product, USMessages.PathStep_Connect, USMessages.PathStep_Confirm,
                USMessages.PathStep_Install, USMessages.PathStep_Finished };
        for (ItemType step : ItemType.values()) {
            if (step == ItemType.Welcome) {
                continue;
            }
            // Example: the ItemType with ordinal 1 gets names[0], the product step's text; a sixth
            // ItemType after Welcome would index past the end of the array.
            JLabel label = new JLabel(names[step.ordinal() - 1]);
            label.setFont(FontFactory.getFont(12));
            path.put(step, label);
            steps.add(label);
        }
        texts.add(steps, BorderLayout.SOUTH);
        header.add(icon, BorderLayout.WEST);
        header.add(texts, BorderLayout.CENTER);
        pageArea.setBackground(UiColors.BACKGROUND);
        pageArea.setBorder(BorderFactory.createEmptyBorder(10, 16, 10, 16));
        busy.setIndeterminate(true);
        busy.setVisible(false);
        buttonBar.add(busy);
        dialogLayer.setOpaque(false);
        // Even an empty listener makes the glass pane the target of mouse events, so clicks stop
        // here and never reach the page.
        dialogLayer.addMouseListener(new MouseAdapter() {
            // takes the clicks meant for the page under the dialog
        });
        // As the glass pane, the layer covers the whole frame, header and buttons included, and
        // stays hidden until the window is locked or a dialog opens.
        setGlassPane(dialogLayer);
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(pageArea, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
        getContentPane().setBackground(UiColors.BACKGROUND);
        setSize(new Dimension(840, 640));
        // Null centres the window on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Shows the header of a step: its icon, title and subtitle, and the step marked in the step path.
     */
    public void setHeader(Image image, String titleText, String subtitleText, ItemType step) {
        icon.setIcon(image == null ? null : new ImageIcon(image));
        title.setText(titleText);
        subtitle.setText(subtitleText);
        for (Map.Entry<ItemType, JLabel> entry : path.entrySet()) {
            // Exactly one label is highlighted when step has a label; Welcome has none, so passing
            // Welcome leaves every label plain.
            boolean current = entry.getKey() == step;
            entry.getValue().setFont(current ? FontFactory.getBoldFont(12) : FontFactory.getFont(12));
            entry.getValue().setForeground(current ? UiColors.ACCENT : UiColors.LABEL_FOREGROUND);
        }
    }

    /** Puts the buttons in the button bar. */
    public void setButtons(JButton... buttons) {
        buttonBar.removeAll();
        // Added again first because removeAll dropped it, which keeps the busy indicator to the
        // left of the buttons.
        buttonBar.add(busy);
        for (JButton button : buttons) {
            buttonBar.add(button);
        }
        // revalidate and repaint are needed because the bar's children changed after it was laid
        // out.
        buttonBar.revalidate();
        buttonBar.repaint();
    }

    /** Shows the page in the page area. */
    public void setPage(JComponent page) {
        pageArea.removeAll();
        pageArea.add(page, BorderLayout.CENTER);
        pageArea.revalidate();
        pageArea.repaint();
    }

    /** Shows or hides the busy indicator. */
    public void setBusy(boolean isBusy) {
        busy.setVisible(isBusy);
        // The wait cursor is set on the frame, so it shows over the whole window.
        setCursor(isBusy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    /** Locks the page against input, or unlocks it. */
    public void setLocked(boolean locked) {
        // While a dialog is in the layer the call does nothing, so unlocking cannot hide an open
        // dialog.
        if (dialogLayer.getComponentCount() == 0) {
            dialogLayer.setVisible(locked);
        }
    }

    /**
     * Shows the dialog over the page until the user closes it. May be called from any thread.
     *
     * @return the button that closed it, once it is closed
     */
    public Future<DialogResult> showDialog(final DialogPanel dialog) {
        // Off the event thread this is only queued, so the method can return before the dialog is
        // built; any dialog already in the layer is replaced.
        onEventThread(() -> {
            dialogLayer.removeAll();
            dialogLayer.add(dialog.buildPanel());
            dialogLayer.setVisible(true);
            dialogLayer.revalidate();
            dialogLayer.repaint();
            dialog.focusPrimary();
        });
        return executor.submit(new Callable<DialogResult>() {

            @Override
            public DialogResult call() {
                // Runs on a pool thread; the future completes with whatever awaitResult returns,
                // after the removal below has been queued.
                DialogResult result = dialog.awaitResult();
                // Queued on the event thread, so the layer can still be visible for a moment after
                // the future completes.
                onEventThread(() -> {
                    dialogLayer.removeAll();
                    dialogLayer.setVisible(false);
                });
                return result;
            }
        });
    }

    /** Keeps the release notes of the update under way. */
    public void addReleaseNotes(DialogPanel view) {
        releaseNotes = view;
    }

    /** Runs the action on the window's worker threads. */
    public Future<?> submit(Runnable action) {
        return executor.submit(action);
    }

    @Override
    public void dispose() {
        // shutdownNow interrupts the worker threads, including those waiting on dialogs, and drops
        // actions still in the queue.
        executor.shutdownNow();
        super.dispose();
    }

    private static void onEventThread(Runnable task) {
        // Unlike the helper in WindowPageHost this never waits: off the event thread the task is
        // queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
