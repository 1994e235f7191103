/*
 * Supplies one code of the phone as text, for example the decimal value built by HexCodeProvider.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * A code of the phone, such as its hardware revision, as text.
 */
public interface CodeProvider {

    String getCode();
}
