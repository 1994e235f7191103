/*
 * Builds the download-and-install progress page for one product and moves it through its stages.
 * The constructor lays out the labels, two progress bars, the cancel button and a hidden
 * do-not-disconnect warning, then creates the monitors that callers fetch to report progress.
 * configure fills the host's header and removes its buttons when the page is shown.
 * onDownloadCompleted switches the page from download to install mode, and startFinalizing
 * relabels the install row and hands out a fresh monitor on the same install bar.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonProgressMonitor;
import com.sonyericsson.cs.ma3.updateservice.ui.components.LabelProgressMonitor;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ProgressPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

class InstallPage extends PageFlags {

    private static final long serialVersionUID = 1L;

    private final ProgressPanel downloadBar;
    private final ProgressPanel installBar;
    private final JLabel downloadLabel;
    private final JLabel progressLabel;
    private final JLabel installLabel;
    private final JLabel disconnectLabel;
    private final JButton cancelButton;
    /**
     * One monitor feeds the download bar, the text beside it and the cancel button, so each
     * progress report updates all three together.
     */
    private final ButtonProgressMonitor downloadMonitor;
    /**
     * Drives only the install bar; startFinalizing adds another monitor on that bar rather than
     * replacing this one.
     */
    private final ProgressMonitor installMonitor;
    private final Product product;
    /**
     * Read by fixed index: layout and cell constraints, icon and header image names, the cancel
     * button's component name and the page title, all filled when the class loads.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // XOR-decodes a string with a mask that cycles over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // The mask depends only on pos % 5, so positions 2, 7 and 12 all use 122.
            switch (pos % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    InstallPage(final Product product) {
        // The layout must exist before the first add call, so it goes to the superclass
        // constructor.
        super(new MigLayout(STRINGS[4]));

        this.product = product;
        downloadLabel = new JLabel();
        // Components are placed in the order they are added, each with its own cell constraint;
        // reordering these calls moves them on the page.
        add(downloadLabel, STRINGS[7]);
        progressLabel = new JLabel();
        add(progressLabel, STRINGS[6]);
        downloadBar = new ProgressPanel();
        add(downloadBar, STRINGS[2]);
        cancelButton = new ActionButton(USMessages.Button_Cancel, ArrowType.STOP);
        cancelButton.setName(STRINGS[9]);
        add(cancelButton, STRINGS[3]);
        installLabel = new JLabel();
        add(installLabel, STRINGS[1]);
        installBar = new ProgressPanel();
        add(installBar, STRINGS[2]);

        String disconnectText;
        // Phones start with the phone wording of the warning; every other product gets the device
        // wording.
        if (this.product.isPhone()) {
            disconnectText = USMessages.Install_DoNotDisconnectPhone;
            if (InstallPresenter.reportUnknownErrors) {
                flag = !flag;
                disconnectText = USMessages.Install_DoNotDisconnectDevice;
            }
        } else {
            disconnectText = USMessages.Install_DoNotDisconnectDevice;
        }
        // The icon sits left of the text with a 10-pixel gap; the label stays hidden until
        // onDownloadCompleted shows it.
        disconnectLabel = new JLabel(disconnectText, ImageLoader.loadIcon(STRINGS[5]), SwingConstants.LEFT);

        disconnectLabel.setIconTextGap(10);
        add(disconnectLabel, STRINGS[10]);
        JLabel lastLabel = new JLabel(USMessages.Install_PleaseBePatient);
        add(lastLabel, STRINGS[8]);
        downloadLabel.setFont(FontFactory.getFont(13));
        downloadLabel.setForeground(UiColors.TEXT);
        progressLabel.setFont(FontFactory.getFont(13));
        progressLabel.setForeground(UiColors.TEXT);
        downloadLabel.setForeground(UiColors.TEXT);
        installLabel.setFont(FontFactory.getFont(13));
        installLabel.setForeground(UiColors.TEXT);
        disconnectLabel.setFont(FontFactory.getBoldFont(13));
        disconnectLabel.setForeground(UiColors.TEXT);
        lastLabel.setFont(FontFactory.getFont(12));
        lastLabel.setForeground(UiColors.TEXT);
        downloadMonitor = new LabelProgressMonitor(downloadBar, progressLabel, cancelButton);
        installMonitor = new ButtonProgressMonitor(installBar);
        // Sets the starting texts and zeroes both bars; resetProgress is private and called only
        // here.
        resetProgress();
    }

    @Override
    public void configure(final PageHost host) {
        // The header gets the install image, the download-and-install title, an empty second text
        // and the Install item type.
        host.setHeader(ImageLoader.loadImage(STRINGS[0]), USMessages.Install_DownloadAndInstall, "",
                ItemType.Install);
        // An empty array leaves the host with no navigation buttons, so the page's own cancel
        // button is the only control and takes focus.
        host.setButtons(new ActionButton[0]);
        cancelButton.requestFocusInWindow();
    }

    public ProgressMonitor getDownloadMonitor() {
        return downloadMonitor;
    }

    public ProgressMonitor getInstallMonitor() {
        return installMonitor;
    }

    private void resetProgress() {
        downloadLabel.setText(USMessages.Install_Downloading);
        progressLabel.setText("");
        installLabel.setText(USMessages.Install_Installing);
        disconnectLabel.setVisible(false);
        downloadBar.setProgress(0);
        installBar.setProgress(0);
    }

    public void onDownloadCompleted() {
        boolean reportUnknownErrors2 = InstallPresenter.reportUnknownErrors;
        // After the download the run can no longer be cancelled: the cancel button is disabled and
        // hidden, the download bar greyed out and the disconnect warning shown.
        cancelButton.setEnabled(false);
        cancelButton.setVisible(false);
        downloadBar.setEnabled(false);
        disconnectLabel.setVisible(true);
        downloadLabel.setText(USMessages.Install_DownloadCompleted);
        progressLabel.setText("");
        // Phones get the phone wording for the install label; other products get the device
        // wording.
        if (product.isPhone()) {
            installLabel.setText(USMessages.Install_InstallingSoftwarePhone);
            if (reportUnknownErrors2) {
                installLabel.setText(USMessages.Install_InstallingSoftwareDevice);
            }
        } else {
            installLabel.setText(USMessages.Install_InstallingSoftwareDevice);
        }
        if (flag) {
            InstallPresenter.reportUnknownErrors = !reportUnknownErrors2;
        }
    }

    ProgressMonitor startFinalizing() {
        installLabel.setText(USMessages.Install_FinalizingInfo);
        // Each call returns a new monitor on the install bar; installMonitor still targets that
        // bar too, so both update it.
        return new ButtonProgressMonitor(installBar);
    }

    @Override
    public String getTitle() {
        return STRINGS[11];
    }
}
