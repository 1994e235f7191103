package com.sonyericsson.cs.ma.tess.api.zip;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;

import org.w3c.dom.Document;

/**
 * Implemented by the service that has zip file handling abilities inside {@link TessMobileProperties}.
 */
public interface ZipFileUtil {

    /**
     * Parses XML data from XML document that is storing unique data corresponding to XML tag.
     * @param xmlDocument Document as XML structure.
     * @param tagName Tag name specifying XML data to be returned.
     * @return Text corresponding to specified tag name as String array
     */
    String[] getXMLTextContentByTagName(Document xmlDocument, String tagName);

    /**
     * Parses the .ZIP file and collects its metadata.
     * @param tessFile File object containing .ZIP file which shall be parsed.
     * @return ZipFileMetadata type object - a collection of metadata contained in a file entry.
     * @throws ServiceException If .ZIP file structure is incorrect.
     */
    ZipFileMetadata parseZipFile(TessFile tessFile) throws ServiceException;

    /**
     * Gets .XML file specified by file name value from zip file, if such an element exists.
     * @param zipFile Object containing .ZIP file.
     * @param filename Name of the XML file inside .ZIP which shall be returned as the result.
     * @return Document of the .XML file if the file is found in the zip file
     * @throws ServiceException retrieving the name of XML file, or if it is not possible to
     * parse an XML file.
     */
    Document getXMLFile(TessFile zipFile, String filename) throws ServiceException;
}
