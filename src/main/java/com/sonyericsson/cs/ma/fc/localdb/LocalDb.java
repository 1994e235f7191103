package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.generic.file.FileHelper;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma.fc.domain.error.ErrorHandler;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.LocalDbMessages;
import com.sonyericsson.cs.ma.fc.localdb.internal.sql.DbConnection;

import java.io.File;
import java.sql.SQLException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This is the main interface for the local database.<br>
 * <br>
 * It defines static methods for opening the database and for closing the
 * database.<br>
 * <br>
 * After returning from 'init()' the database is ready for use.<br>
 * If an exception occurs, then it will not be possible to use the database.
 */
public class LocalDb {
	private static LoggerInterface logger = LoggingHandler.createLogger();

	private static DbSettings config;

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};


	//
	//  CONSTRUCTIONS AND DESTRUCTIONS
	//

	private LocalDb() {}


	//
	//  PUBLIC METHODS
	//

	/**
	 * Initialize the local database.
	 * @param config the database settings
	 * @param key the database key
	 * @param monitor the progress monitor
	 * @param errHandler receives a message if updating the database fails, may be null
	 * @throws StatusException if the database could not be set up
	 */
	public static void init(final DbSettings config, final byte[] key,
			final ProgressMonitor monitor, final ErrorHandler errHandler) throws StatusException {
		LocalDb.config = config;

		ensureDataDirectory();

		monitor.setTaskName(LocalDbMessages.InitLocalDbMethod_InitLocalDB);

		File dbFile = config.getDbFile();
		try {
			DbConnection dbConnection = new DbConnection(dbFile);
			IconCache iconCache = new IconCache(dbFile);
			FileSynchDatabase synchDb = new FileSynchDatabase(dbConnection);
			ContentCache.initialize(dbConnection, synchDb, iconCache);
			String url = config.getDirectory() + config.getDbName();
			ConnectionHolder.open(url, STRINGS[5], "", key);
			DbState.update();

			if (!DbState.isUpToDate()) {
				logger.warn(ErrorCodes.EC_B4_012, STRINGS[2]);
				if (errHandler != null) {
					errHandler.handleError(LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB);
				}
				DbState.rebuild();
			}
			logger.debug(STRINGS[7]);

		} catch (SQLException ex) {
			String message = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB;
			String debug = STRINGS[6];
			String msg = ex.getMessage();

			if (msg != null && msg.indexOf(STRINGS[4]) > -1) {
				message = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
				debug = STRINGS[3];
			}

			IStatus istatus = new Status(IStatus.ERROR, STRINGS[1], debug, ex);
			throw new StatusException(istatus, message);

		} catch (ClassNotFoundException ex) {
			IStatus istatus = new Status(IStatus.ERROR, STRINGS[1],
					STRINGS[8], ex);
			throw new StatusException(istatus, LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES);

		} catch (Exception ex) {
			IStatus istatus = new Status(IStatus.ERROR, STRINGS[1],
					STRINGS[9], ex);
			throw new StatusException(istatus, LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN);
		}
	}


	/**
	 * Close the connection to a database.
	 * @throws StatusException if the connection could not be closed
	 */
	public static void shutdown() throws StatusException {
		try {
			ConnectionHolder.close();
		} catch (SQLException ex) {
			String msg = STRINGS[0];
			IStatus istatus = new Status(IStatus.ERROR, STRINGS[1], msg, ex);
			throw new StatusException(istatus, "");
		}
	}


	//
	//  getter AND setter METHODS
	//

	public static void setConfig(final DbSettings aConfig) {
		config = aConfig;
	}


	public static DbSettings getConfig() {
		return config;
	}


	//
	//  INTERNAL METHODS
	//

	/**
	 * Ensure that the local database directory exists.
	 */
	private static void ensureDataDirectory() {
		String localDirectory = config.getDirectory();

		logger.debug(STRINGS[10] + localDirectory + "");

		File file = new File(localDirectory);

		if (file.exists()) {
			// discard the files of an old database revision
			int version = config.getRevision();
			if (version == -1 || version < 16) {
				logger.info(STRINGS[12] + version + STRINGS[14]);
				if (!FileHelper.deleteDirectory(file)) {
					logger.error(ErrorCodes.EC_B4_011, STRINGS[13]);
				}
			}
		}
		boolean created = file.mkdirs();
		logger.debug(STRINGS[11] + created);
	}


	/**
	 * Restores a string that is stored in masked form.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 57;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 76;
				break;
			default:
				mask = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
