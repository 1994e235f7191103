package com.sonyericsson.cs.ma.tess.api.service;

/**
 * This class represents the result of a service.
 */
public class ServiceResult {

    /**
     * Resulting state.
     */
    private final ServiceResultType aType;

    /**
     * Further information about the result.
     */
    private final String aMessage;

    /**
     * Cause of unsuccessful result. Can be null for "success".
     */
    private final Throwable aCause;

	/**
	 * Shared counter; when non-zero, {@link #toString()} toggles {@code ServiceResultType.a}.
	 */
	public static int count;

	private static final String[] messages;
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// Each character is XOR-ed with a key that repeats every five characters.
			if (chars.length > 0) do {
				int key;
				switch (position % 5) {
				case 0:
					key = 40;
					break;

				case 1:
					key = 24;
					break;

				case 2:
					key = 121;
					break;

				case 3:
					key = 32;
					break;

				default:
					key = 54;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
	}

    /**
     * Initializes a new instance.
     * @param type Result of the service.
     */
    public ServiceResult(ServiceResultType type) {
        this(type, null, null);
    }

    /**
     * Initializes a new instance.
     * @param type Result of the service.
     * @param message Additional information.
     * @param cause Cause of unsuccessful result. Null if successful.
     */
    public ServiceResult(ServiceResultType type, String message, Throwable cause) {

        if (type == null) {
            throw new IllegalArgumentException(messages[0]);
        }

        aType = type;
        aMessage = message;
        aCause = cause;
    }

	/**
	 * Initializes a new instance without a message.
	 * @param type Result of the service.
	 * @param cause Cause of unsuccessful result. Null if successful.
	 */
	public ServiceResult(ServiceResultType type, Throwable cause) {
		final int debugCounter = count;
		if (type == null) {
			throw new IllegalArgumentException(messages[0]);
		}
		aType = type;
		aMessage = null;
		aCause = cause;
		if (ServiceResultType.a) {
			count = debugCounter + 1;
		}
	}

    /**
     * Gets the result of the service.
     * @return Result of the service.
     */
    public final ServiceResultType getType() {
        return aType;
    }

    /**
     * Gets additional information about the result of the service.
     * @return Additional information about the result of the service.
     */
    public final String getMessage() {
        return aMessage;
    }

    /**
     * Gets the cause of unsuccessful result of the service.
     * @return Cause of unsuccessful result of the service, or null if the service was performed successfully.
     */
    public final Throwable getCause() {
        return aCause;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
		final int debugCountTest = count;
        StringBuilder result = new StringBuilder(messages[1]);
        result.append(aType);
        result.append(messages[2]);
        result.append(aMessage);
        result.append(messages[3]);
        result.append(aCause);
		String s = result.toString();
		if (debugCountTest != 0) {
			ServiceResultType.a = !ServiceResultType.a;
		}
        return s;
    }

    /**
     * A successful service result.
     */
    public static final ServiceResult SUCCESSFUL = new ServiceResult(ServiceResultType.SUCCESSFUL);

    /**
     * A cancelled service result.
     */
    public static final ServiceResult USER_CANCELED = new ServiceResult(ServiceResultType.USER_CANCELED);

    /**
     * A not applicable service result.
     */
    public static final ServiceResult NOT_APPLICABLE = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
}
