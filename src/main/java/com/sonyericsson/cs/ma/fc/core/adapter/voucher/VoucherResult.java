/*
 * Immutable holder of one voucher's code string, which is returned as given.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.voucher;

/**
 * A voucher from the voucher service.
 */
public class VoucherResult {

    private final String code;

    public VoucherResult(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
