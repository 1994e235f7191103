/*
 * Unpacks a zip onto an imitated phone file system and sends a GDF text through GdfsFileSender.
 * The file system is a dynamic proxy of FileCreatingProtocol backed by an insertion-ordered map,
 * so the order of its keys records the order in which ZipExtractor created directories and files.
 * The zip helper builds stored entries in memory. One test checks that directories implied by a
 * path are created before its file and that the sender reports success without delivering a unit.
 * The other checks that an entry leading out of the root is refused before anything is written.
 */
package com.sonyericsson.cs.device.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.protocol.filesystem.FileCreatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessor;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsFileSender;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.zip.ZipEntryReader;
import com.sonyericsson.cs.device.protocol.zip.ZipExtractor;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * GDF-ZIP: a GDF file's units sent through a protocol, and a zip unpacked onto the phone's file system.
 */
class GdfAndZipTest {

    /** The phone's file system as a protocol sees it: paths to contents, null for a directory. */
    private final Map<String, byte[]> phoneFiles = new LinkedHashMap<String, byte[]>();

    /**
     * The proxy answers only the three calls the extractor makes here and throws
     * UnsupportedOperationException for any other call, so an unexpected call shows up as a
     * failure. Every handled call takes the path as its second argument.
     */
    private final FileCreatingProtocol files = (FileCreatingProtocol) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] { FileCreatingProtocol.class }, (proxy, method, args) -> {
                String path = (String) args[1];
                switch (method.getName()) {
                    case "fileOrDirectoryExists":
                        return phoneFiles.containsKey(path);
                    case "createDirectory":
                        // A directory is stored with a null value, which keeps it distinct from an
                        // empty file, whose value is a zero-length array.
                        phoneFiles.put(path, null);
                        return null;
                    case "putFile":
                        // putFile's fourth argument is the length as a Long and its fifth is the
                        // content stream. Exactly that many bytes are read, so the stored content
                        // is only as long as the given length.
                        phoneFiles.put(path, ((InputStream) args[4]).readNBytes((int) (long) (Long) args[3]));
                        return null;
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });

    /**
     * Takes alternating names and texts: zip("a.txt", "A") gives one entry a.txt holding the
     * single byte 'A'. An odd number of arguments throws ArrayIndexOutOfBoundsException when the
     * last name's text is read.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                byte[] data = namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8);
                ZipEntry entry = new ZipEntry(namesAndTexts[i]);
                CRC32 crc = new CRC32();
                crc.update(data);
                // ZipOutputStream needs the size and CRC of a STORED entry before putNextEntry and
                // throws a ZipException without them, which is why the CRC is computed first.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        // Read only after the ZipOutputStream is closed, because closing writes the central
        // directory that a complete archive needs.
        return out.toByteArray();
    }

    @Test
    void zipIsUnpackedOntoPhoneAndGdfSendingStopsOnEmptyCommentMarker() throws Exception {
        // The archive lists themes/, then themes/blue/theme.xml with no entry of its own for
        // themes/blue/, then a.txt.
        new ZipExtractor(new FileSystemAccessor(files, null)).extractAll(new ZipEntryReader(new ZipInputStream(
                new ByteArrayInputStream(zip("themes/", "", "themes/blue/theme.xml", "<theme/>", "a.txt", "A")))));
        // themes/blue/ appears between themes/ and the file although the zip has no entry for it,
        // so the extractor creates missing parent directories before it writes a file. a.txt at
        // the root needs none.
        assertEquals(List.of("themes/", "themes/blue/", "themes/blue/theme.xml", "a.txt"),
                new ArrayList<String>(phoneFiles.keySet()));
        assertArrayEquals("<theme/>".getBytes(StandardCharsets.UTF_8), phoneFiles.get("themes/blue/theme.xml"));

        List<GdfsUnit> sent = new ArrayList<GdfsUnit>();
        String gdf = "0835 2 00\n01 02\n";
        // The comment marker is a hidden text (empty): every line reads as a comment, no unit is sent (README).
        assertTrue(new GdfsFileSender().sendGdfFile((GenericCommunicationChannel channel, int area, GdfsUnit unit)
                -> sent.add(unit), null, new ByteArrayInputStream(gdf.getBytes(StandardCharsets.US_ASCII)), 1,
                new ModifyDataContent[0], ""));
        // The sender returned true while the list stayed empty, so its success does not mean that
        // a unit was sent.
        assertEquals(0, sent.size());
    }

    @Test
    void zipEntryLeavingRootIsRefused() throws Exception {
        // The name begins with a parent-directory step, so it would resolve outside the extraction
        // root.
        ZipEntryReader reader = new ZipEntryReader(new ZipInputStream(new ByteArrayInputStream(zip("../evil", "x"))));
        assertThrows(LocalIoException.class, () -> new ZipExtractor(new FileSystemAccessor(files, null))
                .extractAll(reader));
        // The refusal comes before any directory or file is put on the phone side.
        assertTrue(phoneFiles.isEmpty());
    }
}
