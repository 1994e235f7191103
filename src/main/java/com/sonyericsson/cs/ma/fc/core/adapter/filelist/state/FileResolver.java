/*
 * Contract for mapping a service category to the local files that belong to it, with access
 * failures reported as FileAccessException.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.fc.core.exception.FileAccessException;

import java.io.File;
import java.util.Collection;

/**
 * Finds the local files of a service category.
 */
public interface FileResolver {

    Collection<File> getFiles(ServiceCategory category) throws FileAccessException;
}
