/*
 * Reads and writes the recorded application version and the list of installed application files,
 * and looks up a file by name or by name and path. Every operation can fail with StoreException.
 */
package com.sonyericsson.cs.ma3.storage.appfile;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.util.Collection;

/**
 * Where the installed application files and the application version are recorded.
 */
public interface ApplicationFileSource {

    String getVersion() throws StoreException;

    void setVersion(String version) throws StoreException;

    Collection<DataApplicationFile> getApplicationFiles() throws StoreException;

    void setApplicationFiles(Collection<DataApplicationFile> applicationFiles) throws StoreException;

    DataApplicationFile getApplicationFile(String aName) throws StoreException;

    DataApplicationFile findApplicationFile(String aName, String aPath) throws StoreException;
}
