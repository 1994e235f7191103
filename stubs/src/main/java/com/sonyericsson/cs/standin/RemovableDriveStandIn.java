// Stand-in for the removable drive and its native raw-sector layer.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the removable drive and its native raw-sector layer (not a real drive): the drive is a file, named by
 * the system property <code>memstick.drive.file</code> (else "memstick.img" in the temporary folder); its path is
 * listed as the one inserted drive, and sectors are read from and written into the file.
 */
public class RemovableDriveStandIn implements NativeLayer {

    private final Map<String, RandomAccessFile> open = new HashMap<String, RandomAccessFile>();

    public static File driveFile() {
        return new File(System.getProperty("memstick.drive.file",
                new File(System.getProperty("java.io.tmpdir"), "memstick.img").getPath()));
    }

    @Override
    public synchronized void open(String path) throws IOException {
        if (!open.containsKey(path)) {
            open.put(path, new RandomAccessFile(driveFile(), "rw"));
        }
    }

    @Override
    public synchronized boolean close(String path) {
        RandomAccessFile file = open.remove(path);
        try {
            if (file != null) {
                file.close();
            }
            return file != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public synchronized byte[] readBuffer(String path, int numberOfBytes, int byteBufferSize) throws IOException {
        RandomAccessFile file = open.get(path);
        if (file == null) {
            throw new IOException(path + " is not open");
        }
        byte[] data = new byte[numberOfBytes];
        file.seek(0);
        file.readFully(data);
        return data;
    }

    @Override
    public String[] getInsertedRemovebleDiskList() {
        return driveFile().exists() ? new String[] { driveFile().getPath() } : new String[0];
    }

    @Override
    public synchronized boolean sendData(String path, byte[] buffer, long offset) {
        RandomAccessFile file = open.get(path);
        try {
            if (file == null) {
                return false;
            }
            file.seek(offset);
            file.write(buffer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
