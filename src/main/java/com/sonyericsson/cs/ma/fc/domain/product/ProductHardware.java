/*
 * Immutable set of a product's connection hardware traits: instruction type, communication mode,
 * physical layout, socket type and placement, and flash mode button, all set once by the
 * constructor.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;

/**
 * The hardware of a product that tells how it connects.
 */
public class ProductHardware {

    /**
     * Product.ConnectionInfo turns this constant's name into a ConnectionType, so each constant
     * needs a ConnectionType of the same name.
     */
    private final InstructionType instructionType;
    private final CommunicationMode communicationMode;
    private final PhysicalLayout physicalLayout;
    private final SocketType socketType;
    private final SocketPlacement socketPlacement;
    private final FlashModeButton flashModeButton;

    /**
     * Stores every argument as given and accepts nulls.
     */
    public ProductHardware(final InstructionType instructionType, final CommunicationMode communicationMode,
            final PhysicalLayout physicalLayout, final SocketType socketType, final SocketPlacement socketPlacement,
            final FlashModeButton flashModeButton) {
        this.instructionType = instructionType;
        this.communicationMode = communicationMode;
        this.physicalLayout = physicalLayout;
        this.socketType = socketType;
        this.socketPlacement = socketPlacement;
        this.flashModeButton = flashModeButton;
    }

    /**
     * Returned as it is, possibly null, which makes the connection type lookup in Product fail.
     */
    public InstructionType getInstructionType() {
        return instructionType;
    }

    public SocketPlacement getSocketPlacement() {
        return socketPlacement;
    }

    public FlashModeButton getFlashModeButton() {
        return flashModeButton;
    }
}
