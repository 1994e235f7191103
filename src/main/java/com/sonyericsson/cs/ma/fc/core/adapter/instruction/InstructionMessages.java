/*
 * Holds localized instruction texts as public static String fields that are filled from a resource
 * bundle. The static initializer creates the logger and then loads the bundle for the JVM default
 * locale. setLocale looks up a bundle through LocaleFallbackControl, has ResourceFieldLoader write
 * its values into this class's fields, and records the locale of the bundle actually found, which
 * getLocale returns. Calling setLocale again reloads every text in place.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.generic.resource.ResourceFieldLoader;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@com.sonyericsson.cs.generic.annotation.LocalizedFields
public class InstructionMessages {

public static boolean loaded;

/**
 * These fields are filled by the ResourceFieldLoader call in setLocale; until a load succeeds they
 * keep Java's default of null.
 */
public static String CloseWirelessManager;

public static String ConnectDeskstandToPc;

public static String ConnectLiveView;

public static String ConnectMicroUsbCableToPc;

public static String ConnectMicroUsbCableToPhone;

public static String ConnectMiniUsbCableToPc;

public static String ConnectMiniUsbCableToPhone;

public static String ConnectUsbCableToPc;

public static String ContinueHolding2Button;

public static String ContinueHolding5Button;

public static String ContinueHoldingBackButton;

public static String ContinueHoldingButtons;

public static String ContinueHoldingCButton;

public static String ContinueHoldingCallKey;

public static String ContinuePressingHomeKey;

public static String DisconnectLiveView;

public static String DisconnectPhone;

public static String DisconnectCablePhoneAndPC;

public static String InsertPcCard;

public static String InsertSimInPcCard;

public static String InstallActiveSync;

public static String MakeSureBatteryIsHalfFull;

public static String MakeSurePhoneDisconnectedAndTurnOff;

public static String MakeSurePhoneDisconnected;

public static String MakeSureUsbConnectedToPc;

public static String PcCardOtherInternetConnection;

public static String PlacePhoneInDeskstand;

public static String PleaseWait;

public static String Press2AndConnectUsbCable;

public static String Press5AndConnectUsbCable;

public static String PressAndHoldFirstSelectAndThenPower;

public static String PressBackAndConnectUsbCable;

public static String PressCAndConnectUsbCable;

public static String PressCallAndConnectUsbCable;

public static String PressHomeAndConnectUsbCable;

public static String PressVolumeAndConnectUsbCable;

public static String PressVolumeAndPowerButtons;

public static String Release2Button;

public static String Release5Button;

public static String ReleaseBackKey;

public static String ReleaseButtons;

public static String ReleaseCButton;

public static String ReleaseCallKey;

public static String ReleaseHomeKey;

public static String ReleaseVolumeButton;

public static String RemoveAndReinsertBattery;

public static String RemovePcCard;

public static String RemoveSimFromPcCard;

public static String RemoveWaitAndReinsertBattery;

public static String StartPhoneAfterUpdate;

public static String TurnOffLiveView;

public static String TurnOffPhone;

public static String TurnOffPhoneAndWait;

public static String TurnOffPhoneAndWait5s;

public static String WaitForLogo;

/**
 * Logger object.
 */
private static LoggerInterface logger;
/**
 * The current locale.
 */
private static Locale currentLocale;
/**
 * Texts, kept in encoded form and decoded when the class is loaded.
 */
private static final String[] TEXTS = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
};

static {
    // The logger must be assigned before setLocale runs, because setLocale logs on both success
    // and failure. TEXTS is declared above this block, so it is already decoded when setLocale
    // reads it.
    logger = LoggingHandler.createLogger();
    setLocale(Locale.getDefault());
}

/**
 * Decodes a text stored in encoded form.
 *
 * @param encoded
 *          the encoded text
 * @return the decoded text
 */
private static String decode(final String encoded) {
    // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
    // along the string; for example, index 7 gives 7 % 5 = 2 and uses key 5.
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        final int key;
        switch (i % 5) {
            case 0:
                key = 123;
                break;
            case 1:
                key = 102;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 18;
                break;
        }
        // XOR with the same key undoes itself, so running the same loop again gives back the
        // stored form.
        chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
}

/**
 * Sets the locale.
 *
 * @param locale
 *          the requested locale
 */
public static void setLocale(final Locale locale) {
    try {
        ResourceBundle bundle;

        // LocaleFallbackControl decides which locales are tried; if no bundle matches, getBundle
        // throws MissingResourceException.
        bundle = PropertyResourceBundle.getBundle(TEXTS[1], locale,
                new LocaleFallbackControl());

        new ResourceFieldLoader().load(InstructionMessages.class, bundle);
        // The locale is taken from the bundle rather than the argument, because a fallback bundle
        // can have a different locale from the one requested.
        currentLocale = bundle.getLocale();
        logger.info(TEXTS[2] + currentLocale + TEXTS[3] + locale + TEXTS[4]);

    } catch (final MissingResourceException e) {
        // A missing bundle is logged, not rethrown, so the fields and currentLocale keep their
        // earlier values, which are still null when this happens in the static initializer.
        logger.error(com.sonyericsson.cs.ma.fc.core.adapter.internal.ErrorCodes.EC_B5_05E,
                TEXTS[0] + e.getMessage(), e);
    }
}

/**
 * Return the current locale.
 *
 * @return the current locale
 */
public static Locale getLocale() {
    // Returns null if no bundle has loaded yet.
    return currentLocale;
}
}
