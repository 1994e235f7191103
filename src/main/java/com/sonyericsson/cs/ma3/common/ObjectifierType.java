/*
 * Names the two objectifier kinds, and getObjectifier makes a fresh instance on every call.
 */
package com.sonyericsson.cs.ma3.common;

/**
 * The kinds of {@link com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier}.
 */
public enum ObjectifierType {
    JAVA_SERIAL,
    XSTREAM_XML;

    /**
     * @return a new objectifier of this kind.
     */
    public com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier getObjectifier() {
        // Any constant other than JAVA_SERIAL gets an XStreamObjectifier, so a constant added to
        // the enum would also get one unless this test changes.
        return this == JAVA_SERIAL ? new com.sonyericsson.cs.ma3.common.communication.objectifiers.JavaSerialObjectifier()
            : new com.sonyericsson.cs.ma3.common.communication.objectifiers.XStreamObjectifier();
    }
}
