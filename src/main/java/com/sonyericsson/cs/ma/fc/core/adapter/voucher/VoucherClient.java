/*
 * Asks a remote service for a voucher for a product and turns the reply into a VoucherResult or
 * null. The constructor reads the service mode once; only mode 2 goes on to read the voucher URL
 * from configuration, and otherwise the URL stays null. requestVoucher checks the product and
 * whether its model supports vouchers before sending, then hands a correctly typed reply to
 * parseVoucher, which maps the response code to a result. Rejected, unsupported and failed
 * requests are logged and return null. Log text comes from a string table built when the class
 * loads.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.voucher;

import com.sonyericsson.cs.ma3.serviceclient.core.config.Configuration;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVoucherRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVoucherResponse;
import com.sonyericsson.cs.ma3.common.product.ModelSupport;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ConfigKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.mode.ServiceMode;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Requests vouchers for products from the voucher service.
 */
public class VoucherClient {
    private static final String[] STRINGS;

    static {
        final String[] masked = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            STRINGS[index] = decode(masked[index]);
        }
    }

    /**
     * A single static logger is shared by all instances.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /** Service URL. Can be null if service is not used. */
    private final URL serviceUrl;

    /**
     * Constructor for VoucherClient.
     * Uses the {@link ConfigurationSource} to get the service URL.
     */
    public VoucherClient() {
        final ServiceMode availability = ServiceMode.getInstance();
        // Any mode other than 2 leaves serviceUrl null and returns before configuration is read.
        if (availability.getMode() != 2) {
            serviceUrl = null;
            logger.info(STRINGS[0]);
            return;
        }
        final Configuration external = Configuration.getInstance();

        URL tmpUrl = null;
        final String urlString = external.getValue(ConfigKeys.VOUCHER_SERVICE_URL);
        // A missing value, an empty value and a malformed URL all leave the URL null; a malformed
        // one is only logged, and the constructor does not throw.
        if (urlString != null && !urlString.isEmpty()) {
            try {
                tmpUrl = new URL(urlString);
            } catch (MalformedURLException ex) {
                logger.error(AdapterConstants.EC_B5_052, new StringBuilder(STRINGS[2]).append(urlString).append(STRINGS[4]).append(ex.getMessage()).toString(), ex);
            }
        }
        // The final field is assigned exactly once, after the try block, from the temporary
        // variable.
        serviceUrl = tmpUrl;

        if (serviceUrl != null) {
            logger.info(new StringBuilder(STRINGS[3]).append(serviceUrl).toString());
        } else {
            logger.info(STRINGS[1]);
        }
    }

    /** Undoes the XOR masking of the string table entries. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // The same five-step key cycle as elsewhere; index 9 gives 9 % 5 = 4 and falls to the
            // default key.
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /** Always returns {@code false}. */
    public boolean isSupported() {
        return false;
    }

    /**
     * Requests a voucher for a product.
     *
     * @param productId   Identity of the product.
     * @param orderNumber Order number for order that matches the product.
     * @return Voucher for the product. Null if no voucher code can be retrieved.
     */
    public VoucherResult requestVoucher(final IMEI productId, final long orderNumber) {
        // A null product is logged as an error and no request is sent.
        if (productId == null) {
            logger.error(AdapterConstants.EC_B5_050, STRINGS[11]);
            return null;
        }

        final String serviceCode = productId.getModelNumber().toString();
        // Support is decided from the model number text alone; unsupported models are logged only
        // at debug level.
        if (!ModelSupport.isVoucherSupported(serviceCode)) {
            logger.debug(new StringBuilder(STRINGS[13]).append(productId.getModelNumber().toString()).append(STRINGS[14]).toString());
            return null;
        }

        // The request carries the product identity as a string, together with the order number.
        final GetVoucherRequest request = new GetVoucherRequest(productId.toString(), orderNumber);

        final ServerResponse response;
        // The catch turns any exception thrown while sending or parsing into a logged error and a
        // null result.
        try {
            response = ServiceRequestSender.send(serviceUrl, request);

            // Any other reply type, including a null response, for which instanceof is false, is
            // logged as an error.
            if (response instanceof GetVoucherResponse) {
                return parseVoucher((GetVoucherResponse) response);
            } else {
                logger.error(AdapterConstants.EC_B5_051, new StringBuilder(STRINGS[15]).append(response).toString());
                return null;
            }
        } catch (Exception ex) {
            logger.error(AdapterConstants.EC_B5_054, new StringBuilder(STRINGS[12]).append(ex.getMessage()).toString(), ex);
            return null;
        }
    }

    VoucherResult parseVoucher(final GetVoucherResponse voucherResponse) {
        // Only code 1 with a non-empty voucher code produces a result. For example, code 1 with ""
        // logs an error and falls through to null. Codes 2 to 5 are logged at debug level, and any
        // other code returns null without logging.
        switch (voucherResponse.getResponse()) {
            case 1:
                final String voucherCode = voucherResponse.getVoucherCode();
                if (voucherCode == null || voucherCode.isEmpty()) {
                    logger.error(AdapterConstants.EC_B5_053, STRINGS[9]);
                    break;
                }
                logger.info(STRINGS[5]);
                return new VoucherResult(voucherCode);

            case 2:
                logger.debug(STRINGS[10]);
                break;

            case 3:
                logger.debug(STRINGS[6]);
                break;

            case 4:
                logger.debug(STRINGS[8]);
                break;

            case 5:
                logger.debug(STRINGS[7]);
                break;

            default:
                break;
        }

        // Reached by every path except a successful code 1.
        return null;
    }
}
