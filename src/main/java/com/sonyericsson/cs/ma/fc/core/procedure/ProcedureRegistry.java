package com.sonyericsson.cs.ma.fc.core.procedure;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * Finds the update procedure of a product.
 */
public interface ProcedureRegistry {

    /** @return the product's procedure, null if it has none */
    UpdateProcedure findProcedure(Product product);
}
