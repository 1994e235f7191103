/*
 * Runs the install step of the update flow. It builds and shows an InstallPage, then prepares the
 * selected service on the device session, reporting to the page's download monitor. It then
 * executes the service with the page's install monitor and an InstallUserInteraction that can open
 * dialogs on the host. Each milestone and outcome goes to the usage logger, and UpdateFlow
 * receives the result or failure reason before the next ItemType is returned. On every exit the
 * busy indicator is hidden while the host is locked.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.LocalizedMessages;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressSource;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.core.busy.BusyIndicator;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.DownloadException;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecution;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.FailureReason;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;

import javax.swing.SwingUtilities;

@LocalizedMessages
public class InstallPresenter implements PagePresenter {

    /**
     * Public mutable flag, also read by InstallUserInteraction.selectKind; here it adds an UNKNOWN
     * report to disconnects during preparation.
     */
    public static boolean reportUnknownErrors = false;

    private final UpdateFlow updateFlow;
    private final BusyIndicator busyIndicator;
    private final UsageLogger usageLogger;

    /**
     * Usage-log texts are picked by index in showStep, so reordering entries changes which event
     * each log line names.
     */
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    @Inject
    InstallPresenter(BusyIndicator busyIndicator, UpdateFlow updateFlow, UsageLogger usageLogger) {
        this.updateFlow = updateFlow;
        this.busyIndicator = busyIndicator;
        this.usageLogger = usageLogger;
    }

    @Override
    public ItemType showStep(final PageHost host) {
        final InstallPage installPage = createInstallPage(updateFlow.getProduct());
        host.showPage(installPage, false);
        final ProgressMonitor downloadMonitor = installPage.getDownloadMonitor();
        final ProgressMonitor installMonitor = installPage.getInstallMonitor();
        final DeviceUnitSession deviceUnitSession = updateFlow.getDeviceUnitSession();
        final ServiceInfo serviceInfo = updateFlow.getSelectedService();
        final ProgressSource splashMonitorSource = new InstallMonitorSource(installPage);
        final InstallUserInteraction userInteraction = new InstallUserInteraction(host, splashMonitorSource);

        // Set only after preparation returns, so the disconnect handler can tell a failure during
        // preparation from one during execution.
        boolean wasPrepared = false;
        usageLogger.logUsage(TEXTS[2]);
        try {
            final ServiceExecution execution =
                deviceUnitSession.prepareServiceExecution(serviceInfo, null, downloadMonitor);
            wasPrepared = true;
            // Queued without waiting, so the page may learn the download finished only after
            // execution has already started.
            SwingUtilities.invokeLater(new ShowPageTask(this, installPage));
            usageLogger.logUsage(TEXTS[0]);
            execution.execute(userInteraction, installMonitor);
            usageLogger.logUsage(TEXTS[5]);
            updateFlow.setUpdateResult(UpdateResult.UpdateSuccessful);
            return ItemType.Finished;
        } catch (final UserCanceledException userCancelException) {
            usageLogger.logUsage(TEXTS[6]);
            return ItemType.Product;
        } catch (final DownloadException downloadException) {
            usageLogger.logUsage(TEXTS[4], downloadException);
            updateFlow.setUpdateFailed(FailureReason.DOWNLOAD_FAILED);
            return ItemType.Finished;
        } catch (final DeviceDisconnectedException disconnectedException) {
            // With the flag false, a disconnect during preparation ends as PRODUCT_DISCONNECTED;
            // with it true, setUpdateFailed is then called again with UNKNOWN and both events are
            // logged.
            if (!wasPrepared) {
                usageLogger.logUsage(TEXTS[3], disconnectedException);
                updateFlow.setUpdateFailed(FailureReason.PRODUCT_DISCONNECTED);
                if (reportUnknownErrors) {
                    usageLogger.logUsage(TEXTS[1], disconnectedException);
                    updateFlow.setUpdateFailed(FailureReason.UNKNOWN);
                }
            } else {
                usageLogger.logUsage(TEXTS[1], disconnectedException);
                updateFlow.setUpdateFailed(FailureReason.UNKNOWN);
            }
            return ItemType.Finished;
        } finally {
            // Runs for returns and for exceptions not caught above, which still propagate
            // afterwards.
            host.setLocked(true);
            busyIndicator.hide();
            host.setLocked(false);
        }
    }

    private InstallPage createInstallPage(Product product) {
        final InstallPage page = new PageBuilder<InstallPage>().build(new InstallPageSupplier(this, product));
        return page;
    }

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        // Same position-cycled XOR as the other classes but with its own masks, so the same input
        // decodes differently here.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
