/*
 * Contract for deriving a SIM lock status from a stream of TA file data.
 */
package com.sonyericsson.cs.ma.domain.ta;

import java.io.IOException;
import java.io.InputStream;

@com.sonyericsson.cs.generic.j.a
public interface TaSimlockParser {

    a getSIMLockStatus(InputStream tasInputStream) throws IOException;

}
