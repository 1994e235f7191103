/*
 * Holds one connector's instruction lists for each phase of a session (prepare, connect, wait,
 * disconnect and restart) and exposes them through the InstructionSet getters. The constructor
 * passes every list through emptyIfNull, so the getters return a read-only view or an empty list
 * and never null. The constructor's error text and the labels used by toString are decoded once
 * into a static array when the class loads.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.Collections;
import java.util.List;

class ConnectorInstructions implements InstructionSet {
    /**
     * Decoded at class load. Index 0 is the constructor's error message. Indices 4, 5, 1, 3, 6 and
     * 2 are the labels toString places before the type and before each step list, in that order.
     */
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    private final List<Instruction> prepareSteps;
    private final List<Instruction> connectSteps;
    private final List<Instruction> waitSteps;
    private final List<Instruction> disconnectSteps;
    private final List<Instruction> restartSteps;
    private final ConnectorType connectorType;

    /**
     * The connector type and the connect and disconnect lists are required. Prepare, wait and
     * restart may be null and then read as empty lists. The arguments are positional: list through
     * list5 feed prepare, connect, wait, disconnect and restart in that order.
     */
    ConnectorInstructions(ConnectorType connectorType, List<? extends Instruction> list, List<? extends Instruction> list2, List<? extends Instruction> list3, List<? extends Instruction> list4, List<? extends Instruction> list5) {
        if (connectorType == null || list2 == null || list4 == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        this.connectorType = connectorType;
        this.prepareSteps = emptyIfNull(list);
        this.connectSteps = emptyIfNull(list2);
        this.waitSteps = emptyIfNull(list3);
        this.disconnectSteps = emptyIfNull(list4);
        this.restartSteps = emptyIfNull(list5);
    }

    // Decodes a string that is XOR-ed with a repeating five-char key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 7;
                    break;
            }
            // XOR with the same key twice restores the input, so this method is its own inverse.
            // Interning the result makes equal decoded strings share one instance.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    public ConnectorType getConnectorType() {
        return this.connectorType;
    }

    /**
     * Returns an unmodifiable view, not a copy. Later changes to the caller's list still show
     * through the getters, while writes through the view throw UnsupportedOperationException.
     */
    static List<Instruction> emptyIfNull(List<? extends Instruction> list) {
        return list == null ? Collections.<Instruction>emptyList() : Collections.<Instruction>unmodifiableList(list);
    }

    public List<Instruction> getPrepareSteps() {
        return this.prepareSteps;
    }

    public List<Instruction> getConnectSteps() {
        return this.connectSteps;
    }

    public List<Instruction> getWaitSteps() {
        return this.waitSteps;
    }

    public List<Instruction> getDisconnectSteps() {
        return this.disconnectSteps;
    }

    public List<Instruction> getRestartSteps() {
        return this.restartSteps;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(strings[4]);
        // Steps are appended in phase order, and each list prints through its own toString, so an
        // empty phase shows as [].
        stringBuilder.append(this.connectorType).append(strings[5]).append(getPrepareSteps()).append(strings[1]).append(getConnectSteps()).append(strings[3]).append(getWaitSteps()).append(strings[6]).append(getDisconnectSteps()).append(strings[2]).append(getRestartSteps());
        return stringBuilder.toString();
    }
}
