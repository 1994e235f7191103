package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * Protocol factory. The factory is responsible of defining which protocols can be used to
 * communicate with the phone.
 * 
 * 
 * 
 */
public interface ProtocolFactory {

    /**
     * Get a Protocol that is used to communicate with the phone.
     * 
     * @param protocol Protocol class to be returned
     * @return the protocol instance of the given class
     */
    public <P extends Protocol> P getProtocol(Class<P> protocol);

}
