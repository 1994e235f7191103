/*
 * Declares the client operations used for script synchronization: building a request task for a
 * stored script record, submitting a batch of service requests, synchronizing a record against
 * device identifiers, and fetching an update session with a selection flag. Every operation can
 * fail with CommunicationException.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSessionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

public abstract interface SyncClient
{
  public abstract RequestTask getSyncRequest(ScriptInfo record)
    throws CommunicationException;

  public abstract void submitResults(ServiceRequest[] requests)
    throws CommunicationException;

  public abstract DataScriptSynchResult synchronize(ScriptInfo record, DataIdentifier[] identifiers)
    throws CommunicationException;

  public abstract UpdateSessionInfo fetchSession(DataIdentifier[] identifiers, boolean select)
    throws CommunicationException;
}
