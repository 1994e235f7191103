/*
 * One parsed item of a service response: a trimmed name and its integer code, both fixed at
 * construction.
 */
package com.sonyericsson.cs.ma3.service.response;

/**
 * One item of a service response: a name and its code, -1 when it failed.
 */
public class ResponseItem {
    private final String name;
    private final int code;

    public ResponseItem(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
