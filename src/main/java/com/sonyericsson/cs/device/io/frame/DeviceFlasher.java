package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.generic.exception.ExceptionUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contains functionality for flashing device with binary files.
 */
public class DeviceFlasher {
    /**
     * Encoded messages for log output and exceptions, decoded on class load.
     */
    private static final String[] MESSAGES = decodeAll( new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    } );

    private static final byte[] magicHeader = new byte[] { (byte) 0xba, (byte) 0xbe};
    private static final byte[] dataAck = new byte[] {};
    private static final byte[] verifyAck = new byte[] {};
    private static final byte[] prepareCommand = new byte[] {};
    private static final byte[] enterModeCommand = new byte[] {};
    private static final byte[] enterModeAck = new byte[] {};
    private static final byte[] exitAck = new byte[] {};
    private static final byte[] uploadStart = new byte[] {};
    private static final byte[] readyAck = new byte[] {};

    /**
     * Size of each block written to the device
     */
    private int blockSize = 896;

    /**
     * Offset for where the file length data is stored in the start header
     */
    private int lengthOffset = 552;

    /**
     * Offset for where the block count data is stored in the start header
     */
    private int countOffset = 744;

    /**
     * Size in bytes of stored length
     */
    private static int lengthFieldSize = 4;

    /**
     * Size in bytes of stored block count
     */
    private static int countFieldSize = 4;

    private GenericCommunicationChannel channel;

    /**
     * Log writer.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Decodes all given message strings.
     *
     * @param encoded the encoded strings
     * @return the same array holding the decoded strings
     */
    private static String[] decodeAll( String[] encoded ) {
        for ( int index = 0; index < encoded.length; index++ ) {
            encoded[index] = decode( encoded[index] );
        }
        return encoded;
    }

    /**
     * Decodes a single message string with a repeating five character XOR key.
     *
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int index = 0; index < chars.length; index++ ) {
            int key;
            switch ( index % 5 ) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) ( chars[index] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Set a connection to write to.
     *
     * @param channel A connected channel
     */
    public void setChannel( GenericCommunicationChannel channel ) {
        this.channel = channel;
    }

    /**
     * Read the IMEI from the device.
     *
     * @return The read IMEI
     * @throws IOException error when reading from the device
     */
    public String readImei() throws IOException {
        byte[] commandWithChecksum = new byte[] { (byte) 0x89, (byte) 0x24,
            (byte) 0x00, (byte) 0x00, (byte) 0xB4
        };
        channel.writeBytes( commandWithChecksum );
        channel.readBytes( 1 );
        channel.readBytes( 4 );
        channel.readBytes( 5 );
        byte[] imei = channel.readBytes( 14 );
        channel.readBytes( 1 );
        byte[] ack = new byte[] { 0x06 };

        channel.writeBytes( ack );
        return LuhnChecksum.get15DigitImei( new String( imei ) );
    }

    /**
     * Sends the reset command to the device. Call only after
     * {@link #setChannel(GenericCommunicationChannel)}.
     *
     * @throws IOException connection lost
     */
    public void resetDevice() throws IOException {
        logger.debug( MESSAGES[1] );
        byte[] commandData = new byte[] {
            (byte) 0x89, (byte) 0x0D, (byte) 0x00, (byte) 0x00, (byte) 0x8B
        };
        channel.writeBytes( commandData );
        // Received data can be ignored
        channel.readBytes( 1 );
        channel.readBytes( 1 );
        channel.readBytes( 3 );
        channel.readBytes( 3 );
        byte[] ack = new byte[] { 0x06 };
        channel.writeBytes( ack );
        logger.debug( MESSAGES[0] );
    }

    /**
     * Upload a file to the device
     *
     * @param fileStream A opened file stream of a binary file
     * @throws IOException Connection or device failures
     */
    public void uploadFile( InputStream fileStream ) throws IOException {
        String response;
        int count = 0;
        int bufferSize;
        byte[] buffer;
        try {

            // Flush everything that may have been buffered from before
            channel.emptyRxBuffer();

            try {
                byte[] rawHead = null;

                // Send header
                rawHead = readHeaderBlock( fileStream );
                int fileLength = readPayloadLength( rawHead );
                int blockCount = readCount( rawHead );

                if ( !sendStart( rawHead ) ) {
                    throw new RemoteErrorException( MESSAGES[17] );
                }

                rawHead = null;

                // Send data
                byte[] dataStart = readExactly( fileStream, fileLength );

                if ( !sendHeader( dataStart ) ) {
                    throw new RemoteErrorException( MESSAGES[15] );
                }

                // Signal the start of the data transfer
                channel.writeBytes( uploadStart );

                while ( count < blockCount ) {
                    bufferSize = chunkSize( blockCount, count );
                    buffer = new byte[bufferSize];

                    int bytesRead = StreamUtils.fillArray( fileStream, buffer );
                    if ( bytesRead != bufferSize ) {
                        throw new RemoteErrorException( MESSAGES[13] );
                    }

                    writeChunked( buffer );
                    count += buffer.length;
                }

                if ( !waitForResponse( readyAck, 1000, 50 ) ) {
                    throw new RemoteErrorException( MESSAGES[12] );
                }

                try {
                    response = readResponse( channel, 3000, -1, -1, null );
                    buffer = ByteUtils.stringToBytes( response, -1, StandardCharset.ISO_8859_1_CHARSET,
                            false );
                    logger.debug( MESSAGES[16] + ByteUtils.bytesToHexString( buffer, 0 )
                            + MESSAGES[14] + buffer.length );
                    channel.writeBytes( new byte[] {
                        0x06
                    } );
                } catch ( IOException e ) {
                    channel.emptyRxBuffer();
                    channel.writeBytes( new byte[] {
                        0x06
                    } );
                }
            } catch ( Exception e ) {
                throw new IOException( e );
            } finally {
                StreamUtils.closeInputStream( fileStream );
            }

            logger.debug( MESSAGES[11] );

        } catch ( Exception e ) {
            throw new IOException( e );
        }
    }

    /**
     * Reads a header block from the provided stream and verifies it against known magic
     * numbers. Returns the block for later parsing.
     *
     * @param stream stream given by user
     * @return The raw bytes of the read header block
     * @throws IOException error related to reading header block
     * @throws LocalIoException error related to checking header block
     */
    private byte[] readHeaderBlock( InputStream stream ) throws LocalIoException, IOException {
        StringBuffer expected = new StringBuffer();
        StringBuffer foundMagic = new StringBuffer();
        boolean fail = false;
        byte[] header;
        header = readBlock( stream );
        if ( header != null && header.length > magicHeader.length ) {
            for ( int i = 0; i < magicHeader.length; i++ ) {
                expected.append( Integer.toHexString( magicHeader[i] & 0xff ) );
                foundMagic.append( Integer.toHexString( header[i] & 0xff ) );
                if ( magicHeader[i] != header[i] ) {
                    fail = true;
                }
            }
        }
        if ( fail ) {
            throw new LocalIoException( MESSAGES[22] + foundMagic + MESSAGES[23] + expected );
        }
        return header;
    }

    /**
     * Sends header block and checks response
     *
     * @param header header to send
     * @return true if the block was transmitted ok
     * @throws IOException error related to transfer
     */
    private boolean sendHeader( byte[] header ) throws IOException {
        sendBlockWithAck( header );
        if ( !waitForResponse( verifyAck, 10000, 50 ) ) {
            throw new RemoteErrorException( MESSAGES[20] );
        }
        return true;
    }

    /**
     * Reads the stream and returns a block of bytes
     *
     * @param stream stream given by user
     * @return The read block
     * @throws IOException error related to reading
     * @throws LocalIoException error related to reading
     */
    private byte[] readBlock( InputStream stream ) throws LocalIoException, IOException {
        byte[] block = new byte[blockSize];
        if ( StreamUtils.fillArray( stream, block ) != blockSize ) {
            throw new LocalIoException( MESSAGES[18] );
        }
        return block;
    }

    /**
     * Sends a block of bytes over the channel and waits for a response
     *
     * @param data data to send
     * @return true if the block was transmitted ok
     * @throws IOException error related to channel
     */
    private boolean sendBlockWithAck( byte[] data ) throws IOException {
        channel.writeBytes( prepareCommand );
        if ( !writeChunked( data ) ) {
            throw new RemoteErrorException( MESSAGES[27] );
        }
        if ( !waitForResponse( dataAck, 10000, 50 ) ) {
            throw new RemoteErrorException( MESSAGES[28] );
        }
        return true;
    }

    /**
     * Splits a block of data into MTU size chunks and transmits them over the channel.
     *
     * @param data block to transmit.
     * @return true if the block was transmitted ok
     * @throws LocalIoException error related to reading
     * @throws RemoteErrorException error related to writing
     */
    private boolean writeChunked( byte[] data ) throws LocalIoException, RemoteErrorException {
        if ( data == null ) {
            throw new LocalIoException( MESSAGES[5] );
        }

        int mtu;
        try {
            mtu = channel.getMaxBufferSize();
        } catch ( IOException e1 ) {
            throw new LocalIoException( MESSAGES[8]
                    + ExceptionUtils.getDescription( e1 ) );
        }
        if ( data.length <= mtu ) {
            try {
                return channel.writeBytes( data );
            } catch ( IOException e1 ) {
                throw new RemoteErrorException( MESSAGES[7]
                        + ExceptionUtils.getDescription( e1 ) );
            }
        }

        boolean writtenOk = false;
        int from = 0;
        int to;
        int count;
        int length = data.length;

        while ( from < length ) {
            to = from + mtu;

            if ( to > length ) {
                count = length - from;
            } else {
                count = mtu;
            }

            byte[] bytesToWrite = new byte[count];
            System.arraycopy( data, from, bytesToWrite, 0, count );

            try {
                writtenOk = channel.writeBytes( bytesToWrite );
            } catch ( IOException e1 ) {
                throw new RemoteErrorException( MESSAGES[7]
                        + ExceptionUtils.getDescription( e1 ) );
            }
            if ( !writtenOk ) {
                throw new RemoteErrorException( MESSAGES[6] );
            } else {
                from += count;
            }
        }
        return true;
    }

    /**
     * Waits for a response from the device and checks it
     *
     * @param correctResponse the block of data that is correct to receive
     * @param timeoutMillis timeout
     * @param pauseTimeMillis break between readings in milliseconds
     * @return true if the correct response was received
     * @throws IOException error related to reading from connection
     */
    private boolean waitForResponse( byte[] correctResponse, int timeoutMillis,
            int pauseTimeMillis ) throws IOException {

        boolean responseOk = false;

        channel.setReadTimeout( timeoutMillis );
        long timeout;
        try {
            timeout = System.currentTimeMillis() + timeoutMillis;
            long now = 0;
            byte[] data = new byte[0];

            if ( timeoutMillis == -1 ) {
                throw new LocalIoException( MESSAGES[19] );
            }
            while ( now < timeout && !responseOk ) {
                try {
                    data = ByteUtils.concatenateByteArrays( data, channel.readBytes( 1 ) );
                } catch ( Exception e ) {
                    // No need to do anything with it
                }

                String read = new String( data );
                String expected = new String( correctResponse );

                if ( read.indexOf( expected ) != -1 || read.equals( expected ) ) {
                    responseOk = true;
                }

                Thread.sleep( pauseTimeMillis );
                now = System.currentTimeMillis();
            }
        } catch ( Exception e1 ) {
            throw new IOException( e1 );
        }
        return responseOk;
    }

    /**
     * Reads the length field from the start header block.
     *
     * @param rawHeader The start header block.
     * @return The length of the file to upload
     * @throws LocalIoException error related to reading
     */
    private int readPayloadLength( byte[] rawHeader ) throws LocalIoException {

        if ( rawHeader == null ) {
            throw new LocalIoException( MESSAGES[24] );
        }
        if ( rawHeader.length < lengthOffset + lengthFieldSize ) {
            throw new LocalIoException( MESSAGES[25] );
        }
        byte[] dataArrayElements = ByteUtils.getSubByteArray( rawHeader, lengthOffset, lengthFieldSize );
        return ByteUtils.bytesToInt( dataArrayElements, true );
    }

    /**
     * Reads the number of data blocks field from the start header block.
     *
     * @param rawHeader The start header block.
     * @return The number of blocks to be uploaded
     * @throws LocalIoException error related to reading
     */
    private int readCount( byte[] rawHeader ) throws LocalIoException {

        if ( rawHeader == null ) {
            throw new LocalIoException( MESSAGES[9] );
        }
        if ( rawHeader.length < lengthOffset + lengthFieldSize ) {
            throw new LocalIoException( MESSAGES[10] );
        }
        byte[] dataArrayElements = ByteUtils.getSubByteArray( rawHeader, countOffset, countFieldSize );
        return ByteUtils.bytesToInt( dataArrayElements, true );
    }

    /**
     * Initiates a upload by sending the header information and waiting for appropriate
     * responses.
     *
     * @param data The start header block
     * @return true if the start header was sent ok
     * @throws IOException error related to transfer
     */
    private boolean sendStart( byte[] data ) throws IOException {
        channel.writeBytes( enterModeCommand );
        if ( !waitForResponse( enterModeAck, 2000, 50 ) ) {
            throw new RemoteErrorException( MESSAGES[4] );
        }
        if ( !writeChunked( data ) ) {
            throw new RemoteErrorException( MESSAGES[3] );
        }
        if ( !waitForResponse( exitAck, 1000, 50 ) ) {
            throw new RemoteErrorException( MESSAGES[2] );
        }
        return true;
    }

    /**
     * Read an exact amount of bytes from the stream.
     *
     * @param stream Input stream to read
     * @param length The number of bytes to read from the input stream
     * @return A buffer
     * @throws RemoteErrorException error related to reading
     */
    private byte[] readExactly( InputStream stream, int length ) throws RemoteErrorException {
        try {
            if ( length < 0 ) {
                throw new RemoteErrorException( MESSAGES[18] );
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream( Math.min( length, blockSize ) );
            int remaining = length;
            while ( remaining > 0 ) {
                byte[] chunk = new byte[Math.min( remaining, blockSize )];
                int bytesRead = StreamUtils.fillArray( stream, chunk );
                if ( bytesRead != chunk.length ) {
                    throw new RemoteErrorException( MESSAGES[18] );
                }
                buffer.write( chunk, 0, bytesRead );
                remaining -= bytesRead;
            }
            return buffer.toByteArray();
        } catch ( Exception e1 ) {
            throw new RemoteErrorException( MESSAGES[26] );
        }
    }

    /**
     * Determines the size of the next chunk to transmit. If the remaining block is larger than
     * 2k limit the data to a maximum of 2k bytes of data.
     *
     * @param allBlocks The total number of data blocks
     * @param sentBlocks The number of data blocks already transmitted
     * @return The size of the chunk
     */
    private int chunkSize( long allBlocks, long sentBlocks ) {
        int maxPacketSize = 2 * 1024;
        if ( allBlocks - sentBlocks < maxPacketSize ) {
            return (int) ( allBlocks - sentBlocks );
        }
        return maxPacketSize;
    }

    /**
     * Reads single bytes from the channel until the read data reaches one of the given sizes
     * and contains the end message (any data if the end message is null), or until reading fails.
     *
     * @param channel channel to read from
     * @param timeoutMillis read timeout
     * @param endMessageSize a data size at which the end message is checked
     * @param secondEndMessageSize another data size at which the end message is checked
     * @param endMessage the expected end message, or null
     * @return the data read so far as an ISO-8859-1 string
     */
    private static String readResponse( GenericCommunicationChannel channel, int timeoutMillis,
            int endMessageSize, int secondEndMessageSize, String endMessage ) {

        String data = "";
        byte[] buffer = null;

        try {
            channel.setReadTimeout( timeoutMillis );
            while ( true ) {
                buffer = ArrayUtils
                        .concatenateByteArrays( buffer, channel.readBytes( 1 ) );
                data = ByteUtils.bytesToString( buffer, StandardCharset.ISO_8859_1_CHARSET, false );
                if ( buffer.length == secondEndMessageSize || buffer.length == endMessageSize ) {
                    if ( endMessage == null || data.indexOf( endMessage ) != -1 ) {
                        return data;
                    }
                }
            }
        } catch ( IOException e ) {
            // Return what has been read so far
        }
        return data;
    }

    /**
     * Streams a file to the device in framed packets.
     *
     * @param stream The input stream to read from
     * @param fileSize Size of the file
     * @param sizeOfFirstPacket The size of the first packet
     * @throws IOException error related to transfer
     */
    public void streamFile( InputStream stream, int fileSize, int sizeOfFirstPacket )
            throws IOException {
        byte[] data;
        byte[] stuff;

        int packetLength = sizeOfFirstPacket;
        int remainingLength = fileSize;

        // First packet
        data = new byte[896];
        StreamUtils.fillArray( stream, data );
        stuff = buildFrame( data.length, false );
        byte csum = checksum( stuff, data );
        remainingLength -= data.length;

        channel.writeBytes( stuff );
        channel.writeBytes( data );
        channel.writeBytes( new byte[] {
            csum
        } );

        // Firstblock ack
        byte[] ackData = channel.readBytes( 7 );
        channel.writeBytes( new byte[] {
                0x06
        } );

        if ( ackData[5] == 0x10 ) {
            throw new IOException( MESSAGES[21] );
        }

        // Send the packet in full 1024 byte frames, each followed by a one byte ack
        while ( packetLength > 1024 ) {
            data = new byte[1024];
            StreamUtils.fillArray( stream, data );

            // Build a frame header
            stuff = buildFrame( data.length, true );
            csum = checksum( stuff, data );
            remainingLength -= data.length;
            packetLength -= data.length;

            channel.writeBytes( stuff );
            channel.writeBytes( data );
            channel.writeBytes( new byte[] {
                csum
            } );

            channel.readBytes( 1 );
        }

        // Last frame of the packet
        data = new byte[packetLength];
        StreamUtils.fillArray( stream, data );

        stuff = buildFrame( data.length, false );
        csum = checksum( stuff, data );
        remainingLength -= data.length;
        packetLength -= data.length;

        channel.writeBytes( stuff );
        channel.writeBytes( data );
        channel.writeBytes( new byte[] {
            csum
        } );

        channel.readBytes( 7 );
        channel.writeBytes( new byte[] {
            0x06
        } );

        // Send the rest of the file in the same way
        while ( remainingLength > 1024 ) {
            data = new byte[1024];
            StreamUtils.fillArray( stream, data );

            stuff = buildFrame( data.length, true );
            csum = checksum( stuff, data );
            remainingLength -= data.length;

            channel.writeBytes( stuff );
            channel.writeBytes( data );
            channel.writeBytes( new byte[] {
                csum
            } );

            channel.readBytes( 1 );
        }

        data = new byte[remainingLength];
        StreamUtils.fillArray( stream, data );

        stuff = buildFrame( data.length, false );
        csum = checksum( stuff, data );
        remainingLength -= data.length;

        channel.writeBytes( stuff );
        channel.writeBytes( data );
        channel.writeBytes( new byte[] {
            csum
        } );

        channel.readBytes( 7 );
        channel.writeBytes( new byte[] {
            0x06
        } );

        // Read until nothing more arrives and acknowledge if anything was received
        boolean pSuccess = false;
        try {
            while ( true ) {
                channel.readBytes( 1 );
                pSuccess = true;
            }
        } catch ( IOException ex ) {
            if ( pSuccess ) {
                channel.writeBytes( new byte[] {
                    0x06
                } );
            }
        }
    }

    /**
     * Builds the header for a data block.
     *
     * @param dataLength of the packet
     * @param lastPacket true if this is the last packet in the stream
     * @return a raw data block with all headers in place
     */
    private byte[] buildFrame( int dataLength, boolean lastPacket ) {
        byte[] fiveBytes = new byte[] {
                (byte) 0x89, (byte) 0x3C
        };
        byte[] length = ByteUtils.intToBytes( dataLength + 1, 2, true );

        fiveBytes = ByteUtils.concatenateByteArrays( fiveBytes, length );
        if ( lastPacket ) {
            fiveBytes = ByteUtils.concatenateByteArrays( fiveBytes, new byte[] { (byte) 1 } );
        } else {
            fiveBytes = ByteUtils.concatenateByteArrays( fiveBytes, new byte[] { (byte) 0 } );
        }

        return fiveBytes;
    }

    /**
     * Calculates the checksum for the header and body.
     *
     * @param dataHeader header for data
     * @param data block of data
     * @return checksum value
     */
    private byte checksum( byte[] dataHeader, byte[] data ) {
        byte csum = 0;

        for ( int i = 0; i < dataHeader.length; i++ ) {
            csum ^= dataHeader[i];
        }

        for ( int i = 0; i < data.length; i++ ) {
            csum ^= data[i];
        }
        return (byte) ( csum + 7 );
    }
}
