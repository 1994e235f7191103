/*
 * Builds a file information summary for a query. It fetches presentations through a data file
 * loader, keeps those whose result code is 1, orders them by a rank looked up from their file type
 * tag, and gathers display names and the summed content length. The constructor fills the rank
 * map, and the inner comparator reads it through getSortOrder. A load failure is logged and turns
 * into a null result.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.api.FileInfoResult;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.DataStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionFactory;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.serviceclient.core.presentation.PresentationResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PresentationLoader {
    private final DataFileLoader repository;
    /**
     * Maps file type tags to a rank. Higher ranks sort first, and unmapped tags rank 0.
     */
    private Map<String, Integer> sortOrders;

    private static LoggerInterface logger = LoggingHandler.createLogger();


    private static final String[] strings;
    // decodes the XOR-obfuscated string table
    static {
        final String[] encoded = { "", "", "", "" };
        final String[] stringArray = new String[4];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int m = 0; m < chars.length; m++) {
                int key;
                switch (m % 5) {
                    case 0: {
                        key = 5;
                        break;
                    }
                    case 1: {
                        key = 45;
                        break;
                    }
                    case 2: {
                        key = 64;
                        break;
                    }
                    case 3: {
                        key = 97;
                        break;
                    }
                    default: {
                        key = 79;
                        break;
                    }
                }
                chars[m] = (char) (chars[m] ^ key);
            }
            stringArray[n] = new String(chars).intern();
        }
        strings = stringArray;
    }

    public PresentationLoader() {
        ExtensionFactory resolver = ExtensionFactory.getInstance();
        DataStore db = LocalDatabase.getDataStore();
        this.repository = new DataFileLoader(resolver, db);
        sortOrders = new HashMap<String, Integer>();
        // One tag ranks 2 and two tags rank 1. This gives three groups in order: rank 2, rank 1,
        // then every other tag.
        sortOrders.put(strings[1], 2);
        sortOrders.put(strings[2], 1);
        sortOrders.put(strings[3], 1);
    }

    FileInfoResult loadPresentations(FileQuery query) {
        try {
            DataFilePresentation[] presentations = this.repository.fetchPresentations(query);
            List<String> fileNames = new ArrayList<String>();
            long totalLength = 0;

            List<DataFilePresentation> readyPresentations = filterReady(presentations);
            sortPresentations(readyPresentations);

            // Names are collected only for presentations with non-empty presentation text and a
            // non-empty resolved name, but every ready presentation adds its length to the total.
            // Example: ready items of 100, 200 and 50 bytes, where the 50-byte one has empty
            // presentation text, give two names and a total of 350.
            for (DataFilePresentation p : readyPresentations) {
                if (!p.aFilePresentation.equals("")) {
                    String name = PresentationResolver.resolveName(p);
                    if (name != null && name.length() > 0) {
                        fileNames.add(name);
                    }
                }
                totalLength += p.aFileContentLength;
            }

            return new FileInfoResult(
                    fileNames.toArray(new String[fileNames.size()]),
                    totalLength);

        } catch (PresentationLoadException e) {
            logger.error(AdapterConstants.EC_B5_00B,
                    strings[0] + e.getMessage(), e);
            // A null result tells CachedPresentationProvider not to cache, so the same query is
            // loaded again on the next request.
            return null;
        }
    }

    protected List<DataFilePresentation> filterReady(DataFilePresentation[] presentations) {
        // The list is sized to the input length, which is the most entries that can pass the
        // filter.
        List<DataFilePresentation> readyPresentations = new ArrayList<DataFilePresentation>(presentations.length);
        for (DataFilePresentation p : presentations) {
            // Only result code 1 is kept, and every other code is dropped.
            if (p.aResultCode == 1) {
                readyPresentations.add(p);
            }
        }
        return readyPresentations;
    }

    protected void sortPresentations(List<DataFilePresentation> presentations) {
        // Collections.sort is stable, so presentations of equal rank keep the order in which the
        // loader returned them.
        Collections.sort(presentations, new PresentationComparator());
    }

    private class PresentationComparator implements Comparator<DataFilePresentation> {
        private PresentationComparator() {
        }

        @Override
        public int compare(DataFilePresentation p1, DataFilePresentation p2) {
            int sort1 = getSortOrder(p1.aFileTypeTag);
            int sort2 = getSortOrder(p2.aFileTypeTag);
            // Subtracting the first rank from the second sorts in descending order. Ranks are only
            // 0, 1 or 2, so the difference cannot overflow. Example: ranks 1 and 2 give 1, which
            // puts the rank-2 item first.
            return sort2 - sort1;
        }
    }

    private int getSortOrder(String mimeType) {
        // A tag that is absent from the map, including a null tag, falls through to rank 0.
        Integer sortOrder = sortOrders.get(mimeType);
        if (sortOrder != null) {
            return sortOrder;
        }
        return 0;
    }
}
