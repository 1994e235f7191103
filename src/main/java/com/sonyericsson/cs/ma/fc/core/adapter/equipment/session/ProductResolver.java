/*
 * Finds the product of an identified device by trying each identifier of a check result as a model
 * identifier, in the result's order, and returning the first product the repository knows.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.domain.check.CheckResult;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationInfo;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;

/**
 * Finds the product of an identified device: the first of its identifiers that a product has as model identifier.
 */
class ProductResolver {

    private final ProductRepository repository;
    private final IdentificationInfo info;

    ProductResolver(final ProductRepository repository, final IdentificationInfo info) {
        this.repository = repository;
        this.info = info;
    }

    Product resolve() {
        // Returns null when no repository was given or the info is not a CheckResult, since only a
        // check result supplies identifiers here.
        if (repository == null || !(info instanceof CheckResult)) {
            return null;
        }
        for (Identifier identifier : ((CheckResult) info).getIdentifiers()) {
            // Each value is wrapped as a ModelIdentifier; a null from the repository moves on to
            // the next one, so an empty list or no match ends in null.
            final Product product = repository.findByIdentifier(new ModelIdentifier(identifier.getValue()));
            if (product != null) {
                return product;
            }
        }
        return null;
    }
}
