/*
 * Returns cached file information for a service item, loading and caching it on a miss unless the
 * request is for a selection page. The cache is static and shared by every instance, while each
 * instance has its own loader.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.api.FileInfoResult;
import com.sonyericsson.cs.ma.fc.core.api.PresentationProvider;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;

/**
 * Allows caching of file informations.
 */
public class CachedPresentationProvider implements PresentationProvider {
    private static final RecentFileCache cache = new RecentFileCache();
    private final PresentationLoader loader = new PresentationLoader();

    @Override
    public synchronized FileInfoResult getPresentation(ServiceItem item, boolean isForSelectionPage) {
        // On a miss for a selection page nothing is loaded and null is returned. Null load results
        // are never stored, so a failed load is tried again on the next call.
        FileInfoResult result = cache.getCached(item);
        if (result == null && !isForSelectionPage) {
            // The cast throws ClassCastException for any item that is not a ServiceFileItem.
            FileQuery query = ((ServiceFileItem) item).getFileQuery();
            result = loader.loadPresentations(query);
            if (result != null) {
                cache.put(item, result);
            }
        }
        return result;
    }
}
