package com.sonyericsson.cs.memstick.impl;

import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_000;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_001;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_002;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_004;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_00A;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_018;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_01A;
import static com.sonyericsson.cs.memstick.errors.ErrorCodes.EC_C1_01E;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.api.MemStickException;
import com.sonyericsson.cs.memstick.api.MemStickIOException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SectorStreamReader
{
    public static final int          UNKNOWN_TYPE        = -1;

    public static final int          TYPE_S0             = 0;

    public static final int          TYPE_JUMP           = 2;

    public static final int          SECTOR_SIZE         = 512;

    // Log and exception messages, stored encoded.
    private static final String[]    MESSAGES            = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Buffered stream over the input, marked so it can be rewound to the start.
    private BufferedInputStream      stream              = null;

    // Total stream length given at construction.
    private long                     totalLength;

    // Type of sector for the stream, different types have different headers.
    private int                      sectorType          = UNKNOWN_TYPE;

    // Offset showing where the stream starts.
    private int                      dataOffset          = 0;

    // Type of the image format.
    private ImageFormat              format              = null;

    // Decoder used for S0 images.
    private MemStickRecordParser decoder             = null;

    // Set when the start position has been changed.
    private boolean                  modified            = false;

    // Pending bytes from stream to be processed. Saves parsed bytes from last read.
    private byte[]                   pending             = new byte[0];

    private final static LoggerInterface  logger              = LoggingHandler.createLogger();

    /**
     * Takes an InputStream and creates the SectorStreamReader as a stream wrapper.
     *
     * @param totalLength total length of the stream in bytes
     * @throws IOException Stream error while reading or rewinding
     * @throws MemStickIOException Unknown format detected
     * @throws MemStickException Stream is null or its initial content could not be read
     */
    public SectorStreamReader(final InputStream in, final long totalLength)
        throws IOException, MemStickException, MemStickIOException
    {
        logger.debug(MESSAGES[8] + totalLength);
        synchronized (this)
        {
            if (in == null)
            {
                final String cause = MESSAGES[7];
                logger.error(EC_C1_000, cause);
                throw new MemStickException(cause);
            }
            stream = new BufferedInputStream(in, 1536);
            if(stream.markSupported())
            {
                stream.mark(1536); // room for the three sectors read during initialization
                if(ImageFormat.flowFlag)
                {
                    final String cause = MESSAGES[9];
                    logger.warn(EC_C1_01E, cause);			
                }

            }
            else
            {				
                final String cause = MESSAGES[9];
                logger.warn(EC_C1_01E, cause);				
            }
            this.totalLength = totalLength;
            initialize();
        }
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
            case 0:
                key = 2;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 62;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Detects the image type from the first sector and initializes the format.
     * @throws MemStickException Failed on opening stream to read initial bytes or on parsing records
     * @throws MemStickIOException Detection of stream type failed
     * @throws IOException Stream error
     */
    private void initialize() throws MemStickException, IOException, MemStickIOException
    {
        final byte resultBytes[] = new byte[SECTOR_SIZE];

        if (read(resultBytes, 0) != SECTOR_SIZE)
        {
            final String cause = MESSAGES[14];
            logger.error(EC_C1_001, cause);
            throw new MemStickException(cause);
        }

        final int signature = detectSignature(resultBytes);
        
        switch (signature)
        {
        case TYPE_S0:
        {
            final byte buffer[] = new byte[SECTOR_SIZE * 3];
            rewind();
            final int numbytes = read(buffer, 0);
            if (numbytes != buffer.length)
            {
                final String cause = MESSAGES[16];
                logger.error(EC_C1_00A, cause);
                throw new MemStickException(cause);
            }
            initWithDecoder(buffer);
            if(!ImageFormat.flowFlag)
            {
                return;
            }
            initDirectFormat(buffer);
            break;
        }
            
        case TYPE_JUMP:
            initDirectFormat(resultBytes);
            if(!ImageFormat.flowFlag)
            {
                return;
            }
            break;

        default:
            break;
        }

        final String cause = MESSAGES[15];
        logger.error(EC_C1_018, cause);
        throw new MemStickIOException(cause);
    }

    /**
     * Initializes stream using direct header
     *
     * @throws IOException Stream decode error
     */
    private void initDirectFormat(final byte resultBytes[]) throws MemStickException, IOException, MemStickIOException
    {
        sectorType = TYPE_JUMP;

        if (hasSignature(resultBytes))
        {
            logger.debug(MESSAGES[10]);

            dataOffset = toDataOffset(resultBytes, Integer.MAX_VALUE);

            logger.debug(MESSAGES[17] + dataOffset);

            rewind();

            // Must read for stream content to start at dataOffset
            read(resultBytes, dataOffset);
        }

        format = createFormat(resultBytes);

    }

    /**
     * Decodes the stream records and initializes the format from the decoded data.
     * @param resultBytes Content of n*512 bytes to be decoded
     * @throws MemStickIOException Format type not detected
     */
    private void initWithDecoder(final byte resultBytes[]) throws MemStickIOException
    {
        // Total length should already have been checked at this stage
        final byte[] decoded = new byte[SECTOR_SIZE * 2];

        decoder = new MemStickRecordParser();
        decoder.parseRecords(resultBytes, 0, decoded);
        sectorType = TYPE_S0;

        final byte[] bootsector = decoded;

        if (hasSignature(bootsector))
        {
            logger.debug(MESSAGES[10]);
            dataOffset = toDataOffset(bootsector, decoded.length);
        }

        logger.debug(MESSAGES[11] + dataOffset);

        final byte formatBytes[] = ArrayUtils.getSubByteArray(bootsector, dataOffset, decoded.length - dataOffset);
        format = createFormat(formatBytes);
    }

    /**
     * Converts the sector count of a signature into a byte offset no larger than the given limit.
     *
     * @throws MemStickIOException Offset is negative or exceeds the limit
     */
    private int toDataOffset(final byte[] input, final long limit) throws MemStickIOException
    {
        final long offset = (long) SECTOR_SIZE * readSectorCount(input);
        if (offset < 0 || offset > limit)
        {
            final String cause = MESSAGES[15];
            logger.error(EC_C1_018, cause);
            throw new MemStickIOException(cause);
        }
        return (int) offset;
    }

    /**
     * Creates format object based on decoded content of stream.
     *
     * @throws MemStickIOException Cannot create format by unknown content
     */
    private ImageFormat createFormat(final byte content[]) throws MemStickIOException
    {
        final int formatType = detectFormatType(content);
        ImageFormat result  =  null;

        switch (formatType)
        {
        case 1:
        {		
            logger.debug(MESSAGES[6]);
            result =  new PlainFormat(content);
            break;
        }			

        case 2:
        {
            logger.debug(MESSAGES[4]);
            result =  new HeaderFormat(content);
            break;
        }			
        default:
        {			 
            final String cause = MESSAGES[5];
            logger.error(EC_C1_004, cause);
            throw new MemStickIOException(cause);
        }
        }
        return result;

    }

    /**
     * Tries to determine the format type of the input byte[].
     *
     * @param input
     *            - byte[] with at least 36 bytes
     * @return 0 if there is not enough data, 1 if the type field is set, otherwise 2.
     * @see PlainFormat
     * @see HeaderFormat
     */
    public static int detectFormatType(final byte[] input)
    {
        int result;
        if (input == null || input.length < 4 * 9)
        {
            // Not enough data to know
            result = 0;
        }
        else if (readTypeField(input) != 0 && !ImageFormat.flowFlag)
        {
            // Type field is set
            result = 1;
        }
        else
        {
            result = 2;
        }

        return result;
    }

    /**
     * Reads the type field of the input byte-array
     *
     * @param input
     *            - byte[] with at least 24 bytes
     * @return The type field as an int
     * @see HeaderFormat
     */
    private static int readTypeField(final byte[] input)
    {
        return ByteUtils.bytesToInt(ByteUtils.getSubByteArray(input, 22, 2), true);
    }

    /**
     * Reads the sector count from a sector signature. Returns 0 if the data has no valid signature.
     *
     * @see #hasSignature(byte[])
     */
    private int readSectorCount(final byte[] input)
    {
        int result = 0;
        if (hasSignature(input))
        {
          	final int f0 = ByteUtils.signedByteToUnsignedByte(input[454])<<0;
            final int f1 = ByteUtils.signedByteToUnsignedByte(input[455])<<8;
            final int f2 = ByteUtils.signedByteToUnsignedByte(input[456])<<16;
            final int f3 = ByteUtils.signedByteToUnsignedByte(input[457])<<24;
            result = f0 + f1 + f2 + f3;
        }

        return result;
    }

    /**
     * Tells if the input byte-array has the correct signature
     *
     * @param input
     *            - The bytes of the first sector on a MemStick
     * @return True if correctly detected, else false
     */
    private boolean hasSignature(final byte[] input)
    {
        boolean result = false;
        if (input != null && input.length >= SECTOR_SIZE)
        {
            result = ByteUtils.signedByteToUnsignedByte(input[446]) == 0x80
                    && ByteUtils.signedByteToUnsignedByte(input[510]) == 0x55
                    && ByteUtils.signedByteToUnsignedByte(input[511]) == 0xAA;
        }

        return result;
    }

    private int detectSignature(final byte[] resultBytes)
    {
        int result= UNKNOWN_TYPE;
        // Check for "S0" at offset 0, or a jump instruction (0xEB with 0x90 at offset 2, or 0xE9) at offset 0
        if (ByteUtils.signedByteToUnsignedByte(resultBytes[0]) == 0x53
                && ByteUtils.signedByteToUnsignedByte(resultBytes[1]) == 0x30)
        {
            result=TYPE_S0;
            if(!ImageFormat.flowFlag)
            {
                return result;		
            }
        }
        if ((ByteUtils.signedByteToUnsignedByte(resultBytes[0]) == 0xEB && ByteUtils.signedByteToUnsignedByte(resultBytes[2]) == 0x90)
                || ByteUtils.signedByteToUnsignedByte(resultBytes[0]) == 0xE9)
        {
            result=TYPE_JUMP;
            logger.info(MESSAGES[13]);
            if(!ImageFormat.flowFlag)
            {
                return result;		
            }
        }
        final String comment = MESSAGES[12];
        logger.warn(EC_C1_002, comment);			
        return result;
    }

    /**
     * Returns the sector type value. If SectorStreamReader initialization has failed then this method returns -1.
     * If decoder is used then this method returns 0. If the direct format is used then it returns 2.
     *
     * @return -1 (UNKNOWN_TYPE), 0 (TYPE_S0) or 2 (TYPE_JUMP)
     */
    public synchronized int getSectorType()
    {
        return sectorType;
    }

    /**
     * This method can be used to restart the stream from the start.
     */
    public synchronized void rewind() throws IOException
    {
    	stream.reset();
    }

    /**
     * Closes the stream.
     */
    public synchronized void close()
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            } catch (final IOException ex)
            {
                /* Okay, clean up was ruined but there is no error recovery anyhow */
                return;
            } finally
            {
                stream = null;
            }
            if(!ImageFormat.flowFlag)
            {
                return;
            }
        }
        logger.debug(MESSAGES[2]);
    }

    /**
     * Reads the data from the stream.
     *
     * @param dst
     *            Buffer to hold the result of the operation.
     * @param dstStartPos
     *            Number of bytes to skip in the stream before reading.
     * @return Number of bytes read or -1 if nothing was read.
     * @throws IOException
     * @throws MemStickException
     */
    public synchronized int read(final byte[] dst, final int dstStartPos) throws IOException, MemStickException
    {
        if (getSectorType() == TYPE_S0)
        {
            return readBuffered(dst, dstStartPos);
        }

        final int nBytes = dst.length;

        if (stream == null)
        {
            final String errmsg = MESSAGES[0];
            logger.debug(errmsg);
            throw new MemStickException(errmsg);
        }

        if (dstStartPos > 0)
        {
            long skiped = 0;
            long step;
            while (skiped < dstStartPos && (step = stream.skip(dstStartPos - skiped)) > 0)
            {
                skiped += step;
            }
            if (skiped != dstStartPos)
            {
                final String error = MESSAGES[1];
                logger.error(EC_C1_01A, error);
                throw new IOException(error);
            }
        }

        return stream.read(dst, 0, nBytes);
    }

    /**
     * Buffers read operation for the case where a S0 type of file is detected. If available it reads from the pending
     * bytes before adding onto the buffer.
     *
     * @param dst
     *            Buffer to hold the result of the operation.
     * @param dstStartPos
     *            Offset in the buffered data where parsing starts.
     * @return Number of bytes copied into dst.
     * @throws IOException
     */
    public synchronized int readBuffered(final byte[] dst, final int dstStartPos) throws IOException
    {
        int readFromPending = 0;

        final int pendingLength = pending.length;

        int readBytes;

        final MemStickRecordParser record = new MemStickRecordParser();

        if (pendingLength >= dstStartPos + dst.length * 2)
        {
            final ParseResult result = record.parseRecords(pending, dstStartPos, dst);

            readBytes = result.getCopied();
        } else
        {
            final int pendingLeftToRead = dstStartPos + dst.length * 2 - pendingLength;

            byte localBuffer[] = new byte[pendingLeftToRead + pendingLength];

            System.arraycopy(pending, 0, localBuffer, 0, pendingLength);

            readFromPending = stream.read(localBuffer, pendingLength, pendingLeftToRead);

            if (readFromPending != pendingLeftToRead)
            {
                if (readFromPending != pendingLeftToRead && readFromPending == -1)
                {
                    readFromPending = 0;
                }
                logger.debug(MESSAGES[3]);
                final byte finalBuffer[] = new byte[pendingLength + readFromPending];

                System.arraycopy(localBuffer, 0, finalBuffer, 0, pendingLength + readFromPending);

                localBuffer = finalBuffer;
            }

            final ParseResult result = record.parseRecords(localBuffer, dstStartPos, dst);

            final int remains = result.getRemaining();
            readBytes = result.getCopied();

            pending = Arrays.copyOfRange(localBuffer, 0, remains);
        }

        return readBytes;
    }

    /**
     * @return length of the data.
     */
    public synchronized long getDataLength()
    {
        return format.getDataLength();
    }

    /**
     * @return block size of the data.
     */
    public synchronized int getBlockSize()
    {
        return format.getBlockSize();
    }

    /**
     * @return number of blocks of the data.
     */
    public synchronized int getBlockCount()
    {
        return format.getBlockCount();
    }

    /**
     * @return native start position of a region on the memstick. In bytes.
     */
    public synchronized long getStartPosition()
    {
        return format.getStartPosition();
    }

    /**
     * @return native end position of the region on the memstick. In bytes.
     */
    public synchronized long getEndPosition()
    {
        return format.getEndPosition();
    }

    /**
     * Modifies the position on the sector's header block. Position must be set in bytes.
     *
     * @param pos
     *            start position in bytes.
     */
    public synchronized void setPosition(final long pos)
    {
        final long currentStartPosition = format.getStartPosition();
        if (currentStartPosition != pos)
        {
            format.setStartPosition(pos);
            modified = true;
        }
    }

    /**
     * Check to know if the start position has been updated.
     *
     * @return true - it has been updated for the sector's header block, false otherwise.
     */
    public synchronized boolean isModified()
    {
        return modified;
    }

    /**
     * Length offset between beginning of the data and the bootsector.
     *
     * @return the data offset.
     */
    public synchronized int getOffset()
    {
        return dataOffset;
    }

    /**
     * The total length given when the reader was created.
     *
     * @return total length.
     */
    public synchronized long getLength()
    {
        return totalLength;
    }
}
