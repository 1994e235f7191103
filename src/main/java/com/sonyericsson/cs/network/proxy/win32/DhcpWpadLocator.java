/*
 * Asks a DHCP server for the WPAD option by sending a DHCPINFORM datagram, and returns the URL
 * text found in the reply or null. discover retries sendDhcpInform up to three times. Each attempt
 * builds the request from the local host's IPv4 address, sends it over UDP and reads replies until
 * one carries the same transaction id. parseReply walks the option area and, when it meets the
 * overload option, sets the two accepts flags. sendDhcpInform then checks those flags to decide
 * whether the fixed sname and file fields are parsed as options too.
 */
package com.sonyericsson.cs.network.proxy.win32;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * The DhcpWpadLocator class is responsible for finding the WPAD (Web Proxy Auto
 * Discovery) file from a DHCP server.
 */
final class DhcpWpadLocator {

    private static final String serverHost = "";

    /**
     * Set by parseReply when an overload option with value 1 or 3 is seen, so the 128-byte field
     * is also parsed as options. Nothing resets it, so a value from an earlier reply carries over
     * to later attempts on the same instance.
     */
    private boolean acceptsTypeOne = false;

    /**
     * Same as acceptsTypeOne, but for overload values 2 or 3, and it selects the 64-byte field.
     */
    private boolean acceptsTypeTwo = false;

    private final Random random = new SecureRandom();

    String discover() throws IOException {
        String result = null;
        // Stops at the first non-null result. A timeout or a non-IPv4 local host yields null and
        // uses up one of the three tries, while any other IOException ends discovery at once.
        for (int i = 1; result == null && i <= 3; i++) {
            result = sendDhcpInform();
        }
        return result;
    }

    private String sendDhcpInform() throws IOException {
        // Random 32-bit transaction id; the receive loop skips every reply whose xid differs.
        int xid = random.nextInt();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeByte(0x01); // op
        dos.writeByte(0x00); // hwtype
        dos.writeByte(0x10); // hwlen
        dos.writeByte(0x00);
        dos.writeInt(xid); // xid
        dos.writeShort(0x0000); // secs
        dos.writeShort(0x0000); // flags
        InetAddress ip = InetAddress.getLocalHost();
        // Only an IPv4 address fits the four-byte ciaddr field; otherwise the attempt returns null
        // before any socket is opened.
        if (ip instanceof Inet4Address) {
            dos.write(ip.getAddress()); // ciaddr
        } else {
            return null;
        }
        dos.writeInt(0x00000000); // yiaddr
        dos.writeInt(0x00000000); // siaddr
        dos.writeInt(0x00000000); // giaddr
        dos.write(new byte[0x10]); // chaddr
        dos.write(new byte[0x40]); // sname
        dos.write(new byte[0x80]); // file
        dos.writeInt(0x63825363); // magic cookie
        dos.writeByte(0x35); // dhcp message type
        dos.writeByte(0x01); // size
        dos.writeByte(0x08); // dhcp inform
        dos.writeByte(0x37); // parameter request list.
        dos.writeByte(0x01); // size
        dos.writeByte(0xFC); // wpad
        dos.writeByte(0xFF); // end
        // The request is 247 bytes: a 236-byte fixed header, the 4-byte cookie and 7 option bytes
        // (3 for message type, 3 for the request list, 1 for the end marker).
        byte[] out = baos.toByteArray();
        // Target host and port come from the dhcp.server and dhcp.server.port system properties,
        // with serverHost and 67 as defaults.
        DatagramPacket packet = new DatagramPacket(out, out.length,
                InetAddress.getByName(System.getProperty("dhcp.server", serverHost)),
                Integer.getInteger("dhcp.server.port", 67));
        // The socket binds the client port, 68 unless dhcp.client.port overrides it, and is closed
        // in the finally block on every path.
        DatagramSocket socket = new DatagramSocket(Integer.getInteger("dhcp.client.port", 68));
        try {
            socket.send(packet); // send!!
            byte[] inBuf = new byte[1500];
            DatagramPacket dpack = new DatagramPacket(inBuf, inBuf.length);
            // Each receive waits at most five seconds; a timeout ends this attempt with null.
            socket.setSoTimeout(5000);
            int dhcp = 1;
            // Caps the reads per attempt at 100 datagrams, after which the method returns null.
            while (dhcp <= 100) {
                dhcp++; // optimistic...
                socket.receive(dpack); // Read response
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(inBuf));
                // Only BOOTREPLY messages (op 2) are considered; others are skipped and the next
                // datagram is read.
                if (dis.readByte() != 2) { // op
                    continue;
                }
                dis.skipBytes(3); // htype, hlen, hops
                if (dis.readInt() != xid) { // xid
                    continue;
                }
                dis.skipBytes(2 + 2 + 16 + 16); // secs, flags, ciaddr, yiaddr, siaddr, giaddr, chaddr
                // The 64-byte sname and 128-byte file fields are kept because an overload option
                // may place further options in them.
                byte sname1[] = new byte[64]; // SNAME 1
                dis.read(sname1);
                byte sname2[] = new byte[128]; // SNAME 2
                dis.read(sname2);
                // A bad cookie ends this attempt with null rather than reading the next datagram.
                if (dis.readInt() != 0x63825363) { // magic cookie
                    return null; // ignore.
                }
                byte[] data = new byte[2000];
                // The header consumed 240 bytes, so at most 1260 of the 1500 buffer bytes remain
                // and are copied here, including bytes past the datagram's end.
                int remainingDataLength = dis.read(data);
                String wpadUri = parseReply(data, remainingDataLength);
                // The option area is searched first; the file field (sname2) and then the sname
                // field (sname1) are searched only when an overload option allowed it.
                if (wpadUri == null && acceptsTypeOne) {
                    wpadUri = parseReply(sname2, sname2.length);
                }
                if (wpadUri == null && acceptsTypeTwo) {
                    wpadUri = parseReply(sname1, sname1.length);
                }
                return wpadUri;
            }
        } catch (SocketTimeoutException e) {
            return null; // ignore for now.
        } finally {
            socket.close();
        }

        return null;
    }

    /**
     * Reads options as type, length, value triples from the first length bytes until the 0xFF end
     * marker. Running off the end throws EOFException, which reaches the caller as an IOException.
     */
    private String parseReply(byte[] data, int length) throws IOException {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, length));
        try {
            for (byte type = dis.readByte(); type != (byte) 0xFF; type = dis.readByte()) {
                int optionLength = dis.readUnsignedByte();
                // Example: the bytes FC 05 61 62 63 00 00 give optionLength 5 and return "abc",
                // cut at the first zero byte.
                if (type == (byte) 0xFC) { // Special wpad option
                    byte[] wpadValue = new byte[optionLength];
                    dis.read(wpadValue);
                    // The value ends at the first zero byte or at the end of the option.
                    int i = 0;
                    while (i < wpadValue.length && wpadValue[i] != 0x00) {
                        i++;
                    }
                    // The bytes are decoded with the platform default charset.
                    String k = new String(wpadValue, 0, i);
                    return k;
                } else if (type == 0x34) { // Option overload
                    // The overload value is one byte: 1 flags the file field, 2 the sname field, 3
                    // both. Any other length stops parsing with null.
                    if (optionLength == 1) {
                        int usedFields = dis.readUnsignedByte();
                        acceptsTypeOne = usedFields == 1 || usedFields == 3;
                        acceptsTypeTwo = usedFields == 2 || usedFields == 3;
                        continue;
                    }
                    break;
                } else {
                    dis.skipBytes(optionLength);
                }
            }

            // Reached at the end marker, or after a malformed overload option, when no WPAD option
            // came first.
            return null;
        } finally {
            dis.close();
        }
    }

}
