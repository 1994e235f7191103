/*
 * Implements PreferenceStore on the Eclipse and OSGi preference APIs. Reads go through the
 * platform preferences service by qualifier and key. Writes land in one node taken from
 * ServiceSettings at construction and reach storage only when flush is called. A decoded text
 * becomes the message of the IOException raised when flushing fails.
 */
package com.sonyericsson.cs.ma3.updateservice.preferences;

import com.sonyericsson.cs.preferences.Preference;
import com.sonyericsson.cs.ma3.updateservice.model.ServiceSettings;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

final class PlatformPreferenceStore implements PreferenceStore
{
    /**
     * Node named by ServiceSettings' node name; set once in the constructor and used by put and
     * flush.
     */
    private Preferences preferences;
    private static final String strings;

    static {
        // decodes the message text; each character is xor-ed with a key cycling every five positions
        char[] out = "".toCharArray();
        int length = out.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 39;
                break;
            case 1:
                key = 54;
                break;
            case 2:
                key = 124;
                break;
            case 3:
                key = 95;
                break;
            default:
                key = 95;
                break;
            }
            out[i] = (char) (out[i] ^ key);
            i++;
        }
        strings = new String(out).intern();
    }

    PlatformPreferenceStore(){
    	boolean previous = PreferenceStoreHolder.flag;
        this.preferences = ServiceSettings.INSTANCE.getPreferences().getNode(ServiceSettings.INSTANCE.getNodeName());
        if(previous){
        	PageFlags.flag = !PageFlags.flag;
        }
    }

    @Override
    public String get(Preference<String> key) {
    	boolean previous = PreferenceStoreHolder.flag;
        // Null contexts make the service use its default scope lookup order; the key's default
        // value comes back when no scope defines the key.
        String result = Platform.getPreferencesService().getString(key.getQualifier(), key.getKey(), (String)key.getDefaultValue(), null);
        if(PageFlags.flag)
        		PreferenceStoreHolder.flag =!previous;
        return result;

    }

    @Override
    public void put(Preference<String> key, String value) {
         // Only the key, not its qualifier, selects the entry in the node, and the change stays in
         // memory until flush.
         this.preferences.put(key.getKey(), value);
    }

    @Override
    public void flush() throws IOException {
        try {
            this.preferences.flush();
        } catch (BackingStoreException ex) {
            // Wraps BackingStoreException and keeps it as the cause, so callers deal only with
            // IOException.
            throw new IOException(strings, ex);
        }
    }
}
