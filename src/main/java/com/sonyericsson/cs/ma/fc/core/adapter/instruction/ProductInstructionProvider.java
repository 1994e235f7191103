/*
 * Maps a product's connection type to the matching instruction set and lets callers read or change
 * the locale for instruction text, which InstructionMessages holds. getInstructions is the entry
 * point. It reads the type from the product's connection info, logs a missing type, and delegates
 * to instructionsForType. That method picks a builder from InstructionSets, DeviceInstructions or
 * InstructionSetFactory. Failures while building are logged together with the exception and
 * returned as null, so callers must handle a null result. The logger and the two decoded message
 * prefixes are static and shared by all instances.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.ConnectionType;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionProvider;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Locale;

public class ProductInstructionProvider implements InstructionProvider {
    /**
     * Index 1 prefixes the missing-type error and index 0 prefixes the build-failure error.
     */
    private static final String[] strings;
    private static LoggerInterface logger;
    static {
        strings = new String[]{decode(""), decode("")};
        logger = LoggingHandler.createLogger();
    }

    // Decodes a string that is XOR-ed with a repeating five-char key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Each case that calls InstructionSets passes three button-specific messages:
     * press-and-connect, keep-holding and release. The fast-port, fixed-battery and micro USB
     * variants therefore differ only in the key they name. A type with no case returns null, and a
     * null type makes the switch throw NullPointerException.
     */
    InstructionSet instructionsForType(ConnectionType connectionType) {
        switch (connectionType) {
            case FAST_PORT_2:
                return InstructionSets.fastPortInstructions(InstructionMessages.Press2AndConnectUsbCable, InstructionMessages.ContinueHolding2Button, InstructionMessages.Release2Button);
            case FAST_PORT_5:
                return InstructionSets.fastPortInstructions(InstructionMessages.Press5AndConnectUsbCable, InstructionMessages.ContinueHolding5Button, InstructionMessages.Release5Button);
            case FAST_PORT_C:
                return InstructionSets.fastPortInstructions(InstructionMessages.PressCAndConnectUsbCable, InstructionMessages.ContinueHoldingCButton, InstructionMessages.ReleaseCButton);
            case FAST_PORT_C_FIXED_BATTERY:
                return InstructionSets.fixedBatteryInstructions(InstructionMessages.PressCAndConnectUsbCable, InstructionMessages.ContinueHoldingCButton, InstructionMessages.ReleaseCButton);
            case FAST_PORT_CALL:
                return InstructionSets.fastPortInstructions(InstructionMessages.PressCallAndConnectUsbCable, InstructionMessages.ContinueHoldingCallKey, InstructionMessages.ReleaseCallKey);
            case LIVEVIEW:
                return InstructionSets.liveViewInstructions();
            case MICRO_USB_C:
                return InstructionSets.microUsbInstructions(InstructionMessages.PressCAndConnectUsbCable, InstructionMessages.ContinueHoldingCButton, InstructionMessages.ReleaseCButton);
            case MICRO_USB_HOME:
                return InstructionSets.microUsbInstructions(InstructionMessages.PressHomeAndConnectUsbCable, InstructionMessages.ContinuePressingHomeKey, InstructionMessages.ReleaseHomeKey);
            case MCIRO_USB_CALL:
                return InstructionSets.microUsbInstructions(InstructionMessages.PressCallAndConnectUsbCable, InstructionMessages.ContinueHoldingCallKey, InstructionMessages.ReleaseCallKey);
            case MICRO_USB_VOLUME_DOWN:
                return DeviceInstructions.volumeDownInstructions();
            case MIS_NO_BUTTON:
                return InstructionSets.noButtonInstructions();
            // The X1 and X2 builders take no arguments.
            case X1:
                return InstructionSetFactory.usbInstructions();
            case X2:
                return InstructionSetFactory.microUsbInstructions();
            case X10:
                return DeviceInstructions.x10Instructions();
            case X10MINI:
                return DeviceInstructions.x10MiniInstructions();
            default:
                return null;
        }
    }

    public Locale getLocale() {
        return InstructionMessages.getLocale();
    }

    /**
     * setLocale is called only when the requested locale differs. The method then returns what
     * InstructionMessages reports afterwards, so the result reflects the locale it actually holds.
     */
    public Locale applyLocale(Locale locale) {
        Locale currentLocale = InstructionMessages.getLocale();
        if (!currentLocale.equals(locale)) {
            InstructionMessages.setLocale(locale);
        }
        return getLocale();
    }

    public InstructionSet getInstructions(Product product) {
        // The product and its connection info are dereferenced outside the try block, so a null
        // here is not caught below.
        ConnectionType connectionType = product.getConnectionInfo().getConnectionType();
        if (connectionType == null) {
            logger.error(AdapterConstants.EC_B5_05F, new StringBuilder(strings[1]).append(product).toString());
            // When loaded is true, a null type falls through to the switch, which throws
            // NullPointerException. The catch below logs that and returns null, so the result is
            // null either way but the log gets a second entry.
            if (!InstructionMessages.loaded) {
                return null;
            }
        }
        try {
            return instructionsForType(connectionType);
        } catch (Exception e) {
            logger.error(AdapterConstants.EC_B5_060, new StringBuilder(strings[0]).append(e.getMessage()).toString(), e);
            return null;
        }
    }
}
