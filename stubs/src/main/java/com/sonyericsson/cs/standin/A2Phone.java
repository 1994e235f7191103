// Stand-in for a phone of the A2 family on USB.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Crc16;
import com.sonyericsson.cs.device.io.a2.protocol.frame.DataFrame;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ControlFrame;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.frames.InfoResponse;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ReadyMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frames.SequencedFrame;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in for a phone of the A2 family on USB (not the real device). It reads the transport frames the program
 * writes (0xAA, command, source, destination, flags, payload, CRC-16) and the A2 packets in them, and answers each
 * request with a sequenced packet from its own state: 0 when done, 1 with a four-byte error code when not (0 for a
 * unit, file or directory that does not exist). Its state: the boot ROM's identity (CID, IMEI, PAF, ME domain), the
 * loaders sent (the version of a loader is the text in its image header after the magic), 1 MiB of flash memory that
 * firmware blocks are written to, TA partitions, GDFS partitions and a file system. A protrom image (a stream without
 * firmware header, ended on the command session) is answered with a ready message; dumping flash needs a finished
 * part 22 or part 96 authentication, whose challenge response it takes as it comes (it holds no keys).
 */
public class A2Phone extends InMemoryChannel.AnsweringPhone {

    private static final byte START = (byte) 0xAA;
    private static final byte HOST = 0;
    private static final byte PROTROM = (byte) 0xEE;
    private static final int NOT_FOUND = 0;
    private static final int REFUSED = 1;
    /**
     * The code of each answer that is not sent under its request's code, by request code: a TA unit (63) and all
     * units (65), a file's size (53), the file names (8) and the free space (52).
     */
    private static final Map<Integer, Integer> ANSWER_CODES = Map.of(63, 64, 65, 66, 53, 52, 8, 45, 52, 46);

    private int cid = 0x1234;
    private String imei = "35123456789012";
    private int paf = 1;
    private int meDomain = 4;
    private boolean protromLoaded;
    private final List<String> loaders = new ArrayList<String>();
    private boolean highSpeed;
    private boolean authenticated;
    private final byte[] flash = new byte[0x100000];
    private final Map<Integer, Map<Long, byte[]>> ta = new HashMap<Integer, Map<Long, byte[]>>();
    private int openTa;
    private final Map<Integer, Map<Long, GdfsUnit>> gdfs = new HashMap<Integer, Map<Long, GdfsUnit>>();
    private final Map<String, byte[]> files = new TreeMap<String, byte[]>();
    private final List<String> directories = new ArrayList<String>(Arrays.asList(""));
    private String currentDirectory = "";

    private byte[] transferHeader;
    private long transferAddress;
    private boolean readyPending;
    private final Random random = new Random();
    private final Map<Integer, ByteArrayOutputStream> messages = new HashMap<Integer, ByteArrayOutputStream>();
    private byte[] pending = new byte[0];

    public synchronized String getImei() {
        return imei;
    }

    public synchronized boolean isProtromLoaded() {
        return protromLoaded;
    }

    /** @return the versions of the loaders sent, in order */
    public synchronized List<String> getLoaders() {
        return new ArrayList<String>(loaders);
    }

    public synchronized boolean isHighSpeed() {
        return highSpeed;
    }

    public synchronized byte[] getTaUnit(int partition, long unit) {
        return partition(ta, partition).get(unit);
    }

    public synchronized void putTaUnit(int partition, long unit, byte[] data) {
        partition(ta, partition).put(unit, data.clone());
    }

    public synchronized GdfsUnit getGdfsUnit(int part, long unit) {
        return partition(gdfs, part).get(unit);
    }

    public synchronized byte[] getFile(String path) {
        return files.get(path);
    }

    @Override
    public synchronized void clear() {
        out.reset();
        pending = new byte[0];
        messages.clear();
    }

    @Override
    public synchronized void receive(byte[] data) {
        pending = ByteUtils.concatenateByteArrays(pending, data);
        int length;
        while ((length = frameLength()) > 0 && pending.length >= length) {
            byte[] frame = Arrays.copyOf(pending, length);
            pending = Arrays.copyOfRange(pending, length, pending.length);
            Crc16 crc = new Crc16();
            crc.update(Arrays.copyOf(frame, length - 2));
            if (crc.getCrc() == ByteUtils.bytesToShort(Arrays.copyOfRange(frame, length - 2, length), true)) {
                handleFrame(frame);
            }
        }
    }

    /** @return the length of the frame at the start of the pending bytes, 0 while its header is not all there */
    private int frameLength() {
        while (pending.length > 0 && pending[0] != START) {
            pending = Arrays.copyOfRange(pending, 1, pending.length);
        }
        if (pending.length < 8) {
            return 0;
        }
        switch (pending[1]) {
        case 1:
        case 6:
            return pending.length < 12 ? 0 : 14 + ByteUtils.bytesToInt(Arrays.copyOfRange(pending, 8, 12), true);
        case ControlFrame.COMMAND:
            return 10 + (ByteUtils.bytesToShort(Arrays.copyOfRange(pending, 6, 8), true) & 0xFFFF);
        default:
            return 12;
        }
    }

    private void handleFrame(byte[] frame) {
        byte command = frame[1];
        byte address = frame[3];
        if (command == ControlFrame.COMMAND) {
            if (frame[5] == 1) {
                ByteArrayOutputStream info = new ByteArrayOutputStream();
                if (frame[8] == 0) {
                    info.write(meDomain);
                } else {
                    info.write(ByteUtils.intToBytes(cid, 4, true), 0, 4);
                    info.write(0);
                    info.write(paf);
                    info.write(imei.getBytes(StandardCharsets.ISO_8859_1), 0, imei.length());
                }
                send(new ControlFrame(PROTROM, HOST, (byte) 0, new InfoResponse(info.toByteArray())));
            }
            return;
        }
        if (command != 1 && command != 6) {
            return;
        }
        Frame packet;
        try {
            packet = Frame.parse(Arrays.copyOfRange(frame, 12, frame.length - 2));
        } catch (IOException e) {
            return;
        }
        Integer key = Integer.valueOf(command << 8 | address & 0xFF);
        ByteArrayOutputStream message = messages.get(key);
        if (message == null) {
            message = new ByteArrayOutputStream();
            messages.put(key, message);
        }
        message.write(packet.getData(), 0, packet.getData().length);
        if (frame[4] != 0) {
            return;
        }
        messages.remove(key);
        int code = PacketSizes.getCode(packet.getCodeType(), packet.getCodeSubType());
        byte[] answer;
        int sequence = 0;
        try {
            answer = handle(command, code, ByteBuffer.wrap(message.toByteArray()).order(ByteOrder.LITTLE_ENDIAN));
        } catch (PhoneError e) {
            answer = ByteUtils.intToBytes(e.errorCode, 4, true);
            sequence = 1;
        }
        if (answer != null) {
            int answerCode = sequence == 0 ? ANSWER_CODES.getOrDefault(code, code) : code;
            byte[] reply = new SequencedFrame(PacketSizes.codeType(answerCode), PacketSizes.codeSubType(answerCode),
                    false, sequence, answer).toBytes();
            send(new DataFrame(reply, address, HOST, command, (byte) 0));
            if (readyPending) {
                readyPending = false;
                send(new ControlFrame(PROTROM, HOST, (byte) 0, new ReadyMessage()));
            }
        }
    }

    /**
     * @return the data of the answer, null for a request that is not answered
     */
    private byte[] handle(byte command, int code, ByteBuffer in) throws PhoneError {
        byte[] none = new byte[0];
        switch (code) {
        case 1:
            if (loaders.isEmpty()) {
                throw new PhoneError(REFUSED);
            }
            return loaders.get(loaders.size() - 1).getBytes(StandardCharsets.US_ASCII);
        case 2:
            return new byte[2];
        case 0:
        case 11:
            return null;
        case 12:
        case 35:
        case 75:
            return none;
        case 13:
            transferHeader = rest(in);
            return none;
        case 14:
            transferAddress = in.getInt() & 0xFFFFFFFFL;
            return none;
        case 15:
            byte[] data = rest(in);
            if (transferHeader != null) {
                if (transferAddress + data.length > flash.length) {
                    throw new PhoneError(REFUSED);
                }
                System.arraycopy(data, 0, flash, (int) transferAddress, data.length);
                transferAddress += data.length;
            }
            return none;
        case 16:
            if (transferHeader != null && command == 1) {
                loaders.add(new String(transferHeader, 4, 76, StandardCharsets.US_ASCII).trim());
            } else if (transferHeader == null && command == 1 && !protromLoaded) {
                protromLoaded = true;
                readyPending = true;
            }
            transferHeader = null;
            return none;
        case 17:
            long start = in.getInt() & 0xFFFFFFFFL;
            long range = in.getInt() & 0xFFFFFFFFL;
            if (!authenticated || start + range > flash.length) {
                throw new PhoneError(REFUSED);
            }
            return Arrays.copyOfRange(flash, (int) start, (int) (start + range));
        case 21:
        case 28:
            return none;
        case 23:
        case 30:
            in.getInt();
            GdfsUnit unit = partition(gdfs, code == 23 ? 0 : 1).get(in.getInt() & 0xFFFFFFFFL);
            if (unit == null) {
                throw new PhoneError(NOT_FOUND);
            }
            return unit.getUnitData();
        case 24:
        case 31:
            ByteArrayOutputStream units = new ByteArrayOutputStream();
            for (GdfsUnit each : partition(gdfs, code == 24 ? 0 : 1).values()) {
                write(units, each.getBlockNumber(), each.getUnitNumber(), each.getUnitData().length);
                units.write(each.getUnitData(), 0, each.getUnitData().length);
            }
            return units.toByteArray();
        case 25:
        case 32:
            long block = in.getInt() & 0xFFFFFFFFL;
            long number = in.getInt() & 0xFFFFFFFFL;
            partition(gdfs, code == 25 ? 0 : 1).put(number, new GdfsUnit(block, number, rest(in)));
            return none;
        case 39:
            String directory = path(text(in));
            if (!directories.contains(directory)) {
                throw new PhoneError(NOT_FOUND);
            }
            currentDirectory = directory;
            return none;
        case 41:
            if (files.remove(path(text(in))) == null) {
                throw new PhoneError(NOT_FOUND);
            }
            return none;
        case 8:
        case 44:
            ByteArrayOutputStream names = new ByteArrayOutputStream();
            for (String entry : code == 44 ? directories : files.keySet()) {
                int slash = entry.lastIndexOf('/');
                if (entry.length() > 0 && currentDirectory.equals(slash < 0 ? "" : entry.substring(0, slash))) {
                    byte[] name = entry.substring(slash + 1).getBytes(StandardCharsets.UTF_16LE);
                    names.write(name, 0, name.length);
                    names.write(new byte[code == 44 ? 10 : 14], 0, code == 44 ? 10 : 14);
                }
            }
            return names.toByteArray();
        case 52:
            long used = 0;
            for (byte[] file : files.values()) {
                used += file.length;
            }
            return ByteUtils.intToBytes((int) (flash.length - used), 4, true);
        case 49:
            byte[] file = files.get(path(text(in)));
            if (file == null) {
                throw new PhoneError(NOT_FOUND);
            }
            return file;
        case 53:
            String path = path(text(in));
            if (!files.containsKey(path) && !directories.contains(path)) {
                throw new PhoneError(NOT_FOUND);
            }
            ByteArrayOutputStream info = new ByteArrayOutputStream();
            info.write(0);
            write(info, 7, files.containsKey(path) ? files.get(path).length : 0, 0);
            return info.toByteArray();
        case 54:
            directories.add(path(text(in)));
            return none;
        case 60:
            in.getInt();
            int size = in.getInt();
            String name = path(text(in));
            byte[] content = rest(in);
            if (content.length != size) {
                throw new PhoneError(REFUSED);
            }
            files.put(name, content);
            return none;
        case 61:
            openTa = in.get();
            return none;
        case 62:
            openTa = 0;
            return none;
        case 64:
            openPartition().put(in.getInt() & 0xFFFFFFFFL, rest(in));
            return none;
        case 63:
            byte[] taUnit = openPartition().get(in.getInt() & 0xFFFFFFFFL);
            if (taUnit == null) {
                throw new PhoneError(NOT_FOUND);
            }
            return taUnit;
        case 65:
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (Map.Entry<Long, byte[]> each : openPartition().entrySet()) {
                write(all, each.getKey(), each.getValue().length);
                all.write(each.getValue(), 0, each.getValue().length);
            }
            return all.toByteArray();
        case 67:
            authenticated = false;
            return none;
        case 68:
        case 73:
            byte[] seed = new byte[16];
            random.nextBytes(seed);
            return seed;
        case 69:
        case 72:
            authenticated = true;
            return none;
        case 71:
            ByteArrayOutputStream verification = new ByteArrayOutputStream();
            write(verification, 4, cid);
            byte[] challenge = new byte[8];
            random.nextBytes(challenge);
            verification.write(challenge, 0, challenge.length);
            return verification.toByteArray();
        case 76:
            highSpeed = true;
            return none;
        case 77:
            in.get();
            return none;
        default:
            throw new PhoneError(REFUSED);
        }
    }

    private Map<Long, byte[]> openPartition() throws PhoneError {
        if (openTa == 0) {
            throw new PhoneError(REFUSED);
        }
        return partition(ta, openTa);
    }

    private static <T> Map<Long, T> partition(Map<Integer, Map<Long, T>> partitions, int number) {
        Map<Long, T> partition = partitions.get(number);
        if (partition == null) {
            partition = new TreeMap<Long, T>();
            partitions.put(number, partition);
        }
        return partition;
    }

    /** @return the path without slashes at its ends, under the current directory unless it starts with a slash */
    private String path(String text) {
        String path = text.startsWith("/") || currentDirectory.isEmpty() ? text : currentDirectory + "/" + text;
        return path.replaceAll("^/+|/+$", "");
    }

    private static String text(ByteBuffer in) {
        StringBuilder text = new StringBuilder();
        char c;
        while (in.remaining() >= 2 && (c = in.getChar()) != 0) {
            text.append(c);
        }
        return text.toString();
    }

    private static byte[] rest(ByteBuffer in) {
        byte[] data = new byte[in.remaining()];
        in.get(data);
        return data;
    }

    private static void write(ByteArrayOutputStream stream, long... values) {
        for (long value : values) {
            stream.write(ByteUtils.intToBytes((int) value, 4, true), 0, 4);
        }
    }

    private void send(com.sonyericsson.cs.device.io.a2.protocol.frame.Frame frame) {
        byte[] bytes = frame.toBytes();
        out.write(bytes, 0, bytes.length);
    }

    /** A request the phone does not do, with the error code it answers. */
    private static class PhoneError extends Exception {

        private static final long serialVersionUID = 1L;

        private final int errorCode;

        PhoneError(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
