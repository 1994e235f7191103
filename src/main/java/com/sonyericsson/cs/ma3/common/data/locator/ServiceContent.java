/*
 * Declares a serializable view of one service: its composition, icons, scripts, script synch
 * result, files and distributed file infos, each returned by its own accessor. Because the
 * interface extends Serializable, implementations can only be serialized when every field they
 * hold is serializable too.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

import java.io.Serializable;
import java.util.Set;

/**
 * The content of a service: its scripts, icons and files.
 */
public interface ServiceContent extends Serializable {

    DataServiceComposition getServiceComposition();

    Set<DataIcon> getIcons();

    Set<DataScript> getScripts();

    DataScriptSynchResult getScriptSynchResult();

    Set<DataFile> getFiles();

    Set<DistributedFileInfo> getDistributedFileInfos();
}
