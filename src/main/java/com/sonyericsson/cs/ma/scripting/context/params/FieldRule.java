/*
 * Read-only view of a variable declaration: names and values come as single strings, along with
 * count bounds, a mode, a strictness switch and a limit.
 */
package com.sonyericsson.cs.ma.scripting.context.params;

/**
 * A rule that declares script variables: their names, optional initial values, their type and where they are
 * defined.
 */
public interface FieldRule {

    String getNames();

    String getValues();

    int getMinCount();

    int getMaxCount();

    String getFieldName();

    int getMode();

    boolean isStrict();

    int getLimit();
}
