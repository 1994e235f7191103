/*
 * Binds a FileCreatingProtocol to one GenericCommunicationChannel so callers can check paths, make
 * directories and upload files without passing the channel each time. Every public method runs its
 * path through resolvePath and then forwards it, with the stored channel, to the protocol.
 */
package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class FileSystemAccessor
{

    private FileCreatingProtocol protocol;

    private GenericCommunicationChannel channel;

    public static int counter;

    private static final String logPrefix = decode("");
    private static LoggerInterface logger = LoggingHandler.createLogger();

    // Decodes a string constant
    private static String decode(final String text)
    {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FileSystemAccessor(final FileCreatingProtocol protocol, final GenericCommunicationChannel channel)
    {
        this.protocol = protocol;
        this.channel = channel;
    }

    public boolean exists(final String relPath) throws IOException
    {
        final String path = resolvePath(relPath);
        return protocol.fileOrDirectoryExists(channel, path);
    }

    public void makeDirectory(final String path) throws IOException
    {
        String p = resolvePath(path);
        protocol.createDirectory(channel, p);

    }

    /**
     * Upload a file.
     *
     * @param file_path
     * @param size
     * @param istream
     * @throws IOException
     */
    public void uploadFile(final String file_path, final int size, final InputStream istream) throws IOException
    {
        String p = resolvePath(file_path);

        if (exists(file_path))
        {
            logger.info(logPrefix + p);
        }
        final FileSystemAccessRights rights = new FileSystemAccessRights(true,
                                           true, true);

        protocol.putFile(channel, p, rights, size, istream);
    }

    /**
     * The single place caller paths become device paths; all three public methods use it, so
     * changing it changes every path sent to the protocol.
     */
    private String resolvePath(final String armPath)
    {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(armPath);
        return stringBuilder.toString();
    }

}
