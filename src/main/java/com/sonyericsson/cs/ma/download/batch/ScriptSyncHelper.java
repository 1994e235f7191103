/*
 * Stores scripts from a GetScriptTask in the local ScriptStore, and builds such a task from sync
 * records. syncScripts pairs each returned script with the sync entry at the same array index. A
 * first pass saves the scripts whose id equals their entry's id and maps each entry id to the new
 * database id. A second pass saves the other scripts under a database id taken from that map or
 * found by identity, version and last-updated time.
 */
package com.sonyericsson.cs.ma.download.batch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.download.request.GetScriptTask;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchResult;
import com.sonyericsson.cs.ma.fc.localdb.SyncReport;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStore;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

class ScriptSyncHelper {

	/**
	 * requests[count] must be a GetScriptTask, or the cast throws ClassCastException. Its sync
	 * array must be at least as long as its script array, since both are read at the same index.
	 */
	static void syncScripts(ServiceRequest[] requests, int count,
	                                             ProgressMonitor progress)
	      throws CommunicationException, SQLException {
		// Save scripts and create mapping between scriptId and
		// data base scriptId
		Hashtable<Long, Integer> scriptMap = new Hashtable<Long, Integer>();
		DataScript[] serviceScripts = ((GetScriptTask) requests[count]).getScripts();
		// An empty script array returns before the sync array is fetched, so nothing is saved or
		// mapped.
		if (serviceScripts.length < 1) {
			// No scripts, so nothing more to do.
			return;
		}
		DataSuperScriptSynch[] serviceSynchInfo = ((GetScriptTask) requests[count]).getSynchs();
		// First loop, save new scripts to the data base.
		for (int i = 0; i < serviceScripts.length; ++i) {
			DataScript script = serviceScripts[i];
			if (script.getScriptId() != serviceSynchInfo[i].aScriptId) {
				continue;
			}
			// Saved with -1 as the id argument, unlike the second pass, which passes a resolved
			// database id.
			Integer scriptId = ScriptStore.saveScript(script, -1);
			// OK, map to database's scriptId.
			scriptMap.put(serviceSynchInfo[i].aScriptId, scriptId);
		}

		// Second loop, save scripts whose ID differs under the mapped database scriptId.
		for (int i = 0; i < serviceScripts.length; ++i) {
			DataScript script = serviceScripts[i];
			DataSuperScriptSynch synchInfo = serviceSynchInfo[i];
			if (script.getScriptId() == synchInfo.getScriptId()) {
				continue;
			}

			// Adapt script.
			Integer scriptId = scriptMap.get(synchInfo.aScriptId);
			if (scriptId == null) {
				scriptId = ScriptStore.findScriptId(
				      new ServiceIdentity(synchInfo.getScriptId(), synchInfo.getDomainId()),
				      synchInfo.getScriptVersionNumber(),
				      synchInfo.getScriptLastUpdated());
				scriptMap.put(synchInfo.getScriptId(), scriptId);
			}
			ScriptStore.saveScript(script, scriptId);
		}
	}

	/**
	 * Values must be SyncReport instances, or the cast fails. Keys come in Hashtable enumeration
	 * order, so the order of scripts across records is not the insertion order.
	 */
	static GetScriptTask buildSyncRequest(Hashtable<Long, IconSynchResult> records) {
		Enumeration<Long> e = records.keys();
		GetScriptTask task = new GetScriptTask();
		while (e.hasMoreElements()) {
			Long key = e.nextElement();
			SyncReport record = (SyncReport) records.get(key);
			DataSuperScriptSynch superSynch = record.getSuperScript();
			DataScriptSynchSecure[] synchs = record.getScripts();
			for (int i = 0; i < synchs.length; ++i) {
				DataGetScriptKey getKey = new DataGetScriptKey(synchs[i].aScriptId,
				      synchs[i].aDomainId,
				      synchs[i].aScriptVersionNumber, synchs[i].aScriptLastUpdated,
				      synchs[i].aSecurePass);
				// addScript runs once per script entry, so a record with no script entries adds
				// nothing, not even its super-script entry.
				task.addScript(superSynch, getKey);
			}
		}
		return task;
	}
}
