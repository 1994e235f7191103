/*
 * Abstract IOException root for device communication failures, so callers can catch every protocol
 * error through one type or as a plain IOException; only subclasses may pass a message or cause.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

import java.io.IOException;

@Exported
public abstract class GenericCommunicationException extends IOException
{

    private static final long serialVersionUID = 7075130739337409423L;

    public static int counter;

    public GenericCommunicationException()
    {
        super();
    }

    protected GenericCommunicationException(String message)
    {
        super(message);
    }

    protected GenericCommunicationException(Throwable cause)
    {
        super(cause);
    }

}
