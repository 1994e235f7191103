/*
 * Collects the statistics of one identification run into a DataStatisticExecution and exposes them
 * through SessionStatistics. A result of 0 counts as success. While it holds, the exit state,
 * state machine state and result are recorded; once a non-zero result is stored, later results
 * only add notes to the other information. Script rows are buffered in pendingRows and written as
 * one other-information entry when a new script row starts or the session finishes. startSession
 * must run before toString reports any details, and only the first finish call has an effect.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.SerialNumberValidator;
import com.sonyericsson.cs.ma.domain.service.SalesItem;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrackingIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

class IdentificationSession implements SessionStatistics {
	
	
	private static final LoggerInterface logger = LoggingHandler.createLogger();
	/**
	 * Backing store that the setters and getters below write to and read from.
	 */
	private final DataStatisticExecution statistics = new DataStatisticExecution();
	/**
	 * Set by startSession; toString reports session details only after it.
	 */
	private boolean started = false;
	/**
	 * Guards finish so that it flushes pending rows at most once.
	 */
	private boolean finished = false;
	private ServiceResult serviceResult;
	private String scriptKey;
	private ServiceCategory script;
	
	
	/**
	 * Rows added by appendScriptRow, held until flushPendingRows writes them as one
	 * other-information entry.
	 */
	private StringBuffer pendingRows = new StringBuffer();
	/**
	 * When set, applyResult turns result 2 into 5 and records exit state NO_SERVICE_SELECTED.
	 */
	private boolean noServiceSelected = false;
	private boolean upToDate;
	private Object updateDetails;
	private String modelId;
	private String modelName;
	private String runnerName;
	private String brand;
	private String platform;

	/**
	 * Fixed texts used as log messages, toString pieces, software-info keys and an exception
	 * message, looked up by index.
	 */
	private static final String[] z = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" });

	// Message texts are stored XOR-encoded and decoded once when the class is loaded.
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// The key cycles through five values by character position, so position 7 uses the
				// same key as position 2.
				switch (pos % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 86;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			// Interning lets equal decoded texts share one instance.
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * If the fresh statistics report result 0, the exit state starts as IDENTIFICATION_FAILED and
	 * stays so until a later step records another.
	 */
	public IdentificationSession() {
		this.updateExitState(ExitState.IDENTIFICATION_FAILED);
	}
	
	void startSession(String communicatorType) {
		long creationDate = System.currentTimeMillis();
		// The offset is taken for the creation instant itself, so it includes any daylight-saving
		// shift in effect at that moment.
		int timeZoneOffset = Calendar.getInstance().getTimeZone()
				.getOffset(creationDate);
		this.statistics.setCommunicatorType(communicatorType);
		this.statistics.setCreatedOnClientDate(creationDate, timeZoneOffset);
		started = true;
	}
	
	/**
	 * Takes the script and domain ids from the item's category; setCategory, by contrast, replaces
	 * the category without touching the statistics.
	 */
	public void applyScript(ServiceItem item) {
		this.script = item.getServiceCategory();
		this.statistics.setScriptId(script.getScriptId());
		this.statistics.setDomainId(script.getDomainId());
	}

	/**
	 * Any exception is logged and swallowed, and it skips the steps after it: a failing
	 * getFileQuery leaves scriptKey and the script version unchanged. Unversioned files get a
	 * script key but no script version.
	 */
	public void loadScriptVersion(ServiceItem item) {
		try {
			applySoftwareVersion(item.getSoftwareVersion());
			final ServiceFileItem fileItem = ServiceFileItem.from(item);
			final FileQuery query = fileItem.getFileQuery();
			this.scriptKey = query.getScriptKey();
			if (!fileItem.isUnversioned()) {
				final long scriptVersion = query.getScriptVersion();
				this.statistics.setScriptVersion(scriptVersion);
			}
		} catch (final Exception e) {
			logger.info(z[6]+e);
		}
	}

    /**
     * The exit state is recorded only while the result is 0; after a failure the call is just
     * logged, so the exit state at the first failure is the one kept.
     */
    void updateExitState(ExitState exitState) {
    	if (isSuccess()) {
    		final String value = exitState.toString();
    		logger.debug(z[21]+value);
    		this.statistics.setCurrentExitState(value);
    		if (!ExitState.debugEnabled) {
    			return;
    		}
    	}
    	logger.debug(z[19]+exitState+z[20]);
    }

	void setCategory(ServiceCategory category) {
		this.script = category;
	}

	void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}

	void setUpdateDetails(Object details) {
		this.updateDetails = details;
	}

	public void setRunnerName(String runnerName) {
		this.runnerName = runnerName;
	}

	void setModelId(String modelId) {
		this.modelId = modelId;
	}

	void setModelName(String modelName) {
		this.modelName = modelName;
	}

	void setBrand(String brand) {
		this.brand = brand;
	}

	void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Follows the same rule as updateExitState: the state number stops changing once the result is
	 * non-zero, and a null state is ignored.
	 */
	void updateState(StatemachineState state) {
		if (!isSuccess() || state == null) {
			return;
		}
		this.statistics.setStatemachineState(state
				.getNumber());
	}
	
	/**
	 * Returns true only on the first call, which is also the only call that flushes buffered
	 * script rows.
	 */
	public boolean finish() {
		if (finished) {
			return false;
		}
		finished = true;
		flushPendingRows();
		return true;
	}

	public void setServiceResult(ServiceResult result) {
		this.serviceResult = result;
	}

	public ServiceResult getServiceResult() {
		return serviceResult;
	}

	/**
	 * Unlike applyResult, this also overwrites a non-zero result; it writes and logs only when the
	 * value changes.
	 */
	public void setResult(int result) {
		int result2 = this.statistics.getResult();
		if (result != result2) {
			logger.info(z[1]+result2 + z[0]+result);
			this.statistics.setResult(result);
		}
	}
	
	/**
	 * Only the first non-zero result is stored. Example: from result 0 with noServiceSelected set,
	 * applyResult(2) records NO_SERVICE_SELECTED and stores 5. A later applyResult(6) keeps 5 and
	 * adds an other-information note with 6, while applyResult(5) adds nothing.
	 */
	public void applyResult(int result) {
		int targetresult = result;
		if (this.noServiceSelected && result == 2) {
			// Runs before the result changes, while isSuccess still holds, so the exit state is
			// actually recorded.
			this.updateExitState(ExitState.NO_SERVICE_SELECTED);
			targetresult = 5;
		}
		if (isSuccess()) {
			this.statistics.setResult(targetresult);
			// Still true here only when targetresult was 0.
			if (isSuccess()) {
				return;
			}
			logger.info(z[2]+targetresult+z[4]+this.statistics.getExitState());
			if (!ExitState.debugEnabled) {
				return;
			}
		}
		if (targetresult != this.statistics.getResult()) {
			addOtherInformation(z[3]+targetresult);
		}
	}
	
	/**
	 * The primary and secondary lookups both pass the caller's index, a fixed key for each method
	 * and true as the last flag, unlike getSoftwareInfoFor.
	 */
	@Override
	public DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfo(int i, DeviceUpdateContext deviceUpdateContext) {
		return this.statistics.getDeviceSoftwareInfo(i, z[5], deviceUpdateContext, true);
	}

	@Override
	public DataStatisticExecution.DeviceSoftwareInfo getSecondarySoftwareInfo(int i, DeviceUpdateContext deviceUpdateContext) {
		return this.statistics.getDeviceSoftwareInfo(i, z[8], deviceUpdateContext, true);
	}

	@Override
	public void addOtherInformation(String otherInfo) {
		this.statistics.addOtherInformation(otherInfo);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Replacing the buffer after writing it keeps the same rows from being added twice.
	 */
	private void flushPendingRows() {
		if (pendingRows.length() > 0) {
			addOtherInformation(pendingRows.toString());
			pendingRows = new StringBuffer();
		}
	}
	
	/**
	 * Flushes first so that earlier buffered rows land before this script's entry, then marks this
	 * row as the error row.
	 */
	public void startScriptRow(DataScript script, DataScriptRow dataScriptRow) {
		flushPendingRows();
		addOtherInformation(z[17]+script.getScriptName()+z[18]);
		setErrorRow(dataScriptRow.aRowNumber);
	}
	
	/**
	 * Only buffers; nothing reaches the statistics until the next startScriptRow or the first
	 * finish.
	 */
	public void appendScriptRow(DataScript script, DataScriptRow dataScriptRow) {
        pendingRows.append(z[16]);
        pendingRows.append(script.getScriptName());
        pendingRows.append(z[15]);
        pendingRows.append(dataScriptRow.aRowNumber); 
	}

	@Override
	public void setProductId(Long id) {
		this.statistics.setProductId(id);
	}

	@Override
	public void setImei(String imei) {
		this.statistics.setIMEI(imei);
	}

	@Override
	public void setMeid(String meid) {
		this.statistics.setMEID(meid);
	}

	@Override
	public void setModel(String model) {
		this.statistics.setModel(model);
	}

	/**
	 * A null id is ignored and any earlier value is kept; setSalesItemId does the same and stores
	 * only the item's id.
	 */
	public void setDongleId(String dongleId) {
		if (dongleId != null) {
			this.statistics.setDongleId(dongleId);
		}
	}

	public void setSalesItemId(SalesItem salesItemId) {
		if (salesItemId != null) {
			this.statistics.setSalesItemId(salesItemId.getId());
		}
	}

	public void setNoServiceSelected(boolean b) {
		this.noServiceSelected = b;
	}

	public void setErrorRow(long scriptRow) {
		this.statistics.setErrorOnRow(scriptRow);
	}

	/**
	 * A null list is rejected with IllegalArgumentException instead of being passed on.
	 */
	public void addDiagnosticResults(List<DiagnosticTestCaseResult> diagnostics) {
		if (diagnostics == null) {
			throw new IllegalArgumentException(z[7]);
		}
		this.statistics.addDiagnosticTestResults(diagnostics);
	}
	
	public String getImei() {
		return this.statistics.getIMEI();
	}
	
	public String getMeid() {
		return this.statistics.getMEID();
	}
	
	public int getResult() {
		return this.statistics.getResult();
	}
	
	/**
	 * Always reads entry 1 under the caller's key, with false as the last flag where the other
	 * lookups pass true.
	 */
	public DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfoFor(String key, DeviceUpdateContext context) {
		return this.statistics.getDeviceSoftwareInfo(1, key, context, false);
	}

	public ServiceCategory getScript() {
		return script;
	}

	public DataStatisticExecution getStatistics() {
		return statistics;
	}

	/**
	 * Success means the stored result is exactly 0; the recording guards in updateExitState,
	 * updateState and applyResult depend on it.
	 */
	public boolean isSuccess() {
		return this.statistics.getResult() == 0;
	}

	public void setCid(String cid) {
		this.statistics.setCid(cid);
	}
	
	public void setOtpCid(String otpCid) {
		this.statistics.setOtpCid(otpCid);
	}
	
    public String getScriptKey() {
		return scriptKey;
	}

	/**
	 * An invalid serial clears any earlier stored serial to null instead of keeping it.
	 */
	public void setAccessorySerial(String accSerial) {
		if (SerialNumberValidator.isValid(accSerial)) {
			this.statistics.setAccessorySerialNumber(accSerial);
			if (!ExitState.debugEnabled) {
				return;
			}
		}
		this.statistics.setAccessorySerialNumber(null);
	}

	public void setDrmKeys(String base64EncodedKeys) {
		this.statistics.setDRMKeys(base64EncodedKeys);
	}
	
	public long getCreationDate() {
		return this.statistics.getCreationDate();
	}

	@Override
	public String toString() {
		if (!started) {
			return z[13];
		}
		return z[12] + getImei() + z[11]+this.statistics.getExitState()+z[14]+getResult()+"";
	}

	/**
	 * Writes into the same entry that getSoftwareInfo(1, TARGET) returns, because it uses the same
	 * index, key and flag. A null version is only logged with the current script id, and nothing
	 * is set.
	 */
	void applySoftwareVersion(String data) {
		if (data == null) {
			logger.info(z[10]+this.statistics.getScriptId()+z[9]);
			return;
		}
		this.statistics.getDeviceSoftwareInfo(1, z[5], DeviceUpdateContext.TARGET, true).setSwVersion(data);
	}
	
	/**
	 * Creates a list when the statistics have none, appends to it and stores it back so that a new
	 * list is kept.
	 */
	public void addTrackingIdentifier(TrackingIdentifier trackingIdentifier) {
		List<TrackingIdentifier> identifiers = this.statistics.getTrackingIdentifiers();
		if (identifiers == null) {
			identifiers = new LinkedList<TrackingIdentifier>();
		}
		identifiers.add(trackingIdentifier);
		this.statistics.setTrackingIdentifiers(identifiers);
	}
	
}
