/*
 * Defines how one GDFS unit is written to a channel, with byte codes naming the two target areas.
 */
package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@Keep
public interface GDFSFileSendingProtocol {
    public static final byte ACCESS_GDFS_AREA = 0x01;

    public static final byte APPLICATION_GDFS_AREA = 0x02;

    /**
     * GdfsFileSender passes its selected area code as pos.
     */
    public void writeGdfsUnit(GenericCommunicationChannel channel, int pos, GdfsUnit unit) throws IOException;
}
