/*
 * An XStream whose mapper chain is topped by an OwnedMapperWrapper, which can reach the owning
 * factory through this instance.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

class OwnedXStream extends XStream {
    final DataXStreamFactory owner;

    OwnedXStream(final DataXStreamFactory pDataXStreamFactory) {
        owner = pDataXStreamFactory;
    }

    @Override
    protected MapperWrapper wrapMapper(final MapperWrapper pNext) {
        // XStream calls this while its own constructor runs, before owner is assigned, so the
        // wrapper is given this instance rather than the owner value.
        return new OwnedMapperWrapper(this, pNext);
    }
}
