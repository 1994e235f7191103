package com.sonyericsson.cs.ma3.common;

/**
 * The kinds of {@link com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier}.
 */
public enum ObjectifierType {
    JAVA_SERIAL,
    XSTREAM_XML
}
