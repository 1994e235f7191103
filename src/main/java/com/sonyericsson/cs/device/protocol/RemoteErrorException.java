/*
 * Carries an int error code with the message; the one-argument constructor stores
 * ERROR_UNSPECIFIED_ERROR (-1), and getErrorCode returns whatever code was given.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

/**
 * Thrown when an error occurs in the remote end of the communication.
 *
 */
@Exported
public class RemoteErrorException extends GenericCommunicationException
{
    public static final int ERROR_UNSPECIFIED_ERROR = -1;
    public static final int ERROR_FILE_OR_DIR_NOT_FOUND = 0;

    public static final int USB_HIGH_SPEED_NOT_SUPPORTED_BY_TRANSCEIVER = 1005;
    public static final int ENABLE_USB_HIGH_SPEED_NOT_NEEDED = 1006;

    private static final long serialVersionUID = 8423439422595959135L;

    public static boolean flag;

    /**
     * Fixed at construction; any int is accepted, not only the constants above.
     */
    private final int errorCode;

    public RemoteErrorException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public RemoteErrorException(String message)
    {
        this(message, ERROR_UNSPECIFIED_ERROR);
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
