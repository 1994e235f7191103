/*
 * Builds a mapper that hands every mapping call on to the next mapper through MapperWrapper; only
 * pNext reaches the superclass.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Mapper of the {@link OwnedXStream}; it maps as the mapper it wraps.
 */
class OwnedMapperWrapper extends MapperWrapper {

    OwnedMapperWrapper(final OwnedXStream pStream, final MapperWrapper pNext) {
        super(pNext);
    }
}
