/*
 * Interface for looking up one stored product, either by its model identifier or by its model
 * number.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

/**
 * Finds the products of the local database.
 */
public interface ProductRepository {

    Product findByIdentifier(ModelIdentifier identifier);

    Product findByModelNumber(ModelNumber modelNumber);
}
