/*
 * Sends a firmware image over a Session in three stages. First, the image read and validated by
 * FirmwareHeaderReader goes out as one data packet. Next, the rest of the stream is read as
 * blocks, each a 4-byte address, a 4-byte length and that many data bytes, streamed in
 * size-limited chunks. Finally, a finish packet is sent. send stores the session in a field that
 * every later step uses, so it is the entry point and must run before the private methods.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.DataPacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.FinishPacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.RangePacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.StreamOpener;
import com.sonyericsson.cs.device.io.a2.protocol.frames.PacketParser;
import com.sonyericsson.cs.device.io.a2.protocol.frames.RequestSender;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Session;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FirmwareTransfer {
    // Messages are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] strings = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Set at the start of send and read by each step; a second send on the same instance replaces
     * it.
     */
    private Session session;
    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The stages share the stream position: the image read must consume its stated size before
     * block records are parsed.
     */
    public void send(Session session, InputStream stream, long timeout) throws IOException {
        this.session = session;
        FirmwareTransfer.logger.debug(FirmwareTransfer.strings[1]);
        this.sendHeader(stream, timeout);
        this.sendBlocks(stream, timeout);
        this.sendFinish(timeout);
        FirmwareTransfer.logger.debug(FirmwareTransfer.strings[0]);
    }

    private void sendHeader(InputStream stream, long timeout) throws IOException {
        // Consumes the image from the stream, sized by its own header, and sends it whole as one
        // DataPacket.
        byte[] image = FirmwareHeaderReader.readFirmware(stream);
        FirmwareTransfer.logger.debug(FirmwareTransfer.strings[2]);
        new RequestSender(this.session).send(new DataPacket(image), timeout);
        FirmwareTransfer.logger.debug(FirmwareTransfer.strings[3]);
    }

    private void sendBlocks(InputStream stream, long timeout) throws IOException {
        // The first call passes true so that the first block always gets a range packet.
        StepState state = this.sendBlock(stream, timeout, new StepState(true, 0L).nextAddress(), true);
        // sendBlock builds its state with false only for a zero-length block, which includes the
        // end-of-input case from readBlockInfo.
        while(state.hasMore()) {
            state = this.sendBlock(stream, timeout, state.nextAddress(), false);
        }
    }

    private StepState sendBlock(InputStream stream, long timeout, long expectedAddress, boolean first) throws IOException {
        BlockInfo block = this.readBlockInfo(stream, timeout, expectedAddress, first);
        if (block.getLength() == 0L) {
            // Keeps the expected address unchanged, since no data was sent.
            return new StepState(false, expectedAddress);
        }
        this.sendChunks(stream, block.getLength(), timeout);
        // The next expected address is where this block ends: address 0x1000 with length 0x200
        // gives 0x1200, and long arithmetic avoids a 32-bit wrap.
        return new StepState(true, block.getAddress() + block.getLength());
    }

    private BlockInfo readBlockInfo(InputStream stream, long timeout, long expectedAddress, boolean first) throws IOException {
        String reason;
        byte[] addressBytes = new byte[4];
        // Running out of input before a full address is the normal end of the block list, so it
        // yields a zero-length block instead of an error.
        if(StreamUtils.fillArray(stream, addressBytes) != addressBytes.length) {
            return new BlockInfo(0L, 0L);
        }

        // Masked to an unsigned 32-bit value, so bytes that decode to -1 give 4294967295.
        long address = ((long)ByteUtils.bytesToInt(ByteUtils.getSubByteArray(addressBytes, 0, addressBytes.length), true)) & 0xffffffffL;
        byte[] lengthBytes = new byte[4];
        // An address without its full length means a truncated stream and fails as a local I/O
        // error.
        if(StreamUtils.fillArray(stream, lengthBytes) != lengthBytes.length) {
            reason = FirmwareTransfer.strings[8];
            FirmwareTransfer.logger.warn(ErrorCodes.EC_F7_02B, new StringBuilder(FirmwareTransfer.strings[5]).append(reason).toString());
            throw new LocalIoException(reason);
        }

        long length = ((long)ByteUtils.bytesToInt(ByteUtils.getSubByteArray(lengthBytes, 0, lengthBytes.length), true)) & 0xffffffffL;
        if(FirmwareTransfer.logger.isTraceEnabled()) {
            FirmwareTransfer.logger.trace(new StringBuilder(FirmwareTransfer.strings[7]).append(length).append("").append(address).toString());
        }

        BlockInfo block = new BlockInfo(address, length);
        // A range packet is only needed when the block does not continue where the previous one ended.
        if((first) || (expectedAddress != address)) {
            new RequestSender(this.session).send(new RangePacket(address, length), timeout);
        }

        return block;
    }

    private void sendChunks(InputStream stream, long length, long timeout) throws IOException {
        if(FirmwareTransfer.logger.isTraceEnabled()) {
            FirmwareTransfer.logger.trace(new StringBuilder(FirmwareTransfer.strings[4]).append(length).toString());
        }

        RequestSender sender = new RequestSender(this.session);
        // Transfer code 15 opens the stream here, and the same code is checked in the final
        // response.
        OutputStream output = new StreamOpener().open(sender.startTransfer(15, timeout));
        // The chunk limit depends on the session mode; with a limit of 4096, a 10000-byte block
        // goes out as 4096, 4096 and 1808 bytes.
        int maxChunkSize = PacketSizes.maxChunkSize(this.session.getMode());
        long remaining = length;
        while(remaining > 0L) {
            long chunkSize = remaining;
            if(chunkSize > maxChunkSize) {
                chunkSize = maxChunkSize;
            }
            // The cast stays within int range because chunkSize never exceeds maxChunkSize.
            byte[] chunk = new byte[(int) chunkSize];
            // A short read of block data is a local input error, distinct from the
            // ChannelException used for write failures.
            if(StreamUtils.fillArray(stream, chunk) != chunkSize) {
                String reason = FirmwareTransfer.strings[6];
                FirmwareTransfer.logger.warn(ErrorCodes.EC_F7_02C, new StringBuilder(FirmwareTransfer.strings[5]).append(reason).toString());
                throw new LocalIoException(reason);
            }
            try {
                output.write(chunk);
            }
            catch(IOException exception) {
                throw new ChannelException(exception);
            }
            remaining -= (long) chunk.length;
        }

        try {
            // Closed before waiting for the response; a failure to close is also treated as a
            // channel error.
            output.close();
        }
        catch(IOException exception) {
            throw new ChannelException(exception);
        }
        // Reads one packet from the response and checks it against code 15.
        RequestSender.checkResponse(PacketParser.readPacket(sender.receiveResponse(timeout)), 15);
    }

    private void sendFinish(long timeout) throws IOException {
        FirmwareTransfer.logger.debug(FirmwareTransfer.strings[9]);
        // Sent once, after the last block has been streamed.
        new RequestSender(this.session).send(new FinishPacket(), timeout);
    }
}
