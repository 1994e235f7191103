/*
 * Builds the fixed instruction sets for two cable variants, mini USB and micro USB. Each set fills
 * connect, disconnect and restart and leaves prepare and wait empty. Both methods read
 * InstructionMessages.loaded on entry and may toggle it or AdapterConstants.flag before returning.
 * The order in which they are called therefore changes that shared static state.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.List;

class InstructionSetFactory {
    /**
     * Package-private and holds no state; callers use the static methods.
     */
    InstructionSetFactory() {
    }

    static InstructionSet usbInstructions() {
        boolean isLoad = InstructionMessages.loaded;
        List<Instruction> connectSteps = InstructionListFactory.asList(InstructionMessages.InstallActiveSync, InstructionMessages.ConnectMiniUsbCableToPc, InstructionMessages.TurnOffPhone, InstructionMessages.RemoveAndReinsertBattery, InstructionMessages.PressVolumeAndPowerButtons, InstructionMessages.ContinueHoldingButtons, InstructionMessages.ConnectMiniUsbCableToPhone);
        List<Instruction> disconnectSteps = InstructionListFactory.asList(InstructionMessages.DisconnectPhone, InstructionMessages.StartPhoneAfterUpdate);
        // The restart list is the connect list with the battery-charge step inserted right after
        // the PC cable step. List order is step order.
        List<Instruction> restartSteps = InstructionListFactory.asList(InstructionMessages.InstallActiveSync, InstructionMessages.ConnectMiniUsbCableToPc, InstructionMessages.MakeSureBatteryIsHalfFull, InstructionMessages.TurnOffPhone, InstructionMessages.RemoveAndReinsertBattery, InstructionMessages.PressVolumeAndPowerButtons, InstructionMessages.ContinueHoldingButtons, InstructionMessages.ConnectMiniUsbCableToPhone);
        // ConnectorInstructions turns the null prepare and wait arguments into empty lists. It
        // would reject a null connect or disconnect list.
        InstructionSet usbInstructions = new ConnectorInstructions(ConnectorType.USB, null, connectSteps, null, disconnectSteps, restartSteps);
        // The loaded value captured before the lists were built decides whether the shared flag is
        // flipped.
        if (isLoad) {
            AdapterConstants.flag = !AdapterConstants.flag;
        }
        return usbInstructions;
    }

    static InstructionSet microUsbInstructions() {
        boolean isLoad = InstructionMessages.loaded;
        List<Instruction> connectSteps = InstructionListFactory.asList(InstructionMessages.ConnectMicroUsbCableToPc, InstructionMessages.TurnOffPhone, InstructionMessages.RemoveAndReinsertBattery, InstructionMessages.PressVolumeAndPowerButtons, InstructionMessages.WaitForLogo, InstructionMessages.ConnectMicroUsbCableToPhone);
        List<Instruction> disconnectSteps = InstructionListFactory.asList(InstructionMessages.DisconnectPhone, InstructionMessages.StartPhoneAfterUpdate);
        // As in the mini USB set, restart equals connect with the battery-charge step inserted
        // second.
        List<Instruction> restartSteps = InstructionListFactory.asList(InstructionMessages.ConnectMicroUsbCableToPc, InstructionMessages.MakeSureBatteryIsHalfFull, InstructionMessages.TurnOffPhone, InstructionMessages.RemoveAndReinsertBattery, InstructionMessages.PressVolumeAndPowerButtons, InstructionMessages.WaitForLogo, InstructionMessages.ConnectMicroUsbCableToPhone);
        InstructionSet microUsbInstructions = new ConnectorInstructions(ConnectorType.USB, null, connectSteps, null, disconnectSteps, restartSteps);
        // Here the roles swap: AdapterConstants.flag decides whether loaded is set to the inverse
        // of the value read on entry.
        if (AdapterConstants.flag) {
            InstructionMessages.loaded = !isLoad;
        }
        return microUsbInstructions;
    }
}
