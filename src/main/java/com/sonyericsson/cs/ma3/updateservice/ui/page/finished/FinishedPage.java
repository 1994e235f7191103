/*
 * Builds the final page of an update run and fills it according to the flow's UpdateResult. The
 * constructor reads the result, product and release notes from the UpdateFlow, lays out a message
 * area, product icon, step list and optional notes or help pane, then calls updateView to pick the
 * texts and load the product image. The host later calls configure, which sets the header title,
 * subtitle and icon and receives the Exit and Update-more buttons. startUpdate hands an
 * UpdateAction to the MainWindow and starts a separate thread that follows the returned Future.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.generic.graphics.ImageScaler;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.target.UpdateTarget;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.FailureReason;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.common.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;
import com.sonyericsson.cs.ma3.updateservice.ui.widget.HyperlinkPane;
import com.sonyericsson.cs.ma3.updateservice.ui.widget.StepList;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

class FinishedPage extends PageFlags {
    /**
     * Filled once by the static block; entries serve as MigLayout constraints, component names,
     * icon resource paths, the page title and a thread name.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 1;
    private static final LoggerInterface logger;
    private final ActionButton exitButton;
    private final ActionButton moreButton;
    /**
     * Decides whether the Update-more button is visible; it is forced on after a failure, where
     * that button becomes Retry.
     */
    private final boolean multipleUpdates;
    private final JLabel iconLabel;
    private final ModelBinding<ProductListing> updateSource;
    private final StepList stepList;
    private final JTextArea messageArea;
    private final MainWindow updateStarter;
    private final UpdateResult updateResult;
    private final boolean isPhone;

    /**
     * All fields come from arguments or the static tables, so the static block must already have
     * run, which class initialization guarantees before the constructor.
     */
    FinishedPage(ModelBinding<ProductListing> updateSource, UpdateFlow updateFlow, MainWindow updateStarter, UsageLogger usageLogger) {
        super(new MigLayout(strings[7]));
        this.updateSource = updateSource;
        this.updateStarter = updateStarter;
        this.updateResult = updateFlow.getUpdateResult();
        this.isPhone = updateFlow.getProduct().isPhone();
        // For example, UpdateFailed gives true whatever the flow reports, while NoUpdates or
        // UpdateSuccessful copy isMultpleUpdatesSupported().
        this.multipleUpdates = this.updateResult == UpdateResult.UpdateFailed ? true : updateFlow.isMultpleUpdatesSupported();
        this.iconLabel = new JLabel();
        this.messageArea = new StyledLabel();
        this.messageArea.setName(strings[4]);
        this.messageArea.setFont(FontFactory.createFont(14));
        this.stepList = new StepList();
        this.add(this.messageArea, strings[6]);
        this.add(this.iconLabel, strings[8]);
        this.add(this.stepList, strings[3]);
        ReleaseNotes releaseNotes = updateFlow.getReleaseNotes();
        // Release notes are shown only for a successful update with non-null text; a null
        // ReleaseNotes or null text adds nothing.
        if (releaseNotes != null && releaseNotes.getText() != null && this.updateResult == UpdateResult.UpdateSuccessful) {
            JTextArea notesArea = new StyledLabel(releaseNotes.getText());
            this.add(notesArea, strings[2]);
            if (FinishedPresenter.branchFlag != 0) {
                PageFlags.flag = !PageFlags.flag;
            }
        }
        // Only a failed update gets the help pane with its hyperlink.
        if (this.updateResult == UpdateResult.UpdateFailed) {
            JTextPane textPane = this.createHelpPane(usageLogger);
            this.add(textPane, strings[0]);
        }
        // The buttons are not added to this panel; configure passes them to the PageHost.
        this.exitButton = new ActionButton(USMessages.Button_Exit, ArrowType.STOP);
        this.exitButton.setName(strings[1]);
        this.exitButton.addActionListener(new ExitListener(this));
        this.moreButton = new ActionButton(USMessages.Button_UpdateMore, ArrowType.FORWARD);
        this.moreButton.setName(strings[5]);
        this.moreButton.addActionListener(new UpdateMoreListener(this));
        // Must run last, because updateView sets the visibility and text of moreButton, which only
        // exists from the lines above.
        this.updateView(updateFlow);
    }

    /**
     * The handler is set up with the usage logger and a table key before it is attached, and the
     * pane is made non-focusable so it stays out of keyboard focus traversal.
     */
    private JTextPane createHelpPane(UsageLogger usageLogger) {
        JTextPane textPane = new HyperlinkPane(USMessages.Finished_MoreHelp, UiColors.linkColor);
        HyperlinkHandler hyperlinkHandler = new HyperlinkHandler();
        hyperlinkHandler.handle(usageLogger, strings[13]);
        textPane.addHyperlinkListener(hyperlinkHandler);
        textPane.setFocusable(false);
        return textPane;
    }

    /**
     * Nested labeled blocks route each result to one text path, after which the image is loaded in
     * every case. With branchFlag zero, NoUpdates leaves noUpdates and falls into the no-updates
     * texts, UpdateFailed breaks the switch into the failure texts, and UpdateSuccessful sets its
     * message and steps and then leaves texts, skipping both.
     */
    private void updateView(UpdateFlow updateFlow) {
        int flag = FinishedPresenter.branchFlag;
        URL imageUrl = updateFlow.getProduct().getImageUrl();
        this.moreButton.setVisible(this.multipleUpdates);
        texts: {
            noUpdates: {
                switch (this.updateResult) {
                    case NoUpdates:
                        break noUpdates;
                    case UpdateFailed:
                        break;
                    case UpdateSuccessful: {
                        this.messageArea.setText(USMessages.Finished_InstallationSuccessful);
                        // The success case lists the steps of the flow's update procedure instead
                        // of a fixed hint.
                        List list = updateFlow.getUpdateProcedure().getSteps();
                        this.stepList.addSteps(list);
                        if (flag != 0) {
                            break;
                        }
                        break texts;
                    }
                    default:
                        break texts;
                }
                // With branchFlag zero, PRODUCT_DISCONNECTED gives the phone-lost text on a phone
                // and the product-lost text otherwise, DOWNLOAD_FAILED gives the download-error
                // text, and any other reason, including null, gives the generic failure text.
                FailureReason failureReason = updateFlow.getUpdateFailureReason();
                String message;
                reason: {
                    if (failureReason == FailureReason.PRODUCT_DISCONNECTED) {
                        if (this.isPhone) {
                            message = USMessages.Finished_InstallationFailedPhoneLost;
                            if (flag == 0) {
                                break reason;
                            }
                        }
                        message = USMessages.Finished_InstallationFailedProductLost;
                        if (flag == 0) {
                            break reason;
                        }
                    }
                    if (failureReason == FailureReason.DOWNLOAD_FAILED) {
                        message = USMessages.Finished_InstallationFailedDownloadError;
                        if (flag != 0) {
                            message = USMessages.Finished_InstallationFailed;
                        }
                    } else {
                        message = USMessages.Finished_InstallationFailed;
                    }
                }
                this.messageArea.setText(message);
                // The retry hint depends on whether the product is a phone.
                if (this.isPhone) {
                    this.stepList.addStep(USMessages.Finished_InstallationFailedRetryPhone);
                    if (flag != 0) {
                        this.stepList.addStep(USMessages.Finished_InstallationFailedRetryProduct);
                    }
                } else {
                    this.stepList.addStep(USMessages.Finished_InstallationFailedRetryProduct);
                }
                // After a failure the forward button offers a retry; it is visible because
                // multipleUpdates was forced true in the constructor.
                this.moreButton.setText(USMessages.Button_Retry);
                if (flag == 0) {
                    break texts;
                }
            }
            // The no-updates texts also split on phone versus other product.
            if (this.isPhone) {
                this.messageArea.setText(USMessages.Finished_NoUpdatesPhone);
                this.stepList.addStep(USMessages.Finished_NoUpdatesInfoPhone);
                if (flag != 0) {
                    this.messageArea.setText(USMessages.Finished_NoUpdatesProduct);
                    this.stepList.addStep(USMessages.Finished_NoUpdatesInfoProduct);
                }
            } else {
                this.messageArea.setText(USMessages.Finished_NoUpdatesProduct);
                this.stepList.addStep(USMessages.Finished_NoUpdatesInfoProduct);
            }
        }
        // The image is loaded whatever the result; on an IOException the icon label stays empty
        // and only a debug line is logged.
        try {
            BufferedImage bufferedImage = ImageIO.read(imageUrl);
            bufferedImage = ImageScaler.scale(bufferedImage, UiColors.imageSize, 1.3f);
            ImageIcon imageIcon = new ImageIcon(bufferedImage);
            this.iconLabel.setIcon(imageIcon);
            return;
        }
        catch (IOException e) {
            logger.debug(new StringBuilder(strings[9]).append(e.getMessage()).toString());
        }
    }

    @Override
    public void configure(PageHost pageHost) {
        String title = "";
        String subtitle = "";
        ImageIcon icon = null;
        switch (this.updateResult) {
            case NoUpdates: {
                title = USMessages.Finished_Finished;
                icon = ImageLoader.loadIcon(strings[10]);
                break;
            }
            case UpdateFailed: {
                title = USMessages.Finished_UpdateFailed;
                icon = ImageLoader.loadIcon(strings[11]);
                break;
            }
            case UpdateSuccessful: {
                title = USMessages.UpdateCompleted;
                if (this.isPhone) {
                    subtitle = USMessages.Finished_PhoneUpdated;
                    if (FinishedPresenter.branchFlag != 0) {
                        subtitle = USMessages.Finished_ProductUpdated;
                    }
                } else {
                    subtitle = USMessages.Finished_ProductUpdated;
                }
                icon = ImageLoader.loadIcon(strings[10]);
            }
        }
        pageHost.setContent(icon, title, subtitle, ItemType.Finished);
        // moreButton is passed first, then exitButton, and it also receives the initial focus
        // request.
        pageHost.setButtons(this.moreButton, this.exitButton);
        this.moreButton.requestFocusInWindow();
    }

    @Override
    public String getTitle() {
        return strings[12];
    }

    /**
     * Submits the action through the MainWindow and runs an UpdateWaiter, given this page, the
     * Future and the target, on its own named thread rather than on the caller's.
     */
    public void startUpdate(UpdateTarget target) {
        UpdateAction updateAction = new UpdateAction(target);
        Future<?> future = this.updateStarter.submit(updateAction);
        UpdateWaiter updateWaiter = new UpdateWaiter(this, future, target);
        Thread thread = new Thread(updateWaiter, strings[14]);
        thread.start();
    }

    /**
     * Static accessor giving other classes in this package the page's model binding.
     */
    static ModelBinding getUpdateSource(FinishedPage finishedPage) {
        return finishedPage.updateSource;
    }

    /**
     * Static accessor giving other classes in this package the MainWindow that submits updates.
     */
    static MainWindow getUpdateStarter(FinishedPage finishedPage) {
        return finishedPage.updateStarter;
    }

    static {
        // Decodes the string table; every character is XORed with a repeating five-value key.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each entry is decoded on its own, so the key position starts again at zero for every
        // string.
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // Interning makes decoded strings equal to matching literals share a single instance.
            decoded[entry] = new String(chars).intern();
        }
        strings = decoded;
        // The logger is created after the table; updateView uses it only in its IOException path.
        logger = LoggingHandler.createLogger();
    }
}
