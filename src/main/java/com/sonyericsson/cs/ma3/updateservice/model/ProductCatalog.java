/*
 * Products the user can pick from, listed or looked up by name or market name. The module obtains
 * it by casting the equipment context's product registry.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.List;

/**
 * The products the user can choose from.
 */
public interface ProductCatalog {

    List<Product> getProducts();

    List<MarketName> getMarketNames();

    Product findByName(String name);

    Product findByMarketName(MarketName marketName);
}
