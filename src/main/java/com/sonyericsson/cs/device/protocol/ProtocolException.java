package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

/**
 * This class is thrown when the receiver gets an unexpected response from the
 * server (in most cases).
 *
 *
 */
@Exported
public class ProtocolException extends GenericCommunicationException {
    private static final long serialVersionUID = 8555185526715844133L;

    /**
     * @param armParameter
     *            the detail message
     */
    public ProtocolException(String armParameter) {
        super(armParameter);
    }

    public ProtocolException() {
        super();
    }

}
