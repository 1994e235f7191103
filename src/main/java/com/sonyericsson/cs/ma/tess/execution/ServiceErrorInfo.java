/*
 * Turns a Throwable raised while compiling, injecting or running a service into a category, a
 * result type, an optional numeric result code, an error code, a message and a cause. categorize
 * is the entry point: it checks the throwable's type in a fixed order, and the first matching
 * check wins. Execution failures are unwrapped to their target exception and passed to
 * handleServiceException. That method may override the result type, and for MissingMethodException
 * also the category, set by categorize. All results live in mutable fields that the getters read,
 * so they stay null until categorize runs; each later call overwrites every field.
 */
package com.sonyericsson.cs.ma.tess.execution;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.ma.common.PlatformException;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.errors.ErrorCodes;
import com.sonyericsson.cs.ma.tess.injection.InjectionException;
import com.sonyericsson.cs.ma.tess.invocation.ExecutionException;

import groovy.lang.MissingMethodException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.script.ScriptException;

public class ServiceErrorInfo {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private FailureCategory category;
    private ServiceResultType resultType;
    /**
     * Null means no code; only a ServiceException supplies one.
     */
    private Integer resultCode;
    private ErrorCode errorCode;
    private String message;
    private Throwable cause;

    public void categorize(Throwable t) {
        // Cleared first because only the ServiceException path sets it; a reused instance would
        // otherwise keep the previous code.
        resultCode = null;
        // Defaults that the branches below may replace.
        message = describeThrowable(t);
        cause = t;
        if (t instanceof InjectionException) {
            category = FailureCategory.INJECTION;
            resultType = ServiceResultType.SERVICE_CORRUPT;
            errorCode = ErrorCodes.EC_D0_010;
            // A prefix, the exception's message and, when known, the injected type's name replace
            // the generic message.
            message = buildInjectionMessage((InjectionException) t);
            return;
        }
        if (t instanceof ExecutionException) {
            category = FailureCategory.EXECUTION;
            resultType = ServiceResultType.SERVICE_FAILED;
            // The result type starts as SERVICE_FAILED, but the unwrapped exception can replace
            // it.
            handleExecutionFailure((ExecutionException) t);
            return;
        }
        if (t instanceof PlatformException) {
            category = FailureCategory.EXECUTION;
            resultType = ServiceResultType.SERVICE_FAILED;
            errorCode = ErrorCodes.EC_D0_012;
            return;
        }
        if (t instanceof ScriptException) {
            category = FailureCategory.COMPILATION;
            resultType = ServiceResultType.SERVICE_CORRUPT;
            errorCode = ErrorCodes.EC_D0_018;
            return;
        }
        // These exceptions arrive unwrapped, so they go straight to handleServiceException without
        // a stack trace summary.
        if (t instanceof ServiceRuntimeException || t instanceof ServiceException) {
            category = FailureCategory.EXECUTION;
            resultType = ServiceResultType.SERVICE_FAILED;
            handleServiceException(t);
            return;
        }
        category = FailureCategory.EXECUTION;
        resultType = ServiceResultType.SERVICE_FAILED;
        errorCode = ErrorCodes.EC_D0_013;
        // The fallback uses t.toString() rather than describeThrowable.
        message = STRINGS[5] + t.toString();
    }

    /**
     * Uses the invocation's target exception for the error code and message, then appends a
     * summary of the service class's stack frames. The cause becomes the target, not the wrapper.
     */
    void handleExecutionFailure(ExecutionException ex) {
        InvocationTargetException iTEx = ex.getInvocationException();
        Throwable targetEx = iTEx.getTargetException();
        handleServiceException(targetEx);
        String stackTraceMessage = buildStackTraceMessage(ex.getServiceMethod(), iTEx);
        // This must follow handleServiceException, which overwrites message in every branch.
        message = message + " " + stackTraceMessage;
        cause = targetEx;
    }

    String buildInjectionMessage(InjectionException ex) {
        StringBuilder messageBuilder = new StringBuilder(STRINGS[12]);
        messageBuilder.append(ex.getMessage());
        Class<?> entryClazz = ex.getType();
        if (entryClazz != null) {
            messageBuilder.append(STRINGS[13] + entryClazz.getName());
        }
        return messageBuilder.toString();
    }

    void handleServiceException(Throwable ex) {
        if (ex instanceof ServiceException) {
            ServiceException sEx = (ServiceException) ex;
            // The thrown exception's own result type and code are copied as they are, nulls
            // included.
            resultType = sEx.getResultType();
            resultCode = sEx.getResultCode();
            errorCode = ErrorCodes.EC_D0_015;
            message = describeThrowable(ex);
            return;
        }
        if (ex instanceof ServiceRuntimeException) {
            ServiceRuntimeException srEx = (ServiceRuntimeException) ex;
            // The result type is only overridden when one is present, so SERVICE_FAILED from
            // categorize otherwise stays.
            if (srEx.getResultType() != null) {
                resultType = srEx.getResultType();
            }
            errorCode = ErrorCodes.EC_D0_016;
            message = describeThrowable(ex);
            return;
        }

        // Groovy throws MissingMethodException when a called method does not exist, so this is
        // reported as a compile problem: the category changes to COMPILATION even though
        // categorize chose EXECUTION.
        if (ex instanceof MissingMethodException) {
            resultType = ServiceResultType.SERVICE_CORRUPT;
            category = FailureCategory.COMPILATION;
            errorCode = ErrorCodes.EC_D0_018;
        } else {
            errorCode = ErrorCodes.EC_D0_017;
        }
        message = describeThrowable(ex);
    }

    /**
     * Lists only the stack frames whose class is the service method's declaring class, in trace
     * order, each as class, method, separator and line number. If there is no cause, or no frame
     * matches, the method itself is appended instead.
     */
    static String buildStackTraceMessage(Method serviceMethod, InvocationTargetException ex) {
        StringBuilder messageBuilder = new StringBuilder(STRINGS[4]);
        Throwable cause = ex.getCause();
        if (cause == null) {
            messageBuilder.append(STRINGS[3]);
            messageBuilder.append(serviceMethod);
            return messageBuilder.toString();
        } else {
            String serviceClassName = serviceMethod.getDeclaringClass().getName();
            // Tracks whether any frame matched and keeps the separator off the first entry; frames
            // A, B, A (A being the service class) give two entries and one separator.
            boolean firstMatchedLine = true;
            StackTraceElement[] stackTrace;
            for (StackTraceElement element : stackTrace = cause.getStackTrace()) {
                String elementClassName = element.getClassName();
                if (serviceClassName.equals(elementClassName)) {
                    if (!firstMatchedLine) {
                        messageBuilder.append(STRINGS[2]);
                    }
                    firstMatchedLine = false;
                    messageBuilder.append(elementClassName);
                    messageBuilder.append("");
                    messageBuilder.append(element.getMethodName());
                    messageBuilder.append(STRINGS[1]);
                    messageBuilder.append(element.getLineNumber());
                }
            }
            // For example, when every frame belongs to library code.
            if (firstMatchedLine) {
                messageBuilder.append(STRINGS[0]);
                messageBuilder.append(serviceMethod);
            }
        }
        return messageBuilder.toString();
    }

    /**
     * The exception's simple name, a separator, then getMessage; a null message is appended as the
     * text "null".
     */
    static String describeThrowable(Throwable throwable) {
        String exceptionSimpleName = throwable.getClass().getSimpleName();
        StringBuilder builder = new StringBuilder(exceptionSimpleName).append(STRINGS[11]);
        builder.append(throwable.getMessage());
        return builder.toString();
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public FailureCategory getCategory() {
        return this.category;
    }

    public String getMessage() {
        return this.message;
    }

    public Throwable getCause() {
        return this.cause;
    }

    public ServiceResultType getResultType() {
        return resultType;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public boolean hasResultCode() {
        return resultCode != null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(STRINGS[7]);
        builder.append(resultType);
        builder.append(STRINGS[9]);
        builder.append(resultCode);
        builder.append(STRINGS[10]);
        builder.append(errorCode);
        builder.append(STRINGS[8]);
        builder.append(category);
        builder.append(STRINGS[6]);
        builder.append(message);
        return builder.toString();
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
        // Same cycling-key scheme as the other string tables, with different keys: index 0, 5 and
        // 10 share the first key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
