/*
 * Reads and saves the product tags linked to one owner id, using a connection the caller supplies
 * and never closes. getProducts wraps each tag in column 1 as a k, in row order. saveProducts
 * writes each product's toString with the same owner id.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.product.k;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public final class ProductLinkDao
{
    /**
     * Declared before GET_PRODUCTS and ADD_PRODUCT so the array is already filled when they are
     * initialized; index 1 is the query and index 0 is the insert.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    private static final String GET_PRODUCTS = STRINGS[1];

    private static final String ADD_PRODUCT = STRINGS[0];

    private final Connection connection;

    private final int ownerId;


    ProductLinkDao(final int aOwnerId, final Connection aConnection)
    {
        ownerId = aOwnerId;
        connection = aConnection;
    }

    List<k> getProducts() throws SQLException
    {
        // Prepared outside the try, so if preparing fails there is no statement to close and the
        // exception propagates directly.
        final PreparedStatement statement = connection.prepareStatement(GET_PRODUCTS);
        final List<k> list = new LinkedList<k>();
        try
        {
            statement.setInt(1, ownerId);
            final ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                String tag = rs.getString(1);
                list.add(new k(tag));
            }
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
        return list;
    }

    /**
     * A null list returns without touching the database. Each product gets its own prepared and
     * closed statement, and a failure stops the loop after earlier products have already been
     * executed.
     */
    void saveProducts(final List<k> products) throws SQLException
    {
        if (products == null)
        {
            return;
        }
        for (final k p : products)
        {
            PreparedStatement statement = null;
            try
            {
                statement = connection.prepareStatement(ADD_PRODUCT);
                statement.setInt(1, ownerId);
                statement.setString(2, p.toString());
                statement.execute();
            }
            finally
            {
                DbUtils.closeQuietly(statement);
            }
        }
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(final String aText)
    {
        final char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 2;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
