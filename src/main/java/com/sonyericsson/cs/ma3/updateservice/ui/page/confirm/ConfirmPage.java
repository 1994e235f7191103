/*
 * Builds the installation confirmation page from the current UpdateFlow. The page holds a headline
 * and info text chosen by the update recommendation and the kind of product, a product image
 * panel, an optional update-or-reinstall radio choice, data-loss notices for phones and a
 * release-notes button. The constructor fixes which ServiceInfo starts in selectedService, and the
 * static setter can change it later. configure hands the Cancel and Install buttons to the
 * PageHost. Confirming goes through a yes/no dialog whose answer a ConfirmTask thread waits for;
 * confirm then writes the chosen service into the UpdateFlow before telling the listener Next.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.generic.graphics.ImageScaler;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.core.matching.UpdateAvailability;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;
import com.sonyericsson.cs.ma3.updateservice.ui.widget.HyperlinkText;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

class ConfirmPage extends PageFlags {

    private static final long serialVersionUID = 1;

    /**
     * Read once from the product. It picks the phone-specific texts and decides whether data-loss
     * notices are added at all.
     */
    private final boolean isPhone;
    private final ModelBinding<ProductListing> listener;
    private final ActionButton installButton;
    private final ActionButton cancelButton;
    private final MainWindow dialogs;
    private final UpdateFlow updateFlow;
    private final UsageLogger usageLogger;

    /**
     * The service the install will use. It is set during construction, can be replaced through
     * setSelectedService, and is copied into the UpdateFlow only by confirm.
     */
    private ServiceInfo selectedService;

    /**
     * The flow must supply a product and a non-null update recommendation, because both are
     * dereferenced directly. Either service may be null.
     */
    ConfirmPage(MainWindow dialogs, UpdateFlow updateFlow, ModelBinding<ProductListing> listener, UsageLogger usageLogger) {
        super(new MigLayout(strings[5]));
        this.dialogs = dialogs;
        this.updateFlow = updateFlow;
        this.listener = listener;
        this.usageLogger = usageLogger;

        Product product = this.updateFlow.getProduct();
        ServiceInfo updateService = this.updateFlow.getAvailableUpdateService();
        ServiceInfo repairService = this.updateFlow.getAvailableRepairService();
        // The update/reinstall choice is offered only when both services exist. An up-to-date
        // recommendation switches it off again below.
        boolean addUpdateChoices = repairService != null && updateService != null;

        isPhone = product.isPhone();

        installButton = new ActionButton(USMessages.Confirm_Install, ArrowType.FORWARD);
        installButton.setName(strings[7]);

        String text = "";
        String info = null;

        UpdateAvailability recommendation = this.updateFlow.getUpdateRecommendation();
        // Switches on a lookup table, not the raw ordinal: case 1 is UPDATE_AVAILABLE, 2 is
        // PRODUCT_UP_TO_DATE and 3 is UNKOWN. Any other constant maps to 0 and hits default, which
        // leaves text as "" and info null.
        switch (recommendationOrdinalMap()[recommendation.ordinal()]) {
        // Unknown availability uses the same wording as an available update.
        case 1:
        case 3:
            if (isPhone) {
                text = USMessages.Confirm_UpdateAvailablePhone;
                info = USMessages.Confirm_UpdateAvailableInfoPhone;
            } else {
                text = USMessages.Confirm_UpdateAvailableProduct;
                info = USMessages.Confirm_UpdateAvailableInfo;
            }
            break;
        case 2:
            if (isPhone) {
                text = USMessages.Confirm_UpToDatePhone;
                // With ConfirmPresenter.controlFlag set, a phone gets the generic product wording
                // instead. The static PageFlags.controlFlag is also inverted each time this path
                // runs, which is shared state visible to every reader of that flag.
                if (ConfirmPresenter.controlFlag) {
                    PageFlags.controlFlag = !PageFlags.controlFlag;
                    text = USMessages.Confirm_UpToDateProduct;
                }
            } else {
                text = USMessages.Confirm_UpToDateProduct;
            }
            info = USMessages.Confirm_UpToDateInfo;
            // An up-to-date product never shows the radio choice, even when both services exist.
            addUpdateChoices = false;
            break;
        default:
            break;
        }

        // The table entries passed as the second argument to add are MigLayout component
        // constraints. The headline uses size 13 bold text.
        add(LabelFactory.createLabel(text, 13, UiColors.textColor, true),
                strings[4]);
        add(createProductPanel(product),
                strings[8]);

        // Starts empty and is filled below with either the select-type prompt or the
        // recommendation's info text.
        StyledLabel statusInfo = new StyledLabel();
        add(statusInfo,
                strings[9]);

        // Labeled so the choice branch can skip the single-service setup. Example: both services
        // present and an update available means radio buttons are added, update is preselected,
        // and without ConfirmPresenter.controlFlag the break keeps selectedService as the update
        // service.
        serviceSelection: {
            if (addUpdateChoices) {
                statusInfo.setText(USMessages.Confirm_SelectType);
                addUpdateChoices(updateService, repairService);
                if (!ConfirmPresenter.controlFlag)
                    break serviceSelection;
            }

            // With no choice shown, a repair service wins over the update service and gets the
            // data-lost notice. For example, repair only, or repair with an up-to-date
            // recommendation, selects repair. With ConfirmPresenter.controlFlag set, the update
            // service replaces it and a second notice, the no-loss one, is added.
            statusInfo.setText(info);
            if (repairService != null) {
                selectedService = repairService;
                addDataLossNotice(true);
                if (ConfirmPresenter.controlFlag) {
                    selectedService = updateService;
                    addDataLossNotice(false);
                }
            } else {
                // Only the update service is left. It is null when neither service exists.
                selectedService = updateService;
                addDataLossNotice(false);
            }
        }

        // The button, the usage log entry and the release-notes view for the dialogs are all added
        // only when notes exist.
        final ReleaseNotes releaseNotes = this.updateFlow.getReleaseNotes();
        if (releaseNotes != null) {
            ActionButton releaseNotesButton = new ActionButton(
                    USMessages.ReleaseNotes_ReleaseNotes, ArrowType.FORWARD);
            releaseNotesButton.addActionListener(new ReleaseNotesAction(this,
                    releaseNotes));

            add(releaseNotesButton,
                    strings[10]);

            // Logs release-notes availability with two table entries each time a page is built
            // with notes.
            this.usageLogger.logUsage(strings[3], strings[2]);
            this.dialogs.addReleaseNotes(new ReleaseNotesView(releaseNotes,
                    this.usageLogger));
        }

        // Cancel's action is given the update service, not selectedService.
        cancelButton = new ActionButton(USMessages.Button_Cancel, ArrowType.STOP);
        cancelButton.setName(strings[6]);
        cancelButton.addActionListener(new CancelAction(this,
                updateService));

        installButton.addActionListener(new InstallAction(this));
    }

    /**
     * Adds a hyperlink notice for phones only; other products get nothing. dataLoss true picks the
     * data-lost text unless ConfirmPresenter.controlFlag is set, in which case the not-lost text
     * is shown.
     */
    private void addDataLossNotice(boolean dataLoss) {
        if (isPhone) {
            String s = USMessages.Confirm_UserDataNotLost;

            if (dataLoss) {
                s = USMessages.Confirm_UserDataLost;
                if (ConfirmPresenter.controlFlag)
                    s = USMessages.Confirm_UserDataNotLost;
            }

            HyperlinkText text = new HyperlinkText(
                    s);
            // Each notice gets its own DataLossLinkListener bound to this page.
            text.addHyperlinkListener(new DataLossLinkListener(this));
            add(text,
                    strings[14]);
        }
    }

    /**
     * Lays out update first, then reinstall. Each gets its explanation and a notice (not lost for
     * update, lost for reinstall), so the notices follow the order of the radio buttons.
     */
    private void addUpdateChoices(final ServiceInfo updateService,
            final ServiceInfo repairService) {
        JRadioButton updateButton = new JRadioButton(USMessages.Confirm_Update);
        JRadioButton reinstallButton = new JRadioButton(USMessages.Confirm_Reinstall);

        updateButton.setFont(FontFactory.createFont(13));
        updateButton.setForeground(UiColors.textColor);
        reinstallButton.setFont(FontFactory.createFont(13));
        reinstallButton.setForeground(UiColors.textColor);

        add(updateButton,
                strings[12]);
        add(new StyledLabel(USMessages.Confirm_ChoiceUpdateInfo),
                strings[13]);
        addDataLossNotice(false);

        add(reinstallButton,
                strings[10]);
        add(new StyledLabel(USMessages.Confirm_ChoiceUpdateResetInfo),
                strings[13]);
        addDataLossNotice(true);

        // The group makes the two buttons mutually exclusive. The one shared listener is given
        // updateButton and both services so it can map a click to a service.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(updateButton);
        buttonGroup.add(reinstallButton);

        ServiceChoiceListener radioActionListener = new ServiceChoiceListener(this,
                updateButton, updateService, repairService);
        updateButton.addActionListener(radioActionListener);
        reinstallButton.addActionListener(radioActionListener);

        // setSelected fires no ActionEvent, so the listener does not run here. selectedService is
        // therefore assigned explicitly to match the preselected update button.
        updateButton.setSelected(true);
        selectedService = updateService;
    }

    /**
     * Returns a transparent panel with the product image, scaled by 1.3 over the image background
     * colour, followed by the product name in size 12. If reading the image throws IOException,
     * the panel comes back empty, without the name as well.
     */
    private JPanel createProductPanel(Product product) {
        JPanel containedPanel = new JPanel(new MigLayout(strings[15]));
        containedPanel.setOpaque(false);

        JLabel imageLabel = new JLabel();
        URL imageUrl = product.getImageUrl();
        try {
            BufferedImage image = ImageScaler.scale(ImageIO.read(imageUrl),
                    UiColors.imageBackground, 1.3f);
            imageLabel.setIcon(new ImageIcon(image));
        } catch (IOException e) {
            return containedPanel;
        }

        containedPanel.add(imageLabel,
                strings[16]);
        containedPanel.add(LabelFactory.createLabel(product.getProductName(), 12, UiColors.textColor, true),
                strings[16]);

        return containedPanel;
    }

    /**
     * Called when a host shows the page. It sets the Confirm header with an image loaded from the
     * table, passes Cancel before Install, and gives Cancel the starting keyboard focus.
     */
    @Override
    public void configure(PageHost pageHost) {
        pageHost.setHeader(ImageLoader.load(strings[11]),
                USMessages.Confirm_ConfirmInstallation,
                "", ItemType.Confirm);
        pageHost.setButtons(cancelButton, installButton);
        cancelButton.requestFocusInWindow();
    }

    @Override
    public String getTitle() {
        return strings[1];
    }

    /**
     * Shows the yes/no dialog and passes the returned Future to a ConfirmTask on a new named
     * thread. The wait for the answer therefore happens off the calling thread.
     */
    private void showConfirmDialog() {
        MessageDialogPanel dialogContent = new MessageDialogPanel(
                USMessages.Confirm_PopUpConfirmTitle,
                USMessages.Confirm_PopUpConfirmInfo,
                USMessages.Button_Yes, USMessages.Button_No);
        Future future = dialogs.showDialog(dialogContent);
        new Thread(new ConfirmTask(this, future), strings[0]).start();
    }

    /**
     * The selection is stored in the flow before the listener is called, so anything the listener
     * does next already sees the chosen service.
     */
    private void confirm() {
        updateFlow.setSelectedService(selectedService);
        listener.callback(ProductListing.Next);
    }

    /**
     * Lazily built table from UpdateAvailability ordinal to switch case label. It stays null until
     * first use.
     */
    private static int[] recommendationOrdinals = null;

    /**
     * Each constant's slot is filled in its own try. A constant missing from the enum at run time
     * then raises NoSuchFieldError for that entry only, and its slot stays 0 and falls to the
     * default case. The cache write is unsynchronized, so concurrent first calls may each build an
     * identical table.
     */
    static int[] recommendationOrdinalMap() {
        int[] ordinals = recommendationOrdinals;
        if (ordinals != null)
            return ordinals;
        ordinals = new int[UpdateAvailability.values().length];
        try {
            ordinals[UpdateAvailability.PRODUCT_UP_TO_DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {

        }
        try {
            ordinals[UpdateAvailability.UNKOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {

        }
        try {
            ordinals[UpdateAvailability.UPDATE_AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {

        }
        recommendationOrdinals = ordinals;
        return ordinals;
    }

    /**
     * Package-level static accessors that let other classes here read or change the page's private
     * state. None of them adds checks.
     */
    static UsageLogger getUsageLogger(ConfirmPage confirmPage) {
        return confirmPage.usageLogger;
    }

    static MainWindow getDialogs(ConfirmPage confirmPage) {
        return confirmPage.dialogs;
    }

    static ModelBinding getListener(ConfirmPage confirmPage) {
        return confirmPage.listener;
    }

    static ServiceInfo getSelectedService(ConfirmPage confirmPage) {
        return confirmPage.selectedService;
    }

    static boolean isPhone(ConfirmPage confirmPage) {
        return confirmPage.isPhone;
    }

    static void showConfirmDialogFor(ConfirmPage confirmPage) {
        confirmPage.showConfirmDialog();
    }

    static void confirmFor(ConfirmPage confirmPage) {
        confirmPage.confirm();
    }

    static void setSelectedService(ConfirmPage confirmPage,
            ServiceInfo serviceinfo) {
        confirmPage.selectedService = serviceinfo;
    }

    /**
     * Holds 17 entries: MigLayout constraints, component names, usage log keys, the page title, a
     * thread name and an image resource name. The static initializer below fills it once, before
     * any instance can exist.
     */
    private static final String[] strings;

    // Decodes the masked string table.
    static {
        // Runs one pass per entry. step starts at -1, so the default branch stores index 0. Steps
        // 0 to 14 then store indexes 1 to 15, and step 15 stores index 16 and publishes the array
        // to strings.
        String[] decoded = new String[17];
        String encoded = "";
        int step = -1;
        int index = 0;
    decodeLoop :
        for (;;) {
            String current = encoded;
            String source = current;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            // A one-character source starts directly in the transform branch. Longer sources first
            // pass the end check, which sends them to the transform while position is below limit.
            boolean check = length != 1;
            boolean checkNext = check;
            for (;;) {
                if (!checkNext) {
                    char[] work = buffer;
                    int slot = position;
                    for (;;) {
                        char c = work[slot];
                        char key;
                        // Each character is XORed with one of five fixed keys chosen by its
                        // position modulo 5. limit is never zero on this path, so the inner loop
                        // breaks after a single character and control returns to the end check.
                        switch (position % 5) {
                        case 0:
                            key = ':';
                            break;
                        case 1:
                            key = '\u001f';
                            break;
                        case 2:
                            key = 'n';
                            break;
                        case 3:
                            key = 'R';
                            break;
                        default:
                            key = 'S';
                            break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        limit = limit;
                        if (limit != 0)
                            break;
                        work = buffer;
                        slot = limit;
                    }
                    checkNext = true;
                } else {
                    limit = limit;
                    // Once position reaches limit, the buffer becomes an interned String and the
                    // step switch stores it.
                    if (limit <= position) {
                        String value = new String(buffer).intern();
                        int lastLimit = limit;
                        switch (step) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decodeLoop;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decodeLoop;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decodeLoop;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decodeLoop;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decodeLoop;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decodeLoop;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decodeLoop;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decodeLoop;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decodeLoop;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decodeLoop;
                        case 10:
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decodeLoop;
                        case 11:
                            decoded[index] = value;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decodeLoop;
                        case 12:
                            decoded[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decodeLoop;
                        case 13:
                            decoded[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decodeLoop;
                        case 14:
                            decoded[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decodeLoop;
                        case 15:
                            decoded[index] = value;
                            strings = decoded;
                            break decodeLoop;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decodeLoop;
                        }
                    } else
                        checkNext = false;
                }
            }
        }
    }
}
