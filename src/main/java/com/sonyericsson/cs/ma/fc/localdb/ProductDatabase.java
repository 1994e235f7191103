/*
 * Stores and reads products in a local SQL database through static methods that share a
 * connection, a lock and the SQL texts held in sqlStatements. An insert writes one product row,
 * reads back its generated row id, and uses that id to write the product's identifiers, TAC8
 * entries and linked products through Tac8Store and ProductLinkDao. Loading walks every product
 * row and rebuilds each DataProduct from its columns plus the same three dependent lists keyed by
 * that row id. A product record is found by its id, version number and last-updated time, and
 * deletion runs two delete statements against the row id found that way.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.app.storage.StorageException;
import com.sonyericsson.cs.ma.domain.EnumCodec;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductDatabase extends LocalDbBase {

    /**
     * These public table names and creation texts are filled by decode in the static block below.
     */
    public static final String CREATE_PRODUCT_TABLE;

    public static final String CREATE_IDENTIFIER_TABLE;

    public static final String PRODUCT_TABLE_NAME;

    public static final String IDENTIFIER_TABLE_NAME;
    /**
     * SQL texts looked up by position, so the order set in the static block must stay in step with
     * every index used below. By use, 3 inserts a product, 0 an identifier, 4 loads identifiers,
     * 13 finds a row id, 1 and 2 delete, and 9 loads all rows. Entries 5 to 8 and 10 to 12 serve
     * as column names, and 14 as an error message prefix.
     */
    private static final String[] sqlStatements;
    private static LoggerInterface logger;

    static {
        PRODUCT_TABLE_NAME = decode("");
        CREATE_PRODUCT_TABLE = decode("");
        CREATE_IDENTIFIER_TABLE = decode("");
        IDENTIFIER_TABLE_NAME = decode("");

        // The length must cover the highest index read elsewhere, which is 14.
        final String[] statements = new String[15];
        statements[0] = decode("");
        statements[1] = decode("");
        statements[2] = decode("");
        statements[3] = decode("");
        statements[4] = decode("");
        statements[5] = decode("");
        statements[6] = decode("");
        statements[7] = decode("");
        statements[8] = decode("");
        statements[9] = decode("");
        statements[10] = decode("");
        statements[11] = decode("");
        statements[12] = decode("");
        statements[13] = decode("");
        statements[14] = decode("");
        sqlStatements = statements;
        logger = LoggingHandler.createLogger();
    }

    // Undoes the repeating five-value XOR key applied to the stored strings.
    private static String decode(final String encoded) {
        // toCharArray returns a fresh array, so the characters are changed in place without
        // touching the input string.
        final char[] decoded = encoded.toCharArray();
        int index = 0;
        while (index < decoded.length) {
            final int key;
            // index % 5 cycles through 0 to 4, so index 7 takes the case 2 key and index 10 starts
            // over at case 0.
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 1;
                    break;
            }
            decoded[index] = (char) (decoded[index] ^ key);
            index++;
        }
        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(decoded).intern();
    }

    public static boolean hasProduct(final DataProduct product) throws SQLException {
        return insertProduct(product) != -1;
    }

    // package private.
    static int insertProduct(final DataProduct product) throws SQLException {
        // A product whose enum-backed fields are not populated is not written and is reported with
        // -1, the same sentinel findProductId uses for no match.
        if (!product.isEnumValuesSet()) {
            return -1;
        }

        final Connection connection = getConnection();

        PreparedStatement statement = null;
        int productRowId = -1;

        try {
            // Write to product table first. Then use the inserted product's rowId
            // to write identifiers to the identifier table.
            final String insertStatement = sqlStatements[3];
            // The lock spans the insert, the read of the last insert id and the dependent writes,
            // so another write under the same lock cannot slip in and change the id read next.
            synchronized (getLock()) {
                statement = connection.prepareStatement(insertStatement);
                // Parameter positions must match the column order of sqlStatements[3]; positions 6
                // and 7 are always bound to SQL NULL.
                statement.setLong(1, product.aId);
                statement.setLong(2, product.aProductVersionNumber);
                statement.setLong(3, product.aProductLastUpdated);
                statement.setString(4, product.aDisplayName);
                statement.setLong(5, product.aIconId);
                statement.setString(6, null);
                statement.setString(7, null);
                statement.setString(8, product.aProductTypeTag);
                statement.setString(9, product.aFormFactorTag);
                statement.setLong(10, product.aRTLDate);
                // Enum values are stored as text through EnumCodec, which loadAllProducts reverses
                // with EnumCodec.decode or ProductRowReader.
                statement.setString(11, EnumCodec.encode(product.getCommunicationMode()));
                statement.setString(12, EnumCodec.encode(product.getFlashModeButton()));
                statement.setString(13, EnumCodec.encode(product.getSocketType()));
                statement.setString(14, product.getName());
                statement.setString(15, EnumCodec.encode(product.getSocketPlacement()));
                statement.setString(16, EnumCodec.encode(product.getFormFactor()));
                statement.setString(17, EnumCodec.encode(product.getInstructionType()));
                statement.setString(18, EnumCodec.encode(product.getPhysicalLayout()));
                // Stored as the text true or false; loadAllProducts reads a missing value back as
                // true.
                statement.setString(19, Boolean.toString(product.isExchangeUnitRequiredBeforeCustomization()));

                statement.execute();

                // This row id keys every dependent write below.
                productRowId = getLastInsertId();
                insertIdentifiers(productRowId, product.aModelIdentifiers);
                new Tac8Store(productRowId, getConnection()).store(product.getTAC8List());
                new ProductLinkDao(productRowId, getConnection()).saveProducts(product.getManufCodeList());
            }
        } finally {
            // Only the product insert statement is closed here; insertIdentifiers closes its own
            // statements.
            DbUtils.close(statement);
        }

        // -1 comes back only from the early exit above; a thrown SQLException skips this return.
        return productRowId;
    }

    /**
     * Each identifier gets its own prepared statement, bound to the given product row id, and is
     * closed before the next one, so the lock is taken and released once per element.
     */
    private static void insertIdentifiers(final int aProductRowId,
            final DataIdentifier[] aModelIdentifiers) throws SQLException {
        /*
         *     aIdentifierCategory      // java.lang.String
         *     aIdentifierValue         // java.lang.String
         */
        final String insertStatement = sqlStatements[0];
        if (aModelIdentifiers == null || aModelIdentifiers.length == 0) {
            return;
        }

        for (int index = 0; index < aModelIdentifiers.length; index++) {

            PreparedStatement statement = null;
            // When reached from insertProduct, the caller already holds getLock(); Java monitors
            // are reentrant, so if it is the same object this nested block does not block.
            synchronized (getLock()) {
                try {
                    statement = getConnection().prepareStatement(insertStatement);
                    statement.setInt(1, aProductRowId);
                    statement.setString(2, aModelIdentifiers[index].aIdentifierCategory);
                    statement.setString(3, aModelIdentifiers[index].aIdentifierValue);
                    statement.execute();
                } finally {
                    DbUtils.close(statement);
                }
            }
        }
    }

    /**
     * Reads every identifier row for a product row id in query order, with column 1 as category
     * and column 2 as value; the result is an empty array rather than null when nothing matches.
     */
    private static DataIdentifier[] loadIdentifiers(final int aProductId) throws SQLException {
        /*
         *     aIdentifierCategory      // java.lang.String
         *     aIdentifierValue         // java.lang.String
         */
        final String loadStatement = sqlStatements[4];

        PreparedStatement statement = null;
        ResultSet results = null;
        final List<DataIdentifier> values = new ArrayList<DataIdentifier>();

        try {
            statement = getConnection().prepareStatement(loadStatement);
            statement.setInt(1, aProductId);

            results = statement.executeQuery();

            while (results.next()) {
                values.add(new DataIdentifier(results.getString(1), results.getString(2)));
            }
        } finally {
            // The result set is closed before the statement that produced it.
            DbUtils.close(results);
            DbUtils.close(statement);
        }

        final DataIdentifier[] identifiers = new DataIdentifier[values.size()];
        values.toArray(identifiers);

        return identifiers;
    }

    public static boolean hasProductRecord(final long aId,
                                           final long aProductVersionNumber,
                                           final long aProductLastUpdated) throws SQLException {
        return findProductId(aId, aProductVersionNumber, aProductLastUpdated) != -1;
    }

    // package private.
    static int findProductId(final long aId,
                             final long aProductVersionNumber,
                             final long aProductLastUpdated) throws SQLException {
        final String loadStatement = sqlStatements[13];

        PreparedStatement statement = null;
        ResultSet results = null;

        try {
            statement = getConnection().prepareStatement(loadStatement);
            statement.setLong(1, aId);
            statement.setLong(2, aProductVersionNumber);
            statement.setLong(3, aProductLastUpdated);

            results = statement.executeQuery();

            if (results.next()) {
                // Returning inside try still runs the finally block below.
                return results.getInt(1);
            }
            return -1;

        } finally {
            // Remember to close the resultset and statement.
            DbUtils.close(results);
            DbUtils.close(statement);
        }
    }

    // package private.
    static void deleteProductById(final int aProductId) throws SQLException {

        // Both statements are bound to the same row id and run one after the other under a single
        // lock.
        final String deleteByProdRef = sqlStatements[2];
        final String deleteStatement = sqlStatements[1];

        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(
                        deleteStatement);
                statement.setInt(1, aProductId);
                statement.execute();

                // The first statement is closed before the variable is reused, so finally closes
                // only the second; if the first execute throws, finally closes the first instead.
                DbUtils.close(statement);

                statement = getConnection().prepareStatement(deleteByProdRef);
                statement.setInt(1, aProductId);
                statement.execute();
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    public static DataProduct[] loadAllProducts() throws SQLException {

        // Column positions and names read below must match the result of sqlStatements[9]; column
        // 1 is the row id that keys the identifiers, TAC8 entries and linked products.
        final String query = ProductDatabase.sqlStatements[9];
        final List<DataProduct> products = new LinkedList<DataProduct>();
        PreparedStatement stmt = null;
        try {
            stmt = getConnection().prepareStatement(query);
            final ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                final int productId = rs.getInt(1);
                // Each row starts separate loads of TAC8 entries, linked products and identifiers,
                // so the number of queries grows with the number of products.
                final List tac8List = new Tac8Store(productId, getConnection()).load();
                final List manufCodeList = new ProductLinkDao(productId, getConnection()).getProducts();

                final String cpStatus = rs.getString(12);
                final CommunicationMode cpSt = (CommunicationMode) EnumCodec.decode(CommunicationMode.class, cpStatus);

                final String lmt = rs.getString(13);
                final FlashModeButton localMapType = (FlashModeButton) EnumCodec.decode(FlashModeButton.class, lmt);

                // ProductRowReader reads these enum columns by names taken from sqlStatements,
                // while the two enums above are read by positions 12 and 13.
                final ProductRowReader reader = new ProductRowReader(rs);
                final SocketType taStat = reader.readValue(ProductDatabase.sqlStatements[7], SocketType.class);

                final String lte = rs.getString(ProductDatabase.sqlStatements[8]);

                final SocketPlacement prodTr = reader.readValue(ProductDatabase.sqlStatements[11], SocketPlacement.class);
                final FormFactor saStat = reader.readValue(ProductDatabase.sqlStatements[5], FormFactor.class);
                final PhysicalLayout flVer = reader.readValue(ProductDatabase.sqlStatements[6], PhysicalLayout.class);
                final InstructionType spuStat = reader.readValue(ProductDatabase.sqlStatements[10], InstructionType.class);

                final String exchangeUnitText = rs.getString(ProductDatabase.sqlStatements[12]);

                // A missing value counts as required.
                final boolean exchangeUnitRequired = (exchangeUnitText == null) ? true : Boolean.valueOf(exchangeUnitText);

                // Arguments follow the DataProduct constructor's order, and the eighth is always
                // null.
                final DataProduct product = new DataProduct(
                        rs.getLong(2),
                        lte,
                        rs.getLong(3),
                        rs.getLong(4),
                        rs.getString(5),
                        rs.getLong(6),
                        loadIdentifiers(productId),
                        null,
                        rs.getString(9),
                        rs.getString(10),
                        rs.getLong(11),
                        tac8List,
                        manufCodeList,
                        cpSt,
                        localMapType,
                        taStat,
                        prodTr,
                        saStat,
                        flVer,
                        spuStat,
                        exchangeUnitRequired);

                products.add(product);
            }
            // The array is sized to the number of rows read and is empty when there are none.
            return products.toArray(new DataProduct[products.size()]);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Looks the product up by its three key fields and deletes only when a row is found, so
     * deleting an absent product does nothing. An SQLException is wrapped in StorageException,
     * with sqlStatements[14] prefixed to its message and the original kept as the cause.
     */
    public static void deleteProduct(final DataProduct product) throws StorageException {
        try {
            final int id = findProductId(
                    product.aId, product.aProductVersionNumber, product.aProductLastUpdated
            );
            if (id != -1) {
                deleteProductById(id);
            }
        } catch (final SQLException sqle) {
            throw new StorageException(sqlStatements[14] + sqle.getMessage(), sqle);
        }
    }

    /**
     * Loads every product and scans each one's identifiers in order, returning the first product
     * that has an identifier value equal to the argument, or null when none matches; every call
     * reads the whole product table.
     */
    public static DataProduct findProductByModelIdentifier(final String modelIdentifier)
            throws SQLException {

        final DataProduct[] products = loadAllProducts();
        for (int index = 0; index < products.length; index++) {
            for (int i = 0; i < products[index].aModelIdentifiers.length; i++) {
                if (products[index].aModelIdentifiers[i].aIdentifierValue.equals(modelIdentifier)) {
                    return products[index];
                }
            }
        }
        return null;
    }

}
