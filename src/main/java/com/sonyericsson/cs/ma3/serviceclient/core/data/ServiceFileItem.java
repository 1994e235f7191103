/*
 * ServiceItem extended with a local-database file query, service info and two flags. The
 * constructor passes the base item to the superclass and stores the extra values unchanged. The
 * static from method lets code holding a plain ServiceItem reach these extras without casting
 * itself.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.data;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;

/**
 * A service item that stands for files of the local database.
 */
public class ServiceFileItem extends ServiceItem {

    private final FileQuery fileQuery;
    private final ServiceInfo serviceInfo;
    private final boolean selected;
    private final boolean unversioned;

    public ServiceFileItem(final ServiceItem item, final FileQuery fileQuery, final ServiceInfo serviceInfo,
            final boolean selected, final boolean unversioned) {
        super(item);
        this.fileQuery = fileQuery;
        this.serviceInfo = serviceInfo;
        this.selected = selected;
        this.unversioned = unversioned;
    }

    /**
     * @return the item as a file item, null if it is none
     */
    public static ServiceFileItem from(final ServiceItem item) {
        // Returns null both for null and for any item not built as a ServiceFileItem, so callers
        // must check the result before use.
        return item instanceof ServiceFileItem ? (ServiceFileItem) item : null;
    }

    public FileQuery getFileQuery() {
        return fileQuery;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUnversioned() {
        return unversioned;
    }
}
