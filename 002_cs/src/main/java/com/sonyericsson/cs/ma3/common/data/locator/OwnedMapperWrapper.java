package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Mapper of the {@link OwnedXStream}: elements that name no field of the class are skipped, so that data written by a
 * newer server still reads.
 */
class OwnedMapperWrapper extends MapperWrapper {
    OwnedMapperWrapper(final OwnedXStream pStream, final MapperWrapper pNext) {
        super(pNext);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public boolean shouldSerializeMember(final Class definedIn, final String fieldName) {
        if (definedIn == Object.class) {
            return false;
        }
        return super.shouldSerializeMember(definedIn, fieldName);
    }
}
