/*
 * Factory that PageBuilder calls on the event thread to create a page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

/**
 * Creates a page.
 *
 * @param <T> the page
 */
public interface PageSupplier<T> {

    T get();
}
