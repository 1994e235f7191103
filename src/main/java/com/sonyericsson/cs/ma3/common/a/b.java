/*
 * Single-method contract; an implementer may refuse the copy by throwing
 * CloneNotSupportedException.
 */
package com.sonyericsson.cs.ma3.common.a;

/**
 * An object that can copy itself with everything it refers to.
 */
public interface b {

    Object deepClone() throws CloneNotSupportedException;
}
