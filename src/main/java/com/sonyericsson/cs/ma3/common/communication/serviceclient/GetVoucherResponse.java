/*
 * Reply with final fields that pairs an int result code with a voucher code string.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The voucher service's answer: 1 with the code of the voucher, else why there is none.
 */
public class GetVoucherResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final int aResponse;
    private final String aVoucherCode;

    public GetVoucherResponse(final int response, final String voucherCode) {
        this.aResponse = response;
        // Nothing ties the two values together here: any code is accepted with any voucher string,
        // including null.
        this.aVoucherCode = voucherCode;
    }

    public int getResponse() {
        return aResponse;
    }

    public String getVoucherCode() {
        return aVoucherCode;
    }
}
