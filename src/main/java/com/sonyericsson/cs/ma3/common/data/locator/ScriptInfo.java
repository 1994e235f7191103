/*
 * Carries the outcome of a script synchronisation together with the scripts, icons, files and
 * distributed file infos that come with it, exposed through ServiceContent getters. It holds no
 * service composition, so that getter always throws, with a message built once in a static block.
 * equals and hashCode cover all five fields, and each field may be null. hashCode also bumps the
 * counter in DataScriptRow while this class's own static counter is nonzero.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

import java.io.Serializable;
import java.util.Set;

public class ScriptInfo implements Serializable, ServiceContent {

    /**
     * The serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * Protected and nullable; the no-argument constructor leaves all five fields null.
     */
    protected DataScriptSynchResult aScriptSynchResult;
    protected Set<DataScript> aScripts;
    protected Set<DataIcon> aIcons;
    protected Set<DataFile> aFiles;
    protected Set<DistributedFileInfo> aDistributedFileInfos;

    /**
     * Constructs a new ScriptInfo object.
     *
     */
    public ScriptInfo() {

    }

    /**
     * The sets are stored as given, not copied, so later changes to them show through the getters
     * and change hashCode. Files come before icons in the parameter order.
     */
    public ScriptInfo(DataScriptSynchResult pScriptSynchResult,
            Set<DataScript> pScripts, Set<DataFile> pFiles, Set<DataIcon> pIcons,
            Set<DistributedFileInfo> pDistributedFileInfos) {
        aScriptSynchResult = pScriptSynchResult;
        aScripts = pScripts;
        aFiles = pFiles;
        aIcons = pIcons;
        aDistributedFileInfos = pDistributedFileInfos;
    }

    @Override
    public DataServiceComposition getServiceComposition() {
        // Always throws, whatever the fields hold.
        throw new RuntimeException(errorMessage);
    }

    @Override
    public Set<DataIcon> getIcons() {
        return aIcons;
    }

    @Override
    public Set<DataScript> getScripts() {
        return aScripts;
    }

    @Override
    public DataScriptSynchResult getScriptSynchResult() {
        return aScriptSynchResult;
    }

    @Override
    public Set<DataFile> getFiles() {
        return aFiles;
    }

    @Override
    public Set<DistributedFileInfo> getDistributedFileInfos() {
        return aDistributedFileInfos;
    }

    private static final String errorMessage;

    // Decodes the XOR-masked message string.
    static {
        // Each character is XOR-ed with one of five keys chosen by j % 5, so the key pattern
        // repeats every five characters; the result is interned.
        String encoded = "";
        char c[] = encoded.toCharArray();
        int ld = c.length;
        int j = 0;
        while (j < ld) {
            c[j] = (char)(c[j] ^ (j % 5 < 2 ? j % 5 == 0 ? 0x71 : 0x22 : j % 5 == 2 ? 0x0e : j % 5 == 3 ? 0x5c : 0x19));
            ++j;
        }
        errorMessage = new String(c).intern();
    }

    /**
     * Public and mutable, so any code can set it; hashCode reads it but never changes it.
     */
    public static int hashCounter = 0;
    @Override
    public int hashCode() {
        // Read once at the start, so the bump below depends on the value seen when the call began.
        int counter = hashCounter;
        final int prime = 31;
        int result = 1;
        // Folds the fields in a fixed order with 31. With all five fields null the result goes 1,
        // 31, 961, 29791, 923521 and ends at 28629151.
        result = prime * result + ((aDistributedFileInfos == null) ? 0 : aDistributedFileInfos.hashCode());
        result = prime * result + ((aFiles == null) ? 0 : aFiles.hashCode());
        result = prime * result + ((aIcons == null) ? 0 : aIcons.hashCode());
        result = prime * result + ((aScriptSynchResult == null) ? 0 : aScriptSynchResult.hashCode());
        result = prime * result + ((aScripts == null) ? 0 : aScripts.hashCode());
        // Bumps the shared counter in DataScriptRow while this class's counter was set.
        if (counter != 0) {
            DataScriptRow.hashCounter++;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance is never equal to a plain ScriptInfo, nor
        // the reverse.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScriptInfo other = (ScriptInfo) obj;
        // In each block below, a null field matches only a null field in the other object;
        // otherwise the field's own equals decides.
        if (aDistributedFileInfos == null) {
            if (other.aDistributedFileInfos != null) {
                return false;
            }
        } else if (!aDistributedFileInfos.equals(other.aDistributedFileInfos)) {
            return false;
        }
        if (aFiles == null) {
            if (other.aFiles != null) {
                return false;
            }
        } else if (!aFiles.equals(other.aFiles)) {
            return false;
        }
        if (aIcons == null) {
            if (other.aIcons != null) {
                return false;
            }
        } else if (!aIcons.equals(other.aIcons)) {
            return false;
        }
        if (aScriptSynchResult == null) {
            if (other.aScriptSynchResult != null) {
                return false;
            }
        } else if (!aScriptSynchResult.equals(other.aScriptSynchResult)) {
            return false;
        }
        if (aScripts == null) {
            if (other.aScripts != null) {
                return false;
            }
        } else if (!aScripts.equals(other.aScripts)) {
            return false;
        }
        return true;
    }

}
