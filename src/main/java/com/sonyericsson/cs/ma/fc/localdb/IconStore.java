/*
 * Contract for storing product icons keyed by product id, with version checks, file lookup and
 * bulk clearing; saving and loading icons may also fail with IOException.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public interface IconStore {

    public abstract boolean hasIconVersion(long productId, long version) throws SQLException;

    public abstract int saveIcon(DataIcon icon) throws SQLException, IOException;

    public abstract DataIcon loadIcon(long productId) throws SQLException, IOException;

    public abstract File getIconFile(long productId) throws SQLException;

    public abstract void clearIcons() throws SQLException;

}
