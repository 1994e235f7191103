package com.sonyericsson.cs.ma.download.sync;

import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.request.IconRequest;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.IconStore;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchResult;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataDescriptions;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Handles updating icons to product DB.
 */
public class IconSynchronizer {
    public static boolean syncRunning;

    private static final String errorMessagePrefix = "";

    /**
     * Stores icons to database unless the database already has them with the
     * same update time.
     *
     * @param icons
     *            list of icons to store.
     * @throws SQLException
     *             when storing fails.
     * @throws CommunicationException
     * @throws DownloadException
     *             when writing an icon to database fails.
     */
    public static void storeIcons(final List<IconRequest> icons) throws SQLException, CommunicationException, DownloadException {
        boolean running = syncRunning;
        IconStore productDB = ContentCache.getInstance().getIconStorage();
        Iterator<IconRequest> requests = icons.iterator();

        while (requests.hasNext()) {
            IconRequest request = requests.next();

            DataIcon icon = request.getIcon();
            if (icon == null) {
                continue;
            }

            if (!productDB.hasIconVersion(icon.aIconId, icon.aIconLastUpdated)) {
                try {
                    productDB.saveIcon(icon);
                } catch (IOException e) {
                    throw new DownloadException(errorMessagePrefix + e.getMessage(),
                            DataDescriptions.describe(icon));
                }
            }
        }
        // flips the shared state flag once the download counter is set
        if (DownloadException.stopped != 0) {
            syncRunning = !running;
        }
    }

    /**
     * Collects all icon keys from products.
     *
     * @param productSynchs
     *            list of synch data for their products.
     * @return list of icon requests.
     */
    public static List<IconRequest> collectIconKeys(final Hashtable<Long, IconSynchResult> productSynchs) {
        Set<IconRequest> iconRequests = new HashSet<IconRequest>();

        Enumeration<Long> keys = productSynchs.keys();
        if (syncRunning) {
            DownloadException.stopped++;
        }

        while (keys.hasMoreElements()) {
            Long key = keys.nextElement();
            DataIconSynchSecure[] icons = productSynchs.get(key).getSecures();
            for (DataIconSynchSecure icon : icons) {
                iconRequests.add(new IconRequest(icon.aIconId, icon.aIconLastUpdated, icon.aSecurePass));
            }
        }

        List<IconRequest> unrequested = new ArrayList<IconRequest>();
        unrequested.addAll(iconRequests);
        return unrequested;
    }
}
