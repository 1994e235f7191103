/*
 * Answers identification queries from two sources without talking to the device. IMEI, MEID, CID
 * and software numbers come from the session's statistics record. Color, DRM keys and named
 * identifiers come from the identifier source. Nothing is cached; every call reads the sources
 * again.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.tess.api.device.Color;
import com.sonyericsson.cs.ma.tess.api.device.DRMKeys;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

/**
 * The identification of the device that a service runs on, as the session's identification found it: the
 * identifiers it read, and what it noted in the session's statistics (IMEI, MEID, the software before the update as
 * the primary software, the customization (CDA) as the secondary one). It reads no boot revision.
 */
class SessionIdentification implements IdentificationResult {

    private final IdentifierSource identifiers;
    private final SessionStatistics statistics;

    SessionIdentification(final IdentifierSource identifiers, final SessionStatistics statistics) {
        this.identifiers = identifiers;
        this.statistics = statistics;
    }

    @Override
    public String getIMEI() {
        return statistics.getStatistics().getIMEI();
    }

    @Override
    public String getMEID() {
        return statistics.getStatistics().getMEID();
    }

    /**
     * @return the type allocation code: the first eight digits of the IMEI
     */
    @Override
    public String getTAC8() {
        // Needs an IMEI of at least eight characters: "123456789012345" gives "12345678". A null
        // IMEI throws NullPointerException, and a shorter one throws
        // StringIndexOutOfBoundsException.
        return getIMEI().substring(0, 8);
    }

    @Override
    public int getCID() {
        // The CID is stored as a string, so a null or non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(statistics.getStatistics().getCid());
    }

    /**
     * @return the color that an identifier of the device names, null if none does
     */
    @Override
    public Color getColor() {
        // The first identifier, in source order, whose value exactly equals a Color constant name
        // wins. The match is case-sensitive, and identifier names are ignored.
        for (final Identifier identifier : identifiers.getIdentifiers()) {
            for (final Color color : Color.values()) {
                if (color.name().equals(identifier.getValue())) {
                    return color;
                }
            }
        }
        return null;
    }

    /**
     * @return the value of the device's identifier named as the key
     */
    @Override
    public String getDRMKey(final DRMKeys drmKey) {
        return getIdentifier(drmKey.name());
    }

    @Override
    public String getCDA() {
        // Index 1 in the before context is the same slot that SessionStatisticsUtil writes for SW2
        // before-values.
        return statistics.getSecondarySoftwareInfo(1, DeviceUpdateContext.BEFORE).getSwNumber();
    }

    @Override
    public String getApplicationSoftwareID() {
        return software().getSwNumber();
    }

    @Override
    public String getApplicationSoftwareRev() {
        return software().getSwVersion();
    }

    @Override
    public String getBoot() {
        throw new UnsupportedOperationException("The identification of the session reads no boot revision");
    }

    @Override
    public String getIdentifier(final String name) {
        return identifiers.getValue(name);
    }

    private DeviceSoftwareInfo software() {
        // Shared by both application software getters, so both read the primary before-update slot
        // that an SW1 before-store fills.
        return statistics.getSoftwareInfo(1, DeviceUpdateContext.BEFORE);
    }
}
