/*
 * Collects data identifiers under a fixed batch id and timestamp; callers append identifiers one
 * at a time and read them back as an array.
 */
package com.sonyericsson.cs.ma.fc.localdb.batch;

import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.List;

public class IdentifierBatch {
	public static boolean traceFlag;
	private final int batchId;
	private final long timestamp;
	private final List<DataIdentifier> identifiers;

	public IdentifierBatch(int batchId, long timestamp) {
		// The static trace flag is read once; when set, each construction toggles
		// ContentCache.checkFlag.
		boolean tracing = traceFlag;
		this.batchId = batchId;
		this.timestamp = timestamp;
		this.identifiers = new ArrayList<DataIdentifier>();

		if (tracing) {
			ContentCache.checkFlag = !ContentCache.checkFlag;
		}
	}

	/**
	 * returns the batch id
	 * @return id
	 */
	public int getBatchId() {
		return this.batchId;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public DataIdentifier[] getIdentifiers() {
		// Returns a fresh array in insertion order; duplicates are kept.
		return identifiers.toArray(new DataIdentifier[0]);
	}

	public void addIdentifier(final DataIdentifier identifier) {
		identifiers.add(identifier);
	}

}
