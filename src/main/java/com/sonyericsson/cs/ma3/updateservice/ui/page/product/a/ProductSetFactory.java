/*
 * Collects the distinct form factors of a list of products into an EnumSet, skipping products
 * without one.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.a;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the form factors that products come in.
 */
public final class ProductSetFactory {

    private ProductSetFactory() {
        // no instances
    }

    /** @return the form factors of the products */
    public static Set<FormFactor> createProductSets(List<Product> products) {
        // An EnumSet drops duplicates and iterates in the enum's declaration order; an empty list
        // gives an empty set.
        Set<FormFactor> sets = EnumSet.noneOf(FormFactor.class);
        for (Product product : products) {
            if (product.getFormFactor() != null) {
                sets.add(product.getFormFactor());
            }
        }
        return sets;
    }
}
