/*
 * Runs a PageSupplier on the event thread and returns its page. On the event thread it calls the
 * supplier directly; elsewhere it blocks the caller until the event thread has run it.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Creates pages on the event thread.
 *
 * @param <T> the page
 */
public class PageBuilder<T> {

    /**
     * @param supplier creates the page
     * @return the page, created on the event thread
     */
    public T build(final PageSupplier<T> supplier) {
        if (SwingUtilities.isEventDispatchThread()) {
            return supplier.get();
        }
        // A one-element holder, because the lambda cannot assign a local variable.
        final Object[] page = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> page[0] = supplier.get());
        } catch (InterruptedException e) {
            // After an interrupt the page may not have been created yet, so the method can return
            // null.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // An exception thrown by the supplier comes back here wrapped in an
            // IllegalStateException.
            throw new IllegalStateException(e.getCause());
        }
        @SuppressWarnings("unchecked")
        T result = (T) page[0];
        return result;
    }
}
