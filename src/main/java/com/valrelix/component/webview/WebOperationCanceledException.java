package com.valrelix.component.webview;

/**
 * This marks a cancelled web operation. As a WebException it is unchecked, and any handler for
 * WebException also catches it.
 */
public class WebOperationCanceledException extends WebException {

    /**
     * Each serializable class in the hierarchy keeps its own ID. Changing this value breaks
     * reading instances written with the old one.
     */
    static final long serialVersionUID = 1L;

    /**
     * Constructs a new {@code WebOperationCanceledException} with the current stack trace.
     */
    public WebOperationCanceledException() {
    }

    /**
     * Constructs a new {@code WebOperationCanceledException} with the current stack trace and the specified
     * detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public WebOperationCanceledException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code WebOperationCanceledException} with the current stack trace, the specified
     * detail message and the specified cause.
     *
     * @param message
     *            the detail message for this exception.
     * @param cause
     *            the cause of this exception, which can be retrieved later by the {@link #getCause()} method.
     */
    public WebOperationCanceledException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new {@code WebOperationCanceledException} with the current stack trace and the specified
     *  cause.
     *
     * @param cause
     *            the cause of this exception, which can be retrieved later by the {@link #getCause()} method.
     */
    public WebOperationCanceledException(Throwable cause) {
        super(cause);
    }

}
