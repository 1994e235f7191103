// Stand-in for a DHCP server answering WPAD requests on the loopback interface.
package com.sonyericsson.cs.stubs.dhcp;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a DHCP server on the loopback interface: it answers each DHCPINFORM that asks for the WPAD option
 * (252) with a DHCPACK that holds its WPAD address, sent back to the asking port. The settings
 * <code>dhcp.server</code> and <code>dhcp.server.port</code> point the program at it.
 */
public class WpadDhcpResponder implements Closeable {

    private static final int MAGIC_COOKIE = 0x63825363;

    private final DatagramSocket socket;

    private final String wpadUrl;

    /**
     * Starts answering on 127.0.0.1.
     * 
     * @param port The port to answer on, 0 for any free one.
     * @param wpadUrl The WPAD address to give.
     */
    public WpadDhcpResponder(int port, String wpadUrl) throws SocketException {
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.wpadUrl = wpadUrl;
        Thread thread = new Thread(this::serve, "dhcp-responder");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * @return The port it answers on.
     */
    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(request);
                byte[] reply = answer(ByteBuffer.wrap(request.getData(), 0, request.getLength()));
                if (reply != null) {
                    // The reply goes back to whatever address and port the request came from,
                    // where a DHCP server sends to the client port 68.
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                // A closed socket ends the loop; a malformed request is ignored.
            }
        }
    }

    private byte[] answer(ByteBuffer request) {
        // Only a DHCPINFORM that lists option 252 gets an answer. A DHCP server on a network also
        // answers DHCPDISCOVER with DHCPOFFER and DHCPREQUEST with DHCPACK, but this stub drops
        // both.
        if (request.get(0) != 1 || request.getInt(236) != MAGIC_COOKIE) {
            return null;
        }
        boolean inform = false;
        boolean wantsWpad = false;
        for (int i = 240; i < request.limit() && (request.get(i) & 0xFF) != 0xFF; i += 2 + (request.get(i + 1) & 0xFF)) {
            int type = request.get(i) & 0xFF;
            int length = request.get(i + 1) & 0xFF;
            for (int j = 0; j < length; j++) {
                int value = request.get(i + 2 + j) & 0xFF;
                inform |= type == 53 && value == 8;
                wantsWpad |= type == 55 && value == 252;
            }
        }
        if (!inform || !wantsWpad) {
            return null;
        }
        byte[] url = wpadUrl.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(request.array(), request.arrayOffset() + 1, 15); // htype, hlen, hops, xid, secs, flags, ciaddr
        out.write(new byte[12], 0, 12); // yiaddr, siaddr, giaddr
        out.write(request.array(), request.arrayOffset() + 28, 16); // chaddr
        out.write(new byte[64 + 128], 0, 64 + 128); // sname, file
        out.write(request.array(), request.arrayOffset() + 236, 4); // magic cookie
        out.write(new byte[] { 53, 1, 5 }, 0, 3); // DHCPACK
        out.write(252);
        out.write(url.length);
        out.write(url, 0, url.length);
        out.write(0xFF);
        return out.toByteArray();
    }

    @Override
    public void close() {
        socket.close();
    }
}
