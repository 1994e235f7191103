/*
 * Gives the connection instructions of each product in a locale, which getLocale reads and
 * applyLocale changes.
 */
package com.sonyericsson.cs.ma.fc.core.instruction;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Locale;

/**
 * Connection instructions of each product.
 */
public interface InstructionProvider extends InstructionHandler {

    Locale getLocale();

    Locale applyLocale(Locale locale);

    InstructionSet getInstructions(Product product);
}
