package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

public class ByteArrayWrapper {
    private byte[] data = null;
    final private static String[] decodedStrings;

    static {
        // Message table, each entry decoded with a repeating five-value XOR key
        String[] encoded = {"", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] chars = encoded[idx].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ ((j % 5) == 0 ? 74 : (j % 5) == 1 ? 27 : (j % 5) == 2 ? 75 : (j % 5) == 3 ? 98 : 10));
            }
            strings[idx] = new String(chars).intern();
        }
        decodedStrings = strings;
    }

    /**
     * Constructor
     * @param varVector Byte array
     */
    public ByteArrayWrapper(byte[] varVector) {
        if (varVector != null) {
            data = new byte[varVector.length];
            if (data.length > 0) {
                System.arraycopy(varVector, 0, data, 0, data.length);
            }
        } else {
            data = new byte[0];
        }
    }

    // *************************************************************************************
    // *************************************************************************************
    // * PUBLIC METHODS
    // *************************************************************************************
    // *************************************************************************************
    /**
     * Returns the first byte of the byte vector
     * @return The first byte
     */
    public byte firstByte() {
        return data[0];
    }

    /**
     * The byte at a certain index
     * @param index Position in byte array
     * @return The byte
     */
    public byte byteAt(int index) throws IOException {
        checkData();
        if (index >= 0 && index < data.length) {
            return data[index];
        }
        throw new IOException(new StringBuilder(decodedStrings[4]).append(data.length).append(decodedStrings[3]).append(index).toString());
    }

    /**
     * Returns the byte array
     * @return The byte array
     */
    public byte[] getData() throws IOException {
        checkData();
        return data;
    }

    /**
     * Returns the lenght of the byte array
     * @return The lenth of the byte array
     */
    public int length() throws IOException {
        checkData();
        return data.length;
    }

    /**
     * Help method that throws if no data is set
     */
    private void checkData() throws IOException {
        if (data == null) {throw new IOException(decodedStrings[5]);}
    }

    // *************************************************************************************
    // *************************************************************************************
    // * TOSTRING
    // *************************************************************************************
    // *************************************************************************************
    /**
     * Converts this object ato a String object
     * @return The String representation of this object
     */
    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder(new StringBuilder(decodedStrings[1]).append(data.length - 1).append(decodedStrings[0]).toString());
        if (data.length < 32) {
            for (int i = 0; i < data.length; i++) {
                strBuffer.append(new StringBuilder(String.valueOf(com.sonyericsson.cs.generic.format.NumberFormatter.toHex(data[i], 2))).append(" ").toString());
            }
            return strBuffer.toString();
        }
        strBuffer.append(decodedStrings[2]);
        return strBuffer.toString();
    }
}
