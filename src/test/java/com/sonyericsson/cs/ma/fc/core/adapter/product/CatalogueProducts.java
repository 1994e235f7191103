/*
 * Builds one Product from the catalogue file products.xml. The file is read as UTF-8 text and
 * passed through the caller's edit, and the XStream from DataXStreamFactory parses it into a
 * ProductInfoList. The record at the given index then goes through ProductAdapter.createProduct,
 * with loadIconUrl overridden to return the blank.png class-path resource.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.common.data.locator.DataXStreamFactory;
import com.sonyericsson.cs.ma3.common.data.locator.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

/**
 * Test helper: a product of the local server's catalogue ({@code stubs/server-data/products.xml}, read as the server
 * reads it), made by the adapter's own conversion of a product record; only its icon, which the local database's
 * hidden statements keep, is the wizard's blank image. A test may edit the catalogue's text into records of its own.
 */
public final class CatalogueProducts {

    private CatalogueProducts() {
    }

    public static Product product(int index) throws IOException {
        // The identity edit parses the catalogue unchanged.
        return product(index, UnaryOperator.identity());
    }

    public static Product product(int index, UnaryOperator<String> edit) throws IOException {
        // The path is relative, so it resolves against the working directory of the test run.
        String catalogue = new String(Files.readAllBytes(Paths.get("stubs/server-data/products.xml")),
                StandardCharsets.UTF_8);
        // The edit sees the raw text before parsing, so it can change any record; the index is
        // zero-based and one past the list's end throws from List.get.
        DataProduct record = ((ProductInfoList) new DataXStreamFactory().createXStream().fromXML(
                edit.apply(catalogue))).getList().get(index);
        return new ProductAdapter() {
            @Override
            URL loadIconUrl(DataProduct dataProduct) {
                return CatalogueProducts.class.getResource(
                        "/com/sonyericsson/cs/ma3/updateservice/ui/resources/blank.png");
            }
        }.createProduct(record);
    }
}
