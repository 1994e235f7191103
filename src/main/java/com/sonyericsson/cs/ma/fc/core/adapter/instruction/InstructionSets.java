package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.List;

/**
 * Class containing static method
 * for getting connection requirements.
 */
class InstructionSets {
/**
 * Gets the connect USBEquipment instructions for a Live View.
 *
 * @return The instructions.
 */
static InstructionSet liveViewInstructions() {
    final List<InstructionText> connect = InstructionListFactory.create(
            InstructionMessages.TurnOffLiveView,
            InstructionMessages.ConnectLiveView,
            InstructionMessages.PressAndHoldFirstSelectAndThenPower);

    final List<InstructionText> disconnect = InstructionListFactory.create(InstructionMessages.ReleaseButtons);

    final List<InstructionText> delete = InstructionListFactory.create(InstructionMessages.DisconnectLiveView);

    return new ConnectorInstructions(ConnectorType.USB, null, connect, disconnect, delete, null);
}

/**
 * Gets the instructions to connect a phone with a micro USB cable.
 *
 * @param buttonText
 *          the method text for the equipment
 * @param overviewText
 *          The overview text
 * @param powerOnText
 *          The power on text
 * @return the instructions
 */
static InstructionSet microUsbInstructions(final String buttonText, final String overviewText,
        final String powerOnText) {

    final List<InstructionText> connect = InstructionListFactory.create(
            InstructionMessages.TurnOffPhone,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.ConnectMicroUsbCableToPc,
            buttonText,
            overviewText);

    final List<InstructionText> disconnect = InstructionListFactory.create(
            powerOnText);

    final List<InstructionText> delete = InstructionListFactory.create(
            InstructionMessages.DisconnectPhone,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.StartPhoneAfterUpdate);

    final List<InstructionText> noPrompt = InstructionListFactory.create(
            InstructionMessages.MakeSureBatteryIsHalfFull,
            InstructionMessages.MakeSurePhoneDisconnectedAndTurnOff,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.MakeSureUsbConnectedToPc,
            buttonText);
    return new ConnectorInstructions(ConnectorType.USB, null, connect, disconnect, delete, noPrompt);
}

/**
 * Gets the instructions to connect a phone with a USB cable.
 *
 * @param buttonText
 *          the method text for the equipment
 * @param overviewText
 *          The overview text
 * @param powerOnText
 *          The power on text
 * @return the instructions
 */
static InstructionSet fastPortInstructions(final String buttonText, final String overviewText,
        final String powerOnText) {

    final List<InstructionText> connect = InstructionListFactory.create(
            InstructionMessages.TurnOffPhone,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.ConnectUsbCableToPc,
            buttonText,
            overviewText);

    final List<InstructionText> disconnect = InstructionListFactory.create(
            powerOnText);

    final List<InstructionText> delete = InstructionListFactory.create(
            InstructionMessages.DisconnectPhone,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.StartPhoneAfterUpdate);

    final List<InstructionText> noPrompt = InstructionListFactory.create(
            InstructionMessages.MakeSureBatteryIsHalfFull,
            InstructionMessages.MakeSurePhoneDisconnectedAndTurnOff,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.MakeSureUsbConnectedToPc,
            buttonText);

    return new ConnectorInstructions(ConnectorType.USB, null, connect, disconnect, delete, noPrompt);
}

/**
 * Gets the instructions to connect a phone with a USB cable after turning it off and waiting.
 *
 * @param buttonText
 *          the method text for the equipment
 * @param overviewText
 *          The overview text
 * @param powerOnText
 *          The power on text
 * @return the instructions
 */
static InstructionSet fixedBatteryInstructions(final String buttonText, final String overviewText,
        final String powerOnText) {

    final List<InstructionText> connect = InstructionListFactory.create(
            InstructionMessages.TurnOffPhoneAndWait,
            InstructionMessages.ConnectUsbCableToPc,
            buttonText,
            overviewText);

    final List<InstructionText> disconnect = InstructionListFactory.create(
            powerOnText);

    final List<InstructionText> delete = InstructionListFactory.create(
            InstructionMessages.DisconnectPhone,
            InstructionMessages.StartPhoneAfterUpdate);

    final List<InstructionText> noPrompt = InstructionListFactory.create(
            InstructionMessages.MakeSureBatteryIsHalfFull,
            InstructionMessages.MakeSurePhoneDisconnectedAndTurnOff,
            InstructionMessages.MakeSureUsbConnectedToPc,
            buttonText);

    return new ConnectorInstructions(ConnectorType.USB, null, connect, disconnect, delete, noPrompt);
}

/**
 * Gets the instructions to connect a phone in a deskstand.
 *
 * @return the instructions
 */
static InstructionSet noButtonInstructions() {

    final List<InstructionText> connect = InstructionListFactory.create(
            InstructionMessages.ConnectDeskstandToPc);

    final List<InstructionText> disconnect = InstructionListFactory.create(
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.PlacePhoneInDeskstand);

    final List<InstructionText> wait = InstructionListFactory.create(
            InstructionMessages.PleaseWait);

    final List<InstructionText> delete = InstructionListFactory.create(
            InstructionMessages.DisconnectPhone,
            InstructionMessages.RemoveAndReinsertBattery,
            InstructionMessages.StartPhoneAfterUpdate);

    return new ConnectorInstructions(ConnectorType.MIS, connect, disconnect, wait, delete, disconnect);
}
}
