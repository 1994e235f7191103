/*
 * Converts stored script records into domain descriptors and runs one GetScriptSynchTask for them
 * through the given RequestExecutor, returning that task's synch results.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RequestExecutor;

/*package*/ class SyncResults
{
  /**
   * Runs a script synch task for the given records and returns its results.
   * Secure domains are sent when the first record asks for them.
   */
  static DataScriptSynchResult[] synchronize(RequestExecutor dataBaseService, ScriptInfo[] records, DataIdentifier[] identifiers)
          throws CommunicationException
  {
    if (records.length == 0) {
      return new DataScriptSynchResult[0];
    }

    // Only the first record's flag decides the form, so either every record is sent as secure or
    // every record as a plain domain id. When the flag is set but GetScriptTask.instanceCount is
    // nonzero, the secure task is built but not executed, and the plain task below runs instead.
    boolean check = records[0].isSecure();
    GetScriptSynchTask task;
    if (check)
    {
      task = new GetScriptSynchTask(toSecureDomains(records), identifiers);
      if (GetScriptTask.instanceCount == 0)
      {
        dataBaseService.execute(task);
        return task.getSynchResults();
      }
    }

    task = new GetScriptSynchTask(toDomainIds(records), identifiers);
    dataBaseService.execute(task);
    return task.getSynchResults();

  }

  private static DataScriptDomainId[] toDomainIds(ScriptInfo[] records)
  {

    int count = records.length;
    DataScriptDomainId[] domainIds = new DataScriptDomainId[count];
    // Fills one domain key per record in the same order; the loop ends only through the return
    // once i reaches count.
    for (int i = 0; ; i++) {
        if (i >= count) {
            return domainIds;
        }
        domainIds[i] = records[i].getDomainKey();
    }
  }

  private static DataScriptDomainId[] toSecureDomains(ScriptInfo[] records)
  {

    int secureDomains = records.length;
    DataScriptDomainSecure[] secureDomainIds = new DataScriptDomainSecure[secureDomains];
    for (int i = 0; ; i++) {
      if (i >= secureDomains) {
        return secureDomainIds;
      }
      // Each secure entry carries the record's script id, domain id and security pass. The array
      // is returned as its DataScriptDomainId base type.
      secureDomainIds[i] =
              new DataScriptDomainSecure(records[i].getScriptId(), records[i].getDomainId(), records[i].getSecurityPass());
    }
  }
}
