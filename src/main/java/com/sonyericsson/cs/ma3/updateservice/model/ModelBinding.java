package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * Receives what the user chose on a page.
 *
 * @param <T> the kind of choice
 */
public interface ModelBinding<T> {

    /**
     * @param choice what the user chose
     */
    void callback(T choice);
}
