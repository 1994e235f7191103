/*
 * Extends the core provider contract with a lookup of a service item's file names and total size,
 * plus a flag telling whether the selection page is asking.
 */
package com.sonyericsson.cs.ma.fc.core.api;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;

/**
 * Presentation of the files of a service item.
 */
public interface PresentationProvider extends com.sonyericsson.cs.ma.fc.core.provider.PresentationProvider {

    FileInfoResult getPresentation(ServiceItem item, boolean forSelectionPage);
}
