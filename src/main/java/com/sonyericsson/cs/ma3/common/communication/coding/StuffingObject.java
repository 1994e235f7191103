package com.sonyericsson.cs.ma3.common.communication.coding;

import java.io.Serializable;
import java.util.Random;

/**
 * A placeholder object that fills in bytes in the linear stream-of-objects; readers skip it.
 */
public class StuffingObject implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Random aRandom = new Random();

    private byte[] aData = null;

    private StuffingObject(final byte[] aData) {
        super();
        this.aData = aData;
    }

    /**
     * Returns a new StuffingObject of the specified size, with the specified content.
     * @param size the size of the StuffingObject
     * @param containsRandomData if the data should be random or repetitive
     * @return a new StuffingObject
     */
    public static StuffingObject newObject(final int size, final boolean containsRandomData) {
        byte[] data = new byte[size];
        if (containsRandomData) {
            aRandom.nextBytes(data);
        } else {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte)0x55; // 01010101
            }
        }
        return new StuffingObject(data);
    }
}
