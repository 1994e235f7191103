/*
 * Supplies instruction sets for phones that are started by holding keys while connecting. Each set
 * is built by the shared micro USB builder from three messages.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

/**
 * The instructions of the phones that are started with other keys.
 */
class DeviceInstructions {

    /**
     * @return the instructions of a phone on a micro USB cable that starts with the volume key
     */
    static InstructionSet volumeDownInstructions() {
        // The messages run from pressing volume while plugging in, through holding on, to
        // releasing volume; only the key-specific messages differ from the other two sets.
        return InstructionSets.microUsbInstructions(InstructionMessages.PressVolumeAndConnectUsbCable,
                InstructionMessages.ContinueHoldingButtons, InstructionMessages.ReleaseVolumeButton);
    }

    /**
     * @return the instructions of a phone on a micro USB cable that starts with the back key
     */
    static InstructionSet x10Instructions() {
        // Same builder as the volume case, given the back key's press, hold and release messages.
        return InstructionSets.microUsbInstructions(InstructionMessages.PressBackAndConnectUsbCable,
                InstructionMessages.ContinueHoldingBackButton, InstructionMessages.ReleaseBackKey);
    }

    /**
     * @return the instructions of a phone that starts with select, then power
     */
    static InstructionSet x10MiniInstructions() {
        // Two buttons are pressed here, select before power; the generic hold and release messages
        // follow.
        return InstructionSets.microUsbInstructions(InstructionMessages.PressAndHoldFirstSelectAndThenPower,
                InstructionMessages.ContinueHoldingButtons, InstructionMessages.ReleaseButtons);
    }
}
