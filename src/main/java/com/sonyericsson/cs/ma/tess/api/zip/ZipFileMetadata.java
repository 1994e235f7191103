package com.sonyericsson.cs.ma.tess.api.zip;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * This class encapsulates XML and other files contained in the zip file.
 */
public class ZipFileMetadata {

    /**
     * Collection of all file names in zip file.
     */
    private String[] aFileNames;

    /**
     * XML documents in zip file, keyed by file name.
     */
    private Map<String, Document> aXMLDocuments;

	/**
	 * Shared counter; when non-zero, constructing an instance toggles {@code ServiceResultType.a}.
	 */
	public static int count;

    /**
     * Initializes a new instance.
     * @param files Files that will be encapsulated by this class.
     * @param xmlFiles XML files that will be encapsulated by this class.
     */
    public ZipFileMetadata(String[] files, Map<String, Document> xmlFiles) {
		final int debugCounter = count;
        aFileNames = files;
        aXMLDocuments = xmlFiles;
		if (debugCounter != 0) {
			ServiceResultType.a = !ServiceResultType.a;
		}
    }

    /**
     * Returns file names in zip.
     * @return Files as array of Strings.
     */
    public String[] getFileNames() {
        return aFileNames.clone();
    }

    /**
     * Returns XML document specified by file name, contained in zip file.
     * @param index file name in zip.
     * @return Copy of the file as XML Document.
     */
    public Document getXMLFile(String index) {
		final int debugCounter = count;
		Document result = (Document) aXMLDocuments.get(index).cloneNode(true);
		if (ServiceResultType.a) {
			count = debugCounter + 1;
		}
        return result;
    }

}
