/*
 * Builds, serializes and parses framed messages made of a header (4 bytes when parsed), a body
 * whose length the header gives, and a one-byte trailer check value computed over header and body.
 * Outgoing frames are assembled by the field constructors and flattened with toBytes. Incoming
 * frames come from readFrame, which hunts a channel for FRAME_MARKER, reads the header and then
 * body length plus one bytes, and hands the joined array to the byte-array constructor for length
 * and trailer checks. Log and error texts come from the static messages table, filled once at
 * class load, which also creates the shared logger.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class MessageFrame {
    /**
     * Declared before the static block, so this null initializer runs first and the block's
     * createLogger assignment is the one that stays.
     */
    private static LoggerInterface logger=null;
    /**
     * Compared against signed byte values, so it is written as a negative int; the parser and
     * readFrame both treat the first byte equal to it as the frame start.
     */
    public static final int FRAME_MARKER=-119;
    private FrameHeader header=null;
    private ByteArrayWrapper body=null;
    private ByteValue trailer=null;
    /**
     * Assigned only by the static block; every index used below must stay under its length of
     * nineteen.
     */
    private static final String[] messages;

    /**
     * Empty frame: type 0, no body, and the defaults of the chained constructors.
     */
    public MessageFrame() throws IOException {
        this((byte)0,new byte[0]);
    }

    public MessageFrame(byte type, byte[] body) throws IOException {
        this(type,body,false);
    }

    /**
     * V and W default to 1.
     */
    public MessageFrame(byte type, byte[] body, boolean isEven) throws IOException {
        this(type,body,isEven, (byte)1, (byte)1);
    }

    /**
     * The trailer is fed header bytes first and body bytes second between reset and finish; the
     * parsing constructor repeats this order, so a frame built here passes its check when its
     * bytes are parsed back.
     */
    public MessageFrame(byte type, byte[] body, boolean isEven, byte V, byte W) throws IOException {

        this.header=new FrameHeader(type,isEven,body.length,V,W);
        this.body=new ByteArrayWrapper(body);
        this.trailer=new ByteValue();
        this.trailer.reset();
        this.trailer.xorInto(this.header.getData());
        this.trailer.xorInto(this.body.getData());
        this.trailer.finish();
    }

    public MessageFrame(byte[] frameData) throws IOException {

        // Five bytes is a header plus a trailer with an empty body; this test is on the raw input,
        // before any leading bytes are dropped.
        if (frameData.length<5) {
            throw new IOException(messages[15]);
        } else {
            // locate the first frame marker
            int start=-1;
            // Bytes before the first marker are discarded; later markers are treated as ordinary
            // data.
            for(int i=0; i<frameData.length && start==-1; ++i) {
                if (frameData[i]==FRAME_MARKER) {
                    start=i;
                }
            }

            if (start==-1) {
                throw new IOException(messages[12]);
            } else {
                byte[] nf=new byte[frameData.length-start];
                System.arraycopy(frameData,start,nf,0,nf.length);
                if (nf.length<4) {
                    logger.debug(new StringBuilder(messages[16]).append(nf.length).append(messages[13]).append(4).toString());
                    logger.debug(new StringBuilder(messages[18]).append(ByteUtils.bytesToString(nf,StandardCharset.ISO_8859_1_CHARSET,false)).toString());
                    throw new IOException(messages[17]);
                }

                byte[] header=new byte[4];
                System.arraycopy(nf,0,header,0,4);
                this.header=new FrameHeader(header);
                int BS=this.header.getBodyLength();
                // Needs header, body and trailer; bytes past the trailer are ignored. Example: a
                // marker at index 2 of 12 input bytes leaves 10, and a body length of 3 needs 8,
                // so the last 2 are dropped.
                if (nf.length<4+BS+1) {
                    throw new IOException(messages[17]);
                } else {
                    byte[] body=new byte[BS];
                    System.arraycopy(nf,4,body,0,BS);
                    this.body=new ByteArrayWrapper(body);
                    byte[] trailer=new byte[1];
                    System.arraycopy(nf,4+BS,trailer,0,1);
                    this.trailer=new ByteValue(trailer);
                    ByteValue vc=new ByteValue();
                    vc.reset();
                    vc.xorInto(this.header.getData());
                    vc.xorInto(this.body.getData());
                    vc.finish();
                    // Recomputes the check value the same way the building constructor does and
                    // rejects the frame on mismatch.
                    if (!this.trailer.contentEquals(vc)) {
                        throw new IOException(messages[14]);
                    }
                }
            }
        }
    }

    public byte[] toBytes() throws IOException {
        // Same sum as getLength; header, body and trailer are then copied back to back in that
        // order.
        int slen=0+this.header.getLength()+this.body.length()+this.trailer.getLength();
        byte[] s=new byte[slen];
        slen=0;
        System.arraycopy(this.header.getData(),0,s,slen,this.header.getLength());
        slen+=this.header.getLength();
        System.arraycopy(this.body.getData(),0,s,slen,this.body.length());
        slen+=this.body.length();
        System.arraycopy(this.trailer.getData(),0,s,slen,this.trailer.getLength());
        return s;
    }

    public int getLength() throws IOException {
        int slen=0+this.header.getLength()+this.body.length()+this.trailer.getLength();
        return slen;
    }

    public FrameHeader getHeader() {
        return this.header;
    }

    public ByteArrayWrapper getBody() {
        return this.body;
    }

    public ByteValue getTrailer() {
        return this.trailer;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append(this.header.toString());
        sb.append(this.body.toString());
        sb.append(this.trailer.toString());
        return sb.toString();
    }

    public static MessageFrame readFrame(GenericCommunicationChannel connection) throws IOException {
        // Default timeout of 90000 milliseconds.
        return readFrame(connection,90000);
    }

    public static MessageFrame readFrame(GenericCommunicationChannel connection, int timeout) throws IOException {
        byte[] header=new byte[4];

        byte[] byt;
        try {
            // The deadline bounds only the marker hunt, and it is checked between reads; each
            // readBytes call may itself block up to timeout, so the hunt can overrun by one read.
            long deadline=System.currentTimeMillis()+(long)timeout;
            long now=0L;
            connection.setReadTimeout(timeout);
            byt=connection.readBytes(1);
            byte fm=byt!=null && byt.length>0?byt[0]:0;

            // skip bytes until the frame marker arrives or the timeout passes
            while(now<deadline && fm!=FRAME_MARKER) {
                connection.setReadTimeout(timeout);
                byt=connection.readBytes(1);
                if (byt!=null && byt.length>0) {
                    fm=byt[0];
                    logger.debug(new StringBuilder(messages[6]).append(String.valueOf(fm)).append("\n").append(messages[9]).append(FRAME_MARKER).toString());
                } else {
                    logger.debug(messages[5]);
                }

                Thread.sleep(50L);
                now=System.currentTimeMillis();
            }

            if (fm==FRAME_MARKER) {
                connection.setReadTimeout(timeout);
                // A reply shorter than 3 bytes makes header shorter than 4, which is rejected
                // after the try block.
                byte[] rest=connection.readBytes(3);
                header=new byte[1+rest.length];
                header[0]=fm;
                System.arraycopy(rest,0,header,1,rest.length);
            } else {
                logger.debug(messages[4]);
                throw new IOException(messages[4]);
            }
        } catch (Exception e) {
            String message=new StringBuilder(messages[7]).append(e.toString()).toString();
            logger.info(message);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new IOException(message);
        }

        if (header.length!=4) {
            logger.debug(new StringBuilder(messages[11]).append(header.length).append(messages[8]).append(4).append("").toString());
            throw new IOException(new StringBuilder(messages[3]).append(header.length).toString());
        } else {
            FrameHeader fh=new FrameHeader(header);
            int bodylen=fh.getBodyLength();
            byte[] rest=null;

            try {
                connection.setReadTimeout(timeout);
                // Body and the one trailer byte are read in a single call.
                rest=connection.readBytes(bodylen+1);
            } catch (Exception e) {
                throw new IOException(new StringBuilder(messages[1]).append(e.toString()).toString());
            }

            if (rest==null) {
                throw new IOException(messages[0]);
            } else if (rest.length!=bodylen+1) {
                throw new IOException(new StringBuilder(messages[2]).append(bodylen).toString());
            } else {
                byte[] frameData=new byte[4+bodylen+1];
                System.arraycopy(header,0,frameData,0,4);
                System.arraycopy(rest,0,frameData,4,bodylen+1);
                MessageFrame mf=null;

                try {
                    // Parsing the assembled bytes runs the trailer check; a mismatch is logged and
                    // the same exception is rethrown.
                    mf=new MessageFrame(frameData);
                } catch (IOException e) {
                    logger.info(messages[10]);
                    throw e;
                }

                return mf;
            }
        }
    }

    static {
        // Each char of each entry is XORed with a key picked from a repeating five-value cycle by
        // its position, and the result is interned; messages is assigned only after every entry is
        // done.
        String[] encoded=new String[]{"","","","","","","","","","","","","","","","","","",""};
        String[] decoded=new String[encoded.length];
        for(int n=0; n<encoded.length; ++n) {
            char[] chars=encoded[n].toCharArray();
            for(int i=0; i<chars.length; ++i) {
                int key;
                switch(i%5) {
                    case 0:
                        key=125;
                        break;
                    case 1:
                        key=64;
                        break;
                    case 2:
                        key=51;
                        break;
                    case 3:
                        key=73;
                        break;
                    default:
                        key=7;
                }

                chars[i]=(char)(chars[i]^key);
            }
            decoded[n]=(new String(chars)).intern();
        }
        messages=decoded;
        logger=LoggingHandler.createLogger();
    }
}
