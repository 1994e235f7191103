package com.sonyericsson.cs.device.protocol.ta;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * Writes the units of a TA file to the open TA partition of the phone, with the unit numbers that the modify data
 * of the file changes.
 */
public class TaFileSenderLogic {

    public void sendTaFile(TaFileSendingProtocol protocol, GenericCommunicationChannel channel, TAFileParser parser,
            long fileId, ModifyDataContent[] modifyData, long timeout) throws LocalIoException {
        try {
            for (long unit = parser.getNextUnit(); unit != -1; unit = parser.getNextUnit()) {
                protocol.writeTaUnit(channel, new TAUnit(unitNumber(unit, fileId, modifyData), parser.getUnitData()));
            }
        } catch (Exception e) {
            throw new LocalIoException(e);
        }
    }

    private static long unitNumber(long unit, long fileId, ModifyDataContent[] modifyData) {
        for (ModifyDataContent change : modifyData) {
            if (change.getFileId() == fileId && change.getOption() == ModifyDataType.UNIT_NUMBER
                    && change.getUnitNo() == unit) {
                return change.getNewUnitNo();
            }
        }
        return unit;
    }
}
