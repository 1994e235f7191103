/*
 * Turns script sync errors into one user message and a numeric result code, and purges local
 * copies of scripts whose errors call for removal. processErrors goes through the errors once,
 * logging each one, setting flags by error code and deleting the stored scripts for codes 2, 3 and
 * 4. It then builds the message from those flags. getResultCode looks only at the first error.
 */
package com.sonyericsson.cs.ma.download.batch;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.sql.SQLException;
import java.text.MessageFormat;

public class SyncErrorReporter {
	private final DataScriptSynchError[] errors;
	private static LoggerInterface logger;
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		logger = LoggingHandler.createLogger();
	}

	// Reverses the XOR obfuscation of the string table.
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by its index modulo 5, so the keys repeat every
		// five chars. Running the routine twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SyncErrorReporter(DataScriptSynchError[] errors) {
		this.errors = errors;
	}

	public String processErrors() {
		boolean deprecatedFound = false;
		boolean changed = false;
		boolean renamed = false;
		boolean otherFound = false;
		String otherErrorMessages = null;
		String msg;

		for (DataScriptSynchError error : errors) {
			boolean deleteRequired = false;

			// Codes 2, 3 and 4 each mark a removal. Code 1 also keeps the service's message text.
			// Any other code only sets otherFound.
			switch (error.aErrorCode) {
			case 2:
				changed = true;
				deleteRequired = true;
				break;
			case 3:
				renamed = true;
				deleteRequired = true;
				break;
			case 4:
				deprecatedFound = true;
				deleteRequired = true;
				break;
			case 1:
				otherErrorMessages = joinMessages(error.aErrorMessage, otherErrorMessages);
				otherFound = true;
				break;
			default:
				otherFound = true;
			}

			msg = STRINGS[2] + describeError(error);
			logger.debug(msg);

			// Remove the script that has encountered an error.
			if (deleteRequired) {
				ServiceIdentity id = new ServiceIdentity(error.getScriptId(), error.getDomainId());
				try {
					// Every stored script id of the service is purged. An SQLException is logged
					// and the loop goes on to the next error, so some of that service's scripts
					// can remain.
					for (int scriptId : ScriptStore.getScriptIdsForService(id)) {
						ScriptStore.purgeScript(scriptId);
					}
				} catch (SQLException e) {
					logger.error(
					      ErrorCodes.EC_07_074,
					      STRINGS[1]
					            + describeError(error), e);
				}
			}
		}

		// Because joinMessages puts its second argument first, the parts keep the order
		// not-accessible (codes 2 or 4), not-matching (code 3), then download error. For example,
		// codes 2 and 7 give ServiceNotAccessibleAnymore, a newline, then ServiceDownloadError.
		String errorMsg = "";
		if (deprecatedFound || changed) {
			errorMsg = joinMessages(DownloadMessages.ServiceNotAccessibleAnymore, errorMsg);
		}
		if (renamed) {
			errorMsg = joinMessages(DownloadMessages.ServiceNotMatchingAnymore, errorMsg);
		}
		if (otherFound) {
			errorMsg = joinMessages(DownloadMessages.ServiceDownloadError, errorMsg);
		}

		// With an empty error array no flag is set, the text stays empty and null is returned.
		if (!errorMsg.isEmpty()) {
			if (otherErrorMessages != null) {
				errorMsg = errorMsg + STRINGS[0] + otherErrorMessages;
			}
			msg = MessageFormat.format(DownloadMessages.ServiceUpdateError, errorMsg);
			return msg;
		}

		return null;
	}

	private static String describeError(DataScriptSynchError error) {
		return STRINGS[6] + error.aScriptId + STRINGS[3] + error.aDomainId + STRINGS[5]
		      + error.aErrorCode + STRINGS[4] + error.aErrorMessage;
	}

	/**
	 * A null or empty part is dropped. Otherwise msg2 comes before msg1, so earlier text stays
	 * first.
	 */
	private static String joinMessages(String msg1, String msg2) {
		if (msg1 == null || msg1.length() == 0) {
			return msg2;
		}
		if (msg2 == null || msg2.length() == 0) {
			return msg1;
		}
		return msg2 + "\n" + msg1;
	}

	/**
	 * Only the first error decides: code 2 or 4 gives 9, any other code gives -3, and an empty
	 * array gives 0.
	 */
	public int getResultCode() {
		if (errors.length > 0) {
			switch (errors[0].getErrorCode()) {
			case 2:
			case 4: {
				return 9;
			}
			default: {
				return -3;
			}
			}
		}
		return 0;
	}
}
