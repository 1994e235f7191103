package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.fc.localdb.LocalDataRecord;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.remote.error.ServiceCallException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSessionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.sync.SyncRequest;

public abstract interface SyncClient
{
  public abstract SyncRequest getSyncRequest(LocalDataRecord record)
    throws ServiceCallException;

  public abstract void submitResults(SyncRequest[] requests)
    throws ServiceCallException;

  public abstract DataScriptSynchResult synchronize(LocalDataRecord record, DataIdentifier[] identifiers)
    throws ServiceCallException;

  public abstract UpdateSessionInfo fetchSession(DataIdentifier[] identifiers, boolean select)
    throws ServiceCallException;
}
