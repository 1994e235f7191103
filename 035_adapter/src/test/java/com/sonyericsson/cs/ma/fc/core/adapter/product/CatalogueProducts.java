package com.sonyericsson.cs.ma.fc.core.adapter.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.common.data.locator.DataXStreamFactory;
import com.sonyericsson.cs.ma3.common.data.locator.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Test helper: a product of the local server's catalogue ({@code stubs/server-data/products.xml}, read as the server
 * reads it), made by the adapter's own conversion of a product record; only its icon, which the local database's
 * hidden statements keep, is the wizard's blank image.
 */
public final class CatalogueProducts {

    private CatalogueProducts() {
    }

    public static Product product(int index) throws IOException {
        try (InputStream in = new FileInputStream("stubs/server-data/products.xml")) {
            DataProduct record = ((ProductInfoList) new DataXStreamFactory().createXStream().fromXML(in)).getList()
                    .get(index);
            return new ProductAdapter() {
                @Override
                URL loadIconUrl(DataProduct dataProduct) {
                    return CatalogueProducts.class.getResource(
                            "/com/sonyericsson/cs/ma3/updateservice/ui/resources/blank.png");
                }
            }.createProduct(record);
        }
    }
}
