/*
 * Builds a fresh XStream for converting the data classes to and from XML. Each call to
 * createXStream does the same steps in order. It constructs an OwnedXStream bound to this factory
 * and points it at this class's class loader. It then permits types under the com.sonyericsson.cs
 * package tree, reads the annotations of each listed data class, and finally adds explicit class
 * and field aliases for DataScriptRowParamValue. Nothing is cached, so a caller that wants to
 * reuse a configured instance must keep the returned one.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.thoughtworks.xstream.XStream;

/**
 * Factory for creating {@link XStream} instances configured with the annotations and aliases of the data classes.
 */
public class DataXStreamFactory {

    /**
     * Creates a new XStream and registers the data classes with it.
     * 
     * @return a new configured XStream
     */
    public XStream createXStream() {
        // The factory is handed to the OwnedXStream constructor. A new instance is built on every
        // call, so configuration is never shared between returned streams.
        XStream xStream = new OwnedXStream(this);
        // Class names found in the XML are resolved through the loader that loaded this factory,
        // so the data classes of this module can be found.
        xStream.setClassLoader(getClass().getClassLoader());
        // XStream's security framework rejects unlisted types when reading. This wildcard permits
        // any class in com.sonyericsson.cs or any subpackage, since the double star spans package
        // levels. That covers the data classes registered below; a type outside that tree needs
        // some other permission.
        xStream.allowTypesByWildcard(new String[] {"com.sonyericsson.cs.**"});
        // Each processAnnotations call reads the XStream annotations of the given class, such as
        // the XStreamAlias on ScriptSearchInfo. This lets the annotated element and field names
        // apply when this stream writes or reads that class.
        xStream.processAnnotations(ScriptSearchInfoList.class);
        xStream.processAnnotations(ScriptSearchInfo.class);
        xStream.processAnnotations(DataIdentifier.class);
        xStream.processAnnotations(ScriptSynchInfo.class);
        xStream.processAnnotations(DataScriptSynchSecure.class);
        xStream.processAnnotations(DataSuperScriptSynch.class);
        xStream.processAnnotations(DataScriptSynchError.class);
        xStream.processAnnotations(DataIconSynchSecure.class);
        xStream.processAnnotations(DataIconSynchError.class);
        xStream.processAnnotations(DataFileSynchSecure.class);
        xStream.processAnnotations(DataFileSynchError.class);
        xStream.processAnnotations(DataScript.class);
        xStream.processAnnotations(DataScriptRow.class);
        xStream.processAnnotations(DataScriptRowWithFile.class);
        xStream.processAnnotations(DataScriptRowWithIcon.class);
        xStream.processAnnotations(DataScriptRowWithSubScript.class);
        xStream.processAnnotations(DataIcon.class);
        xStream.processAnnotations(DataFile.class);
        xStream.processAnnotations(DataFileProperty.class);
        xStream.processAnnotations(DistributedFileInfo.class);
        xStream.processAnnotations(DistributedFilePartInfo.class);
        xStream.processAnnotations(DataScriptListInfo.class);
        xStream.processAnnotations(FileFormat.class);
        xStream.processAnnotations(FileType.class);
        xStream.processAnnotations(FileSequrityOption.class);
        xStream.processAnnotations(ProductIdentificationFormula.class);
        xStream.processAnnotations(DeletedScript.class);
        xStream.processAnnotations(StartupData.class);
        xStream.processAnnotations(IdScriptInfo.class);
        xStream.processAnnotations(IdScriptInfoList.class);
        xStream.processAnnotations(ProductSynchInfo.class);
        xStream.processAnnotations(ProductSynchInfoList.class);
        xStream.processAnnotations(ProductInfo.class);
        xStream.processAnnotations(IconInfo.class);
        xStream.processAnnotations(ProductInfoList.class);
        xStream.processAnnotations(DistributedRuntimeConfig.class);
        xStream.processAnnotations(ATCommand.class);
        xStream.processAnnotations(ATCommandSet.class);
        xStream.processAnnotations(ServiceCompositionInfo.class);
        xStream.processAnnotations(ServiceSearchHistory.class);
        xStream.processAnnotations(ServiceSearchHistoryEntry.class);
        xStream.processAnnotations(ServiceSearchResult.class);
        xStream.processAnnotations(ServiceSearchResultEntry.class);

        // DataScriptRowParamValue is aliased in code rather than through processAnnotations. The
        // class alias and both field aliases take their names from aliasNames by index.
        xStream.alias(
                DataXStreamFactory.aliasNames[2],
                DataScriptRowParamValue.class);

        // aliasField takes the alias, the declaring class and the field name, in that order. Here
        // the field named by entry 3 is written and read under the name in entry 1.
        xStream.aliasField(
                DataXStreamFactory.aliasNames[1],
                DataScriptRowParamValue.class,
                DataXStreamFactory.aliasNames[3]);

        // Alias and field name are the same entry here, so entry 0 is mapped onto itself.
        xStream.aliasField(
                DataXStreamFactory.aliasNames[0],
                DataScriptRowParamValue.class,
                DataXStreamFactory.aliasNames[0]);
        return xStream;
    }

    /**
     * Alias strings read by index in createXStream. They are filled once by the static initializer
     * when the class is initialised, before any instance exists.
     */
    private static final String[] aliasNames;

    static {
        // Positions 0 to 3 are fixed by the indexes used in the alias calls, so the order of
        // entries matters.
        final String[] names = new String[] {
                "".substring(0),
                "".substring(0),
                "",
                "" };
        aliasNames = names;
    }
}
