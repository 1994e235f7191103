/*
 * Orders strings by String.compareTo, so uppercase sorts before lowercase and a null argument
 * throws.
 */
package com.sonyericsson.cs.ma.command.registry;

import java.util.Comparator;

/**
 * Sorts names alphabetically.
 */
class ArgumentComparator implements Comparator<String> {

    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
