/*
 * A product of the local database with its id, names, model numbers, form factor, hardware and
 * image location. Equality and display come from NamedItem, so products compare by name alone,
 * whatever their ids. The product can read its image bytes from the URL and, through the inner
 * ConnectionInfo, derive a connection type from its hardware.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.ma.domain.product.ConnectionType;
import com.sonyericsson.cs.ma.domain.product.FormFactor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A product (phone model) of the local database.
 */
public class Product extends NamedItem {

    private final long productId;
    private final List<MarketName> marketNames;
    private final List<ModelIdentifier> modelIdentifiers;
    private final Date released;
    private final Set<ModelNumber> modelNumbers;
    private final FormFactor formFactor;
    private final URL imageUrl;
    private final ProductHardware hardware;
    private final boolean exchangeUnitRequired;

    public Product(final Long productId, final String name, final List<MarketName> marketNames,
            final List<ModelIdentifier> modelIdentifiers, final Date released, final Set<ModelNumber> modelNumbers,
            final FormFactor formFactor, final URL imageUrl, final ProductHardware hardware,
            final boolean exchangeUnitRequired) {
        super(name);
        // A null id becomes 0.
        this.productId = productId == null ? 0L : productId;
        this.marketNames = marketNames;
        this.modelIdentifiers = modelIdentifiers;
        this.released = released;
        this.modelNumbers = modelNumbers;
        this.formFactor = formFactor;
        this.imageUrl = imageUrl;
        this.hardware = hardware;
        this.exchangeUnitRequired = exchangeUnitRequired;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return name;
    }

    public FormFactor getFormFactor() {
        return formFactor;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    public ProductHardware getHardware() {
        return hardware;
    }

    /**
     * @return whether the product is a phone, not a card or an accessory
     */
    public boolean isPhone() {
        // A null form factor counts as a phone, since only the two listed types are excluded.
        return formFactor != FormFactor.PcCard && formFactor != FormFactor.Accessories;
    }

    public List<MarketName> getMarketNames() {
        return marketNames;
    }

    public Set<ModelNumber> getModelNumberList() {
        return modelNumbers;
    }

    /**
     * @return the bytes of the product's image, null if it can't be read
     */
    public byte[] getImageBytes() {
        if (imageUrl == null) {
            return null;
        }
        try {
            // Opens the stream on every call; nothing is cached.
            final InputStream in = imageUrl.openStream();
            try {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                // Copies in 4096-byte pieces until read returns -1; a read of 0 just loops again.
                for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                // Closes the stream even when a read fails.
                in.close();
            }
        } catch (final IOException e) {
            // Any open or read failure gives null, the same as having no URL, so callers can't
            // tell the two apart.
            return null;
        }
    }

    /**
     * Returns a new inner object on every call, tied to this product's hardware.
     */
    public ConnectionInfo getConnectionInfo() {
        return new ConnectionInfo();
    }

    /**
     * How the product connects.
     */
    public class ConnectionInfo {

        /**
         * @return the connection type that the product's instruction type names
         */
        public ConnectionType getConnectionType() {
            // Maps by constant name: throws IllegalArgumentException if ConnectionType has no
            // constant of that name, and NullPointerException if the hardware or its instruction
            // type is null.
            return ConnectionType.valueOf(hardware.getInstructionType().name());
        }
    }
}
