/*
 * Runs one device identification under a lock shared with other tasks, then turns a successful
 * identification into a device check result. execute takes the lock and calls identify. identify
 * drives the runner, stores the identifiers and statistics in the session, and reports a numeric
 * result code to the status reporter. It then either runs DeviceChecker on the session or throws a
 * StatusException built by createError. The executing and succeeded flags record, for callers,
 * that the locked section was entered and that identification reached its success path.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.IdentifiableDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.Status;

/**
 * IdentificationExecutor which runs the device identification while
 * holding a shared lock.
 */
class IdentificationTask implements IdentificationExecutor {
    /**
     * Lock reference.
     */
    private ReentrantLock lock;
    /**
     * Has execution been started.
     */
    private boolean executing;
    /**
     * Device service.
     */
    private Device device;

    /**
     * Status reporter.
     */
    private IdentificationSession statusReporter;
    /**
     * Progress tracker.
     */
    private AbstractIdentificationState progressTracker;

    /**
     * Identification runner.
     */
    private IdentificationRunner runner;
    /**
     * Device restarter.
     */
    private IdentificationDeviceRestarter restarter;
    /**
     * Session in progress.
     */
    private com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource session;
    /**
     * Is identification successful.
     */
    private boolean succeeded = false;
    /**
     * Logger instance.
     */
    private static LoggerInterface logger;
    /**
     * Decoded texts.
     */
    private static final String[] STRINGS;

    static {
        // Fourteen texts are built once per class load and are read only by index in this class;
        // indexes 0 to 13 are all referenced below.
        STRINGS = new String[] {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
        };
        // The logger is created in the same static initializer, so it is ready before any instance
        // method can log.
        logger = LoggingHandler
                .createLogger(decode(prepare("")));
    }

    /**
     * Constructor.
     * @param lock Lock reference
     * @param session Session in progress
     * @param statusReporter Status reporter
     * @param device Device service
     * @param runner Identification runner
     * @param restarter Device restarter
     * @param progressTracker Progress tracker
     */
    IdentificationTask(
            ReentrantLock lock,
            com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource session,
            IdentificationSession statusReporter,
            Device device,
            IdentificationRunner runner,
            IdentificationDeviceRestarter restarter,
            AbstractIdentificationState progressTracker) {
        this.lock = lock;
        // executing stays false until execute has acquired the lock.
        executing = false;
        this.session = session;
        this.statusReporter = statusReporter;
        this.device = device;
        this.runner = runner;
        this.restarter = restarter;
        this.progressTracker = progressTracker;
    }
    /**
     * @return Whether execution has been started
     */
    boolean isExecuting() {
        // The flag is never reset, so once one call to execute has entered the locked section this
        // keeps returning true, including after identification has finished or failed.
        return executing;
    }

    /**
     * Every task built with the same ReentrantLock runs its identification and device check one at
     * a time. The lock is released in finally whether identify returns a result or throws.
     */
    @Override
    public com.sonyericsson.cs.ma.fc.domain.check.CheckResult
        execute(ProgressMonitor monitor) throws com.sonyericsson.cs.ma.status.StatusException {
        lock.lock();
        try {
            executing = true;
            return identify(monitor);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Do identification. If identification fails, it will throw an error.
     * @param monitor Progress monitor for progress
     * @return Identification result if successful
     * @throws com.sonyericsson.cs.ma.status.StatusException Error in identification if failed
     */
    private com.sonyericsson.cs.ma.fc.domain.check.CheckResult
        identify(ProgressMonitor monitor)
        throws com.sonyericsson.cs.ma.status.StatusException {
        // This code is overwritten on every path through the try block, and -9 is also what the
        // catch assigns for any thrown exception.
        int ret = -9;
        // The monitor is marked not cancelable before the runner receives it, and it stays that
        // way for the rest of the method.
        monitor.setCancelable(false);
        // Report the start of the identification phase.
        progressTracker.applyToEntity(0, 3);
        Exception exception = null;
        try {
            // Without a runner the code becomes -35 and the exception stays null. The failure path
            // below then calls createError(-35, null).
            if (runner == null) {
                ret = -35;
                logger.error(ErrorCodes.EC_A3_010,
                    STRINGS[12]);
            } else {
                IdentificationResult idRes
                = runner.runIdentification(
                        device.getActiveCommunicationChannel(),
                        restarter,
                        monitor);
                // Identifiers and statistics are stored before isOK is checked, so the session
                // keeps whatever the runner returned even when identification failed or was
                // canceled.
                List<Identifier> ids = idRes.getIdentifiers();
                session.addIdentifiers(ids);
                fillStatistics(runner.getName(),
                        idRes.getStatistics(),
                        session.getSession());
                applyIdentifiers(ids);
                // The result is mapped to a code: OK gives 0, canceled gives 6, and any other
                // failure gives -28. Only the non-OK cases carry the runner's exception forward as
                // the cause.
                if (idRes.isOK()) {
                    ret = 0;
                } else {
                    if (idRes.isCanceled()) {
                        ret = 6;
                    } else {
                        ret = -28;
                    }
                    exception = idRes.getException();
                }
            }
        } catch (Exception e) {
            ret = -9;
            exception = e;
        }
        // The reporter receives the identification code on every path; the reinstall and upgrade
        // branches below then send a second code.
        statusReporter.applyResult(ret);
        // Report the end of the identification phase.
        progressTracker.applyToEntity(0, 0);
        // succeeded is set before the device check runs, so successful() returns true even if
        // checker.check() throws.
        if (ret == 0) {
            logger.info(STRINGS[9]);
            sendDeviceInfo(session);
            succeeded = true;
            com.sonyericsson.cs.ma3.serviceclient.core.data.evaluation.check.DeviceChecker
                checker = new
                com.sonyericsson.cs.ma3.serviceclient.core.data.evaluation.check.DeviceChecker(session);
            try {
                com.sonyericsson.cs.ma.fc.domain.check.CheckResult
                    checkResult = checker.check();
                // Resource heads are fetched for every check result before its mode is examined.
                com.sonyericsson.cs.ma3.serviceclient.core.data.evaluation.check.ResourceHeadFetcher
                    .fetchResourceHeadFC(checkResult);
                // Reinstall is tested first, so a result flagged for both reinstall and upgrade
                // reports 10 and never 14. In all three branches the same check result is
                // returned.
                if (checkResult.isReinstallMode()) {
                    logger.debug(STRINGS[11]);
                    statusReporter.applyResult(10);
                    return checkResult;

                } else if (checkResult.isUpgradeMode()) {
                    logger.debug(STRINGS[10]);
                    statusReporter.applyResult(14);
                    return checkResult;
                } else {
                    return checkResult;
                }

            } catch (IllegalArgumentException e) {
                // Only these two exception types are turned into error code -102; any other
                // exception from the check propagates unchanged, and the failure progress update
                // below is skipped.
                throw createError(-102, e);
            } catch (UnsupportedEncodingException e) {
                throw createError(-102, e);
            }
        }
        // Report the failure of the identification phase.
        progressTracker.applyToEntity(1, 1);
        // This is reached for every nonzero code, for example -28 with the runner's exception, or
        // -35 with a null cause.
        throw createError(ret, exception);
    }

    /**
     * Apply recognized identifiers to device.
     * @param ids Recognized identifiers
     */
    private void applyIdentifiers(List<Identifier> ids) {
        // Only an IdentifiableDevice can take the value; for other device types the identifiers
        // are still kept in the session but not applied.
        if (device instanceof IdentifiableDevice) {
            IdentifiableDevice servDev = (IdentifiableDevice) device;
            String imei = com.sonyericsson.cs.ma.domain.identifier.Identifiers
                .findValue(STRINGS[13], ids);
            // When no identifier matches the name, the device's current identifier value is left
            // unchanged.
            if (imei != null) {
                servDev.setIdentifierValue(imei);
            }
        }
    }
    /**
     * Fill session statistics from identification statistics.
     * @param runnerName Runner used to identify
     * @param statistics Statistics from runner
     * @param sessionData Session data to fill
     */
    private void fillStatistics(String runnerName,
            GenericIdentificationStatistics statistics,
            com.sonyericsson.cs.ma3.serviceclient.core.device.session
            .SessionStatistics sessionData) {
        // These three values are copied even when they are null, overwriting whatever the session
        // statistics held before.
        sessionData.setImei(statistics.getImei());
        sessionData.setMeid(statistics.getMeid());
        sessionData.setModel(statistics.getModel());
        sessionData.setRunnerName(runnerName);
        // A software info slot is fetched only when at least one of its two values is present.
        // Both setters are then called, so a missing version is written as null beside a present
        // number.
        if (statistics.getCXC() != null
            || statistics.getCXCVer() != null) {
            DeviceSoftwareInfo prim
                = sessionData.getSoftwareInfo(
                    1,
                    DeviceUpdateContext.BEFORE);
            prim.setSwNumber(statistics.getCXC());
            prim.setSwVersion(statistics.getCXCVer());
        }
        if (statistics.getCDA() != null
            || statistics.getCDAVer() != null) {
            DeviceSoftwareInfo sec
                = sessionData.getSecondarySoftwareInfo(
                        1,
                        DeviceUpdateContext.BEFORE);
            sec.setSwNumber(statistics.getCDA());
            sec.setSwVersion(statistics.getCDAVer());
        }
    }
    /**
     * Report basic identification information to the status reporter.
     * @param deviceInfo
     *      Device specific information from identification manager.
     */
    private void sendDeviceInfo(
            com.sonyericsson.cs.ma3.serviceclient.core.data.IdentifierLookup
                deviceInfo) {
        // Four values are looked up in the session by name and forwarded to the reporter exactly
        // as getValue returns them.
        String modelId = deviceInfo.getValue(
                STRINGS[4]);
        String modelName = deviceInfo.getValue(
                STRINGS[1]);
        statusReporter.setModelId(modelId);
        statusReporter.setModelName(modelName);
        String brand = deviceInfo.getValue(
                STRINGS[3]);
        statusReporter.setBrand(brand);
        String platform = deviceInfo.getValue(
                STRINGS[2]);
        statusReporter.setPlatform(platform);
        logger.info(STRINGS[0]);

    }

    /**
     * Logs error with identification return code.
     * Creates error status.
     * @param errorCode
     *     Return code of the identification process.
     * @param cause Exception from identification.
     */
    private com.sonyericsson.cs.ma.status.StatusException
        createError(int errorCode, Throwable cause) {
        // A new ErrorDescriber is built from the session for each error, so the description can
        // depend on what the session holds when the failure occurs.
        String description = new com.sonyericsson.cs.ma3.serviceclient.core
                .data.evaluation.error.ErrorDescriber(session)
        .describe(errorCode);
        // The log entry joins the code, its description and the cause. With a null cause, as in
        // the missing-runner case, StringBuilder appends the text "null".
        logger.error(
                ErrorCodes.EC_A3_06A,
                new StringBuilder(STRINGS[6])
                .append(errorCode)
                .append(STRINGS[5])
                .append(description)
                .append(STRINGS[7])
                .append(cause)
                .toString(),
                        cause);
        // Create status from error.
        Status status = new Status(
                Status.ERROR,
                STRINGS[8],
                description,
                cause);
        // The returned exception carries an ERROR status with the same description; the caller
        // must throw it.
        return new com.sonyericsson.cs.ma.status.StatusException(
                status,
                description);
    }
    /**
     * @return Is identification ok
     */
    public boolean successful() {
        // This becomes true only on the success path of identify, and nothing sets it back to
        // false.
        return succeeded;
    }

    /**
     * First step of text decoding.
     * @param encoded Encoded text
     * @return Characters prepared for decoding
     */
    private static char[] prepare(String encoded) {
        // Only a one-character input gets this extra XOR. decode then XORs index 0 again with 79,
        // so such a character is XORed with both 0x3b and 79.
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    /**
     * Second step of text decoding.
     * @param chars Prepared characters
     * @return Decoded text
     */
    private static String decode(char[] chars) {
        // Each character is XORed with a key chosen by its index modulo 5. For example, index 7
        // gives 7 % 5 = 2, which selects key 114. Because XOR undoes itself, applying the same
        // cycle twice restores the input.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns the canonical pooled String for this content.
        return new String(chars).intern();
    }

}
