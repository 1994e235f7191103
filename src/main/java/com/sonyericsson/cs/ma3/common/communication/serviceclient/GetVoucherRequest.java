/*
 * Client request that holds the phone's IMEI as a string and an order number as a long, both
 * readable through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks the voucher service for the voucher of a phone's order.
 */
public class GetVoucherRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private static final String procedureName = "";

    private final String aImei;
    private final long aOrderNumber;

    /**
     * Neither value is checked: a null IMEI and a zero or negative order number are stored as
     * given.
     */
    public GetVoucherRequest(final String imei, final long orderNumber) {
        this.aImei = imei;
        this.aOrderNumber = orderNumber;
    }

    public String getImei() {
        return aImei;
    }

    public long getOrderNumber() {
        return aOrderNumber;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
