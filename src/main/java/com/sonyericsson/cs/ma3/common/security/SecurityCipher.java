/*
 * Encrypts and decrypts text values, text in and text out.
 */
package com.sonyericsson.cs.ma3.common.security;

/**
 * Encrypts and decrypts texts.
 */
public interface SecurityCipher {

    String encrypt(String text);

    String decrypt(String text);
}
