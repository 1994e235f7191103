/*
 * Chooses, from a list of update scripts, at most one content-refresh script and one update script
 * for a device and packs them into an UpdateSessionInfo. getResult(true) runs selectUpdates, which
 * asks the UpdateOptionResolver whether each script applies to the device identifiers and hands
 * each applicable one to collectScript. collectScript stores the first list info of each type, and
 * checkRevision requires all collected scripts to share one revision. Those checks throw
 * IllegalArgumentException, which selectUpdates logs and turns into a null result.
 * getResult(false) skips the resolver and takes the first script of each type by service name.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.common.util.IdentifierUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSessionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/*package*/ class ScriptUpdateSelector {
    /**
     * Message fragments and identifier categories looked up by index; indexes 10 and 11 are the
     * two categories getRevisionValue accepts.
     */
    private static final String[] strings;
    private static final LoggerInterface logger;

    private final UpdateOptionResolver updateOptionResolver;
    private final List<DataUpdateScript> scripts;
    private final DataIdentifier[] deviceIdentifiers;
    /**
     * Revision shared by the scripts collected so far; the first checkRevision call sets it and
     * every later call compares against it.
     */
    private String revision = null;
    /**
     * List infos of the first collected content-refresh and update scripts; selectUpdates clears
     * both before each pass.
     */
    private DataScriptListInfo contentRefreshInfo;
    private DataScriptListInfo updateInfo;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        logger = LoggingHandler.createLogger();
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 44;
                break;
            case 1:
                key = 17;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 7;
                break;
            default:
                key = 70;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ScriptUpdateSelector(List<DataUpdateScript> scripts, DataIdentifier[] deviceIdentifiers, UpdateOptionResolver updateOptionResolver)
    {
        this.scripts = scripts;
        this.deviceIdentifiers = deviceIdentifiers;
        this.updateOptionResolver = updateOptionResolver;
    }

    /**
     * The first call stores the revision and returns at once when GetScriptTask.instanceCount is
     * zero; otherwise it falls through to the comparison. Any later call with a different revision
     * throws, naming the stored value and the new one.
     */
    void checkRevision(String revision)
            throws IllegalArgumentException
    {
        if (this.revision == null)
        {
            this.revision = revision;
            if (GetScriptTask.instanceCount == 0)
                return;
        }
        if (!this.revision.equals(revision))
        {
            StringBuilder message = new StringBuilder(strings[1]);
            message.append(this.revision).append(strings[0]).append(revision);
            throw new IllegalArgumentException(message.toString());
        }
    }

    void collectScript(DataUpdateScript script)
            throws IllegalArgumentException
    {
        // Snapshot of the shared counter; the early returns below happen only when it is zero.
        int instanceCount = GetScriptTask.instanceCount;
        DataScriptListInfo listInfo = script.getDataScriptListInfo();
        String serviceName = listInfo.aServiceName;
        ServiceType serviceType = ServiceType.toServiceType(serviceName);
        String scriptRevision = getRevisionValue(script.getRevisionIdentifiers());
        StringBuilder message = null;
        // A second content-refresh script reaches the throw because the stored info is no longer
        // null, and the message names both script ids. The revision check runs after the info is
        // stored, so a mismatch leaves the new info recorded when the exception propagates.
        if (serviceType == ServiceType.UPDATE_CONTENT_REFRESH)
        {
            if (this.contentRefreshInfo == null)
            {
                this.contentRefreshInfo = listInfo;
                checkRevision(scriptRevision);
                if (instanceCount == 0)
                    return;
            }
            message = new StringBuilder(strings[9]);
            message.append(this.contentRefreshInfo.aScriptId);
            message.append(strings[4]).append(listInfo.aScriptId);
            message.append(strings[7]);
            throw new IllegalArgumentException(message.toString());
        }
        else if (serviceType == ServiceType.UPDATE)
        {
            if (this.updateInfo == null)
            {
                this.updateInfo = listInfo;
                checkRevision(scriptRevision);
                if (instanceCount == 0)
                    return;
            }
            message = new StringBuilder(strings[6]);
            message.append(this.updateInfo.aScriptId);
            message.append(strings[4]).append(listInfo.aScriptId);
            message.append(strings[7]);
            throw new IllegalArgumentException(message.toString());
        }
        else
        {
            // Scripts of any other service type are never collected; they only produce a warning
            // naming the service.
            message = new StringBuilder(strings[8]);
            message.append(serviceName).append(strings[5]);
            logger.warn(ErrorCodes.EC_A3_0C4, message.toString());
        }
    }

    /**
     * Builds a result without consulting the resolver: the first content-refresh and first update
     * script in list order, with no UpdateOption. Because getRevisionValue never returns null, the
     * update script's revision is used only when no content-refresh script exists.
     */
    UpdateSessionInfo buildDefaultResult()
    {
        String scriptRevision = null;
        DataScriptListInfo refreshListInfo = null;
        DataScriptListInfo updateListInfo = null;
        DataUpdateScript refreshScript = findScript(ServiceType.UPDATE_CONTENT_REFRESH);
        if (refreshScript != null)
        {
            refreshListInfo = refreshScript.getDataScriptListInfo();
            scriptRevision = getRevisionValue(refreshScript.getRevisionIdentifiers());
        }
        DataUpdateScript updateScript = findScript(ServiceType.UPDATE);
        if (updateScript != null)
        {
            updateListInfo = updateScript.getDataScriptListInfo();
            if (scriptRevision == null)
                scriptRevision = getRevisionValue(updateScript.getRevisionIdentifiers());
        }
        return new UpdateSessionInfo(refreshListInfo, updateListInfo, scriptRevision, null);
    }

    public UpdateSessionInfo getResult(boolean select)
    {
        if (select)
            return selectUpdates();
        return buildDefaultResult();
    }

    private UpdateSessionInfo selectUpdates()
    {
        this.contentRefreshInfo = null;
        this.updateInfo = null;
        boolean identifierFound = false;
        // Stays NOT_AVAILABLE until an applicable script is found; after that it holds the option
        // of the last applicable script in list order, not the first.
        UpdateOption option = UpdateOption.NOT_AVAILABLE;
        try
        {
            for (DataUpdateScript script : this.scripts)
            {
                if (!identifierFound)
                {
                    DataScriptListInfo listInfo = script.getDataScriptListInfo();
                    // the result is not used any further
                    identifierFound = IdentifierUtils.containsIdentifier(strings[3], strings[2], listInfo.aIdentifiers);
                }
                UpdateOption scriptOption = this.updateOptionResolver.getUpdateOption(Arrays.asList(this.deviceIdentifiers),
                        Arrays.asList(script.getDataScriptListInfo().aIdentifiers), script.getRevisionIdentifiers());
                // Scripts the resolver marks NOT_AVAILABLE are skipped before collectScript, so
                // they never trigger the duplicate or revision checks.
                if (scriptOption == UpdateOption.NOT_AVAILABLE)
                    continue;
                option = scriptOption;
                collectScript(script);
            }
            // Null here means no applicable content-refresh or update script was found; a caught
            // exception below also yields null.
            if ((this.contentRefreshInfo == null) && (this.updateInfo == null))
                return null;
            return new UpdateSessionInfo(this.contentRefreshInfo, this.updateInfo, this.revision, option);
        }
        catch (IllegalArgumentException e)
        {
            logger.error(ErrorCodes.EC_A3_0C4, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the value of the first identifier, in the collection's iteration order, whose
     * category matches either accepted category. With no match it returns an empty string rather
     * than null.
     */
    static String getRevisionValue(Collection<DataIdentifier> identifiers)
    {
        Iterator<DataIdentifier> iterator = identifiers.iterator();
        while (iterator.hasNext())
        {
            DataIdentifier identifier = iterator.next();
            if (strings[10].equals(identifier.aIdentifierCategory)
                    || strings[11].equals(identifier.aIdentifierCategory))
                return identifier.aIdentifierValue;
        }
        return "";
    }

    /**
     * Matches by exact service name string and returns the first script in list order, or null
     * when none matches.
     */
    DataUpdateScript findScript(ServiceType serviceType)
    {
        Iterator<DataUpdateScript> iterator = this.scripts.iterator();
        while (iterator.hasNext())
        {
            DataUpdateScript script = iterator.next();
            String serviceName = script.getDataScriptListInfo().aServiceName;
            if (serviceType.getName().equals(serviceName))
                return script;
        }
        return null;
    }

    /**
     * Wraps each search result's list info and revision identifiers in a DataUpdateScript, keeping
     * the input order.
     */
    public static List<DataUpdateScript> toUpdateScripts(List<ScriptSearchInfo> searchInfos)
    {
        LinkedList<DataUpdateScript> updateScripts = new LinkedList<>();
        Iterator<ScriptSearchInfo> iterator = searchInfos.iterator();
        while (iterator.hasNext())
        {
            ScriptSearchInfo searchInfo = iterator.next();
            DataScriptListInfo listInfo = searchInfo.getDataScriptListInfo();
            Set revisionIdentifiers = searchInfo.getRevisionIdentifiers();
            updateScripts.add(new DataUpdateScript(listInfo, revisionIdentifiers));
        }
        return updateScripts;
    }
}
