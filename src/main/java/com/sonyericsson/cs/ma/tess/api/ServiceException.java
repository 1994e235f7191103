package com.sonyericsson.cs.ma.tess.api;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

/**
 * A <code>ServiceException</code> indicates a problem was encountered during
 * performance of an application requested Service. The
 * <code>ServiceException</code> should indicate what went wrong and origin of
 * problem.
 *
 */
public final class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String aTessInterface;
    private final String aTessMethod;
    private final int aResultCode;
    private final ServiceResultType aResultType;

    /** Encoded text pieces, decoded on class load. */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes an encoded text piece.
     *
     * @param encoded The encoded text.
     * @return The decoded text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a <code>ServiceException</code> without a
     * <code>Throwable</code> cause.
     *
     * @param message The error description.
     */
    public ServiceException(String message) {
        this(message, null);
    }

    /**
     * Constructs a <code>ServiceException</code> with specified
     * <code>Throwable</code> cause.
     *
     * @param message The error description.
     * @param e The cause <code>Throwable</code> for the exception.
     */
    public ServiceException(String message, Throwable e) {
        super(message, e);
        aTessInterface = null;
        aTessMethod = null;
        aResultCode = -9;
        aResultType = ServiceResultType.SERVICE_FAILED;
    }

    /**
     * Constructs a <code>ServiceException</code> with specified error code,
     * error details and <code> Throwable </code> cause.
     *
     * @param tessInterface
     *            The TESS API interface which threw the exception (name e.g.
     *            TSMBase).
     * @param tessMethod
     *            The TESS API method which threw the exception (name e.g.
     *            register).
     * @param resultCode
     *            The multiplexed Service error code returned by the TESS
     *            Service Core. See {@link #getResultCode()}.
     * @param resultType
     *            The more generic failure type returned by the TESS Service
     *            Core.
     * @param message
     *            Optional message to describe the error in more detail.
     * @param cause
     *            The cause of the exception or null.
     */
    public ServiceException(String tessInterface, String tessMethod, int resultCode, ServiceResultType resultType,
            String message, Throwable cause) {
        super(createDetailsMessage(tessInterface, tessMethod, message), cause);
        aTessInterface = tessInterface;
        aTessMethod = tessMethod;
        aResultCode = resultCode;
        aResultType = resultType;
    }

    /**
     * Constructs a <code>ServiceException</code> with specified error code, error
     * details and cause.
     *
     * @param tessInterface The TESS API interface which threw the exception (name e.g. TSMBase).
     * @param tessMethod The TESS API method which threw the exception (name e.g. register).
     * @param resultCode The Service error code returned by the TESS Service Core.
     *        See {@link #getResultCode()}.
     * @param message Optional message to describe the error in more detail.
     * @param cause The cause of the exception or null.
     */
    public ServiceException(String tessInterface, String tessMethod, int resultCode, String message, Throwable cause) {
        this(tessInterface, tessMethod, resultCode, ServiceResultType.SERVICE_FAILED, message, cause);
    }

    /**
     * Constructs a <code>ServiceException</code> with specified error code, error
     * details and cause.
     *
     * @param tessInterface The TESS API interface which threw the exception (name e.g. TSMBase).
     * @param tessMethod The TESS API method which threw the exception (name e.g. register).
     * @param resultCode The Service error code returned by the TESS Service Core.
     *        See {@link #getResultCode()}.
     * @param cause The cause of the exception or null.
     */
    public ServiceException(String tessInterface, String tessMethod, int resultCode, Throwable cause) {
        this(tessInterface, tessMethod, resultCode, null/*message*/, cause);
    }

    /**
     * This method creates the detail message string.
     *
     * @param tessInterface The interface of the API.
     * @param tessMethod The method of the interface.
     * @param message The available details of the problem.
     * @return The detail message.
     */
    static String createDetailsMessage(String tessInterface, String tessMethod, String message) {
        StringBuilder sb = new StringBuilder();
        if (null != tessMethod) {
            sb.append(TEXT[2]);
            sb.append(tessMethod);
            sb.append(TEXT[1]);
            sb.append(TEXT[3]);
            sb.append(tessInterface);
            sb.append(TEXT[0]);
        }
        if (null != message) {
            sb.append(" ");
            sb.append(message);
        }
        return sb.toString();
    }

    /**
     * Returns the more detailed failure code returned by the TESS Service Core.
     * See also {@link #getResultType()}.
     *
     * @return the error code value
     */
    public int getResultCode() {
        return aResultCode;
    }

    /**
     * Returns the more generic failure type returned by the TESS Service Core.
     * See also {@link #getResultCode()}.
     */
    public ServiceResultType getResultType() {
        return aResultType;
    }

    /**
     * @return the TESS interface and method which threw the exception.
     */
    public String getTessApiOrigin() {
        if (null != aTessInterface && null != aTessMethod) {
            return aTessInterface + "" + aTessMethod;
        }
        return null;
    }

}
