// Stand-in for the bootloader of an HTC phone.
package com.sonyericsson.cs.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Stand-in for the bootloader of an HTC phone (not the real device), on the line of an {@link InMemoryChannel} in
 * place of an A1 phone. It reads the 100-byte text commands ended by a carriage return. A header (hex length, space,
 * hex CRC-32) opens a block: the next command begins it, that many raw bytes follow and the next command ends it;
 * the block is then answered (status byte, text length 0): 1 if its CRC is wrong (send it again), else it is added
 * to the image and answered 0, or 2 if it is shorter than a full block of 1 MiB (the image is complete). Every other
 * command is kept, in order, as its text, and not answered.
 */
public class HtcBootloader extends A1Phone {

    private static final int COMMAND = 100;
    private static final int BLOCK_SIZE = 1024 * 1024;

    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private final List<String> commands = new ArrayList<String>();
    private byte[] pending = new byte[0];
    private long length = -1;
    private long crc;
    private ByteArrayOutputStream block;

    public synchronized byte[] getImage() {
        return image.toByteArray();
    }

    public synchronized List<String> getCommands() {
        return new ArrayList<String>(commands);
    }

    @Override
    public synchronized void receive(byte[] data) {
        byte[] all = Arrays.copyOf(pending, pending.length + data.length);
        System.arraycopy(data, 0, all, pending.length, data.length);
        int at = 0;
        while (true) {
            if (block != null && block.size() < length) {
                int n = (int) Math.min(length - block.size(), all.length - at);
                if (n == 0) {
                    break;
                }
                block.write(all, at, n);
                at += n;
            } else if (all.length - at >= COMMAND) {
                command(Arrays.copyOfRange(all, at, at + COMMAND));
                at += COMMAND;
            } else {
                break;
            }
        }
        pending = Arrays.copyOfRange(all, at, all.length);
    }

    private void command(byte[] command) {
        int end = 0;
        while (end < command.length && command[end] != 13) {
            end++;
        }
        String text = new String(command, 0, end, StandardCharsets.ISO_8859_1);
        if (block != null) {
            endBlock();
        } else if (length >= 0) {
            block = new ByteArrayOutputStream();
        } else if (text.matches("[0-9a-f]{8} [0-9a-f]{1,8}")) {
            length = Long.parseLong(text.substring(0, 8), 16);
            crc = Long.parseLong(text.substring(9), 16);
        } else {
            commands.add(text);
        }
    }

    private void endBlock() {
        CRC32 check = new CRC32();
        check.update(block.toByteArray());
        int status = 1;
        if (check.getValue() == crc) {
            image.write(block.toByteArray(), 0, block.size());
            status = block.size() < BLOCK_SIZE ? 2 : 0;
        }
        out.write(status);
        out.write(0);
        block = null;
        length = -1;
    }

    @Override
    public synchronized void clear() {
        out.reset();
        pending = new byte[0];
    }
}
