package com.sonyericsson.cs.ma.domain.ta;

import java.io.IOException;

@com.sonyericsson.cs.generic.j.a
public interface TAFileParser {

    /**
     * @return the partition of the parsed data
     */
    int getPartition();

    /**
     * Returns the number of the next unit, or -1 when no unit is left.
     *
     * @return next unit number
     * @throws TaParseException
     * @throws IOException
     */
    long getNextUnit() throws TaParseException, IOException;

    /**
     * @return the data for the last unit parsed
     * @throws IOException
     * @throws TaParseException
     */
    byte[] getUnitData() throws TaParseException, IOException;

}
