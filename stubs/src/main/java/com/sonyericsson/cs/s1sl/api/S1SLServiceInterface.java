// Stand-in for the interface of the S1 security library (s1sl).
package com.sonyericsson.cs.s1sl.api;

/**
 * Stand-in for the interface of the S1 security library (s1sl, not shipped with the program): reads the security
 * states out of the data of TA unit 2010.
 */
public interface S1SLServiceInterface {

    boolean isFactoryFresh(byte[] unitData) throws S1SLFormatException;

    boolean isSIMLocked(byte[] unitData) throws S1SLFormatException;

    boolean isActivated(byte[] unitData) throws S1SLFormatException;
}
