/*
 * Manages one local database for a service cache. It prepares the database directory, opens the
 * shared ConnectionHolder, and brings the schema up to date or rebuilds it. It then reads and
 * writes cache entries and data-file records through short-lived reader, writer and remover
 * objects created per call. initialize has to run first, because it stores the context that
 * prepareDirectory and getContext read, and close releases the connection again. The entry methods
 * are synchronized on the single instance, while the file methods are not, and SQL failures in
 * open, setup and close are turned into a StatusException carrying an Eclipse Status.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.domain.status.StatusListener;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeSet;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.SharedState;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.ConnectionHolder;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbInitializer;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.LocalDbContext;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute.AttributeReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute.AttributeWriter;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute.ItemRemover;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.DataFileReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FileContentRegistry;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FileIdLookup;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FileIdRemover;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FileInserter;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FilesByServiceReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FileUpdater;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert.EntryDeleter;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert.EntryIdLister;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert.EntryPropertyReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert.ItemRecordInserter;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert.ItemSetInserter;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert.ServiceEntryReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.ErrorCodes;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.LocalDbMessages;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Local DB Manager class.
 */
public class LocalDbManager implements LocalDbLifecycle, LocalDbStore {
	/**
	 * Messages used by index in the log and Status calls below; the array is filled once in the
	 * static block, so the indexes used elsewhere must stay within its length.
	 */
	private static final String[] STRINGS;
	static {
		// Each element is passed through decode one by one, so decoded keeps the same order and
		// length and the indexes used across the class stay aligned.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Runs once per element; an empty element gives an empty result, since decode loops over
		// zero characters.
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		// The array is assigned only after every element is processed, so STRINGS is never seen
		// partly filled.
		STRINGS = decoded;
		// The logger is assigned here, before INSTANCE is built, so it already exists by the time
		// any instance method can run.
		logger = LoggingHandler.createLogger();
		DATABASE = ConnectionHolder.getInstance();
		// Built last, after DATABASE and logger are set; the constructor does nothing, so the
		// instance has no context until initialize is called.
		INSTANCE = new LocalDbManager();
	}

	/**
	 * Assigned in the static block above; it has no initializer of its own, because one written
	 * here would run after that block and replace the logger it set.
	 */
	private static LoggerInterface logger;
	
	/**
	 * A container for the DB connection.
	 */
	private static final ConnectionHolder DATABASE;

	/**
	 * The single instance of this class.
	 */
	private static final LocalDbManager INSTANCE;

	/**
	 * The instance of the {@link LocalDbContext} in use.
	 */
	private LocalDbContext context;

	/**
	 * Return the single instance.
	 * 
	 * @return The single instance.
	 */
	public static LocalDbManager getInstance() {
		// Always the same object built at class load; getContext returns null on it until
		// initialize has run.
		return INSTANCE;
	}

	/**
	 * Create the Local DB Manager.
	 */
	private LocalDbManager() {
	}

	/**
	 * Prepare the directory for the database. If it exists and the context
	 * reports -1 or a value below 5, the files in it are deleted. The
	 * directory is then created if it is missing.
	 * 
	 * @param dir The path for the directory.
	 */
	private void prepareDirectory(final String dir) {
		// Reads context, so this method depends on initialize having stored the context first.
		File directory = new File(dir);
		if (directory.exists()) {
			int freeSpace = context.getFreeSpace();
			// The clean-up runs only for a directory that already exists; a value of 3 deletes its
			// files, while 5 or more keeps them.
			if (-1 == freeSpace || freeSpace < 5) {
				logger.info(STRINGS[20] + freeSpace + STRINGS[17]);

				// Only the directory's direct children are deleted; File.delete fails on a
				// subdirectory that still holds files, and that failure is logged as an error
				// rather than thrown.
				File[] children = directory.listFiles();
				for (int i = 0; i < children.length; i++) {
					File child = children[i];
					if (child.delete()) {
						logger.debug(STRINGS[15] + child.getName());
					} else {
						logger.error(ErrorCodes.EC_D1_014, STRINGS[21]
								+ child.getName());
					}
				}
			}
		}

		// mkdirs returns false when the directory already exists, so a false value logged here
		// does not by itself mean a failure.
		boolean created = directory.mkdirs();
		logger.debug(STRINGS[18] + created + STRINGS[19]
				+ directory.getAbsolutePath() + STRINGS[16]);
	}

	@Override
	public void initialize(final LocalDbContext localDbContext,
			final ProgressMonitor monitor, final StatusListener statusListener)
			throws StatusException {
		int flag = flowCounter;

		// Stored before prepareDirectory is called, because that method reads the free-space value
		// from this context.
		this.context = localDbContext;

		monitor.setTaskName(LocalDbMessages.InitLocalDbMethod_InitLocalDB);
		String dir = context.getDirectory();
		prepareDirectory(dir);

		// The directory and file name are joined with no separator added, so a directory of
		// "/data/db/" and a name of "local" give "/data/db/local".
		String dbPath = dir + context.getDatabaseName();

		try {
			DATABASE.open(dbPath, context.getDriverName(), STRINGS[0], "");

			DbInitializer dbInit = new DbInitializer(context);
			// Set-up runs inside the try block, so an SQL failure in initialize or rebuild reaches
			// the same handlers as a failure to open.
			dbInit.initialize();

			// When set-up reports the schema as not updated, the listener is told if one was
			// given, and the database is rebuilt instead of failing.
			if (!dbInit.isUpdated()) {
				logger.warn(ErrorCodes.EC_D1_009, STRINGS[8]);

				if (null != statusListener) {
					statusListener
							.reportStatus(LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB);
				}

				dbInit.rebuild();
			}
		} catch (final SQLException sqle) {
			String msg = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB;
			String logMessage = STRINGS[6];

			final String issue = sqle.getMessage();

			// The null check keeps an SQLException that has no message on the generic set-up
			// failure path.
			if ((issue != null)
					&& ((issue.indexOf(STRINGS[7]) > -1) || (issue.startsWith(STRINGS[9])))) {
				// A message that contains the first marker or starts with the second is reported
				// with the already-open message and log text instead.
				msg = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
				logMessage = STRINGS[1];
			}

			final Status status = new Status(IStatus.ERROR,
					STRINGS[4], logMessage,
					sqle);

			throw new StatusException(status, msg);
		} catch (final ClassNotFoundException cnfe) {

			final Status status = new Status(IStatus.ERROR,
					STRINGS[4],
					STRINGS[3], cnfe);

			throw new StatusException(
					status,
					LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES);
		} catch (final Exception exc) {
			final Status status = new Status(IStatus.ERROR,
					STRINGS[4],
					STRINGS[5], exc);

			throw new StatusException(status,
					LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN);
		}

		logger.debug(STRINGS[2]);
		
		if (flag != 0) {
			SharedState.counter++;
		}
	}

	@Override
	public void close() throws StatusException {
		try {
			// Only an SQLException from closing is wrapped; the Status keeps the original
			// exception as its cause.
			DATABASE.close();
		} catch (final SQLException exc) {
			final Status status = new Status(IStatus.ERROR,
					STRINGS[4],
					STRINGS[10], exc);

			throw new StatusException(status, "");
		}
	}

	@Override
	public LocalDbContext getContext() {
		return context;
	}

	@Override
	public synchronized long insert(final CacheEntry entry) throws SQLException {
		final ServiceInfo info = entry.getServiceInfo();
		final AttributeSet sas = entry.getAttributes();

		long serviceEntryId;
		final ServiceEntryReader finder = new ServiceEntryReader();
		// The lookup by service info chooses the path: no stored entry means a fresh record
		// insert, and an existing entry goes through the set inserter.
		final CacheEntry existing = finder.load(info);
		if (existing == null) {
			logger.debug(STRINGS[25] + info);
			serviceEntryId = new ItemRecordInserter().insertItem(entry);
		} else {
			logger.debug(STRINGS[26] + info);
			// The id returned here is passed straight to ItemRemover, so the removal for that id
			// finishes before the attributes are written below.
			serviceEntryId = new ItemSetInserter().insertItemWithSet(entry);
			new ItemRemover().removeById(serviceEntryId);
		}

		// Both paths end here, so the attributes are written for whichever id the chosen inserter
		// returned.
		new AttributeWriter().writeAttributes(serviceEntryId, sas);
		logger.debug(STRINGS[24]);
		
		return serviceEntryId;
	}

	@Override
	public synchronized void delete(final long entityId) throws SQLException {
		final EntryDeleter deleter = new EntryDeleter();
		deleter.deleteEntry(entityId);
	}

	@Override
	public synchronized void deleteFor(final ServiceInfo info) throws SQLException {
		// Loads the full entry only to get its id; calling the synchronized loadFor from here is
		// allowed because Java monitors are reentrant.
		final CacheEntry entry = loadFor(info);
		// A service with no stored entry is only logged, so deleting it is not an error.
		if (entry != null) {
			final long entityId = entry.getId();
			final EntryDeleter deleter = new EntryDeleter();
			deleter.deleteEntry(entityId);
		} else {
			logger.debug(STRINGS[23]);
		}
	}

	@Override
	public synchronized CacheEntry loadFor(final ServiceInfo info) throws SQLException {
		final ServiceEntryReader reader = new ServiceEntryReader();
		final CacheEntry entry = reader.load(info);
		// Properties and attributes are read by the entry's id only when an entry was found;
		// otherwise null is returned and only a debug line is logged.
		if (entry != null) {
			final long id = entry.getId();

			final EntryPropertyReader pr = new EntryPropertyReader();
			final Map<String, String> properties = pr.readProperties(id);
			entry.setProperties(properties);

			final AttributeReader ar = new AttributeReader();
			final AttributeSet attributeSet = ar.readAttributes(id);
			entry.setAttributes(attributeSet);
		} else {
			logger.debug(STRINGS[22] + info);
		}
		return entry;
	}

	@Override
	public synchronized CacheEntry getById(final long nativeEntryId)
			throws SQLException {
		final ServiceEntryReader reader = new ServiceEntryReader();
		// Loads the row, properties and attributes for the given id in the same three steps as
		// loadFor.
		final CacheEntry entry = reader.loadById(nativeEntryId);

		final EntryPropertyReader pr = new EntryPropertyReader();
		final Map<String, String> properties = pr.readProperties(nativeEntryId);
		entry.setProperties(properties);

		final AttributeReader ar = new AttributeReader();
		final AttributeSet attributeSet = ar.readAttributes(nativeEntryId);
		entry.setAttributes(attributeSet);

		return entry;
	}

	@Override
	public int updateFile(final DataFile toCache, final long ownerId, final long contentId)
			throws SQLException {
		final FileIdLookup lookup = new FileIdLookup();

		final int fileId = toCache.aFileId;
		final int versionId = toCache.aFileVersionId;
		final long lastUpdate = toCache.aFileLastUpdate;
		// A result of -1 means no stored file matches all three of id, version and last update, so
		// a new row is inserted; otherwise that row is updated in place and its id is returned.
		int id = lookup.findFileId(fileId, versionId, lastUpdate);
		if (id == -1) {
			final FileInserter fi = new FileInserter();
			id = fi.insert(toCache, ownerId, contentId);

		} else {
			final FileUpdater fu = new FileUpdater();
			fu.update(id, toCache, ownerId, contentId);
		}
		
		return id;
	}

	/**
	 * Look up the value stored for the file matching a {@link DataFileSynch}.
	 * 
	 * @param dataFileSynch The descriptor to look up.
	 * @return The value read for the matching file, or -1 if there is none.
	 * @throws SQLException If reading the descriptor failed.
	 * @see com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbStore#insertSync
	 *      (com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch)
	 */
	@Override
	public long insertSync(final DataFileSynch dataFileSynch) throws SQLException {
		final DataFileReader reader = new DataFileReader();

		// Finds the matching stored file first, and then resolves the value for that id through
		// the same reader, so -1 passes through unchanged when nothing matches.
		final int id = reader.findId(dataFileSynch);
		long result = -1;
		if (id != -1) {
			result = reader.resolveId(id);
		}

		return result;
	}

	@Override
	public DataFile getFileById(final long id) throws SQLException {
		final DataFileReader reader = new DataFileReader();
		return reader.read(id);
	}

	@Override
	public DataFile getFile(final long fileId, final long versionId, final long lastUpdate) throws SQLException {
		final DataFileReader reader = new DataFileReader();
		return reader.read(fileId, versionId, lastUpdate);
	}

	@Override
	public DataFile findFileBySync(final DataFileSynch dataFileSynch)
			throws SQLException {
		DataFile result = null;

		final DataFileReader reader = new DataFileReader();
		// A -1 result leaves result null; otherwise the int id is widened to long so it can be
		// read through read(long).
		final int id = reader.findId(dataFileSynch);
		if (id != -1) {
			final DataFileReader reader2 = new DataFileReader();
			result = reader2.read((long) id);
		}

		return result;
	}

	@Override
	public boolean exists(final ServiceInfo info) throws SQLException {
		final ServiceEntryReader reader = new ServiceEntryReader();
		// Reports true whenever find returns any object for the service info.
		return reader.find(info) != null;
	}

	@Override
	public Collection<DataFile> getFilesFor(final ServiceInfo serviceInfo)
			throws SQLException {
		final FilesByServiceReader reader = new FilesByServiceReader();
		return reader.read(serviceInfo);
	}

	@Override
	public synchronized List<CacheEntry> getAll() throws SQLException {
		final EntryIdLister idLister = new EntryIdLister();
		// Each listed id is loaded with its properties only; attributes are not read here, unlike
		// in loadFor.
		final List<Long> ids = idLister.listIds();
		final List<CacheEntry> result = new ArrayList<CacheEntry>();
		final ServiceEntryReader serviceEntryReader = new ServiceEntryReader();
		final EntryPropertyReader propertyReader = new EntryPropertyReader();
		final Iterator<Long> it = ids.iterator();
		
		// An empty id list gives an empty result list, never null.
		while (it.hasNext()) {
			final Long id = it.next();
			final CacheEntry ce = serviceEntryReader.loadById(id.longValue());
			final Map<String, String> properties = propertyReader.readProperties(id
					.longValue());
			ce.setProperties(properties);
			result.add(ce);
		}

		return result;
	}

	@Override
	public synchronized List<ContentId> getSyncItems()
			throws SQLException {
		int flag = flowCounter;
		final FileContentRegistry fsRegistry = new FileContentRegistry();
		final List<Integer> syncIds = fsRegistry.getAllIds();
		final DataFileReader dfReader = new DataFileReader();
		final FileIdRemover fiRemover = new FileIdRemover();
		final List<DataFile> fileList = new LinkedList<DataFile>();

		final Iterator<Integer> idIt = syncIds.iterator();
		
		while (idIt.hasNext()) {
			// Every id is removed from the registry right after its read, even when the read
			// returns null, so an id missing its file is logged once and then dropped.
			final Integer syncId = idIt.next();
			final DataFile file = dfReader.read((long) syncId.intValue());
			fiRemover.remove(syncId.intValue());
			if (file != null) {
				fileList.add(file);
			} else {
				logger.error(ErrorCodes.EC_D1_013, STRINGS[13] + syncId);
			}
		}

		final LinkedList<ContentId> result = new LinkedList<ContentId>();
		final Iterator<DataFile> fileIt = fileList.iterator();
		
		// The second pass runs only after all ids have been read and removed.
		while (fileIt.hasNext()) {
			final DataFile file = fileIt.next();
			final ContentId key = new ContentId(
					file.getFileContentInfoId());
			// Only a content id whose deleteContent call returns 0 is put in the result; for
			// example, a returned count of 2 keeps the key out of the list.
			final int deleteCount = fsRegistry.deleteContent(key);
			logger.debug(STRINGS[14] + key + STRINGS[12] + deleteCount + STRINGS[11]);

			if (deleteCount == 0) {
				result.add(key);
			}
		}
					
		if (SharedState.counter != 0) {
			flag++;
			flowCounter = flag;
		}
		return result;
	}
	
	/**
	 * Flag read at the start of several methods and updated together with
	 * {@link SharedState#counter}.
	 */
	public static int flowCounter;
	
	/**
	 * Decode a string by XOR-ing its characters with a repeating five value
	 * key.
	 */
	private static String decode(final String input) {
		// Works on a copy from toCharArray, so the input string itself is left unchanged.
		final char[] chars = input.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5, so character 7 uses the case 2 key
			// and character 10 uses case 0; XOR with the same key reverses itself.
			switch (i % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the shared canonical String, so equal results share one instance.
		return new String(chars).intern();
	}
}
