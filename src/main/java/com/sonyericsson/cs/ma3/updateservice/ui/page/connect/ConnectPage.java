/*
 * Presenter for the connect step of an update flow: it waits for a device, identifies it and picks
 * the next page. show clears the view, registers a session listener, shows notices and buttons,
 * then blocks in the inherited nextStep. When a device session arrives, onDeviceSession identifies
 * the device, rewrites the product and procedure in the shared UpdateFlow, and moves to Product,
 * Install, Confirm or Finished. Unless the result is Confirm or Install, show then removes the
 * listener and deactivates the device manager. UpdateFlow is the state shared with later pages:
 * product, procedure, session, services, release notes and result.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.exception.IdentificationException;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.release.ReleaseInfo;
import com.sonyericsson.cs.ma.domain.release.ReleaseInfoPair;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.context.EquipmentContext;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceSessionListener;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.matching.ServiceMatch;
import com.sonyericsson.cs.ma.fc.core.matching.UpdateAvailability;
import com.sonyericsson.cs.ma.fc.core.procedure.UpdateProcedure;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesBuilder;
import com.sonyericsson.cs.ma.fc.domain.device.DeviceIdentity;
import com.sonyericsson.cs.ma.fc.domain.product.ProductHardware;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.PageButton;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.action.ActionButtons;
import com.sonyericsson.cs.ma3.updateservice.ui.action.factory.ActionButtonFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Also receives page-button presses through callback; it is set as the view callback in show and
 * removed once a device session arrives.
 */
class ConnectPage extends BasePresenter implements ModelBinding<PageButton> {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Decoded texts, addressed by position, used as usage-log keys, log messages and placeholder
     * product and release data. The static block fills it before any constructor can read
     * STRINGS[3].
     */
    private static final String[] STRINGS;

    static {
        // Texts are stored XOR-encoded and decoded once at class load
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The output array has the same length and order as the input, so every index keeps its
        // position.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Each character is XORed with one of five masks, chosen by its position modulo 5, so the
     * pattern repeats every five characters; positions 0 and 5 both use 53. The result is
     * interned, so equal texts share one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Shared with later pages; this class both reads and overwrites its product, procedure,
     * session, services, release notes and result.
     */
    private final UpdateFlow updateFlow;

    /**
     * Taken once from the product present at construction; later product changes in
     * handleIdentifiedDevice do not touch it, so every button set built here uses this initial
     * hardware.
     */
    private final ProductHardware connectionInfo;

    private final UpdateProcedure updateProcedure;
    private final SessionManager sessionManager;
    private final EquipmentContext equipmentContext;
    private final ReleaseNotesBuilder releaseNotesBuilder;

    private final PageHost pageNavigator;
    private final ConnectView view;
    private final DeviceSessionListener sessionListener;
    /**
     * Reset to null on each show and set when a session arrives.
     */
    private DeviceUnitSession deviceUnitSession;

    private final UsageLogger usageLogger;

    ConnectPage(PageHost pageContainer, UpdateFlow updateFlow, ConnectView pageView,
                EquipmentContext equipmentContext,
                ReleaseNotesBuilder releaseNotesBuilder) {

        pageNavigator = pageContainer;
        view = pageView;
        this.equipmentContext = equipmentContext;

        this.updateFlow = updateFlow;
        this.releaseNotesBuilder = releaseNotesBuilder;

        // One manager instance is kept, so every addListener and removeListener call here goes to
        // the same object.
        this.sessionManager = this.equipmentContext.getSessionManager();

        updateProcedure = this.updateFlow.getUpdateProcedure();

        // A single listener instance, so removal matches the instance that was added.
        sessionListener = new ConnectSessionListener(this);

        // Needs STRINGS, which the static block has already filled by the time any instance is
        // built.
        usageLogger = new UsageEventLoggerUtil(STRINGS[3]);

        // Throws NullPointerException if the flow has no product at construction.
        connectionInfo = this.updateFlow.getProduct().getHardware();
    }

    ItemType show() {
        // Drops any session left over from an earlier visit to this page.
        deviceUnitSession = null;

        view.clear();
        // Registered before nextStep, so a device that connects while the page waits can be
        // reported.
        sessionManager.addListener(sessionListener);

        List noticeList = updateProcedure.getConnectNotices();
        ActionButtons actionButtons = ActionButtonFactory.createConnectButtons(connectionInfo);

        usageLogger.logUsage(STRINGS[15]);

        view.showNotices(noticeList);
        // Lets a Back press reach callback while no device is connected.
        view.setCallback(this);
        if (actionButtons != null) {
            view.showActionButtons(actionButtons);
        }

        ItemType result = nextStep();
        // For Confirm and Install the listener and device manager stay active, so the session can
        // be used on the next page; every other result tears them down.
        if (result != ItemType.Confirm && result != ItemType.Install) {
            Product product = updateFlow.getProduct();
            // A missing product is logged with a null name.
            String platformName = (null == product ? null : product.getProductName());
            usageLogger.logUsage(STRINGS[14], platformName);

            pageNavigator.setBusy(true);
            sessionManager.removeListener(sessionListener);
            equipmentContext.getDeviceManager().deactivate();

            pageNavigator.setBusy(false);
        }

        return result;
    }

    private void detachListener() {
        sessionManager.removeListener(sessionListener);
    }

    void onDeviceSession(DeviceUnitSession deviceUnitSession) {
        this.deviceUnitSession = deviceUnitSession;
        updateFlow.setDeviceUnitSession(this.deviceUnitSession);

        usageLogger.logUsage(STRINGS[13]);

        // Detaching the callback stops Back from navigating while identification runs.
        view.setCallback(null);
        view.clear();

        // A value of 0 makes waitUntil return at once, because the remaining time is negative.
        long minTime = 0;
        List instructions = updateProcedure.getInstructions();
        if (!instructions.isEmpty()) {
            ActionButtons actionButtons = ActionButtonFactory.createIdentifyButtons(connectionInfo);
            view.showInstructions(instructions);
            if (actionButtons != null) {
                view.showActionButtons(actionButtons);
            }

            // Keeps the instructions on screen for at least five seconds. If identify finishes
            // 2000 ms after this point, waitUntil sleeps about 3000 ms more; if it takes 6000 ms,
            // there is no wait.
            minTime = System.currentTimeMillis() + 5000L;
        }

        view.showProgress();
        try {
            DeviceIdentity identification = deviceUnitSession.identify(new NullProgressMonitor());
            waitUntil(minTime);

            // Runs before the modified check, so the flow's product and procedure are updated even
            // when the page goes back to Product.
            handleIdentifiedDevice(identification);
            // A modified or customized device is never offered updates.
            if (identification.isModified() || identification.isCustomized()) {
                // Add modified phone text
                pageNavigator.showError(USMessages.Connect_ModifiedPhone);
                goTo(ItemType.Product);
            } else {
                ServiceMatch matchingUpdateService = deviceUnitSession.getMatchingUpdateServices();
                handleAvailableUpdates(matchingUpdateService);
            }
        } catch (IdentificationException e) {
            // On identification failure the session is ended, and the user returns to product
            // selection with an error.
            deviceUnitSession.terminate();

            usageLogger.logUsage(STRINGS[12], e);

            pageNavigator.showError(USMessages.ProductTracker_FailedToDetectProduct,
            USMessages.ProductTracker_FailedToDetectProductInfo);
            goTo(ItemType.Product);
        } finally {
            // Hides progress on every exit path, including runtime exceptions from identify or
            // navigation.
            view.hideProgress();
        }
    }

    /**
     * Sleeps only for the positive difference; an interruption ends the wait early and is ignored.
     */
    private void waitUntil(long minTime) {
        long remainingTime = minTime - System.currentTimeMillis();
        if (remainingTime > 0) {
            try {
                Thread.sleep(remainingTime);
            } catch (InterruptedException e) {
                /* do nothing */
            }
        }
    }

    /**
     * Three outcomes. With no footprint, the flow is left unchanged. With an unknown footprint,
     * the product becomes a placeholder from createDefaultProduct. With a known product that
     * differs from the current one, the flow switches product and, if one is registered,
     * procedure.
     */
    private void handleIdentifiedDevice(DeviceIdentity identification) {
        ModelIdentifier deviceInfo = identification.getFootprint();
        if (deviceInfo == null) {
            usageLogger.logUsage(STRINGS[25]);
            logger.error(ErrorCodes.EC_B6_01B, STRINGS[22] + identification);
            return;
        }

        Product platformByModel = equipmentContext.getProductRegistry().findByIdentifier(deviceInfo);
        if (platformByModel == null) {
            logger.warn(ErrorCodes.EC_B6_01C, STRINGS[20] + deviceInfo.getValue() + "");

            usageLogger.logUsage(STRINGS[25], deviceInfo.getValue());
            Product product = updateFlow.getProduct();
            Product defaultProduct = createDefaultProduct(product);
            updateFlow.setProduct(defaultProduct);
            return;
        }

        Product current = updateFlow.getProduct();
        usageLogger.logUsage(STRINGS[24], platformByModel.getProductName());
        // The same product keeps its current procedure.
        if (platformByModel.equals(current)) {
            return;
        }

        updateFlow.setProduct(platformByModel);
        logger.info(
                STRINGS[23]
                        + current.getProductName()
                        + STRINGS[21]
                        + platformByModel);

        UpdateProcedure procedure = equipmentContext.getProcedureRegistry().findProcedure(platformByModel);
        // Without a registered procedure, the previous procedure stays in the flow while the
        // product is switched.
        if (procedure == null) {
            return;
        }

        updateFlow.setUpdateProcedure(procedure);
    }

    /**
     * Builds a placeholder product from fixed texts. Model numbers, form factor and hardware are
     * copied from the current product when there is one. With null, it uses an empty model set,
     * FormFactor.Stick and a fast-port hardware description.
     */
    private Product createDefaultProduct(Product current) {
        List<ModelIdentifier> fetuFootprints = new LinkedList<ModelIdentifier>();
        fetuFootprints.add(new ModelIdentifier(STRINGS[0]));

        List<MarketName> marketNames = new LinkedList<MarketName>();
        marketNames.add(new MarketName(STRINGS[1]));

        ProductHardware defaultConnectionInfo = new ProductHardware(InstructionType.FAST_PORT_C,
                CommunicationMode.FastPort, PhysicalLayout.PHONE_GENERIC, SocketType.FAST_PORT_C,
                SocketPlacement.BOTTOM_MIDDLE, FlashModeButton.Button_C);

        Set modelNumbers = (current == null ? new HashSet<>() : current.getModelNumberList());
        FormFactor formFactor = (current == null ? FormFactor.Stick : current.getFormFactor());
        ProductHardware connectionInfo = (current == null ? defaultConnectionInfo : current.getHardware());

        // The creation date is the current time, and the resource is resolved relative to this
        // class.
        Product defaultPlatform = new Product(null, STRINGS[1], marketNames, fetuFootprints,
                new Date(), modelNumbers, formFactor,
                this.getClass().getResource(STRINGS[2]), connectionInfo, true);

        return defaultPlatform;
    }

    /**
     * When the product is up to date and a capability service exists, the update service is
     * dropped. For example, PRODUCT_UP_TO_DATE with both services stores only the capability
     * service. With neither service, the result is NoUpdates and the page moves to Finished.
     */
    private void handleAvailableUpdates(ServiceMatch matchingUpdateServices) {
        ServiceInfo capabilityService = matchingUpdateServices.getService(ServiceType.UPDATE_CONTENT_REFRESH);
        ServiceInfo updateService = matchingUpdateServices.getService(ServiceType.UPDATE);
        UpdateAvailability updateAvailability = matchingUpdateServices.getAvailability();
        final int missingFeatures = matchingUpdateServices.getMissingFeatures().size();

        usageLogger.logUsage(STRINGS[19], missingFeatures);
        usageLogger.logUsage(STRINGS[18], updateAvailability);

        if (updateService != null || capabilityService != null) {
            if (updateAvailability == UpdateAvailability.PRODUCT_UP_TO_DATE && capabilityService != null) {
                updateService = null;
            }

            updateFlow.setAvailableServices(updateService, capabilityService, updateAvailability);

            // A service already selected in the flow skips confirmation and goes straight to
            // Install; otherwise release notes are prepared first and the page moves to Confirm.
            if (updateFlow.getSelectedService() != null) {
                goTo(ItemType.Install);
                return;
            }

            updateReleaseNotes();
            goTo(ItemType.Confirm);
            return;
        }

        logger.warn(ErrorCodes.EC_B6_01A, STRINGS[17] + matchingUpdateServices + STRINGS[16]);

        // The listener is removed here because Finished ends device handling for this page.
        detachListener();
        updateFlow.setUpdateResult(UpdateResult.NoUpdates);
        goTo(ItemType.Finished);
    }

    private void updateReleaseNotes() {
        // Cleared first, so an early return never leaves notes from an earlier device in the flow.
        updateFlow.setReleaseNotes(null);
        DeviceIdentity unit = updateFlow.getDeviceUnitSession().getDeviceUnit().a();
        ReleaseInfo current = unit.getCurrentVersion();
        // Fall back to the other reported version when the current one is incomplete
        if (null == current || null == current.getVersion() || null == current.getFileName()) {
            logger.debug(STRINGS[9]);
            current = unit.getFallbackVersion();
            if (null == current || null == current.getVersion() || null == current.getFileName()) {
                logger.debug(STRINGS[7]);
                return;
            }
        }

        ReleaseInfo other = unit.getOtherVersion();
        if (null == other) {
            // A missing other version is replaced by a placeholder built from fixed texts.
            other = new ReleaseInfo(STRINGS[6], STRINGS[10],
                    STRINGS[5]);
        }

        ServiceInfo updateService = updateFlow.getAvailableUpdateService();
        if (null == updateService) {
            updateService = updateFlow.getAvailableRepairService();
        }
        String newFlashfileName = updateService.getFlashFileName();

        // The new pair keeps the current name and version but takes the file name of the chosen
        // service, and it renames the other version.
        ReleaseInfo newCurrent = new ReleaseInfo(current.getName(), current.getVersion(), newFlashfileName);
        ReleaseInfo newOther = new ReleaseInfo(STRINGS[6], other.getVersion(), other.getFileName());
        ReleaseInfoPair current2Other = new ReleaseInfoPair(current, other);
        ReleaseInfoPair newCurrent2Other = new ReleaseInfoPair(newCurrent, newOther);

        // When equals reports the pairs as equal, no notes are built.
        if (current2Other.equals(newCurrent2Other)) {
            logger.debug(STRINGS[8]);
            return;
        }

        logger.debug(STRINGS[11]);
        Locale locale = USMessages.getLocale();
        try {
            // A build failure is only logged; the notes stay null and Confirm proceeds without
            // them.
            ReleaseNotes releaseNotes = releaseNotesBuilder.build(current2Other, newCurrent2Other,
                    locale);
            if (releaseNotes != null && releaseNotes.hasContent()) {
                updateFlow.setReleaseNotes(releaseNotes);
            }
        } catch (Exception exception) {
            logger.warn(ErrorCodes.EC_B6_001, STRINGS[4], exception);
        }
    }

    @Override
    public void callback(PageButton button) {
        if (button == PageButton.Back) {
            goTo(ItemType.Product);
        }
    }
}
