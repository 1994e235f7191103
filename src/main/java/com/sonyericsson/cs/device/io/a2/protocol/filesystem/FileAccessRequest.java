package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * A file access request
 * 
 */
public class FileAccessRequest extends ProtocolMessage implements StreamWritable {
    private static LoggerInterface logger;
    private static final String[] strings;

    // Decodes the XOR-obfuscated message strings
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 123;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    /**
     * If the file should be replaced
     */
    private boolean replace;

    /**
     * The access rights of the file
     */
    private FileSystemAccessRights rights;

    /**
     * The position from where to start the transfer
     */
    private long position;

    /**
     * The date the file was last modified
     */
    private Date modifiedDate;

    /**
     * Constructs a new {@code FileAccessRequest}
     * 
     * @param replace
     *            Should the file be replaced
     * @param rights
     *            The access rights
     * @param position
     *            The position to start the transfer at
     * @param modifiedDate
     *            The date the file was last modified
     */
    private FileAccessRequest(boolean replace, FileSystemAccessRights rights, long position,
            Date modifiedDate) {
        super(46, true);
        this.replace = replace;
        this.rights = rights;
        this.position = position;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Returns the access rights
     * 
     * @return The access rights
     */
    public FileSystemAccessRights getRights() {
        return this.rights;
    }

    /**
     * Returns true if the file should be replaced
     * 
     * @return {@code true} if the file should be replaced, otherwise false
     */
    public boolean isReplace() {
        return this.replace;
    }

    /**
     * Returns the position to start the transfer at
     * 
     * @return The position to start the transfer at
     */
    public long getPosition() {
        return this.position;
    }

    /**
     * Returns the date the file was last modified
     * 
     * @return The date the file was last modified
     */
    public Date getModifiedDate() {
        return this.modifiedDate;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        if (this.replace) {
            stream.write(1); // replace the file
            if (CapabilityFlags.debug) {
                stream.write(0);
            }
        } else {
            stream.write(0); // don't replace the file
        }
        stream.write(ByteUtils.intToBytes((int) this.rights.toIntegerRepresentation(), 4, true));
        stream.write(ByteUtils.intToBytes((int) this.position, 4, true));
        stream.write(ByteUtils.intToBytes((int) (this.modifiedDate.getTime() / 1000L), 4, true));
    }

    /**
     * Reads a {@code FileAccessRequest} from an {@link InputStream}
     * 
     * @param stream
     *            The stream to read from
     * @return The created {@link FileAccessRequest}
     * @throws IOException
     *             error reading from stream
     */
    public static FileAccessRequest read(InputStream stream) throws IOException {
        boolean debug = CapabilityFlags.debug;
        boolean replaceFile;
        int readByte = stream.read(); // we use an int so we get (int) -1 on
        // EOF
        if (readByte == -1) {
            String msg = strings[5];
            logger.warn(ErrorCodes.EC_F7_0B7, strings[4] + msg);
            throw new RemoteErrorException(msg);
        }
        if (readByte == 0 && !debug) {
            replaceFile = false;
        } else if (readByte == 1 && !debug) {
            replaceFile = true;
        } else {
            String msg = strings[6];
            logger.warn(ErrorCodes.EC_F7_0B8, strings[4] + msg);
            throw new RemoteErrorException(msg);
        }
        FileSystemAccessRights rights = null;
        try { // Try to create the FileSystemAccessRights object, which may
            // throw a IllegalArgumentException
            long rightsVal = readUnsignedInt(stream) & 0x07;
            rights = new FileSystemAccessRights(rightsVal);
        } catch (IllegalArgumentException e) {
            String msg = strings[7] + e.getMessage();
            logger.warn(ErrorCodes.EC_F7_0B9, strings[4] + msg);
            throw new RemoteErrorException(msg);
        }
        long position = readUnsignedInt(stream);
        Date modifiedDate = new Date(readUnsignedInt(stream) * 1000L);
        return new FileAccessRequest(replaceFile, rights, position, modifiedDate);
    }

    @Override
    public String toString() {
        boolean debug = CapabilityFlags.debug;
        StringBuffer toString = new StringBuffer();
        toString.append(strings[1] + this.replace);
        toString.append(strings[2] + this.rights);
        toString.append(strings[3] + this.position);
        toString.append(strings[0] + this.modifiedDate);
        String value = toString.toString();
        if (ProtocolMessage.toggleFlag) {
            CapabilityFlags.debug = !debug;
        }
        return value;
    }
}
