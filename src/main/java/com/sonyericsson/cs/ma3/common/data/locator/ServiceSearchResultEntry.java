/*
 * Joins a list of script search info with a map from script id to service content, so one script
 * id can be looked up or removed in both. The constructor stores both as given.
 * removeMappingsToScriptId first prunes matching scripts from the list that getScripts returns,
 * then deletes the map entry for that id.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Iterator;
import java.util.Map;

@XStreamAlias("ServiceSearchResultEntry")
public class ServiceSearchResultEntry implements Binarifiable {
    /**
     * The class serial UID.
     */
    private static final long serialVersionUID = 1l;

    @XStreamAlias("ServiceSearchInfoList")
    private final ScriptSearchInfoList aScriptSearchInfoList;

    @XStreamAlias("ServiceContent")
    private final Map<Long, ServiceContent> aServiceContent;

    /**
     * Text pieces of {@link #toString()}: index 1 starts it, index 0 separates the fields.
     */
    private static final String[] TO_STRING_PARTS = { decode(""), decode("") };



    public ServiceSearchResultEntry(
            final ScriptSearchInfoList pScriptSearchInfoList,
            final Map<Long, ServiceContent> pServiceContent) {
        aScriptSearchInfoList = pScriptSearchInfoList;
        aServiceContent = pServiceContent;
    }

    /**
     * Decodes a string stored XOR-encoded in the class file.
     */
    private static String decode(final String pEncoded) {
        final char[] chars = pEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }



    public ScriptSearchInfoList getScriptSearchInfoList() {
        return aScriptSearchInfoList;
    }

    public Map<Long, ServiceContent> getServiceContent() {
        return aServiceContent;
    }

    /**
     * Returns null when no content is mapped to the id.
     */
    public ServiceContent getServiceContent(final Long pScriptId) {
        return aServiceContent.get(pScriptId);
    }

    public synchronized void removeMappingsToScriptId(final long pScriptId) {
        // Removal works through the iterator of the list that getScripts returns, so that list
        // must support Iterator.remove. The labelled outer loop runs its body once.
        final Iterator<ScriptSearchInfo> iterator = aScriptSearchInfoList.getScripts().iterator();
outer:  while (true) {
            while (iterator.hasNext()) {
                final ScriptSearchInfo scriptSearchInfo = iterator.next();
                // Every matching script is removed, not just the first, so duplicate ids are all
                // cleared.
                if (scriptSearchInfo.getScriptId() == pScriptId) {
                    iterator.remove();
                }
            }
            break outer;
        }
        // The long is boxed to a Long, which matches the map's key type; an id with no mapping
        // leaves the map unchanged.
        aServiceContent.remove(pScriptId);
    }

    @Override
    public String toString() {
        // The output is the piece at index 1, then the script list text, then the piece at index
        // 0, then the map text.
        return TO_STRING_PARTS[1] + this.aScriptSearchInfoList
                + TO_STRING_PARTS[0] + this.aServiceContent + "";
    }

}
