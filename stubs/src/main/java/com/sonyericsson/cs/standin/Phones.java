// Stand-in for the phones plugged into this machine.
package com.sonyericsson.cs.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phones plugged into this machine (no real devices): one {@link A1Phone} per device id or port,
 * created when a box stand-in first opens it.
 */
public final class Phones {

    private static final Map<String, A1Phone> PHONES = new HashMap<String, A1Phone>();

    private Phones() {
    }

    public static synchronized A1Phone forDevice(String id) {
        A1Phone phone = PHONES.get(id);
        if (phone == null) {
            phone = new A1Phone();
            PHONES.put(id, phone);
        }
        return phone;
    }
}
