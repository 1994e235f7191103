/*
 * Concrete communication exception built from a detail message or an underlying cause, catchable
 * as GenericCommunicationException or IOException.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

@Exported
public class LocalIoException extends GenericCommunicationException
{

    private static final long serialVersionUID = 7075130739337409423L;

    public LocalIoException(final String message)
    {
        super(message);
    }

    public LocalIoException(final Throwable cause)
    {
        super(cause);
    }

}
