/*
 * Carries a service composition together with its plain files and distributed file descriptors as
 * a ServiceContent. Only the composition, file and distributed-file getters return data, each
 * handing back the reference the constructor received. The icon, script and script-synch getters
 * always throw a RuntimeException whose message the static initializer builds once.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Set;

@XStreamAlias(value = "ServiceCompositionInfo")
public class ServiceCompositionInfo
        implements ServiceContent {

    private static final long serialVersionUID = 1L;
    private final DataServiceComposition aServiceComposition;
    private final Set<DataFile> aFiles;
    private final Set<DistributedFileInfo> aDistributedFileInfos;

    public ServiceCompositionInfo(DataServiceComposition pServiceComposition,
            Set<DataFile> pFiles, Set<DistributedFileInfo> pDistributedFileInfos) {
        aServiceComposition = pServiceComposition;
        aFiles = pFiles;
        aDistributedFileInfos = pDistributedFileInfos;
    }

    @Override
    public Set<DataIcon> getIcons() {
        // Fails on every call, so code that handles ServiceContent in general cannot get icons
        // from this type; the same holds for scripts and the synch result below.
        throw new RuntimeException(errorMessage);
    }

    @Override
    public DataScriptSynchResult getScriptSynchResult() {
        throw new RuntimeException(errorMessage);
    }

    @Override
    public Set<DataScript> getScripts() {
        throw new RuntimeException(errorMessage);
    }

    @Override
    public Set<DistributedFileInfo> getDistributedFileInfos() {
        return aDistributedFileInfos;
    }

    @Override
    public Set<DataFile> getFiles() {
        return aFiles;
    }

    @Override
    public DataServiceComposition getServiceComposition() {
        return aServiceComposition;
    }

    private static final String errorMessage;

    // Decodes the XOR-masked message string.
    static {
        // Single-pass form of the label decoding: each char is XORed with the key chosen by j % 5,
        // for example j = 3 selects 0x5a, and the result is interned into errorMessage.
        String encoded = "";
        char c[] = encoded.toCharArray();
        int ld = c.length;
        int j = 0;
        while (j < ld) {
            c[j] = (char)(c[j] ^ (j % 5 < 2 ? j % 5 == 0 ? 0x4d : 0x66 : j % 5 == 2 ? 0x7e : j % 5 == 3 ? 0x5a : 0x2e));
            ++j;
        }
        errorMessage = new String(c).intern();
    }

}
