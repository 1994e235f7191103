/*
 * Holds execute, write and read permissions as three booleans and converts them to and from a
 * three-bit mask. The long constructor decodes and range-checks a mask, toIntegerRepresentation
 * rebuilds it, and toString joins stored text pieces for the granted rights with the numeric mask.
 */
package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.device.protocol.errors.codes.ErrorCatalog;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

@com.sonyericsson.cs.generic.annotation.Exported
public class FileSystemAccessRights
{
    private boolean allowedToExecute;
    private boolean allowedToWrite;
    private boolean allowedToRead;

    // String constants, decoded at class load
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Masks for the three rights; maxRepresentation is all three set, 1 | 2 | 4 = 7, the largest
     * valid mask.
     */
    private static final long executeBit = 0x00000001;
    private static final long writeBit = 0x00000002;
    private static final long readBit = 0x00000004;
    private static final long maxRepresentation = 0x00000007;

    /**
     * Per-character XOR with five keys picked by index mod 5; the strings array runs it once at
     * class load.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FileSystemAccessRights(boolean allowedToExecute, boolean allowedToWrite, boolean allowedToRead)
    {
        this.allowedToExecute = allowedToExecute;
        this.allowedToWrite = allowedToWrite;
        this.allowedToRead = allowedToRead;
    }

    /**
     * Example: repr 5 (binary 101) gives execute true, write false, read true. The range check
     * runs after this(...) has set the fields, since the delegating call must come first; a value
     * such as 8 or -1 is then logged with EC_F4_00B and rejected with IllegalArgumentException, so
     * no object is returned.
     */
    public FileSystemAccessRights(long repr)
    {
        this((repr & executeBit) != 0, (repr & writeBit) != 0, (repr & readBit) != 0);
        int counter = FileSystemAccessor.counter;
        if (repr < 0 || repr > maxRepresentation)
        {
            // The message is the text in strings[4] followed by the rejected value.
            String message = strings[4] + repr;
            logger.warn(ErrorCatalog.EC_F4_00B, message);
            throw new IllegalArgumentException(message);
        }
        if (GenericCommunicationException.counter != 0)
        {
            counter++;
            FileSystemAccessor.counter = counter;
        }
    }

    public boolean isAllowedToExecute()
    {
        return allowedToExecute;
    }

    public boolean isAllowedToRead()
    {
        return allowedToRead;
    }

    public boolean isAllowedToWrite()
    {
        return allowedToWrite;
    }

    /**
     * Returns an integer bitmask representation of the access rights. Bits mean
     * the following:<br>
     * Bit nr 0 (LSB): Execute access enabled or disabled<br>
     * Bit nr 1: Write access enabled or disabled<br>
     * Bit nr 2: Read access enabled or disabled
     */
    public long toIntegerRepresentation()
    {
        // Example: execute and read set, write unset gives 1 | 4 = 5; no rights gives 0.
        long repr = 0;
        if (allowedToExecute)
        {
            // Bit nr 0 set in repr
            repr |= executeBit;
        }
        if (allowedToWrite)
        {
            // Bit nr 1 set in repr
            repr |= writeBit;
        }
        if (allowedToRead)
        {
            // Bit nr 2 set in repr
            repr |= readBit;
        }
        return repr;
    }

    @Override
    public String toString()
    {
        int counter = FileSystemAccessor.counter;
        StringBuilder sb = new StringBuilder();
        if (allowedToExecute)
        {
            sb.append(strings[1]);
        }
        if (allowedToWrite)
        {
            sb.append(strings[2]);
        }
        if (allowedToRead)
        {
            sb.append(strings[0]);
        }
        if (toIntegerRepresentation() == 0)
        {
            sb.append(strings[3]);
        }
        sb.append("");
        sb.append(toIntegerRepresentation());
        sb.append("");
        String result = sb.toString();
        if (counter != 0)
        {
            GenericCommunicationException.counter++;
        }
        return result;
    }
}
