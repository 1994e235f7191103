/*
 * Exposes message texts for local database initialization as public static String fields, filled
 * once during class initialization. The static block builds a bundle name, loads that bundle
 * through getBundle and passes it to initialize, which hands the class and the bundle to
 * ResourceFieldLoader.load.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.internal;

import com.sonyericsson.cs.generic.annotation.Messages;
import com.sonyericsson.cs.generic.resource.ResourceFieldLoader;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@Messages
public class LocalDbMessages {
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB;
    public static String ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES;
    public static String InitLocalDbMethod_InitLocalDB;

    // Decodes the bundle name; each character is XORed with a key cycling over five values.
    static {
        char c;
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            switch (i % 5) {
                case 0:
                    c = '^';
                    break;
                case 1:
                    c = 1;
                    break;
                case 2:
                    c = 'F';
                    break;
                case 3:
                    c = '3';
                    break;
                default:
                    c = 'K';
                    break;
            }
            chars[i] = (char) (chars[i] ^ c);
            i++;
        }
        // If no bundle with the built name is found, getBundle throws MissingResourceException,
        // which surfaces as ExceptionInInitializerError on first use of the class.
        initialize(PropertyResourceBundle.getBundle(new String(chars).intern()));
    }

    /**
     * Kept private so the class serves only as a holder of static fields.
     */
    private LocalDbMessages() {
    }

    /**
     * Called once from the static block, and the six fields have no initializers, so any value
     * they hold comes from this load.
     */
    private static void initialize(ResourceBundle resourceBundle) {
        new ResourceFieldLoader().load(LocalDbMessages.class, resourceBundle);
    }
}
