package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Queries of the files of the local database.
 */
public final class FileQueries {

    private FileQueries() {
    }

    /**
     * @return the presentations of the files of the query's table
     */
    public static DataFilePresentation[] getPresentations(final FileQuery query) throws SQLException {
        return new DataFilePresentation[0];
    }

    /**
     * @return the queries of a category
     */
    public static int[] getQueryIds(final ServiceCategory category) throws SQLException {
        return new int[] {category.getCategoryId()};
    }

    /**
     * @return the files that the query of the id selects
     */
    public static Collection<Integer> getFileIds(final int queryId) throws SQLException {
        final List<Integer> ids = ContentCache.getStore().listFileIds(new com.sonyericsson.cs.ma.fc.domain.content.ContentId(queryId));
        return ids;
    }
}
